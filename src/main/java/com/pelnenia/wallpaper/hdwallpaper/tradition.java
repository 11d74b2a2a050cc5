/*
 * Activity that shows a gallery of bundled images with a large preview, and lets the user set the
 * selected image as wallpaper, share it, or copy it into the Downloads folder. On create it fills
 * the "nuevo" preferences from a hex-encoded raw resource, then reads most of its strings and
 * numbers from those preferences. A config stored as JSON under "cynthia", with its version under
 * "hiring", is either applied as stored or replaced by a record from Firebase Realtime Database
 * when the remote version differs. applyConfig then decides whether AdManager loads or preloads
 * ads. Later ad checks run as gallery cells are built and on each resume after the first.
 */
package com.pelnenia.wallpaper.hdwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class tradition  extends Activity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener
{

    /**
     * Never assigned, so it keeps its default of 0; onRequestPermissionsResult tells requests
     * apart by pendingAction instead.
     */
    int requestCode;
    /**
     * Reassigned from getSharedPreferences after each batch of writes in this class.
     */
    SharedPreferences prefs;
    /**
     * Some methods take a new editor from prefs.edit() before writing, while applyConfig writes
     * through whichever editor is current.
     */
    SharedPreferences.Editor editor;

    private String pathSeparator;
    private final static String TAG = "rockets :: ";

    /**
     * Never set in this class, so it stays false and every selection starts a preview decode.
     */
    boolean suppressPreview;
    /**
     * Thumbnail ids resolved from R.array.suites; the adapter's count is this list's size.
     */
    private ArrayList<Integer> thumbnailIds;
    /**
     * Full-size ids resolved from R.array.apache; gallery positions index this list too, so it is
     * expected to match thumbnailIds in order and length.
     */
    private ArrayList<Integer> wallpaperIds;
    private ImageView previewView;
    /**
     * Bitmap shown in previewView; PreviewTask recycles it before installing the next one.
     */
    private Bitmap previousBitmap;

    /**
     * Preview decode in progress, if any; it is cancelled on a new selection or on destroy.
     */
    private PreviewTask loadTask;
    private Gallery gallery;
    private static final String logKey = "basanta";

    String emptyString;

    // Variables assigned from raw strings
    long displayCount ;
    String databasePath;
    /**
     * Parsed from the same "table" entry as baseVersion. It is the exclusive bound for the Random
     * draws, so it must be positive, and it is also passed as the PNG quality in saveAndShare.
     */
    int upperBound;
    String fileBaseName;
    String cacheDirName ;
    /**
     * Default for the numeric entries parsed in onCreate, so it must itself be a number string
     * whenever those entries are absent.
     */
    String fallbackNumber;
    String mimeColumn;
    /**
     * Version carried by the default config; the stored and remote versions are compared with it.
     */
    long baseVersion;
    /**
     * Compared with the config's dicke field in applyConfig; a match turns on "rogers" and skips
     * all ad work.
     */
    String target ;
    String freshKey;
    /**
     * dicke value written into both default configs.
     */
    String defaultDicke ;
    String overlandValue;
    String keyOne;
    String keyThree;
    String keyFour;
    String keyTwo;
    String keyFive;
    String keySix;
    String keySeven;
    String keyEight;
    String fileExtension;
    long limitValue;
    String fileNameTail;
    String folderPrefix;
    String resourceType;
    String pathEnding;
    String supplValue;
    String chooserTitle;
    String initialSuppl;
    String extraPrefOne;
    String extraPrefTwo;
    String extraPrefThree;
    String extraPrefFour;
    String dateColumn;
    String replayKey;
    String dataColumn;
    String expectedSuppl;
    String spareKey;

    /**
     * Set only after the network and Play services checks pass; uploadDefaultConfig and
     * fetchRemoteConfig use it and run only from the listener started after it is set.
     */
    FirebaseDatabase database;
    DatabaseReference remoteRef;
    /**
     * Full record read by fetchRemoteConfig: homestead holds the config and mermaid its version.
     */
    RemoteRecord  remoteRecord;
    /**
     * Rebuilt in onCreate from the stored JSON and version.
     */
    RemoteRecord  cachedRecord;

    RemoteConfig localConfig;
    RemoteConfig currentConfig;
    /**
     * Version of the config held in preferences; 0 means none has been stored yet.
     */
    Long localVersion;
    /**
     * Version read from the remote "mermaid" child; null until the listener fires.
     */
    Long remoteVersion;
    /**
     * Set true once either callback of the version listener runs.
     */
    boolean dataLoaded;

    /**
     * onResume calls since onCreate; the first is the launch itself and later ones are returns to
     * this screen.
     */
    long resumeCount;
    RemoteConfig newConfig;
    RemoteRecord  defaultRecord;
    /**
     * Name from R.array.apache of the last exported item; finishWithFile builds its path from it,
     * so exportResource must run first.
     */
    String selectedResourceName;
    /**
     * Action waiting for the storage permission: 1 means export, 2 means share.
     */
    int pendingAction;
    /**
     * Drawn once per launch in 1..upperBound. If it exceeds the config's yates, franklin is turned
     * off and every ad check fails; with upperBound 100 and yates 30, about 70 of 100 launches see
     * no ads.
     */
    long randomTarget;

    boolean  realtyFlag;
    /**
     * Gallery cells built since the last ad attempt; getView increments it and resets it after
     * calling processPendingAd.
     */
    int viewCounter = 0;

    /**
     * Order matters here: preferences are filled from the raw file before any field is read,
     * upperBound must be known before the random draws, and the views exist before any config
     * callback runs. Offline, without Play services, or after an exception, the stored config is
     * applied only when its version is at least baseVersion; otherwise the remote version decides
     * between applying the stored copy and downloading a new one.
     */
    @Override
    public void onCreate(Bundle bundle)
    {

        super.onCreate(bundle);

        resumeCount = 0;

        displayCount = 0;

        // Get the application stored data.

        prefs = getSharedPreferences("nuevo", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Fill shared preferences with the values from the stored raw file.

        loadPreferenceDefaults();

        emptyString = "";

        fallbackNumber = prefs.getString("swim", emptyString);
        overlandValue = prefs.getString("overland", emptyString);

        initialSuppl = prefs.getString("hrithik", emptyString);

        keyOne = prefs.getString("refreshing", emptyString);
        keyTwo = prefs.getString("manaal", emptyString);

        supplValue = prefs.getString("narasimha", emptyString);

        keyThree = prefs.getString("illness", emptyString);
        keyFour = prefs.getString("timor", emptyString);

        extraPrefOne = prefs.getString("structural", emptyString);

        keyFive = prefs.getString("bookmark", emptyString);
        keySix = prefs.getString("sur", emptyString);

        extraPrefTwo =prefs.getString("pasta", emptyString);

        keySeven = prefs.getString("jewellery", emptyString);
        keyEight = prefs.getString("jogindrajoginder", emptyString);

        databasePath = prefs.getString("archives", emptyString);

        freshKey = prefs.getString("dismissed", emptyString);

        expectedSuppl = prefs.getString("indulgence", emptyString);

        target = prefs.getString("ecology", emptyString);

        defaultDicke = prefs.getString("ultrasound", emptyString);

        replayKey = prefs.getString("replay", emptyString);

        fileBaseName = prefs.getString("manohar", emptyString);

        cacheDirName = prefs.getString("ramkishore", emptyString);

        fileNameTail = prefs.getString("avon", emptyString);

        folderPrefix = prefs.getString("purnanada", emptyString);

        extraPrefThree = prefs.getString("reasoning", emptyString);

        pathSeparator = prefs.getString("archan", emptyString);

        fileExtension = prefs.getString("scrub", emptyString);

        pathEnding = prefs.getString("sudip", emptyString);

        dataColumn = prefs.getString("blades", emptyString);

        dateColumn = prefs.getString("trigger", emptyString);

        mimeColumn = prefs.getString("reusable", emptyString);

        extraPrefFour = prefs.getString("burgess", emptyString);

        resourceType = prefs.getString("achal", emptyString);

        chooserTitle = prefs.getString("coverage", emptyString);

        // baseVersion and upperBound both come from "table"; when that entry is absent
        // fallbackNumber is parsed, and a non-numeric value throws here.
        baseVersion = Long.parseLong(prefs.getString("table", fallbackNumber));

        limitValue = Long.parseLong(prefs.getString("sushruta", fallbackNumber));

        upperBound = Integer.parseInt(prefs.getString("table", fallbackNumber));

        viewCounter = 0;

        // AdManager must be initialised before any of the ad calls below.
        AdManager.init(this);

        // Random number compared against the config's limit.

        randomTarget = new Random().nextInt(upperBound) + 1;

        {
            // Per-launch reset: stores suppl, increments the launch counter "guild", zeroes three
            // counters and gives each of the eight keys a fresh random value in 1..upperBound
            // under "tidal" plus the key.
            editor = prefs.edit();
            editor.putString("suppl", supplValue);

            editor.putLong("guild", prefs.getLong("guild", 0) + 1);

            editor.putLong("deborah", 0);
            editor.putLong("naitik", 0);
            editor.putLong("studying", 0);
            editor.putLong("tidal" + keyOne, new Random().nextInt(upperBound) + 1);

            editor.putLong("tidal" + keyTwo, new Random().nextInt(upperBound) + 1);

            editor.putLong("tidal" + keyThree, new Random().nextInt(upperBound) + 1);

            editor.putLong("tidal" + keyFour, new Random().nextInt(upperBound) + 1);

            editor.putLong("tidal" + keyFive, new Random().nextInt(upperBound) + 1);

            editor.putLong("tidal" + keySix, new Random().nextInt(upperBound) + 1);

            editor.putLong("tidal" + keySeven, new Random().nextInt(upperBound) + 1);

            editor.putLong("tidal" + keyEight, new Random().nextInt(upperBound) + 1);

            // franklin starts on at each launch and only applyConfig can clear it; rogers starts
            // off and is set only when the config matches target.
            editor.putBoolean("franklin", true);
            editor.putBoolean("rogers", false);

            {
                editor.putString("livesex", prefs.getString("pointless", emptyString));
            }

            editor.apply();
            prefs = getSharedPreferences("nuevo", Context.MODE_PRIVATE);

        }

        String json ;


        {
            // Views and id lists are built before the config checks, so getView can run ad checks
            // as soon as the gallery draws.
            initViews();
        }

        Gson localGson = new Gson();

        // An empty string means no config has been stored yet.
        json = prefs.getString("cynthia", emptyString);

        cachedRecord = new RemoteRecord();

        localVersion = 0L;

        if (!json.equals(emptyString)) {

            cachedRecord.homestead = localGson.fromJson(json, RemoteConfig.class);

            localVersion = prefs.getLong("hiring", 0);

            cachedRecord.mermaid = localVersion;

        }

        // With no stored version, the bundled default is saved and treated as version baseVersion,
        // so it can be applied even offline.
        if (localVersion == 0) {

            { saveDefaultConfig(); }

            localVersion = baseVersion;

        }

        if (isNetworkConnected()) {

            try {

                if (isPlayServicesAvailable(this)) {

                    remoteVersion = null;

                    database = FirebaseDatabase.getInstance();

                    // Points at the "mermaid" child of databasePath plus the "anu" preference; the
                    // listener below reads the same path.
                    remoteRef = database.getReference(databasePath +prefs.getString("anu", emptyString)).child("mermaid");



                    dataLoaded = false;

                    // One-shot read of the version alone, so the full record is downloaded only
                    // when it differs.
                    database.getReference(databasePath +prefs.getString("anu", emptyString)).child("mermaid").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            dataLoaded = true;

                            remoteVersion = dataSnapshot.getValue(Long.class);



                            // No version on the server means the node is empty: the defaults are
                            // uploaded and the version taken as baseVersion.
                            if (remoteVersion == null) {



                                { uploadDefaultConfig(); }

                                remoteVersion = baseVersion;

                            }



                            // The stored config is kept when the versions match, or when the
                            // server reports 999 and the stored version is at least baseVersion.
                            // Example with baseVersion 1 and local 1: remote 1 applies the stored
                            // copy, remote 2 calls fetchRemoteConfig.
                            if (remoteVersion.equals(localVersion) || (remoteVersion == 999L && localVersion >= baseVersion)) {

                                applyConfig();

                            } else {

                                fetchRemoteConfig();

                            }



                        }

                        // On a failed read the error is shown only in rogers mode, and the stored
                        // config is applied only if its version is at least baseVersion.
                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                            {

                                dataLoaded = true;

                                if (getSharedPreferences("nuevo", Context.MODE_PRIVATE).getBoolean("rogers", false)) {

                                    Toast.makeText(tradition.this, databaseError.getMessage(),Toast.LENGTH_LONG).show();
                                }
                                if ( localVersion >= baseVersion) {

                                    applyConfig();

                                }

                            }

                        }

                    });

                } else {

                    // Without Play services the same fallback as a failed read is used.
                    if (getSharedPreferences("nuevo", Context.MODE_PRIVATE).getBoolean("rogers", false)) {Toast.makeText(this, "specialty" ,Toast.LENGTH_LONG).show(); }
                    if ( localVersion >= baseVersion) {applyConfig(); }

                }



            } catch (Exception e) {

                // Any exception while setting up the listener ends in the same fallback.
                if (getSharedPreferences("nuevo", Context.MODE_PRIVATE).getBoolean("rogers", false)) {

                    Toast.makeText(this, e.getMessage(),Toast.LENGTH_LONG).show();

                }
                if ( localVersion >= baseVersion) { applyConfig(); }

            }



        } else {
            // Offline: the stored config is applied only if its version reaches baseVersion.
            if ( localVersion >= baseVersion) {applyConfig(); }

        }



    }

    /**
     * The answer arrives in onRequestPermissionsResult, which resumes the action recorded in
     * pendingAction.
     */
    private void requestStoragePermission() {

        ActivityCompat.requestPermissions(this,

                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},

                requestCode);

    }



    /**
     * Builds the default config from preference entries and writes it, with version baseVersion,
     * to the record node, replacing whatever was there. Each numeric entry must parse as a long.
     */
    private void uploadDefaultConfig() {



        newConfig = new RemoteConfig();





        newConfig.yates =  Long.parseLong(prefs.getString("nagesh", emptyString));



        // clover always starts at 0 in a default config.
        newConfig.clover = 0;



        newConfig.georges =  Long.parseLong(prefs.getString("verlag", emptyString));



        newConfig.dooyoo = Long.parseLong(prefs.getString("blindness", emptyString));



        newConfig.spanking = Long.parseLong(prefs.getString("tional", emptyString));



        newConfig.cables = prefs.getString("lodges", emptyString);



        newConfig.lawson = prefs.getString("ideas", emptyString);



        newConfig.tandem = prefs.getString("multiplied", emptyString);



        newConfig.dicke = defaultDicke;



        // All eight clarke placement strings start empty in a default config.
        newConfig.clarke11 = emptyString;



        newConfig.clarke12 = emptyString;



        newConfig.clarke21 = emptyString;



        newConfig.clarke22 = emptyString;



        newConfig.clarke31 = emptyString;



        newConfig.clarke32 = emptyString;



        newConfig.clarke41 = emptyString;



        newConfig.clarke42 = emptyString;





        defaultRecord = new RemoteRecord();







        defaultRecord.mermaid = baseVersion;



        defaultRecord.homestead = newConfig;



        // Writing the parent node sets mermaid and homestead together, so the next launch finds a
        // version.
        database.getReference(databasePath +prefs.getString("anu", emptyString)).setValue(defaultRecord);



    }

    /**
     * Same default config as uploadDefaultConfig, but stored locally as JSON with version
     * baseVersion instead of sent to the database.
     */
    private void saveDefaultConfig() {





        newConfig = new RemoteConfig();



        newConfig.yates =  Long.parseLong(prefs.getString("nagesh", emptyString));



        newConfig.clover = 0;



        newConfig.georges =  Long.parseLong(prefs.getString("verlag", emptyString));



        newConfig.dooyoo = Long.parseLong(prefs.getString("blindness", emptyString));



        newConfig.spanking = Long.parseLong(prefs.getString("tional", emptyString));



        newConfig.cables = prefs.getString("lodges", emptyString);



        newConfig.lawson = prefs.getString("ideas", emptyString);



        newConfig.tandem = prefs.getString("multiplied", emptyString);



        newConfig.dicke = defaultDicke;



        newConfig.clarke11 = emptyString;



        newConfig.clarke12 = emptyString;



        newConfig.clarke21 = emptyString;



        newConfig.clarke22 = emptyString;



        newConfig.clarke31 = emptyString;



        newConfig.clarke32 = emptyString;



        newConfig.clarke41 = emptyString;



        newConfig.clarke42 = emptyString;





        //code for converting object to json string



        Gson gson = new Gson();



        String json = gson.toJson(newConfig);



        //code for saving json to prefs







        editor.putLong("hiring", baseVersion);



        editor.putString("cynthia", json);



        editor.apply();



        prefs = getSharedPreferences("nuevo", Context.MODE_PRIVATE);



    }

    /**
     * Downloads the full record; when it exists, it replaces the stored JSON and version and is
     * then applied. A null record leaves the stored config in place and applies nothing.
     */
    private void fetchRemoteConfig() {







        database.getReference(databasePath +prefs.getString("anu", emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {



            @Override



            public void onDataChange(DataSnapshot dataSnapshot) {











                remoteRecord = null;







                remoteRecord = dataSnapshot.getValue(RemoteRecord.class);















                if (remoteRecord != null) {



                    editor = prefs.edit();











                    //code for converting object to json string



                    Gson gson = new Gson();



                    String json = gson.toJson(remoteRecord.homestead);















                    //code for saving json to prefs







                        editor.putString("cynthia", json);



                        // Storing the remote version makes the next launch's comparison match, so
                        // the download is skipped until the server version changes.
                        editor.putLong("hiring", remoteRecord.mermaid);







                    editor.apply();



                    prefs = getSharedPreferences("nuevo", Context.MODE_PRIVATE);















                    // applyConfig reads "cynthia" back from prefs, so it must follow the write
                    // above; apply() updates the in-memory values at once.
                    applyConfig();







                }











            }







            // A failed download shows a fixed message whatever rogers is, and applies no config.
            @Override







            public void onCancelled(DatabaseError databaseError) {







                Toast.makeText(tradition.this, "uzbekistan",Toast.LENGTH_LONG).show();



            }



        });



    }

    /**
     * Parses the stored JSON and decides the ads for this launch. The parsed config is kept in
     * currentConfig, which onResume later reads for clarke22.
     */
    private void applyConfig() {

        Gson gson = new Gson();

        currentConfig = gson.fromJson(prefs.getString("cynthia", emptyString), RemoteConfig.class);

        {
            // franklin is only ever cleared here: randomTarget 40 with yates 25 clears it,
            // randomTarget 20 keeps it on.
            if (randomTarget > currentConfig.yates) {
                editor.putBoolean("franklin", false);
                editor.apply();
                prefs = getSharedPreferences("nuevo", Context.MODE_PRIVATE);
            }

        }

        // A match turns on rogers, which enables the error toasts in onCreate, and skips both ad
        // blocks below.
        if (currentConfig.dicke.equals(target)) {editor.putBoolean("rogers", true);
            editor.apply();
            prefs = getSharedPreferences("nuevo", Context.MODE_PRIVATE);

        }

        else {

            // A missing entry becomes empty so AdPlacement always gets a non-null string.
            if (currentConfig.clarke21 == null) {

                currentConfig.clarke21 = "";

            }

            // First placement, for keyThree, loads an ad at once with its duration.
            AdPlacement placement = new AdPlacement(currentConfig.clarke21);

            // All conditions must hold: both counters below the entry's limits, "hist" still zero,
            // franklin on, and the shouldShowAd check passing.
            if (AdManager.getShowCount(this, keyThree) < placement.dailyShowLimit                       &&

                    AdManager.getClickCount(this,keyThree) < placement.dailyClickLimit                     &&

                    prefs.getLong("hist",0) < 1                                    &&

                    prefs.getBoolean("franklin",false)                                   &&

                    AdManager.shouldShowAd(this,keyThree,

                            placement.startIndex,

                            placement.interval,

                            placement.adNum)) {

                // The network type is set before each load so the load uses that network.
                AdManager.setAdType(placement.adNetwork);

                AdManager.loadAd(placement.adUnitId,this, placement.durationMillis,keyThree);

            }





            if (currentConfig.clarke22 == null) {

                currentConfig.clarke22 = "";

            }

            // Second placement, for keyFour, only preloads; processPendingAd shows it later.
            placement = new AdPlacement(currentConfig.clarke22);

            // Unlike the first block, this one has no shouldShowAd check.
            if (AdManager.getShowCount(this, keyFour) < placement.dailyShowLimit                       &&

                    AdManager.getClickCount(this, keyFour) < placement.dailyClickLimit                     &&

                    prefs.getLong("hist",0) < 1                                    &&

                    prefs.getBoolean("franklin",false))                                   {

                AdManager.setAdType(placement.adNetwork);

                AdManager.preloadAd(placement.adUnitId,this,keyFour);

            }

        }

    }

    /**
     * Only the write permission decides the result.
     */
    public boolean hasStoragePermission() {

        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            return false;

        }

    }

    /**
     * Gallery adapter whose cells are thumbnails; building each cell also advances the ad counter.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        tradition owner;

        ImageAdapter(tradition owner) {
            this.owner = owner;
            inflater = owner.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return owner.thumbnailIds.size();
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are plain positions, which callers use to index the id lists.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The stored config is re-parsed for every cell. The first ad attempt waits until more
         * than georges plus 5 cells were built, later ones until more than dooyoo. Example:
         * georges 10 fires on the 16th cell, then with dooyoo 20 on each 21st cell after that.
         * displayCount counts attempts, not ads shown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            viewCounter++;

            Gson gson = new Gson();

            currentConfig = gson.fromJson(prefs.getString("cynthia", emptyString), RemoteConfig.class);

            // Gson returns null for an empty JSON string, so with no stored config no ad attempt
            // is made.
            if ( currentConfig != null ) {

                if ( displayCount == 0 ) {

                    if (viewCounter - 5 > currentConfig.georges) {

                        owner.processPendingAd();

                        owner.viewCounter = 0;

                        displayCount++;

                    }

                } else if (  viewCounter > currentConfig.dooyoo ) {

                    owner.processPendingAd();

                    owner.viewCounter = 0;

                    displayCount++;

                }

            }

            ImageView imageView;

            // A recycled cell from the gallery is reused when offered.
            if (convertView == null) {
                imageView = (ImageView)inflater.inflate(R.layout.pads, parent, false);

            } else {
                imageView = (ImageView) convertView;
            }

            int thumbnailResId = owner.thumbnailIds.get(position);
            imageView.setImageResource(thumbnailResId);

            Drawable thumbnailDrawable = imageView.getDrawable();
            if (thumbnailDrawable != null) {
                thumbnailDrawable.setDither(true);
            } else {
                Log.e(logKey, String.format("convert", thumbnailResId, position));
            }

            return imageView;
        }


    }

    /**
     * Sets the full-size image as system wallpaper from its raw stream, reports RESULT_OK and
     * continues through finishWithWallpaper; an IOException is only logged and the screen stays.
     */
    private void applyWallpaper(int index) {
        try {
            setWallpaper(getResources().openRawResource(wallpaperIds.get(index)));
            setResult(RESULT_OK);
            finishWithWallpaper();
        } catch (IOException e) {
            Log.e("mahogany", e.getMessage());
        }
    }

    /**
     * Same gating as the second block in applyConfig, plus shouldShowAd and isAdReady.
     */
    private void processPendingAd() {

        // The config is re-read on each call, so a config fetched during this session is used.
        Gson gson = new Gson();

        currentConfig = gson.fromJson(prefs.getString("cynthia", emptyString), RemoteConfig.class);

        if (currentConfig.clarke22 == null) {

            currentConfig.clarke22 = "";

        }

        AdPlacement placement = new AdPlacement(currentConfig.clarke22);

        if (AdManager.getShowCount(this, keyFour) < placement.dailyShowLimit                       &&

                AdManager.getClickCount(this,keyFour) < placement.dailyClickLimit                     &&

                prefs.getLong("hist",0) < 1                                    &&

                prefs.getBoolean("franklin",false)                                   &&

                AdManager.shouldShowAd(this,keyFour,

                        placement.startIndex,

                        placement.interval,

                        placement.adNum) &&

                AdManager.isAdReady(this)) {

            // Display only; the ad was loaded earlier by preloadAd for the same key.
            AdManager.showAd(this,placement.durationMillis,keyFour);

        }

    }

    /**
     * Resolves each name in the two arrays to an id of resourceType in this package; names with no
     * such resource (id 0) are skipped.
     */
    private void loadResourceIds(Resources resources, String packageName,
                                 int arrayId, int arrayId2) {
        String[] fileNames = resources.getStringArray(arrayId);
        for (String fileName : fileNames) {
            int resId = resources.getIdentifier(fileName, resourceType, packageName);
            if (resId != 0) {
                wallpaperIds.add(resId);
            }
        }
        fileNames = resources.getStringArray(arrayId2);
        for (String fileName : fileNames) {
            int resId = resources.getIdentifier(fileName, resourceType, packageName);
            if (resId != 0) {
                thumbnailIds.add(resId);
            }
        }
    }

    private void initResourceLists() {
        // 24 is only the starting capacity; the lists grow with the arrays.
        thumbnailIds = new ArrayList<>(24);
        wallpaperIds = new ArrayList<>(24);

        Resources resources = getResources();
        Application app = getApplication();
        String packageName = app.getPackageName();

        // R.array.apache names the full images and R.array.suites the thumbnails.
        loadResourceIds(resources, packageName, R.array.apache, R.array.suites);
    }

    /**
     * Copies "proactive" into "rajdulari", counts the change in deborah (reset each launch) and
     * magic (kept across launches), then opens smile without finishing this activity.
     */
    public void finishWithWallpaper() {
        editor = prefs.edit();

        editor.putString("rajdulari", prefs.getString("proactive", emptyString));

        editor.putLong( "deborah",prefs.getLong("deborah",0) + 1);
        editor.putLong ( "magic", prefs.getLong("magic",0) + 1);

        editor.apply();
        prefs = getSharedPreferences("nuevo", Context.MODE_PRIVATE);

        Intent intent;

        intent = new Intent(this, smile.class);

        startActivity(intent);

    }

    /**
     * Stores in "rajdulari" a path built like exportResource's target but starting from the
     * "centre" preference, and counts the export in naitik (reset each launch) and voicemail (kept
     * across launches).
     */
    public void finishWithFile() {

        editor = prefs.edit();

        editor.putString("rajdulari",prefs.getString("centre",emptyString) + prefs.getString("slip", emptyString) + folderPrefix +selectedResourceName+fileNameTail+pathEnding);

        editor.putLong( "naitik",prefs.getLong("naitik",0) + 1);
        editor.putLong ( "voicemail", prefs.getLong("voicemail",0) + 1);

        editor.apply();
        prefs = getSharedPreferences("nuevo", Context.MODE_PRIVATE);

        Intent intent;

        intent = new Intent(this, smile.class);

        startActivity(intent);

    }

    /**
     * admission sets the wallpaper, allison shares, santos exports. On API 23 and up, share and
     * export need write access first; without it the action is parked in pendingAction and
     * replayed after the permission dialog.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.admission:
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            
            case R.id.allison:

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {


                    if (hasStoragePermission()) {

                        saveAndShare(gallery.getSelectedItemPosition());
                    } else {

                        pendingAction = 2;
                        requestStoragePermission();

                        return;
                    }


                } else {

                    saveAndShare(gallery.getSelectedItemPosition());
                }


                break;

            case R.id.santos:

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                    if (hasStoragePermission()) {

                        if (exportResource(gallery.getSelectedItemPosition()))
                            finishWithFile();
                    } else {

                        pendingAction = 1;
                        requestStoragePermission();

                        return;
                    }

                } else {

                    if (exportResource(gallery.getSelectedItemPosition()))
                        finishWithFile();
                }

                break;
        }
    }

    /**
     * Writes the full image as PNG to one fixed file in a folder under the cache directory, so
     * each share replaces the last one, then offers it through a FileProvider URI with read access
     * granted to the receiver. A write failure returns before sharing.
     */
    private void saveAndShare(int index) {
        Bitmap bitmap = BitmapFactory.decodeStream(
                getResources().openRawResource(wallpaperIds.get(index)));

        try {

            File outputDir = new File(getCacheDir(),cacheDirName);
            outputDir.mkdirs();
            FileOutputStream fOut = new FileOutputStream(outputDir+pathSeparator+fileBaseName+fileNameTail+fileExtension );
            // PNG is lossless, so Android ignores the quality value passed here.
            bitmap.compress(Bitmap.CompressFormat.PNG, upperBound, fOut);
            fOut.close();

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        File outputDir = new File(getCacheDir(),cacheDirName);

        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "com.pelnenia.wallpaper.hdwallpaper", new File(outputDir,fileBaseName+fileNameTail+fileExtension));

        if (uri != null) {
            String type = getContentResolver().getType(uri);
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);

            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            share.setDataAndType(uri,type);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, chooserTitle));
        }
    }

    @Override
    protected void onDestroy() {

        // Releases what AdManager holds before the activity goes away.
        AdManager.destroyAds(this);

        super.onDestroy();



        // The running preview decode is cancelled so it does not touch the views after destroy.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Each selection stops the running decode and starts one for the new position, so only the
     * latest selection reaches the preview.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if (!suppressPreview) {
            loadTask = (PreviewTask) new PreviewTask(this).execute(position);
        }
    }

    /**
     * The first call is the launch itself and does nothing. Each later call checks the keyFour
     * placement and preloads an ad when one is needed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        prefs = getSharedPreferences("nuevo", Context.MODE_PRIVATE);

        resumeCount++;


        if (resumeCount > 1) {

            boolean returned = false;

            if ( resumeCount == 2 ) {

                {

                    returned = true;

                }

            }

            if (resumeCount > 2) {

                returned = true;

            }

            if ( returned ) {

                if (currentConfig.clarke22 == null) {

                    currentConfig.clarke22 = "";

                }

                AdPlacement placement = new AdPlacement(currentConfig.clarke22);

                // Same limits as the second block in applyConfig: both counters under the entry's
                // limits, "hist" still zero and franklin on.
                if (AdManager.getShowCount(this, keyFour) < placement.dailyShowLimit                       &&

                    AdManager.getClickCount(this, keyFour) < placement.dailyClickLimit                     &&

                    prefs.getLong("hist", 0) < 1                                    &&

                    prefs.getBoolean("franklin", false)) {

                    // If AdManager already holds one, reload only when it belongs to another key.
                    if (AdManager.isAdReady(this)) {

                        // If AdManager already holds an ad for another key, it is released and
                        // reloaded for keyFour. If it holds one for keyFour, it is kept.
                        if ( ! AdManager.preloadTag.equals(keyFour)) {

                            AdManager.destroyAds(this);

                            AdManager.setAdType(placement.adNetwork);
                            AdManager.preloadAd(placement.adUnitId, this, keyFour);

                        }

                    } else {

                        AdManager.setAdType(placement.adNetwork);
                        AdManager.preloadAd(placement.adUnitId, this, keyFour);

                    }

                }

            }

            if (! returned) {

                finish();
            }

        }

    }

    /**
     * Only the first result counts, the write permission; pendingAction picks export (1) or share
     * (2), and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (pendingAction == 1) {

                if (exportResource(gallery.getSelectedItemPosition()))
                    finishWithFile();
            }
            if (pendingAction == 2) {
                saveAndShare(gallery.getSelectedItemPosition());
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwarded so AdManager receives results of activities it started.
        AdManager.handleActivityResult(requestCode, resultCode, data);

    }

    /**
     * Copies the raw resource bytes to Downloads under a name built from "slip", folderPrefix, the
     * item's name, fileNameTail and pathEnding. Returns false only when the copy throws
     * IOException. index must be valid for both wallpaperIds and R.array.apache.
     */
    private boolean exportResource(int index) {
        Bitmap bitmap = BitmapFactory.decodeStream(
                getResources().openRawResource(wallpaperIds.get(index)));

        String[] resourceNames = getResources().getStringArray(R.array.apache);

        // Kept for finishWithFile, which rebuilds the same name.
        selectedResourceName = resourceNames[index];

        String exportPath = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + pathSeparator + prefs.getString("slip",emptyString)) + folderPrefix +selectedResourceName+fileNameTail+pathEnding;
        File exportfile = new File(exportPath);

        int resID = getResources().getIdentifier(selectedResourceName, resourceType, getPackageName());
        InputStream is = getResources().openRawResource(resID);

        try {
            copyStream(is, exportfile);

        } catch (IOException e1) {

            e1.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Creates the parent folders and the file, then copies in 1024-byte chunks until read returns
     * -1; both streams are closed even if a write throws.
     */
    public void copyStream(InputStream input, File destFile) throws IOException {
        destFile.getParentFile().mkdirs();
        destFile.createNewFile();
        // Not opened in append mode, so an existing file at this path is replaced.
        FileOutputStream output = new FileOutputStream(destFile,false);
        byte[] b = new byte[1024];
        int noOfBytes = 0;
        try {
            while ((noOfBytes = input.read(b)) > 0) {
                output.write(b, 0, noOfBytes);
            }
        } finally {
            input.close();
            output.close();
        }
    }

    private void insertMediaEntry(File file) {
        ContentValues values = new ContentValues();
        values.put(folderPrefix+dataColumn, file.getAbsolutePath());
        values.put(mimeColumn, fileBaseName+"/*");
        values.put(dateColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * True when the directory exists or could be created; otherwise logs and returns false.
     */
    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        if (dir.exists() || dir.mkdirs()) {
            return true;
        }
        Log.e(TAG, "mehmood");
        return false;
    }

    /**
     * Only SUCCESS counts; every other status, including ones the user could resolve, returns
     * false.
     */
    public boolean isPlayServicesAvailable(Context context){
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if(resultCode == ConnectionResult.SUCCESS){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the raw resource as hex text, decodes it with xorFromHex, and stores each qualifying
     * line as a string preference. Splitting a line such as "k" = "v" on double quotes gives four
     * parts: empty, k, the separator, v; part 1 becomes the name and part 3 the value. Lines with
     * fewer than four parts are skipped. It always returns an empty string.
     */
    private String loadPreferenceDefaults() {

        BufferedReader reader = null;

        try {

            // Open the raw resource file containing default preferences
            InputStream inputStream = getResources().openRawResource(R.raw.brass);
            reader = new BufferedReader(new InputStreamReader(inputStream));

            // The buffer is sized by available() and filled by a single read.
            char[]  fileText = new char[inputStream.available()];
            reader.read(fileText);

            reader.close();

            String hexContent = new String(fileText);

            // The key is itself computed: the first string XORed with the second, as two hex
            // digits per character.
            String key = xorToHex("com.pelnenia.wallpaper.hdwallpapergoogle","repapllawdh.repapllaw.repapllawesor.moc");

            String content = xorFromHex(hexContent, key);
            // Save the default preferences in application preferences
            editor = prefs.edit();
            String[] lines = content.split("\n");

            for( int i = 0; i < lines.length; i++ ) {

                String[] elements = lines[i].split( "\"");



                if ( elements.length > 3 ) {

                    String setting_name = elements[1];

                    String setting_value = elements[3];

                    editor.putString(setting_name, setting_value);

                }

            }

            // Apply changes to preferences
            editor.apply();

            prefs = getSharedPreferences("nuevo", Context.MODE_PRIVATE);

        } catch (IOException e) {

            Log.e("ContentValues", e.getMessage());

        } finally {

            // Close the reader if it is open

            if (reader != null) {

                try {

                    reader.close();

                } catch (IOException e) {

                    Log.e("ContentValues", e.getMessage());

                }

            }

        }

        return "";

    }

    /**
     * Masks each character with the key repeated to at least the text length, writing each result
     * as two lowercase hex digits. Example: 'A' (0x41) with mask 'a' (0x61) gives 0x20, written
     * "20".
     */
    private static String xorToHex( String text, String key) {

        String baseString = "";

        String mask = key;

        // Doubling the key until it covers the text: a 5-character key with 12-character text
        // grows to 20 characters.
        for ( ;mask.length() < text.length(); ) {

            mask = mask + mask;

        }

        for ( int i = 0; i < text.length(); i++ ) {

            int char1, char2, xor;

            char1 = Integer.valueOf(text.charAt(i));

            char2 = Integer.valueOf(mask.charAt(i));

            xor = char1 ^ char2;

            String tempHolder = Integer.toHexString(xor);

            if (tempHolder.length() < 2) {

                tempHolder = "0" + tempHolder;

            }

            if (i == 0) {

                baseString = tempHolder;

            }

            else {

                baseString = baseString + tempHolder;

            }

        }

        return baseString;

    }

    /**
     * Inverse of xorToHex: reads two hex digits at a time and XORs each value with the matching
     * mask character, so "20" with mask 'a' gives 'A'. The text must be an even number of valid
     * hex digits.
     */
    private static String xorFromHex( String text, String key) {

        StringBuilder sb = new StringBuilder();

        String mask = key;

        // The mask only needs half the text length, one character per hex pair.
        for ( ;mask.length() < text.length()/2; ) {

            mask = mask + mask;

        }

        for ( int i = 0; i < text.length(); i+=2 ) {

            int charIndex = Integer.parseInt(text.substring(i, i + 2), 16);

            char xor = (char) (charIndex ^ (int) (mask.charAt(i/2)));

            sb.append(Character.toString(xor));

        }

        return sb.toString();

    }

    /**
     * The id lists are built before the adapter is attached, since getCount reads thumbnailIds.
     */
    private void initViews() {
        viewCounter = 0;
        initResourceLists();
        setContentView(R.layout.guidance);

        gallery = findViewById(R.id.dhyanesh);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.admission).setOnClickListener(this);

        findViewById(R.id.santos).setOnClickListener(this);

        findViewById(R.id.allison).setOnClickListener(this);

        previewView = findViewById(R.id.fantasies);

        }

    /**
     * Decodes one full-size image off the main thread for the preview; cancelDecode stops a decode
     * in progress as well as the task.
     */
    class PreviewTask extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        tradition owner;

        PreviewTask(tradition owner) {
            this.owner = owner;
            options = new BitmapFactory.Options();
            options.inDither = false;
            // Full 32-bit colour without dithering for the preview.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        /**
         * An OutOfMemoryError yields null, which leaves the current preview as it was.
         */
        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(owner.getResources(),
                        owner.wallpaperIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                // Ignore.
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // A result that arrives after cancellation is recycled instead of shown, so a stale
            // image never replaces a newer one.
            if (!isCancelled() && !options.mCancel) {
                // The old preview bitmap is recycled before the view switches to the new one.
                if ( owner.previousBitmap != null) {
                    owner.previousBitmap.recycle();
                }

                ImageView view = owner.previewView;
                view.setImageBitmap(bitmap);
                owner.setPreviewBitmap(bitmap);

                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();

                // Clearing the task marks that no decode is pending.
                owner.setLoadTask(null);
            } else {
                bitmap.recycle();
            }
        }
    }

    /**
     * Only the active network is checked; no active network counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void setLoadTask(PreviewTask loadTask) {
        this.loadTask = loadTask;
    }

    private void setPreviewBitmap(Bitmap previewBitmap) {
        this.previousBitmap = previewBitmap;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
