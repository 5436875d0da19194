/*
 * Shows a centered dialog with a multi-day text forecast table for one area and can read the day's
 * forecast text aloud. build() creates the views and the Dialog, setData() stores the forecast,
 * and show() rebuilds the table and displays it, so build() must run before the other two. Speech
 * goes through the shared VoiceProcessor, whose start and end callbacks post messages to mHandler.
 * curState is shared by the speaker click handler, mHandler and reset(), and it decides both what
 * a speaker tap does and whether the speaker icon keeps animating.
 */
package com.android.jietian.seaeasily.fishing;

import com.android.jietian.seaeasily.ui.seaarea.bean.TimeBean;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @ des ====================文字预报表====================
 **/
public class TextTableDialog {

    private Context context;

    private Display display;

    private ScrollView scrollView;

    private TextView nameTv;
    private ImageView closeImg, speechImg;
    private ProgressBar progressBar;
    private List<AreaForcastText.ResultBean.InfosBean.DaysBean> list;

    private AreaForcastText.ResultBean.InfosBean infosBean;
    private LinearLayout contextLl;
    private String name;

    private Dialog dialog;
    private OnCloseListener mOnCloseListener;

    /**
     * Registers playback callbacks on the shared VoiceProcessor. They only post START_PLAY or
     * STOP_PLAY to mHandler, so the view changes they lead to run on the handler's thread,
     * whatever thread the processor calls from.
     */
    public TextTableDialog(Context context) {

        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        curState = STATE_STOP_SPEAK;
        VoiceProcessor.getDefaultInstance().setCallback(new VoiceProcessor.PlaybackCallback() {
            @Override
            public void onStart() {
                //开始播放
                mHandler.sendEmptyMessage(START_PLAY);
            }

            @Override
            public void onEnd() {
                //结束播放
                mHandler.sendEmptyMessage(STOP_PLAY);
            }
        });
    }

    /**
     * Speech states kept in curState. A speaker tap in the stopped state calls restartSpeak, in
     * the speaking state pasueSpeak, and in the paused state resumeSpeak.
     */
    private final int STATE_STOP_SPEAK = 0;
    private final int STATE_PASUE_SPEAK = 2;
    private final int STATE_RESUME_SPEAK = 3;
    private final int STATE_SPEAK_SPEAK = 1;

    //动画执行状态
    private int curState;

    /**
     * Message codes for mHandler: PLAY_ANIMA and STOP_ANIMA drive the speaker icon, and STOP_PLAY
     * and START_PLAY come from the playback callbacks.
     */
    private final int PLAY_ANIMA = 1;
    private final int STOP_ANIMA = 0;

    private final int STOP_PLAY = 10;
    private final int START_PLAY = 11;

    //动画播放帧数
    private int animaFrame = 0;

    /**
     * Speaker icon frames, indexed by animaFrame, which cycles through 0, 1 and 2. voice3 also
     * serves as the idle icon.
     */
    private int[] voivePics = new int[]{R.drawable.voice1, R.drawable.voice2, R.drawable.voice3};

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the dialog, and that thread must have one.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case STOP_ANIMA:
                    speechImg.setBackgroundResource(R.drawable.voice3);
                    break;
                case PLAY_ANIMA:

                    // The loop keeps itself going only while speaking: each tick advances the
                    // frame and posts the next tick 100 ms later, so when pause or reset changes
                    // curState the loop ends at the next tick. Starting from animaFrame 0, the
                    // icons shown are voice2, voice3, voice1, voice2 and so on.
                    if (curState == STATE_SPEAK_SPEAK) {
                        animaFrame++;
                        animaFrame %= 3;

                        Log.e("animaFrame", animaFrame + "");
                        speechImg.setBackgroundResource(voivePics[animaFrame]);

                        Message message = mHandler.obtainMessage();
                        message.what = PLAY_ANIMA;
                        sendMessageDelayed(message, 100);

                    }


