/*
 * Renders TestModule rows as a name plus a check icon, reusing rows through a ViewHolder kept in
 * the view's tag. Checked modules get the checkbox_normal drawable and unchecked ones get
 * checkbox_null.
 */
package com.android.jietian.seaeasily.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.adapter.base.BaseListAdapter;
import com.android.jietian.seaeasily.test.model.TestModule;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.List;

/**
 * 测试模块数据适配器
 */
public class TestModuleAdapter extends BaseListAdapter<TestModule> {

    public TestModuleAdapter(Context context, List<TestModule> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_test_module, null);
            // rootView is assigned ahead of the findView lookups; both come from BaseListAdapter.
            rootView = convertView;
            vh.name = (TextView) findView(R.id.tv_name);
            vh.checkBox = (ImageView) findView(R.id.iv_check);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        TestModule module = items.get(position);
        // Both branches set the name and the icon, so a recycled row never keeps the previous
        // module's state. A null entry shows as an unchecked row with no name.
        if (module == null) {
            vh.name.setText("");
            vh.checkBox.setImageResource(R.drawable.checkbox_null);
        } else {
            String name = module.getName();
            name = StringUtils.isEmpty(name) ? "" : name;
            vh.name.setText(name);

            if (module.isChecked()) {
                vh.checkBox.setImageResource(R.drawable.checkbox_normal);
            } else {
                vh.checkBox.setImageResource(R.drawable.checkbox_null);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView name;
        private ImageView checkBox;
    }

}
