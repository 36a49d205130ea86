/*
 * Finds or inserts a single recipe and meal type link. getAllRecipesByMealTypes joins to meal_type
 * to return the links whose meal type name is in the list, and a recipe in two of the named types
 * comes back twice.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RecipeMealTypeDao {
    /**
     * Returns null when the pair is not stored.
     */
    @Query("SELECT * FROM recipe_meal_type WHERE recipe_id = :recipeId AND meal_type_id = :mealTypeId")
    RecipeMealType findByRecipeIdAndMealTypeId(int recipeId, int mealTypeId);

    @Insert
    void insert(RecipeMealType recipeMealType);

    /**
     * The links of the meal types with these names.
     */
    @Query("SELECT recipe_meal_type.* FROM recipe_meal_type INNER JOIN meal_type ON meal_type.id = recipe_meal_type.meal_type_id WHERE meal_type.name IN (:mealTypes)")
    List<RecipeMealType> getAllRecipesByMealTypes(List<String> mealTypes);
}
