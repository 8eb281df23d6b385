// Stand-in for the AppIntro library (the version served is built on the old support library):
// a pager of the added slides with Skip, Next and Done buttons. Only the members the app calls.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private LinearLayout bar;
    private View separator;
    private Button skipButton;
    private Button nextButton;
    private boolean progressButtonEnabled = true;
    private boolean vibrate;
    private int vibrateIntensity;
    private int shownSlide = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment old = slides.get(shownSlide);
                shownSlide = position;
                updateButtons();
                onSlideChanged(old, slides.get(position));
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        separator = new View(this);
        separator.setBackgroundColor(Color.LTGRAY);
        root.addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        bar = new LinearLayout(this);
        skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(v -> onSkipPressed(slides.get(pager.getCurrentItem())));
        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> {
            if (pager.getCurrentItem() < slides.size() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                onDonePressed(slides.get(pager.getCurrentItem()));
            }
        });
        View space = new View(this);
        bar.addView(skipButton);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(nextButton);
        root.addView(bar);
        setContentView(root);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        pager.getAdapter().notifyDataSetChanged();
        updateButtons();
    }

    private void updateButtons() {
        nextButton.setText(pager.getCurrentItem() < slides.size() - 1 ? "Next" : "Done");
        nextButton.setVisibility(progressButtonEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void addSlide(@NonNull Fragment fragment) {
        // Unlike AppIntro, this does not notify the pager's adapter; only onPostCreate does that
        // here.
        slides.add(fragment);
    }

    public void setBarColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }

    public void showSkipButton(boolean show) {
        skipButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setProgressButtonEnabled(boolean enabled) {
        // Applied only at the next page change or in onPostCreate, whereas AppIntro shows or hides
        // the button at once.
        progressButtonEnabled = enabled;
    }

    /**
     * Stored only: no press vibrates here, whereas AppIntro vibrates on button presses when this
     * is set.
     */
    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setVibrateIntensity(int intensity) {
        vibrateIntensity = intensity;
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }
}
