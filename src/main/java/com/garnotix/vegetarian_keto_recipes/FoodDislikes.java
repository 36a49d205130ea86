package com.garnotix.vegetarian_keto_recipes;

/**
 * Foods the user can avoid; each value is the id of the matching tag in res/raw/tags.json.
 */
public enum FoodDislikes {
    MUSHROOMS(11), BROCCOLI(12), CAULIFLOWER(13), BRUSSEL_SPROUTS(14), TOMATOES(15), SPINACH(16),
    BEETS(17), GREEN_BEANS(18), ARTICHOKES(19), AVOCADO(20), OLIVES(21), COCONUT(22),
    YOGURT(23), MILK(24), FETA_CHEESE(25), BLUE_CHEESE(26), MOZZARELLA(27), PARMESAN(28),
    CHICKEN(29), TURKEY(30), BEEF(31), PORK(32), BACON(33), PROSCIUTTO(34), PEPPERONI(35), LIVER(36),
    SALMON(37), TUNA(38), SHRIMPS(39), SARDINES(40), SQUID(41), ANCHOVIES(42);

    private final int value;

    FoodDislikes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
