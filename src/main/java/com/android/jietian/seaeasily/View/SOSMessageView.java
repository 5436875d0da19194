/*
 * Shows the chat of one SOS session: a title bar whose wording and right-hand controls depend on
 * whether this device is in distress or heading to help, a message list loaded from the database,
 * an input box and tap-to-fill phrase panels. initData reads the session state from
 * SosSessionManager, draws the header and calls loadMessages. loadMessages fetches the session's
 * messages by chat ID, sorts them and hands the shared messages list to refreshMessageList. User
 * actions are not acted on here but reported as numeric codes through dispatchItemClick. The
 * public methods let other code read the input, append or mark messages, and read the message
 * picked for resending.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.database.ChatMessageDao;
import com.android.jietian.seaeasily.ui.activity.sosmsg.SosMessageAdapter;
import com.android.jietian.seaeasily.ui.activity.sosmsg.WrapContentLinearLayoutManager;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.POSosMessage;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.SosSessionManager;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SOS 消息界面
 */
public class SOSMessageView extends BaseLinearLayout {
    private boolean sosActive;          //遇险状态
    /**
     * Session key passed to ChatMessageDao.listBySosCode. It is set only in initData, so
     * loadMessages picks the right session only after initData has run.
     */
    private String chatId;              //会话ID

    private ImageView closeBtn;         //关闭按钮
    private TextView titleText;         //标题
    private ImageView rightImg;         //右上角ICON
    private TextView rightText;         //右边文字
    private LinearLayout chartTitleHolder;  //标题栏容器
    private RecyclerView messageRecycler;   //聊天消息列表

    private TextView rescueText;        //常用语按钮
    private EditText inputEdit;         //输入框
    private TextView sendText;          //发送
    private SosMessageAdapter messageAdapter;

    private TextView msgTopText;                //顶部提示信息
    private LinearLayout helpMyLayout;          //救援常用语--帮助我船
    private TextView helpMyC1Text;               //常用语1
    private TextView helpMyC2Text;
    private TextView helpMyC3Text;
    private TextView helpMyC4Text;
    private TextView helpMyC5Text;
    private LinearLayout helpOtherLayout;       //救援常用语--我来帮忙
    private TextView helpOtherC1Text;
    private TextView helpOtherC2Text;
    /**
     * Index i is inserted by the tv_help_my_c(i+1) case in onClick, so reordering this array
     * changes which phrase each button fills in.
     */
    private String[] myHelpMessages = {"我船机舱着火", "我船船舱进水", "我船有人落水", "我船触礁", "我船漏油"};
    private String[] otherHelpMessages = {"具体情况是什么", "我马上过去"};
    /**
     * Either 0 or 1, kept in step with the input box by afterTextChanged; the send button checks
     * it instead of reading the text. Text of only spaces counts as input (1), even though
     * getMessage trims it to empty.
     */
    private int hasInput=0;             //是否输入了东西

    /**
     * Text and code of the message whose resend was requested through the adapter. Both are set
     * just before code 6 is dispatched and are read back through getReMessage and
     * getReMessageCode.
     */
    private String reMessage;
    private String reMessageCode;

    /**
     * Backing list shared with the adapter. loadMessages replaces it with a new list object, which
     * is why refreshMessageList passes it back through setMessages.
     */
    List<POSosMessage> messages = new ArrayList<>();

    public SOSMessageView(Context context) {
        super(context);
    }

    public SOSMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SOSMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Every field is looked up here, and initEvents and initData dereference them, so this
        // must run before either of those.
        closeBtn = findView(R.id.iv_close);
        titleText = findView(R.id.title_tv);
        rightImg = findView(R.id.right_img);
        rightText = findView(R.id.right_tv);
        chartTitleHolder = findView(R.id.ll_chart_title_holder);
        messageRecycler = findView(R.id.sos_msg_rv);

