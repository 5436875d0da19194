/*
 * Declares the view callbacks for sending feedback: a FeedbackNewResult on success, or an error
 * message string otherwise.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.FeedbackNewResult;
import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: FeedbackContract <br>
 * Description: 反馈
 */
public interface FeedbackContract {

    interface View2 extends Marker2 {
        void onItemClick2(String errorMessage);
        void onFeedbackSuccess(FeedbackNewResult feedbackResult);
    }
}
