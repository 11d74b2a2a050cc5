/*
 * Full-screen activity that shows a centered white text for a set time and then finishes with
 * RESULT_OK. AdManager starts it with the duration in the "essex" extra and the text in "livesex",
 * then shows its queued ad when handleActivityResult receives that OK result. With no extras or a
 * zero duration, no timer starts, so the screen stays until the user leaves it and no ad follows.
 */
package com.pelnenia.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TimedMessageActivity extends Activity {

    /**
     * Milliseconds before the screen closes itself; 0 means it never does.
     */
    long durationMillis;
    Bundle extras;
    String messageText;
     String resultExtraKey;
     SharedPreferences prefs;
     CountDownTimer leaveCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // getExtras returns null when the starting intent carried none; both fields then default.
        extras = getIntent().getExtras();
        if(extras ==null) {
            durationMillis = 0;
            messageText = "";
        } else {
            // getLong returns 0 for a missing "essex", which disables the timer below.
            durationMillis = extras.getLong("essex");
            messageText = extras.getString("livesex");
        }

         
        prefs = getSharedPreferences("nuevo", MODE_PRIVATE);
        // The result extra's key comes from the "rewritten" preference, empty when unset, and its
        // value is always an empty string.
        resultExtraKey = prefs.getString("rewritten","");

        // set the suppl for this activity
        prefs.edit().putString("suppl",prefs.getString("indulgence","")).apply();

        // Android requires requestWindowFeature before setContentView, so these window calls come
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout parent = new RelativeLayout(this);
        TextView tv =  new TextView(this);

        int wrap = RelativeLayout.LayoutParams.WRAP_CONTENT;

        parent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        tv.setText(messageText);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        tv.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(wrap,wrap);
        lay.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        parent.addView(tv,lay);
        setContentView(parent);

        // return to the caller once the duration has passed
        if (this.durationMillis > 0) {

            // The interval equals the duration, so onFinish fires once after durationMillis; e.g.
            // 3000 gives no tick before the finish at 3 s.
            leaveCountDownTimer = new CountDownTimer(this.durationMillis, this.durationMillis) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {

                    Intent returnIntent = new Intent();

                   returnIntent.putExtra(resultExtraKey, "");
                     // RESULT_OK is the only result this screen sets, and only on this timed path.
                     setResult(Activity.RESULT_OK, returnIntent);

                    finish();

                }
            };

            leaveCountDownTimer.start();
        }

    }

    @Override
    protected void onDestroy() {

        // A screen left before its time ends its timer with it.
        if (leaveCountDownTimer != null) leaveCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

}
