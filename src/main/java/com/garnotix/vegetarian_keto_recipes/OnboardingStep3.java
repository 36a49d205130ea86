/*
 * Final onboarding page, which reuses the settings layout with its toolbar hidden, its step title
 * shown and its save button relabelled. It preselects the measurement system and the allergen
 * checkboxes from the "settings" preferences. On tap it writes the chosen units and allergen codes
 * back to "settings", marks onboarding complete in "global_settings", schedules the rating popup
 * and opens MainActivity.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OnboardingStep3 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_settings, container, false);
        Button saveSettingsBtn = view.findViewById(R.id.save_settings);
        saveSettingsBtn.setText("Take me to the recipes");

        TextView onBoardingStepsTV = view.findViewById(R.id.onboarding_step_3_title);
        onBoardingStepsTV.setVisibility(View.VISIBLE);

        Toolbar toolbar = view.findViewById(R.id.settings_toolbar);
        toolbar.setVisibility(View.GONE);

        //MEASUREMENT UNITS
        final SharedPreferences prefs = getActivity().getSharedPreferences(
                "settings", Context.MODE_PRIVATE
        );
        // A missing value defaults to METRIC, and any stored value other than METRIC checks the
        // imperial button.
        final String measurementUnits = prefs.getString("measurement_units", MeasurementUnit.METRIC.name());
        final RadioGroup measurementUnitsRG = view.findViewById(R.id.measurement_system_values);

        if (measurementUnits.equals(MeasurementUnit.METRIC.name())) {
            measurementUnitsRG.check(R.id.metric_system);
        } else {
            measurementUnitsRG.check(R.id.imperial_system);
        }

        //ALLERGIES
        final Map<Integer, CheckBox> allergens = new HashMap<>();
        allergens.put(Allergens.CELERY.getValue(), view.findViewById(R.id.celery_box));
        allergens.put(Allergens.EGGS.getValue(), view.findViewById(R.id.egg_box));
        allergens.put(Allergens.GLUTEN.getValue(), view.findViewById(R.id.gluten_box));
        allergens.put(Allergens.LACTOSE.getValue(), view.findViewById(R.id.lactose_box));
        allergens.put(Allergens.NUTS.getValue(), view.findViewById(R.id.nuts_box));
        allergens.put(Allergens.PEANUTS.getValue(), view.findViewById(R.id.peanuts_box));
        allergens.put(Allergens.SESAME.getValue(), view.findViewById(R.id.sesame_box));
        allergens.put(Allergens.MUSTARD.getValue(), view.findViewById(R.id.mustard_box));
        allergens.put(Allergens.SEAFOOD.getValue(), view.findViewById(R.id.seafood_box));
        allergens.put(Allergens.MEAT.getValue(), view.findViewById(R.id.meat_box));

        Set<String> selectedAllergiesCodes = prefs.getStringSet("allergies", Collections.<String>emptySet());

        for (String code : selectedAllergiesCodes) {
            // A stored code with no matching key gives a null from get, and setChecked then
            // throws; the stored codes must all be keys of the map above.
            allergens.get(Integer.valueOf(code)).setChecked(true);
        }

        saveSettingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> selectedAllergens = new ArrayList<>();

                for (Integer code : allergens.keySet()) {
                    if (allergens.get(code).isChecked()) {
                        selectedAllergens.add(String.valueOf(code));
                    }
                }

                final SharedPreferences globalPrefs = getActivity().getSharedPreferences(
                        "global_settings", Context.MODE_PRIVATE
                );

                // Anything but the metric button, including no selection at all, saves IMPERIAL.
                MeasurementUnit units = measurementUnitsRG.getCheckedRadioButtonId() == R.id.metric_system ? MeasurementUnit.METRIC : MeasurementUnit.IMPERIAL;
                // commit() writes synchronously, so the values are stored before MainActivity
                // starts and reads them; the allergy set is a fresh HashSet, so the order of the
                // choices is not kept.
                prefs.edit()
                        .putString("measurement_units", units.name())
                        .putStringSet("allergies", new HashSet<>(selectedAllergens))
                        .commit();

                globalPrefs.edit()
                        .putBoolean("has_selected_keto_or_veggie", true)
                        .putBoolean("onboarding_complete", true)
                        .putLong("rating_popup_display_after", System.currentTimeMillis() + (86400 * 1000))
                        .putInt("rating_popup_remind_clicked_times", 0)
                        .commit();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity in the task, so
                // back from the recipes does not return to onboarding.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        return view;
    }
}
