/*
 * Seeds the local database from four bundled raw JSON resources: tags, then meal types, then
 * recipe ingredients, then recipes. The whole run happens inside one database transaction. Each
 * section reads its resource into a string, takes the "data" array and upserts each element by id:
 * it looks the id up, inserts if absent and updates otherwise. The sections are separate try
 * blocks, so a failure in one is reported to Crashlytics and the next section still runs. The
 * "global_settings" preferences frame the run: "db_seeding" is true while it lasts, and at the end
 * the newest recipe update time and "resync_seed" are stored.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnotix.vegetarian_keto_recipes.db.AppDatabase;
import com.garnotix.vegetarian_keto_recipes.db.MealType;
import com.garnotix.vegetarian_keto_recipes.db.Recipe;
import com.garnotix.vegetarian_keto_recipes.db.RecipeIngredient;
import com.garnotix.vegetarian_keto_recipes.db.RecipeMealType;
import com.garnotix.vegetarian_keto_recipes.db.RecipeTag;
import com.garnotix.vegetarian_keto_recipes.db.Tag;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onHandleIntent runs on the IntentService worker thread, one intent at a time, so the blocking
 * resource reads and database writes stay off the main thread.
 */
public class SeedDbService extends IntentService {
    private static final String LogTag = "SEED_DB";

