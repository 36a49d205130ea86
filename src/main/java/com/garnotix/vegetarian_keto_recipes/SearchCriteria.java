package com.garnotix.vegetarian_keto_recipes;

import java.io.Serializable;
import java.util.List;

/**
 * What a recipe list shows: title text, favourites only, meal type names, and free (0), pro (1)
 * or all (2) recipes.
 */
public class SearchCriteria implements Serializable {
    private String q;
    private boolean favorites;
    private List<String> mealTypes;
    private int freePaid;

    public SearchCriteria(String q, boolean favorites, List<String> mealTypes, int freePaid) {
        this.q = q;
        this.favorites = favorites;
        this.mealTypes = mealTypes;
        this.freePaid = freePaid;
    }

    public String getQ() {
        return q;
    }

    public boolean getFavorites() {
        return favorites;
    }

    public List<String> getMealTypes() {
        return mealTypes;
    }

    public int getFreePaid() {
        return freePaid;
    }
}
