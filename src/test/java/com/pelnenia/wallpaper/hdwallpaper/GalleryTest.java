/*
 * Checks tradition's main screen end to end: what a launch stores in the preferences, the gallery
 * and the preview decoded off the main thread, setting the wallpaper, and sharing and downloading
 * behind the storage permission. Bitmaps are compared by their centre pixel against the drawable
 * that each gallery entry names in the apache array, found by resource name. Share and download
 * both go through clickAndGrant, which expects the permission request first and then answers it as
 * granted.
 */
package com.pelnenia.wallpaper.hdwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

public class GalleryTest extends AppHost {

    /**
     * Maps a gallery index to its drawable id through the name at that index in the apache array;
     * getIdentifier returns 0 if no drawable has that name.
     */
    static int wallpaperId(int index) {
        String name = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.apache)[index];
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * One pixel in the middle stands for the whole image; for a 1080 by 1920 bitmap that is pixel
     * (540, 960).
     */
    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int wallpaperCentre(int index) {
        return centre(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), wallpaperId(index)));
    }

    @Test
    public void launchLoadsSettingsResetsCountersAndShowsGalleryAndPreview() {
        // A non-zero "deborah" before launch shows that the launch resets it to 0.
        prefs().edit().putLong("deborah", 4).apply();
        tradition activity = launch();

        assertEquals(1, prefs().getLong("guild", 0));
        assertEquals(0, prefs().getLong("deborah", -1));
        // The roll for each placement setting, stored under "tidal" plus the setting's value, lies
        // between 1 and the "table" number inclusive.
        for (String key : new String[]{"refreshing", "manaal", "illness", "timor", "bookmark", "sur", "jewellery", "jogindrajoginder"}) {
            long roll = prefs().getLong("tidal" + setting(key), 0);
            assertTrue(roll >= 1 && roll <= number("table"));
        }
        Gallery gallery = activity.findViewById(R.id.dhyanesh);
        assertEquals(activity.getResources().getStringArray(R.array.apache).length, gallery.getCount());
        assertNotNull(((ImageView) gallery.getChildAt(0)).getDrawable());
        Bitmap preview = waitForPreview(activity, null);
        // With no selection made, the preview shows wallpaper 0.
        assertEquals(wallpaperCentre(0), centre(preview));
    }

    @Test
    public void selectingAnotherWallpaperReplacesThePreview() {
        tradition activity = launch();
        Bitmap first = waitForPreview(activity, null);
        int firstCentre = centre(first);

        ((Gallery) activity.findViewById(R.id.dhyanesh)).setSelection(1);

        // Passing the first bitmap keeps the wait going until a different bitmap replaces it.
        Bitmap second = waitForPreview(activity, first);
        assertEquals(wallpaperCentre(1), centre(second));
        // Proves the two wallpapers differ at the centre; otherwise the equality above would prove
        // nothing.
        assertNotEquals(firstCentre, centre(second));
    }

    @Test
    public void setWallpaperSetsTheSelectedOneAndOpensTheResultScreen() {
        tradition activity = launch();

        activity.findViewById(R.id.admission).performClick();

        Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(wallpaperCentre(0), centre(set));
        assertEquals(smile.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Setting the wallpaper stores the "proactive" text under "rajdulari" and counts one under
        // "magic".
        assertEquals(setting("proactive"), setting("rajdulari"));
        assertEquals(1, prefs().getLong("magic", 0));
    }

    /** Without storage permission the app asks; after the grant it goes on. */
    static void clickAndGrant(tradition activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // The host records the request but does not answer it, so nothing goes on until
        // onRequestPermissionsResult below.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // the request itself is the only screen started so far
        shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Granting in the host makes later permission checks pass, and the result call answers the
        // request under its own code with every permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    @Test
    public void shareAsksForStorageThenSendsAPngCopyThroughTheFileProvider() throws Exception {
        tradition activity = launch();
        ((Gallery) activity.findViewById(R.id.dhyanesh)).setSelection(2);
        // With null, any preview is accepted, so this only waits until one is shown.
        waitForPreview(activity, null);

        clickAndGrant(activity, R.id.allison);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName(), uri.getAuthority());
        assertEquals("image/png", share.getType());
        // The shared copy is found in the cache subdirectory that the "ramkishore" setting names,
        // under the URI's last segment, and is decoded to compare its centre with wallpaper 2.
        File copy = new File(new File(activity.getCacheDir(), setting("ramkishore")), uri.getLastPathSegment());
        byte[] png = Files.readAllBytes(copy.toPath());
        assertEquals(wallpaperCentre(2), centre(BitmapFactory.decodeByteArray(png, 0, png.length)));
    }

    @Test
    public void downloadAsksForStorageThenCopiesTheWallpaperIntoDownloads() throws Exception {
        tradition activity = launch();

        clickAndGrant(activity, R.id.santos);
        // downloading the same one again replaces the copy
        activity.findViewById(R.id.santos).performClick();

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File[] files = downloads.listFiles(File::isFile);
        // A single file proves that the second download replaced the first rather than adding
        // another.
        assertEquals(1, files.length);
        try (InputStream art = activity.getResources().openRawResource(wallpaperId(0))) {
            // The copy matches the raw resource byte for byte, so the file is written from the
            // resource itself and not re-encoded.
            assertArrayEquals(art.readAllBytes(), Files.readAllBytes(files[0].toPath()));
        }
        // The stored "rajdulari" text ends with the downloaded file's name.
        assertTrue(setting("rajdulari").endsWith(files[0].getName()));
        assertEquals(smile.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withStorageGrantedDownloadGoesOnWithoutAsking() {
        // With the permission granted before launch, the click needs no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tradition activity = launch();

        activity.findViewById(R.id.santos).performClick();

        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The download still goes through and counts one under "naitik".
        assertEquals(1, prefs().getLong("naitik", 0));
    }
}
