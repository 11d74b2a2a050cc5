/*
 * Checks how a launch syncs the config with the remote record at the path built from the
 * "archives" and "anu" settings. On first run it uploads the defaults; when the record has another
 * version it fetches and caches it; otherwise it applies the cached JSON under "cynthia". Applying
 * is seen through the "rogers" flag, which a config whose dicke equals the "ecology" setting turns
 * on, while "hiring" holds the cached version. Between launches the tests change the remote
 * record, the cache or the connectivity.
 */
package com.pelnenia.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class RemoteConfigTest extends AppHost {

    /**
     * Reads the record once: the listener fires only when the main looper is idled, so the
     * one-element array carries the value out of the callback, and it stays null if nothing
     * arrived or the read was cancelled.
     */
    static RemoteRecord remote() {
        RemoteRecord[] read = new RemoteRecord[1];
        FirebaseDatabase.getInstance().getReference(setting("archives") + setting("anu"))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        read[0] = dataSnapshot.getValue(RemoteRecord.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        idle(0);
        return read[0];
    }

    /** The cache holds a config whose dicke is the target, so applying it turns "rogers" on. */
    static void cacheTheTarget() {
        RemoteConfig config = cached();
        config.dicke = setting("ecology");
        prefs().edit().putString("cynthia", new Gson().toJson(config)).apply();
    }

    static boolean applied() {
        return prefs().getBoolean("rogers", false);
    }

    @Test
    public void firstRunUploadsTheDefaultsAndCachesThem() {
        launch();

        RemoteRecord uploaded = remote();
        // The upload carries the "table" version and the defaults, with yates from "nagesh" and
        // dicke from "ultrasound".
        assertEquals(number("table"), uploaded.mermaid);
        assertEquals(number("nagesh"), uploaded.homestead.yates);
        assertEquals(setting("ultrasound"), uploaded.homestead.dicke);
        assertEquals(number("table"), prefs().getLong("hiring", 0));
        assertEquals(setting("lodges"), cached().cables);
    }

    @Test
    public void anotherVersionIsFetchedCachedAndApplied() {
        launch();
        RemoteConfig config = cached();
        config.dicke = setting("ecology");
        // A version other than the cached one, here five past it, makes the next launch fetch the
        // record.
        putRemote(number("table") + 5, config);

        launch();

        assertEquals(number("table") + 5, prefs().getLong("hiring", 0));
        assertEquals(setting("ecology"), cached().dicke);
        assertTrue(applied());
    }

    @Test
    public void theSameVersionOr999AppliesTheCacheWithoutFetching() {
        launch();
        cacheTheTarget();
        // Neither the cached version nor 999 triggers a fetch, so the remote record's other dicke
        // never reaches the cache, and "hiring" stays at "table".
        for (long version : new long[]{number("table"), 999}) {
            RemoteConfig other = cached();
            other.dicke = setting("ultrasound");
            putRemote(version, other);

            launch();

            assertTrue(applied());
            assertEquals(setting("ecology"), cached().dicke);
            assertEquals(number("table"), prefs().getLong("hiring", 0));
        }
    }

    @Test
    public void offlineTheCacheIsAppliedOnlyFromTheBaseVersionUp() {
        launch();
        cacheTheTarget();
        // Clearing the active network makes the following launches run offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // Offline, the cache is applied only from the "table" version up; with table at 12, say, a
        // cached version of 11 is skipped and 12 is applied.
        prefs().edit().putLong("hiring", number("table") - 1).apply();
        launch();
        assertFalse(applied());

        prefs().edit().putLong("hiring", number("table")).apply();
        launch();
        assertTrue(applied());
    }

    @Test
    public void applyingRollsFranklinAgainstYatesAndTheTargetTurnsAdsOff() {
        launch();
        RemoteConfig config = cached();
        // A yates of 0 turns franklin off; a yates equal to the "table" number keeps it on
        // whatever the roll.
        config.yates = 0;
        putRemote(number("table") + 1, config);
        launch();
        assertFalse(prefs().getBoolean("franklin", true));

        config.yates = number("table");
        config.dicke = setting("ecology");
        config.clarke21 = placement("raiders", 0, "unit-target");
        putRemote(number("table") + 2, config);
        launch();
        assertTrue(prefs().getBoolean("franklin", false));
        assertTrue(applied());
        // With the target applied, even this immediate placement logs no AdMob show.
        assertTrue(ShadowLog.getLogsForTag("AdMob").isEmpty());
    }
}
