/*
 * Serves as the base for framework (android.app) fragments: it inflates the layout id a subclass
 * supplies and binds its views with ButterKnife. After the view exists it starts a short
 * background thread that posts back to the UI thread to call either commonInit or unCommonInit, as
 * isCommonShow() decides. It also reports resume and pause to Umeng analytics, using a field named
 * TAG found on the subclass by reflection as the page name, and offers a reusable loading dialog
 * and one-off message dialogs. A getLayoutId() of 0 gives a null view.
 */
package com.android.jietian.seaeasily.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.activity.NewPasswordActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {
    /**
     * Set on each onCreateView; it stays null when the subclass gives no layout id.
     */
    protected View view;
    private Thread initThread;
    private AlertDialog loadingDialog;
    private boolean isStop = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clearing first makes a 0 layout id return null instead of a view left over from an
        // earlier inflation.
        view = null;
        if (getLayoutId() != 0) {
            // Inflated with no parent, so layout_* attributes on the XML root have nothing to
            // resolve against when inflating.
            view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
            ButterKnife.bind(this, view);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after ButterKnife has bound the fields, so both init hooks can use the bound views.
        init(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Interrupting only sets the flag that run() checks once at its start; runnables already
        // posted to the UI thread are not cancelled, so they re-check the activity themselves.
        if (initThread != null && initThread.isAlive()) {
            initThread.interrupt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // The TAG lookup walks the class hierarchy by reflection and runs twice here, once for the
        // test and once for the value. A TAG field holding a non-String value makes the cast throw
        // ClassCastException.
        if (getFieldValue(this, "TAG") != null) {
            MobclickAgent.onPageStart((String) getFieldValue(this, "TAG"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the same page that onResume started, found by the same TAG lookup.
        MobclickAgent.onPause(getActivity());
        if (getFieldValue(this, "TAG") != null) {
            MobclickAgent.onPageEnd((String) getFieldValue(this, "TAG"));
        }
    }

    /**
     * 保证在UI界面会初始化所有组建
     *
     * @param savedInstanceState
     */
    private void init(final Bundle savedInstanceState) {
        // The thread does no heavy work; it only checks state and posts to the UI thread, so the
        // subclass init runs some time after onViewCreated has returned.
        initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                // The field initThread was assigned before start(), so it is already set when
                // run() reads it here.
                if (initThread.isInterrupted() || isStop || activity == null) {
                    return;
                }
                if (isCommonShow()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isStop is never set to true in this class, so only the activity
                            // checks guard the posted work here.
                            if (!isStop && getActivity() != null && !getActivity().isFinishing()) {
                                commonInit(savedInstanceState);
                            }
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isStop && getActivity() != null && !getActivity().isFinishing()) {
                                unCommonInit(savedInstanceState);
                            }
                        }
                    });
                }
            }
        });
        initThread.start();
    }

    protected void onRightTitleClick() {

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * The dialog is built on the first call and then reused for the life of this fragment
     * instance. The method returns null when there is no activity or it is finishing, so callers
     * must check the result.
     */
    protected Dialog showLoadingDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (loadingDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_dialog_layout, null);
                builder.setView(dialogView);
                loadingDialog = builder.create();
            }
            loadingDialog.show();
            return loadingDialog;
        }
        return null;
    }

    /**
     * Each call inflates and shows a new dialog that nothing keeps a reference to, so
     * dismissLoadingDialog cannot close it; the close image or the back key (the dialog is
     * cancelable) closes it.
     */
    protected void showCommonDialog(String title, String content) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.common_dialog_layout, null);
            final ImageView closeImg = (ImageView) dialogView.findViewById(R.id.close_img);
            TextView titleTv = (TextView) dialogView.findViewById(R.id.title_tv);
            TextView contentTv = (TextView) dialogView.findViewById(R.id.content_tv);

            titleTv.setText(title);
            contentTv.setText(content);
            final Dialog dialog = new Dialog(getActivity(), R.style.alerm_dialog_style);
            dialog.setContentView(dialogView);

            dialog.setCancelable(true);
            dialog.show();
            // The listener captures this call's own dialog, so each close image dismisses only the
            // dialog it belongs to.
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Does nothing if showLoadingDialog never built the dialog.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void goVipActivity() {

    }

    /**
     * Needs an attached activity: getActivity() is dereferenced for finish() after
     * NewPasswordActivity is started.
     */
    protected void goLoginActivity() {
        Intent intent = new Intent(getActivity(), NewPasswordActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    protected abstract int getLayoutId();

    protected abstract boolean isCommonShow();

    protected abstract void commonInit(Bundle savedInstanceState);

    protected abstract void unCommonInit(Bundle savedInstanceState);

    /**
     * Returns null when the field is missing, when reading it throws (the stack trace is printed),
     * or when the field itself holds null; callers cannot tell these cases apart.
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        Object result = null;
        Field field = getDeclaredField(obj, fieldName);

        if (field != null) {
            field.setAccessible(true);
            try {
                result = field.get(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Walks from the runtime class up to, but not including, Object and returns the first declared
     * field with the name, so a subclass field hides a superclass field of the same name. For
     * example, a TAG declared in a direct subclass of BaseFragment is found on the first pass. A
     * null obj throws NullPointerException.
     */
    public static Field getDeclaredField(Object obj, String fieldNameTxt) {
        Class<?> clazz = obj.getClass();
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                return clazz.getDeclaredField(fieldNameTxt);
            } catch (Exception e) {
                // not declared here, try the superclass
            }
        }
        return null;
    }
}
