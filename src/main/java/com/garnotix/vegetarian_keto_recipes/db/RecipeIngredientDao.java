/*
 * Reads ingredient lines singly by id or all of one recipe, and inserts or updates them.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface RecipeIngredientDao {
    @Query("SELECT * FROM recipe_ingredient WHERE id = :id")
    RecipeIngredient get(int id);

    /**
     * The backticks are needed because ORDER is an SQL keyword.
     */
    @Query("SELECT * FROM recipe_ingredient WHERE content_id = :recipeId ORDER BY `order`")
    List<RecipeIngredient> getByRecipeId(int recipeId);

    @Insert
    void insert(RecipeIngredient recipeIngredient);

    @Update
    void update(RecipeIngredient recipeIngredient);
}
