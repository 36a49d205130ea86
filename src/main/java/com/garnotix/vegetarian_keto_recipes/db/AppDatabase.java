/*
 * Defines the Room database behind the app: recipes, meal types, tags and their link tables,
 * ingredients, favorites, shopping list items and notes, at schema version 4. Callers use
 * getInstance, which builds the "user-db" database on its first call and returns that same object
 * afterwards. The abstract DAO getters are implemented by Room's generated code. Three migrations
 * bring older database files up to version 4 one step at a time.
 */
package com.garnotix.vegetarian_keto_recipes.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Raising version needs a matching Migration from the previous number in getInstance, or Room
 * throws when opening an older file.
 */
@Database(
        entities = {
                Recipe.class,
                MealType.class,
                RecipeMealType.class,
                Tag.class,
                RecipeTag.class,
                RecipeIngredient.class,
                Favorite.class,
                ShoppingListItem.class,
                Note.class
        },
        version = 4)
public abstract class AppDatabase extends RoomDatabase {

    public abstract RecipeDao recipeDao();
    public abstract MealTypeDao mealTypeDao();
    public abstract RecipeMealTypeDao recipeMealTypeDao();
    public abstract TagDao tagDao();
    public abstract RecipeTagDao recipeTagDao();
    public abstract FavoriteDao favoriteDao();
    public abstract RecipeIngredientDao recipeIngredientDao();
    public abstract ShoppingListItemDao shoppingListItemDao();
    public abstract NoteDao noteDao();

    // Null until the first getInstance call, then the shared database.
    private static AppDatabase INSTANCE;

    public static AppDatabase getInstance(final Context context){
        if (INSTANCE == null){
            final Migration migration1To2 = new Migration(1, 2){
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase database) {
                    // The default of 0 lets existing rows satisfy the NOT NULL constraint.
                    database.execSQL("ALTER TABLE `recipe` ADD COLUMN is_new INTEGER not null default 0");
                }
            };
            final Migration migration2To3 = new Migration(2, 3){
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase database) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS `note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipe_id` INTEGER NOT NULL, `content` TEXT)");
                }
            };
            final Migration migration3To4 = new Migration(3, 4) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase database) {
                    database.execSQL("ALTER TABLE `recipe` ADD COLUMN is_pro INTEGER not null default 0");
                }
            };
            // The application context keeps the database from holding an Activity; a version-2
            // file runs 2→3 then 3→4.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(),AppDatabase.class, "user-db")
                    .addMigrations(migration1To2, migration2To3, migration3To4)
                    .build();
        }
        return INSTANCE;
    }
}
