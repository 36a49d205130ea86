/*
 * Room accessor for note rows that declares no methods.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.Dao;

@Dao
public interface NoteDao {
}
