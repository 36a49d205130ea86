/*
 * Keeps three LiveData values that outlive configuration changes. Each holds null until it is set.
 */
package com.garnotix.vegetarian_keto_recipes.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnotix.vegetarian_keto_recipes.db.ShoppingListItem;

import java.util.List;
import java.util.Map;

/**
 * The per-recipe shopping list: items by group name, the group names in order, and a loaded flag.
 */
public class ShoppingListViewModel extends ViewModel {
    /**
     * A map need not keep insertion order, so recipeNames carries the order in which to show its
     * keys.
     */
    private final MutableLiveData<Map<String, List<ShoppingListItem>>> shoppingListItems = new MutableLiveData<>();
    private final MutableLiveData<List<String>> recipeNames = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loaded = new MutableLiveData<>();

    public MutableLiveData<Map<String, List<ShoppingListItem>>> getShoppingListItems() {
        return shoppingListItems;
    }

    public MutableLiveData<List<String>> getRecipeNames() {
        return recipeNames;
    }

    public MutableLiveData<Boolean> getLoaded() {
        return loaded;
    }
}
