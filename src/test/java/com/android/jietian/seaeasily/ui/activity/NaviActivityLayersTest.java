/*
 * Exercises the main chart screen's overlays and tools under Robolectric: the server's wind layer,
 * the fishing map and its modes, the left-side tools, port search and stored marks, and area
 * borders. Tests start the screen through NaviScreen, click views or send touches, and then check
 * the chart library's user layers and scale, preferences, dialogs, toasts, or the drawing recorded
 * on a canvas. Some tests first fill local data by running PortDataService or VoiceBaseDataService
 * directly, or by writing borders and points through DAOs, because the screen reads that data when
 * it starts or when a panel opens. Two private helpers write one border kind with its border and
 * count the border marks in a drawing.
 */
package com.android.jietian.seaeasily.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import com.android.jietian.seaeasily.View.SearchView;
import com.android.jietian.seaeasily.View.StateTextView;
import com.android.jietian.seaeasily.fishing.BottomFragmentPagerAdapter;
import com.android.jietian.seaeasily.fishing.BottomPlotFragment;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.database.BorderDao;
import com.android.jietian.seaeasily.http.request.vo.JAreaBorder;
import com.android.jietian.seaeasily.http.request.vo.JAreaBorderName;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.service.PortDataService;
import com.android.jietian.seaeasily.service.VoiceBaseDataService;
import com.android.jietian.seaeasily.util.FileUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.androidplot.xy.XYPlot;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.voicemodule.VoiceProcessor;

import mellerio.skia.M_POINT;
import mellerio.skia.YimaLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zallavia.android.ehh.fishery.R;

/** The main chart screen's wind layer, fishing map and tools, driven from their controls. */
@RunWith(RobolectricTestRunner.class)
public class NaviActivityLayersTest extends NaviScreenTestBase {

    @Test
    public void windLayerLoadsFromTheServerAndStepsThroughTime() throws Exception {
        NaviScreen.signedInAgainstServer("13800000301");
        NaviActivity activity = NaviScreen.start();
        YimaLib lib = MapEngine.getInstance().getPrimaryLib();
        TextView time = activity.findViewById(R.id.wind_datetime_tv);
        int layer = lib.tmGetLayerCount(); // each contour drawn goes into a new user layer

        activity.findViewById(R.id.hydrology_layer_tv).performClick();

        // Waits until exactly one new layer exists and it holds one object, the first contour.
        assertTrue(StandInSession.await(() -> lib.tmGetLayerCount() == layer + 1
                && lib.tmGetLayerObjectCount(layer) == 1, 10000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.time_switch_ll).getVisibility());
        String first = time.getText().toString();
        // Either forecast time may load first, so both are accepted.
        assertTrue(first, first.equals("05月01日 08:00") || first.equals("05月02日 08:00"));

        // A step loads the other of the two forecast times and draws its contour in place of the first.
        activity.findViewById(R.id.left_switch_img).performClick();
        // The step shows the other time; its contour goes into the next layer and the first layer
        // is emptied.
        assertEquals(first.startsWith("05月01日") ? "05月02日 08:00" : "05月01日 08:00", time.getText().toString());
        assertTrue(StandInSession.await(() -> lib.tmGetLayerCount() == layer + 2
                && lib.tmGetLayerObjectCount(layer + 1) == 1, 10000));
        assertEquals(0, lib.tmGetLayerObjectCount(layer));

        // Turning the layer off clears it and hides the time steps.
        activity.findViewById(R.id.hydrology_layer_tv).performClick();
        assertEquals(0, lib.tmGetLayerObjectCount(layer + 1));
        assertEquals(View.GONE, activity.findViewById(R.id.time_switch_ll).getVisibility());
    }

