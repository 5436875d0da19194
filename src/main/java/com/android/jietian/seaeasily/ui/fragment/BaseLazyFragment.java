package com.android.jietian.seaeasily.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.dialog.LoadingDialog;
import com.android.jietian.seaeasily.http.SubscriptionBinder;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.ui.Marker2;
import com.android.jietian.seaeasily.ui.StateListener;
import com.android.jietian.seaeasily.util.ToastUtil;

import rx.Subscription;

public abstract class BaseLazyFragment<T extends BasePresenter> extends Fragment implements SubscriptionBinder, StateListener, Marker2 {

    protected View rootView;

    private boolean userVisible = false;
    private boolean viewCreated = false;

    protected T presenter;
    protected boolean needLoad = true;
    private Unbinder unbinder;

    private rx.subscriptions.CompositeSubscription subscriptions;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = null;
        if (getLayoutId() != 0) {
            rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
            unbinder = ButterKnife.bind(this, rootView);
        }
        viewCreated = true;
        initViews();
        tryLoadData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    protected void onInvisible() {
    }

    protected void onVisible() {
        if (needLoad) {
            initInjector();
            if (presenter != null) {
                presenter.setView(this);
                if (DebugConfig.enabled) {
                    presenter.setToken(getPageName());
                }
            }
            tryLoadData();
        }
    }

    public void tryLoadData() {
        if (userVisible && viewCreated && needLoad) {
            needLoad = false;
            loadData();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // unbind the ButterKnife views of the base fragment
        if (unbinder != null) unbinder.unbind();
        // unsubscribe the subscriptions in current fragment
        if (subscriptions != null && subscriptions.hasSubscriptions())
            subscriptions.unsubscribe();
        // dismiss the loading dialog in current fragment
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void bindSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new rx.subscriptions.CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void setState(int state, String msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        switch (state) {
            case 0:
                showError(msg);
                break;
            case 1:
                onStateDone();
                break;
            case 2:
                onStateLoading();
                break;
        }
    }

    protected void onStateDone() {
    }

    protected void showError(String msg) {
        if (msg == null)
            ToastUtil.showLongToast(getActivity(), "服务器错误");
        else
            ToastUtil.showLongToast(getActivity(), msg);
    }

    protected void onStateLoading() {
    }

    protected Dialog showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return null;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.loading_dialog);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
        return loadingDialog;
    }

    protected void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Returns layout id for this fragment, this method is designed for
     * {ButterKnife}
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * do initialize dependency injector
     */
    protected abstract void initInjector();

    protected abstract void loadData();

    protected abstract String getPageName();

}
