/*
 * Runs a rating prompt screen whose texts, labels, URLs and state strings come from the "nuevo"
 * preferences, and uses stored counters to choose the message, whether the rating bar and continue
 * button show, and whether interstitial ads load. Ad gates parse placements from the "cynthia"
 * JSON with AdPlacement and compare them with AdManager counts. The rate button opens the store
 * page, a configured URL or TimedMessageActivity; the continue button shows a ready ad or closes;
 * the close button finishes. The "suppl" preference is shared state: lifecycle methods reset it to
 * initialSuppl, the URL launch sets launchState, and later resumes read it to stay or finish.
 */
package com.pelnenia.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class smile extends Activity {
    private InterstitialAd interstitialAd;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * These counters are snapshots of long preferences taken in onCreate: sessionDownloadCount
     * from naitik, sessionWallpaperCount from deborah, wallpaperCount from magic, downloadCount
     * from voicemail, rateCount from hist and continueHiddenCount from studying. The click
     * listeners read these copies, so code that writes one of those preferences must also update
     * its field.
     */
    long sessionDownloadCount;
    long sessionWallpaperCount, continueHiddenCount, downloadCount, launchCount;
    /**
     * Counts onResume calls for this instance. The first call comes straight after onCreate, so
     * only a value above 1 means the user has come back to the screen.
     */
    long resumeCount = 0;
    long rateCount, wallpaperCount;
    RemoteConfig emptyConfig;

    /**
     * Strings read from "nuevo" in onCreate. The state values and initialSuppl are compared
     * against the "suppl" preference in onResume, and the URL pieces are joined with a path in
     * openStorePage and LaunchListener.
     */
    String initialSuppl, replayValue, pending, loadPlacementTag, preloadPlacementTag, timedScreenState, adShownState, allowedName, launchState, totalTag, blockedName, targetPackage, overlandValue, hurricaneValue, fallbackUrl, fileNameTail, archanValue, scrubValue, baseUrl, sudipValue, manoharValue, reasoningValue, multipliedPrefix, expectedCables;
    /**
     * Intent flags for the configured URL launch, parsed from "fountains", or from the "overland"
     * string when that key is absent.
     */
    int flags;

    Button rateButton, continueButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /******* Declarations start here ******/
        resumeCount = 0;
        emptyConfig = new RemoteConfig();
        prefs = getSharedPreferences("nuevo", MODE_PRIVATE);
        /******** Retrieving data start here*******/
        initialSuppl = prefs.getString("structural", "");
        loadPlacementTag = prefs.getString("bookmark", "");
        preloadPlacementTag = prefs.getString("sur", "");
        timedScreenState = prefs.getString("indulgence", "");
        adShownState = prefs.getString("dismissed", "");
        launchState = prefs.getString("nuke", "");
        totalTag = prefs.getString("carte", "");
        blockedName = prefs.getString("buffers", "");
        allowedName = prefs.getString("milford", "");
        targetPackage = prefs.getString("clean", "");
        pending = "";
        replayValue = prefs.getString("replay", "");
        manoharValue = prefs.getString("manohar", "");
        fileNameTail = prefs.getString("avon", "");
        reasoningValue = prefs.getString("reasoning", "");
        archanValue = prefs.getString("archan", "");
        scrubValue = prefs.getString("scrub", "");
        sudipValue = prefs.getString("sudip", "");
        baseUrl = prefs.getString("regulating", "");
        fallbackUrl = prefs.getString("tusharkanti", "");
        multipliedPrefix = prefs.getString("immigrant", "");
        hurricaneValue = prefs.getString("hurricane", "");
        overlandValue = prefs.getString("overland", "");
        expectedCables = prefs.getString("burgess", "");

        // The chosen string must be a decimal int, because Integer.parseInt throws
        // NumberFormatException otherwise, including on an empty string.
        flags = Integer.parseInt(prefs.getString("fountains", overlandValue));
        // Resets "suppl" to the baseline, so onResume can tell whether something changed it while
        // the screen was covered.
        getSharedPreferences("nuevo", MODE_PRIVATE).edit().putString("suppl", initialSuppl).apply();
        Gson gson = new Gson();
        String json = prefs.getString("cynthia", "");
        // The fields of remoteConfig are read below without a null check, so "cynthia" must hold a
        // JSON object; Gson returns null for the empty default.
        RemoteConfig remoteConfig = gson.fromJson(json, RemoteConfig.class);
        sessionWallpaperCount = prefs.getLong("deborah", 0);
        sessionDownloadCount = prefs.getLong("naitik", 0);
        wallpaperCount = prefs.getLong("magic", 0);
        downloadCount = prefs.getLong("voicemail", 0);
        launchCount = prefs.getLong("guild", 0);
        rateCount = prefs.getLong("hist", 0);
        continueHiddenCount = prefs.getLong("studying", 0);
        /*****Retrieving ends here******/
        setContentView(R.layout.glasgow);

        rateButton = findViewById(R.id.quilts);
        rateButton.setText(prefs.getString("paid", ""));
        continueButton = findViewById(R.id.strike);
        continueButton.setText(prefs.getString("cola", ""));
        // The listeners are built here, so LaunchListener's configSnapshot is taken at this point.
        rateButton.setOnClickListener(new LaunchListener(this));
        continueButton.setOnClickListener(new GateListener(this));
        Button closeButton = findViewById(R.id.kirik);

        RatingBar ratingBar = findViewById(R.id.vanajit);
        // Stays hidden unless the else branch below shows it.
        ratingBar.setVisibility(View.GONE);
        closeButton.setOnClickListener(new FinishListener(this));
        // AdPlacement splits its argument, so a null string must become "" first; "" yields the
        // all-zero configuration.
        if (remoteConfig.clarke31 == null) {
            remoteConfig.clarke31 = "";
        }
        // Runs before the AdManager count and shouldShowAd queries that follow.
        AdManager.init(this);
        // clarke31 sets up the placement loaded here. loadAllowed needs the show and click counts
        // for loadPlacementTag below their limits, "hist" below 1, "franklin" true and
        // shouldShowAd to agree. A malformed string gives limits of 0, so the check fails unless a
        // count is negative.
        AdPlacement loadPlacement = new AdPlacement(remoteConfig.clarke31);

        // Check loadAllowed
        boolean loadAllowed = AdManager.getShowCount(this, loadPlacementTag) < loadPlacement.dailyShowLimit && AdManager.getClickCount(this, loadPlacementTag) < loadPlacement.dailyClickLimit && prefs.getLong("hist", 0) < 1 && prefs.getBoolean("franklin", false)
                && AdManager.shouldShowAd(this, loadPlacementTag, loadPlacement.startIndex, loadPlacement.interval, loadPlacement.adNum);
        // Any of these selects the "baggage" text and keeps the rating bar hidden. One is a
        // non-zero lookup on totalTag, another is rateCount of at least 1, another is five or
        // more "studying" increments.
        if ((AdManager.getShowCount(this, totalTag) != 0 || loadAllowed || rateCount >= 1 || continueHiddenCount >= 5)) {
            TextView bharadwaj = findViewById(R.id.bharadwaj);
            bharadwaj.setText(prefs.getString("baggage", ""));
        } else {
            TextView bharadwaj = findViewById(R.id.bharadwaj);
            bharadwaj.setText(prefs.getString("diocese", ""));
            // Only on this path can the continue button be hidden and "studying" be counted.
            ratingBar.setVisibility(View.VISIBLE);
            // Parsed again from "cynthia". Its spanking and cables fields are read here, so cables
            // must be non-null whenever the comparison reaches it.
            RemoteConfig continueConfig = new Gson().fromJson(prefs.getString("cynthia", ""), RemoteConfig.class);
            // && binds tighter than ||, so this is (first group) OR (magic+voicemail above 15 AND
            // deborah+naitik above 1). For example, magic 10, voicemail 6 and deborah 2 pass the
            // second branch whatever "franklin" holds.
            if ((!prefs.getBoolean("franklin", false) || AdManager.getShowCount(this, totalTag) == 0) && sessionWallpaperCount + sessionDownloadCount > continueConfig.spanking && continueConfig.cables.equals(expectedCables)
                    || (wallpaperCount + downloadCount > 15) && sessionWallpaperCount + sessionDownloadCount > 1) {
                // Hiding continueButton removes the route to the ad gate in GateListener.
                Button continueButton = findViewById(R.id.strike);
                continueButton.setVisibility(View.GONE);
                Button rateButton = findViewById(R.id.quilts);
                // With continueButton gone, rateButton is recentred: the right-align rule is
                // cleared and centre-in-parent is set.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rateButton.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rateButton.setLayoutParams(layoutParams);
                // Counts each time the continue button is hidden. At five or more, onCreate takes
                // the first branch and LaunchListener skips the store page.
                editor = prefs.edit();
                editor.putLong("studying", (prefs.getLong("studying", 0) + 1));
                editor.apply();
                // Fetches the same "nuevo" file again; apply has already put the write above into
                // memory.
                prefs = getSharedPreferences("nuevo", MODE_PRIVATE);
                // Keeps the in-memory copy matching the stored value, since listeners read
                // continueHiddenCount and not the preference.
                continueHiddenCount++;
            }
        }
        TextView rocker = findViewById(R.id.rocker);
        rocker.setText(prefs.getString("tensions", ""));

        TextView refer = findViewById(R.id.refer);
        refer.setText(prefs.getString("rajdulari", ""));
        // The network type is set first, because AdManager.loadAd receives only the unit id,
        // durationMillis and the tag.
        if (loadAllowed) {
            AdManager.setAdType(loadPlacement.adNetwork);
            AdManager.loadAd(loadPlacement.adUnitId, this, loadPlacement.durationMillis, loadPlacementTag);
        }

        if (remoteConfig.clarke32 == null) {
            remoteConfig.clarke32 = "";
        }
        // clarke32 sets up a second placement that is only preloaded here. Its gate has no
        // shouldShowAd check; GateListener and onResume use the same placement later.
        AdPlacement preloadPlacement = new AdPlacement(remoteConfig.clarke32);
        // Check preloadAllowed
        boolean preloadAllowed = AdManager.getShowCount(this, preloadPlacementTag) < preloadPlacement.dailyShowLimit && AdManager.getClickCount(this, preloadPlacementTag) < preloadPlacement.dailyClickLimit && prefs.getLong("hist", 0) < 1 && prefs.getBoolean("franklin", false);
        if (preloadAllowed) {
            AdManager.setAdType(preloadPlacement.adNetwork);
            AdManager.preloadAd(preloadPlacement.adUnitId, this, preloadPlacementTag);
        }
    }


    /**
     * Writes the baseline back to "suppl" as the screen is torn down.
     */
    protected void onDestroy() {
        getSharedPreferences("nuevo", MODE_PRIVATE).edit().putString("suppl", initialSuppl).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate and is skipped; later resumes decide whether the
        // screen stays.
        resumeCount++;
        if (resumeCount > 1) {
            boolean backButtonVisible = false;
            if (resumeCount > 1) {
                // Three stored states keep the screen open: timedScreenState, adShownState when
                // AdManager.shownTag is loadPlacementTag, and initialSuppl. adShownState with any
                // other shown tag, or any other value, leaves backButtonVisible false, and the
                // screen finishes below.
                if (getSharedPreferences("nuevo", MODE_PRIVATE).getString("suppl", "").equals(timedScreenState)) {
                    backButtonVisible = true;
                } else if (getSharedPreferences("nuevo", MODE_PRIVATE).getString("suppl", "").equals(adShownState)) {
                    if (AdManager.shownTag.equals(loadPlacementTag)) {
                        backButtonVisible = true;
                    } else if (AdManager.shownTag.equals(preloadPlacementTag)) {

                    }
                } else if (getSharedPreferences("nuevo", MODE_PRIVATE).getString("suppl", "").equals(initialSuppl)) {
                    backButtonVisible = true;
                }
            }

            if (backButtonVisible) {
                // When the screen stays, the clarke32 placement is preloaded again so GateListener
                // has an ad to show.
                Gson gson = new Gson();
                String json = prefs.getString("cynthia", "");
                RemoteConfig remoteConfig = gson.fromJson(json, RemoteConfig.class);
                if (remoteConfig.clarke32 == null) {
                    remoteConfig.clarke32 = "";
                }
                AdPlacement preloadPlacement = new AdPlacement(remoteConfig.clarke32);
                boolean preloadAllowed = AdManager.getShowCount(this, preloadPlacementTag) < preloadPlacement.dailyShowLimit && AdManager.getClickCount(this, preloadPlacementTag) < preloadPlacement.dailyClickLimit && prefs.getLong("hist", 0) < 1 && prefs.getBoolean("franklin", false);
                if (preloadAllowed) {
                    if (AdManager.isAdReady(this)) {
                        // When isAdReady holds, preloadPlacementTag is skipped if it already
                        // matches AdManager.preloadTag.
                        if (!AdManager.preloadTag.equals(preloadPlacementTag)) {
                            // A ready ad preloaded under another tag is destroyed before a new
                            // preload under preloadPlacementTag.
                            AdManager.destroyAds(this);
                            AdManager.setAdType(preloadPlacement.adNetwork);
                            AdManager.preloadAd(preloadPlacement.adUnitId, this, preloadPlacementTag);
                        }
                    } else {
                        AdManager.setAdType(preloadPlacement.adNetwork);
                        AdManager.preloadAd(preloadPlacement.adUnitId, this, preloadPlacementTag);
                    }
                }
            }


            // Both branches reset "suppl" so the next resume starts from the baseline; only the
            // leaving branch finishes.
            if (!backButtonVisible) {
                getSharedPreferences("nuevo", MODE_PRIVATE).edit().putString("suppl", initialSuppl).apply();
                finish();
            } else {
                getSharedPreferences("nuevo", MODE_PRIVATE).edit().putString("suppl", initialSuppl).apply();
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every result to AdManager. super is not called, so no other handling happens here.
        AdManager.handleActivityResult(requestCode, resultCode, data);
    }


    /**
     * Handles the rate button. It opens the store page while no launch is counted; otherwise it
     * picks between the configured URL and TimedMessageActivity using configSnapshot.lawson.
     */
    class LaunchListener implements View.OnClickListener {
        final smile activity;
        /**
         * Parsed once, when the listener is built in onCreate, so later writes to "cynthia" aren't
         * seen. lawson must be non-null for onClick.
         */
        RemoteConfig configSnapshot = new Gson().fromJson(prefs.getString("cynthia", ""), RemoteConfig.class);

        LaunchListener(smile main) {
            activity = main;
        }

        @Override
        public void onClick(View v) {
            // Only taken while no launch has been counted: rateCount under 1, continueHiddenCount
            // under 5, and a zero lookup on totalTag.
            if (AdManager.getShowCount(activity, totalTag) == 0 && activity.rateCount < 1 && activity.continueHiddenCount < 5) {
                try {
                    // Uses the app's own package name as the path appended to baseUrl or
                    // fallbackUrl.
                    openStorePage(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    // Counted after openStorePage returns. If the launch throws
                    // ActivityNotFoundException, "hist" is not incremented.
                    activity.editor.putLong("hist", (activity.prefs.getLong("hist", 0) + 1));
                    activity.editor.apply();
                    prefs = getSharedPreferences("nuevo", MODE_PRIVATE);
                    // Keeps the field in step with "hist", so the next click takes the else
                    // branch.
                    activity.rateCount++;
                } catch (ActivityNotFoundException e) {
                    activity.finish();
                }
            } else {
                // && binds tighter than ||. A lawson value equal to allowedName always passes. One
                // equal to blockedName passes only when deborah+naitik is even, e.g. 3+1=4.
                if (((((activity).sessionWallpaperCount + (activity).sessionDownloadCount) % 2 == 0) && (configSnapshot.lawson.toLowerCase()).equals(blockedName)) || (configSnapshot.lawson.toLowerCase()).equals(allowedName)) {
                    // The target URL is multipliedPrefix followed by the "multiplied" preference,
                    // with flags taken from "fountains".
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(multipliedPrefix + activity.prefs.getString("multiplied", "")));
                    urlIntent.addFlags(flags);
                    try {
                        // Written before the launch, so that on return onResume compares
                        // launchState with its three states; unless launchState matches one of
                        // them, the screen finishes.
                        getSharedPreferences("nuevo", MODE_PRIVATE).edit().putString("suppl", launchState).apply();

                        activity.startActivity(urlIntent);
                    } catch (ActivityNotFoundException e) {
                        activity.finish();
                    }
                } else {
                    // Every other lawson value ends up here.
                    activity.startActivity(new Intent(activity, TimedMessageActivity.class));
                }
            }
        }
    }

    /**
     * Builds baseUrl plus path and, among the activities that resolve it, launches the first whose
     * package equals targetPackage, naming it explicitly with the new-task, reset-task and
     * clear-top flags. If none matches, fallbackUrl plus path is started with no target and no
     * flags. An ActivityNotFoundException from either start goes to the caller, and LaunchListener
     * then finishes the activity.
     */
    public void openStorePage(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + path));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        boolean launched = false;
        for (ResolveInfo resolveInfo : queryIntentActivities) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                launched = true;
                break;
            }
        }
        if (!launched) {
            Intent directIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl + path));
            context.startActivity(directIntent);
        }
    }

    /**
     * Handles the continue button, gating the clarke32 ad at click time with fresh config read
     * from "cynthia".
     */
    class GateListener implements View.OnClickListener {
        final smile activity;

        GateListener(smile main) {
            activity = main;
        }

        @Override
        public void onClick(View v) {
            Gson gson = new Gson();
            String json = prefs.getString("cynthia", "");
            RemoteConfig remoteConfig = gson.fromJson(json, RemoteConfig.class);
            if (remoteConfig.clarke32 == null) {
                remoteConfig.clarke32 = "";
            }
            AdPlacement preloadPlacement = new AdPlacement(remoteConfig.clarke32);
            // Same gate as in onCreate, keyed on preloadPlacementTag and clarke32, with the extra
            // shouldShowAd check.
            boolean showAd = AdManager.getShowCount(activity, preloadPlacementTag) < preloadPlacement.dailyShowLimit && AdManager.getClickCount(activity, preloadPlacementTag) < preloadPlacement.dailyClickLimit && prefs.getLong("hist", 0) < 1 && prefs.getBoolean("franklin", false)
                    && AdManager.shouldShowAd(activity, preloadPlacementTag, preloadPlacement.startIndex, preloadPlacement.interval, preloadPlacement.adNum);
            if (showAd) {
                if (AdManager.isAdReady(activity)) {
                    // When the check passes and isAdReady holds, the activity stays open. Every
                    // other path closes it.
                    AdManager.showAd(activity, preloadPlacement.durationMillis, preloadPlacementTag);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Handles the close button; it finishes with no ad and no preference change.
     */
    class FinishListener implements View.OnClickListener {
        final smile activity;

        FinishListener(smile main) {
            activity = main;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
