/*
 * Polls a rescue server in the background and passes the results to one bound client through
 * RescueListener. Starting or binding the service begins a chain of delayed Handler posts, and the
 * static state picks the step each post runs. State 0 asks once whether the user has an unfinished
 * rescue or distress call, and state 1 then fetches the nearby distress list every 10 seconds.
 * Each network callback sets pollDelay and the next state, then posts the next step on the same
 * Handler. stopPolling or onDestroy sets state 2 and clears running, which ends the chain at its
 * next run.
 */
package com.android.jietian.seaeasily.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.jietian.seaeasily.http.request.SosRequest;
import com.android.jietian.seaeasily.http.request.callback.SosMyRescueCallback;
import com.android.jietian.seaeasily.http.request.callback.SosSignalCallback;
import com.android.jietian.seaeasily.http.request.vo.SosMember;
import com.android.jietian.seaeasily.http.request.vo.SosMyRescue;
import com.android.jietian.seaeasily.http.request.vo.SosSignalList;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.SosSessionManager;

import java.util.Iterator;

/**
 * The static running, state and pollDelay are shared by every instance, while the retry counters,
 * listener and destroyed belong to one instance; the runnable reads running, destroyed and state
 * when it fires, but pollDelay is read when schedulePoll posts.
 */
public class SosHelpService extends Service {

    //当前轮询是否在进行
    private static volatile boolean running = false;
    //轮询状态，0：请求当前是否存在未完成的救援或者求救,1：请求求救列表，2：停止轮询
    private volatile static int state = 0;
    //轮询间隔
    private static volatile int pollDelay = 0;
    //本地服务于客户端交互的接口
    private RescueListener listener;
    //当前是否存在未完成的求救或者救援重试次数，最多3次
    private int rescueRetryCount = 0;
    //当前周围20海里内的求救信息重试次数，最多3次
    private int rescueListRetryCount = 0;
    //当前实例是否已销毁
    private volatile boolean destroyed = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        FileLogger.debug("sSosNet", "绑定SOS消息服务");
        // Binding starts polling from state 0 only if no chain is running; a later bind just
        // returns a new binder that gives the client this instance, so it can call setListener.
        if (!running) {
            running = true;
            state = 0;
            schedulePoll(new Handler());
        }
        return new SosHelpBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        FileLogger.debug("sSosNet", "解绑SOS消息服务");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FileLogger.debug("sSosNet", "开启SOS消息服务");
        // This is the same start guard as onBind, so starting and binding together still create
        // only one chain; START_STICKY asks the system to recreate the service after it is killed,
        // which calls onStartCommand again.
        if (!running) {
            running = true;
            state = 0;
            schedulePoll(new Handler());
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroyed stops this instance's pending runnable even if another instance later sets the
        // shared running flag back to true, and state 2 makes any callback still in flight return
        // without posting again.
        destroyed = true;
        running = false;
        state = 2;
        listener = null;
        FileLogger.debug("sSosNet", "停止SOS消息服务");
    }