    @Test
    public void fishingModeShowsItsMapCurveModeAndNumberDialog() throws Exception {
        // the fishing grounds' outlines, as the base data service keeps them after sign-in
        NaviScreen.signedInAgainstServer("13800000801");
        // The service is run directly because Robolectric does not start it; the test waits until
        // it has written fishings.json to the data directory.
        Robolectric.buildService(VoiceBaseDataService.class).create().startCommand(0, 1);
        assertTrue(StandInSession.await(() -> new File(FileUtils.getDataDir() + "fishings.json").exists(), 8000));
        NaviActivity activity = NaviScreen.start();
        assertNull(ShadowDialog.getLatestDialog()); // the fishing map loads when its panel opens

        activity.findViewById(R.id.ll_fishing_mode).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_fishing).getVisibility());
        // a tap inside the Zhoushan ground opens its forecast table
        MapView map = activity.findViewById(R.id.mv_fishing_map);
        // Converts 30.0N 123.0E to a screen pixel through the map's projection; a lone ACTION_UP
        // at that pixel opens the ground's dialog, as the next assertion shows.
        Point inside = map.getMap().getProjection().toScreenLocation(new LatLng(30.0, 123.0));
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, inside.x, inside.y, 0));
        assertEquals("舟山渔场(未来7天)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name_tv)).getText().toString());
        // Dismissed so the next getLatestDialog call sees only dialogs opened later.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(View.GONE, activity.findViewById(R.id.timeline_ll).getVisibility());
        // The forecast (the sample data the map reads) is shown with its source and time.
        assertEquals("示例数据", ((TextView) activity.findViewById(R.id.copy_right_tv)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.update_time_tv)).getText().toString().startsWith("更新:"));

        activity.findViewById(R.id.specialty_rb).performClick();
        // Idles so the fragment transaction for the bottom panel commits before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.timeline_ll).isShown());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("FishingBottomFragment"));
        // In this mode the ground's tap opens its curve panel; its close button, a picture a finger can hit, folds the curves away.
        t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, inside.x, inside.y, 0));
        View curves = activity.findViewById(R.id.bottom_viewpager);
        assertTrue(StandInSession.await(() -> ((TextView) activity.findViewById(R.id.day_time_tv)).getText().length() > 0, 8000));
        // the visibility tab draws the day's visibility rows (12 km first)
        activity.findViewById(R.id.vis_rb).performClick();
        // Reads the first page's plot; the first point of its first series must be the 12 km
        // visibility row.
        BottomPlotFragment page = ((BottomFragmentPagerAdapter) ((ViewPager) curves).getAdapter()).getItem(0);
        XYPlot plot = page.getView().findViewById(R.id.plot_view);
        assertEquals(12f, plot.getSeriesSet().iterator().next().getY(0).floatValue(), 0f);
        View close = activity.findViewById(R.id.close_img);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        // Tapping through the decor view sends the touch down the view tree at the image's window
        // position, so it fails if another view covers the image, which performClick would not
        // catch.
        NaviScreen.tap(activity.getWindow().getDecorView(), at[0] + close.getWidth() / 2f, at[1] + close.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, curves.getVisibility());
        // The time axis button slides the axis away and back; it shows again on the way back.
        View axis = activity.findViewById(R.id.time_axis_rl);
        activity.findViewById(R.id.timeline_btn).performClick();
        // The axis slides away over an animation, so looper time is moved 1 s before GONE is
        // checked; showing it again takes effect at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, axis.getVisibility());
        activity.findViewById(R.id.timeline_btn).performClick();
        assertEquals(View.VISIBLE, axis.getVisibility());

        activity.findViewById(R.id.simple_rb).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.timeline_ll).getVisibility());

        activity.findViewById(R.id.ll_left_fisheries).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with empty fields only shows the toast; with both fields filled, the dialog
        // closes and the fish info panel appears.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入渔区编号", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.fishing_number1_et)).setText("a");
        ((EditText) dialog.findViewById(R.id.fishing_number2_et)).setText("12");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fish_info).getVisibility());
    }

    @Test
    public void toolsChangeWhatTheyControl() {
        NaviActivity activity = NaviScreen.start();
        ConfigPreferences prefs = ConfigPreferences.getInstance(activity);

        // Distance measuring: on, then off again.
        TextView distance = activity.findViewById(R.id.tv_left_distance);
        // The label's text colour is the on/off sign: it must change when measuring starts and
        // return to this value when it stops.
        int idle = distance.getCurrentTextColor();
        activity.findViewById(R.id.ll_left_distance).performClick();
        assertNotEquals(idle, distance.getCurrentTextColor());
        activity.findViewById(R.id.ll_left_distance).performClick();
        assertEquals(idle, distance.getCurrentTextColor());

        // Work mode: each choice and button shows its word on a tappable area; double drag left, confirmed.
        activity.findViewById(R.id.ll_work_mode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        // The dialog is measured 1000 px wide and laid out, so a choice area that collapsed to
        // zero size fails the check below.
        window.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, 1000, window.getMeasuredHeight());
        int[] words = {R.id.tv_single_drag, R.id.tv_double_l, R.id.tv_double_r, R.id.tv_cancel, R.id.tv_ok};
        int[] areas = {R.id.l_single_drag, R.id.l_double_l, R.id.l_double_r, R.id.tv_cancel, R.id.tv_ok};
        // words and areas are paired by index; the last two entries are the same buttons, which
        // carry their own text.
        for (int i = 0; i < words.length; i++) {
            assertFalse(((TextView) dialog.findViewById(words[i])).getText().toString().isEmpty());
            assertTrue(dialog.findViewById(areas[i]).getWidth() > 0 && dialog.findViewById(areas[i]).getHeight() > 0);
        }
        dialog.findViewById(R.id.l_double_l).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        // Double drag left is stored as 2 under work_mode, and the screen shows its name and the
        // end-work button.
        assertEquals(2, prefs.getInt2("work_mode"));
        assertEquals("双拖左", ((TextView) activity.findViewById(R.id.tv_work_mode)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.end_work).getVisibility());

        // Detection and net alarm are stored; obstacle voice flips its label.
        activity.findViewById(R.id.ll_left_avoid).performClick();
        assertTrue(prefs.getBoolean2("is_show_detection"));
        // The alarm's starting value is read first, so the check only needs the click to flip it.
        boolean alarm = prefs.getBoolean2("is_show_alarm");
        activity.findViewById(R.id.ll_left_net).performClick();
        assertEquals(!alarm, prefs.getBoolean2("is_show_alarm"));
        TextView drag = activity.findViewById(R.id.tv_left_drag);
        int dragOn = drag.getCurrentTextColor();
        activity.findViewById(R.id.ll_left_drag).performClick();
        assertNotEquals(dragOn, drag.getCurrentTextColor());

        // Mute asks first; unmute is immediate.
        VoiceProcessor voice = VoiceProcessor.getDefaultInstance();
        assertFalse(voice.isMuted());
        activity.findViewById(R.id.voice_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(voice.isMuted());
        activity.findViewById(R.id.voice_img).performClick();
        assertFalse(voice.isMuted());
    }

    @Test
    public void portSearchAndStoredMarksAreShownOnTheChart() throws Exception {
        // Runs the port data service synchronously so the port list is filled before the screen
        // opens.
        Robolectric.buildIntentService(PortDataService.class).create().handleIntent();
        NaviActivity activity = NaviScreen.start();
        YimaLib lib = MapEngine.getInstance().getPrimaryLib();

        activity.findViewById(R.id.ll_left_search).performClick();
        SearchView search = activity.findViewById(R.id.search_sv);
        search.findViewById(R.id.tv_search_port).performClick();
        ((EditText) search.findViewById(R.id.et_search_ship)).setText("沈家门");
        search.findViewById(R.id.tv_search_search).performClick();
        // Searching a port sets the scale to 10000 and centres the chart on 122.302E 29.945N.
        assertEquals(10000f, lib.GetCurrentScale(), 0.1f);
        M_POINT centre = lib.getGeoPoFromScrnPo(activity.findViewById(R.id.seaChartView).getWidth() / 2,
                activity.findViewById(R.id.seaChartView).getHeight() / 2);
        assertEquals(122.302, centre.x / 1e7, 0.01);
        assertEquals(29.945, centre.y / 1e7, 0.01);

        SearchPoint mark = new SearchPoint();
        mark.setName("网位一");
        mark.setLat(30.05);
        mark.setLon(122.25);
        // The mark is saved as collected; turning the tag button on must move the chart centre
        // onto it, which the test polls for up to 5 s.
        mark.setCollection(1);
        SearchPointDao.getInstance(activity).save(mark);
        StateTextView tag = activity.findViewById(R.id.tag_tv);
        tag.performClick();
        assertTrue(tag.isChecked());
        assertTrue(StandInSession.await(() -> {
            M_POINT c = lib.getGeoPoFromScrnPo(activity.findViewById(R.id.seaChartView).getWidth() / 2,
                    activity.findViewById(R.id.seaChartView).getHeight() / 2);
            return Math.abs(c.x / 1e7 - 122.25) < 0.01 && Math.abs(c.y / 1e7 - 30.05) < 0.01;
        }, 5000));
    }

    @Test
    public void bordersOfShownKindsAreDrawnUntilSettingsHideBorders() {
        saveBorder(1, 1, "中日暂定措施水域");
        // display 0 is the kind switched off in the border list, so only kind 1's mark should be
        // drawn.
        saveBorder(2, 0, "隐藏种类的边界"); // a kind switched off in the border list
        ActivityController<NaviActivity> screen = NaviScreen.setUp();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, borderMarksDrawn(screen.get())); // the shown kind's border point only

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The border button is pressed on the settings screen; pause and resume then make the
        // chart screen read the setting again.
        setting.btnBorder.performClick();
        screen.pause().resume();
        assertEquals(0, borderMarksDrawn(screen.get()));
    }

    /**
     * The type and the border share the kind number as id and type string, so each border belongs
     * to its own kind.
     */
    private static void saveBorder(int kind, int display, String name) {
        JAreaBorderName type = new JAreaBorderName();
        type.setValue(kind);
        type.setContent("种类" + kind);
        type.setDisplay(display);
        BorderDao.getInstance().saveBorderType(type);
        JAreaBorder border = new JAreaBorder();
        border.setId(kind);
        border.setType("" + kind);
        border.setPoiType(1);
        border.setName(name);
        // Two points written as colon-joined pairs separated by a semicolon.
        border.setArea("124.75:30.6667;125.8333:29.6833");
        BorderDao.getInstance().saveBorder(border);
    }

    /** Border points the chart draws (their mark), as the canvas records the drawing. */
    private static int borderMarksDrawn(NaviActivity activity) {
        View chart = activity.findViewById(R.id.seaChartView);
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // Counts occurrences by splitting on the mark's name: with a limit of −1, trailing empty
        // pieces are kept, so a description with two marks splits into 3 pieces, giving 2.
        return ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDescription().split("drawable/water_station_selected", -1).length - 1;
    }
}
