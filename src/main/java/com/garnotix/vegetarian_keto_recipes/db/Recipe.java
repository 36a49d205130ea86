/*
 * Room entity for a full recipe row. Because it is Serializable, it can be written into a Bundle
 * or an Intent extra.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "recipe")
public class Recipe implements Serializable {
    /**
     * Supplied by the caller, not generated.
     */
    @PrimaryKey
    private int id;
    /**
     * Fields without ColumnInfo use their own name as the column name, so renaming one of them
     * renames its column.
     */
    private String title;
    @ColumnInfo(name = "photo_url")
    private String photoUrl;
    private int servings;
    @ColumnInfo(name = "prep_time")
    private int prepTime;
    @ColumnInfo(name = "cook_time")
    private int cookTime;
    @ColumnInfo(name = "photo_credit")
    private String photoCredit;
    @ColumnInfo(name = "photo_credit_link")
    private String photoCreditLink;
    private String intro;
    private String content;
    private String notes;
    @ColumnInfo(name = "nutrition_data")
    private String nutritionData;
    /**
     * Read as a flag: the list shows NEW only for 1, and getProRecipeIds selects only is_pro = 1,
     * so any other value counts as unset.
     */
    @ColumnInfo(name = "is_new")
    private int isNew;
    @ColumnInfo(name = "is_pro")
    private int isPro;

    /**
     * Room builds rows through this constructor and matches each parameter to a field by name, so
     * the parameter names must stay equal to the field names.
     */
    public Recipe(int id, String title, String photoUrl, int servings, int prepTime, int cookTime, String photoCredit, String photoCreditLink, String intro, String content, String notes, String nutritionData, int isNew, int isPro) {
        this.id = id;
        this.title = title;
        this.photoUrl = photoUrl;
        this.servings = servings;
        this.prepTime = prepTime;
        this.cookTime = cookTime;
        this.photoCredit = photoCredit;
        this.photoCreditLink = photoCreditLink;
        this.intro = intro;
        this.content = content;
        this.notes = notes;
        this.nutritionData = nutritionData;
        this.isNew = isNew;
        this.isPro = isPro;
    }

    /**
     * Room reads the private fields through these getters.
     */
    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getPhotoUrl() { return photoUrl; }
    public int getServings() { return servings; }
    public int getPrepTime() { return prepTime; }
    public int getCookTime() { return cookTime; }
    public String getPhotoCredit() { return photoCredit; }
    public String getPhotoCreditLink() { return photoCreditLink; }
    public String getIntro() { return intro; }
    public String getContent() { return content; }
    public String getNotes() { return notes; }
    public String getNutritionData() { return nutritionData; }
    public int getIsNew() { return isNew; }
    public int getIsPro() { return isPro; }
}
