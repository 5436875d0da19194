/*
 * Lists the user's collected search points from SearchPointDao in one RecyclerView, under two
 * tabs. The fish tab shows points of type 3 and the drag tab shows points of type 4, and each
 * keeps only points whose collection value is 1 or 2. A tab is loaded only when it is checked
 * while it is not already the current one. Item clicks look up the point in the list for the
 * current tab and pass its coordinates and name to OnPointClickListener, and the back button is
 * forwarded to the same listener.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.adapter.ItemClickListener;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.adapter.SearchPointAdapter;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionView extends BaseLinearLayout implements ItemClickListener {
    private ImageView backButton;
    private RadioGroup menuGroup;
    private RadioButton fishPointButton;
    private RadioButton shipDragButton;
    private RecyclerView recyclerView;

    /**
     * Null until initData runs; while it is null, both loaders only log and leave the list alone.
     */
    private SearchPointDao pointHelper;



    /**
     * The constructor's context, used for the layout manager, the adapters and the toasts.
     */
    private Context context2;

    // 1: 鱼群点, 2: 碍拖点
    private int tabType = 4;

    /**
     * Each load clears and refills this same list and builds its adapter on it, so adapter
     * positions index straight into it.
     */
    private List<SearchPoint> fishPoints = new ArrayList<>();
    private List<SearchPoint> dragPoints = new ArrayList<>();
    private CollectionView.OnPointClickListener pointClickListener;


    public CollectionView(Context context) {
        super(context);
        this.context2 = context;
    }

    public CollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context2 = context;
    }

    public CollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context2 = context;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findView(R.id.left_img);
        menuGroup = (RadioGroup) findView(R.id.menu_gp);
        fishPointButton = (RadioButton) findView(R.id.search_point_fish);
        shipDragButton = (RadioButton) findView(R.id.search_ship_drag);
        recyclerView = (RecyclerView) findView(R.id.collection_recyclerview);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(context2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void initEvents() {
        backButton.setOnClickListener(this);

        menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.search_point_fish: {
                        // A tab that is already current is not reloaded, so changes in the
                        // database show up only after switching tabs.
                        if (tabType != 1) {
                            loadFishPoints();
                            // Set even when the load did nothing because pointHelper was null, so
                            // checking the same tab again won't try the load again.
                            tabType = 1;
                        }

                        break;
                    }

                    case R.id.search_ship_drag: {
                        FileLogger.info("爱航务1");
                        if (tabType != 2) {
                            loadDragPoints();
                            tabType = 2;
                        }
                        break;
                    }
                }
            }
        });

    }

    private void loadFishPoints() {
        if (pointHelper == null) {
            FileLogger.info("searchPointHelper为空");
        } else {
            // If loadAll returns null, the list stays cleared and the adapter from the previous
            // load remains in place.
            List<SearchPoint> locations = pointHelper.loadAll();
            fishPoints.clear();
            if (locations != null) {
                for (int i = 0; i < locations.size(); i++) {
                    // Example: collection 2 with type 3 is kept. Collection 0 with type 3 is
                    // dropped, and collection 1 with type 4 belongs to the drag tab.
                    if ((locations.get(i).getCollection() == 1
                            || locations.get(i).getCollection() == 2)
                            && locations.get(i).getType() == 3) {
                        fishPoints.add(locations.get(i));
                    }
                }
                // A new adapter is made on each load and replaces the previous one in the
                // RecyclerView.
                SearchPointAdapter fishPointAdapter = new SearchPointAdapter(fishPoints, context2, 1);
                fishPointAdapter.setItemClickListener(CollectionView.this);
                recyclerView.setAdapter(fishPointAdapter);
            }
        }
    }

    /**
     * Works like loadFishPoints, but fills dragPoints with points of type 4.
     */
    private void loadDragPoints() {
        if (pointHelper == null) {
            FileLogger.info("searchPointHelper为空");
        } else {
            FileLogger.info("爱航务2");
            List<SearchPoint> locations = pointHelper.loadAll();
            dragPoints.clear();
            if (locations != null) {
                for (int i = 0; i < locations.size(); i++) {
                    if ((locations.get(i).getCollection() == 1
                            || locations.get(i).getCollection() == 2)
                            && locations.get(i).getType() == 4) {
                        dragPoints.add(locations.get(i));
                    }
                }
                FileLogger.info("爱航务3");
                SearchPointAdapter dragAdapter = new SearchPointAdapter(dragPoints, context2, 1);
                dragAdapter.setItemClickListener(CollectionView.this);
                recyclerView.setAdapter(dragAdapter);
            }
        }
    }


    @Override
    protected void initData() {

        // pointHelper is set here, so any load that runs before this only logs.
        pointHelper = SearchPointDao.getInstance(AppContext.getContext());
    }


    @Override
    protected int getLayout() {
        return R.layout.view_collection;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                // Back clicks are dropped when no listener has been set.
                if (pointClickListener != null) {
                    pointClickListener.onBackClick();
                }
                break;
        }
    }

    @Override
    public void onItemClick3(int pos) {
        // tabType picks which list pos indexes into; any other value ignores the click.
        switch (tabType) {
            case 1: {
                if (fishPoints == null || fishPoints.isEmpty()) {
                    ToastUtil.showShortToast(context2, "鱼群点数据不存在");
                } else {
                    // pos must lie between 0 and size-1, or get throws IndexOutOfBoundsException.
                    // The adapter was built on this same list.
                    SearchPoint point = fishPoints.get(pos);
                    if (point == null) {
                        ToastUtil.showShortToast(context2, "鱼群点数据不存在");
                    } else {
                        double lat = point.getLat();
                        double lng = point.getLon();
                        if (pointClickListener != null) {
                            // The point's lat and lon go to the listener together with its name,
                            // and nothing happens if no listener is set.
                            pointClickListener.onPointSelected(lat,lng,point.getName());
                        }
                    }
                }

                break;
            }

            case 2: {
                if (dragPoints == null || dragPoints.isEmpty()) {
                    ToastUtil.showShortToast(context2, "碍拖点数据不存在");
                } else {
                    // As in the fish case, pos indexes into dragPoints, the list its adapter was
                    // built on.
                    SearchPoint point = dragPoints.get(pos);
                    if (point == null) {
                        ToastUtil.showShortToast(context2, "碍拖点数据不存在");
                    } else {
                        double lat = point.getLat();
                        double lng = point.getLon();
                        if (pointClickListener != null) {
                            pointClickListener.onPointSelected(lat,lng,point.getName());
                        }
                    }
                }
                break;
            }
        }

    }

    @Override
    public void onMoreClick(int pos) {

    }

    public void setOnPointClickListener(CollectionView.OnPointClickListener listener) {
        this.pointClickListener = listener;
    }

    /**
     * Implemented by the host. It gets the back button click and the coordinates and name of a
     * selected point.
     */
    public interface OnPointClickListener {
        void onBackClick();

        void onPointSelected(double lat, double lng, String name);

    }
}
