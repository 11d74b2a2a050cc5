/*
 * Checks the smile result screen: the texts it takes from the settings, and what rate opens
 * depending on whether a store app resolves and whether "hist" records a rating. It also checks
 * when continue is hidden, and what continue and returning to the screen do. Each test first
 * launches tradition, so the settings and cached config exist. It then opens smile through open(),
 * after setting "hist", "deborah", "studying", "suppl" or the cached config to pick its case. Ads
 * are checked through network log tags and AdManager's static shownTag.
 */
package com.pelnenia.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class SmileTest extends AppHost {

    /**
     * Builds a new smile instance through its whole start on each call.
     */
    static ActivityController<smile> open() {
        return Robolectric.buildActivity(smile.class).setup();
    }

    static String text(smile activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int visibility(smile activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void theResultScreenShowsItsTextsAndCloses() {
        tradition gallery = launch();
        gallery.findViewById(R.id.admission).performClick();
        // Opens smile with the very intent that setting the wallpaper started.
        smile activity = Robolectric.buildActivity(smile.class, shadowOf(gallery).getNextStartedActivity()).setup().get();

        assertEquals(setting("diocese"), text(activity, R.id.bharadwaj));
        assertEquals(View.VISIBLE, visibility(activity, R.id.vanajit));
        assertEquals(setting("tensions"), text(activity, R.id.rocker));
        assertEquals(setting("proactive"), text(activity, R.id.refer));
        assertEquals(setting("paid"), text(activity, R.id.quilts));
        assertEquals(setting("cola"), text(activity, R.id.strike));
        assertEquals("Close", text(activity, R.id.kirik));

        // The close button finishes the screen.
        activity.findViewById(R.id.kirik).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensThisAppsPageInTheStoreAppWhenThereIsOneElseOnTheWebAndCountsIt() {
        launch();
        smile activity = open().get();
        activity.findViewById(R.id.quilts).performClick();
        // With no store app, rate opens the web page built from the "tusharkanti" prefix and the
        // package name, and counts one rating in "hist".
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(setting("tusharkanti") + activity.getPackageName()), web.getData());
        assertEquals(1, prefs().getLong("hist", 0));

        // "hist" goes back to 0 so that the next screen takes the rate path again instead of the
        // rated one.
        prefs().edit().putLong("hist", 0).apply();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(setting("regulating") + activity.getPackageName()));
        // This ResolveInfo makes the market intent resolve to a store app; its package, taken from
        // the "clean" setting, ends up in the started intent's component.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("clean");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        activity = open().get();
        activity.findViewById(R.id.quilts).performClick();
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(market.getData(), app.getData());
        assertEquals(setting("clean"), app.getComponent().getPackageName());
    }

    @Test
    public void onceRatedItShowsTheOtherTextAndRateOpensTheOtherScreenOrThePromotedLink() {
        launch();
        prefs().edit().putLong("hist", 1).apply();
        smile activity = open().get();
        // With "hist" at 1, the screen shows the "baggage" text and hides vanajit.
        assertEquals(setting("baggage"), text(activity, R.id.bharadwaj));
        assertEquals(View.GONE, visibility(activity, R.id.vanajit));

        activity.findViewById(R.id.quilts).performClick();
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimedMessageActivity.class.getName(), other.getComponent().getClassName());
        // With no promoted link cached yet, rate starts the other screen bare, with no extras.
        assertNull(other.getExtras());

        RemoteConfig config = cached();
        // Caching lawson as the "milford" setting makes rate open the link built from "immigrant"
        // and "multiplied" and leave the "nuke" value in "suppl".
        config.lawson = setting("milford");
        prefs().edit().putString("cynthia", new Gson().toJson(config)).apply();
        activity = open().get();
        activity.findViewById(R.id.quilts).performClick();
        Intent promoted = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(setting("immigrant") + setting("multiplied")), promoted.getData());
        assertEquals(setting("nuke"), setting("suppl"));
    }

    @Test
    public void continueIsHiddenOnceTheSessionsUsesPassTheConfigsLimit() {
        launch();
        // spanking is the limit on "deborah": continue still shows at the limit and hides one past
        // it, so with a limit of 3 it shows at 3 and hides at 4.
        prefs().edit().putLong("deborah", cached().spanking).apply();
        assertEquals(View.VISIBLE, visibility(open().get(), R.id.strike));

        prefs().edit().putLong("deborah", cached().spanking + 1).apply();
        smile activity = open().get();
        assertEquals(View.GONE, visibility(activity, R.id.strike));
        // Hiding it also counts once in "studying".
        assertEquals(1, prefs().getLong("studying", 0));

        prefs().edit().putLong("studying", 5).apply();
        // A "studying" value of 5 on its own brings the rated text, though no rating was recorded
        // in this test.
        assertEquals(setting("baggage"), text(open().get(), R.id.bharadwaj));
    }

    @Test
    public void continueShowsThePreloadedAdWhenAllowedElseCloses() {
        launch();
        // With no result placements configured, continue just closes the screen.
        smile plain = open().get();
        plain.findViewById(R.id.strike).performClick();
        assertTrue(plain.isFinishing());

        relaunchWith("", "", placement("javed", 0, "fb-result"), placement("raiders", 0, "unit-next"));
        smile activity = open().get();
        idle(0);
        // Opening smile and idling leaves one Facebook log entry for the clarke31 placement,
        // before any click.
        assertEquals(1, ShadowLog.getLogsForTag("Facebook").size());

        activity.findViewById(R.id.strike).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());
        // Continue then logs an AdMob show for clarke32 and keeps the screen open rather than
        // finishing it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void returningKeepsTheScreenOnlyAfterItsOwnPaths() {
        launch();
        ActivityController<smile> controller = open();
        for (String kept : new String[]{setting("indulgence"), setting("structural"), setting("dismissed")}) {
            // After an ad tagged "bookmark", each of these three "suppl" values keeps the screen
            // on return and is reset to the "structural" value.
            AdManager.shownTag = setting("bookmark");
            prefs().edit().putString("suppl", kept).apply();
            controller.pause().resume();
            assertFalse(controller.get().isFinishing());
            assertEquals(setting("structural"), setting("suppl"));
        }

        AdManager.shownTag = setting("sur");
        // The same "dismissed" value closes the screen when the shown tag is "sur".
        prefs().edit().putString("suppl", setting("dismissed")).apply();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());

        controller = open();
        // A "nuke" value in "suppl" closes a freshly opened screen on return.
        prefs().edit().putString("suppl", setting("nuke")).apply();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }
}
