/*
 * Room entity for a shopping list row. It is created without an id, and SQLite gives it one on
 * insert. Rows read back carry their id, which delete needs.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An ingredient put on the shopping list, its quantity already scaled to for_servings, or an item
 * the user typed (user_generated, display name only).
 */
@Entity(tableName = "shopping_list_item")
public class ShoppingListItem {
    /**
     * The constructor leaves this at 0, and autoGenerate treats 0 as unset, so SQLite assigns the
     * next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "recipe_id")
    private int recipeId;
    @ColumnInfo(name = "ingredient_id")
    private int ingredientId;
    @ColumnInfo(name = "display_name")
    private String displayName;
    /**
     * A float, so scaled quantities such as 1.5 are kept.
     */
    private float quantity;
    private float equiv;
    @ColumnInfo(name = "measure_name")
    private String measureName;
    @ColumnInfo(name = "for_servings")
    private int forServings;
    /**
     * Room stores the boolean as an integer, 0 or 1.
     */
    @ColumnInfo(name = "user_generated")
    private boolean userGenerated;

    /**
     * There is no id parameter, so Room sets the id of the rows it reads through setId.
     */
    public ShoppingListItem(int recipeId, int ingredientId, String displayName, float quantity, float equiv, String measureName, int forServings, boolean userGenerated) {
        this.recipeId = recipeId;
        this.ingredientId = ingredientId;
        this.displayName = displayName;
        this.quantity = quantity;
        this.equiv = equiv;
        this.measureName = measureName;
        this.forServings = forServings;
        this.userGenerated = userGenerated;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getRecipeId() { return recipeId; }
    public int getIngredientId() { return ingredientId; }
    public String getDisplayName() { return displayName; }
    public float getQuantity() { return quantity; }
    public float getEquiv() { return equiv; }
    public String getMeasureName() { return measureName; }
    public int getForServings() { return forServings; }
    public boolean isUserGenerated() { return userGenerated; }
}
