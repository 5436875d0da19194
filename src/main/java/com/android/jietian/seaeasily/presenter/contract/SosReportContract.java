/*
 * Declares the view callbacks for reporting an SOS: the SosReportResult on success, or an error
 * message string otherwise.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.ui.Marker2;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SosReportResult;

/**
 * Class: SosReportContract <br>
 * Description: 汇报险情,紧急部署sos中
 */
public interface SosReportContract {

    interface View2 extends Marker2 {
        void onSosReportSuccess(SosReportResult properties);
        void onItemClick2(String errorMessage);
    }
}
