/*
 * Room entity for favourite recipes, keyed by recipe_id so each recipe can be stored only once.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "favorite")
public class Favorite {
    @PrimaryKey
    @ColumnInfo(name = "recipe_id")
    private int recipeId;

    public Favorite(int recipeId) {
        this.recipeId = recipeId;
    }

    public int getRecipeId() { return recipeId; }
}
