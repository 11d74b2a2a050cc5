/*
 * Starts the app the way a launcher would and prints what its first screen holds, asserting
 * nothing. It resolves the launcher activity through a MAIN and LAUNCHER intent limited to this
 * package, then builds that activity through its whole start. It waits up to about two seconds for
 * the preview, which is decoded off the main thread. It then prints the activity name, the
 * gallery's entries and selection, the preview's size and the visible buttons, which
 * collectButtons finds by walking the view tree.
 */
package com.pelnenia.wallpaper.hdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: launches the activity that the manifest names as the launcher in its
 * host, as Android would, and prints what its screen holds. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // setPackage keeps other apps' launcher activities out of the query, so the first match
        // belongs to this app.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if the manifest declares no launcher activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        ImageView preview = activity.findViewById(R.id.fantasies);
        // the preview is decoded off the main thread: let it arrive
        for (int i = 0; i < 200 && preview.getDrawable() == null; i++) {
            // Sleeping gives the background decode time; idling then runs the main-looper task
            // that sets the drawable. There are at most 200 rounds of 10 ms, about two seconds,
            // and the printout says "no" if nothing arrived.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Activity in front: " + activity.getLocalClassName());
        Gallery gallery = activity.findViewById(R.id.dhyanesh);
        String[] names = activity.getResources().getStringArray(R.array.apache);
        System.out.println("Gallery: " + gallery.getCount() + " wallpapers " + String.join(", ", names)
                + "; selected: " + names[gallery.getSelectedItemPosition()]);
        System.out.println("Preview shows a picture: " + (preview.getDrawable() != null
                ? preview.getDrawable().getIntrinsicWidth() + "x" + preview.getDrawable().getIntrinsicHeight() : "no"));
        StringBuilder words = new StringBuilder();
        collectButtons(activity.getWindow().getDecorView(), words);
        System.out.println("Buttons:" + words);
    }

    /**
     * Walks the tree depth-first in child order, adding each visible Button's text in brackets.
     * Visibility is checked only on the button itself, so a visible button inside a hidden parent
     * is still listed.
     */
    private static void collectButtons(View view, StringBuilder words) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            words.append(" [").append(((Button) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }
}
