/*
 * Builds the recipe's about page from the Recipe passed as the serializable "recipe" argument. It
 * fills in the intro, the prep and cook times, the recipe's own servings count and an optional
 * photo credit.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garnotix.vegetarian_keto_recipes.db.Recipe;

/**
 * The recipe's intro, times, own servings and photo credit, from the "recipe" argument.
 */
public class AboutRecipeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_recipe, container, false);
        // The fragment must be created with an arguments Bundle that holds a Recipe under
        // "recipe", because both the Bundle and the recipe are used without a check.
        Recipe recipe = (Recipe) getArguments().getSerializable("recipe");

        ((TextView) view.findViewById(R.id.about_recipe_intro)).setText(recipe.getIntro());
        ((TextView) view.findViewById(R.id.about_recipe_times)).setText(
                "Prep: " + recipe.getPrepTime() + " min \u00b7 Cook: " + recipe.getCookTime() + " min");
        ((TextView) view.findViewById(R.id.about_recipe_servings)).setText("Servings: " + recipe.getServings());

        TextView photoCredit = view.findViewById(R.id.about_recipe_photo_credit);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the whole credit row
        // rather than showing a bare "Photo: ".
        if (TextUtils.isEmpty(recipe.getPhotoCredit())) {
            photoCredit.setVisibility(View.GONE);
        } else {
            photoCredit.setText("Photo: " + recipe.getPhotoCredit());
        }

        return view;
    }
}
