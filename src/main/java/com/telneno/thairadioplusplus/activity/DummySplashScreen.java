/*
 * Shows a splash screen that fades in the background and logo and labels it with the installed
 * version name. Half a second later it opens MainActivity and finishes itself. The delayed start
 * is posted on handler2, and onDestroy removes that handler's pending callbacks, so a destroyed
 * splash never launches the main screen.
 */
package com.telneno.thairadioplusplus.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telneno.thairadioplusplus.R;

public class DummySplashScreen extends Activity {

    Handler handler = new Handler();
    Handler handler2 = new Handler();
    RelativeLayout splashBg;
    TextView versionName;
    ImageView splashImg;

    public DummySplashScreen() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        splashBg = findViewById(R.id.splash_bg);
        versionName = findViewById(R.id.version_name);
        versionName.setVisibility(View.INVISIBLE);
        splashImg = findViewById(R.id.splash_img);


        //fade in animation
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        splashBg.startAnimation(fadeIn);
        splashImg.startAnimation(fadeIn);

        versionName.setVisibility(View.VISIBLE);
        versionName.setText("v" + getVersionName(this));
        splashBg.setBackgroundColor(getResources().getColor(R.color.theme_splash));
        splashImg.setImageResource(R.mipmap.ic_splash);


        // Calling finish() after startActivity drops the splash from the back stack, so Back on
        // the main screen does not return here.
        handler2.postDelayed(() -> {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }, 500);

    }

    /**
     * Reads versionName from the package manager for the activity's own package. If the lookup
     * throws NameNotFoundException, the trace is printed and "0" is returned, giving the label
     * "v0".
     */
    public static String getVersionName(Activity activity) {
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Overriding without calling super keeps Back from closing the splash during its 500 ms wait.
     */
    @Override
    public void onBackPressed() {
        // android back button is disabled
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash recreated within the delay posts its own start; this one's is dropped.
        handler2.removeCallbacksAndMessages(null);
    }

}
