/*
 * Drives AdManager through the app's screens: most tests launch tradition, relaunch it with
 * placements that relaunchWith puts into a newer remote record, then check which network tag got a
 * log entry and the show and click counts AdManager keeps per placement setting. The cycle test
 * calls shouldShowAd directly against the value stored under "tidal" plus its name. Other tests
 * reach into AdManager's static fields (preloadTag, admobInterstitialPreload, shownTag,
 * appContext), so what one call leaves there is seen by the next call within a test.
 */
package com.pelnenia.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class AdManagerTest extends AppHost {

    /**
     * Counts the log entries under a network's tag; the tests read one entry as one show on that
     * network.
     */
    static int shown(String network) {
        return ShadowLog.getLogsForTag(network).size();
    }

    @Test
    public void launchLoadsAndShowsItsPlacementAndCountsTheShowForTheDay() {
        // The first launch caches the default config that relaunchWith copies; the second launch
        // fetches the newer record carrying the placement given as clarke21.
        launch();
        tradition activity = relaunchWith(placement("raiders", 0, "unit-launch"), "", "", "");

        assertEquals(1, shown("AdMob"));
        assertTrue(ShadowLog.getLogsForTag("AdMob").get(0).msg.contains("unit-launch"));
        // One show lands on both the "illness" and "carte" counters, but not on "timor", which
        // counts the preloaded gallery placement in the next test.
        assertEquals(1, AdManager.getShowCount(activity, setting("illness")));
        assertEquals(1, AdManager.getShowCount(activity, setting("carte")));
        assertEquals(0, AdManager.getShowCount(activity, setting("timor")));
    }

    @Test
    public void thePreloadedAdIsShownAfterEnoughGalleryViews() {
        launch();
        tradition activity = relaunchWith("", placement("javed", 0, "fb-gallery"), "", "");
        Gallery gallery = activity.findViewById(R.id.dhyanesh);
        // Views are pulled from the adapter until viewCounter reaches georges plus 5; with georges
        // at 10, say, that is 15 calls, and none of them may show the preload yet.
        while (activity.viewCounter < cached().georges + 5) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertEquals(0, shown("Facebook"));

        // The one view past that threshold is the one that shows the preloaded ad.
        gallery.getAdapter().getView(1, null, gallery);

        assertEquals(1, shown("Facebook"));
        assertEquals(1, AdManager.getShowCount(activity, setting("timor")));
    }

    @Test
    public void unityShowsWhenReadyAndCountsTheCompletedViewAsAClick() {
        launch();
        // The nanoTime suffix gives the unit id a value that no earlier load in the process used.
        tradition activity = relaunchWith(placement("prototype", 0, "game#launch" + System.nanoTime()), "", "", "");

        assertEquals(1, shown("Unity"));
        // The completed Unity view is counted as a click on both the "illness" and "carte"
        // counters.
        assertEquals(1, AdManager.getClickCount(activity, setting("illness")));
        assertEquals(1, AdManager.getClickCount(activity, setting("carte")));
    }

    @Test
    public void unityShowsALoadOnceReadyWhenAskedMeanwhileAndWhenAlreadyReady() {
        tradition activity = launch();
        String unit = "game#again" + System.nanoTime();
        AdManager.setAdType(setting("prototype"));
        AdManager.loadAd(unit, activity, 0L, "tag");
        // Right after loadAd the unit is not ready; its ready callback runs only when the main
        // looper is idled, and it shows the ad because a show was asked for meanwhile.
        assertFalse(AdManager.isAdReady(activity));
        idle(0);
        assertEquals(1, shown("Unity"));

        // A second load of the same unit, now already ready, shows again, bringing the count to 2.
        AdManager.loadAd(unit, activity, 0L, "tag");
        idle(0);
        assertEquals(2, shown("Unity"));
    }

    @Test
    public void shouldShowAdFollowsItsCycleFromTheStartIndexUpToTheCap() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The value stored under "tidal" plus the name is held against the last argument: 0 with a
        // cap of 1 lets the cycle run.
        prefs().edit().putLong("tidal" + "cycle", 0).apply();
        StringBuilder cycle = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // Each call moves the cycle on by one, so 8 calls give the pattern below: x on the 3rd
            // and 6th calls, every third call from the start.
            cycle.append(AdManager.shouldShowAd(activity, "cycle", 2L, 3L, 1L) ? 'x' : '.');
        }
        assertEquals("..x..x..", cycle.toString());
        // with a separator of 1 every call is on the cycle: only the start index holds the first back
        assertFalse(AdManager.shouldShowAd(activity, "each", 1L, 1L, 1L));
        assertTrue(AdManager.shouldShowAd(activity, "each", 1L, 1L, 1L));

        prefs().edit().putLong("tidal" + "cycle", 1).apply();
        // With the stored value raised to 1, equal to the cap, the next call is held back.
        assertFalse(AdManager.shouldShowAd(activity, "cycle", 2L, 3L, 1L));
    }

    @Test
    public void aNetworkNameThatMatchesNoneLoadsNothingAndThePreloadSaysSo() throws Exception {
        tradition activity = launch();
        prefs().edit().putBoolean("rogers", true).apply();

        AdManager.setAdType("nonesuch");
        AdManager.loadAd("unit", activity, 0L, "tag");
        AdManager.preloadAd("unit", activity, "tag");
        idle(0);

        // The preload of the unmatched network shows the "weeds" text as a toast, and no network
        // logs anything.
        assertEquals(setting("weeds"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shown("AdMob") + shown("Facebook") + shown("Unity"));

        // as the first call of a process, before any showAd
        Field appContext = AdManager.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, null);
        // Counting toasts from here shows that isAdReady on the unknown network adds exactly one.
        int toasts = ShadowToast.shownToastCount();
        assertFalse(AdManager.isAdReady(activity));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // a load whose callback comes after the network was set to the unknown one
        AdManager.setAdType(setting("raiders"));
        AdManager.loadAd("unit", activity, 0L, "tag");
        AdManager.setAdType("nonesuch");
        // Idling delivers the load's callback, which now finds the unknown type and adds the
        // second toast.
        idle(0);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(setting("weeds"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheTimedScreensRequestCodeShowsTheQueuedAd() {
        launch();
        // A duration of 2000 queues the ad behind a timed screen started for a result, where a
        // duration of 0 shows it at once.
        tradition activity = relaunchWith(placement("raiders", 2000, "unit-code"), "", "", "");
        ShadowActivity.IntentForResult timed = shadowOf(activity).getNextStartedActivityForResult();

        // A result under any other request code leaves the queued ad unshown.
        activity.onActivityResult(timed.requestCode + 1, Activity.RESULT_OK, new Intent());
        assertEquals(0, shown("AdMob"));

        activity.onActivityResult(timed.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals(1, shown("AdMob"));
    }

    @Test
    public void resumingReloadsThePreloadForItsOwnPlacementAndDestroyingReleasesIt() {
        launch();
        // The gallery preload is clarke22 and the result screen's is clarke32, so the preload tag
        // moves from "timor" to "sur" when smile opens, and back when tradition resumes.
        relaunchWith("", placement("raiders", 0, "unit-spare"), "", placement("raiders", 0, "unit-next"));
        assertEquals(setting("timor"), AdManager.preloadTag);
        Robolectric.buildActivity(smile.class).setup();
        idle(0);
        assertEquals(setting("sur"), AdManager.preloadTag);

        // Resuming tradition reloads the preload for its own placement, and idling lets it finish
        // loading.
        controller.pause().resume();
        idle(0);
        assertEquals(setting("timor"), AdManager.preloadTag);
        assertTrue(AdManager.admobInterstitialPreload.isLoaded());
        // a preload that is ready for this placement is kept
        Object reloaded = AdManager.admobInterstitialPreload;
        controller.pause().resume();
        assertSame(reloaded, AdManager.admobInterstitialPreload);

        // Destroying the activity releases the preload and clears the static field.
        controller.pause().stop().destroy();
        assertNull(AdManager.admobInterstitialPreload);
    }
}
