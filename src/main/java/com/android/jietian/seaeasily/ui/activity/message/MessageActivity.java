package com.android.jietian.seaeasily.ui.activity.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.MessageType;
import com.android.jietian.seaeasily.di.component.MessageComponent;
import com.android.jietian.seaeasily.di.network.ServiceModuleN;
import com.android.jietian.seaeasily.listener.TextCallback;
import com.android.jietian.seaeasily.presenter.MessageTypePresenter;
import com.android.jietian.seaeasily.presenter.contract.MessageTypeContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseFragmentActivity;
import com.android.jietian.seaeasily.ui.fragment.message.MsgFragment;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.SignUtil;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages: one tab and one MsgFragment per message type that the server lists; a tab whose
 * fragment reports unread messages (TextCallback.onClear) is marked until one is read (onInput).
 */
public class MessageActivity extends BaseFragmentActivity<MessageTypePresenter> implements MessageTypeContract.View2, TextCallback {

    /** Argument of each MsgFragment: the message type id (String). */
    public static final String EXTRA_TYPE = "extra_type";
    /** Argument of each MsgFragment: the unread count of its type (int). */
    public static final String EXTRA_UNREAD_NUMBERS = "extra_unread_numbers";

    private LinearLayout llMessageBack;
    private LinearLayout llMessageTabs;
    private ViewPager vpMessage;

    private final List<MessageType> messageTypes = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initInject() {
        MessageComponent.builder().serviceModuleN(new ServiceModuleN()).build().inject(this);
    }

    @Override
    protected String getTestKey() {
        return "Message";
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        llMessageBack = (LinearLayout) findViewById(R.id.ll_message_back);
        llMessageTabs = (LinearLayout) findViewById(R.id.ll_message_tabs);
        vpMessage = (ViewPager) findViewById(R.id.vp_message);

        llMessageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is set before the types arrive, and its count stays 0 until
        // onMessageTypesLoaded fills the list.
        vpMessage.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                MsgFragment fragment = new MsgFragment();
                Bundle args = new Bundle();
                // The type id is passed as text. markTab compares against the same "" + id form,
                // so both sides must stay strings.
                args.putString(EXTRA_TYPE, "" + messageTypes.get(position).getId());
                // The unread count passed here is always 0.
                args.putInt(EXTRA_UNREAD_NUMBERS, 0);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return messageTypes.size();
            }
        });

        ConfigPreferences preferences = ConfigPreferences.getInstance(this);
        String token = preferences.getString2("token");
        String secret = preferences.getString2("secret");
        // The time in milliseconds, as text; the same string goes into params and into the sign
        // call.
        String timestamp = "" + System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("timestamp", timestamp);
        String sign = null;
        try {
            sign = SignUtil.sign(params, secret, timestamp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mPresenter.requestMessageTypes(token, timestamp, sign);
    }

    @Override
    public void onMessageTypesLoaded(List<MessageType> types) {
        // A second load replaces the list rather than appending. Tabs are rebuilt in the same
        // order, so tab child i always belongs to messageTypes index i, which markTab relies on.
        messageTypes.clear();
        messageTypes.addAll(types);
        llMessageTabs.removeAllViews();
        for (int i = 0; i < messageTypes.size(); i++) {
            final int position = i;
            TextView tab = new TextView(this);
            tab.setText(messageTypes.get(i).getName());
            tab.setPadding(24, 16, 24, 16);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vpMessage.setCurrentItem(position);
                }
            });
            llMessageTabs.addView(tab);
        }
        // This runs after the list and tabs are rebuilt, so the pager's count matches the tabs.
        vpMessage.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onInput(String type) {
        // An empty mark restores the plain type name.
        markTab(type, "");
    }

    @Override
    public void onClear(String type) {
        markTab(type, " ●");
    }

    private void markTab(String type, String mark) {
        for (int i = 0; i < messageTypes.size(); i++) {
            // Every tab whose type id matches is updated; an unknown type changes nothing.
            if (type.equals("" + messageTypes.get(i).getId())) {
                ((TextView) llMessageTabs.getChildAt(i)).setText(messageTypes.get(i).getName() + mark);
            }
        }
    }

    @Override
    public void onMessageTypeError(String errorMessage) {
        ToastUtil.showShortToast(errorMessage);
    }
}
