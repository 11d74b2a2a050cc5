package com.pelnenia.wallpaper.hdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * What the tests share: the app launched in its host, its preferences, and the remote record put
 * through the database stand-in. Settings are read from the preferences that the app loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHost {
    ActivityController<tradition> controller;

    @Before
    public void emptyDatabase() {
        // A null value at the root empties the whole database, so no record from an earlier test
        // can be fetched.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("nuevo", 0);
    }

    static String setting(String key) {
        // A missing key gives "".
        return prefs().getString(key, "");
    }

    static long number(String key) {
        // Throws NumberFormatException when the setting is missing or not numeric.
        return Long.parseLong(setting(key));
    }

    /** Runs what is due on the main looper, letting the host's clock move on by the given time. */
    static void idle(long millis) {
        // Moves the looper clock forward and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches tradition through its whole start and waits for its preview. */
    tradition launch() {
        // Replaces controller, so later pause and resume calls act on the latest launch.
        controller = Robolectric.buildActivity(tradition.class).setup();
        waitForPreview(controller.get(), null);
        return controller.get();
    }

    /** The preview is decoded off the main thread: waits until it shows another bitmap than old. */
    static Bitmap waitForPreview(tradition activity, Bitmap old) {
        ImageView preview = activity.findViewById(R.id.fantasies);
        // The decode runs on a real thread. Each try advances the looper clock by 10 ms and sleeps
        // 5 ms of real time: 500 tries give about 2.5 s real and 5 s looper time.
        for (int i = 0; i < 500; i++) {
            idle(10);
            if (preview.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) preview.getDrawable()).getBitmap() != old) {
                return ((BitmapDrawable) preview.getDrawable()).getBitmap();
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no preview");
    }

    /** The config that the app cached. */
    static RemoteConfig cached() {
        // Gson gives null for "", that is, before the first launch.
        return new Gson().fromJson(setting("cynthia"), RemoteConfig.class);
    }

    /** Puts a remote record at the app's path. */
    static void putRemote(long version, RemoteConfig config) {
        RemoteRecord record = new RemoteRecord();
        record.mermaid = version;
        record.homestead = config;
        // The path is the "archives" setting followed by "anu".
        FirebaseDatabase.getInstance().getReference(setting("archives") + setting("anu")).setValue(record);
    }

    /**
     * After a first launch, a launch that fetches a newer record holding these placements, whose
     * yates keeps franklin on whatever the roll.
     */
    tradition relaunchWith(String clarke21, String clarke22, String clarke31, String clarke32) {
        RemoteConfig config = cached();
        // Every roll lies in 1..table, so a yates of table keeps franklin on.
        config.yates = number("table");
        config.clarke21 = clarke21;
        config.clarke22 = clarke22;
        config.clarke31 = clarke31;
        config.clarke32 = clarke32;
        // A version other than the cached one makes the launch fetch.
        putRemote(number("table") + 1, config);
        return launch();
    }

    /** A placement string for AdPlacement: always allowed, on the network that a setting names. */
    static String placement(String networkKey, long durationMillis, String unit) {
        // For example, placement("raiders", 0, "u") gives "5, 0, 5, 0, 1, 100000, <network named
        // by raiders>, u". The interval of 1 and the high adNum keep it allowed on every turn.
        return "5, " + durationMillis + ", 5, 0, 1, 100000, " + setting(networkKey) + ", " + unit;
    }
}
