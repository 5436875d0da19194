/*
 * Declares view callbacks for cancelling and submitting an SOS. Each has its own result bean,
 * alongside a general error string, a failure string, and two pair callbacks that carry an sc
 * string next to the message.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.ui.Marker2;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.CancleSosResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SubmitSosResult;

/**
 * Class: SosCancelSubmitContract <br>
 * Description: 取消Sos、提交Sos
 */
public interface SosCancelSubmitContract {

    interface View2 extends Marker2 {
        void onCancelSosSuccess(CancleSosResult properties);
        void onSubmitSosSuccess(SubmitSosResult properties);
        void onItemClick2(String errorMessage);
        void onSosPairError(String sc, String errorMessage);
        void onSosFailure(String errorMessage);
        void onSosPairFailure(String sc, String errorMessage);
    }
}
