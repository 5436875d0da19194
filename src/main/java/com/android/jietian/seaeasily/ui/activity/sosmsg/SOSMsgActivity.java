/*
 * Runs the SOS chat screen for either side of a distress session. The role, codes and coordinates
 * come from the SosSessionManager singleton, the history is read from ChatMessageDao, and a bound
 * SosMessageService signals changes that trigger a reload from the database. Outgoing messages are
 * stored locally in a pending state before the presenter sends them, and the presenter callbacks
 * rewrite that state by message code. The sender can end the SOS. The rescuer gets a popup menu to
 * end the rescue, report, go to the rescue, or drop the rescue and send a new SOS. That last path
 * chains cancelRescue, onCancelSosSuccess and submitSosRequest through the isRestarting flag, and
 * binds the service again once the new SOS is accepted.
 */
package com.android.jietian.seaeasily.ui.activity.sosmsg;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.database.ChatMessageDao;
import com.android.jietian.seaeasily.di.component.SOSMsgActivityComponent;
import com.android.jietian.seaeasily.di.network.Sos2ServiceModule;
import com.android.jietian.seaeasily.listener.RetryCallback;
import com.android.jietian.seaeasily.listener.VoidCallback;
import com.android.jietian.seaeasily.presenter.SosActionPresenter;
import com.android.jietian.seaeasily.presenter.contract.SosCancelSubmitContract;
import com.android.jietian.seaeasily.service.SosMessageService;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.CancleSosResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.POSosMessage;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SubmitSosResult;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.LocationService;
import com.android.jietian.seaeasily.util.SosSessionManager;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SOSMsgActivity extends BaseActivity<SosActionPresenter> implements View.OnClickListener, SosCancelSubmitContract.View2 {

    @Override
    protected String getPageKey() {
        return "sos_key";
    }

    @BindView(R.id.right_img)
    ImageView rightImg;

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.left_img)
    ImageView leftImg;

    @BindView(R.id.right_tv)
    TextView rightTv;

    @BindView(R.id.ll_chart_title_holder)
    LinearLayout llChartTitleHolder;

    @BindView(R.id.tv_msg_top)
    TextView tvMsgTop;

    @BindView(R.id.sos_msg_rv)
    RecyclerView sosMsgRv;

    /**
     * Quick phrases for the distress sender; indexes 0 to 4 match the tv_help_my_c1 to
     * tv_help_my_c5 cases in onClick.
     */
    private String[] myHelpMessages = {"我船机舱着火", "我船船舱进水", "我船有人落水", "我船触礁", "我船漏油"};

    /**
     * Quick phrases for the rescuer; indexes 0 and 1 match the tv_help_other_c1 and
     * tv_help_other_c2 cases in onClick.
     */
    private String[] otherHelpMessages = {"具体情况是什么", "我马上过去"};

    @BindView(R.id.rescue_tv)
    TextView rescueTv;

    /**
     * 0 while the input box is empty and 1 otherwise, kept by the text watcher in bindListeners;
     * the send_tv case in onClick only sends when it is 1.
     */
    private int inputState = 0;

    @BindView(R.id.send_tv)
    TextView sendTv;

    @BindView(R.id.tv_help_my_c1)
    TextView tvHelpMyC1;

    @BindView(R.id.tv_help_my_c2)
    TextView tvHelpMyC2;

    @BindView(R.id.tv_help_my_c3)
    TextView tvHelpMyC3;

    @BindView(R.id.tv_help_my_c4)
    TextView tvHelpMyC4;

    @BindView(R.id.tv_help_my_c5)
    TextView tvHelpMyC5;

    @BindView(R.id.tv_help_other_c1)
    TextView tvHelpOtherC1;

    @BindView(R.id.tv_help_other_c2)
    TextView tvHelpOtherC2;

    @BindView(R.id.ll_help_my_common)
    LinearLayout llHelpMyCommon;

    @BindView(R.id.ll_help_other_common)
    LinearLayout llHelpOtherCommon;

    @BindView(R.id.editText)
    EditText editText;

    private boolean isSosSender; // true=求救方，false=救援方

    /**
     * Code of the SOS this chat belongs to; it keys the database query in loadMessages, every
     * outgoing message and the report screen, and is replaced in submitSosRequest.
     */
    private String sosCode;
    /**
     * Code of the rescue this user took on; only cancelRescue sends it.
     */
    private String rescueCode;

    private SosMessageService.SosMessageBinder serviceBinder;

    private SosMessageService messageService;

    /**
     * Set before bindService and cleared before unbindService, so unbindSosService unbinds at most
     * once per bind; Android throws IllegalArgumentException when unbinding a connection that is
     * not bound.
     */
    private boolean isServiceBound = false;

    /**
     * Receives the binder from SosMessageService and registers a new listener on every connect,
     * including the second bind made after a new SOS is accepted.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (SosMessageService.SosMessageBinder) service;
            FileLogger.debug("sSosNet", "绑定服务conn...");
            messageService = serviceBinder.getService();
            messageService.setListener(new SosMessageService.SosMessageListener() {
                @Override
                public void onNotice(String msg) {

                }

                @Override
                public void onMessagesUpdated() {
                    FileLogger.debug("sSosMessage", "更新聊天列表");
                    // The service only signals that something changed; the list itself is reread
                    // from the database by sosCode.
                    loadMessages();
                }

                @Override
                public void onSosInvalid() {
                    // SOS已取消，关闭页面
                    SosSessionManager.getInstance().setSosCode(null);
                    // The session is cleared and given status 0 before the dialog, so it no longer
                    // points at the cancelled SOS however this page is then left.
                    SosSessionManager.getInstance().setStatus(0);
                    showCancelledByOthersDialog();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            FileLogger.debug("sSosNet", "解除绑定服务conn...");
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.sos_msg_layout;
    }

    @Override
    protected void initViews() {
        // Builds the component with a new Sos2ServiceModule and injects this activity's
        // dependencies.
        SOSMsgActivityComponent.builder().sos2ServiceModule(new Sos2ServiceModule()).build().inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Session state is read and the service bound before the click and text listeners are
        // attached.
        refreshSosState();
        bindListeners();
    }

    private void refreshSosState() {
        // Role and codes are copied from the session once; changes made later by submitSosRequest
        // live only in these fields until onSubmitSosSuccess writes the new code back.
        isSosSender = SosSessionManager.getInstance().isSosSender();
        sosCode = SosSessionManager.getInstance().getSosCode();
        rescueCode = SosSessionManager.getInstance().getRescueCode();
        if (isSosSender) {
            // 求救方：等待救援、结束求救按钮
            rightTv.setVisibility(View.VISIBLE);
            rightImg.setVisibility(View.GONE);
            titleTv.setText("等待救援");
            tvMsgTop.setText(SosSessionManager.getInstance().getTopMessage());
        } else {
            // 救援方：前往救援、菜单
            rightTv.setVisibility(View.GONE);
            rightImg.setVisibility(View.VISIBLE);
            titleTv.setText("前往救援");
            double lat = SosSessionManager.getInstance().getLatitude();
            double lng = SosSessionManager.getInstance().getLongitude();
            // The rescuer's banner puts the formatted longitude first, then the latitude, then the
            // fixed notice text.
            tvMsgTop.setText(CoordinateFormat.formatLongitude(lng) + " " + CoordinateFormat.formatLatitude(lat) + ",有船遇险,请前往救援。");
        }

        // Both quick-phrase panels start hidden; rescue_tv toggles the one that matches the role.
        llHelpMyCommon.setVisibility(View.GONE);
        llHelpOtherCommon.setVisibility(View.GONE);

        // The stored history is shown first; once the service connects, its update callback
        // reloads the same list.
        loadMessages();
        bindSosService();
    }


    private void bindListeners() {
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRescueMenu(v);
            }
        });

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The RetryCallback is paired with the first button label and does nothing here;
                // only the confirm callback shows the loading dialog and sends the cancel, whose
                // answer arrives in onCancelSosSuccess or onItemClick2.
                showCommonDialog("即将结束求救，是否确定", "取消", "确定", new RetryCallback() {
                    @Override
                    public void retry() {

                    }
                }, new VoidCallback() {
                    @Override
                    public void run() {
                        showLoadingDialogWithText("结束求救中");
                        cancelSos();
                    }
                });
            }
        });

        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button look and inputState depend only on whether the box is empty; any
                // change, including text set by a quick phrase, also hides both quick-phrase
                // panels.
                if (s.toString().equals("")) {
                    sendTv.setBackgroundResource(R.drawable.corner_gray_shape);
                    sendTv.setTextColor(0xfff9f9f9);
                    inputState = 0;
                } else {
                    sendTv.setBackgroundResource(R.drawable.corner_blue_shape);
                    sendTv.setTextColor(0xfffffefe);
                    inputState = 1;
                }
                if (llHelpMyCommon .getVisibility() == View.VISIBLE) {
                    llHelpMyCommon.setVisibility(View.GONE);
                }

                if (llHelpOtherCommon.getVisibility() == View.VISIBLE) {
                    llHelpOtherCommon.setVisibility(View.GONE);
                }
            }
        });
        rescueTv.setOnClickListener(this);
        tvHelpMyC1.setOnClickListener(this);
        tvHelpMyC2.setOnClickListener(this);
        tvHelpMyC3.setOnClickListener(this);
        tvHelpMyC4.setOnClickListener(this);
        tvHelpMyC5.setOnClickListener(this);
        tvHelpOtherC1.setOnClickListener(this);
        tvHelpOtherC2.setOnClickListener(this);
        sendTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Quick-phrase buttons copy their phrase into the input and put the cursor at its end;
        // setText runs the text watcher, which sets inputState to 1 so the phrase can be sent at
        // once.
        switch (view.getId()) {
            case R.id.tv_help_my_c1:
                editText.setText(myHelpMessages[0]);
                editText.setSelection(myHelpMessages[0].length());
                llHelpMyCommon.setVisibility(View.GONE);
                break;
            case R.id.tv_help_my_c2:
                editText.setText(myHelpMessages[1]);
                editText.setSelection(myHelpMessages[1].length());
                llHelpMyCommon.setVisibility(View.GONE);
                break;
            case R.id.tv_help_my_c3:
                editText.setText(myHelpMessages[2]);
                editText.setSelection(myHelpMessages[2].length());
                llHelpMyCommon.setVisibility(View.GONE);
                break;
            case R.id.tv_help_my_c4:
                editText.setText(myHelpMessages[3]);
                editText.setSelection(myHelpMessages[3].length());
                llHelpMyCommon.setVisibility(View.GONE);
                break;
            case R.id.tv_help_my_c5:
                editText.setText(myHelpMessages[4]);
                editText.setSelection(myHelpMessages[4].length());
                llHelpMyCommon.setVisibility(View.GONE);
                break;
            case R.id.tv_help_other_c1:
                editText.setText(otherHelpMessages[0]);
                editText.setSelection(otherHelpMessages[0].length());
                llHelpOtherCommon.setVisibility(View.GONE);
                break;
            case R.id.tv_help_other_c2:
                editText.setText(otherHelpMessages[1]);
                editText.setSelection(otherHelpMessages[1].length());
                llHelpOtherCommon.setVisibility(View.GONE);
                break;
            // Toggles only the panel for the current role, so the sender never sees the rescuer's
            // phrases and the reverse.
            case R.id.rescue_tv:
                if (isSosSender) {
                    if (llHelpMyCommon.getVisibility() == View.VISIBLE) {
                        llHelpMyCommon.setVisibility(View.GONE);
                    } else if (llHelpMyCommon.getVisibility() == View.GONE) {
                        llHelpMyCommon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (llHelpOtherCommon.getVisibility() == View.VISIBLE) {
                        llHelpOtherCommon.setVisibility(View.GONE);
                    } else if (llHelpOtherCommon.getVisibility() == View.GONE) {
                        llHelpOtherCommon.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.send_tv:
                // inputState 0 means the box is empty, so nothing is sent and a toast is shown
                // instead.
                if (inputState == 0) {
                    ToastUtil.showShortToast(this, "不能发送空消息");
                } else if (inputState == 1) {
                    sendMessage();
                }
                break;
        }
    }

    private void sendMessage() {
        String token = ConfigPreferences.getInstance(this).getString2("token");
        String memberId = ConfigPreferences.getInstance(this).getString2("member_id");
        long nowTime = System.currentTimeMillis();
        // The message code is the send time in milliseconds followed by the member id as text, for
        // example 1000 and "m7" give "1000m7"; the presenter callbacks and the resend path use it
        // to find this message again.
        String messageCode = nowTime + memberId;
        POSosMessage pm = new POSosMessage();
        pm.setName("我");
        pm.setMsgType(1); // 用户发送的消息
        pm.setSosCode(sosCode);
        pm.setSendId(memberId);
        // State 1 marks the message as pending; onSosPairError later sets it to 2 and
        // onSosPairFailure to 3.
        pm.setState(1);
        pm.setSendTime(nowTime);
        pm.setType(0);
        pm.setMessageCode(messageCode);
        String msg = editText.getText().toString().trim();
        pm.setMsg(msg);
        // The message is added to the shown list and saved before the network call, so it appears
        // at once and survives a reload while still pending.
        messages.add(pm);
        ChatMessageDao.getInstance().saveMessage(pm);
        refreshMessageList();
        // Clearing the box runs the text watcher, which sets inputState back to 0.
        editText.setText("");
        FileLogger.debug("sSosMessage", "发送消息：" + msg);
        presenter.sendMessage(token, sosCode, messageCode, "", "0", msg, nowTime + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only if a bind is still recorded, since submitSosRequest may already have
        // unbound.
        unbindSosService();
    }

    private void cancelSos() {
        String token = ConfigPreferences.getInstance(this).getString2("token");
        String timestamp = System.currentTimeMillis() + "";
        // Ending an SOS sends the SOS code with an empty rescue code; cancelRescue sends the
        // opposite pair through the same presenter call.
        presenter.cancelSos(token, timestamp, sosCode, "");
    }

    private void cancelRescue() {
        String token = ConfigPreferences.getInstance(this).getString2("token");
        String timestamp = System.currentTimeMillis() + "";
        // Used by the exit menu item and by closeCurrentRescue; isRestarting decides what
        // onCancelSosSuccess does with the answer.
        presenter.cancelSos(token, timestamp, "", rescueCode);
    }

    private void showRescueMenu(View anchor) {
        View contentView = getLayoutInflater().inflate(R.layout.sos_pop_layout, null);
        LinearLayout llSos = contentView.findViewById(R.id.ll_sos_rescue_sos);
        LinearLayout llExit = contentView.findViewById(R.id.ll_sos_rescue_exit);
        LinearLayout llReport = contentView.findViewById(R.id.ll_sos_rescue_report);
        LinearLayout llGoRescue = contentView.findViewById(R.id.ll_sos_rescue_go_rescue);
        // A new popup is built on every tap of the menu icon and sized to wrap its content.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        llSos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Confirming sets isRestarting and cancels the rescue; the new SOS is only
                // submitted after that cancel succeeds.
                showCommonDialog("求救将关闭当前救援并发布求救，是否继续？", "取消", "继续", new RetryCallback() {
                    @Override
                    public void retry() {
                        // 取消，什么都不做
                    }
                }, new VoidCallback() {
                    @Override
                    public void run() {
                        closeCurrentRescue();
                    }
                });
            }
        });

        llExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showCommonDialog("即将结束救援，是否确定", "取消", "确定", new RetryCallback() {
                    @Override
                    public void retry() {

                    }
                }, new VoidCallback() {
                    @Override
                    public void run() {
                        showLoadingDialogWithText("结束救援中");
                        cancelRescue();
                    }
                });
            }
        });

        llReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen for the current sosCode while this page and the popup
                // stay open.
                openReportActivity();
            }
        });

        llGoRescue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 200 tells the caller the user chose to go to the rescue before this
                // page closes.
                setResultData();
                finish();
            }
        });

        // 设置弹窗背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        // Being focusable and outside-touchable with a background lets a tap outside or the back
        // key dismiss the popup; the background colour has alpha 00, so it is fully transparent.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        // 显示在按钮下方
        popupWindow.showAsDropDown(anchor, anchor.getWidth() / 2, 0);
    }

    @Override
    public void onCancelSosSuccess(CancleSosResult result) {
        // The loading dialog is closed first, whether the server accepted the cancel or not.
        dismissLoadingDialog();
        if (result.isSuccess()) {
            String msg = result.getMsg();
            // A message from the server is preferred; an empty one falls back to a text chosen by
            // role.
            if (TextUtils.isEmpty(msg)) {
                if (isSosSender) {
                    msg = "退出求救成功";
                } else {
                    msg = "退出救援成功";
                }
            }
            ToastUtil.showShortToast(this, msg);
            // isRestarting is only true when the rescuer chose to send an SOS from the menu; then
            // the page stays open and turns into the sender's page.
            if (isRestarting) {
                // 场景A：删除当前 SOS 成功后，继续发送新求救
                submitSosRequest();
            } else {
                // 场景B：用户主动结束求助/求救，直接退出页面
                if (isSosSender) {
                    // Status 8 is recorded for a sender who ended the SOS and status 5 for a
                    // rescuer who ended the rescue.
                    SosSessionManager.getInstance().setStatus(8);
                } else {
                    SosSessionManager.getInstance().setStatus(5);
                }
                finish();
            }
        } else {
            String defMsg = isSosSender ? "关闭求救失败" : "关闭求援失败";
            // On failure the loading dialog is already gone and the page stays open; isRestarting
            // is cleared.
            isRestarting = false;
            ToastUtil.showShortToast(this, TextUtils.isEmpty(result.getMsg()) ? defMsg : result.getMsg());
        }
    }

    @Override
    public void onItemClick2(String msg) {
        // Whatever request this message answers, the restart chain is dropped, the message is
        // shown and the loading dialog is closed.
        isRestarting = false;
        ToastUtil.showShortToast(this, msg);
        dismissLoadingDialog();
    }

    @Override
    public void onSosPairFailure(String messageCode, String msg) {
        FileLogger.debug("sSosMessage", "消息发送失败:" + msg);
        // Marks the message as state 3 in the database and reloads the whole list from there.
        ChatMessageDao.getInstance().updateState(messageCode, 3);
        loadMessages();
    }

    @Override
    public void onSosPairError(String messageCode, String msg) {
        FileLogger.debug("sSosMessage", "消息发送成功");
        // Marks the message as state 2 in the database and patches matching entries in memory
        // instead of reloading; entries that are null or have no code are skipped.
        ChatMessageDao.getInstance().updateState(messageCode, 2);
        for (POSosMessage p : messages) {
            if (null != p && null != p.getMessageCode() && p.getMessageCode().equals(messageCode)) {
                p.setState(2);
            }
        }
        refreshMessageList();
    }

    // 对方取消了求救/求援
    private boolean isDialogConfirmed = false;
    /**
     * Every path out of this dialog (report, close or the 5000 ms timer posted on titleTv) sets
     * result code 100 with action "data" before finishing. Only the report button sets
     * isDialogConfirmed, so the timer dismisses the dialog and closes the page unless report was
     * chosen.
     */
    private void showCancelledByOthersDialog() {
        isDialogConfirmed = false;
        Dialog dialog = showCommonDialog("对方已取消求救，如果无其他操作，当前聊天将在5秒内关闭", "举报", "关闭", new RetryCallback() {
            @Override
            public void retry() {
                isDialogConfirmed = true;
                // 点击了“举报”按钮
                Intent intent = new Intent();
                intent.setAction("data");
                SOSMsgActivity.this.setResult(100,intent);
                // The report screen is started before finish, so it opens as this page closes.
                openReportActivity();
                finish();
            }
        }, new VoidCallback() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("data");
                SOSMsgActivity.this.setResult(100,intent);
                finish();
            }
        });
        titleTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDialogConfirmed) {
                    Intent intent = new Intent();
                    intent.setAction("data");
                    SOSMsgActivity.this.setResult(100,intent);
                    dialog.dismiss();
                    finish();
                }
            }
        }, 5000);
    }

    private void openReportActivity() {
        Intent intent = new Intent(this, SOSReportActivity.class);
        // Passes the current sosCode, which is empty while a new SOS is being submitted.
        intent.putExtra("sosCode", sosCode);
        startActivity(intent);
    }

    private void bindSosService() {
        // The flag is set before binding, so unbindSosService unbinds even if the connection has
        // not been established yet.
        isServiceBound = true;
        bindService(new Intent(this, SosMessageService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindSosService() {
        if (isServiceBound) {
            isServiceBound = false;
            unbindService(serviceConnection);
        }
    }

    private SosMessageAdapter adapter;

    /**
     * Creates the adapter and layout manager on the first call and only swaps the list afterwards;
     * setMessages is needed because loadMessages replaces the list object.
     */
    private void refreshMessageList() {
        if (null == adapter) {
            adapter = new SosMessageAdapter(messages);
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            sosMsgRv.setLayoutManager(layoutManager);
            sosMsgRv.setAdapter(adapter);
            adapter.setOnResendListener(new SosMessageAdapter.OnResendListener() {
                @Override
                public void onResend(String messageCode, String msg) {
                    // 重新发送消息
                    String token = ConfigPreferences.getInstance(SOSMsgActivity.this).getString2("token");
                    long nowTime = System.currentTimeMillis();
                    // A resend keeps the original message code, so the state callbacks update the
                    // same stored message, but it carries a new timestamp.
                    presenter.sendMessage(token, sosCode, messageCode, "", "0", msg, nowTime + "");
                }
            });
        } else {
            FileLogger.debug("sSosMessage", "聊天消息变化，更新列表");
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
        }
        // 滚动到最新消息
        if (!messages.isEmpty()) {
            // Scrolls to the last index, for example position 4 when five messages are shown; an
            // empty list is skipped because position -1 is not valid.
            sosMsgRv.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * The list the adapter shows; loadMessages replaces it, while sendMessage and submitSosRequest
     * change it in place.
     */
    List<POSosMessage> messages = new ArrayList<>();

    private void loadMessages() {
        // Reads every stored message for the current sosCode; a null result becomes an empty list
        // so later code can call size and add.
        messages = ChatMessageDao.getInstance().listBySosCode(sosCode);
        if (null == messages) {
            FileLogger.debug("sSosMessage", "数据库获取聊天列表结果为空");
            messages = new ArrayList<>();
        } else {
            FileLogger.debug("sSosMessage", "数据库获取聊天列表结果:" + messages.size());
        }
        if (!messages.isEmpty()) {
            // Sorted by POSosMessage's own natural ordering before display.
            Collections.sort(messages);
        }
        FileLogger.debug("sSosMessage", "更新聊天列表");
        refreshMessageList();
    }

    // 标志位：是否正在结束当前 SOS 并准备重新发送求救
    private boolean isRestarting = false;

    // 关闭当前救援并重新发送求救
    private void closeCurrentRescue() {
        // Set before the cancel, so onCancelSosSuccess submits a new SOS instead of closing the
        // page.
        isRestarting = true;
        showLoadingDialogWithText("关闭当前救援...");
        cancelRescue();
    }

    // 重新构建求救界面、发送求救
    private void submitSosRequest() {
        showLoadingDialogWithText("发送求救...");
        // 重置界面到初始求救状态
        rightTv.setVisibility(View.VISIBLE);
        rightImg.setVisibility(View.GONE);
        titleTv.setText("等待救援");
        tvMsgTop.setText("");
        sosCode = "";
        isSosSender = true;
        rescueCode = "";
        // 解绑消息服务、清空历史列表
        unbindSosService();
        // messageService stays set after unbinding, so polling can still be stopped through it; it
        // is null if the service never connected.
        if (null != messageService) {
            messageService.stopPolling();
        }
        messages.clear();
        refreshMessageList();
        // Cleared once the restart is under way; later retries call submitSosRequest directly
        // without another cancel.
        isRestarting = false;
        // 发送求救
        String token = ConfigPreferences.getInstance(this).getString2("token");
        String memberId = ConfigPreferences.getInstance(this).getString2("member_id");
        Location location = LocationService.getInstance().getCurrentLocation();
        // Without a location no SOS is sent; the exit button records status 5 and closes the page,
        // and retry runs this method again from the start.
        if (null == location) {
            dismissLoadingDialog();
            showCommonDialog("定位失败，当前位置未知，是否重试？", "退出", "重试", new RetryCallback() {
                @Override
                public void retry() {
                    SosSessionManager.getInstance().setStatus(5);
                    SOSMsgActivity.this.finish();
                }
            }, new VoidCallback() {
                @Override
                public void run() {
                    // 重试：再次发送求救
                    submitSosRequest();
                }
            });
        } else {
            String latitude = location.getLatitude() + "";
            String longitude = location.getLongitude() + "";
            String timestamp = System.currentTimeMillis() + "";
            // The new SOS code is the timestamp followed by the member id, the same pattern as
            // message codes; it reaches the session only in onSubmitSosSuccess.
            sosCode = timestamp + memberId;
            String nowTime = timestamp + "";
            presenter.submitSos(token, longitude, latitude, sosCode, "", nowTime);
            // Runs only when the debug switch is on; on Android 6.0 and later the call is placed
            // only if CALL_PHONE is already granted, and no permission request is shown.
            if (DebugConfig.callEnabled) {
                // 拨打电话（测试开关）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:10086"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:10086"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onSubmitSosSuccess(SubmitSosResult result) {
        // The default banner text is used when the result or its message is empty.
        dismissLoadingDialog();
        String msg = "已通知周边20海里0人";
        if (null != result && !TextUtils.isEmpty(result.getMsg())) {
            msg = result.getMsg();
        }
        // 修改当前页面
        tvMsgTop.setText(msg);
        // 保存数据到本地
        ConfigPreferences.getInstance(AppContext.getInstance()).saveString("help_top_message", msg);
        // The session is updated only now, so a failed submit leaves the new sosCode unsaved;
        // status 7 is recorded, and binding again lets the service listener drive the new chat.
        SosSessionManager.getInstance().setSubmitted(true);
        SosSessionManager.getInstance().setTopMessage(msg);
        SosSessionManager.getInstance().setSosCode(sosCode);
        SosSessionManager.getInstance().setStatus(7);
        bindSosService();
    }

    @Override
    public void onSosFailure(String msg) {
        dismissLoadingDialog();
        // Retry resubmits with a fresh location and a new code; exit records status 5 and closes
        // the page.
        showCommonDialog("发送求救失败，是否重试？", "退出", "重试", new RetryCallback() {
            @Override
            public void retry() {
                SosSessionManager.getInstance().setStatus(5);
                SOSMsgActivity.this.finish();
            }
        }, new VoidCallback() {
            @Override
            public void run() {
                // 重试：重新提交求救
                submitSosRequest();
            }
        });
    }

    private void setResultData() {
        Intent intent = new Intent();
        intent.setAction("data");
        // Result code 200 with action "data"; showCancelledByOthersDialog uses code 100 with the
        // same action.
        setResult(200, intent);
    }
}
