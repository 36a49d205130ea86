/*
 * Lets the user mark disliked foods with checkboxes and saves them in the private "settings"
 * preferences under "food_dislikes", as a string set of FoodDislikes integer values. onCreate
 * builds a map from each value to its checkbox, ticks the saved ones and wires the save button to
 * write the ticked keys back. onResume reads the "allergies" set and, for meat, lactose and
 * seafood, swaps the matching list for its "unavailable" view. Android runs onCreate before
 * onResume, so the checkboxes are already filled when the visibility is set.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FoodDislikesActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reports another screen view.
        Analytics.screenView(this, this.getClass().getName(), "Food Dislikes");

        // Same preferences file that onCreate reads and writes, so allergies chosen elsewhere show
        // up here on the next resume.
        SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        Set<String> allergies = prefs.getStringSet("allergies", Collections.<String>emptySet());
        // Allergies are stored as decimal strings of Allergens values, so the integer is turned
        // into a string before the lookup. Each group is set both ways so that removing an allergy
        // shows the list again.
        if (allergies.contains(String.valueOf(Allergens.MEAT.getValue()))) {
            findViewById(R.id.dislikes_meat_list).setVisibility(View.GONE);
            findViewById(R.id.dislikes_meat_unavailable).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.dislikes_meat_list).setVisibility(View.VISIBLE);
            findViewById(R.id.dislikes_meat_unavailable).setVisibility(View.GONE);
        }
        // Dairy follows the same pattern, driven by the lactose allergen.
        if (allergies.contains(String.valueOf(Allergens.LACTOSE.getValue()))) {
            findViewById(R.id.dislikes_dairy_list).setVisibility(View.GONE);
            findViewById(R.id.dislikes_dairy_unavailable).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.dislikes_dairy_list).setVisibility(View.VISIBLE);
            findViewById(R.id.dislikes_dairy_unavailable).setVisibility(View.GONE);
        }
        if (allergies.contains(String.valueOf(Allergens.SEAFOOD.getValue()))) {
            findViewById(R.id.dislikes_seafood_list).setVisibility(View.GONE);
            findViewById(R.id.dislikes_seafood_unavailable).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.dislikes_seafood_list).setVisibility(View.VISIBLE);
            findViewById(R.id.dislikes_seafood_unavailable).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_dislikes);

        // Handle the toolbar
        Toolbar myToolbar = findViewById(R.id.food_dislikes_toolbar);
        // The close icon replaces the default up arrow. The listener below makes it act like back,
        // leaving without saving.
        myToolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Food Dislikes");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button button = findViewById(R.id.save_food_dislikes);

        final SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Keyed by FoodDislikes integer values. The map is the only link between stored ids and
        // the layout's checkboxes, and both loading and saving go through it.
        final Map<Integer, CheckBox> foodDislikes = new HashMap<Integer, CheckBox>();

        foodDislikes.put(FoodDislikes.MUSHROOMS.getValue(), findViewById(R.id.dislike_mushrooms));
        foodDislikes.put(FoodDislikes.BROCCOLI.getValue(), findViewById(R.id.dislike_broccoli));
        foodDislikes.put(FoodDislikes.CAULIFLOWER.getValue(), findViewById(R.id.dislike_cauliflower));
        foodDislikes.put(FoodDislikes.BRUSSEL_SPROUTS.getValue(), findViewById(R.id.dislike_brussel_sprouts));
        foodDislikes.put(FoodDislikes.TOMATOES.getValue(), findViewById(R.id.dislike_tomatoes));
        foodDislikes.put(FoodDislikes.SPINACH.getValue(), findViewById(R.id.dislike_spinach));
        foodDislikes.put(FoodDislikes.BEETS.getValue(), findViewById(R.id.dislike_beets));
        foodDislikes.put(FoodDislikes.GREEN_BEANS.getValue(), findViewById(R.id.dislike_green_beans));
        foodDislikes.put(FoodDislikes.ARTICHOKES.getValue(), findViewById(R.id.dislike_artichokes));
        foodDislikes.put(FoodDislikes.AVOCADO.getValue(), findViewById(R.id.dislike_avocado));
        foodDislikes.put(FoodDislikes.OLIVES.getValue(), findViewById(R.id.dislike_olives));
        foodDislikes.put(FoodDislikes.COCONUT.getValue(), findViewById(R.id.dislike_coconut));
        foodDislikes.put(FoodDislikes.YOGURT.getValue(), findViewById(R.id.dislike_yogurt));
        foodDislikes.put(FoodDislikes.MILK.getValue(), findViewById(R.id.dislike_milk));
        foodDislikes.put(FoodDislikes.FETA_CHEESE.getValue(), findViewById(R.id.dislike_feta));
        foodDislikes.put(FoodDislikes.BLUE_CHEESE.getValue(), findViewById(R.id.dislike_blue));
        foodDislikes.put(FoodDislikes.MOZZARELLA.getValue(), findViewById(R.id.dislike_mozzarella));
        foodDislikes.put(FoodDislikes.PARMESAN.getValue(), findViewById(R.id.dislike_parmesan));
        foodDislikes.put(FoodDislikes.CHICKEN.getValue(), findViewById(R.id.dislike_chicken));
        foodDislikes.put(FoodDislikes.TURKEY.getValue(), findViewById(R.id.dislike_turkey));
        foodDislikes.put(FoodDislikes.BEEF.getValue(), findViewById(R.id.dislike_beef));
        foodDislikes.put(FoodDislikes.PORK.getValue(), findViewById(R.id.dislike_pork));
        foodDislikes.put(FoodDislikes.BACON.getValue(), findViewById(R.id.dislike_bacon));
        foodDislikes.put(FoodDislikes.PROSCIUTTO.getValue(), findViewById(R.id.dislike_prosciutto));
        foodDislikes.put(FoodDislikes.PEPPERONI.getValue(), findViewById(R.id.dislike_pepperoni));
        foodDislikes.put(FoodDislikes.LIVER.getValue(), findViewById(R.id.dislike_liver));
        foodDislikes.put(FoodDislikes.SALMON.getValue(), findViewById(R.id.dislike_salmon));
        foodDislikes.put(FoodDislikes.TUNA.getValue(), findViewById(R.id.dislike_tuna));
        foodDislikes.put(FoodDislikes.SHRIMPS.getValue(), findViewById(R.id.dislike_shrimps));
        foodDislikes.put(FoodDislikes.SARDINES.getValue(), findViewById(R.id.dislike_sardines));
        foodDislikes.put(FoodDislikes.SQUID.getValue(), findViewById(R.id.dislike_squid));
        foodDislikes.put(FoodDislikes.ANCHOVIES.getValue(), findViewById(R.id.dislike_anchovies));

        // Returns an empty set when nothing has been saved yet, which leaves every checkbox
        // unticked.
        Set<String> dislikes = prefs.getStringSet("food_dislikes", Collections.<String>emptySet());
        for (String id : dislikes) {
            // Each stored string is parsed back to the integer key it was saved from. For example,
            // a stored "5" ticks whichever checkbox was put under key 5.
            foodDislikes.get(Integer.valueOf(id)).setChecked(true);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt from scratch on every click, so unticking a box removes that food from
                // the saved set.
                List<String> dislikes = new ArrayList<String>();
                // Keys are unboxed to int here and boxed again by get(). Boxes inside a list
                // hidden by an allergy are still read and saved.
                for (int id : foodDislikes.keySet()) {
                    if (foodDislikes.get(id).isChecked()) {
                        dislikes.add(String.valueOf(id));
                    }
                }
                // Replaces the whole stored set. commit() writes synchronously before the
                // confirmation below appears.
                prefs.edit().putStringSet("food_dislikes", new HashSet<String>(dislikes)).commit();

                // The container view anchors the Snackbar. It confirms the save without leaving
                // the screen.
                Snackbar.make(findViewById(R.id.food_dislikes_container), "Your food dislikes were successfully updated", Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
