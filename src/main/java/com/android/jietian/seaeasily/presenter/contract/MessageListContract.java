/*
 * Declares the view callbacks for the message list: the MessageBean list on success, or an error
 * message string on failure.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.MessageBean;
import com.android.jietian.seaeasily.ui.Marker2;

import java.util.List;

/**
 * Class: MessageListContract <br>
 * Description: 获取消息列表
 */
public interface MessageListContract {

    interface View2 extends Marker2 {
        void onMessagesLoaded(List<MessageBean> messageBeans);
        void onMessageError(String errorMessage);
    }
}
