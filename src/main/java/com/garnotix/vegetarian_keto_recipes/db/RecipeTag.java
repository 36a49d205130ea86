/*
 * Room link row tagging a recipe, keyed by the tag and recipe pair so each pair is stored once.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "recipe_tag", primaryKeys = {"tag_id", "recipe_id"})
public class RecipeTag {
    @ColumnInfo(name = "tag_id")
    private int tagId;
    @ColumnInfo(name = "recipe_id")
    private int recipeId;

    public RecipeTag(int tagId, int recipeId) {
        this.tagId = tagId;
        this.recipeId = recipeId;
    }

    public int getTagId() { return tagId; }
    public int getRecipeId() { return recipeId; }
}
