package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.ColumnInfo;

/**
 * The six columns that the recipe list queries select.
 */
public class LiteRecipe {
    public int id;
    public String title;
    @ColumnInfo(name = "photo_url")
    public String photoUrl;
    @ColumnInfo(name = "nutrition_data")
    public String nutritionData;
    @ColumnInfo(name = "is_new")
    public int isNew;
    @ColumnInfo(name = "is_pro")
    public int isPro;
}
