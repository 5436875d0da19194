/*
 * Robolectric tests that start NaviActivity through NaviScreen, tap its panels and check what
 * follows: preferences, map layers, dialogs, popups, toasts and started intents. Tests that need
 * server data first call NaviScreen.signedInAgainstServer with their own phone number, then poll
 * with StandInSession.await, because those answers arrive asynchronously. The helpers texts and
 * collect gather every TextView's text under a view, and startedBy and startedAfter capture the
 * activity a single touch starts. ConfigPreferences, MapEngine and LocationService are singletons,
 * so their state carries from one NaviScreen.start to the next within a test, and the restart
 * tests depend on that.
 */
package com.android.jietian.seaeasily.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.jietian.seaeasily.View.NaviShowView;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.http.AppUpdateManager;
import com.android.jietian.seaeasily.http.AppUpdateManagerTest;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.LocationService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zallavia.android.ehh.fishery.R;

/** The main chart screen's voice list, setting panel, share, news, "my" page, logout, exit and menu pages. */
@RunWith(RobolectricTestRunner.class)
public class NaviActivityPanelsTest extends NaviScreenTestBase {

    /** Every text shown under the view. */
    private static List<String> texts(View root) {
        // The list comes out in pre-order: a view's own text comes before its children's, and the
        // children follow in index order, so get(0) is the first text in the layout.
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * A view that is neither a TextView nor a ViewGroup adds nothing, and a TextView that is also
     * a ViewGroup would add its text and then its children's.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The activity the touch starts, past whatever the start-up opened. */
    private static Intent startedBy(Activity activity, Runnable touch) {
        // Each getNextStartedActivity call removes one intent from the shadow's queue, so this
        // empty loop drains everything start-up queued; without it the touch's intent would sit
        // behind older ones.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the start-up opened
        }
        touch.run();
        // The intent read here is the first one queued after the touch, and the assertion fails if
        // the touch started nothing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private static Class<?> startedAfter(Activity activity, Runnable touch) {
        // Reduces the captured intent to the activity class it targets, so callers compare classes
        // instead of component names.
        return shadowOf(startedBy(activity, touch)).getIntentClass();
    }

    @Test
    public void pushedVoiceWarningIsShownAndListed() throws Exception {
        NaviActivity activity = NaviScreen.start();
        TextView tip = activity.findViewById(R.id.tip_tv);

        // The action string and the "voice_content" extra must match what the activity's receiver
        // listens for; the tip text is set asynchronously, so the next line polls for up to 5000
        // ms.
        activity.sendBroadcast(new Intent("com.android.jietian.seachart.push_voice_message")
                .putExtra("voice_content", "前方三海里有拖网作业"));

        assertTrue(StandInSession.await(() -> "前方三海里有拖网作业".equals(tip.getText().toString()), 5000));
        tip.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the popup's rows fill their text on its first layout
        // The latest popup window in the application is the one this tap opened, since nothing
        // else shows a popup in this test.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The message must be one of the texts anywhere in the popup's content, which covers it
        // sitting inside any row.
        assertTrue(texts(popup.getContentView()).contains("前方三海里有拖网作业"));
    }

    @Test
    public void settingPanelSwitchesChangeTheirLayerAndSetting() {
        NaviActivity activity = NaviScreen.start();
        ConfigPreferences prefs = ConfigPreferences.getInstance(activity);
        // The starting values are read first because settings persist between runs, so the test
        // checks for a flip rather than a fixed value.
        boolean fishArea = MapEngine.getInstance().getPrimaryLib().GetIfShowFishArea();
        boolean drag = prefs.getBoolean2("nav_show_drag");

        activity.findViewById(R.id.rl_setting).performClick();
        View panel = activity.findViewById(R.id.nsv_setting);
        panel.findViewById(R.id.ll_navi_show_fish_area).performClick(); // 100102
        panel.findViewById(R.id.ll_navi_show_drag_point).performClick(); // 100109

        // The fish-area switch must change both the map engine's live layer and the stored
        // "is_show_fish_area" value, while the drag switch is checked only in its stored setting.
        assertEquals(!fishArea, MapEngine.getInstance().getPrimaryLib().GetIfShowFishArea());
        assertEquals(!fishArea, prefs.getBoolean2("is_show_fish_area"));
        assertEquals(!drag, prefs.getBoolean2("nav_show_drag"));
    }

