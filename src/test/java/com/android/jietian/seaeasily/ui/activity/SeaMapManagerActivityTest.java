package com.android.jietian.seaeasily.ui.activity;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jietian.seaeasily.adapter.OfflineAreaAdapter;
import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.presenter.Await;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.util.FileUtils;

import org.robolectric.shadows.ShadowToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Offline charts: the areas page lists the server's chart areas by name.
 */
@RunWith(RobolectricTestRunner.class)
public class SeaMapManagerActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000107");
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    /**
     * Scans the pager's current child views for the one whose adapter is an OfflineAreaAdapter.
     * Every child is cast to ListView.
     */
    private static ListView areaList(SeaMapManagerActivity manager) {
        for (int i = 0; i < manager.vpPager.getChildCount(); i++) {
            ListView page = (ListView) manager.vpPager.getChildAt(i);
            if (page.getAdapter() instanceof OfflineAreaAdapter) {
                return page;
            }
        }
        // Null until the pager holds the areas page; the polls below treat that as not ready yet.
        return null;
    }

    @Test
    public void areasPageListsServerAreas() {
        SeaMapManagerActivity manager = Robolectric.buildActivity(SeaMapManagerActivity.class).setup().get();
        // areaList is called again inside the condition, because the page may be missing on the
        // first check and present on the second.
        Await.until(() -> areaList(manager) != null && areaList(manager).getAdapter().getCount() > 0);
        ListView areas = areaList(manager);
        ListAdapter rows = areas.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row's name comes from a freshly inflated view, so the result does not depend on
            // which rows the list has laid out.
            names.add(((TextView) rows.getView(i, null, areas).findViewById(R.id.tv_download_status_name)).getText().toString());
        }
        // the first row is the list header
        assertEquals("[, 舟山海区, 宁波海区]", names.toString());
    }

    @Test
    public void downloadedAreaInstallsItsChart() {
        SeaMapManagerActivity manager = Robolectric.buildActivity(SeaMapManagerActivity.class).setup().get();
        Await.until(() -> areaList(manager) != null && areaList(manager).getAdapter().getCount() > 0);
        ListView areas = areaList(manager);
        // Position 1 is the first real area (舟山海区), since position 0 is the header; clicking its
        // data part starts the download.
        areas.getAdapter().getView(1, null, areas).findViewById(R.id.ll_data).performClick();

        // The success toast is awaited first; the chart file C1100.000 is then looked for under
        // the base path plus the signed-in phone.
        Await.until(() -> ShadowToast.showedToast("海图加载成功"));
        // the area's chart is copied into the user's chart folder
        assertTrue(new File(FileUtils.getBasePath() + "13800000107" + File.separator + "C1100.000").isFile());
    }
}
