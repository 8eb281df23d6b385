/*
 * Shows a full-screen three-slide intro with skip and progress buttons and vibration turned off.
 * Done and Skip act the same way, and the activity finishes either way. MonogramListActivity is
 * opened next unless the launching intent carries "callFrom" equal to "SettingsActivity", ignoring
 * case, in which case the previous screen is simply shown again.
 */
package com.bravedex.it.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.bravedex.it.utils.AppUtils;
import com.bravedex.it.utils.PreferenceHelper;

import intro.IntroSlides;

public class IntroActivity extends AppIntro implements IntroSlides.IntroSlideListener {

    private AppUtils appUtils;
    private PreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Initialize the global variables
        appUtils = new AppUtils(this);
        preferenceHelper = new PreferenceHelper(this);
        // A new IntroSlides instance is made for each slide, numbered 1 to 3 in display order.
        IntroSlides objIntroSlides = new IntroSlides();
        addSlide(objIntroSlides.createSlide(1));
        objIntroSlides = new IntroSlides();
        addSlide(objIntroSlides.createSlide(2));
        objIntroSlides = new IntroSlides();
        addSlide(objIntroSlides.createSlide(3));
        setBarColor(0);
        setSeparatorColor(0);

        showSkipButton(true);
        setProgressButtonEnabled(true);
        setVibrate(false);
        setVibrateIntensity(0);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        // Short-circuit evaluation means getStringExtra is read only when the extra exists; with
        // no extra the list screen always opens.
        if (!getIntent().hasExtra("callFrom") || !getIntent().getStringExtra("callFrom").equalsIgnoreCase("SettingsActivity"))
            startActivity(new Intent(this, MonogramListActivity.class));
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);

        // Same rule as onDonePressed, so skipping from Settings also returns without opening the
        // list.
        if (!getIntent().hasExtra("callFrom") || !getIntent().getStringExtra("callFrom").equalsIgnoreCase("SettingsActivity"))
            startActivity(new Intent(this, MonogramListActivity.class));
        finish();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
