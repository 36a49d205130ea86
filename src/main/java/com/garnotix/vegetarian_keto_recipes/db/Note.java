/*
 * Room entity holding one text note against a recipe id.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Matches the table that migration 2 to 3 creates.
 */
@Entity(tableName = "note")
public class Note {
    /**
     * With autoGenerate, an id of 0 on insert lets SQLite pick the next id, and any other value is
     * stored as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "recipe_id")
    private int recipeId;
    private String content;

    public Note(int id, int recipeId, String content) {
        this.id = id;
        this.recipeId = recipeId;
        this.content = content;
    }

    public int getId() { return id; }
    public int getRecipeId() { return recipeId; }
    public String getContent() { return content; }
}
