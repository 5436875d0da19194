/*
 * Builds and shows a dialog that lays out a multi-day sea forecast as a table and reads the day
 * text aloud through the shared VoiceProcessor. Each day is one row holding wind direction, wind
 * force, gust and wave cells, with one column per time point. Callers run build() first, which
 * inflates the views and wires the buttons, then setData() and show(); show() rebuilds the whole
 * table every time. Playback state lives in curState and animaFrame, which the speech button, the
 * processor callbacks and mHandler all read and change. The callbacks only post messages, so icon
 * and state updates run on mHandler's thread.
 */
package com.android.jietian.seaeasily.ui.seaarea;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.seaarea.bean.AreaForcastText;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 表格型对话框
 */
public class TextTableDialog {
    private Context context;
    private Display display;
    private Dialog dialog;
    private LinearLayout contextLl;
    private ImageView closeImg;
    private ImageView speechImg;
    private TextView nameTv;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private OnCloseListener mOnCloseListener;
    private String name;
    /**
     * Days taken from infosBean in setData; show() does nothing while this is null.
     */
    private List<AreaForcastText.ResultBean.InfosBean.DaysBean> list;
    /**
     * Source of the spoken text (getDayInfo) and of the code that pause and resume check before
     * acting.
     */
    private AreaForcastText.ResultBean.InfosBean infosBean;

    // 语音播放状态
    private int curState;
    /**
     * Values held by curState: 0 idle, 1 speaking, 2 paused. The speech button's switch picks its
     * action from these three.
     */
    private final int STATE_STOP_SPEAK = 0;
    private final int STATE_PASUE_SPEAK = 2;
    private final int STATE_RESUME_SPEAK = 3;
    private final int STATE_SPEAK_SPEAK = 1;

    /**
     * Message codes for mHandler. All four differ, so one handler can tell animation steps apart
     * from playback start and end.
     */
    private final int PLAY_ANIMA = 1;
    private final int STOP_ANIMA = 0;
    private final int STOP_PLAY = 10;
    private final int START_PLAY = 11;

    public TextTableDialog(Context context) {
        this.context = context;
        // The display is read once here; build() uses its width for the content's minimum width.
        this.display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        curState = STATE_STOP_SPEAK;
        // The callbacks only post messages. mHandler is usable here although it is declared
        // further down, because Java runs field initializers before the constructor body.
        VoiceProcessor.getDefaultInstance().setCallback(new VoiceProcessor.PlaybackCallback() {
            @Override
            public void onStart() {
                mHandler.sendEmptyMessage(START_PLAY);
            }

            @Override
            public void onEnd() {
                mHandler.sendEmptyMessage(STOP_PLAY);
            }
        });
    }

