package com.garnotix.vegetarian_keto_recipes;

import com.garnotix.vegetarian_keto_recipes.db.ShoppingListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the total list: shopping list items of the same ingredient and measure, merged.
 * Everything but the quantity is read from the first item.
 */
public class AggregateShoppingListItem {
    private final List<ShoppingListItem> shoppingListItems = new ArrayList<>();

    public void addShoppingListItem(ShoppingListItem item) {
        shoppingListItems.add(item);
    }

    public ShoppingListItem getShoppingListItem(int i) {
        return shoppingListItems.get(i);
    }

    public List<ShoppingListItem> getShoppingListItems() {
        return shoppingListItems;
    }

    public boolean isUserGenerated() {
        return shoppingListItems.get(0).isUserGenerated();
    }

    public String getDisplayName() {
        return shoppingListItems.get(0).getDisplayName();
    }

    public float getQuantity() {
        float quantity = 0;
        for (ShoppingListItem item : shoppingListItems) {
            quantity += item.getQuantity();
        }
        return quantity;
    }

    public float getEquiv() {
        return shoppingListItems.get(0).getEquiv();
    }

    public String getMeasureName() {
        return shoppingListItems.get(0).getMeasureName();
    }
}
