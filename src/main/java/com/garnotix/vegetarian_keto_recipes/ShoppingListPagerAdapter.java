/*
 * Serves two fragments that the constructor creates once, returning the same instance for a
 * position on every getItem call, and titles each page by its position.
 */
package com.garnotix.vegetarian_keto_recipes;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab pager of the shopping list: items per recipe first, then the merged total.
 */
public class ShoppingListPagerAdapter extends FragmentPagerAdapter {
    /**
     * These positions match the order in which the constructor adds the fragments.
     */
    private final int PER_RECIPE = 0;
    private final int TOTAL = 1;

    private List<Fragment> fragments;

    public ShoppingListPagerAdapter(FragmentManager fm) {
        super(fm);

        fragments = new ArrayList<>();
        fragments.add(new ShoppingListFragmentPerRecipe());
        fragments.add(new ShoppingListFragmentTotalBasket());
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
    public String getPageTitle(int position) {
        switch (position) {
            case PER_RECIPE:
                return "PER RECIPE";

            case TOTAL:
            // Any position other than 0 falls through to TOTAL.
            default:
                return "TOTAL";
        }
    }
}
