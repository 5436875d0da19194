package com.android.jietian.seaeasily.ui.fragment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.pullView.PullSwipeRecyclerView;
import com.android.jietian.seaeasily.View.pullView.PullToRefreshLayout;

public class MsgFragment_ViewBinding implements Unbinder {
    private MsgFragment target;

    @UiThread
    public MsgFragment_ViewBinding(MsgFragment target, View source) {
        this.target = target;

        target.pullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'pullIcon'", ImageView.class);
        target.refreshingIcon = Utils.findRequiredViewAsType(source, R.id.refreshing_icon, "field 'refreshingIcon'", ImageView.class);
        target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
        target.stateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'stateIv'", ImageView.class);
        target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", RelativeLayout.class);
        target.pullRecycle = Utils.findRequiredViewAsType(source, R.id.pull_recycle, "field 'pullRecycle'", PullSwipeRecyclerView.class);
        target.pullupIcon = Utils.findRequiredViewAsType(source, R.id.pullup_icon, "field 'pullupIcon'", ImageView.class);
        target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
        target.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
        target.loadstateIv = Utils.findRequiredViewAsType(source, R.id.loadstate_iv, "field 'loadstateIv'", ImageView.class);
        target.loadmoreView = Utils.findRequiredViewAsType(source, R.id.loadmore_view, "field 'loadmoreView'", RelativeLayout.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
        target.cancleTv = Utils.findRequiredViewAsType(source, R.id.cancle_tv, "field 'cancleTv'", TextView.class);
        target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
        target.deleteRl = Utils.findRequiredViewAsType(source, R.id.delete_rl, "field 'deleteRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullIcon = null;
        target.refreshingIcon = null;
        target.stateTv = null;
        target.stateIv = null;
        target.headView = null;
        target.pullRecycle = null;
        target.pullupIcon = null;
        target.loadingIcon = null;
        target.loadstateTv = null;
        target.loadstateIv = null;
        target.loadmoreView = null;
        target.refreshView = null;
        target.cancleTv = null;
        target.deleteTv = null;
        target.deleteRl = null;
    }
}
