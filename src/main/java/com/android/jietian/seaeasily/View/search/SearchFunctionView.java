/*
 * Shows up to four function shortcuts in fixed slots, each with an icon that Glide loads from a
 * URL and a name. bindItems hides all four slots, blanks them and stores the list, then shows slot
 * n only when the list has at least n entries, so entries after the fourth are never shown. A
 * click on a slot looks up the entry at the same position in the stored list. It passes that
 * entry's url, name, type, target id, id as text, code and function code to the listener set with
 * setOnFunctionItemClickListener. The caller's list is kept by reference and read again at click
 * time.
 */
package com.android.jietian.seaeasily.View.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.SearchKeyUtil;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * @Description: 搜索功能view
 */
public class SearchFunctionView extends BaseLinearLayout {

    private LinearLayout layoutFirst, layoutSecond, layoutThird, layoutFourth;
    private ImageView iconFirst, iconSecond, iconThird, iconFourth;
    private TextView textFirst, textSecond, textThird, textFourth;

    /**
     * The list from the last bindItems call; when it is null or empty every slot stays hidden and
     * clicks are ignored.
     */
    private List<SearchKeyUtil> items;

    private FunctionItemClickListener itemClickListener;

    public SearchFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchFunctionView(Context context) {
        super(context);
    }

