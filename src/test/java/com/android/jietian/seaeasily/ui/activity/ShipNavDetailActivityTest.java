package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;

import com.android.jietian.seaeasily.http.position.AisShip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * AIS ship details as the main screen opens them for a tapped ship: name, voyage destination and
 * ETA as the AIS parser fills them, and placeholders for what the ship did not report.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipNavDetailActivityTest {

    @Test
    public void tappedShipDetailsAreShown() {
        AisShip ship = new AisShip();
        ship.setEnglishName("HAI XUN");
        ship.setMmsi(413370003);
        ship.setDraft(7.9);
        // setVoyage fills the destination line, and setDestination fills the ETA line.
        ship.setVoyage("NINGBO");
        ship.setDestination("05-20 08:00");
        ship.setLatitude(29.9);
        ship.setLongitude(122.3);
        ship.setShortName("70"); // AIS type code: a cargo ship with no hazard category
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShipNavDetailActivity.class);
        intent.putExtra("navi_ship", ship);
        ShipNavDetailActivity detail = Robolectric.buildActivity(ShipNavDetailActivity.class, intent).setup().get();
        Finger.startsBelowStatusBar(detail);

        assertEquals("HAI XUN", detail.tvShName.getText().toString());
        assertEquals("413370003", detail.tvShMmsi.getText().toString());
        // The draft is shown in whole metres, with the fraction dropped: 7.9 gives 7.
        assertEquals("7", detail.tvShDraught.getText().toString());
        assertEquals("NINGBO", detail.tvShDest.getText().toString());
        assertEquals("05-20 08:00", detail.tvShEta.getText().toString());
        // The last-port line is never set here and shows a dash.
        assertEquals("-", detail.tvShLast.getText().toString());
        assertEquals("货船", detail.tvShType.getText().toString());
    }
}
