/*
 * Finds or inserts one tag link and lists the recipes that carry any of several tags.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RecipeTagDao {
    @Query("SELECT * FROM recipe_tag WHERE recipe_id = :recipeId AND tag_id = :tagId")
    RecipeTag findByRecipeIdAndTagId(int recipeId, int tagId);

    @Insert
    void insert(RecipeTag recipeTag);

    /**
     * DISTINCT gives each recipe once: with tags [1, 2] and recipe 7 carrying both, the result is
     * [7].
     */
    @Query("SELECT DISTINCT recipe_id FROM recipe_tag WHERE tag_id IN (:tagIds)")
    List<Integer> getRecipeIdsWithTagIds(List<Integer> tagIds);
}