    @Test
    public void distancesAndAlarmLevelSetInTheSettingPanelAreKeptOnTheNextStart() {
        NaviActivity activity = NaviScreen.start();
        activity.findViewById(R.id.rl_setting).performClick();
        ((EditText) activity.findViewById(R.id.et_navi_show_obstruction)).setText("2");
        // the CPA typed key by key: its leading 0 stays
        EditText cpa = activity.findViewById(R.id.et_navi_show_cpa);
        // The field is cleared first so that appending "0", "." and "5" builds exactly "0.5", each
        // key passing through whatever input handling the field has.
        cpa.setText("");
        for (String key : new String[] {"0", ".", "5"}) {
            cpa.append(key);
        }
        assertEquals("0.5", cpa.getText().toString());
        NaviShowView panel = activity.findViewById(R.id.nsv_setting);
        // Tapping the high level gives alarm type 3, and that value is kept for comparison with
        // the restarted screen.
        panel.findViewById(R.id.tv_navi_show_alaram_high).performClick();
        int levelAfterTap = panel.getAlarmType();
        assertEquals(3, levelAfterTap); // high, as saved

        // A second start builds a fresh activity that reads back what the first one saved.
        NaviActivity next = NaviScreen.start();

        // The typed "2" comes back as "2.0" in the field and in the "obstacle_dis" setting alike.
        assertEquals("2.0", ((TextView) next.findViewById(R.id.et_navi_show_obstruction)).getText().toString());
        assertEquals("2.0", ConfigPreferences.getInstance(next).getString2("obstacle_dis")); // the warnings' distance
        assertEquals("0.5", ((TextView) next.findViewById(R.id.et_navi_show_cpa)).getText().toString());
        // the alarm level handed to the outlier check is the same after the tap and on the next start
        assertEquals(levelAfterTap, ((NaviShowView) next.findViewById(R.id.nsv_setting)).getAlarmType());
    }

    @Test
    public void shareFromTheMyPageStartsTheSystemChooser() {
        NaviActivity activity = NaviScreen.start();
        activity.findViewById(R.id.ll_my).performClick();
        // The invite row opens the share board as an alert dialog, and item 5 is the sixth entry,
        // "更多".
        activity.findViewById(R.id.mv_my).findViewById(R.id.ll_my_invite).performClick();

        // The share board lists four platforms, "复制链接" and "更多"; "更多" hands over to the system.
        Intent chooser = startedBy(activity, () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5));

