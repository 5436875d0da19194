/*
 * Polls the chat messages of the current SOS session every 3 seconds and stores them in the local
 * chat database. It tells one bound client through SosMessageListener when messages arrive, when a
 * responder-count notice is available, or when the SOS is no longer valid. Starting or binding
 * begins a chain of Handler posts, and each request's callback, on success or failure, posts the
 * next one on the same Handler. The sosCode is read from SosSessionManager at every request, so
 * polling follows session changes. stopPolling or onDestroy clears running, and the chain ends at
 * its next run.
 */
package com.android.jietian.seaeasily.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.jietian.seaeasily.database.ChatMessageDao;
import com.android.jietian.seaeasily.http.request.SosRequest;
import com.android.jietian.seaeasily.http.request.callback.SosMessageCallback;
import com.android.jietian.seaeasily.http.request.vo.SosMessage;
import com.android.jietian.seaeasily.http.request.vo.SosMessageList;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.POSosMessage;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.SosSessionManager;

/**
 * running and lastFetchTime are static and shared across instances, while memberId is read only
 * once, in onCreate, so a later change of user is not seen by this instance.
 */
public class SosMessageService extends Service {
    //聊天消息当前是否在轮询
    private static volatile boolean running = false;

    //聊天消息上次成功获取消息的时间戳
    private static volatile long lastFetchTime = -1;

    //本地服务于客户端交互的接口
    private SosMessageListener listener;

    //当前用户id
    private String memberId;

    //当前实例是否已销毁
    private volatile boolean destroyed = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // memberId may be null, and then no message is marked as sent by this user.
        memberId = ConfigPreferences.getInstance(AppContext.getContext()).getString2("member_id");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        FileLogger.debug("sSosNet", "绑定SOS消息服务");
        // Only one poll chain is started while running is true, whether through binding or
        // starting.
        if (!running) {
            running = true;
            schedulePoll(new Handler());
        }
        return new SosMessageBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        FileLogger.debug("sSosNet", "解绑SOS消息服务");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FileLogger.debug("sSosNet", "开启SOS消息服务");
        if (!running) {
            running = true;
            schedulePoll(new Handler());
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroyed ends this instance's chain even if a later instance sets running to true
        // again.
        destroyed = true;
        running = false;
        listener = null;
        FileLogger.debug("sSosNet", "停止SOS消息服务");
    }

