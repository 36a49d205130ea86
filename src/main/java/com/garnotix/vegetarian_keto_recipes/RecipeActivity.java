/*
 * Loads a recipe, its ingredients and its favourite state on a background task, keyed by the
 * "recipe_id" extra. It then sets the title, wires the servings buttons and tabs, and refreshes
 * the menu. Each servings change rebuilds the pager adapter with the new count and its ratio to
 * the recipe's own servings, keeping the current tab. The favourite item stays hidden until
 * loading ends. Toggling it inserts or deletes a Favorite row in the background, then updates the
 * field and the menu.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.garnotix.vegetarian_keto_recipes.db.AppDatabase;
import com.garnotix.vegetarian_keto_recipes.db.Favorite;
import com.garnotix.vegetarian_keto_recipes.db.Recipe;
import com.garnotix.vegetarian_keto_recipes.db.RecipeIngredient;

import java.util.ArrayList;

/**
 * One recipe, given by the int extra "recipe_id": its pages in tabs, a servings picker that scales
 * the ingredients, and a favourite toggle in the menu.
 */
public class RecipeActivity extends AppCompatActivity {

    /**
     * Null until LoadRecipeTask finishes; onCreateOptionsMenu uses that to hide the favourite
     * item.
     */
    private Recipe recipe;
    private ArrayList<RecipeIngredient> ingredients;
    private boolean favorite;
    /**
     * The servings count the user picked. It starts at the recipe's own count, and the minus
     * button never takes it below 1.
     */
    private int servings;
    private CustomPager pager;
    private TextView servingsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe);

        Toolbar toolbar = findViewById(R.id.recipe_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pager = findViewById(R.id.recipe_pager);
        servingsView = findViewById(R.id.recipe_servings);

        // A missing extra gives recipe id 0.
        new LoadRecipeTask(AppDatabase.getInstance(this), getIntent().getIntExtra("recipe_id", 0), this).execute();
    }

    private void onRecipeLoaded(Recipe recipe, ArrayList<RecipeIngredient> ingredients, boolean favorite) {
        this.recipe = recipe;
        this.ingredients = ingredients;
        this.favorite = favorite;
        // Starting from the recipe's own count makes the first multiplier exactly 1.
        this.servings = recipe.getServings();

        getSupportActionBar().setTitle(recipe.getTitle());
        // showServings sets the first adapter before the tabs are linked, so setupWithViewPager
        // finds pages to name.
        showServings();
        ((TabLayout) findViewById(R.id.recipe_tabs)).setupWithViewPager(pager);

        findViewById(R.id.recipe_servings_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at 1, so the multiplier never drops to 0.
                if (servings > 1) {
                    servings--;
                    showServings();
                }
            }
        });
        findViewById(R.id.recipe_servings_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                servings++;
                showServings();
            }
        });

        // Rebuilds the menu now that the recipe is set, which makes the favourite item visible.
        invalidateOptionsMenu();
    }

    private void showServings() {
        servingsView.setText(servings + " servings");
        // Setting a new adapter moves the pager back to its first page, so the current tab is read
        // first and restored afterwards.
        int currentItem = pager.getCurrentItem();
        // The multiplier is chosen servings over the recipe's own servings. For example, 6 chosen
        // for a 4-serving recipe gives 1.5, and the float cast avoids integer division.
        pager.setAdapter(new RecipePagerAdapter(getSupportFragmentManager(), recipe, ingredients, servings, servings / (float) recipe.getServings()));
        pager.setCurrentItem(currentItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.recipe_menu, menu);
        MenuItem item = menu.findItem(R.id.recipe_menu_favorite);
        // Hidden until the favourite state is known.
        item.setVisible(recipe != null);
        // The label shows the stored state, and pressing the item asks for the opposite.
        item.setTitle(favorite ? "Unfavourite" : "Favourite");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.recipe_menu_favorite) {
            // This item can only be pressed once it is visible, so the recipe has already loaded.
            new ToggleFavoriteTask(AppDatabase.getInstance(this), recipe.getId(), !favorite, this).execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static class LoadRecipeTask extends AsyncTask<Void, Void, Void> {

        private AppDatabase db;
        private int recipeId;
        private RecipeActivity activity;
        private Recipe recipe;
        private ArrayList<RecipeIngredient> ingredients;
        private boolean favorite;

        LoadRecipeTask(AppDatabase db, int recipeId, RecipeActivity activity) {
            this.db = db;
            this.recipeId = recipeId;
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // All three reads run on the background thread. The results are kept in fields and
            // handed over in onPostExecute.
            recipe = db.recipeDao().findById(recipeId);
            ingredients = new ArrayList<>(db.recipeIngredientDao().getByRecipeId(recipeId));
            // Fetches every favourite id and checks membership in memory.
            favorite = db.favoriteDao().getRecipeIds().contains(recipeId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            activity.onRecipeLoaded(recipe, ingredients, favorite);
        }
    }

    private static class ToggleFavoriteTask extends AsyncTask<Void, Void, Void> {

        private AppDatabase db;
        private int recipeId;
        private boolean favorite;
        private RecipeActivity activity;

        ToggleFavoriteTask(AppDatabase db, int recipeId, boolean favorite, RecipeActivity activity) {
            this.db = db;
            this.recipeId = recipeId;
            this.favorite = favorite;
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (favorite) {
                db.favoriteDao().insert(new Favorite(recipeId));
            } else {
                db.favoriteDao().delete(new Favorite(recipeId));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The field changes only after the database write has completed, so the menu label
            // follows what is stored.
            activity.favorite = favorite;
            activity.invalidateOptionsMenu();
        }
    }
}
