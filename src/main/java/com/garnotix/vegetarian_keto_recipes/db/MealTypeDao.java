/*
 * Reads meal types singly by id or all in id order, and inserts or updates them by primary key.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface MealTypeDao {
    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM meal_type WHERE id = :id")
    MealType get(int id);

    @Query("SELECT * FROM meal_type ORDER BY id")
    List<MealType> getAll();

    @Insert
    void insert(MealType mealType);

    @Update
    void update(MealType mealType);
}
