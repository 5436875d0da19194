/*
 * Provides a base for platform (android.app) fragments: it inflates a layout chosen by the
 * subclass, binds its views with ButterKnife, and then runs one of two init hooks. After
 * onViewCreated, a background thread checks that the fragment is still attached and posts
 * commonInit or unCommonInit back to the UI thread, so the hook runs on a later main-loop pass
 * rather than inside onViewCreated. onDestroyView interrupts that thread if it is still alive.
 * onResume and onPause report to Umeng analytics, and when reflection finds a field named TAG on
 * the instance or a superclass, they also mark page start and end with its value. Helpers show a
 * shared loading dialog, a closable message dialog and a VIP prompt, and can jump to the login
 * screen.
 */
package com.android.jietian.seaeasily.ui.seaarea.fragment;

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

import com.android.jietian.seaeasily.ui.activity.NewPasswordLoginActivity;
import com.android.jietian.seaeasily.ui.seaarea.OnClickJumpVipListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {
    /**
     * Assigned in init before start() is called, because the runnable reads this field to check
     * for interruption; onDestroyView also reads it.
     */
    private Thread initThread;
    protected View view;
    private boolean isStop = false;
    /**
     * Created lazily by showLoadingDialog, and the same instance is reused for every later call.
     */
    private AlertDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset first so that, when getLayoutId returns 0, the fragment returns no view instead of
        // keeping an earlier one.
        view = null;
        if(getLayoutId()!=0){
            // Inflated with a null parent, so layout params on the root of the layout file are not
            // resolved against container.
            view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after the view exists and is bound, so the init hooks can use the bound
        // fields.
        init(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Interrupting only stops a thread that has not posted yet; a runnable already queued on
        // the UI thread still runs, behind its own activity checks.
        if(initThread!=null&&initThread.isAlive()){
            initThread.interrupt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // The block runs only when a field named TAG exists somewhere in the runtime class chain
        // and is non-null; its value must be a String for the cast to succeed.
        if(getFieldValue(BaseFragment.this,"TAG")!=null){
            MobclickAgent.onPageStart((String) getFieldValue(BaseFragment.this,"TAG"));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        if(getFieldValue(BaseFragment.this,"TAG")!=null){
            // Mirrors onResume, so each page start reported there is closed here with the same TAG
            // value.
            MobclickAgent.onPageEnd((String) getFieldValue(BaseFragment.this,"TAG"));
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    private void init(final Bundle savedInstanceState) {
        initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                // Checks are made once before posting; the posted runnables repeat the activity
                // checks because the fragment may detach before the UI thread reaches them.
                if(!initThread.isInterrupted()&&!isStop&&activity!=null){
                    // isCommonShow is evaluated on this background thread, not on the UI thread.
                    if(isCommonShow()){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!isStop&&getActivity()!=null&&!getActivity().isFinishing())
                                    commonInit(savedInstanceState);
                            }
                        });
                    }else{
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!isStop&&getActivity()!=null&&!getActivity().isFinishing())
                                    unCommonInit(savedInstanceState);
                            }
                        });
                    }

                }
            }
        });
        initThread.start();
    }


    protected void onRightTitleClick() {

    }

    /**
     * Returns null and shows nothing when the fragment is detached or its activity is finishing;
     * otherwise it builds the dialog once from loading_dialog_layout and shows that instance.
     */
    protected Dialog showLoadingDialog() {
        if(getActivity()==null||getActivity().isFinishing())
            return null;
        if(loadingDialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.loading_dialog_layout, null));
            loadingDialog = builder.create();
        }
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Builds a new dialog on every call, so repeated calls stack separate dialogs; back press or
     * the close image dismisses it.
     */
    protected void showCommonDialog(String title,String content){
        if(getActivity()==null||getActivity().isFinishing())
            return;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_dialog_layout, null);
        ImageView closeImg = (ImageView) view.findViewById(R.id.close_img);
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
        titleTv.setText(title);
        contentTv.setText(content);
        final Dialog dialog = new Dialog(getActivity(), R.style.alerm_dialog_style);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it: one dismisses and calls
     * goVipActivity, the other dismisses and passes control to the listener.
     */
    private void showOpenVipDialog(final OnClickJumpVipListener listener){
        if(getActivity()==null||getActivity().isFinishing())
            return;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.open_vip_dialog_layout, null);
        TextView openVipTv = (TextView) view.findViewById(R.id.open_vip_tv);
        TextView jumpTv = (TextView) view.findViewById(R.id.jump_tv);
        final Dialog dialog = new Dialog(getActivity(), R.style.alerm_dialog_style);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        openVipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goVipActivity();
            }
        });
        jumpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick();
            }
        });
    }

    /**
     * Does nothing if showLoadingDialog has never built the dialog.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Finishes the host activity after starting login, so back navigation does not return to it.
     */
    protected void goLoginActivity() {
        startActivity(new Intent(getActivity(), NewPasswordLoginActivity.class));
        getActivity().finish();
    }

    /**
     * Empty here; the open button of the VIP dialog calls it after dismissing, and subclasses can
     * override it.
     */
    protected void goVipActivity(){

    }

    /**
     * Chooses which of the two init hooks runs; it is read once per view creation, on the init
     * thread.
     */
    protected abstract boolean isCommonShow();

    protected abstract void commonInit(Bundle savedInstanceState);

    protected abstract void unCommonInit(Bundle savedInstanceState);

    /**
     * Returning 0 makes onCreateView return no view.
     */
    protected abstract int getLayoutId();

    /**
     * Returns null when no field of that name exists in the class chain or when reading it throws;
     * the exception is only printed.
     */
    public static Object getFieldValue(Object object, String fieldName){
        Field field = getDeclaredField(object, fieldName);
        Object retval = null;
        if (field!=null) {
            // Lets private fields be read, for example a TAG declared private in a subclass.
            field.setAccessible(true);
            try {
                retval = field.get(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retval;
    }

    public static Field getDeclaredField(Object object, String fieldName) {
        Class cls = object.getClass();
        // Walks from the runtime class up through its superclasses and stops before Object, so the
        // nearest declaring class wins when a name is shadowed.
        while (cls!=Object.class) {
            // A failed lookup in one class moves on to its superclass.
            try {
                Field field = cls.getDeclaredField(fieldName);
                return field;
            } catch (Exception e) {
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
