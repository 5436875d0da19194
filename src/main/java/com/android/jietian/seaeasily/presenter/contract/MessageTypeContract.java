/*
 * Declares the view callbacks for message categories: the MessageType list once loaded, or an
 * error message string when the load fails.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.MessageType;
import com.android.jietian.seaeasily.ui.Marker2;

import java.util.List;

/**
 * Class: MessageTypeContract <br>
 * Description: 消息分类
 */
public interface MessageTypeContract {

    interface View2 extends Marker2 {
        void onMessageTypesLoaded(List<MessageType> messageTypes);
        void onMessageTypeError(String errorMessage);
    }
}
