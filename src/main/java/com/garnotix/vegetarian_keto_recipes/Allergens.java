package com.garnotix.vegetarian_keto_recipes;

/**
 * Allergies the user can set; each value is the id of the matching tag in res/raw/tags.json.
 */
public enum Allergens {
    CELERY(1), EGGS(2), GLUTEN(3), LACTOSE(4), NUTS(5), PEANUTS(6), SESAME(7), MUSTARD(8), SEAFOOD(9), MEAT(10);

    private final int value;

    Allergens(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
