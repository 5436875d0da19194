/*
 * Declares the single view interface through which the home screen receives the results of its
 * requests: loading state, banners, fleet ships, news, shore bases, wind data, AIS messages, the
 * four SOS actions, feedback and the menu. Most requests have a success callback carrying a bean
 * or list and a separate error callback carrying a string, so each failure can be shown next to
 * the feature it belongs to.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.bean.FeedbackNewResult;
import com.android.jietian.seaeasily.bean.HomeMenuResult;
import com.android.jietian.seaeasily.bean.JBanner;
import com.android.jietian.seaeasily.bean.JFleetShip;
import com.android.jietian.seaeasily.bean.JNews;
import com.android.jietian.seaeasily.bean.JNewsDetail;
import com.android.jietian.seaeasily.bean.ShoreBaseBean;
import com.android.jietian.seaeasily.bean.ShoreBaseTypeBean;
import com.android.jietian.seaeasily.bean.WindContourIcon;
import com.android.jietian.seaeasily.bean.WindData;
import com.android.jietian.seaeasily.ui.Marker2;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.AgreeSosResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.CancleSosResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SosReportResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SubmitSosResult;

import java.util.List;

/**
 * Class: HomeContract <br>
 * Description: 首页各个项目请求结果的接收者
 */
public interface HomeContract {

    /**
     * Extends Marker2, so it can serve as the view type T of a BasePresenter.
     */
    interface View2 extends Marker2 {

        void showLoading();//启动加载界面

        /**
         * A general load error, kept apart from the request-specific error callbacks that follow.
         */
        void onLoadError(String errorMessage);
        /**
         * The send-message callbacks carry the message code next to the text, so the caller can
         * tell which message they belong to.
         */
        void onSendMessageError(String messageCode, String errorMessage);
        /**
         * Success counterpart of onSendMessageError, carrying the same message code next to the
         * text.
         */
        void onSendMessageSuccess(String messageCode, String message);
        /**
         * Receives the list of nested JBanner.Banner items rather than a JBanner object.
         */
        void onBannersLoaded(List<JBanner.Banner> banners);//JBanner.Banner轮播图图片列表
        void onBannersError(String errorMessage);
        void onFleetShipsLoaded(List<JFleetShip> jFleetShips);//船队船只集合
        void onFleetShipsError(String errorMessage);
        /**
         * Reports the outcome of saving a fleet ship as a plain message string rather than as a
         * bean.
         */
        void onSaveFleetShipSuccess(String message);
        void onSaveFleetShipError(String errorMessage);
        /**
         * The news list arrives as one JNews object and a single item as JNewsDetail, and each has
         * its own error callback.
         */
        void onNewsLoaded(JNews jNews);//新闻列表
        void onNewsError(String errorMessage);
        void onNewsDetailLoaded(JNewsDetail jNewsDetail);//新闻详情
        void onNewsDetailError(String errorMessage);
        /**
         * Shore bases and their types load through separate calls, each with its own success and
         * error pair.
         */
        void onShoreBasesLoaded(List<ShoreBaseBean> shoreBases);//岸基列表
        void onShoreBasesError(String errorMessage);
        void onShoreTypesLoaded(List<ShoreBaseTypeBean> shoreBaseTypes);//岸基类别列表
        void onShoreTypesError(String errorMessage);
        void onWindDataLoaded(WindData windData);//风 类型结构类
        /**
         * An error channel with no matching success callback in this interface.
         */
        void onExitError(String errorMessage);

        void onAisShipMsg(AisShipMsg aisShipMsg);//AIS反馈结果

        /**
         * 反馈Sos的结果
         */
        void onSubmitSosResult(SubmitSosResult submitSosResult);
        /**
         * Each SOS action has its own error callback next to its result, so one failure is never
         * reported as another.
         */
        void onSubmitSosError(String errorMessage);
        /**
         * 同意Sos的结果
         */
        void onAgreeSosResult(AgreeSosResult agreeSosResult);
        void onAgreeSosError(String errorMessage);
        /**
         * 汇报Sos的结果
         */
        void onSosReportResult(SosReportResult sosReportResult);
        void onReportSosError(String errorMessage);
        /**
         * 取消Sos的结果
         */
        void onCancelSosResult(CancleSosResult cancleSosResult);
        void onCancelSosError(String errorMessage);

        /**
         * 反馈成功接口返回的结果
         */
        void onFeedbackResult(FeedbackNewResult feedbackResult);
        /**
         * Error counterpart of onFeedbackResult.
         */
        void onFeedbackError(String errorMessage);
        /**
         * 风图标结果
         */
        void onWindContourIcon(WindContourIcon windContourIcon, String fileName);
        /**
         * 首页菜单
         */
        void onHomeMenu(HomeMenuResult homeMenuResult);
        /**
         * Error counterpart of onHomeMenu. onWindContourIcon has no error callback of its own
         * here; its errors go to onHomePairError.
         */
        void onHomeMenuError(String errorMessage);

        /**
         * Errors of the AIS ship query.
         */
        void onHomeError(String errorMessage);
        /**
         * Errors of the wind contour request; type is the contour type that was asked for.
         */
        void onHomePairError(String errorMessage, String type);
    }
}
