package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.service.VoiceBaseDataService;
import com.android.jietian.seaeasily.ui.seaarea.adapter.BottomFragmentPagerAdapter;
import com.android.jietian.seaeasily.ui.seaarea.bean.TimeBean;
import com.android.jietian.seaeasily.ui.seaarea.fragment.BottomPlotFragment;
import com.android.jietian.seaeasily.util.FileUtils;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sea-area forecast as the query menu opens it, against the stand-in server: the days of the
 * time axis, a chosen time on the map, the curves and the text table of a tapped area, share.
 */
@RunWith(RobolectricTestRunner.class)
public class SeaAreaWeatherActivityTest {

    /**
     * Setup blocks until seaareas.json has content (up to 10 s), so each test starts with the sea
     * areas already on disk.
     */
    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000901");
        // The sea areas reach the data dir as the main screen's base-data service keeps them.
        Robolectric.buildService(VoiceBaseDataService.class).create().startCommand(0, 1);
        File areas = new File(FileUtils.getDataDir() + "seaareas.json");
        // File.length() is 0 while the file does not exist yet, so this one check waits both for
        // the file and for its content.
        assertTrue(StandInSession.await(() -> areas.length() > 0, 10000));
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        StandInSession.restoreServerConfig();
    }

    /**
     * Opens the screen as the query menu does. The MenuButton extra carries the title text, and
     * setup() runs the activity through create, start and resume.
     */
    private SeaAreaWeatherActivity open() throws Exception {
        MenuButton button = new MenuButton();
        button.setText("海区预报");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeaAreaWeatherActivity.class);
        intent.putExtra("MenuButton", button);
        SeaAreaWeatherActivity activity = Robolectric.buildActivity(SeaAreaWeatherActivity.class, intent).setup().get();
        // The base screen runs its init from a thread that posts back to the main looper.
        TextView title = activity.findViewById(R.id.title_tv);
        assertTrue(StandInSession.await(() -> "海区预报".contentEquals(title.getText()), 10000));
        return activity;
    }

    /** Both held areas get their wind marker; returns the northern one (舟山渔场, 30.0N). */
    private static Marker awaitNorthMarker(AMap map, List<Marker> notAmong) throws Exception {
        assertTrue(StandInSession.await(() -> map.getMapScreenMarkers().size() == 2
                && !map.getMapScreenMarkers().stream().anyMatch(notAmong::contains), 10000));
        List<Marker> markers = map.getMapScreenMarkers();
        // The northern marker is chosen by latitude, so the order getMapScreenMarkers returns does
        // not matter. Exactly two markers are expected here.
        return markers.get(0).getPosition().latitude > markers.get(1).getPosition().latitude ? markers.get(0) : markers.get(1);
    }

    /** A finger tap on the top row of the marker's icon (the icon hangs above its point). */
    private static void tap(MapView mapView, Marker marker) {
        Point p = mapView.getMap().getProjection().toScreenLocation(marker.getPosition());
        // Subtracting the bitmap height and adding 1 lands on the icon's top pixel row. For
        // example, a 60 px icon over a point at y = 500 is tapped at y = 441.
        float y = p.y - marker.getIcons().get(0).getBitmap().getHeight() + 1;
        // DOWN at 0 ms and UP at 10 ms at the same spot make a short tap rather than a long press
        // or a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, y, 0));
    }

    @Test
    public void specialtyModeShowsTheForecastDays() throws Exception {
        SeaAreaWeatherActivity activity = open();
        activity.findViewById(R.id.specialty_rb).performClick();
        ListView timeline = activity.findViewById(R.id.timeline_lv);
        // The blank header counts as one item; the days follow it.
        assertTrue(StandInSession.await(() -> timeline.getAdapter() != null && timeline.getAdapter().getCount() > 1, 10000));
    }

    @Test
    public void chosenTimeRedrawsTheMapAndATappedAreaShowsItsCurves() throws Exception {
        SeaAreaWeatherActivity activity = open();
        MapView mapView = activity.findViewById(R.id.mapView);
        // The areas are drawn in simple mode first; specialty mode redraws them from what it holds.
        awaitNorthMarker(mapView.getMap(), new ArrayList<>());
        // This snapshot of simple mode's markers lets the next wait tell specialty mode's redraw
        // apart from them.
        List<Marker> simple = new ArrayList<>(mapView.getMap().getMapScreenMarkers());
        activity.findViewById(R.id.specialty_rb).performClick();
        awaitNorthMarker(mapView.getMap(), simple);
        List<Marker> first = new ArrayList<>(mapView.getMap().getMapScreenMarkers());

        // The third day's header opens its times; its last one (20:00) is chosen.
        ListView timeline = activity.findViewById(R.id.timeline_lv);
        // The last row is the last time of the last day. last - 2 below is that day's header only
        // while the day holds exactly two times.
        int last = timeline.getAdapter().getCount() - 1;
        TimeBean chosen = (TimeBean) timeline.getAdapter().getItem(last);
        assertTrue(chosen.getDate().endsWith("20:00"));
        View row = timeline.getAdapter().getView(last, null, timeline);
        assertEquals(View.GONE, row.findViewById(R.id.content_view).getVisibility());
        timeline.getAdapter().getView(last - 2, null, timeline).performClick();
        // The old row is passed back as convertView, so the adapter rebinds it with the day now
        // opened.
        row = timeline.getAdapter().getView(last, row, timeline);
        assertEquals(View.VISIBLE, row.findViewById(R.id.content_view).getVisibility());
        // Clicking the time row shows its date on the date line, and the map is then redrawn for
        // that time.
        row.performClick();
        assertEquals(chosen.getDate(), ((TextView) activity.findViewById(R.id.date_time_tv)).getText().toString());
        // This waits for a third set of markers, distinct from the specialty set drawn before the
        // time was chosen.
        Marker north = awaitNorthMarker(mapView.getMap(), first);

        tap(mapView, north);
        View panel = activity.findViewById(R.id.bottom_fragment_content);
        ViewPager pager = activity.findViewById(R.id.bottom_viewpager);
        assertTrue(StandInSession.await(() -> panel.getVisibility() == View.VISIBLE
                && pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 10000));
        assertEquals("舟山渔场", ((TextView) activity.findViewById(R.id.sea_name_tv)).getText().toString());
        // The first day's wind curve: 5 in the morning, 6 in the evening (东北风5-6级).
        BottomPlotFragment page = ((BottomFragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The fragment's view and its series fill in only after the panel opens, so the plot is
        // polled until it holds a series.
        assertTrue(StandInSession.await(() -> page.getView() != null
                && !((XYPlot) page.getView().findViewById(R.id.plot_view)).getSeriesSet().isEmpty(), 10000));
        XYPlot plot = page.getView().findViewById(R.id.plot_view);
        XYSeries series = plot.getSeriesSet().iterator().next();
        assertEquals(2, series.size());
        assertEquals(5f, series.getY(0).floatValue(), 0f);
        assertEquals(6f, series.getY(1).floatValue(), 0f);

        // The wave curve (1.5米), then drawn as bars.
        activity.findViewById(R.id.wave_rb).performClick();
        assertEquals(1.5f, plot.getSeriesSet().iterator().next().getY(1).floatValue(), 0f);
        // switch_tv adds a bar renderer to the same plot. The series is fetched again below
        // because the switch may replace it.
        page.getView().findViewById(R.id.switch_tv).performClick();
        assertTrue(plot.getRendererList().stream().anyMatch(r -> r instanceof BarRenderer));
        XYSeries waves = plot.getSeriesSet().iterator().next();
        assertEquals(1.5f, waves.getY(0).floatValue(), 0f);
        // each bar is labelled with its value and unit, once
        Class<?> bars = plot.getRendererList().stream().filter(r -> r instanceof BarRenderer).findFirst().get().getClass();
        // getFormatter is keyed by series and renderer class, so the class is read from the plot
        // instead of being named.
        assertEquals("1.5m", ((BarFormatter) plot.getFormatter(waves, bars)).getPointLabeler().getLabel(waves, 0));
    }

    @Test
    public void tappedAreaInSimpleModeShowsItsTextTable() throws Exception {
        SeaAreaWeatherActivity activity = open();
        MapView mapView = activity.findViewById(R.id.mapView);
        Marker north = awaitNorthMarker(mapView.getMap(), new ArrayList<>());
        // Until the text forecast is in, a tap only asks the user to wait.
        assertTrue(StandInSession.await(() -> {
            // The tap is repeated on every poll. Early taps only open the wait box, so polling
            // stops at the first latest dialog that has the table's name_tv.
            tap(mapView, north);
            return ShadowDialog.getLatestDialog().findViewById(R.id.name_tv) != null;
        }, 10000));

        Dialog table = ShadowDialog.getLatestDialog();
        assertTrue(table.isShowing());
        assertEquals("舟山渔场(未来7天)", ((TextView) table.findViewById(R.id.name_tv)).getText().toString());
        // One row per day: the day, the four row names, then one column per time.
        ViewGroup rows = table.findViewById(R.id.content_ll);
        assertEquals(1, rows.getChildCount());
        ViewGroup day = (ViewGroup) rows.getChildAt(0);
        assertEquals("24小时", ((TextView) day.getChildAt(0)).getText().toString());
        // Child 0 is the day and child 1 the row names, so child 2 is the first time's column.
        ViewGroup time = (ViewGroup) day.getChildAt(2);
        assertEquals("东北风5-6级", ((TextView) time.getChildAt(1)).getText().toString());
        assertEquals("1.5米", ((TextView) time.getChildAt(3)).getText().toString());
    }

    @Test
    public void shareBoardCopiesTheLinkAndOpensFeedback() throws Exception {
        SeaAreaWeatherActivity activity = open();
        Finger.startsBelowStatusBar(activity);
        Finger.tap(activity.findViewById(R.id.img_right)); // the share button, shown as its word

        // the forecast's text box opens by itself when its answer arrives, and may come above the board
        android.app.AlertDialog board = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Only the share board has list items, which tells it apart from the forecast's text
            // box.
            if (shown instanceof android.app.AlertDialog && shown.isShowing() && shadowOf((android.app.AlertDialog) shown).getItems() != null) {
                board = (android.app.AlertDialog) shown;
            }
        }
        List<CharSequence> items = Arrays.asList(shadowOf(board).getItems());
        // containsAll ignores order and extra entries. The clicks below use each word's actual
        // position.
        assertTrue(items.containsAll(Arrays.asList("WEIXIN", "QQ", "意见反馈", "复制链接", "更多")));

        shadowOf(board).clickOnItem(items.indexOf("复制链接"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the end of the link is checked, so the part before /share.html may vary.
        assertTrue(clipboard.getText().toString().endsWith("/share.html"));

        shadowOf(board).clickOnItem(items.indexOf("意见反馈"));
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("海区气象", feedback.getStringExtra("type_name"));
    }
}
