/*
 * Keeps the merged rows and a loaded flag as LiveData that outlive configuration changes, for
 * observers to watch.
 */
package com.garnotix.vegetarian_keto_recipes.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnotix.vegetarian_keto_recipes.AggregateShoppingListItem;

import java.util.List;

/**
 * The merged shopping list rows and a loaded flag.
 */
public class ShoppingListTotalBasketViewModel extends ViewModel {
    /**
     * Both hold null until a value is set or posted.
     */
    private final MutableLiveData<List<AggregateShoppingListItem>> shoppingListItems = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loaded = new MutableLiveData<>();

    public MutableLiveData<List<AggregateShoppingListItem>> getShoppingListItems() {
        return shoppingListItems;
    }

    public MutableLiveData<Boolean> getLoaded() {
        return loaded;
    }
}
