package com.android.jietian.seaeasily.voicemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.voicemodule.voiceBean.CollisionAttribute;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceProcessorTest {

    private VoiceProcessor processor;

    /**
     * The processor comes from getInstance, so it outlives the test unless released.
     */
    @After
    public void tearDown() {
        if (processor != null) {
            processor.release();
        }
    }

    private static VoiceItem item(String id, String text, double priority) {
        VoiceItem item = new VoiceItem();
        item.setId(id);
        item.setText(text);
        item.setPriority(priority);
        return item;
    }

    /**
     * This polls the shared queue for at most 5 s and returns quietly on timeout; the asserts that
     * follow then report the failure.
     */
    private void awaitDrained() {
        long end = System.currentTimeMillis() + 5000;
        while (!VoiceItemQueue.getInstance().getItems().isEmpty() && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
        }
    }

    @Test
    public void higherPriorityIsSpokenFirstAndQueueDrains() {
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
        // Queue both while paused, the way items pile up during a warning burst.
        processor.pausePlayback();
        // The item added first has the lower priority, 100 against 999.
        processor.addItem(item("nav_start", "开始语音助航，全程1.5海里", 100.0));
        processor.addItem(item("push_1", "大风预警", 999.0));
        processor.resumePlayback();

        awaitDrained();

        assertEquals(Collections.emptyList(), VoiceItemQueue.getInstance().getItems());
        assertEquals(2, spoken.size());
        // The 999 item is spoken first although it was queued second.
        assertEquals("大风预警", spoken.get(0));
        assertEquals("开始语音助航，全程1.5海里", spoken.get(1));
        // The started items are remembered newest first.
        assertEquals("nav_start", processor.getRecentItems().get(0).getId());
    }

    @Test
    public void mutedQueueStillWarnsAndDrains() {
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
        // Muting does not stop the queue: items are still taken off and passed to the listener.
        processor.mute();
        processor.addItem(item("mute_1", "航道", 10.0));
        // Empty text is removed even though it has the higher priority.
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
        // Paused, so the warnings stay queued until removeTtsItems clears them.
        processor.pausePlayback();
        for (String ship : new String[] {"413370001", "413370002"}) {
            // Collision warnings carry no id; they are found by type.
            VoiceItem warning = item(null, "注意船舶" + ship, 50.0);
            warning.setType(4); // a collision warning
            processor.addItem(warning);
        }
        // new warnings replace the queued ones, as the main screen does before queueing its own
        processor.removeTtsItems();

        assertEquals(Collections.emptyList(), VoiceItemQueue.getInstance().getItems());
    }
}
