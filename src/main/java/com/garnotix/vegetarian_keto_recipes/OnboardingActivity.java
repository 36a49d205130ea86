/*
 * Runs the onboarding flow as a swipeable pager of the seven pages supplied by
 * OnboardingPagerAdapter, with "next" and "previous" text buttons. Both swipes and button taps end
 * in updateUI, which hides "previous" on the first page, hides "next" on the last and sets their
 * colours. Back from any later page returns to the first page; back on the first page leaves the
 * activity.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

public class OnboardingActivity extends AppCompatActivity {

    /**
     * Shared by the page listener, the button listeners, updateUI and onBackPressed; it is set in
     * onCreate, which runs before onResume uses it.
     */
    private CustomSwipePager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        pager = findViewById(R.id.onboarding_pager);
        pager.setAdapter(new OnboardingPagerAdapter(getSupportFragmentManager()));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping changes the page without a button tap, so the buttons are refreshed here
                // as well.
                updateUI(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void onResume() {
        super.onResume();
        Analytics.screenView(this, getClass().getName(), "Onboarding");

        final TextView nextTV = findViewById(R.id.onboarding_next);
        final TextView prevTV = findViewById(R.id.onboarding_previous);

        // The buttons are refreshed and their listeners set again on each resume; each
        // setOnClickListener call replaces the previous listener, so taps never stack.
        updateUI(pager.getCurrentItem());

        nextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager keeps the item within the page range, and onPageSelected also calls
                // updateUI, so the explicit call here only repeats that refresh.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                updateUI(pager.getCurrentItem());
            }
        });

        prevTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                updateUI(pager.getCurrentItem());
            }
        });
    }

    private void updateUI(int currentPage) {
        TextView nextTV = findViewById(R.id.onboarding_next);
        TextView prevTV = findViewById(R.id.onboarding_previous);

        if (currentPage == 0) {
            prevTV.setVisibility(View.INVISIBLE);
            nextTV.setVisibility(View.VISIBLE);
            nextTV.setTextColor(Color.parseColor("#666666"));
        } else if (currentPage == 6) {
            prevTV.setVisibility(View.VISIBLE);
            nextTV.setVisibility(View.INVISIBLE);
            prevTV.setTextColor(Color.parseColor("#666666"));
        } else {
            prevTV.setVisibility(View.VISIBLE);
            nextTV.setVisibility(View.VISIBLE);
            nextTV.setTextColor(Color.parseColor("#ffffff"));
            prevTV.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    public void onBackPressed() {
        // Back jumps straight to the first page rather than stepping back one page.
        if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }
}
