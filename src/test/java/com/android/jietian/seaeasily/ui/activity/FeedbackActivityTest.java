/*
 * Opens FeedbackActivity with the extras the favourites screen sends: a type number, its display
 * name and a point string. setUp starts the StandInServer and signs a user in so the submit
 * request can go through, and tearDown undoes both. Whitespace-only content must toast and keep
 * the screen open; then real text is sent, and the test waits for the screen to finish.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Feedback on a point, as the favourites screen opens it: an empty text is refused, a filled one
 * goes to the server and the screen closes on its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.startServer();
        StandInSession.signIn("13800000101");
    }

    @After
    public void tearDown() throws Exception {
        StandInSession.restoreServerConfig();
        StandInServer.stop();
    }

    @Test
    public void emptyTextIsRefusedThenFeedbackIsSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("type_name", "事故上报");
        // The point is passed as a single comma-separated string.
        intent.putExtra("type_point", "122.302,29.945,-999");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        Finger.startsBelowStatusBar(feedback);
        assertEquals("事故上报", feedback.tvFeedbackType.getText().toString());

        // Three spaces count as empty, so the content is trimmed before the emptiness check.
        feedback.etFeedbackContent.setText("   ");
        feedback.tvFeedbackSubmit.performClick();
        assertEquals("意见或建议不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        feedback.etFeedbackContent.setText("港口浮标缺失");
        feedback.tvFeedbackSubmit.performClick();
        // The answer arrives asynchronously; waiting for isFinishing orders the toast check after
        // the server's reply.
        Await.until(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }
}