        // The chooser carries the real ACTION_SEND intent under EXTRA_INTENT, and the shared text
        // must end with the share page's name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("share.html"));
    }

    @Test
    public void newsFromTheServerIsShownOnTheQueryPage() throws Exception {
        NaviScreen.signedInAgainstServer("13800000401");
        NaviActivity activity = NaviScreen.start();

        activity.findViewById(R.id.ll_query_n).performClick();

        View query = activity.findViewById(R.id.qv_query);
        assertEquals(View.VISIBLE, query.getVisibility());
        ViewGroup news = query.findViewById(R.id.ll_news_holder_n);
        // The holder fills asynchronously, so the test waits up to 8000 ms for exactly five
        // children before checking a headline among their texts.
        assertTrue(StandInSession.await(() -> news.getChildCount() == 5, 8000)); // one page of five
        assertTrue(texts(news).contains("东海伏季休渔开始"));

        // The detail panel becomes visible only after its own server answer, so its visibility is
        // polled as well.
        news.getChildAt(0).performClick(); // the item's detail comes from the server too
        View detail = activity.findViewById(R.id.news_detail);
        assertTrue(StandInSession.await(() -> detail.getVisibility() == View.VISIBLE, 8000));
    }

    @Test
    public void seaWeatherOnTheQueryPageOpensItsPage() throws Exception {
        NaviScreen.signedInAgainstServer("13800000406");
        NaviActivity activity = NaviScreen.start();
        activity.findViewById(R.id.ll_query_n).performClick();
        View html = activity.findViewById(R.id.hv_html);

        // the page's entries come from the server: tapped until they are there
        assertTrue(StandInSession.await(() -> {
            // Each poll taps again, so a tap that lands before the entries have loaded is simply
            // retried until the page opens.
            activity.findViewById(R.id.ll_new_weather).performClick();
            return html.getVisibility() == View.VISIBLE;
        }, 8000));
        assertEquals("海况气象", ((TextView) html.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void queryPageEntriesComeFromTheCacheWithoutNetwork() throws Exception {
        NaviScreen.signedInAgainstServer("13800000407");
        // The online run opens the weather entry once so its entries are fetched from the server
        // before the network goes away.
        NaviActivity online = NaviScreen.start();
        online.findViewById(R.id.ll_query_n).performClick();
        assertTrue(StandInSession.await(() -> {
            online.findViewById(R.id.ll_new_weather).performClick();
            return online.findViewById(R.id.hv_html).getVisibility() == View.VISIBLE;
        }, 8000));
        // With no active network info, the next start sees no connection.
        shadowOf((ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        NaviActivity offline = NaviScreen.start();
        offline.findViewById(R.id.ll_query_n).performClick();
        // A single tap without polling: the entries must already be available from what the online
        // run stored, or the page stays hidden.
        offline.findViewById(R.id.ll_new_weather).performClick();

        assertEquals(View.VISIBLE, offline.findViewById(R.id.hv_html).getVisibility());
    }

    @Test
    public void feedbackFromTheMyPageReachesTheServer() throws Exception {
        NaviScreen.signedInAgainstServer("13800000404");
        NaviActivity activity = NaviScreen.start();
        // The fix is given before the feedback form opens, and the current location is polled
        // until it is non-null, so the submit has a position to use.
        NaviScreen.gpsFixAt(30.0, 122.2); // the feedback is placed at the own position
        assertTrue(StandInSession.await(() -> LocationService.getInstance().getCurrentLocation() != null, 5000));
        activity.findViewById(R.id.ll_my).performClick();
        activity.findViewById(R.id.mv_my).findViewById(R.id.ll_my_feedback).performClick();
        View feedback = activity.findViewById(R.id.fv_feedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());

        ListView types = feedback.findViewById(R.id.lv_list);
        // The view argument is null and the position is 0, which picks the first feedback type.
        types.performItemClick(null, 0, 0);
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("碍航物提醒太晚");
        feedback.findViewById(R.id.tv_feedback_submit).performClick();

        // Success shows in two ways: the panel becomes GONE once the server answers, and the
        // "反馈成功" toast appears.
        assertTrue(StandInSession.await(() -> feedback.getVisibility() == View.GONE, 8000));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myPageRowsAndLogoutButtonsShowTheirWordsAndTakeATap() {
        NaviActivity activity = NaviScreen.start();
        activity.findViewById(R.id.ll_my).performClick();
        // Idling lets the my page lay out, so the rows have real sizes for the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        View my = activity.findViewById(R.id.mv_my);
        for (int row : new int[] {R.id.ll_my_collection, R.id.ll_my_message, R.id.ll_sea_map, R.id.ll_my_feedback,
                R.id.ll_my_update, R.id.ll_my_invite, R.id.ll_my_operator, R.id.ll_my_protocol, R.id.ll_my_logout}) {
            View shown = my.findViewById(row);
            // Each row must be laid out with a non-zero size, and its first text in pre-order must
            // be non-empty.
            assertTrue(shown.getWidth() > 0 && shown.getHeight() > 0);
            assertFalse(texts(shown).get(0).isEmpty());
        }

        View logout = my.findViewById(R.id.ll_my_logout);
        logout.requestRectangleOnScreen(new Rect(0, 0, logout.getWidth(), logout.getHeight()), true); // scrolled to
        Finger.tap(logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's buttons are read only after the main looper has idled, so its content is in
        // place.
        shadowOf(Looper.getMainLooper()).idle();
        TextView cancel = dialog.findViewById(R.id.bt_cancel);
        assertEquals("取消", cancel.getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.bt_my)).getText().toString());
        Finger.tap(cancel);
        // Cancel only dismisses the dialog; the activity keeps running.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() throws Exception {
        NaviScreen.signedInAgainstServer("13800000402");
        NaviActivity activity = NaviScreen.start();
        activity.findViewById(R.id.ll_my).performClick();
        activity.findViewById(R.id.mv_my).findViewById(R.id.ll_my_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The logout dialog shares its layout ids (tv_content, bt_my, bt_cancel) with the exit
        // dialog in backAsksBeforeLeavingTheApp.
        assertEquals("确定要退出登录?", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        dialog.findViewById(R.id.bt_my).performClick();

        // Logout finishes asynchronously, so the test waits for the activity to be finishing
        // before checking the session.
        assertTrue(StandInSession.await(activity::isFinishing, 8000));
        // After logout, getString2 returns null for "token" rather than an empty string.
        assertNull(ConfigPreferences.getInstance(activity).getString2("token"));
        Intent next;
        Class<?> last = null;
        // The loop keeps only the class of the last queued intent, so intents queued at start-up
        // are passed over; the last one must be the login screen.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            last = shadowOf(next).getIntentClass();
        }
        assertEquals(NewPasswordLoginActivity.class, last);
    }

    @Test
    public void updateFromTheMyPageIsDownloadedAndOfferedForInstall() throws Exception {
        NaviScreen.signedInAgainstServer("13800000405");
        // The update manager's state is reset at the start and again at the end of this test,
        // because its state would otherwise reach other tests.
        AppUpdateManagerTest.freshUpdates();
        // this install is older than the version the server holds
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        // this user has allowed the app to install packages
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // Version code 0 and the install permission are set before the screen starts, so the
        // update check sees an older install that is allowed to install packages.
        NaviActivity activity = NaviScreen.start();
        activity.findViewById(R.id.ll_my).performClick();
        activity.findViewById(R.id.mv_my).findViewById(R.id.ll_my_update).performClick();
        // The latest dialog may be some other one at first, so the wait also requires that it
        // contains tv_tip_update.
        assertTrue(StandInSession.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_update) != null, 8000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_update).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).performClick(); // "继续下载" on mobile data

        // A one-element array lets the lambda store the intent it polled, since a lambda may only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        // Each poll consumes one started intent, so intents that are not ACTION_VIEW are dropped
        // until the install intent appears.
        assertTrue(StandInSession.await(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()), 8000));
        // The install intent's type is the standard MIME type for an Android package.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // the whole offered package was saved
        assertTrue(AppUpdateManager.getInstance().isNewApkDownloaded());
        AppUpdateManagerTest.freshUpdates();
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        NaviActivity activity = NaviScreen.start();

        // onKeyDown returning true means the back key was consumed, and a confirmation dialog is
        // shown instead of leaving.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定要退出e航海渔业版?", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling the exit dialog must leave the activity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        NaviScreen.signedInAgainstServer("13800000403");
        NaviActivity activity = NaviScreen.start();
        // The my view is looked up before its page is opened, because findViewById finds it
        // whether or not it is visible.
        View my = activity.findViewById(R.id.mv_my);

        assertEquals(SeaMapManagerActivity.class, startedAfter(activity,
                () -> activity.findViewById(R.id.ll_update).performClick()));
        activity.findViewById(R.id.ll_my).performClick();
        assertEquals(AboutActivity.class, startedAfter(activity,
                () -> my.findViewById(R.id.ll_sea_map).performClick()));

        // Nearby: the in-chart search's nearby tab lists the server's facilities; one tapped opens its page.
        activity.findViewById(R.id.ll_left_search).performClick();
        View search = activity.findViewById(R.id.search_sv);
        search.findViewById(R.id.tv_nearby).performClick();
        RecyclerView hotSpots = search.findViewById(R.id.rv_hotspot_nearby);
        // The nearby tab's list fills asynchronously, so the adapter is polled until it has at
        // least one item.
        assertTrue(StandInSession.await(() -> hotSpots.getAdapter().getItemCount() > 0, 8000));
        // RecyclerView makes its rows only during layout, so it is measured at exactly 1080 px
        // wide and at most 1920 px tall, then laid out to its measured height; only then can
        // findViewHolderForAdapterPosition(0) return a row.
        hotSpots.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        hotSpots.layout(0, 0, 1080, hotSpots.getMeasuredHeight()); // the rows exist after a layout
        assertEquals(NearbyActivity.class, startedAfter(activity,
                () -> hotSpots.findViewHolderForAdapterPosition(0).itemView.performClick()));
    }

    @Test
    public void nearbyFromTheSearchScreenOpensTheNearbyTabOnTheOneMainScreen() throws Exception {
        NaviScreen.signedInAgainstServer("13800000406");
        // NaviScreen.setUp returns the controller instead of the activity, so the test can drive
        // the same instance through pause, new intent and resume.
        ActivityController<NaviActivity> main = NaviScreen.setUp();
        shadowOf(Looper.getMainLooper()).idle();
        // The search screen is built on its own, and its nearby tap queues an intent aimed back at
        // the main screen.
        SearchKeyActivity search = Robolectric.buildActivity(SearchKeyActivity.class).setup().get();
        search.findViewById(R.id.tv_query_near).performClick();
        Intent back = shadowOf(search).getNextStartedActivity();

        // the system brings the one main screen to front with the intent instead of building a second
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // Pause, newIntent and resume reproduce how the system hands a single-task activity its
        // new intent; after this, the search panel must be visible and its nearby list filled from
        // the server.
        main.pause().newIntent(back).resume();
        View searchPanel = main.get().findViewById(R.id.search_sv);
        RecyclerView hotSpots = searchPanel.findViewById(R.id.rv_hotspot_nearby);
        assertEquals(View.VISIBLE, searchPanel.getVisibility());
        assertTrue(StandInSession.await(() -> hotSpots.getAdapter().getItemCount() > 0, 8000));
    }
}
