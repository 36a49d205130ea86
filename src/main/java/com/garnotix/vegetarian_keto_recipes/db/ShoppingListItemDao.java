/*
 * Lists, adds and removes shopping list rows.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ShoppingListItemDao {
    @Query("SELECT * FROM shopping_list_item ORDER BY id")
    List<ShoppingListItem> getAll();

    @Insert
    void insert(ShoppingListItem item);

    /**
     * Matches by primary key, so pass a row that was read back with its id.
     */
    @Delete
    void delete(ShoppingListItem item);

    @Query("DELETE FROM shopping_list_item")
    void deleteAll();
}
