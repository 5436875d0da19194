/*
 * Exercises HistoryRecordActivity on the local store from LocalStoreTestBase, seeding SearchPoint
 * rows through SearchPointDao before the screen opens. The first test opens the search-point tab
 * and drives the row menu by calling onMoreClick and onItemSelected directly. It fills the
 * favourite dialog through Finger taps, then taps the row so the point goes back as the result.
 * The second opens the row menu by its more_img button, clicks the delete entry, and checks the
 * list, the menu and the back button. Dialogs come from ShadowDialog.getLatestDialog, so each
 * check reads the dialog opened last.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jietian.seaeasily.database.LocalStoreTestBase;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * History: a point from the history is made a favourite under the name typed in; an empty name
 * is refused; a tap on a row hands its point back; a pick from a row's menu closes the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryRecordActivityTest extends LocalStoreTestBase {

    @Test
    public void historyPointBecomesNamedFavourite() {
        SearchPoint point = new SearchPoint();
        point.setName("29.9N 122.3E");
        point.setLat(29.9);
        point.setLon(122.3);
        // The point is saved with collection 0; after favouriting, the copy is read back with
        // loadByCollection(2).
        point.setCollection(0);
        SearchPointDao dao = SearchPointDao.getInstance(AppContext.getContext());
        assertEquals(0, dao.save(point));

        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        // Selecting the search-point tab fills the list from the table; the single saved point
        // gives one row.
        history.searchPointRb.performClick();
        assertEquals(1, history.historyRecyclerview.getAdapter().getItemCount());
        history.onMoreClick(0);
        history.onItemSelected("收藏");

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out, because Finger.tap fails on a view with zero width or
        // height.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming while the name field is still empty must toast and leave the dialog showing.
        Finger.tap(dialog.findViewById(R.id.confirm_tv));
        assertEquals("标记点名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // the three categories are read by their words; the chosen one turns blue
        TextView fishery = dialog.findViewById(R.id.tv_search_fish);
        assertEquals("渔业", fishery.getText().toString());
        Finger.tap(dialog.findViewById(R.id.ll_search_fish));
        // Colours are compared as ARGB ints: the chosen category's text is 0xff00a8ec, and an
        // unchosen one stays opaque black 0xff000000.
        assertEquals(0xff00a8ec, fishery.getCurrentTextColor());
        assertEquals(0xff000000, ((TextView) dialog.findViewById(R.id.tv_search_other)).getCurrentTextColor());
        ((EditText) dialog.findViewById(R.id.et_search_name)).setText("锚地");
        Finger.tap(dialog.findViewById(R.id.confirm_tv));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        SearchPoint saved = dao.loadByCollection(2).get(0);
        assertEquals("锚地", saved.getName());
        assertEquals(3, saved.getType()); // 渔业
        assertEquals(29.9, saved.getLat(), 1e-9);

        // a finger on the row hands the point back to the chart
        shadowOf(Looper.getMainLooper()).idle();
        // After an idle the row holder exists to be tapped; the activity then finishes with result
        // code 112 and the latitude in point_lat.
        Finger.tap(history.historyRecyclerview.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_ll));
        assertTrue(history.isFinishing());
        assertEquals(112, shadowOf(history).getResultCode());
        assertEquals(29.9, shadowOf(history).getResultIntent().getDoubleExtra("point_lat", 0), 1e-9);
    }

    @Test
    public void deletingFromTheRowMenuClosesTheMenu() {
        SearchPoint point = new SearchPoint();
        point.setName("29.9N 122.3E");
        point.setCollection(0);
        SearchPointDao.getInstance(AppContext.getContext()).save(point);
        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        history.searchPointRb.performClick();
        RecyclerView list = history.historyRecyclerview;
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_img).performClick();

        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup items = menu.findViewById(R.id.ll_bottom_menu_items);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the exact
        // number of occurrences; one means the menu holds a single cancel entry.
        assertEquals(1, shadowOf(menu.getWindow().getDecorView()).innerText().split("取消", -1).length - 1); // the callers' own
        // The delete entry is found by its text among the children of ll_bottom_menu_items and
        // clicked once.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals("\u522a\u9664")) {
                items.getChildAt(i).performClick();
                break;
            }
        }
        // Deleting empties the adapter and dismisses the menu.
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(menu.isShowing());
        Finger.tap(history.findViewById(R.id.left_img));
        assertTrue(history.isFinishing());
    }
}
