/*
 * Shows and saves the user's measurement system and allergen choices, which are kept in the
 * "settings" SharedPreferences file. onCreate sets up the toolbar and loads both stored values
 * into a radio group and ten checkboxes. It then wires the save button to write them back in one
 * commit, so nothing is stored until save is pressed.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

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

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not only when the activity is first created.
        Analytics.screenView(this, this.getClass().getName(), "Settings");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Toolbar settingsToolbar = findViewById(R.id.settings_toolbar);

        settingsToolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);

        setSupportActionBar(settingsToolbar);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The close icon acts as back, so leaving through it keeps only what was last saved.
        settingsToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final Button btnSave = findViewById(R.id.save_settings);
        final SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The unit is stored as the enum name, and METRIC is the default when nothing is stored.
        String measurementSystemValue = prefs.getString("measurement_units", MeasurementUnit.METRIC.name());
        final RadioGroup measurementSystemRg = findViewById(R.id.measurement_system_values);

        // Only an exact METRIC name selects the metric button; any other stored text selects
        // imperial.
        measurementSystemRg.check(measurementSystemValue.equals(MeasurementUnit.METRIC.name()) ? R.id.metric_system : R.id.imperial_system);

        // Maps each allergen's integer value to its checkbox. Those integers, as strings, are what
        // the "allergies" set stores: the allergen with value n is saved as "n".
        final Map<Integer, CheckBox> allergens = new HashMap<Integer, CheckBox>();

        allergens.put(Allergens.CELERY.getValue(), findViewById(R.id.celery_box));
        allergens.put(Allergens.EGGS.getValue(), findViewById(R.id.egg_box));
        allergens.put(Allergens.GLUTEN.getValue(), findViewById(R.id.gluten_box));
        allergens.put(Allergens.LACTOSE.getValue(), findViewById(R.id.lactose_box));
        allergens.put(Allergens.NUTS.getValue(), findViewById(R.id.nuts_box));
        allergens.put(Allergens.PEANUTS.getValue(), findViewById(R.id.peanuts_box));
        allergens.put(Allergens.SESAME.getValue(), findViewById(R.id.sesame_box));
        allergens.put(Allergens.MUSTARD.getValue(), findViewById(R.id.mustard_box));
        allergens.put(Allergens.SEAFOOD.getValue(), findViewById(R.id.seafood_box));
        allergens.put(Allergens.MEAT.getValue(), findViewById(R.id.meat_box));

        // With nothing saved this is an empty set, and the loop checks no boxes.
        Set<String> allergies = prefs.getStringSet("allergies", Collections.emptySet());

        for (String id : allergies) {
            // Each stored entry must parse as an integer and must be one of the ten keys above.
            allergens.get(Integer.valueOf(id)).setChecked(true);
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The set is rebuilt from the checkboxes each time, so an unchecked allergen drops
                // out of the stored set.
                List<String> selectedAllergies = new ArrayList<String>();

                for (int key : allergens.keySet()) {
                    if (allergens.get(key).isChecked()) {
                        selectedAllergies.add(String.valueOf(key));
                    }
                }

                // Both keys go in one synchronous commit. The unit is METRIC only when the metric
                // button is checked, and IMPERIAL otherwise.
                prefs.edit()
                        .putString(
                                "measurement_units",
                                measurementSystemRg.getCheckedRadioButtonId() == R.id.metric_system
                                        ? MeasurementUnit.METRIC.name()
                                        : MeasurementUnit.IMPERIAL.name()
                        )
                        .putStringSet("allergies", new HashSet<String>(selectedAllergies))
                        .commit();

                // The confirmation message is shown only after the commit call returns.
                Snackbar.make(findViewById(R.id.settings_container), "Your settings were successfully updated", Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
