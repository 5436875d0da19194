package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.presenter.Await;
import com.android.jietian.seaeasily.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nearby shore facilities: the server's facilities of the chosen kind are listed nearest first.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000105");
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    @Test
    public void facilitiesOfKindAreListedNearestFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class);
        intent.putExtra("code", "1");
        intent.putExtra("lat", "29.945");
        intent.putExtra("lon", "122.302");
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, intent).setup().get();
        Await.until(() -> nearby.bottomRv.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, nearby.bottomRv.getAdapter().getItemCount());
        TextView first = nearby.bottomRv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("沈家门渔港码头", first.getText().toString());
    }
}
