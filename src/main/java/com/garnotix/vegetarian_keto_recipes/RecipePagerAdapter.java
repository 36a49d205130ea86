/*
 * Builds the four pages of a recipe detail screen once, up front, and hands them to a pager by
 * index. The constructor packs the recipe, ingredients and servings values into argument bundles.
 * getItem, getCount and getPageTitle all index the same fixed order. setPrimaryItem asks the
 * containing CustomPager to measure the page that has just become current, so this adapter works
 * only with a CustomPager container.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garnotix.vegetarian_keto_recipes.db.Recipe;
import com.garnotix.vegetarian_keto_recipes.db.RecipeIngredient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecipePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Starts at -1 so the first setPrimaryItem call always differs from it and triggers a
     * measurement.
     */
    private int mCurrentPosition = -1;
    private List<Fragment> fragments = new ArrayList<>();

    public RecipePagerAdapter (FragmentManager fm, Recipe recipe, List<RecipeIngredient> ingredients, int servings, float servingsMultiplier) {
        super(fm);

        AboutRecipeFragment aboutRecipeFragment = new AboutRecipeFragment();
        Bundle aboutBundle = new Bundle();
        aboutBundle.putSerializable("recipe", recipe);
        aboutRecipeFragment.setArguments(aboutBundle);

        IngredientsFragment ingredientsFragment = new IngredientsFragment();
        Bundle ingredientsBundle = new Bundle();
        // The list passed in must be a Serializable implementation such as ArrayList; otherwise
        // this cast throws ClassCastException.
        ingredientsBundle.putSerializable("ingredients", (Serializable) ingredients);
        ingredientsBundle.putInt("servings", servings);
        ingredientsBundle.putFloat("servingsMultiplier", servingsMultiplier);
        ingredientsFragment.setArguments(ingredientsBundle);

        InstructionsFragment instructionsFragment = new InstructionsFragment();
        Bundle instructionsBundle = new Bundle();
        instructionsBundle.putSerializable("recipe", recipe);
        instructionsBundle.putFloat("servingsMultiplier", servingsMultiplier);
        instructionsFragment.setArguments(instructionsBundle);

        NutritionFactsFragment nutritionFactsFragment = new NutritionFactsFragment();
        // Gets the same Bundle instance as the instructions page, so it sees the recipe and
        // servingsMultiplier.
        nutritionFactsFragment.setArguments(instructionsBundle);

        // The order of these adds sets the page indices that getPageTitle labels: 0 about, 1
        // ingredients, 2 method, 3 nutrition.
        fragments.add(aboutRecipeFragment);
        fragments.add(ingredientsFragment);
        fragments.add(instructionsFragment);
        fragments.add(nutritionFactsFragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor; position must be between 0 and 3.
        return fragments.get(position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);

        // Re-measure the pager whenever a different page becomes the current one
        if (position != this.mCurrentPosition) {
            Fragment fragment = (Fragment) object;
            CustomPager pager = (CustomPager) container;
            // The position is recorded only once the fragment has a view, so a page whose view is
            // not yet created is measured on a later call.
            if (fragment != null && fragment.getView() != null) {
                this.mCurrentPosition = position;
                pager.measureCurrentView(fragment.getView());
            }
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public String getPageTitle(int position) {
        switch (position) {
            case 0: return "ABOUT";
            case 1: return "INGREDIENTS";
            case 2: return "METHOD";
            case 3: return "NUTRITION";
        }
        // Any position outside 0–3 gets an empty title.
        return "";
    }
}
