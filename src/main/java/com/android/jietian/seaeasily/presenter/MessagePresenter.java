/*
 * Fetches a page of messages through MessageApi and hands the message list, or an error string, to
 * the view. While offline it does not call the API and warns through onMessageError only when the
 * shared counter and timestamp in AppConstants allow it. Any attempt made while online resets that
 * counter.
 */
package com.android.jietian.seaeasily.presenter;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.MessageBeanEntity;
import com.android.jietian.seaeasily.http.api.MessageApi;
import com.android.jietian.seaeasily.http.subscriber.UiSubscriber;
import com.android.jietian.seaeasily.presenter.contract.BasePresenter;
import com.android.jietian.seaeasily.presenter.contract.MessageListContract;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;

public class MessagePresenter extends BasePresenter<MessageListContract.View2> {
    private MessageApi api;

    public MessagePresenter(MessageApi api) {
        this.api = api;
    }

    public void loadMessages(String service, String secret, String key, String page, String pageSize, String pushKey) {
        if (!NetworkUtils.isConnected(AppContext.getContext())) {
            long currentTime = System.currentTimeMillis();
            // Example: with the last warning at 10,000 ms and the time now at 50,000 ms, the gap
            // is 40,000 < 60,000, so no warning is shown. At 70,000 ms the gap is 60,000, so with
            // counter below 3 a warning goes out and counter rises by one.
            if (AppConstants.counter < 3 && (currentTime - AppConstants.timestamp) >= 60_000) {
                // 断网时最多提醒 3 次, 每次至少间隔 1 分钟
                view.onMessageError(AppContext.getContext().getString(R.string.net_disconnect));
                AppConstants.timestamp = System.currentTimeMillis();
                AppConstants.counter++;
            }
            return;
        }
        AppConstants.counter = 0;

        request(api.getMessages(service, secret, key, page, pageSize, pushKey), new UiSubscriber("getMessages") {
            @Override
            protected void handleData(Object data) {
                handleResult((HttpResult<MessageBeanEntity>) data);
            }

            @Override
            protected void showError(String error) {
                view.onMessageError(error);
            }

            protected void handleResult(HttpResult<MessageBeanEntity> result) {
                // Code 0 passes result.getResult().getMessages().getData() to the view. Code 90
                // goes to handleTokenExpired from the base presenter. Any other code shows the
                // reason, with null replaced.
                if (result.getError_code() == 0) {
                    view.onMessagesLoaded(result.getResult().getMessages().getData());
                } else if (result.getError_code() == 90) {
                    handleTokenExpired();
                } else {
                    String errorMsg = result.getReason();
                    if (errorMsg == null || errorMsg.isEmpty()) {
                        errorMsg = "";
                    }
                    view.onMessageError(errorMsg);
                }
            }
        });
    }
}