    /**
     * 开始轮询
     */
    private void schedulePoll(final Handler handler) {
        // The runnable captures the handler, so every later step is posted to the same Handler;
        // the delay used is the value pollDelay holds at the moment of this call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // In state 2, or any value other than 0 and 1, the switch does nothing and no
                // further post is made, so the chain ends here.
                if (running && !destroyed) {
                    switch (state) {
                        case 0:
                            //请求当前是否存在未完成的救援或者求救
                            FileLogger.debug("sSosNet", "开始请求当前是否存在未完成的救援或者求救");
                            SosRequest.getInstance().requestMyRescue(new SosMyRescueCallback() {
                                @Override
                                public void onSuccess(int code, String msg, SosMyRescue content) {
                                    handleMyRescue(code, msg, (SosMyRescue) content);
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    FileLogger.debug("sSosNet", " 请求未完成的救援或者求救失败:" + msg);
                                    // A response that arrives after state has moved on, for
                                    // example to 2 after stopPolling, is ignored and nothing new
                                    // is posted.
                                    if (state != 0) {
                                        return;
                                    }
                                    // Failures retry at once with delay 0: the first and second
                                    // failures post state 0 again, and the third resets the
                                    // counter and switches to the nearby list.
                                    rescueRetryCount++;
                                    pollDelay = 0;
                                    //如果本次请求失败，可以重试3次，重试3次后，开始获取当前周围20海里的列表
                                    if (rescueRetryCount >= 3) {
                                        FileLogger.debug("sSosNet", "当前未完成的求救或者救援信息重试超过最大次数,获取周围20海里内的求救信息");
                                        rescueRetryCount = 0;
                                        state = 1;
                                    }
                                    schedulePoll(handler);
                                }

                                void handleMyRescue(int code, String msg, SosMyRescue r) {

                                    if (state != 0) {
                                        return;
                                    }
                                    boolean isSelfRescue = false;
                                    String sosCode, rescueCode;
                                    SosMember member = null;
                                    String memberId;

                                    // A null response, hasRescue false, or a missing rescueInfo
                                    // all count as no open rescue; control falls through to the
                                    // common switch to state 1 below, with nothing dispatched.
                                    if (r == null || !r.isHasRescue() || r.getRescueInfo() == null) {
                                        //不存在未完成的求救或者救援，获取周围20海里内的求救信息
                                        FileLogger.debug("sSosNet", "当前未完成的求救或者救援信息为空,获取周围20海里内的求救信息");
                                    } else {
                                        //存在未完成的求救或者救援,界面跳转到消息界面，加载聊天信息
                                        FileLogger.debug("sSosNet", "存在未完成的求救或者救援,界面跳转到消息界面，加载聊天信息");

                                        // The stored id is later compared as text against each
                                        // member's id.
                                        memberId = ConfigPreferences.getInstance(SosHelpService.this).getString2("member_id");
                                        // Without a stored member id nothing is dispatched and
                                        // polling moves on to the nearby list.
                                        if (TextUtils.isEmpty(memberId)) {
                                            FileLogger.debug("sSosNet", "获取当前未完成求救或者救援信息失败：当前用户id不存在");
                                            pollDelay = 0;
                                            state = 1;
                                            schedulePoll(handler);
                                            return;
                                        }
                                        // rescueType为1时，sosCode取自rescueInfo
                                        if (r.getRescueType() == 1) {
                                            // Type 1 is treated as the user's own call, so
                                            // rescueInfo is cached and its sosCode is dispatched
                                            // with an empty rescueCode.
                                            isSelfRescue = true;
                                            //本地缓存救援信息
                                            SosSessionManager.getInstance().saveRescueInfo(r.getRescueInfo());
                                            sosCode = r.getRescueInfo().getSosCode();
                                            rescueCode = "";
                                        } else {
                                            // 从救援成员中找到当前用户
                                            for (SosMember mem : r.getRescueMemberInfo()) {
                                                // getMemberId() is turned into text by
                                                // concatenation, so a stored id "42" matches a
                                                // member whose id is 42; the first match wins.
                                                if (mem != null && memberId.equals(mem.getMemberId() + "")) {
                                                    member = mem;
                                                    break;
                                                }
                                            }

                                            // If the user is not among the members, nothing is
                                            // dispatched and polling moves on to the nearby list.
                                            if (member == null) {
                                                FileLogger.debug("获取jiu");
                                                pollDelay = 0;
                                                state = 1;
                                                schedulePoll(handler);
                                                return;
                                            }

                                            //本地缓存救援信息
                                            SosSessionManager.getInstance().saveRescueInfo(r.getRescueInfo());
                                            // In this branch the dispatched codes come from the
                                            // matched member, not from rescueInfo.
                                            sosCode = member.getSosCode();
                                            rescueCode = member.getRescueCode();
                                        }
                                        // In both branches the coordinates come from rescueInfo.
                                        dispatchRescue(isSelfRescue, sosCode, rescueCode, r.getRescueInfo().getLat(), r.getRescueInfo().getLon());
                                    }
                                    // Whatever the outcome, state 0 runs only once per start of
                                    // polling, and the chain then stays in state 1 until it is
                                    // stopped.
                                    pollDelay = 0;
                                    state = 1;
                                    schedulePoll(handler);
                                }
                            });
                            break;
                        case 1:
                            // Fetches the nearby distress signals; unlike state 0, this state
                            // never moves to another state by itself.
                            SosRequest.getInstance().requestRescueList(new SosSignalCallback() {
                                @Override
                                public void onSuccess(int code, String msg, SosSignalList content) {
                                    handleRescueList(code, msg, (SosSignalList) content);
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    FileLogger.debug("sSosNet", "获取当前周围20海里内的求救信息失败:" + msg);
                                    if (state != 1) {
                                        return;
                                    }
                                    // The first and second counted failures retry at once, and the
                                    // third resets the counter and waits 10000 ms; the counter is
                                    // reset only here, not on success.
                                    rescueListRetryCount++;
                                    if (rescueListRetryCount < 3) {
                                        pollDelay = 0;
                                    } else {
                                        rescueListRetryCount = 0;
                                        pollDelay = 10000;
                                    }
                                    schedulePoll(handler);
                                }

                                void handleRescueList(int code, String msg, SosSignalList data) {
                                    if (state != 1) {
                                        return;
                                    }
                                    // The list is passed on exactly as received, even when it is
                                    // null.
                                    dispatchRescueList(data);
                                    pollDelay = 10000;//延迟10s,轮询求救列表
                                    schedulePoll(handler);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }
        }, pollDelay);
    }

    /**
     * Clears the static flags, so a pending runnable or a late callback sees running false or
     * state 2 and stops; pollDelay is reset to 0 so a later start runs its first step at once.
     */
    public void stopPolling() {
        running = false;
        state = 2;
        pollDelay = 0;
        listener = null;
        stopSelf();
    }

    /**
     * Only one listener is held: setting a new one replaces the old, and stopPolling or onDestroy
     * clears it.
     */
    public void setListener(RescueListener listener) {
        this.listener = listener;
    }

    /**
     * 派发求救信息
     */
    private void dispatchRescueList(SosSignalList rescueList) {
        // With no listener set, the list is dropped, but polling goes on.
        if (listener != null) {
            listener.onRescueList(rescueList);
        }
    }

    /**
     * 派发救援信息
     */
    private void dispatchRescue(boolean isSelfRescue, String sosCode, String rescueCode, double lat, double lon) {
        if (listener != null) {
            listener.onRescue(isSelfRescue, sosCode, rescueCode, lat, lon);
        }
    }

    /**
     * Lets a bound client reach this instance to call setListener or stopPolling.
     */
    public class SosHelpBinder extends Binder {
        public SosHelpService getService() {
            return SosHelpService.this;
        }
    }

    /**
     * For type 1 rescues onRescue receives isSelfRescue true and an empty rescueCode; otherwise it
     * receives the matched member's sosCode and rescueCode.
     */
    public interface RescueListener {
        void onRescueList(SosSignalList rescueList);

        void onRescue(boolean isSelfRescue, String sosCode, String rescueCode, double lat, double lon);
    }
}