    public SearchFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_search_function_v2;
    }

    @Override
    protected void initViews() {
        layoutFirst = (LinearLayout) findView(R.id.ll_first);
        layoutSecond = (LinearLayout) findView(R.id.ll_second);
        layoutThird = (LinearLayout) findView(R.id.ll_third);
        layoutFourth = (LinearLayout) findView(R.id.ll_fourth);

        iconFirst = (ImageView) findView(R.id.iv_first);
        iconSecond = (ImageView) findView(R.id.iv_second);
        iconThird = (ImageView) findView(R.id.iv_third);
        iconFourth = (ImageView) findView(R.id.iv_fourth);

        textFirst = (TextView) findView(R.id.tv_first);
        textSecond = (TextView) findView(R.id.tv_second);
        textThird = (TextView) findView(R.id.tv_third);
        textFourth = (TextView) findView(R.id.tv_fourth);
    }

    @Override
    protected void initEvents() {
        // All four slots share this view's onClick, which tells them apart by view id.
        layoutFirst.setOnClickListener(this);
        layoutSecond.setOnClickListener(this);
        layoutThird.setOnClickListener(this);
        layoutFourth.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        clearViews();
    }

    @Override
    public void onClick(View v) {
        // Example: with two items bound, a tap on the third slot fails the size check (2 < 3) and
        // does nothing, and that slot is hidden anyway. A null entry inside the range also does
        // nothing, though its slot is visible and blank.
        switch (v.getId()) {
            case R.id.ll_first:
                if (items != null && items.size() >= 1) {
                    if (items.get(0) != null) {
                        // getId() is turned into text by string concatenation before it is passed
                        // on.
                        notifyItemClick(items.get(0).getUrl(), items.get(0).getName(), items.get(0)
                                .getType(), items.get(0).getTargetId(), items.get(0).getId() + "", items.get
                                (0).getCode(), items.get(0).getFunctionCode());
                    }
                }
                break;
            case R.id.ll_second:
                if (items != null && items.size() >= 2) {
                    if (items.get(1) != null) {
                        notifyItemClick(items.get(1).getUrl(), items.get(1).getName(), items.get(1)
                                .getType(), items.get(1).getTargetId(), items.get(1).getId() + "", items.get
                                (1).getCode(), items.get(1).getFunctionCode());
                    }
                }
                break;
            case R.id.ll_third:
                if (items != null && items.size() >= 3) {
                    if (items.get(2) != null) {
                        notifyItemClick(items.get(2).getUrl(), items.get(2).getName(), items.get(2)
                                .getType(), items.get(2).getTargetId(), items.get(2).getId() + "", items.get
                                (2).getCode(), items.get(2).getFunctionCode());
                    }
                }
                break;
            case R.id.ll_fourth:
                if (items != null && items.size() >= 4) {
                    if (items.get(3) != null) {
                        notifyItemClick(items.get(3).getUrl(), items.get(3).getName(), items.get(3)
                                .getType(), items.get(3).getTargetId(), items.get(3).getId() + "", items.get
                                (3).getCode(), items.get(3).getFunctionCode());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void clearViews() {
        // Icons are reset to the tran_bg drawable, so a slot whose entry has no icon URL shows no
        // image from an earlier bind.
        iconFirst.setImageResource(R.drawable.tran_bg);
        iconSecond.setImageResource(R.drawable.tran_bg);
        iconThird.setImageResource(R.drawable.tran_bg);
        iconFourth.setImageResource(R.drawable.tran_bg);

        textFirst.setText("");
        textSecond.setText("");
        textThird.setText("");
        textFourth.setText("");
    }

    public void bindItems(List<SearchKeyUtil> items) {
        // INVISIBLE rather than GONE keeps each slot's space in the layout, so the shown slots
        // stay in their positions.
        layoutFirst.setVisibility(View.INVISIBLE);
        layoutSecond.setVisibility(View.INVISIBLE);
        layoutThird.setVisibility(View.INVISIBLE);
        layoutFourth.setVisibility(View.INVISIBLE);

        clearViews();

        // Stored before the empty check, so later clicks read this bind's list even when it is
        // empty.
        this.items = items;

        if (items == null || items.isEmpty()) {
            return;
        }

        int size = items.size();
        if (size >= 1) {
            layoutFirst.setVisibility(View.VISIBLE);
            SearchKeyUtil searchKeyUtil = items.get(0);
            if (searchKeyUtil != null) {
                String iconStr = searchKeyUtil.getIcon();
                if (!TextUtils.isEmpty(iconStr)) {
                    // Glide fills the image view asynchronously; an empty icon string leaves the
                    // reset image in place.
                    Glide.with(context).load(iconStr).into(iconFirst);
                }
                String nameStr = searchKeyUtil.getName();
                if (!TextUtils.isEmpty(nameStr)) {
                    textFirst.setText(nameStr);
                }
            }
        }

        // Each slot repeats the same steps with its own index; a null entry still makes its slot
        // visible, with blank contents.
        if (size >= 2) {
            layoutSecond.setVisibility(View.VISIBLE);
            SearchKeyUtil searchKeyUtil = items.get(1);
            if (searchKeyUtil != null) {
                String iconStr = searchKeyUtil.getIcon();
                if (!TextUtils.isEmpty(iconStr)) {
                    Glide.with(context).load(iconStr).into(iconSecond);
                }
                String nameStr = searchKeyUtil.getName();
                if (!TextUtils.isEmpty(nameStr)) {
                    textSecond.setText(nameStr);
                }
            }
        }

        if (size >= 3) {
            layoutThird.setVisibility(View.VISIBLE);
            SearchKeyUtil searchKeyUtil = items.get(2);
            if (searchKeyUtil != null) {
                String iconStr = searchKeyUtil.getIcon();
                if (!TextUtils.isEmpty(iconStr)) {
                    Glide.with(context).load(iconStr).into(iconThird);
                }
                String nameStr = searchKeyUtil.getName();
                if (!TextUtils.isEmpty(nameStr)) {
                    textThird.setText(nameStr);
                }
            }
        }

        if (size >= 4) {
            layoutFourth.setVisibility(View.VISIBLE);
            SearchKeyUtil searchKeyUtil = items.get(3);
            if (searchKeyUtil != null) {
                String iconStr = searchKeyUtil.getIcon();
                if (!TextUtils.isEmpty(iconStr)) {
                    Glide.with(context).load(iconStr).into(iconFourth);
                }
                String nameStr = searchKeyUtil.getName();
                if (!TextUtils.isEmpty(nameStr)) {
                    textFourth.setText(nameStr);
                }
            }
        }
    }

    public void setOnFunctionItemClickListener(FunctionItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void notifyItemClick(String url, String name, int type, int targetId, String id, String code, String functionCode) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(url, name, type, targetId, id, code, functionCode);
        }
    }

    /**
     * 对外公开的item点击事件接口
     */
    public interface FunctionItemClickListener {
        /**
         * target_id and item_type come from the entry's int getters, while id arrives as text.
         */
        void onItemClick(String url, String item_name, int item_type, int target_id, String id, String code, String functionCode);
    }

}
