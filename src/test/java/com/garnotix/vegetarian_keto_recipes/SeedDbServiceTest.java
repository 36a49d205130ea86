/*
 * Checks bundled-data seeding and database migrations by comparing compact text fingerprints of
 * query results. rows runs queries through off, joining each row's columns with commas and ending
 * each row with a semicolon. sql runs statements the same way. all gathers counts and id sums over
 * the seeded tables, so a missing, extra or changed row alters the string. reset closes the
 * database and clears AppDatabase's static INSTANCE.
 */
package com.garnotix.vegetarian_keto_recipes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnotix.vegetarian_keto_recipes.db.AppDatabase;

import java.lang.reflect.Field;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SeedDbServiceTest extends AppTestBase {
    private String rows(String... queries) throws Exception {
        return off(() -> {
            StringBuilder b = new StringBuilder();
            for (String q : queries) {
                // Columns are read as strings, so a null column appears as the text null. The try
                // block closes each cursor before the next query.
                try (Cursor c = db().getOpenHelper().getReadableDatabase().query(q)) {
                    while (c.moveToNext()) {
                        for (int i = 0; i < c.getColumnCount(); i++) {
                            b.append(i > 0 ? "," : "").append(c.getString(i));
                        }
                        b.append(';');
                    }
                }
            }
            return b.toString();
        });
    }

    private void sql(String... statements) throws Exception {
        off(() -> {
            for (String s : statements) {
                db().getOpenHelper().getWritableDatabase().execSQL(s);
            }
            return null;
        });
    }

    private String all() throws Exception {
        // Sums such as recipe_id * 100 + tag_id fold each link's two ids into one number, so a
        // link moved to another recipe or tag changes the sum even when the count stays the same.
        return rows("SELECT count(*), sum(id) FROM tag", "SELECT name FROM meal_type",
                "SELECT group_concat(is_pro), max(title) FROM recipe",
                "SELECT count(*), sum(id) FROM recipe_ingredient",
                "SELECT count(*), sum(recipe_id * 100 + tag_id) FROM recipe_tag",
                "SELECT count(*), sum(recipe_id * 100 + meal_type_id) FROM recipe_meal_type");
    }

    /** First start: MainActivity starts SeedDbService, which stores the bundled data and its markers. */
    @Test
    public void firstStartSeedsBundledData() throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("global_settings", 0);
        prefs.edit().putBoolean("onboarding_complete", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(SeedDbService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        TimeZone zone = TimeZone.getDefault();
        // The default zone is set away from UTC and restored in finally. This shows db_updated_at
        // does not depend on the device's zone, while later tests keep their own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            seed();
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("42,903;Breakfast;Lunch;Dinner;Snacks;0,0,0,0,1,1,Spinach Omelette;29,1105;12,5338;7,2218;", all());
        assertEquals("0,0,0,0,0,0;", rows("SELECT group_concat(is_new) FROM recipe"));
        // the newest updated_at, 2020-02-05T09:30:00.000Z, in seconds, whatever the device's zone
        assertEquals(1580895000L, prefs.getLong("db_updated_at", -1));
        // The default of true makes a missing db_seeding key fail; only a stored false passes.
        assertFalse(prefs.getBoolean("db_seeding", true));
        assertEquals("7", prefs.getString("resync_seed", null));
    }

    /** A second run refreshes rows without duplicates and flags only the re-inserted recipe as new. */
    @Test
    public void secondRunAddsMissingRecipeAsNew() throws Exception {
        seed();
        String seeded = all();
        // Three changes for the next seed to meet: recipe 1 is flagged new by hand, recipe 3 is
        // deleted and recipe 6 is retitled.
        sql("UPDATE recipe SET is_new = 1 WHERE id = 1", "DELETE FROM recipe WHERE id = 3", "UPDATE recipe SET title = 'x' WHERE id = 6");
        seed();
        // The second seed restores recipe 3 and recipe 6's title and adds no duplicates, so the
        // fingerprint matches the first run.
        assertEquals(seeded, all());
        // Recipe 1 keeps its hand-set flag and recipe 3 returns flagged new, while the others stay
        // 0.
        assertEquals("1,0,1,0,0,0;", rows("SELECT group_concat(is_new) FROM recipe"));
    }

    /** Databases left at versions 1 and 3 open at version 4 with their rows kept and a note table. */
    @Test
    public void oldDatabasesMigrateToVersion4() throws Exception {
        // This first write creates the current database, holding a recipe whose is_new and is_pro
        // are both 1.
        sql("INSERT INTO recipe (id, title, servings, prep_time, cook_time, is_new, is_pro) VALUES (9, 'Soup', 2, 5, 9, 1, 1)");
        // Version 3 runs before version 1. The version 1 pass drops the note table, so each pass
        // ends with only the note row it inserts; in the other order, version 3's note table would
        // end up with two rows.
        for (int version : new int[] {3, 1}) {
            reset();
            // The file is opened with plain SQLite, below Room. It is cut back to the old layout
            // by dropping the columns and tables that later versions add, along with Room's master
            // table.
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("user-db"), null);
            old.execSQL("DROP TABLE room_master_table");
            old.execSQL("ALTER TABLE recipe DROP COLUMN is_pro");
            if (version == 1) {
                old.execSQL("ALTER TABLE recipe DROP COLUMN is_new");
                old.execSQL("DROP TABLE note");
            }
            old.setVersion(version);
            old.close();
            sql("INSERT INTO note (recipe_id, content) VALUES (9, 'less salt')");
            // After migration, is_pro is back as 0 in both passes. is_new keeps its 1 from version
            // 3 and comes back as 0 from version 1.
            assertEquals("4;9,Soup,2," + (version == 3 ? 1 : 0) + ",0;9,less salt;", rows("PRAGMA user_version",
                    "SELECT id, title, servings, is_new, is_pro FROM recipe", "SELECT recipe_id, content FROM note"));
        }
    }

    private void reset() throws Exception {
        db().close();
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
