/*
 * Drives the VoiceProcessor singleton: items are added, sometimes while playback is paused or
 * muted, and the test waits until the shared VoiceItemQueue is empty before checking what the
 * listener received. A test that checks speech calls listenedTo first, because it both obtains the
 * processor and installs the collecting listener. The overtaking test also changes own ship and
 * the vessels on MapEngine's primary chart, which other tests share, and then puts them back.
 */
package com.android.jietian.seaeasily.voicemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.voicemodule.voiceBean.CollisionAttribute;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;

import mellerio.skia.OwnShipCurrentInfo;
import mellerio.skia.YimaLib;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceProcessorTest {

    /**
     * Kept in a field so that tearDown can release the processor after each test that obtained it.
     */
    private VoiceProcessor processor;

    @After
    public void tearDown() {
        // Null when a test failed before it obtained the processor.
        if (processor != null) {
            processor.release();
        }
    }

    /**
     * Only the id, the text and the priority are set; every other field keeps VoiceItem's default.
     */
    private static VoiceItem item(String id, String text, double priority) {
        VoiceItem item = new VoiceItem();
        item.setId(id);
        item.setText(text);
        item.setPriority(priority);
        return item;
    }

    /** The processor, with a listener that collects what it announces. */
    private List<String> listenedTo() {
        // The queue is drained while the test thread sleeps in awaitDrained, so texts reach this
        // list from another thread, which is why the list is synchronized.
        final List<String> spoken = Collections.synchronizedList(new ArrayList<String>());
        processor = VoiceProcessor.getInstance(AppContext.getContext());
        processor.setListener(new VoiceProcessor.VoiceWarningListener() {
            @Override
            public void onVoiceWarning(String s, int l) {
                spoken.add(s);
            }

            @Override
            public void onCollisionStatus(CollisionAttribute c) {
            }
        });
        return spoken;
    }

    /**
     * Polls the shared queue every 20 ms for up to 5 s. On timeout it returns without failing, and
     * the assertions that follow report any items still queued.
     */
    private void awaitDrained() {
        long end = System.currentTimeMillis() + 5000;
        while (!VoiceItemQueue.getInstance().getItems().isEmpty() && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
        }
    }

    @Test
    public void higherPriorityIsSpokenFirstAndQueueDrains() {
        List<String> spoken = listenedTo();
        // Queue both while paused, the way items pile up during a warning burst.
        processor.pausePlayback();
        // While paused, nothing is taken from the queue until both items are in. Otherwise the
        // first item could start before the 999 item arrives, and the order would prove nothing.
        processor.addItem(item("nav_start", "开始语音助航，全程1.5海里", 100.0));
        processor.addItem(item("push_1", "大风预警", 999.0));
        processor.resumePlayback();

        awaitDrained();

        assertEquals(Collections.emptyList(), VoiceItemQueue.getInstance().getItems());
        assertEquals(2, spoken.size());
        // 999 outranks 100, so the item added later is spoken first.
        assertEquals("大风预警", spoken.get(0));
        assertEquals("开始语音助航，全程1.5海里", spoken.get(1));
        // The started items are remembered newest first.
        assertEquals("nav_start", processor.getRecentItems().get(0).getId());
    }

    @Test
    public void mutedQueueStillWarnsAndDrains() {
        List<String> spoken = listenedTo();
        processor.mute();
        processor.addItem(item("mute_1", "航道", 10.0));
        processor.addItem(item("mute_2", "", 20.0));

        awaitDrained();

        assertTrue(processor.isMuted());
        assertEquals(Collections.emptyList(), VoiceItemQueue.getInstance().getItems());
        // The empty text is dropped unspoken, the other is announced without sound.
        assertEquals(Collections.singletonList("航道"), spoken);
    }

    @Test
    public void queuedCollisionWarningsAreAllWithdrawn() {
        processor = VoiceProcessor.getInstance(AppContext.getContext());
        // Pausing keeps both warnings in the queue until removeTtsItems runs.
        processor.pausePlayback();
        for (String ship : new String[] {"413370001", "413370002"}) {
            VoiceItem warning = item(null, "注意船舶" + ship, 50.0);
            warning.setType(4); // a collision warning
            processor.addItem(warning);
        }
        // new warnings replace the queued ones, as the main screen does before queueing its own
        processor.removeTtsItems();

        // Both warnings are gone, so the removal reaches every queued type-4 item and not just the
        // first.
        assertEquals(Collections.emptyList(), VoiceItemQueue.getInstance().getItems());
    }

    /** A faster ship dead astern (own heading 0) and one on the port quarter (own heading 120) are announced on their side. */
    @Test
    public void fasterShipAsternIsAnnouncedAsOvertakingOnItsSide() {
        List<String> spoken = listenedTo();
        YimaLib lib = MapEngine.getInstance().getPrimaryLib();
        OwnShipCurrentInfo before = lib.getOwnShipCurrentInfo();
        int x = 1220000000;
        int y = 300000000;
        // one ship due south, one bearing about 330
        int south = lib.AddOtherVessel(false, x, y - 50000, 0f, 0f, 0f, 12f, 0f);
        lib.SetOtherVesselBasicInfo(lib.GetOtherVesselPosOfID(south), 10f, 3f, "追越船", 413370009);
        int northWest = lib.AddOtherVessel(false, x - 33300, y + 50000, 0f, 0f, 0f, 12f, 0f);
        lib.SetOtherVesselBasicInfo(lib.GetOtherVesselPosOfID(northWest), 10f, 3f, "追越船", 413370010);
        float[] headings = {0f, 120f};
        String[] ships = {"413370009", "413370010"};
        for (int i = 0; i < 2; i++) {
            // At heading 0 the ship due south, at bearing 180, is dead astern. At heading 120 the
            // ship at about 330 lies at 330 − 120 = 210 relative, which is behind on the left and
            // matches 左后方.
            lib.SetOwnShipCurrentInfo(x, y, headings[i], headings[i], 0f, 5f, 5f);
            CollisionAttribute attribute = new CollisionAttribute();
            attribute.setShipMmsi(ships[i]);
            attribute.setMsgWarnLevel(4);
            attribute.setCreateTime(System.currentTimeMillis());
            attribute.setArriveTime(30);
            VoiceItem warning = item(null, "注意船舶", 50.0);
            warning.setType(4);
            warning.setMsgWarnLevel(4);
            warning.setCollisionAttribute(attribute);
            processor.addItem(warning);
            // Waiting here lets each warning be handled before own ship turns to the next heading.
            awaitDrained();
        }
        for (String ship : ships) { // the chart is shared with later tests
            lib.RemoveOtherVessel(lib.GetOtherVesselPosOfMMSI(Integer.parseInt(ship)));
        }
        // Own ship is restored before the assertion, so a failed check still leaves the shared
        // chart as the test found it.
        lib.SetOwnShipCurrentInfo(before.currentPoint.x, before.currentPoint.y, before.fHeading, before.fCourseOverGround,
                before.fCourseThrghWater, before.fSpeedOverGround, before.fSpeedThrghWater);

        // Each announcement holds its phrase twice, joined by a semicolon.
        assertEquals(Arrays.asList("正后方有船舶追越;正后方有船舶追越", "左后方有船舶追越;左后方有船舶追越"), spoken);
    }
}
