/*
 * Lists border types read from BorderDao in a vertical RecyclerView, with a back image that
 * finishes the activity. initData sets the back tap and then calls setupFullScreen.
 * setupFullScreen fetches the list, builds a BorderTypeAdapter over it and registers an item
 * listener on the adapter.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.adapter.BorderTypeAdapter;
import com.android.jietian.seaeasily.adapter.NewsAdapter;
import com.android.jietian.seaeasily.bean.DBBorderType;
import com.android.jietian.seaeasily.database.BorderDao;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AreaBorderActivity extends BaseActivity {

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Never null once setupFullScreen has run; a null DAO result is replaced by an empty list so
     * the adapter always receives a list.
     */
    private List<DBBorderType> borderTypes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_border;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupFullScreen();
    }

    @Override
    protected String getPageKey() {
        return "border_key";
    }


    private void setupFullScreen() {
        borderTypes = BorderDao.getInstance().listBorderTypes();
        if (borderTypes == null) {
            borderTypes = new ArrayList<DBBorderType>();
        }
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        BorderTypeAdapter adapter = new BorderTypeAdapter(borderTypes);
        rvList.setAdapter(adapter);
        // The listener type is taken from NewsAdapter; its callback receives the adapter position
        // of the tapped row.
        adapter.setListener(new NewsAdapter.NewsItemClickListener() {
            @Override
            public void onItemClick(int adapterPos) {

            }
        });
    }
}
