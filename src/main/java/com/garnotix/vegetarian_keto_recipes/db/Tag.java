/*
 * Room entity for a tag with a caller-assigned id, a name and a display name.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tag")
public class Tag {
    /**
     * Not generated, so an insert needs the id already chosen.
     */
    @PrimaryKey
    private int id;
    private String name;
    @ColumnInfo(name = "display_name")
    private String displayName;

    public Tag(int id, String name, String displayName) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getDisplayName() { return displayName; }
}
