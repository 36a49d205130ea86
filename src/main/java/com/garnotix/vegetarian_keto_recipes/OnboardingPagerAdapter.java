/*
 * Supplies the seven onboarding pages, built once in a fixed order in which OnboardingStep3, the
 * settings page with the finish button, comes last, after Step1, 2, 4, 5, 6 and 7; getItem returns
 * the same instances each time.
 */
package com.garnotix.vegetarian_keto_recipes;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OnboardingPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);

        fragments = new ArrayList<>();
        fragments.add(new OnboardingStep1());
        fragments.add(new OnboardingStep2());
        fragments.add(new OnboardingStep4());
        fragments.add(new OnboardingStep5());
        fragments.add(new OnboardingStep6());
        fragments.add(new OnboardingStep7());
        fragments.add(new OnboardingStep3());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-add every page whenever notifyDataSetChanged
        // is called.
        return POSITION_NONE;
    }
}
