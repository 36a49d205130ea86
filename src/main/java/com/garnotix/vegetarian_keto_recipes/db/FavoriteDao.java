/*
 * Room queries, insert and delete for favourite rows.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FavoriteDao {
    @Query("SELECT recipe_id FROM favorite")
    List<Integer> getRecipeIds();

    @Query("SELECT * FROM favorite")
    List<Favorite> getAll();

    /**
     * Inserting an id that is already stored fails, because Room's default conflict strategy
     * aborts.
     */
    @Insert
    void insert(Favorite favorite);

    @Delete
    void delete(Favorite favorite);
}
