package com.android.jietian.seaeasily.ui.fragment.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.pullView.PullSwipeRecyclerView;
import com.android.jietian.seaeasily.View.pullView.PullToRefreshLayout;
import com.android.jietian.seaeasily.View.swipeMenuRecyclerView.listener.OnItemClickListener;
import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.bean.MessageBean;
import com.android.jietian.seaeasily.di.message.DaggerMessageComponent;
import com.android.jietian.seaeasily.di.network.ServiceModuleN;
import com.android.jietian.seaeasily.listener.TextCallback;
import com.android.jietian.seaeasily.presenter.MessagePresenter;
import com.android.jietian.seaeasily.presenter.contract.MessageListContract;
import com.android.jietian.seaeasily.ui.activity.WebViewActivity;
import com.android.jietian.seaeasily.ui.activity.message.MessageActivity;
import com.android.jietian.seaeasily.ui.fragment.BaseLazyFragment;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.SignUtil;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgFragment extends BaseLazyFragment<MessagePresenter> implements MessageListContract.View2 {

    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.head_view)
    RelativeLayout headView;
    @BindView(R.id.pull_recycle)
    PullSwipeRecyclerView pullRecycle;
    @BindView(R.id.pullup_icon)
    ImageView pullupIcon;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @BindView(R.id.loadmore_view)
    RelativeLayout loadmoreView;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @BindView(R.id.cancle_tv)
    TextView cancleTv;
    @BindView(R.id.delete_tv)
    TextView deleteTv;
    @BindView(R.id.delete_rl)
    RelativeLayout deleteRl;


    private int messageType;
    private String type;

    private MessageAdapter adapter;
    private List<MessageBean> messages = new ArrayList<>();
    private ConfigPreferences sharedStore;
    private int pageNum = 1;
    private static int pageSize = 10;

    //下拉刷新和上拉加载更多
    private LoadType loadType;
    public enum LoadType {
        DropDownRefresh,
        PullUPloading,
        FirstLading
    }

    private PullToRefreshLayout refreshLayout;

    private List<Integer> preDeleteIds = new ArrayList<>();
    MsgChangeReceiver receiver;

    @Override
    protected int getLayoutId() {
        return R.layout.msg_fragment_layout;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initInjector() {
        DaggerMessageComponent
                .builder()
                .serviceModuleN(new ServiceModuleN())
                .build()
                .inject(this);
    }

    @Override
    protected void loadData() {
        registerReceiver2();
        initListeners();
        initRecycler();
        initData();
    }

    @Override
    protected String getPageName() {
        return "message";
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        if (!needLoad) {
            registerReceiver2();
            initListeners();
            initRecycler();
            initData();
        }
    }


    @Override
    public void onMessagesLoaded(List<MessageBean> messages) {

        if (loadType == LoadType.DropDownRefresh || loadType == LoadType.FirstLading) {
            this.messages.clear();
            this.messages.addAll(messages);

            adapter.notifyDataSetChanged();
            if (refreshLayout != null) {
                refreshLayout.refreshFinish(0);
            }
        } else if (loadType == LoadType.PullUPloading) {
            if (messages != null && messages.size() != 0) {
                this.messages.addAll(messages);

                adapter.notifyDataSetChanged();
            } else {
                pageNum--;
                Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
            }
            if (refreshLayout != null) {
                refreshLayout.loadMoreFinish(0);
            }
        }

        for(int i=0;i<this.messages.size();i++){
            if(this.messages.get(i).getReaded().equals("0")){
                notifyHasUnread();
            }

        }

    }


    @Override
    public void onMessageError(String msg) {
        ToastUtil.showShortToast(getActivity(), msg);
        if (loadType == LoadType.PullUPloading) {
            pageNum--;
            if (refreshLayout != null) {
                refreshLayout.loadMoreFinish(0);
            }
        } else if (refreshLayout != null) {
            refreshLayout.refreshFinish(0);
        }
    }


    private void initListeners() {
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pageNum = 1;
                loadType = LoadType.DropDownRefresh;
                refreshLayout = pullToRefreshLayout;
                requestMessages();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                pageNum++;
                loadType = LoadType.PullUPloading;
                refreshLayout = pullToRefreshLayout;
                requestMessages();
            }
        });

        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView.setClickable(true);
                deleteRl.setVisibility(View.GONE);
                adapter.exitEditMode();
            }
        });

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preDeleteIds.clear();
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).isPreDelete()) {
                        preDeleteIds.add(i);
                    }
                }

            }
        });

    }

    private void initData() {

        sharedStore = ConfigPreferences.getInstance(getActivity());
        type = this.getArguments().getString(MessageActivity.EXTRA_TYPE);
        messageType = this.getArguments().getInt(MessageActivity.EXTRA_UNREAD_NUMBERS);
        loadType = LoadType.FirstLading;
        pageNum = 1;
        refreshLayout = null;
        requestMessages();
    }


    private void requestMessages() {

        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("type", type);
        long timestamp = System.currentTimeMillis();
        String token = "YOUR_DEFAULT_TOKEN";
        String secret = "YOUR_DEFAULT_SECRET";
        if (sharedStore.getString2("token") != null) {
            token = sharedStore.getString2("token");
        }
        if (sharedStore.getString2("secret") != null) {
            secret = sharedStore.getString2("secret");
        }

        params.put("token", token);
        params.put("timestamp", "" + timestamp);

        String sign = null;
        try {
            sign = SignUtil.sign(params, secret, ("" + timestamp));
        } catch (IOException e) {
            e.printStackTrace();
        }

        presenter.loadMessages("" + pageNum, "" + pageSize, type, token, ("" + timestamp), sign);
    }


    private void initRecycler() {
        pullRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));

        pullRecycle.setHasFixedSize(true);
        pullRecycle.setItemAnimator(new DefaultItemAnimator());
        pullRecycle.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new MessageAdapter(messages);
        adapter.setItemClickListener(adapterListener);
        pullRecycle.setAdapter(adapter);
    }


    private OnItemClickListener adapterListener = new OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            adapter.notifyItemChanged(position);
            if (messages.get(position).getReaded().equals("0")) {
                messages.get(position).setReaded("1");
                notifyMessageRead();
            }
            openDetail(position);

        }
    };


    private void openDetail(int i) {

        String url = "https://wap.portal.example/page1_2_0/newsDetail.html?" + System.currentTimeMillis()
                + "&token=" + sharedStore.getString2("token") + "&memberMsgId=" + messages.get(i).getId();
        MenuButton menu = new MenuButton();
        menu.setText("消息详情");
        menu.setExternalLink(url);
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MenuButton", menu);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);

    }

    private void notifyMessageRead() {
        TextCallback callback = (TextCallback) getActivity();
        callback.onInput(type);
    }

    private void notifyHasUnread() {

        TextCallback callback = (TextCallback) getActivity();
        callback.onClear(type);

    }





    public void applyMessageChanges(Map<Integer, MessageBean> m) {

        if (m == null || m.size() == 0 || adapter == null || this.messages.size() == 0) {
            return;
        }

        for (int i = 0; i < this.messages.size(); i++) {
            if (m.get(this.messages.get(i).getId()) != null) {
                this.messages.get(i).setReaded(m.get(messages.get(i).getId()).getReaded());
                this.messages.get(i).setCollectioned(m.get(messages.get(i).getId()).getCollectioned());
            }
        }

        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver2();

    }

    private void registerReceiver2() {

        unregisterReceiver2();
        receiver = new MsgChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.grassinfo.android.MSGCHANGE");
        getActivity().registerReceiver(receiver, filter);

    }


    public class MsgChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Map<Integer, MessageBean> m = (Map<Integer, MessageBean>) intent.getSerializableExtra("data");
            applyMessageChanges(m);


        }
    }

    private void unregisterReceiver2() {

        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }

    }

    @Override
    protected void onStateDone() {
        hideLoading();
    }

    @Override
    protected void onStateLoading() {
        showLoading();
    }

}
