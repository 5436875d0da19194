/*
 * Serves as the support-library counterpart of BaseFragment. It inflates and binds the subclass
 * layout, then calls commonInit or unCommonInit right away on the UI thread, as isCommonShow()
 * decides. It reports only activity-level resume and pause to Umeng, with no TAG page tracking and
 * no dialogs.
 */
package com.android.jietian.seaeasily.fishing;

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
        // Stays null when getLayoutId() returns 0, leaving the fragment without a view.
        View view = null;
        if (getLayoutId() != 0) {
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

    /**
     * Unlike BaseFragment, no thread is involved: the chosen hook runs inline inside
     * onViewCreated, with the bound views ready.
     */
    private void init(Bundle savedInstanceState) {
        if (isCommonShow()) {
            commonInit(savedInstanceState);
        } else {
            unCommonInit(savedInstanceState);
        }
    }

    protected abstract int getLayoutId();

    protected abstract boolean isCommonShow();

    protected abstract void commonInit(Bundle savedInstanceState);

    protected abstract void unCommonInit(Bundle savedInstanceState);
}
