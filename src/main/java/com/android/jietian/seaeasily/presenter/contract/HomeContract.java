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
     * Receives the results of the many separate home-page requests.
     */
    interface View2 extends Marker2 {

        /**
         * Unlike other contracts, this one declares no matching hideLoading.
         */
        void showLoading();//启动加载界面

        /**
         * The onXError callbacks named with a single letter each belong to a different home
         * request and are told apart only by their names.
         */
        void onCError(String errorMessage);
        /**
         * Pair errors send an extra sc string next to the message, so they are kept apart from the
         * plain errors.
         */
        void onCPairError(String sc, String errorMessage);
        void onBannersLoaded(List<JBanner.Banner> banners);//JBanner.Banner轮播图图片列表
        void onDError(String errorMessage);
        void onBError(String errorMessage);
        void onBPairError(String sc, String errorMessage);
        void onHError(String errorMessage);
        void onIError(String errorMessage);
        void onJError(String errorMessage);
        void onFleetShipsLoaded(List<JFleetShip> jFleetShips);//船队船只集合
        void onNewsLoaded(JNews jNews);//新闻列表
        void onNewsDetailLoaded(JNewsDetail jNewsDetail);//新闻详情
        void onShoreBasesLoaded(List<ShoreBaseBean> shoreBases);//岸基列表
        void onShoreTypesLoaded(List<ShoreBaseTypeBean> shoreBaseTypes);//岸基类别列表
        void onWindDataLoaded(WindData windData);//风 类型结构类
        void onKError(String errorMessage);
        void onFError(String errorMessage);
        void onMError(String errorMessage);

        /**
         * Called with the AIS query result.
         */
        void onAisShipMsg(AisShipMsg aisShipMsg);//AIS反馈结果

        /**
         * 反馈Sos的结果
         */
        void onSubmitSosResult(SubmitSosResult submitSosResult);
        /**
         * 同意Sos的结果
         */
        void onAgreeSosResult(AgreeSosResult agreeSosResult);
        /**
         * 汇报Sos的结果
         */
        void onSosReportResult(SosReportResult sosReportResult);
        /**
         * 取消Sos的结果
         */
        void onCancelSosResult(CancleSosResult cancleSosResult);

        /**
         * 反馈成功接口返回的结果
         */
        void onFeedbackResult(FeedbackNewResult feedbackResult);
        /**
         * 风图标结果
         */
        void onWindContourIcon(WindContourIcon windContourIcon, String fileName);
        /**
         * 首页菜单
         */
        void onHomeMenu(HomeMenuResult homeMenuResult);

        /**
         * Home-page errors in general, kept apart from the lettered per-request errors.
         */
        void onHomeError(String errorMessage);
        void onNError(String errorMessage);
        void onOError(String errorMessage);
        void onPError(String errorMessage);
        void onQError(String errorMessage);
        void onGError(String errorMessage);
        void onLError(String errorMessage);
        /**
         * Pairs with onHomeError in the same way the other pair callbacks pair with plain errors.
         */
        void onHomePairError(String sc, String errorMessage);
        void onEError(String errorMessage);
    }
}
