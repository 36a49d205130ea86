/*
 * Renders the ingredients from the arguments as one TextView per line, scaled by the servings
 * multiplier and written in the unit system saved in the "settings" preferences. A bold header is
 * added each time the ingredient group changes. The add button copies every ingredient into a new
 * shopping list item that carries the scaled quantity and the chosen servings. It inserts them on
 * a background task and then shows a snackbar. The "ingredients", "servings" and
 * "servingsMultiplier" arguments must all be set.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.garnotix.vegetarian_keto_recipes.db.AppDatabase;
import com.garnotix.vegetarian_keto_recipes.db.RecipeIngredient;
import com.garnotix.vegetarian_keto_recipes.db.ShoppingListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ingredients scaled to the chosen servings, with group headers, and adds them to the
 * shopping list.
 */
public class IngredientsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_ingredients, container, false);

        // Unchecked cast, so the argument must hold a List of RecipeIngredient.
        final List<RecipeIngredient> ingredients = (List<RecipeIngredient>) getArguments().getSerializable("ingredients");
        final int servings = getArguments().getInt("servings");
        final float multiplier = getArguments().getFloat("servingsMultiplier");
        // Falls back to METRIC when no unit has been saved yet.
        String units = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("measurement_units", MeasurementUnit.METRIC.name());
        IngredientStringifier stringifier = new IngredientStringifier();

        LinearLayout list = view.findViewById(R.id.ingredients_list);
        String group = null;
        for (RecipeIngredient ingredient : ingredients) {
            // A header is added only when a non-empty group differs from the previous line's
            // group. Groups A, A, B, A therefore give headers A, B, A, and ingredients with no
            // group get none.
            if (!TextUtils.isEmpty(ingredient.getGroup()) && !ingredient.getGroup().equals(group)) {
                TextView header = new TextView(getContext());
                header.setText(ingredient.getGroup());
                header.setTypeface(null, Typeface.BOLD);
                list.addView(header);
            }
            // Updated for empty groups too, so a group that resumes after ungrouped lines gets its
            // header again.
            group = ingredient.getGroup();

            TextView line = new TextView(getContext());
            line.setText(stringifier.stringify(units, ingredient, multiplier));
            list.addView(line);
        }

        Button addToShoppingList = view.findViewById(R.id.add_to_shopping_list);
        addToShoppingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ShoppingListItem> items = new ArrayList<>();
                for (RecipeIngredient ingredient : ingredients) {
                    // The quantity is stored already scaled, so 2 cups at multiplier 1.5 becomes
                    // 3. It is kept alongside the servings it was scaled to, and false marks the
                    // item as not user-generated.
                    items.add(new ShoppingListItem(ingredient.getContentId(), ingredient.getIngredientId(),
                            ingredient.getDisplayName(), ingredient.getQuantity() * multiplier,
                            ingredient.getEquiv(), ingredient.getMeasureName(), servings, false));
                }
                // getContext() is read when the button is pressed, not when the view is created.
                new AddToShoppingListTask(AppDatabase.getInstance(getContext()), items, view).execute();
            }
        });

        return view;
    }

    private static class AddToShoppingListTask extends AsyncTask<Void, Void, Void> {

        private AppDatabase db;
        private List<ShoppingListItem> items;
        private View rootView;

        AddToShoppingListTask(AppDatabase db, List<ShoppingListItem> items, View rootView) {
            this.db = db;
            this.items = items;
            this.rootView = rootView;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Rows are inserted one at a time on the background thread, and the snackbar appears
            // only after all of them are written.
            for (ShoppingListItem item : items) {
                db.shoppingListItemDao().insert(item);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The fragment's inflated root view anchors the snackbar.
            Snackbar.make(rootView, "Ingredients were added to your shopping list", Snackbar.LENGTH_SHORT).show();
        }
    }
}