    /**
     * Must run before show(), before setData's scroll and before any button click, since those use
     * the views and dialog made here; calling it again creates a fresh dialog and views.
     */
    public TextTableDialog build() {
        View windowView = LayoutInflater.from(context).inflate(R.layout.text_table_dialog_layout, null);
        contextLl = windowView.findViewById(R.id.content_ll);
        closeImg = windowView.findViewById(R.id.close_img);
        speechImg = windowView.findViewById(R.id.speech_img);
        nameTv = windowView.findViewById(R.id.name_tv);
        progressBar = windowView.findViewById(R.id.progressBar);
        scrollView = windowView.findViewById(R.id.scrollview);

        // Asks the content view to be at least as wide as the display.
        windowView.setMinimumWidth(display.getWidth());
        dialog = new Dialog(context, R.style.TextTableDialogStyle);
        dialog.setContentView(windowView);
        // Any dismissal, whatever its cause, clears speech and informs the close listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FileLogger.debug("sMap", "dialog消失<----------------");
                reset();
                if (null != mOnCloseListener) {
                    mOnCloseListener.onClose();
                }
            }
        });
        dialog.getWindow().setGravity(Gravity.CENTER);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reset();
                if (null != mOnCloseListener) {
                    mOnCloseListener.onClose();
                }
            }
        });
        speechImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks cycle idle, speaking, paused, speaking. From idle the text is queued
                // fresh, while from paused only the already queued speech is resumed.
                switch (curState) {
                    case STATE_STOP_SPEAK:
                        restartSpeak();
                        break;

                    case STATE_SPEAK_SPEAK:
                        pasueSpeak();
                        break;

                    case STATE_PASUE_SPEAK:
                        resumeSpeak();
                        break;
                }
            }
        });
        return this;
    }

    /**
     * 重新说话
     */
    private void restartSpeak() {
        // With no day text nothing is queued and the state stays idle. The progress bar stays
        // visible until the processor reports onStart, which posts START_PLAY.
        if (infosBean != null && infosBean.getDayInfo() != null) {
            progressBar.setVisibility(View.VISIBLE);
            curState = STATE_SPEAK_SPEAK;
            VoiceItem item = new VoiceItem();
            item.setText(infosBean.getDayInfo());
            // A random id per request keeps repeated plays of the same text as separate items; the
            // priority value is passed to the processor as is.
            item.setId(UUID.randomUUID().toString());
            item.setPriority(1000.0);
            VoiceProcessor.getDefaultInstance().addItem(item);
        }
    }

    /**
     * 继续说话
     */
    private void resumeSpeak() {
        // The state goes back to speaking before the frame loop starts, since each frame only
        // reschedules itself while the state is speaking.
        if (infosBean != null && infosBean.getCode() != null) {
            curState = STATE_SPEAK_SPEAK;
            startAnimotion();
            VoiceProcessor.getDefaultInstance().resumePlayback();
        }
    }

    /**
     * 暂停说话
     */
    private void pasueSpeak() {
        // Setting the paused state first makes any pending PLAY_ANIMA frame stop rescheduling. The
        // frame index returns to 0, so a later resume starts the icon cycle over, and STOP_ANIMA
        // shows the idle icon.
        if (infosBean != null && infosBean.getCode() != null) {
            curState = STATE_PASUE_SPEAK;
            animaFrame = 0;
            stopAnimotion();
            VoiceProcessor.getDefaultInstance().pausePlayback();
        }
    }

    /**
     * 初始化状态
     */
    private void reset() {
        // Called on close, on dismissal, on a re-show and on STOP_PLAY, so each of them leaves the
        // button idle at state 0 and frame 0. Resume follows clearAll, so a pause set by
        // pasueSpeak is not left on the shared processor.
        speechImg.setBackgroundResource(voivePics[2]);
        curState = STATE_STOP_SPEAK;
        animaFrame = 0;
        VoiceProcessor.getDefaultInstance().clearAll();
        VoiceProcessor.getDefaultInstance().resumePlayback();
    }

    private void stopAnimotion() {
        Message msg = mHandler.obtainMessage();
        msg.what = STOP_ANIMA;
        mHandler.sendMessage(msg);
    }

    private void startAnimotion() {
        // Dropping a pending frame first keeps a single frame loop running; otherwise a second
        // start would run two loops and advance the icon twice per 100 ms.
        mHandler.removeMessages(PLAY_ANIMA);
        Message msg = mHandler.obtainMessage();
        msg.what = PLAY_ANIMA;
        mHandler.sendMessage(msg);
    }

    /**
     * Index into voivePics of the frame last shown; index 2 is also used as the idle icon.
     */
    private int animaFrame = 0;
    private int[] voivePics = {
            R.drawable.voice1, R.drawable.voice2, R.drawable.voice3
    };
    /**
     * Created without a Looper argument, so it is tied to the thread that constructs the dialog,
     * and that thread must have a Looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Playback ended: return to idle and show the idle icon. Setting the idle state
                // also stops the frame loop.
                case STOP_PLAY:
                    reset();
                    stopAnimotion();
                    break;
                // Self-repeating frame loop. Each pass posts the next frame 100 ms later, as long
                // as the state is still speaking. Changing curState is what ends the loop.
                case PLAY_ANIMA:
                    //动画播放
                    if (curState == STATE_SPEAK_SPEAK) {
                        // From the reset value 0 the index steps 1, 2, 0, 1, and so on, so the
                        // icon cycles voice2, voice3, voice1.
                        animaFrame++;
                        animaFrame = animaFrame % 3;
                        Log.e("animaFrame", animaFrame + "");
                        speechImg.setBackgroundResource(voivePics[animaFrame]);

                        Message msg2 = mHandler.obtainMessage();
                        msg2.what = PLAY_ANIMA;
                        sendMessageDelayed(msg2, 100);
                    }
                    break;
                case STOP_ANIMA:
                    //停止动画播放
                    speechImg.setBackgroundResource(voivePics[2]);
                    break;
                // Audio has begun, so the loading bar shown by restartSpeak is hidden and the icon
                // starts cycling.
                case START_PLAY:
                    progressBar.setVisibility(View.GONE);
                    startAnimotion();
                    break;
            }
        }
    };


    /**
     * bean must not be null, since its days are read right away; nothing is drawn until show().
     */
    public TextTableDialog setData(AreaForcastText.ResultBean.InfosBean bean, String name) {
        this.infosBean = bean;
        this.list = bean.getDays();
        this.name = name;
        // Only has an effect after build(). It scrolls back to the first day so new data does not
        // open partway down.
        if (scrollView != null) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }
        return this;
    }

    public void show() {
        // With no days set, nothing is rebuilt and the dialog is not shown. build() must have run,
        // since nameTv, contextLl and dialog come from it.
        if (list != null) {
            if (name != null) {
                nameTv.setText(name + "(未来7天)");
            }
            // A dialog already on screen is closed and its speech reset before the table is
            // rebuilt and shown again.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                reset();
            }

            // Old rows are removed so each show() draws the table fresh rather than appending to
            // it.
            contextLl.removeAllViewsInLayout();

            for (int i = 0; i < list.size(); i++) {
                AreaForcastText.ResultBean.InfosBean.DaysBean bean = list.get(i);
                // 天布局
                LinearLayout dayLl = new LinearLayout(context);
                // Each day is a 120 dp row: a 20 dp date column, a 40 dp label column, then one
                // equal-weight column per time point sharing the rest. For example, with 4 time
                // points each column gets a quarter of the remaining width.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(120.0, context));
                dayLl.setLayoutParams(params);
                dayLl.setOrientation(LinearLayout.HORIZONTAL);
                // Even days use one gray shape and odd days the other, so rows alternate; the same
                // parity test colors every cell in the row.
                if (i % 2 == 0) {
                    dayLl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray_shape));
                } else {
                    dayLl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray1_shape));
                }


                // 存放 日期的textview
                TextView dateTv = new TextView(context);
                // Narrow date column with 2 dp padding on each side, centered text.
                LinearLayout.LayoutParams dateTvlParams =
                        new LinearLayout.LayoutParams(DensityUtil.dpToPx(20.0, context), ViewGroup.LayoutParams.MATCH_PARENT);
                dateTv.setLayoutParams(dateTvlParams);
                dateTv.setGravity(Gravity.CENTER);
                int padding = DensityUtil.dpToPx(2.0, context);
                dateTv.setPadding(padding, padding, padding, padding);
                if (i % 2 == 0) {
                    dateTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray_shape));
                } else {
                    dateTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray1_shape));
                }
                dateTv.setText(list.get(i).getDay());
                dayLl.addView(dateTv);

                // 存放 rowtextview 的布局
                LinearLayout nameLl = new LinearLayout(context);
                LinearLayout.LayoutParams nameLlParams =
                        new LinearLayout.LayoutParams(DensityUtil.dpToPx(40.0, context), ViewGroup.LayoutParams.MATCH_PARENT);
                nameLl.setLayoutParams(nameLlParams);
                nameLl.setOrientation(LinearLayout.VERTICAL);
                if (i % 2 == 0) {
                    nameLl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray_shape));
                } else {
                    nameLl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray1_shape));
                }
                dayLl.addView(nameLl);

                // Four labels, one per cell row. contentList below is filled in the same order
                // (direction, force, gust, wave), so each value lines up with its label.
                String rowName[] = new String[]{"风向", "风力", "阵风", "风浪"};
                for (int k = 0; k < 4; k++) {
                    TextView nameTv = new TextView(context);
                    LinearLayout.LayoutParams itemNameTvlParams =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    nameTv.setLayoutParams(itemNameTvlParams);
                    nameTv.setGravity(Gravity.CENTER);
                    nameTv.setText(rowName[k]);
                    nameLl.addView(nameTv);

                    if (i % 2 == 0) {
                        nameTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray_shape));
                    } else {
                        nameTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray1_shape));
                    }
                }


                List<AreaForcastText.ResultBean.InfosBean.DaysBean.TimeBean> timeBeans = bean.getData();
                // One column per time point; a day with no time points shows only its date and
                // labels.
                for (int j = 0; j < bean.getData().size(); j++) {
                    // 单时间点布局
                    LinearLayout timeLl = new LinearLayout(context);
                    // Equal weight 1, so all time columns in a row share the leftover width
                    // evenly.
                    LinearLayout.LayoutParams timeLlParams =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    timeLl.setLayoutParams(timeLlParams);
                    //判断颜色
                    if (i % 2 == 0) {
                        timeLl.setBackgroundColor(context.getResources().getColor(R.color.text_table_gray));
                    } else {
                        timeLl.setBackgroundColor(context.getResources().getColor(R.color.text_table_gray1));
                    }
                    timeLl.setOrientation(LinearLayout.VERTICAL);
                    dayLl.addView(timeLl);

                    List<String> contentList = new ArrayList<>();
                    contentList.add(timeBeans.get(j).getWindD());
                    contentList.add(timeBeans.get(j).getWind());
                    contentList.add(timeBeans.get(j).getWindZ());
                    contentList.add(timeBeans.get(j).getWave());

                    // The gust value (getWindZ) and the wind force decide whether this whole
                    // column is drawn in red.
                    String wavevStr = timeBeans.get(j).getWindZ();
                    boolean isWarning = isWarning(timeBeans.get(j).getWind(), wavevStr);

                    for (int k = 0; k < 4; k++) {
                        // item布局
                        TextView contentTv = new TextView(context);
                        LinearLayout.LayoutParams itemTvlParams =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        contentTv.setLayoutParams(itemTvlParams);
                        // Only the text turns red; cells in other columns keep the default text
                        // color.
                        if (isWarning) {
                            contentTv.setTextColor(context.getResources().getColor(R.color.curve_red_bg));
                        }
                        contentTv.setGravity(Gravity.CENTER);
                        contentTv.setText(contentList.get(k));

                        //判断颜色
                        if (i % 2 == 0) {
                            contentTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray_shape));
                        } else {
                            contentTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray1_shape));
                        }
                        timeLl.addView(contentTv);
                    }
                }
                contextLl.addView(dayLl);
            }

            dialog.show();
        }
    }

    /**
     * Returns true when the gust or the wind force reaches 8. A range such as "6-8" is judged by
     * the part after the first dash, and a single number is judged by itself.
     */
    private boolean isWarning(String windStr, String wavevStr) {
        boolean isWarning = false;
        // A null or non-numeric value throws and is swallowed, which ends the checks with whatever
        // was found so far. An unparsable gust therefore skips the wind check and returns false.
        try {
            // 判断阵风
            if (wavevStr.contains("-")) {
                // Example: "7-9" splits into "7" and "9", and 9.0 >= 8 so it warns; "5-7" gives
                // 7.0 and does not.
                double wavev = Double.parseDouble(wavevStr.split("-")[1]);
                if (wavev >= 8.0) {
                    isWarning = true;
                }
            } else {
                double wavev = Double.parseDouble(wavevStr);
                if (wavev >= 8.0) {
                    isWarning = true;
                }
            }

            // 判断风力
            if (windStr.contains("-")) {
                double windv = Double.parseDouble(windStr.split("-")[1]);
                if (windv >= 8.0) {
                    isWarning = true;
                }
            } else {
                double windv = Double.parseDouble(windStr);
                if (windv >= 8.0) {
                    isWarning = true;
                }
            }
        } catch (Exception e) {

        }
        return isWarning;
    }

    /**
     * 点击关闭按钮时的监听处理
     */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * 设置关闭监听
     */
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        // Replaces any earlier listener; with null, close events notify no one.
        this.mOnCloseListener = onCloseListener;
    }
}
