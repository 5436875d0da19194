/*
 * Support-library counterpart of BaseFragment's layout handling: it inflates the layout named by
 * getLayoutId, binds views with ButterKnife, and in onViewCreated runs commonInit or unCommonInit
 * as isCommonShow decides. Unlike BaseFragment, the hook runs synchronously on the UI thread, and
 * analytics report only activity resume and pause, with no page start or end.
 */
package com.android.jietian.seaeasily.ui.seaarea.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseV4Fragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        if(getLayoutId()!=0){
            // The view stays null when getLayoutId is 0; inflating without a parent means root
            // layout params are not applied.
            view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    private void init(final Bundle savedInstanceState) {
        // Called directly, so the hooks can use the bound views as soon as onViewCreated runs.
        if(isCommonShow()){
            commonInit(savedInstanceState);
        }else{
            unCommonInit(savedInstanceState);
        }
    }

    protected abstract boolean isCommonShow();

    protected abstract void commonInit(Bundle savedInstanceState);

    protected abstract void unCommonInit(Bundle savedInstanceState);

    protected abstract int getLayoutId();
}