                    break;
                // Playback ended: return to the stopped state so the next tap queues the text
                // again, and show the idle icon.
                case STOP_PLAY:
                    //标记为重新播放
                    reset();
                    stopAnimotion();
                    break;
                // Playback began: hide the progress bar that restartSpeak showed. curState was
                // already set to speaking there, so the icon loop runs.
                case START_PLAY:
                    //开始播放
                    progressBar.setVisibility(View.GONE);
                    startAnimotion();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates the views and the Dialog that setData's scroll reset, show() and every speech
     * control use, then returns this for chaining.
     */
    @SuppressLint("InflateParams")
    public TextTableDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.text_table_dialog_layout, null);
        contextLl = view.findViewById(R.id.content_ll);
        closeImg = view.findViewById(R.id.close_img);
        speechImg = view.findViewById(R.id.speech_img);
        nameTv = view.findViewById(R.id.name_tv);
        progressBar = view.findViewById(R.id.progressBar);
        scrollView = view.findViewById(R.id.scrollview);


        // 设置Content的大小
        view.setMinimumWidth(display.getWidth());
        // 定义自定义样式的Dialog
        dialog = new Dialog(context, R.style.TextTableDialogStyle);
        // 将页面添加进Dialog
        dialog.setContentView(view);

        // Runs on every dismissal, whatever its cause: it stops speech and empties the voice queue
        // through reset(), then notifies the close listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                FileLogger.debug("sMap", "dialog消失<----------------");
                //当dialog消失时清除
                reset();

                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
        // 设置显示位置
        dialog.getWindow().setGravity(Gravity.CENTER);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() also fires the dismiss listener above, so reset() and the close
                // listener run there as well as in the lines below.
                dialog.dismiss();
                reset();

                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
        speechImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (curState) {
                    case STATE_STOP_SPEAK://停止
                        restartSpeak();
                        break;
                    case STATE_SPEAK_SPEAK://播放状态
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
     * Queues the day text as a new VoiceItem with a random id and priority 1000. It shows the
     * progress bar until START_PLAY hides it and marks the state as speaking so the icon loop will
     * run. Does nothing when no forecast or no day text is set.
     */
    private void restartSpeak() {
        if (null == infosBean || null == infosBean.getDayInfo()) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);

        curState = STATE_SPEAK_SPEAK;

        VoiceItem voiceItem = new VoiceItem();
        voiceItem.setText(infosBean.getDayInfo());

        voiceItem.setId(UUID.randomUUID().toString());
        voiceItem.setPriority(1000d);


        VoiceProcessor.getDefaultInstance().addItem(voiceItem);

    }

    /**
     * Marks the state as speaking and restarts the icon loop, then resumes the processor. Skipped
     * when no forecast or no code is set.
     */
    private void resumeSpeak() {
        if (null == infosBean || null == infosBean.getCode()) {
            return;
        }
        curState = STATE_SPEAK_SPEAK;

        startAnimotion();
        VoiceProcessor.getDefaultInstance().resumePlayback();
    }

    /**
     * Marks the state as paused, which ends the icon loop at its next tick, shows the idle icon
     * and pauses the processor. The frame goes back to 0, so a resumed loop starts again at
     * voice2.
     */
    private void pasueSpeak() {
        if (null == infosBean || null == infosBean.getCode()) {
            return;
        }
        curState = STATE_PASUE_SPEAK;
        animaFrame = 0;
        stopAnimotion();

        VoiceProcessor.getDefaultInstance().pausePlayback();
    }

    /**
     * Returns to the stopped state and the idle icon and drops every queued voice item. It then
     * calls resumePlayback, which undoes any pausePlayback left by pasueSpeak. speechImg must
     * exist, so build() has to have run.
     */
    private void reset() {
        speechImg.setBackgroundResource(R.drawable.voice3);
        curState = STATE_STOP_SPEAK;
        animaFrame = 0;
        VoiceProcessor.getDefaultInstance().clearAll();
        VoiceProcessor.getDefaultInstance().resumePlayback();
    }

    /**
     * A PLAY_ANIMA tick that is still pending is not removed here; it stops on its own because
     * curState is no longer speaking.
     */
    private void stopAnimotion() {
        Message message = mHandler.obtainMessage();
        message.what = STOP_ANIMA;
        mHandler.sendMessage(message);
    }

    /**
     * Removes any pending tick first so that only one loop runs. Without this, each call would add
     * another loop and the icon would cycle faster.
     */
    private void startAnimotion() {
        mHandler.removeMessages(PLAY_ANIMA);
        Message message = mHandler.obtainMessage();
        message.what = PLAY_ANIMA;
        mHandler.sendMessage(message);
    }

    /**
     * infosBean must not be null, because its day list is read here. Once build() has run, the
     * table is scrolled back to the top for the new data.
     */
    public TextTableDialog setData(AreaForcastText.ResultBean.InfosBean infosBean, String name) {

        this.infosBean = infosBean;
        this.list = infosBean.getDays();
        this.name = name;

        if (scrollView != null)
            scrollView.fullScroll(ScrollView.FOCUS_UP);

        return this;
    }

    /**
     * Does nothing until setData has supplied a day list. A dialog that is already showing is
     * dismissed first, which also runs the dismiss listener. Each day becomes a 120 dp row: a 20
     * dp day column, a 40 dp column of four labels, and one equal-weight column per time slot.
     */
    @SuppressLint("SetTextI18n")
    public void show() {
        if (this.list != null) {
            if (name != null)
                nameTv.setText(name + "(未来7天)");

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                reset();
            }

            // Clears the previous rows so that repeated calls don't stack tables.
            contextLl.removeAllViewsInLayout();
            //创建列表界面
            for (int index = 0; index < list.size(); index++) {
                //日行
                AreaForcastText.ResultBean.InfosBean.DaysBean dayBean = list.get(index);
                LinearLayout dayRow = new LinearLayout(context);
                dayRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(120, AppContext.getContext())));
                dayRow.setOrientation(LinearLayout.HORIZONTAL);

                //改变行颜色
                if (index % 2 == 0) {
                    // Even rows use the gray shape and odd rows gray1 (index 0 gray, 1 gray1, 2
                    // gray). Every cell in the row repeats the same choice, so each row reads as
                    // one band.
                    dayRow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray_shape));
                } else {
                    dayRow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray1_shape));
                }


                TextView dayTxtv = new TextView(context);
                dayTxtv.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(20, AppContext.getContext()), LinearLayout.LayoutParams.MATCH_PARENT));
                dayTxtv.setGravity(Gravity.CENTER);
                int paDp = DensityUtil.dip2px(2, AppContext.getContext());
                dayTxtv.setPadding(paDp, paDp, paDp, paDp);

                if (index % 2 == 0) {
                    dayTxtv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray_shape));
                } else {
                    dayTxtv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray1_shape));
                }

                dayTxtv.setText(list.get(index).getDay());
                dayRow.addView(dayTxtv);

                //天气状态
                LinearLayout dayRight = new LinearLayout(context);
                dayRight.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(40, AppContext.getContext()), LinearLayout.LayoutParams.MATCH_PARENT));
                dayRight.setOrientation(LinearLayout.VERTICAL);
                if (index % 2 == 0) {
                    dayRight.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray_shape));
                } else {
                    dayRight.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray1_shape));
                }


                dayRow.addView(dayRight);

                // Labels in the order wind direction, wind force, gust and wave. Each slot's
                // values below follow the same order: windD, wind, windZ, wave.
                String[] status = new String[]{"风向", "风力", "阵风", "风浪"};
                for (int i = 0; i < status.length; i++) {
                    TextView statusTv = new TextView(context);
                    statusTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    statusTv.setGravity(Gravity.CENTER);
                    statusTv.setText(status[i]);

                    dayRight.addView(statusTv);

                    //改变行颜色
                    if (index % 2 == 0) {
                        statusTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray_shape));
                    } else {
                        statusTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray1_shape));
                    }
                }

                List<AreaForcastText.ResultBean.InfosBean.DaysBean.TimeBean> timeBeans = dayBean.getData();

                //创建内容
                for (int dayIndex = 0; dayIndex < dayBean.getData().size(); dayIndex++) {

                    LinearLayout item = new LinearLayout(context);
                    item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));

                    if (index % 2 == 0) {
                        item.setBackgroundColor(context.getResources().getColor(R.color.text_table_gray));
                    } else {
                        item.setBackgroundColor(context.getResources().getColor(R.color.text_table_gray1));
                    }

                    item.setOrientation(LinearLayout.VERTICAL);

                    //创建item
                    dayRow.addView(item);

                    List<String> stringList = new ArrayList<>();
                    stringList.add(timeBeans.get(dayIndex).getWindD());
                    stringList.add(timeBeans.get(dayIndex).getWind());
                    stringList.add(timeBeans.get(dayIndex).getWindZ());
                    stringList.add(timeBeans.get(dayIndex).getWave());

                    //检查是否高亮
                    String windz = timeBeans.get(dayIndex).getWindZ();
                    String wind = timeBeans.get(dayIndex).getWind();
                    // When a slot's force or gust reaches 8, all four of its cells get red text.
                    boolean isWarning = isWarning(wind, windz);

                    for (int i = 0; i < 4; i++) {
                        TextView statusTv = new TextView(context);
                        //每项设置1份权重
                        statusTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));


                        //设置警告色
                        if (isWarning) {
                            statusTv.setTextColor(context.getResources().getColor(R.color.curve_red_bg));
                        }

                        statusTv.setGravity(Gravity.CENTER);
                        statusTv.setText(stringList.get(i));

                        if (index % 2 == 0) {
                            statusTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray_shape));
                        } else {
                            statusTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.text_table_gray1_shape));
                        }

                        item.addView(statusTv);
                    }
                }

                contextLl.addView(dayRow);
            }

            dialog.show();
        }
    }

    /**
     * True when the gust (windz) or the force (wind) is 8 or more; for a hyphenated range the
     * upper bound is used. For example, gust "6-8" splits to "8", and 8 >= 8 gives true without
     * checking force; gust "5" with force "7" gives false. A null or non-numeric value throws and
     * the result is false. Gust is checked first, so a gust that fails to parse returns false
     * whatever the force is.
     */
    private boolean isWarning(String wind, String windz) {
        try {
            return (windz.contains("-") ? (Double.parseDouble(windz.split("-")[1]) >= 8) : (Double.parseDouble(windz) >= 8))
                    || (wind.contains("-") ? (Double.parseDouble(wind.split("-")[1]) >= 8) : (Double.parseDouble(wind) >= 8));
        } catch (Exception e) {
            // 无法解析的风力不高亮
        }

        return false;
    }


    /**
     * 设置Dialog关闭监听
     */
    public void setOnCloseListener(OnCloseListener listener) {
        // Replaces any earlier listener. Null turns the callback off, since both call sites check
        // for null.
        this.mOnCloseListener = listener;
    }

    /**
     * Called both by the close button and by the dismiss listener.
     */
    public interface OnCloseListener {
        void onClose();
    }

}
