/*
 * Shows a splash screen drawn under a transparent status bar, then waits two seconds. After the
 * wait it opens MainActivity only when a non-empty user id is stored, and it finishes in every
 * case. Back presses are ignored while it waits.
 */
package com.telneno.thairadioplusplus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.telneno.appbase.AppPref;
import com.telneno.appbase.base.BaseAppCompatActivity;
import com.telneno.thairadioplusplus.R;

public class SplashActivity extends BaseAppCompatActivity {
    @Override
    protected int setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void setFontTypeFace() {

    }

    @Override
    protected void onCreateBase(Bundle savedInstanceState) {

        // Only API 19 and 20 use the translucent status flag. API 21 and later clear that flag and
        // colour the status bar transparent instead.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP){
            setTranslucentStatusFlag(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the layout extend under the status bar while keeping the insets stable.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusFlag(false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        mHandler.postDelayed(() -> {
            // The null check runs first, so equals is never called on null. With no stored id, the
            // splash simply closes without opening anything.
            if (AppPref.GetUserId(mActivity) != null && !AppPref.GetUserId(mActivity).equals(""))
                startActivity(new Intent(mActivity, MainActivity.class));

            finish();
        },2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Returning true consumes Back, so the delayed task cannot be cut short.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the base class creation first, then binds this activity with ButterKnife; no field
        // in this class carries @BindView.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
