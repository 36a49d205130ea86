/*
 * Room entity for a meal type row: a caller-assigned id, a name and a photo URL.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "meal_type")
public class MealType {
    @PrimaryKey
    private int id;
    private String name;
    @ColumnInfo(name = "photo_url")
    private String photoUrl;

    public MealType(int id, String name, String photoUrl) {
        this.id = id;
        this.name = name;
        this.photoUrl = photoUrl;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getPhotoUrl() { return photoUrl; }
}
