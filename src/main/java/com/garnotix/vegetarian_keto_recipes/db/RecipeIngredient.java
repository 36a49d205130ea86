/*
 * Room entity for an ingredient line, stored with a caller-assigned id and read back per recipe in
 * the order of its order column.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One ingredient line of a recipe; content_id is the recipe's id and equiv the grams of one
 * measure.
 */
@Entity(tableName = "recipe_ingredient")
public class RecipeIngredient implements Serializable {
    @PrimaryKey
    private int id;
    /**
     * Like order below, group is an SQL keyword, so any hand-written query must quote it in
     * backticks, as the ingredient query does for order.
     */
    private String group;
    @ColumnInfo(name = "display_name")
    private String displayName;
    /**
     * The number of measures of measure_name. It is a float, so fractions such as 0.5 are kept.
     */
    private float quantity;
    private float equiv;
    @ColumnInfo(name = "ingredient_id")
    private int ingredientId;
    /**
     * getByRecipeId filters on this column.
     */
    @ColumnInfo(name = "content_id")
    private int contentId;
    @ColumnInfo(name = "measure_name")
    private String measureName;
    /**
     * Sets where the line falls within its recipe's list.
     */
    private int order;

    public RecipeIngredient(int id, String group, String displayName, float quantity, float equiv, int ingredientId, int contentId, String measureName, int order) {
        this.id = id;
        this.group = group;
        this.displayName = displayName;
        this.quantity = quantity;
        this.equiv = equiv;
        this.ingredientId = ingredientId;
        this.contentId = contentId;
        this.measureName = measureName;
        this.order = order;
    }

    public int getId() { return id; }
    public String getGroup() { return group; }
    public String getDisplayName() { return displayName; }
    public float getQuantity() { return quantity; }
    public float getEquiv() { return equiv; }
    public int getIngredientId() { return ingredientId; }
    public int getContentId() { return contentId; }
    public String getMeasureName() { return measureName; }
    public int getOrder() { return order; }
}
