/*
 * Runs one of three interstitial networks (AdMob, Facebook or Unity), chosen by comparing the
 * lowercased type given to setAdType with network names read from the "nuevo" SharedPreferences
 * file. init must run first, because it loads those names, the request code and the separator
 * strings that every key builder uses. preloadAd fetches an ad ahead of time and showAd shows it
 * later. loadAd shows its ad as soon as it arrives, either directly or through showAdFromCallback.
 * Either show path may first start TimedMessageActivity, and then the host's result is passed to
 * handleActivityResult, which calls showLoadedAd. Shows and clicks are counted per day under
 * "resource" and "vacancy" keys, and shouldShowAd throttles calls with a per-tag counter.
 */
package com.pelnenia.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class  AdManager {

    /**
     * Shared preferences handle, reassigned from the given activity on nearly every public call;
     * showLoadedAd and the listeners read whichever handle was stored last.
     */
    private static SharedPreferences prefs;
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    public static String unityGameIdAlt = "";
    public static String unityPlacementIdAlt = "";
    private static String fallbackNumber;
    private static String adType;
    private static Activity hostActivity;
    private static Context appContext;
    private static Context toastContext;
    private static Activity currentActivity;
    /**
     * Network names read once in init; each call compares adType against them to pick the AdMob,
     * Unity or Facebook branch.
     */
    private static String adTypeAdMob;
    private static String adTypeUnity;
    private static String emptyString;
    private static String adTypeFacebook;
    /**
     * Request code used to start TimedMessageActivity; handleActivityResult shows the queued ad
     * only for results carrying this code.
     */
    private static int requestCode;
    public static String shownTag;
    public static String loadTag;
    public static String lastAdPlacement;
    /**
     * Set to false by showAd and true by showAdFromCallback; showLoadedAd reads it to choose
     * between the preloaded objects and the ones just loaded by loadAd.
     */
    private static boolean isInlineAd;
    public static String preloadTag;
    private static String errorSuffix;
    private static String dashSeparator;
    private static AdRequest adRequest;
    /**
     * Incremented by both loadAd and preloadAd and never reset after init, so a nonzero value only
     * shows that some load has been started.
     */
    private static int loadAttempts;

    /**
     * Filled by preloadAd and shown by showLoadedAd when isInlineAd is false.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitialPreload;
    /**
     * Filled by loadAd and shown once its own listener reports the ad as loaded.
     */
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;

    /**
     * The Facebook objects follow the same preload/inline split as the two AdMob fields above.
     */
    private static InterstitialAd facebookInterstitialPreload;
    private static InterstitialAd facebookInterstitial;
    /*
        Sets the ad network to use; it is compared against the network names stored in SharedPreferences
     */
    public static void setAdType(String type)
    {
        // Throws NullPointerException on a null type. Only the argument is lowercased and the
        // stored names are compared as stored, so a match needs the stored name in lowercase.
        adType = type.toLowerCase();

    }
    /*
        Initialize necessary resources for ad functioning.  Reference to activity (with SharedPreferences file ,which
        stores important data) required.
     */
    public static void init( Activity activity) {

        // The guard lets init run once per process: getString never returns null here, so after
        // the first run adTypeFacebook is non-null even when the key is missing.
        if (adTypeFacebook == null)
        {

             // Every method in this class reads and writes this same private preferences file.
             prefs = activity.getSharedPreferences("nuevo", Context.MODE_PRIVATE); 

            loadAttempts = 0;
            emptyString = "";
            // Text appended to AdMob error codes and log messages; it is empty when the key is
            // absent.
            errorSuffix = prefs.getString("replay",emptyString);

            fallbackNumber = prefs.getString("swim",emptyString);

            adTypeFacebook = prefs.getString("javed",emptyString);

            adTypeAdMob = prefs.getString("raiders",emptyString);
            adTypeUnity = prefs.getString("prototype",emptyString);
            // Throws NumberFormatException if the stored value (or fallbackNumber) is not
            // an integer. This value must equal the code that handleActivityResult checks.
            requestCode = Integer.parseInt(prefs.getString("abdulkhaaliq",fallbackNumber)); // request code for the timed message screen
            // Removed from the java.sql.Date string (yyyy-mm-dd) so that day keys read yyyymmdd.
            // Until init has run this is null, and the key builders throw.
            dashSeparator = "-";

        }


    }

        /*
            Get number of times that an ad has been shown today for the given tag
         */
    public static long getShowCount(Activity activity, String tag )
    {
        // Same key layout as the show counter in showAd: "resource" + yyyymmdd + tag. A new day
        // gives a new key, so the count starts again at 0.
        String fd = "resource" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator,emptyString) + tag;

         

        // Reads with default 0, so a tag with no show today returns 0.
        prefs = activity.getSharedPreferences("nuevo", Context.MODE_PRIVATE);
        return prefs.getLong(fd,0);
    }

    /*
          Get number of times that an ad has been clicked on today for the given tag
       */
    public static long getClickCount(Activity activity, String tag )
    {



        // Same key layout as getShowCount, with the "vacancy" prefix used by the click
        // callbacks.
        String fd = "vacancy" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator,emptyString) + tag;

         

        prefs = activity.getSharedPreferences("nuevo", Context.MODE_PRIVATE);
        return prefs.getLong(fd,0);
    }

    /*
        Determine whether an ad should be shown based on value(s) of SharedPreferences and configuration parameters
     */
    public static Boolean shouldShowAd(Activity activity, String tag, Long startIndex, Long interval, Long adNum )
    {
        // Returns true only when this call lands on the chosen slot. The counter is bumped and
        // saved on every call, whether or not an ad is due.
        Boolean adOn = false;

        String callCountPrefix = "kylie";
        String rollPrefix = "tidal";


        String fd;

         
        prefs = activity.getSharedPreferences("nuevo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // increment call count
        fd = callCountPrefix + tag;
        // Per-tag call counter; it never resets by day and counts every call, starting from 1 on
        // the first.
        Long reg = prefs.getLong(fd, 0) + 1;
        editor.putLong(fd, reg);
        editor.apply();

        // count from the starting point so the first ad comes right after it
        prefs = activity.getSharedPreferences("nuevo", Context.MODE_PRIVATE);

        // This roll is only read here; nothing in this class sets it.
        Long roll = prefs.getLong(rollPrefix + tag, 0);
        // Offset so that the first call after startIndex gives 0, and 0 % interval == 0 shows the
        // ad.
        Long pre = reg - startIndex - 1;

        // remainder will be 0 at all expected intervals
        // if above threshold value and tabulator is divisible by interval without remainder and less than total desired to show
        if (reg > startIndex && (pre) % interval == 0 && roll < adNum) {
            // With startIndex 2, interval 3 and adNum 5: calls 1–2 fail reg > startIndex; call 3
            // gives pre 0 (show); calls 4–5 give pre 1 and 2; call 6 gives pre 3 (show). An
            // interval of 0 throws ArithmeticException from the modulo.
            adOn = true;
        }

        return adOn;
    }

    /*
        Loads an ad and shows it as soon as it has loaded, optionally after a timed message screen of the given duration
     */
    public static void loadAd(String adUnit, Activity activity, Long durationMillis, String placementId){
         

        // Loads the ad and shows it from the network callback, so nothing needs to be preloaded. A
        // null adType or any other synchronous failure ends in the catch block below.
        prefs = activity.getSharedPreferences("nuevo", Context.MODE_PRIVATE);

        try
        {
            // preserve call parameters
            AdManager.currentActivity = activity;
            // Context for toasts raised later from the asynchronous callbacks, which no longer
            // have the caller's activity at hand.
            toastContext = activity;
            loadTag = placementId;
            lastAdPlacement = placementId;

            // Counted at the start, so loadAttempts is raised even when the network branch fails
            // later.
            loadAttempts++;

            // At most one branch runs. An adType that matches none of the three falls through with
            // no ad and no message, unlike preloadAd, which shows the "weeds" toast.
            if (adType.equals( adTypeAdMob))
            {

                // A new object on each call replaces any earlier inline ad; any listener still
                // attached to the old one keeps running.
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adUnit);
                adRequest = new AdRequest.Builder().build();

                admobInterstitial.setAdListener(new AdListener() {
                    // Load AdMob Ad and wait to show when it loads.
                    @Override
                    public void onAdLoaded() {
                        // Routes through showAdFromCallback, which counts the show and may insert
                        // the timed screen. durationMillis is unboxed here, so a null duration
                        // throws at this point rather than at the call.
                        if (admobInterstitial != null) {
                            // show ad immediately
                            showAdFromCallback(currentActivity, durationMillis, placementId );
                        }

                    }

                    // when error occurs
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Load failures are only printed and, when the "rogers" flag is true,
                        // toasted; no retry is made.
                        System.out.println(errorCode + errorSuffix);


                        // Every toast in this class is shown only when the boolean "rogers" in the
                        // preferences is true.
                        if (prefs.getBoolean("rogers",false)) {
                            Toast toast = Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG);
                            toast.show();

                        }
                    }

                    // Clicking on an ad counts as a press (increment the button press count for the specific button and for the day)
                    @Override
                    public void onAdLeftApplication() {

                        // A click that takes the user out of the app is counted twice: under the
                        // loadTag key for today and under today's total key named by the "carte"
                        // string.
                        SharedPreferences.Editor editor = prefs.edit();
                        String fd = new Date(System.currentTimeMillis()).toString();

                         

                        String key = "vacancy" + fd.replace(dashSeparator,emptyString) + loadTag;
                        Long pressCount = prefs.getLong(key,0);
                        pressCount++;
                        editor.putLong(key, pressCount);

                         


                        // register total ad clicks for all buttons

                        key = "vacancy" + fd.replace(dashSeparator,emptyString) + prefs.getString("carte",emptyString);
                        pressCount = prefs.getLong(key,0);
                        pressCount++;
                        editor.putLong(key, pressCount);
                        editor.apply();
                        // The handle is re-read from currentActivity, which may be a later
                        // activity than the one this ad was loaded for.
                        prefs = currentActivity.getSharedPreferences("nuevo", Context.MODE_PRIVATE); 
                    }

                    // ignore
                    @Override
                    public void onAdClosed() {   }
                    @Override
                    public void onAdOpened(){    }
                });

                // load the ad
                admobInterstitial.loadAd(adRequest);

            }
            else if (adType.equals(adTypeFacebook))
            {

                // Facebook ads from loadAd are shown straight from onAdLoaded below, so they skip
                // showAdFromCallback: no show count, no timed screen and no change to isInlineAd.
                facebookInterstitial = new InterstitialAd(activity, adUnit);

                facebookInterstitial.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());

                        if (prefs.getBoolean("rogers",false)) {

                            Toast toast = Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        if (facebookInterstitial != null) {
                            // The null check matters because destroyAds may drop the reference
                            // before the load completes.
                            facebookInterstitial.show();
                             
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        SharedPreferences.Editor editor = prefs.edit();
                        String fd = new Date(System.currentTimeMillis()).toString();

                         

                        // Same two-counter click bookkeeping as the AdMob listener, keyed by
                        // loadTag.
                        String key = "vacancy" + fd.replace(dashSeparator,emptyString) + loadTag;
                        Long pressCount = prefs.getLong(key,0);
                        pressCount++;
                        editor.putLong(key, pressCount);

                        


                        // register total ad clicks for all buttons

                        key = "vacancy" + fd.replace(dashSeparator,emptyString)  + prefs.getString("carte",emptyString);
                        pressCount = prefs.getLong(key,0);
                        pressCount++;
                        editor.putLong(key, pressCount);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("nuevo", Context.MODE_PRIVATE); 

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });

                // Asynchronous; any result arrives through the listener above.
                facebookInterstitial.loadAd();

            }
            else if (adType.equals( adTypeUnity))
            {
                // For Unity
                // split at # to get gameID and placement
                String strArr[] = adUnit.split("#");

                unityGameId = "";
                unityPlacementId = "";

                // adUnit must be "gameId#placementId". Any other split (no '#', or several) leaves
                // both ids empty and only raises the "weeds" toast.
                if (strArr.length == 2)
                {
                    unityGameId = strArr[0];
                    unityPlacementId = strArr[1];

                    // A placement that is already ready is shown at once; otherwise it is shown
                    // from onUnityAdsReady after a fresh initialize.
                    if (UnityAds.isReady(unityPlacementId)) {
                        UnityAds.show(currentActivity, unityPlacementId);
                    } else {
                        // The "rogers" flag is passed as the last argument of initialize. The
                        // listener is created afresh on every call that finds the placement not
                        // ready.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // Other placements that become ready are ignored; only the one
                                // asked for is shown.
                                if (s.equals(unityPlacementId)) {
                                    UnityAds.show(currentActivity, unityPlacementId);

                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // A completed view and an error are both counted as clicks under
                                // loadTag and the "carte" total; a skipped view counts nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String fd = new Date(System.currentTimeMillis()).toString();

                                     

                                    // loadTag is read when the callback fires, so a loadAd call
                                    // made in between changes which tag gets the count.
                                    String key = "vacancy" + fd.replace(dashSeparator, emptyString) + loadTag;
                                    Long pressCount = prefs.getLong(key, 0);
                                    pressCount++;
                                    editor.putLong(key, pressCount);

                                     


                                    // register total ad clicks for all buttons

                                    key = "vacancy" + fd.replace(dashSeparator, emptyString) + prefs.getString("carte",emptyString);
                                    pressCount = prefs.getLong(key, 0);
                                    pressCount++;
                                    editor.putLong(key, pressCount);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("nuevo", Context.MODE_PRIVATE); 
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {

                                    // Same bookkeeping as the COMPLETED branch.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String fd = new Date(System.currentTimeMillis()).toString();

                                     

                                    String key = "vacancy" + fd.replace(dashSeparator, emptyString) + loadTag;
                                    Long pressCount = prefs.getLong(key, 0);
                                    pressCount++;
                                    editor.putLong(key, pressCount);

                                     


                                    // register total ad clicks for all buttons

                                    key = "vacancy" + fd.replace(dashSeparator, emptyString) + prefs.getString("carte",emptyString);
                                    pressCount = prefs.getLong(key, 0);
                                    pressCount++;
                                    editor.putLong(key, pressCount);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("nuevo", Context.MODE_PRIVATE); 
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);

                                if (prefs.getBoolean("rogers",false)) {

                                    Toast toast = Toast.makeText(toastContext, s, Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                        },prefs.getBoolean("rogers",false));
                    }

                }
                else

                {
                    // Reached only when adUnit is not in the two-part form, not for an unknown ad
                    // type.
                    if (prefs.getBoolean("rogers",false)) {

                        Toast toast = Toast.makeText(toastContext, prefs.getString("weeds",emptyString), Toast.LENGTH_LONG);
                        toast.show();
                    }
                }

            }

        }
        catch (Exception e)
        {
            // Catches synchronous failures only; errors during loading are reported through the
            // listeners.
            System.out.println( e.getMessage());
            if (prefs.getBoolean("rogers",false)) {
                Toast toast = Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /*
       Preloads an ad to be shown later with showAd. Reference to activity required
    */
    public static void preloadAd(String adUnit, Activity activity, String tag){



        // Fetches an ad without showing it. showAd later shows it, and isAdReady reports whether
        // it has arrived.
        prefs = activity.getSharedPreferences("nuevo", Context.MODE_PRIVATE);

        try
        {





            // preserve call parameters
            AdManager.currentActivity = activity;
            toastContext = activity;

            // preloadTag is used only by the AdMob and Facebook click counters below; shows from
            // showAd are counted under the placementId passed to showAd.
            preloadTag = tag;
            lastAdPlacement = tag;

            // Makes isAdReady's loadAttempts check pass even if this load later fails.
            loadAttempts++;

            // Unlike loadAd, an unknown adType here reaches the final else and raises the "weeds"
            // toast.
            if (adType.equals( adTypeAdMob))
            {

                // Replaces any earlier preloaded AdMob ad, so only the most recent preload can be
                // shown.
                admobInterstitialPreload = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitialPreload.setAdUnitId(adUnit);
                adRequest = new AdRequest.Builder().build();

                admobInterstitialPreload.setAdListener(new AdListener() {

                    // Ignore when ad is loaded;

                    @Override
                    public void onAdLoaded() {}


                   @Override
                   public void onAdFailedToLoad(int errorCode) {
                        // Errors on this path are logged under the "federation" tag as well as
                        // toasted.
                        Log.e("federation", errorCode + errorSuffix);
                        if (prefs.getBoolean("rogers",false)) {
                            Toast toast = Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }

                    // Clicking on an ad counts as a press (increment the button press count for the specific button and for the day)
                    @Override
                    public void onAdLeftApplication() {

                        SharedPreferences.Editor editor = prefs.edit();
                        String fd = new Date(System.currentTimeMillis()).toString();

                         

                        // Uses preloadTag from preloadAd, not loadTag, so preloaded clicks are
                        // credited to the preload tag.
                        String key = "vacancy" + fd.replace(dashSeparator,emptyString) + preloadTag;
                        Long pressCount = prefs.getLong(key,0);
                        pressCount++;
                        editor.putLong(key, pressCount);

                         


                        // register total ad clicks for all buttons

                        key = "vacancy" + fd.replace(dashSeparator,emptyString)  + prefs.getString("carte",emptyString);
                        pressCount = prefs.getLong(key,0);
                        pressCount++;
                        editor.putLong(key, pressCount);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("nuevo", Context.MODE_PRIVATE); 

                    }

                    // ignore
                    @Override
                    public void onAdClosed() {   }
                    @Override
                    public void onAdOpened(){    }

                });


                // load the ad

                admobInterstitialPreload.loadAd(adRequest);

            }
            else if (adType.equals(adTypeFacebook))
            {

                 

                // A fresh Facebook preload replaces the old reference without destroying it; only
                // destroyAds calls destroy.
                facebookInterstitialPreload = new InterstitialAd(activity, adUnit);

                facebookInterstitialPreload.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("federation", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("rogers",false)) {

                            Toast toast = Toast.makeText(toastContext, adError.getErrorMessage() , Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }

                    // Left empty so the ad waits for showAd; isAdReady polls isAdLoaded instead.
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        SharedPreferences.Editor editor = prefs.edit();
                        String fd = new Date(System.currentTimeMillis()).toString();

                         

                        // Counted under preloadTag and the "carte" total, as on the AdMob preload
                        // path.
                        String key = "vacancy" + fd.replace(dashSeparator,emptyString) + preloadTag;
                        Long pressCount = prefs.getLong(key,0);
                        pressCount++;
                        editor.putLong(key, pressCount);

                         


                        // register total ad clicks for all buttons

                        key = "vacancy" + fd.replace(dashSeparator,emptyString) + prefs.getString("carte",emptyString);
                        pressCount = prefs.getLong(key,0);
                        pressCount++;
                        editor.putLong(key, pressCount);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("nuevo", Context.MODE_PRIVATE); 


                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });

                facebookInterstitialPreload.loadAd();

            }
            else if (adType.equals( adTypeUnity))
            {
                // For Unity
                // split at # to get gameID and placement
                String strArr[] = adUnit.split("#");

                unityGameIdAlt = "";
                unityPlacementIdAlt = "";

                if (strArr.length == 2)
                {
                    unityGameIdAlt = strArr[0];
                    unityPlacementIdAlt = strArr[1];

                    // When the placement is already ready nothing is done, and showLoadedAd shows
                    // it later by its Alt id.
                    if (!UnityAds.isReady(unityPlacementIdAlt))
                    {
                        // The same "rogers" argument is passed as in loadAd. onUnityAdsReady is
                        // empty, so readiness is found only by polling isAdReady.
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String fd = new Date(System.currentTimeMillis()).toString();

                                     

                                    // These Unity callbacks credit loadTag, not preloadTag, so the
                                    // counts go to the tag of the most recent loadAd call.
                                    String key = "vacancy" + fd.replace(dashSeparator, emptyString) + loadTag;
                                    Long pressCount = prefs.getLong(key, 0);
                                    pressCount++;
                                    editor.putLong(key, pressCount);

                                     


                                    // register total ad clicks for all buttons

                                    key = "vacancy" + fd.replace(dashSeparator, emptyString) + prefs.getString("carte",emptyString);
                                    pressCount = prefs.getLong(key, 0);
                                    pressCount++;
                                    editor.putLong(key, pressCount);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("nuevo", Context.MODE_PRIVATE); 
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String fd = new Date(System.currentTimeMillis()).toString();

                                     

                                    String key = "vacancy" + fd.replace(dashSeparator, emptyString) + loadTag;
                                    Long pressCount = prefs.getLong(key, 0);
                                    pressCount++;
                                    editor.putLong(key, pressCount);

                                     


                                    // register total ad clicks for all buttons

                                    key = "vacancy" + fd.replace(dashSeparator, emptyString) + prefs.getString("carte",emptyString);

                                    pressCount = prefs.getLong(key, 0);
                                    pressCount++;
                                    editor.putLong(key, pressCount);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("nuevo", Context.MODE_PRIVATE); 
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);

                                if (prefs.getBoolean("rogers",false)) {

                                    Toast toast = Toast.makeText(toastContext, s, Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                        },prefs.getBoolean("rogers",false));
                    }

                }

            }
            else

            {
                // This toast reads the "weeds" text through toastContext instead of prefs; both
                // point to the same "nuevo" file.
                if (prefs.getBoolean("rogers",false)) {
                    Toast toast = Toast.makeText(toastContext, toastContext.getSharedPreferences("nuevo", Context.MODE_PRIVATE).getString("weeds",emptyString), Toast.LENGTH_LONG);
                    toast.show();
                }
            }

        }
        catch (Exception e)
        {
            // The message goes both to stdout and to the log.
            System.out.println( e.getMessage());
            Log.e("federation", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("rogers",false)) {
                Toast toast = Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /*
        Indicates whether an ad is ready to be shown
     */
    public static boolean isAdReady(Activity activity) {
        // Returns true only when a preload exists for the same activity class and the chosen
        // network reports it as loaded.
        boolean ret = true;

        // Without a preload or load there is no activity to compare against.
        if (currentActivity == null) {
            return false;
        }

        // if activity is null return false
        if (activity == null)
            return false;

         


        // Activities are compared by class name, not by instance, so a recreated instance of the
        // same activity still matches.
        prefs = activity.getSharedPreferences("nuevo", Context.MODE_PRIVATE);

        // if the ad was preloaded for another activity, it is not ready for this one
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName()) ) {
            return false;
        }

        try
        {
            // Guards against asking the networks before any load has been started in this process.
            if (loadAttempts == 0)
                return false;

            // A null adType throws here and the catch returns false.
            if (adType.equals( adTypeAdMob)) {
                if (admobInterstitialPreload == null) {
                    ret = false;
                } else {
                    // isLoaded stays false while the request is in flight and after a failed load.
                    ret = admobInterstitialPreload.isLoaded();
                }
            }
            else if (adType.equals(adTypeFacebook))
            {
                if (facebookInterstitialPreload == null) {
                    ret = false;
                } else {
                    // Facebook's own loaded flag, read from the preload object only.
                    ret = facebookInterstitialPreload.isAdLoaded();
                }
            }
            else if (adType.equals(adTypeUnity))
            {
                // For Unity, readiness is checked only on the preload placement (the Alt id).
                ret = UnityAds.isReady(unityPlacementIdAlt);
            }
            else
            {
                if (prefs.getBoolean("rogers",false)) {
                    Toast toast = Toast.makeText(activity, prefs.getString("weeds",emptyString), Toast.LENGTH_LONG);
                    toast.show();
                }
                // Unknown ad type is never ready.
                ret = false;
            }

        }
        catch (Exception e)
        {
            Log.e("federation", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("rogers",false)) {
                Toast toast = Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }
            ret = false;
        }

        return ret;
    }

    /*
        Shows the preloaded ad, optionally after a timed message screen. Activity reference and duration (in milliseconds)
        required
     */
    public static void showAd(Activity activity, long durationMillis, String placementId)
    {



        // Shows the ad made by preloadAd, so preloadAd must have run first. Without that,
        // currentActivity is null and the catch below only logs.
        prefs = activity.getSharedPreferences("nuevo", Context.MODE_PRIVATE);
        // Tells showLoadedAd to take the preload objects, even when the timed screen delays the
        // show.
        isInlineAd = false;

        try
        {


            // record calling activity (passed as the first parameter)
            hostActivity = activity;
            // The application context outlives the activity; showLoadedAd uses it for its toasts.
            appContext = activity.getApplicationContext();

            // Refuses to show an ad preloaded for a different activity class; the "number" string
            // is toasted then.
            if (!currentActivity.getLocalClassName().equals(hostActivity.getLocalClassName())) {
                if (prefs.getBoolean("rogers",false)) {
                    Toast toast = Toast.makeText(appContext, prefs.getString("number",emptyString), Toast.LENGTH_LONG);
                    toast.show();
                }
                return;
            }

            // Records the tag being shown; the show count below uses placementId directly, not
            // preloadTag.
            shownTag = placementId;

            SharedPreferences.Editor editor;
            editor = prefs.edit();

            String fd = new Date(System.currentTimeMillis()).toString();

            // Counts the show before it happens, so a later failure to display still counts. Keys
            // are "resource" + yyyymmdd + placementId, then the "carte" total.
            String key = "resource" + fd.replace(dashSeparator,emptyString) + placementId;
            Long showCount = prefs.getLong(key,0);
            showCount++;
            editor.putLong(key, showCount);

            // register for all buttons

            key = "resource" + fd.replace(dashSeparator,emptyString) + prefs.getString("carte",emptyString);
            showCount = prefs.getLong(key,0);
            showCount++;
            editor.putLong(key, showCount);
            editor.apply();
            prefs = activity.getSharedPreferences("nuevo", Context.MODE_PRIVATE); 


            // A duration of 0 shows the ad at once; any other value shows the timed screen and
            // defers the ad until the result comes back.
            if (durationMillis != 0)
            {

                // The duration travels as "essex" and the text as "livesex"; TimedMessageActivity
                // reads the same extras.
                Intent timedActivity = new Intent(appContext, TimedMessageActivity.class);
                timedActivity.putExtra("essex", durationMillis);
                timedActivity.putExtra("livesex", prefs.getString("livesex",emptyString));
                // The host activity must pass its onActivityResult to handleActivityResult, or the
                // queued ad is never shown.
                hostActivity.startActivityForResult(timedActivity, requestCode);
            }
            else
            {

                // Shows the preload straight away because isInlineAd was set to false above.
                showLoadedAd();
            }
        }
        catch (Exception e)
        {
            Log.e("federation", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("rogers",false)) {
                Toast toast = Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }

        }

    }

    /*
        Shows the ad just loaded by loadAd, called from its load callback. Activity reference and duration (in milliseconds)
        required
     */
    public static void showAdFromCallback(Activity activity, long durationMillis, String placementId)
    {



        // Called from loadAd's AdMob onAdLoaded with the activity that started the load. Unlike
        // showAd it does not check activity classes.
        prefs = activity.getSharedPreferences("nuevo", Context.MODE_PRIVATE);

        // Set before the try, so showLoadedAd shows the inline objects even if the deferred path
        // runs later.
        isInlineAd = true;
        appContext = activity.getApplicationContext();

        try
        {


            // The show is counted here, in the same two keys as showAd, before the ad is
            // displayed.
            shownTag = placementId;

            SharedPreferences.Editor editor;
            editor = prefs.edit();

            String fd = new Date(System.currentTimeMillis()).toString();

            String key = "resource" + fd.replace(dashSeparator,emptyString) + placementId;
            Long showCount = prefs.getLong(key,0);
            showCount++;
            editor.putLong(key, showCount);

            // register for all buttons

            key = "resource" + fd.replace(dashSeparator,emptyString)  + prefs.getString("carte",emptyString);
            showCount = prefs.getLong(key,0);
            showCount++;
            editor.putLong(key, showCount);
            editor.apply();
            prefs = activity.getSharedPreferences("nuevo", Context.MODE_PRIVATE); 

            // The timed path writes "suppl" from "indulgence" first. showLoadedAd later overwrites
            // it with "dismissed" just before the ad shows.
            if (durationMillis != 0)
            {

                // set the suppl value before the timed screen
                prefs.edit().putString("suppl",prefs.getString("indulgence",emptyString)).apply();

                // The intent is built on toastContext and started from currentActivity; loadAd set
                // both to the loading activity.
                Intent timedActivity = new Intent(toastContext, TimedMessageActivity.class);
                timedActivity.putExtra("essex", durationMillis);
                timedActivity.putExtra("livesex", prefs.getString("livesex",emptyString));

                // start the timed screen from the activity that loaded the ad
                currentActivity.startActivityForResult(timedActivity, requestCode);
            }
            else
            {

                showLoadedAd();
            }
        }
        catch (Exception e)
        {
            if (prefs.getBoolean("rogers",false)) {
                Toast toast = Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }

        }

    }

    /*
        Method that makes sure cached ad resources are freed when not required
     */
    public static void destroyAds(Activity activity)
    {
        // AdMob references are only dropped, while Facebook ads are destroyed and then dropped.
        try
        {
            if (adType != null) // ad type has been set
            {
                if (adType.equals(adTypeAdMob))
                {
                    if (admobInterstitialPreload != null) {
                        admobInterstitialPreload = null;
                    }
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                }
                else if (adType.equals(adTypeFacebook))
                {
                    if (facebookInterstitialPreload != null) facebookInterstitialPreload.destroy();
                    if (facebookInterstitial != null) facebookInterstitial.destroy();
                    facebookInterstitialPreload = null;
                    facebookInterstitial = null;
                }
                else if (adType.equals(adTypeUnity))
                {
                    // nothing special to be done here...
                }
                else
                {
                    if (prefs.getBoolean("rogers",false)) {

                        Toast toast = Toast.makeText(activity, prefs.getString("weeds",emptyString), Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e("federation", e.getMessage());
            if (prefs.getBoolean("rogers",false)) {
                Toast toast = Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }


    /*
        Shows the queued ad once the timed message screen returns RESULT_OK
     */
    static void handleActivityResult(int requestCode, int resultCode, Intent data){

        // Results with other request codes are ignored, so the host can forward every result here.
        if (requestCode == AdManager.requestCode)
        {
            // TimedMessageActivity sets RESULT_OK only when its timer finishes. Leaving early
            // gives Android's default RESULT_CANCELED, and no ad is shown.
            if (resultCode == Activity.RESULT_OK)
            {
                showLoadedAd();
            }
        }

    }

    /*
        Method that will cause the ads that are being queued up to be shown
     */
    static void showLoadedAd()
    {
        // Needs prefs, adType and the chosen ad object set by an earlier load and show call. Any
        // exception is only logged and toasted.
        try{

            // Read once and written to "suppl" right before whichever ad is shown.
            String dismissedValue = prefs.getString("dismissed",emptyString);

            if (adType.equals(adTypeAdMob))
            {


                // A null ad object in either branch skips both the "suppl" write and the show.
                if (isInlineAd)
                {


                    if (admobInterstitial != null) {
                        // show is called without checking isLoaded, so a preload that has not
                        // arrived goes to the SDK as it is.
                        prefs.edit().putString("suppl",dismissedValue).apply();
                        admobInterstitial.show();
                    }
                } else {
                    if (admobInterstitialPreload != null) {
                        prefs.edit().putString("suppl",dismissedValue).apply();
                        admobInterstitialPreload.show();
                         
                    }
                }

            }
            else if (adType.equals(adTypeFacebook))
            {
                if (isInlineAd)
                {

                    if (facebookInterstitial != null) {
                        prefs.edit().putString("suppl",dismissedValue).apply();
                        facebookInterstitial.show();
                         
                    }
                } else {
                    if (facebookInterstitialPreload != null) {
                        prefs.edit().putString("suppl",dismissedValue).apply();
                        facebookInterstitialPreload.show();
                         
                    }
                }

            }
            else if (adType.equals(adTypeUnity))
            {



                // Unity has no object to null-check; it shows by placement id, which is empty if
                // the matching load never parsed a valid adUnit.
                if (isInlineAd)
                {
                    prefs.edit().putString("suppl",dismissedValue).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                     
                }
                else {
                    prefs.edit().putString("suppl",dismissedValue).apply();
                    UnityAds.show(currentActivity, unityPlacementIdAlt);
                     
                }
            }
            else
            {
                // Unknown ad type: nothing is shown and the "weeds" string is toasted when
                // "rogers" is true.
                if (prefs.getBoolean("rogers",false)) {
                    Toast toast = Toast.makeText(appContext, prefs.getString("weeds",emptyString), Toast.LENGTH_LONG);
                    toast.show();
                }
            }

        }
        catch (Exception e)
        {
            Log.e("federation", e.getMessage());
            if (prefs.getBoolean("rogers",false)) {
                Toast toast = Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }
        }


    }

}
