/*
 * Checks that the timed screen a host starts for result finishes with RESULT_OK once its duration
 * has passed, after which the host shows one AdMob interstitial, while Back gives a result that
 * shows none.
 */
package com.pelnenia.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class TimedMessageActivityTest extends AppHost {

    @Test
    public void theTimedScreenReturnsOkAfterItsDurationAndTheHostThenShowsTheAd() {
        launch();
        tradition host = relaunchWith(placement("raiders", 3000, "unit-timed"), "", "", "");
        // The relaunch must have started the timed screen for result; its intent builds both
        // screens below.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(TimedMessageActivity.class.getName(), request.intent.getComponent().getClassName());

        // Back leaves early: the result is cancelled and no ad is shown
        TimedMessageActivity left = Robolectric.buildActivity(TimedMessageActivity.class, request.intent).setup().get();
        left.onBackPressed();
        shadowOf(host).receiveResult(request.intent, shadowOf(left).getResultCode(), shadowOf(left).getResultIntent());
        // The AdMob stub logs only when it shows an ad, so no log line means no ad was shown.
        assertEquals(0, ShadowLog.getLogsForTag("AdMob").size());

        TimedMessageActivity timed = Robolectric.buildActivity(TimedMessageActivity.class, request.intent).setup().get();
        ViewGroup parent = (ViewGroup) ((ViewGroup) timed.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(setting("pointless"), ((TextView) parent.getChildAt(0)).getText().toString());
        // The placement gives 3000 ms: at 2000 ms the screen stays open, and 1000 ms more reach
        // the full duration.
        idle(2000);
        assertFalse(timed.isFinishing());
        idle(1000);
        assertTrue(timed.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(timed).getResultCode());

        shadowOf(host).receiveResult(request.intent, shadowOf(timed).getResultCode(), shadowOf(timed).getResultIntent());
        // One log line means the OK result made the host show the ad exactly once.
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());
    }
}
