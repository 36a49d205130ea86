/*
 * Covers the settings, food-dislikes and features screens reached from MainActivity's menu, plus
 * the unit converter. open marks onboarding complete, clicks a menu item and builds the activity
 * from the intent MainActivity started. boxes walks a view tree depth first, collecting each
 * CompoundButton and returning the labels of the checked ones in tree order; ticked and the
 * assertions compare those labels as one string.
 */
package com.garnotix.vegetarian_keto_recipes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsTest extends AppTestBase {
    /**
     * Shared by the tests, this store holds units, allergies and food dislikes.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("settings", 0);

    private <T extends Activity> T open(int menuItem, Class<T> screen) {
        context.getSharedPreferences("global_settings", 0).edit().putBoolean("onboarding_complete", true).commit();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(menuItem);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Fails here if the menu item starts a screen other than the one the caller asked for.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void click(Activity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
        idle();
    }

    private static String boxes(View v, List<CompoundButton> out) {
        String ticked = "";
        if (v instanceof CompoundButton) {
            out.add((CompoundButton) v);
            // Each checked box adds its label and a space, so any non-empty result ends with a
            // space.
            ticked = ((CompoundButton) v).isChecked() ? ((CompoundButton) v).getText() + " " : "";
        }
        // Only a ViewGroup has children; for any other view the loop condition is false at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ticked += boxes(((ViewGroup) v).getChildAt(i), out);
        }
        return ticked;
    }

    private static String ticked(Activity a) {
        return boxes(a.findViewById(android.R.id.content), new ArrayList<>());
    }

    private static Set<String> set(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    private static String snackbar(Activity a) {
        return ((TextView) a.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /** Settings shows the stored units and allergies, saves changes, shows them again and closes. */
    @Test
    public void settingsSavedAndReloaded() {
        // Stored allergies 4 and 10 show as ticked Lactose and Meat boxes.
        prefs.edit().putString("measurement_units", "IMPERIAL").putStringSet("allergies", set("4", "10")).commit();
        Activity a = open(R.id.main_menu_settings, SettingsActivity.class);
        assertEquals("Imperial (oz) Lactose Meat ", ticked(a));
        // The clicks toggle: metric replaces imperial, lactose is unticked and eggs ticked, so
        // allergies {4, 10} become {2, 10}.
        click(a, R.id.metric_system, R.id.lactose_box, R.id.egg_box, R.id.save_settings);
        assertEquals("Your settings were successfully updated", snackbar(a));
        assertEquals("METRIC", prefs.getString("measurement_units", null));
        assertEquals(set("2", "10"), prefs.getStringSet("allergies", null));
        // A new SettingsActivity reads the saved values back from the store.
        a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Metric (g) Eggs Meat ", ticked(a));
        a.findViewById(R.id.settings_toolbar).getTouchables().get(0).performClick();
        assertTrue(a.isFinishing());
    }

    /** Meat, dairy, seafood: group and notice visibility (0 shown, 8 gone). */
    private static String groups(Activity a) {
        String shown = "";
        for (int id : new int[] {R.id.dislikes_meat_list, R.id.dislikes_meat_unavailable, R.id.dislikes_dairy_list,
                R.id.dislikes_dairy_unavailable, R.id.dislikes_seafood_list, R.id.dislikes_seafood_unavailable}) {
            shown += a.findViewById(id).getVisibility();
        }
        return shown;
    }

    /** Food dislikes: each of the 32 boxes stores its tag id, the stored set shows, allergies swap groups for notices. */
    @Test
    public void dislikesSavedAndReloaded() {
        prefs.edit().putStringSet("food_dislikes", set("12", "40")).putStringSet("allergies", set("9", "10")).commit();
        Activity a = open(R.id.main_menu_food_dislikes, FoodDislikesActivity.class);
        // With allergies 9 and 10 stored, the meat and seafood groups are gone and their notices
        // show, while dairy stays listed.
        assertEquals("800880", groups(a));
        List<CompoundButton> all = new ArrayList<>();
        assertEquals("Broccoli Sardines ", boxes(a.findViewById(R.id.food_dislikes_container), all));
        // Ticking only the box at position i and saving stores just 11 + i, so the 32 boxes, in
        // tree order, map to ids 11 through 42 with none skipped.
        for (int i = 0; i < 32; i++) {
            for (CompoundButton box : all) {
                box.setChecked(box == all.get(i));
            }
            click(a, R.id.save_food_dislikes);
            assertEquals(set(String.valueOf(11 + i)), prefs.getStringSet("food_dislikes", null));
        }
        assertEquals("Your food dislikes were successfully updated", snackbar(a));
        ActivityController<FoodDislikesActivity> c = Robolectric.buildActivity(FoodDislikesActivity.class).setup();
        // The last pass ticked only box 31, id 42, which a new screen shows as Anchovies.
        assertEquals("Anchovies ", ticked(c.get()));
        // The dislikes screen is stopped while allergies change in Settings, then restarts. Meat
        // is unticked, removing id 10, and lactose is ticked, so on resume meat is listed again
        // and dairy turns into its notice.
        c.pause().stop();
        click(Robolectric.buildActivity(SettingsActivity.class).setup().get(), R.id.meat_box, R.id.lactose_box, R.id.save_settings);
        c.restart().start().resume();
        assertEquals("088080", groups(c.get()));
    }

    /** Our features loads its HTML page, base64-encoded, into the WebView. */
    @Test
    public void ourFeaturesLoadsPage() {
        WebView web = open(R.id.main_menu_our_features, OurFeatures.class).findViewById(R.id.our_features_content);
        String html = new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(html, html.contains("<h3>Explore our features:</h3>") && html.endsWith("<p>- Give us feedback</p></body></html>"));
    }

    /** Heights and weights convert from imperial to metric. */
    @Test
    public void unitsConvert() {
        // 5 ft 10 in is 70 inches, and 70 × 2.54 = 177.8 cm.
        assertEquals(177.8, UnitsConverter.heightImperialToMetric(5, 10), 1e-9);
        assertEquals(70, UnitsConverter.weightImperialToMetric(154), 1e-9);
    }
}
