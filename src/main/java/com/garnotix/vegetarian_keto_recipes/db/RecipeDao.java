/*
 * Looks up and writes recipes, and runs list queries that the caller builds.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

@Dao
public interface RecipeDao {
    @Query("SELECT * FROM recipe WHERE id = :id")
    Recipe findById(int id);

    @Insert
    void insert(Recipe recipe);

    @Update
    void update(Recipe recipe);

    /**
     * Room maps columns to LiteRecipe fields by name, so the query must select id, title,
     * photo_url, nutrition_data, is_new and is_pro.
     */
    @RawQuery
    List<LiteRecipe> getAllForListing(SupportSQLiteQuery query);

    @Query("SELECT id FROM recipe WHERE is_pro = 1")
    List<Integer> getProRecipeIds();
}
