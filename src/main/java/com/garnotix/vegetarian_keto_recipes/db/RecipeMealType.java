/*
 * Room link row joining a recipe to a meal type.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * The pair is the primary key, so each combination is stored once and a repeated insert fails.
 */
@Entity(tableName = "recipe_meal_type", primaryKeys = {"recipe_id", "meal_type_id"})
public class RecipeMealType {
    @ColumnInfo(name = "recipe_id")
    private int recipeId;
    @ColumnInfo(name = "meal_type_id")
    private int mealTypeId;

    public RecipeMealType(int recipeId, int mealTypeId) {
        this.recipeId = recipeId;
        this.mealTypeId = mealTypeId;
    }

    public int getRecipeId() { return recipeId; }
    public int getMealTypeId() { return mealTypeId; }
}