    /**
     * 开始轮询
     */
    private void schedulePoll(final Handler handler) {
        // Every step waits a fixed 3000 ms, after success and after failure alike.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                FileLogger.debug("sSosNet", "获取当前SosCode聊天信息:" + SosSessionManager.getInstance().getSosCode());
                // Once running is false or this instance is destroyed, the chain ends without
                // rescheduling.
                if (running && !destroyed) {
                    // This logs null until the first success, because lastFetchTime starts at -1
                    // and stopPolling resets it to -1.
                    FileLogger.debug("sSosMessage", "请求聊天信息开始时间:" + (lastFetchTime > 0 ? lastFetchTime + "" : null));
                    // The second argument is always "0".
                    SosRequest.getInstance().requestSosMessage(SosSessionManager.getInstance().getSosCode(), "0", new SosMessageCallback() {
                        @Override
                        public void onSuccess(int code, String msg, SosMessageList content) {
                            handleMessages(code, msg, (SosMessageList) content);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            // Failures retry every 3 seconds with no limit until polling stops.
                            schedulePoll(handler);
                            FileLogger.debug("sSosMessage", "获取当前SosCode聊天信息失败:" + msg);
                        }

                        void handleMessages(int code, String resultMsg, SosMessageList messageList) {
                            FileLogger.debug("sSosMessage", "获取当前SosCode聊天信息成功");

                            // Set on every success callback, before the content is checked.
                            lastFetchTime = System.currentTimeMillis();

                            // An unsuccessful list counts as an invalid SOS only when no rescue is
                            // active; otherwise it is processed like a successful one, and a null
                            // list skips every branch and only reschedules.
                            if ((messageList != null) && !messageList.isSuccess() && !SosSessionManager.getInstance().isRescueActive()) {
                                notifySosInvalid();
                            } else {
                                if (messageList != null && messageList.getRescue() != null) {
                                    notifyNotice("已为您通知周边20海里船只" + messageList.getRescue().getRespondCount() + "人");
                                }

                                if (messageList != null && messageList.getMessages() != null && !messageList.getMessages().isEmpty()) {
                                    // reMId is the rescue's member id, or -1 when there is no
                                    // rescue; ids are compared as trimmed text, so a sender " 15"
                                    // matches reMId 15.
                                    int reMId = messageList.getRescue() != null ? messageList.getRescue().getMemberId() : -1;

                                    for (SosMessage msg : messageList.getMessages()) {
                                        if (msg != null) {

                                            POSosMessage chatMsg = new POSosMessage();
                                            chatMsg.setSosCode(msg.getSosCode());
                                            chatMsg.setMsg(msg.getContent());
                                            chatMsg.setSendId(msg.getSendMbId());
                                            chatMsg.setReceiveId(msg.getReceiveMbId());
                                            // Own messages get state 2 and the name for "me";
                                            // others get state 6 and a name chosen in order: the
                                            // distressed vessel if the sender is the rescue's
                                            // member, else "船" plus the sender id when the name is
                                            // empty, else the name as sent.
                                            if ((memberId != null) && (memberId.equals(msg.getSendMbId()))) {
                                                chatMsg.setState(2);
                                                chatMsg.setName("我");
                                            } else {
                                                chatMsg.setState(6);
                                                if (msg.getSendMbId().trim().equals("" + reMId)) {
                                                    chatMsg.setName("遇险船");
                                                } else if (TextUtils.isEmpty(msg.getName())) {
                                                    chatMsg.setName("船"+msg.getSendMbId());
                                                } else {
                                                    chatMsg.setName(msg.getName());
                                                }
                                            }
                                            chatMsg.setSendTime(msg.getSendTime());
                                            // Server msgType 1 maps to local 2; server type 2 maps
                                            // to local 1 only for own messages, whose stored copy
                                            // is also set to state 2 by messageCode; type 2 from
                                            // others and any other type set no msgType here.
                                            if (msg.getMsgType() == 1) {
                                                chatMsg.setMsgType(2);
                                            } else if (msg.getMsgType() == 2) {
                                                if ((memberId != null) && (memberId.equals(msg.getSendMbId()))) { // 自己发送的消息信息
                                                    chatMsg.setMsgType(1);
                                                    ChatMessageDao.getInstance().updateState(
                                                            msg.getMessageCode(), 2);
                                                }
                                            }
                                            chatMsg.setType(msg.getType());
                                            chatMsg.setId(msg.getId());
                                            chatMsg.setMessageCode(msg.getMessageCode());
                                            // saveMessage runs for each non-null message, and its
                                            // result is only logged.
                                            FileLogger.debug("sSosMessage", "聊天消息写入到本地数据库:" + ChatMessageDao.getInstance().saveMessage(chatMsg));
                                        }
                                    }
                                    // One refresh per non-empty batch, after all its messages are
                                    // saved.
                                    notifyRefresh();
                                }
                            }
                            // Success always reschedules, including after an invalid SOS notice.
                            // Only stopPolling or onDestroy ends the chain.
                            schedulePoll(handler);
                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * Clears the shared flags, so the pending post stops when it fires; a response already in
     * flight is still saved, but its notices reach no one and its next post ends the chain.
     */
    public void stopPolling() {
        running = false;
        lastFetchTime = -1;
        listener = null;
        stopSelf();
    }

    /**
     * One listener at a time; while it is null, updates are dropped but polling goes on.
     */
    public void setListener(SosMessageListener listener) {
        this.listener = listener;
    }

    /**
     * 派发聊天消息更新
     */
    private void notifyRefresh() {
        if (listener != null) {
            listener.onMessagesUpdated();
        }
    }

    /**
     * 派发后台提醒
     */
    private void notifyNotice(String notice) {
        if (listener != null) {
            listener.onNotice(notice);
        }
    }

    /**
     * 派发SOS失效
     */
    private void notifySosInvalid() {
        if (listener != null) {
            listener.onSosInvalid();
        }
    }

    /**
     * Lets a bound client reach this instance to call setListener or stopPolling.
     */
    public class SosMessageBinder extends Binder {
        public SosMessageService getService() {
            return SosMessageService.this;
        }
    }

    /**
     * onSosInvalid can fire on every poll while its condition holds, because polling continues
     * after it.
     */
    public interface SosMessageListener {
        void onMessagesUpdated();

        void onNotice(String notice);

        void onSosInvalid();
    }
}
