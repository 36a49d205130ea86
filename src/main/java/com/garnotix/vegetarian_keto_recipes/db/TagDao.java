/*
 * Reads one tag by id, returning null if it is absent, and inserts or updates tags.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface TagDao {
    @Query("SELECT * FROM tag WHERE id = :id")
    Tag get(int id);

    @Insert
    void insert(Tag tag);

    @Update
    void update(Tag tag);
}
