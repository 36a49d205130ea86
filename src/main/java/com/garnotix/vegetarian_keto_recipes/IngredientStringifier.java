/*
 * Formats recipe ingredients, shopping list items and merged shopping rows through one private
 * method. That method scales the quantity, adds the measure and the name, and appends a weight
 * derived from the gram equivalent per unit. The units string is compared with MeasurementUnit
 * names, and any value other than "IMPERIAL" gives grams.
 */
package com.garnotix.vegetarian_keto_recipes;

import com.garnotix.vegetarian_keto_recipes.db.RecipeIngredient;
import com.garnotix.vegetarian_keto_recipes.db.ShoppingListItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Writes an ingredient line such as "2 cup almond flour (192 g)", with the weight in grams for
 * METRIC and in ounces for IMPERIAL.
 */
public class IngredientStringifier {

    private static final double GRAMS_PER_OUNCE = 28.3495;

    public String stringify(String units, RecipeIngredient item, float multiplier) {
        return stringify(units, item.getQuantity(), item.getEquiv(), item.getMeasureName(), item.getDisplayName(), multiplier);
    }

    public String stringify(String units, ShoppingListItem item, float multiplier) {
        return stringify(units, item.getQuantity(), item.getEquiv(), item.getMeasureName(), item.getDisplayName(), multiplier);
    }

    public String stringify(String units, AggregateShoppingListItem item, float multiplier) {
        return stringify(units, item.getQuantity(), item.getEquiv(), item.getMeasureName(), item.getDisplayName(), multiplier);
    }

    private String stringify(String units, float quantity, float equiv, String measureName, String displayName, float multiplier) {
        // An item with no quantity, such as a custom shopping entry, shows only its name; the
        // multiplier and equiv are ignored.
        if (quantity == 0) {
            return displayName;
        }

        // US symbols keep a dot as the decimal separator whatever the device locale. "0.##" drops
        // trailing zeros, so 1.5 × 2 prints "3" and 0.333 prints "0.33".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        StringBuilder text = new StringBuilder(new DecimalFormat("0.##", symbols).format(quantity * multiplier));
        if (measureName != null && !measureName.isEmpty()) {
            text.append(" ").append(measureName);
        }
        text.append(" ").append(displayName);

        if (equiv != 0) {
            // The weight is quantity × equiv × multiplier. For example, 2 cups at 96 g each with
            // multiplier 1 gives 192 g, or 192 / 28.3495 ≈ 6.8 oz.
            double grams = (double) quantity * equiv * multiplier;
            if (MeasurementUnit.IMPERIAL.name().equals(units)) {
                text.append(" (").append(new DecimalFormat("0.#", symbols).format(grams / GRAMS_PER_OUNCE)).append(" oz)");
            } else {
                text.append(" (").append(Math.round(grams)).append(" g)");
            }
        }
        return text.toString();
    }
}
