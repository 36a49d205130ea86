/*
 * Shows the nutrition facts for the recipe passed in the fragment arguments under "recipe". The
 * recipe's nutrition JSON is parsed into a map keyed by usda_code. From that map it fills four
 * summary fields (calories, net carbs, fat, protein), then walks the fixed row list from
 * mappings() to fill numbered label and value views. The detailed rows sit in a container that the
 * toggle button reveals only when the "current_plan" preference in "global_settings" is not the
 * free plan; free users are sent to GoPro instead. Any parse or lookup failure is recorded to
 * Crashlytics and the view is returned partly filled.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnotix.vegetarian_keto_recipes.db.Recipe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NutritionFactsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nutrition_facts, container, false);

        // Precondition: the arguments must carry a Serializable Recipe under "recipe". Missing
        // arguments throw here, outside the try block below, so the fragment fails to create
        // rather than showing empty fields.
        final Recipe recipe = (Recipe) getArguments().getSerializable("recipe");

        final Button toggleNutritionFacts = view.findViewById(R.id.toggle_nutrition_facts);
        final LinearLayout allFactsContainer = view.findViewById(R.id.all_facts_container);
        final SharedPreferences prefs = getActivity().getSharedPreferences(
                "global_settings", Context.MODE_PRIVATE);

        toggleNutritionFacts.setVisibility(View.VISIBLE);
        toggleNutritionFacts.setText(R.string.show_all_nutrition_facts);
        toggleNutritionFacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plan is read on every click, not once at creation, so a plan change made in
                // GoPro applies on the next tap without rebuilding the view; a missing key counts
                // as the free plan.
                String currentPlanCode = prefs.getString(
                        "current_plan", PricingPlan.FREE.getVal());

                // Free plan: the container stays hidden and the upsell screen opens with
                // "upsell_pro" set. Any other plan reveals the container and removes the toggle,
                // so the reveal cannot be undone in this view.
                if (currentPlanCode.equals(PricingPlan.FREE.getVal())) {
                    allFactsContainer.setVisibility(View.GONE);
                    Intent intent = new Intent(getContext(), GoPro.class);
                    intent.putExtra("upsell_pro", true);
                    startActivity(intent);
                } else {
                    allFactsContainer.setVisibility(View.VISIBLE);
                    toggleNutritionFacts.setVisibility(View.GONE);
                }
            }
        });

        try {
            // Expected shape: an object with a "facts" array whose entries carry usda_code, value
            // and unit; any missing key or malformed JSON jumps straight to the catch block.
            JSONObject data = new JSONObject(recipe.getNutritionData());
            JSONArray facts = data.getJSONArray("facts");

            Map<String, JSONObject> factsMap = new HashMap<>();

            for (int i = 0; i < facts.length(); i++) {
                JSONObject el = facts.getJSONObject(i);
                // Keys are the string form of usda_code and a duplicate code overwrites the
                // earlier entry, so the last one wins; every lookup below uses String forms of the
                // int codes.
                factsMap.put(el.getString("usda_code"), el);
            }

            TextView factsCalories = view.findViewById(R.id.facts_calories);
            TextView factsNetCarbs = view.findViewById(R.id.facts_net_carbs);
            TextView factsFat = view.findViewById(R.id.facts_fat);
            TextView factsProtein = view.findViewById(R.id.facts_protein);

            // If a code is absent, get returns null and the NullPointerException lands in the
            // catch, so none of the four summary fields is set because setText runs only after all
            // formats. String.format uses the default locale, so the decimal separator may be a
            // comma.
            String calories = String.format("%.0f", factsMap.get("208").getDouble("value"));
            String fat = String.format("%.1f", factsMap.get("204").getDouble("value"));
            String protein = String.format("%.1f", factsMap.get("203").getDouble("value"));

            // Net carbs are code 205 (Total carbs in mappings()) minus code 291 (Fiber), e.g. 12.0
            // - 4.5 gives "7.5 gr"; nothing clamps the result, so more fiber than carbs shows a
            // negative number.
            String netCarbs = String.format("%.1f", factsMap.get("205").getDouble("value") - factsMap.get("291").getDouble("value"));

            factsCalories.setText(calories + " kcal");
            factsNetCarbs.setText(netCarbs + " gr");
            factsFat.setText(fat + " gr");
            factsProtein.setText(protein + " gr");

            List<Nutrient> nutrients = mappings();

            // i is 1-based because the view ids are numbered from 1: list entry i-1 fills
            // all_facts_label_i and all_facts_value_i, so "Vitamins", the 12th entry, goes to
            // all_facts_label_12. getIdentifier gives 0 for an unknown name, findViewById then
            // returns null and the exception ends the loop in the catch, leaving later rows blank.
            for (int i = 1; i <=  nutrients.size(); i++) {
                Nutrient nutrient = nutrients.get(i - 1);

                // A -1 code marks a section heading: only its label is set and bolded, its value
                // view is left as the layout has it, and an empty name leaves even the label
                // untouched.
                if (nutrient.usdaCode == -1) {
                    if (!nutrient.name.isEmpty()) {
                        TextView label = view.findViewById(
                                getResources().getIdentifier(
                                        "all_facts_label_" + i, "id", getContext().getPackageName()));
                        label.setText(nutrient.name);
                        label.setTypeface(null, Typeface.BOLD);
                    }

                    continue;
                }

                JSONObject fact = factsMap.get(String.valueOf(nutrient.usdaCode));

                // A code the recipe lacks still gets its row labelled, with "-" as the value; here
                // only the label of an aggregate row is bolded.
                if (fact == null) {
                    TextView label = view.findViewById(
                            getResources().getIdentifier(
                                    "all_facts_label_" + i, "id", getContext().getPackageName()));
                    label.setText(nutrient.name);

                    if (nutrient.isAggregate) {
                        label.setTypeface(null, Typeface.BOLD);
                    }

                    TextView value = view.findViewById(
                            getResources().getIdentifier(
                                    "all_facts_value_" + i, "id", getContext().getPackageName()));
                    value.setText("-");
                } else {
                    TextView label = view.findViewById(
                            getResources().getIdentifier(
                                    "all_facts_label_" + i, "id", getContext().getPackageName()));
                    label.setText(nutrient.name);

                    TextView value = view.findViewById(
                            getResources().getIdentifier(
                                    "all_facts_value_" + i, "id", getContext().getPackageName()));
                    // One decimal plus the unit string taken from the data, e.g. value 2.46 with
                    // unit "mg" shows "2.5 mg".
                    value.setText(
                            String.format("%.1f %s", fact.getDouble("value"), fact.getString("unit")));

                    if (nutrient.isAggregate) {
                        label.setTypeface(null, Typeface.BOLD);
                        value.setTypeface(null, Typeface.BOLD);
                    }
                }
            }
        } catch (Exception e) {
            // The exception is recorded, not rethrown, so the screen still appears with whatever
            // rows were filled before the failure.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return view;
    }

    /**
     * One display row: usdaCode -1 means a heading with no value, and isAggregate makes the row
     * bold.
     */
    private class Nutrient {
        private int usdaCode;
        private String name;
        private boolean isAggregate;

        Nutrient(int usdaCode, String name, boolean isAggregate) {
            this.name = name;
            this.usdaCode = usdaCode;
            this.isAggregate = isAggregate;
        }

        /**
         * Plain rows default to not bold.
         */
        Nutrient(int usdaCode, String name) {
            this(usdaCode, name, false);
        }
    }

    /**
     * List order is row order: the 33 entries need view ids 1 to 33 in the layout, and inserting
     * an entry shifts the id of every row after it.
     */
    private List<Nutrient> mappings() {
        List<Nutrient> nutrients = new ArrayList<>();

        nutrients.add(new Nutrient(208, "Calories"));
        nutrients.add(new Nutrient(255, "Water"));

        nutrients.add(new Nutrient(203, "Protein", true));

        nutrients.add(new Nutrient(204, "Total fat", true));
        nutrients.add(new Nutrient(606, "Saturated fats"));
        nutrients.add(new Nutrient(645, "Monounsaturated fats"));
        nutrients.add(new Nutrient(646, "Polyunsaturated fats"));
        nutrients.add(new Nutrient(605, "Trans fats"));

        nutrients.add(new Nutrient(205, "Total carbs", true));
        nutrients.add(new Nutrient(291, "Fiber"));
        nutrients.add(new Nutrient(269, "Sugar"));

        // Heading rows use -1 so the loop above skips the facts lookup for them.
        nutrients.add(new Nutrient(-1, "Vitamins"));
        nutrients.add(new Nutrient(320, "Vitamin A"));
        nutrients.add(new Nutrient(404, "Thiamin (B1)"));
        nutrients.add(new Nutrient(405, "Riboflavin (B2)"));
        nutrients.add(new Nutrient(406, "Niacin (B3)"));
        nutrients.add(new Nutrient(415, "Vitamin B6"));
        nutrients.add(new Nutrient(418, "Vitamin B12"));
        nutrients.add(new Nutrient(435, "Folate"));
        nutrients.add(new Nutrient(401, "Vitamin C"));
        nutrients.add(new Nutrient(328, "Vitamin D"));
        nutrients.add(new Nutrient(323, "Vitamin E"));
        nutrients.add(new Nutrient(430, "Vitamin K"));

        nutrients.add(new Nutrient(-1, "Minerals"));
        nutrients.add(new Nutrient(301, "Calcium"));
        nutrients.add(new Nutrient(303, "Iron"));
        nutrients.add(new Nutrient(304, "Magnesium"));
        nutrients.add(new Nutrient(305, "Phosphorus"));
        nutrients.add(new Nutrient(306, "Potassium"));
        nutrients.add(new Nutrient(307, "Sodium"));
        nutrients.add(new Nutrient(309, "Zinc"));

        nutrients.add(new Nutrient(-1, "Other"));
        nutrients.add(new Nutrient(601, "Cholesterol"));

        return nutrients;
    }
}