    public SeedDbService() {
        super("SeedDbService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final AppDatabase db = AppDatabase.getInstance(this);
        // This is the "global_settings" file, separate from the "settings" file used by the
        // settings screen; it holds the seeding state keys read and written below.
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("global_settings", Context.MODE_PRIVATE);

        // Every DAO call below runs inside this one transaction. Each section catches its own
        // exceptions, so a failed section does not stop the later sections from running.
        db.runInTransaction(new Runnable() {
            @Override
            public void run() {
                // commit() writes synchronously, so the flag is stored before any row is touched.
                // It is cleared only at the very end of run.
                prefs.edit().putBoolean("db_seeding", true).commit();

                Log.d(LogTag, "Starting...");

                /**
                 * TAGS
                 */

                try {
                    Log.d(LogTag, "Reading tags JSON...");

                    // The resource must hold an object whose "data" array lists records, each with
                    // an integer "id" and an "attributes" object. All four sections read this same
                    // shape.
                    InputStream is = getResources().openRawResource(R.raw.tags);
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader reader = new BufferedReader(isr);
                    // available() only sets the builder's starting capacity; the builder grows as
                    // more lines are appended.
                    StringBuilder builder = new StringBuilder(is.available());
                    String line;

                    // readLine drops line breaks, so lines are joined with nothing between them.
                    // This does not change the parsed JSON, because JSON allows no raw line break
                    // inside a string.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    reader.close();

                    String jsonString = builder.toString();
                    JSONObject jo = new JSONObject(jsonString);
                    JSONArray ja = jo.getJSONArray("data");

                    Log.d(LogTag, "Finished reading tags JSON...");

                    Log.d(LogTag, "Inserting tags into database...");

                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject obj = ja.getJSONObject(i);
                        JSONObject attr = obj.getJSONObject("attributes");
                        // The lookup decides between insert and update, and both paths build the
                        // same Tag from id, name and display_name. Seeding again therefore
                        // refreshes existing rows instead of duplicating them.
                        Tag existing = db.tagDao().get(obj.getInt("id"));

                        if (existing == null) {
                            db.tagDao().insert(new Tag(obj.getInt("id"), attr.getString("name"), attr.getString("display_name")));
                        } else {
                            db.tagDao().update(new Tag(obj.getInt("id"), attr.getString("name"), attr.getString("display_name")));
                        }
                    }

                    Log.d(LogTag, "Finished inserting tags into database...");
                } catch (Exception e) {
                    // The error is recorded and swallowed. Control moves on to meal types, and any
                    // tags written before the failure remain.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                /**
                 * MEAL TYPES
                 */

                try {
                    Log.d(LogTag, "Reading meal types JSON...");

                    InputStream is = getResources().openRawResource(R.raw.meal_types);
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader reader = new BufferedReader(isr);
                    StringBuilder builder = new StringBuilder(is.available());
                    String line;

                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    reader.close();

                    String jsonString = builder.toString();
                    JSONObject jo = new JSONObject(jsonString);
                    JSONArray ja = jo.getJSONArray("data");

                    Log.d(LogTag, "Finished reading meal types JSON...");

                    Log.d(LogTag, "Inserting meal types into database...");

                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject obj = ja.getJSONObject(i);
                        JSONObject attr = obj.getJSONObject("attributes");
                        // Same upsert by id as tags, with name and photo_url as the fields.
                        MealType existing = db.mealTypeDao().get(obj.getInt("id"));

                        if (existing == null) {
                            db.mealTypeDao().insert(new MealType(obj.getInt("id"), attr.getString("name"), attr.getString("photo_url")));
                        } else {
                            db.mealTypeDao().update(new MealType(obj.getInt("id"), attr.getString("name"), attr.getString("photo_url")));
                        }
                    }

                    Log.d(LogTag, "Finished inserting meal types into database...");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                /**
                 * RECIPE INGREDIENTS
                 */

                try {
                    Log.d(LogTag, "Reading recipe ingredients JSON...");

                    InputStream is = getResources().openRawResource(R.raw.recipe_ingredients);
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader reader = new BufferedReader(isr);
                    StringBuilder builder = new StringBuilder(is.available());
                    String line;

                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    reader.close();

                    String jsonString = builder.toString();
                    JSONObject jo = new JSONObject(jsonString);
                    JSONArray ja = jo.getJSONArray("data");

                    Log.d(LogTag, "Finished reading recipe ingredients JSON...");

                    Log.d(LogTag, "Inserting recipe ingredients into database...");

                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject obj = ja.getJSONObject(i);
                        JSONObject attr = obj.getJSONObject("attributes");
                        // Same upsert pattern. Both branches pass the nine fields in this exact
                        // constructor order.
                        RecipeIngredient existing = db.recipeIngredientDao().get(obj.getInt("id"));

                        if (existing == null) {
                            // A JSON null quantity is JSONObject.NULL, which equals null, so it
                            // becomes 0. For example, null gives 0f while 1.5 gives 1.5f. equiv
                            // has no such guard and must be a number.
                            db.recipeIngredientDao().insert(
                                    new RecipeIngredient(
                                            obj.getInt("id"),
                                            attr.getString("group"),
                                            attr.getString("display_name"),
                                            attr.get("quantity").equals(null) ? 0 : (float) attr.getDouble("quantity"),
                                            (float) attr.getDouble("equiv"),
                                            attr.getInt("ingredient_id"),
                                            attr.getInt("content_id"),
                                            attr.getString("measure_name"),
                                            attr.getInt("order")
                                    )
                            );
                        } else {
                            db.recipeIngredientDao().update(
                                    new RecipeIngredient(
                                            obj.getInt("id"),
                                            attr.getString("group"),
                                            attr.getString("display_name"),
                                            attr.get("quantity").equals(null) ? 0 : (float) attr.getDouble("quantity"),
                                            (float) attr.getDouble("equiv"),
                                            attr.getInt("ingredient_id"),
                                            attr.getInt("content_id"),
                                            attr.getString("measure_name"),
                                            attr.getInt("order")
                                    )
                            );
                        }
                    }

                    Log.d(LogTag, "Finished inserting recipe ingredients into database...");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                /**
                 * RECIPES
                 */

                long updatedAt = 0;

                // updatedAt, declared before this try, keeps the largest recipe updated_at in
                // milliseconds. It stays 0 if the section fails before the first parse, and after
                // a mid-way failure it holds the largest time read so far.
                try {
                    Log.d(LogTag, "Reading recipes JSON...");

                    InputStream is = getResources().openRawResource(R.raw.recipes);
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader reader = new BufferedReader(isr);
                    StringBuilder builder = new StringBuilder(is.available());
                    String line;

                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    reader.close();

                    String jsonString = builder.toString();
                    JSONObject jo = new JSONObject(jsonString);
                    JSONArray ja = jo.getJSONArray("data");

                    Log.d(LogTag, "Finished reading recipes JSON...");

                    Log.d(LogTag, "Inserting recipes into database...");

                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject obj = ja.getJSONObject(i);
                        JSONObject attr = obj.getJSONObject("attributes");
                        int recipeId = obj.getInt("id");

                        // Tag links come from relationships.tags.data. A link row is added only
                        // when this recipe/tag pair is not already stored, and this section
                        // deletes no existing links.
                        JSONArray tags = obj.getJSONObject("relationships").getJSONObject("tags").getJSONArray("data");

                        for (int j = 0; j < tags.length(); j++) {
                            int tagId = tags.getJSONObject(j).getInt("id");
                            RecipeTag recipeTag = db.recipeTagDao().findByRecipeIdAndTagId(recipeId, tagId);

                            if (recipeTag == null) {
                                // RecipeTag takes the tag id first and the recipe id second, the
                                // reverse of the RecipeMealType constructor below.
                                db.recipeTagDao().insert(new RecipeTag(tagId, recipeId));
                            }
                        }

                        // Meal type links follow the same add-only-if-absent rule as tag links.
                        JSONArray mealTypes = obj.getJSONObject("relationships").getJSONObject("meal_types").getJSONArray("data");

                        for (int j = 0; j < mealTypes.length(); j++) {
                            int mealTypeId = mealTypes.getJSONObject(j).getInt("id");
                            RecipeMealType recipeMealType = db.recipeMealTypeDao().findByRecipeIdAndMealTypeId(recipeId, mealTypeId);

                            if (recipeMealType == null) {
                                db.recipeMealTypeDao().insert(new RecipeMealType(recipeId, mealTypeId));
                            }
                        }

                        // A new formatter is built per recipe and reads the time in UTC, as the
                        // trailing Z says. The text must match the pattern exactly, including
                        // milliseconds and the Z, or parse throws and the section ends.
                        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                        // getTime gives epoch milliseconds, which is the unit updatedAt stays in
                        // until it is stored.
                        long recipeUpdatedAt = utc.parse(attr.getString("updated_at")).getTime();

                        // Running maximum. For example, times of 1,600,000,000,500 and
                        // 1,600,000,100,000 ms leave updatedAt at 1,600,000,100,000.
                        if (recipeUpdatedAt > updatedAt) {
                            updatedAt = recipeUpdatedAt;
                        }

                        // In each pass the tag and meal type links are written before the recipe
                        // row itself is inserted or updated.
                        Recipe existing = db.recipeDao().findById(obj.getInt("id"));

                        if (existing == null) {
                            // The is-new value is 0 on a first seed, when db_updated_at is still
                            // 0, and 1 for a recipe first stored by a later seed. db_updated_at is
                            // rewritten only after the loop, so every recipe in this run sees the
                            // previous run's value. pro maps true to 1 and false to 0.
                            db.recipeDao().insert(
                                    new Recipe(
                                            obj.getInt("id"),
                                            attr.getString("app_title"),
                                            attr.getString("photo_url"),
                                            attr.getInt("servings"),
                                            attr.getInt("prep_time"),
                                            attr.getInt("cook_time"),
                                            attr.getString("photo_credit"),
                                            attr.getString("photo_credit_link"),
                                            attr.getString("intro"),
                                            attr.getString("content"),
                                            attr.getString("notes"),
                                            attr.getString("nutrition_data"),
                                            prefs.getLong("db_updated_at", 0) == 0 ? 0 : 1,
                                            attr.getBoolean("pro") ? 1 : 0
                                    )
                            );
                        } else {
                            // A later seed keeps the stored is-new value, so re-seeding does not
                            // mark known recipes new again. A first seed resets the value to 0.
                            db.recipeDao().update(
                                    new Recipe(
                                            obj.getInt("id"),
                                            attr.getString("app_title"),
                                            attr.getString("photo_url"),
                                            attr.getInt("servings"),
                                            attr.getInt("prep_time"),
                                            attr.getInt("cook_time"),
                                            attr.getString("photo_credit"),
                                            attr.getString("photo_credit_link"),
                                            attr.getString("intro"),
                                            attr.getString("content"),
                                            attr.getString("notes"),
                                            attr.getString("nutrition_data"),
                                            prefs.getLong("db_updated_at", 0) == 0 ? 0 : existing.getIsNew(),
                                            attr.getBoolean("pro") ? 1 : 0
                                    )
                            );
                        }
                    }

                    Log.d(LogTag, "Finished inserting recipes into database...");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // The time is stored in seconds, so 1,600,000,100,000 ms becomes 1,600,000,100. If
                // no recipe time was parsed this writes 0, and the next run then treats itself as
                // a first seed for the is-new value.
                prefs.edit().putLong("db_updated_at", TimeUnit.MILLISECONDS.toSeconds(updatedAt)).commit();
                // The fixed string "7" is written on every run, whether or not any section failed.
                prefs.edit().putString("resync_seed", "7").commit();
                // The seeding flag is cleared last, after the other two keys are committed.
                prefs.edit().putBoolean("db_seeding", false).commit();
            }
        });
    }
}
