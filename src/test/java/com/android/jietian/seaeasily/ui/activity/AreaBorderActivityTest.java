package com.android.jietian.seaeasily.ui.activity;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.android.jietian.seaeasily.http.request.vo.JAreaBorderName;
import com.android.jietian.seaeasily.database.BorderDao;
import com.android.jietian.seaeasily.database.LocalStoreTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Border kinds: the screen lists the kinds kept in the table with their switches; a tap hides a
 * kind in the table.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaBorderActivityTest extends LocalStoreTestBase {

    @Test
    public void tapHidesKindInTable() {
        JAreaBorderName kind = new JAreaBorderName();
        kind.setValue(7);
        kind.setContent("禁渔区");
        kind.setDisplay(1);
        BorderDao.getInstance().saveBorderType(kind);

        AreaBorderActivity border = Robolectric.buildActivity(AreaBorderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = border.rvList;
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertTrue(((android.widget.Checkable) row.itemView.findViewById(R.id.sb_border)).isChecked());

        row.itemView.findViewById(R.id.ll_name).performClick();
        assertFalse(BorderDao.getInstance().listBorderTypes().get(0).isDisplay());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((android.widget.Checkable) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sb_border)).isChecked());
    }
}
