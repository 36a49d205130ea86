/*
 * Feeds the main screen's two tabs: position 0 is the meal type list and position 1 is a recipe
 * list set up with a default search criteria. Both fragments are created once in the constructor,
 * and getItem returns those same instances.
 */
package com.garnotix.vegetarian_keto_recipes;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends FragmentPagerAdapter {
    private final int MEAL_TYPES = 0;
    private final int RECIPE_LIST = 1;

    private List<Fragment> fragments;

    public PagerAdapter(FragmentManager fm) {
        super(fm);

        fragments = new ArrayList<>();
        fragments.add(new MealTypeListFragment());

        // The arguments are passed as they stand; this single criteria object configures the "ALL
        // RECIPES" tab.
        SearchCriteria searchCriteria = new SearchCriteria("", false, new ArrayList<String>(), 2);
        fragments.add(new RecipeListFragment().setSearchCriteria(searchCriteria));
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
        // Any position other than 0, not only 1, falls through to "ALL RECIPES".
        switch (position) {
            case MEAL_TYPES:
                return "MEAL TYPES";

            case RECIPE_LIST:
            default:
                return "ALL RECIPES";
        }
    }
}