        rescueText = findView(R.id.rescue_tv);
        inputEdit = findView(R.id.editText);
        sendText = findView(R.id.send_tv);

        msgTopText = findView(R.id.tv_msg_top);
        helpMyLayout = findView(R.id.ll_help_my_common);
        helpMyC1Text = findView(R.id.tv_help_my_c1);
        helpMyC2Text = findView(R.id.tv_help_my_c2);
        helpMyC3Text = findView(R.id.tv_help_my_c3);
        helpMyC4Text = findView(R.id.tv_help_my_c4);
        helpMyC5Text = findView(R.id.tv_help_my_c5);
        helpOtherLayout = findView(R.id.ll_help_other_common);
        helpOtherC1Text = findView(R.id.tv_help_other_c1);
        helpOtherC2Text = findView(R.id.tv_help_other_c2);
    }

    @Override
    protected void initEvents() {
        // Only visible when not in distress (see initData), so the pop-up menu is offered to ships
        // heading to rescue.
        rightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //救援弹出消息
                showSosPopup(v);
            }
        });

        // The in-distress counterpart of rightImg; it reports code 1 directly, with no menu.
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(1);
            }
        });


        /** 关闭 */
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(0);
            }
        });


        /** 输入框的变化 */
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text greys out the send button and clears hasInput. Any other text, spaces
                // included, turns the button blue and sets hasInput to 1.
                if (editable.toString().equals("")) {
                    sendText.setBackgroundResource(R.drawable.corner_gray_shape);
                    sendText.setTextColor(0xFFF9F9F9);
                    hasInput=0;
                } else {
                    sendText.setBackgroundResource(R.drawable.corner_blue_shape);
                    sendText.setTextColor(0xFFFFFEFE);
                    hasInput=1;
                }
                // Any edit closes both phrase panels. That includes the setText from a phrase
                // button and the clearing done by addMessage.
                if (helpMyLayout.getVisibility() == View.VISIBLE) {
                    helpMyLayout.setVisibility(GONE);
                }
                if (helpOtherLayout.getVisibility() == View.VISIBLE) {
                    helpOtherLayout.setVisibility(GONE);
                }


            }
        });

        /** 发送文字 */
        rescueText.setOnClickListener(this);
        helpMyC1Text.setOnClickListener(this);
        helpMyC2Text.setOnClickListener(this);
        helpMyC3Text.setOnClickListener(this);
        helpMyC4Text.setOnClickListener(this);
        helpMyC5Text.setOnClickListener(this);
        helpOtherC1Text.setOnClickListener(this);
        helpOtherC2Text.setOnClickListener(this);

        sendText.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Session state is read only once here. If it changes later, the header stays as drawn
        // until initData runs again.
        sosActive = SosSessionManager.getInstance().isSosActive();
        chatId = SosSessionManager.getInstance().getChatId();

        if (sosActive) {
            rightText.setVisibility(VISIBLE);
            rightImg.setVisibility(GONE);
            titleText.setText("等待救援");
            //对话框头部的标题
            msgTopText.setText(SosSessionManager.getInstance().getTopMessage());
        } else {
            rightText.setVisibility(GONE);
            rightImg.setVisibility(VISIBLE);
            titleText.setText("前往救援");
            //对话框头部的标题
            double posy = SosSessionManager.getInstance().getLongitude();
            double posx = SosSessionManager.getInstance().getLatitude();
            StringBuffer buffer = new StringBuffer();
            buffer.append(CoordinateFormat.formatLongitude(posy));
            buffer.append(" ");
            buffer.append(CoordinateFormat.formatLatitude(posx));
            buffer.append(",有船遇险,请前往救援。");
            msgTopText.setText(buffer.toString());
        }
        // Both panels start hidden; only the rescueText toggle in onClick shows them.
        helpMyLayout.setVisibility(GONE);
        helpOtherLayout.setVisibility(GONE);

        loadMessages();

    }

    @Override
    protected int getLayout() {
        return R.layout.view_sos_message;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_help_my_c1:
                // Filling the box fires afterTextChanged, which sets hasInput to 1 and closes the
                // panels. The cursor is then moved to the end of the phrase.
                inputEdit.setText(myHelpMessages[0]);
                inputEdit.setSelection(myHelpMessages[0].length());
                helpMyLayout.setVisibility(GONE);
                break;
            case R.id.tv_help_my_c2:
                inputEdit.setText(myHelpMessages[1]);
                inputEdit.setSelection(myHelpMessages[1].length());
                helpMyLayout.setVisibility(GONE);
                break;
            case R.id.tv_help_my_c3:
                inputEdit.setText(myHelpMessages[2]);
                inputEdit.setSelection(myHelpMessages[2].length());
                helpMyLayout.setVisibility(GONE);
                break;
            case R.id.tv_help_my_c4:
                inputEdit.setText(myHelpMessages[3]);
                inputEdit.setSelection(myHelpMessages[3].length());
                helpMyLayout.setVisibility(GONE);
                break;
            case R.id.tv_help_my_c5:
                inputEdit.setText(myHelpMessages[4]);
                inputEdit.setSelection(myHelpMessages[4].length());
                helpMyLayout.setVisibility(GONE);
                break;
            case R.id.tv_help_other_c1:
                inputEdit.setText(otherHelpMessages[0]);
                inputEdit.setSelection(otherHelpMessages[0].length());
                helpOtherLayout.setVisibility(GONE);
                break;
            case R.id.tv_help_other_c2:
                inputEdit.setText(otherHelpMessages[1]);
                inputEdit.setSelection(otherHelpMessages[1].length());
                helpOtherLayout.setVisibility(GONE);
                break;

            // Toggles only the panel that matches the session role; the other role's panel is
            // never opened here. Because of the else-if, a panel in the INVISIBLE state is left
            // unchanged.
            case R.id.rescue_tv: {
                if (sosActive) {//遇险中
                    if (helpMyLayout.getVisibility() == VISIBLE) {
                        helpMyLayout.setVisibility(GONE);
                    } else if (helpMyLayout.getVisibility() == GONE) {
                        helpMyLayout.setVisibility(VISIBLE);
                    }
                } else {//前往救援
                    if (helpOtherLayout.getVisibility() == VISIBLE) {
                        helpOtherLayout.setVisibility(GONE);
                    } else if (helpOtherLayout.getVisibility() == GONE) {
                        helpOtherLayout.setVisibility(VISIBLE);
                    }
                }
            }
            break;

            case R.id.send_tv:
                // Nothing is sent here. Code 2 only signals that the box is non-empty, and the
                // text itself stays readable through getMessage.
                if (hasInput==0){
                    ToastUtil.showShortToast("不能发送空消息");
                    return;
                }else if (hasInput==1){
                    dispatchItemClick(2);
                }
                break;

            default:
                break;
        }
    }

    private void showSosPopup(View v) {
        // A fresh pop-up is built on each tap. Each entry dismisses it before dispatching its
        // code: 3 for sos, 4 for exit, 5 for report and 7 for go rescue.
        final View view = LayoutInflater.from(context).inflate(R.layout.sos_pop_layout, null);
        LinearLayout sosLayout = view.findViewById(R.id.ll_sos_rescue_sos);
        LinearLayout exitLayout = view.findViewById(R.id.ll_sos_rescue_exit);
        LinearLayout reportLayout = view.findViewById(R.id.ll_sos_rescue_report);
        LinearLayout goRescueLayout = view.findViewById(R.id.ll_sos_rescue_go_rescue);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        sosLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                dispatchItemClick(3);
            }
        });

        exitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                dispatchItemClick(4);
            }
        });

        reportLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                dispatchItemClick(5);
            }
        });

        goRescueLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                dispatchItemClick(7);
            }
        });

        // Setting a background drawable together with focusable and outside-touchable lets a tap
        // outside the window or the back key close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));//透明背景
        popupWindow.setFocusable(true);//获取焦点
        popupWindow.setOutsideTouchable(true);//允许外部触摸
        popupWindow.update();

        // Anchored below the tapped icon and shifted right by half the icon's width.
        popupWindow.showAsDropDown(v, v.getWidth() / 2, 0);
    }

    /**
     * 设置列表
     */
    private void refreshMessageList() {
        // The first call wires up the RecyclerView, its layout manager and the resend listener.
        // Later calls only push the current list and redraw every row.
        if (messageAdapter == null) {
            messageAdapter = new SosMessageAdapter(messages);
            WrapContentLinearLayoutManager chatLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            messageRecycler.setLayoutManager(chatLayoutManager);
            messageRecycler.setAdapter(messageAdapter);
            // A resend stores the message text and code in fields and then reports code 6.
            messageAdapter.setOnResendListener(new SosMessageAdapter.OnResendListener() {
                @Override
                public void onResend(String messageCode, String message) {
                    reMessage = message;
                    reMessageCode = messageCode;
                    dispatchItemClick(6);
                }
            });
        } else {
            FileLogger.debug("sSosMessage", "聊天消息变化，更新列表");
            messageAdapter.setMessages(messages);
            messageAdapter.notifyDataSetChanged();
        }
        //最后一条记录可见
        if (!messages.isEmpty()) {
            // Scrolls to the newest item at index size - 1; with 8 messages, for example, that is
            // position 7. The step is skipped on an empty list, where the index would be -1.
            messageRecycler.scrollToPosition(messages.size() - 1);
        }
    }

    /******************************************  对外提供方法 *****************************************************/
    public void loadMessages() {
        // A null result is replaced by an empty list, so the later add, loop and isEmpty calls
        // need no null checks.
        messages = ChatMessageDao.getInstance().listBySosCode(chatId);
        if (messages == null) {
            FileLogger.debug("sSosMessage", "数据库获取聊天列表结果为空");
            messages = new ArrayList<>();
        } else {
            FileLogger.debug("sSosMessage", "数据库获取聊天列表结果:" + messages.size());
        }

        if (!messages.isEmpty()) {
            // Order comes from POSosMessage's compareTo. Sorting happens only on load, so
            // addMessage appends at the end without re-sorting.
            Collections.sort(messages);
        }
        FileLogger.debug("sSosMessage", "更新聊天列表");
        refreshMessageList();
    }
    //获取当前输入框的信息
    public String getMessage(){
        // Trimmed, so a box holding only spaces returns an empty string even though hasInput is 1.
        return inputEdit.getText().toString().trim();
    }

    //添加新的消息，更新到列表
    public void addMessage(POSosMessage message){
        // The message is added only to the in-memory list; nothing here writes it to
        // ChatMessageDao, and loadMessages rebuilds the list from the database. Clearing the box
        // afterwards fires afterTextChanged, which resets hasInput and hides the panels.
        messages.add(message);

        //更新到列表
        refreshMessageList();
        //清楚原信息
        inputEdit.setText("");
    }

    /**
     * Sets state 2 in the database and on every in-memory message with that code, skipping null
     * entries and null codes, then redraws the list.
     */
    public void markMessageRead(String messageCode){
        //更新数据库消息状态
        ChatMessageDao.getInstance().updateState(messageCode,2);
        //更新当前消息列表状态
        for (POSosMessage message : messages){
            if (message != null && message.getMessageCode() != null &&message.getMessageCode().equals(messageCode)){
                message.setState(2);
            }
        }
        //更新列表
        refreshMessageList();
    }

    /**
     * Both are null until a resend is requested, and afterwards they keep the most recently
     * requested values.
     */
    public String getReMessage(){
        return reMessage;
    }

    public String getReMessageCode() {
        return reMessageCode;
    }
}
