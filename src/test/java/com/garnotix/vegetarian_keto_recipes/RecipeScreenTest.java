/*
 * Exercises RecipeActivity on seeded data with no stored allergies or dislikes. Each test opens a
 * recipe the way a tap on its card does, moves between tabs and reads the page texts. The helpers
 * start, open, text and tab are static and package-visible, taking the test or activity as a
 * parameter. open relies on start having seeded the data and built MainActivity. Snackbar messages
 * are read through SNACK once that view appears.
 */
package com.garnotix.vegetarian_keto_recipes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.*;
import android.widget.*;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garnotix.vegetarian_keto_recipes.db.ShoppingListItem;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The qualifier runs these tests on a screen 2000dp tall, giving each page that much height to lay
 * out in.
 */
@Config(qualifiers = "h2000dp")
public class RecipeScreenTest extends AppTestBase {
    /**
     * Id of the text view inside Material's snackbar layout, used to read the shown message.
     */
    static final int SNACK = com.google.android.material.R.id.snackbar_text;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        main = start(this);
    }

    static MainActivity start(AppTestBase test) throws Exception {
        // Onboarding is marked complete before the activity is built; otherwise MainActivity
        // starts OnboardingActivity instead.
        test.context.getSharedPreferences("global_settings", 0).edit().putBoolean("onboarding_complete", true).commit();
        test.seed();
        // The snackbar queue is emptied before the activity starts, so a snackbar left waiting by
        // an earlier test in the same process is not carried over.
        noSnackbars();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Material's snackbar queue is static and holds a waiting snackbar weakly: start empty. */
    static void noSnackbars() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    /** Opens a recipe from ALL RECIPES as a tap on its card does. */
    static RecipeActivity open(MainActivity main, String title) throws Exception {
        ViewPager pager = main.findViewById(R.id.main_pager);
        pager.setCurrentItem(1);
        // The list is looked up inside the view of the fragment the adapter returns for page 1,
        // rather than across the whole activity.
        RecyclerView list = ((PagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recipe_list);
        waitFor(() -> list.getChildCount() > 0);
        // The title must be on the list: only a matching card's tap starts the recipe screen that
        // is read below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.recipe_list_item_title)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        RecipeActivity recipe = Robolectric.buildActivity(RecipeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waiting for any text in the recipe pager means the recipe has loaded into its pages
        // before the test reads them.
        waitFor(() -> !texts(recipe.findViewById(R.id.recipe_pager)).isEmpty());
        return recipe;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tab(Activity a, int i) throws Exception {
        ViewPager pager = a.findViewById(R.id.recipe_pager);
        // Passing false jumps without a smooth scroll. The wait lasts until the pager has no
        // pending layout, so the text read next belongs to tab i.
        pager.setCurrentItem(i, false);
        waitFor(() -> !pager.isLayoutRequested());
    }

    private static String lines(Activity a) {
        return texts(a.findViewById(R.id.ingredients_list));
    }

    private static MenuItem favourite(Activity a) {
        return ((Toolbar) a.findViewById(R.id.recipe_toolbar)).getMenu().findItem(R.id.recipe_menu_favorite);
    }

    /** The recipe's tabs, About page (intro, times, servings) and Method page (method, notes). */
    @Test
    public void tabsAboutAndMethod() throws Exception {
        RecipeActivity a = open(main, "Mushroom Thyme Soup");
        assertEquals("ABOUT\nINGREDIENTS\nMETHOD\nNUTRITION\n", texts(a.findViewById(R.id.recipe_tabs)));
        assertEquals("An earthy, warming soup for cold days.\nPrep: 10 min \u00b7 Cook: 25 min\nServings: 4\nPhoto: Test kitchen\n",
                texts(a.findViewById(R.id.recipe_pager)));
        tab(a, 2);
        assertEquals("1. Heat the olive oil in a pot and soften the onion for 5 minutes.\n2. Add the mushrooms and thyme and cook until browned, about 8 minutes.\n"
                + "3. Pour in the broth and simmer for 10 minutes.\n4. Blend until smooth and season to taste.\nNotes\nKeeps for 3 days in the fridge.\n",
                texts(a.findViewById(R.id.recipe_pager)));
    }

    /** Ingredients in grams, doubled with the servings, added to the shopping list; in ounces for IMPERIAL. */
    @Test
    public void ingredientsServingsShoppingListAndOunces() throws Exception {
        RecipeActivity a = open(main, "Garlic Zucchini Noodles");
        tab(a, 1);
        assertEquals("2 zucchini (400 g)\n2 tbsp olive oil (27 g)\n3 clove garlic (9 g)\n1 tbsp lemon juice (15 g)\nsalt and pepper to taste\n", lines(a));
        View plus = a.findViewById(R.id.recipe_servings_plus);
        // At the default 2 servings the lines show grams. Two taps on plus raise the servings to 4
        // and every amount doubles, for example 400 g to 800 g and 3 cloves to 6.
        plus.performClick();
        plus.performClick();
        // tab is called again so the ingredients page has laid out the new amounts before they are
        // read.
        tab(a, 1);
        assertEquals("4 servings", text(a, R.id.recipe_servings));
        assertEquals("4 zucchini (800 g)\n4 tbsp olive oil (54 g)\n6 clove garlic (18 g)\n2 tbsp lemon juice (30 g)\nsalt and pepper to taste\n", lines(a));
        a.findViewById(R.id.add_to_shopping_list).performClick();
        waitFor(() -> a.findViewById(SNACK) != null);
        assertEquals("Ingredients were added to your shopping list", text(a, SNACK));
        String rows = "";
        for (ShoppingListItem item : off(() -> db().shoppingListItemDao().getAll())) {
            rows += item.getRecipeId() + " " + item.getIngredientId() + " " + item.getQuantity() + " " + item.getForServings() + "|";
        }
        // There is one row per ingredient of recipe 1, each stored for 4 servings with the shown
        // count as its quantity: zucchini 4.0, garlic 6.0, and salt and pepper, which has no
        // amount, 0.0.
        assertEquals("1 101 4.0 4|1 102 4.0 4|1 103 6.0 4|1 104 2.0 4|1 105 0.0 4|", rows);
        // The unit preference changes while the recipe is open. The redraw after the two minus
        // taps, back at 2 servings, already shows ounces: 400 g becomes 14.1 oz and 27 g becomes 1
        // oz, with no trailing .0.
        context.getSharedPreferences("settings", 0).edit().putString("measurement_units", "IMPERIAL").commit();
        View minus = a.findViewById(R.id.recipe_servings_minus);
        minus.performClick();
        minus.performClick();
        tab(a, 1);
        assertEquals("2 zucchini (14.1 oz)\n2 tbsp olive oil (1 oz)\n3 clove garlic (0.3 oz)\n1 tbsp lemon juice (0.5 oz)\nsalt and pepper to taste\n", lines(a));
    }

    /** Nutrition summary; "show all" opens GoPro on the free plan and the 33-row table on a paid one. */
    @Test
    public void nutritionSummaryAndPlans() throws Exception {
        RecipeActivity a = open(main, "Mushroom Thyme Soup");
        tab(a, 3);
        // The summary values are read in layout order from the parent of the calories view.
        assertEquals("95 kcal\n4.6 gr\n7.1 gr\n3.2 gr\n", texts((View) a.findViewById(R.id.facts_calories).getParent()));
        View table = a.findViewById(R.id.all_facts_container);
        View toggle = a.findViewById(R.id.toggle_nutrition_facts);
        toggle.performClick();
        assertEquals(GoPro.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, table.getVisibility());
        // Writing current_plan as pro takes effect on the next toggle tap, without rebuilding the
        // screen.
        context.getSharedPreferences("global_settings", 0).edit().putString("current_plan", "pro").commit();
        toggle.performClick();
        assertEquals(View.VISIBLE, table.getVisibility());
        assertEquals(View.GONE, toggle.getVisibility());
        waitFor(() -> !table.isLayoutRequested());
        String rows = texts(table);
        // This counts text lines, not rows. A row with a value, such as Calories, gives two lines,
        // while a one-line entry like Other gives one, hence 33 + 30.
        assertEquals(33 + 30, rows.split("\n").length);
        assertTrue(rows.startsWith("Calories\n95.0 kcal\nWater\n-\nProtein\n3.2 g\nTotal fat\n7.1 g\n"));
        assertTrue(rows.endsWith("\nZinc\n-\nOther\nCholesterol\n-\n"));
    }

    /** The favourite action marks the recipe and unmarks it when used again. */
    @Test
    public void favouriteToggles() throws Exception {
        RecipeActivity a = open(main, "Garlic Zucchini Noodles");
        assertTrue(favourite(a).isVisible());
        shadowOf(a).clickMenuItem(R.id.recipe_menu_favorite);
        // The title flips to Unfavourite; the test waits for it before reading the favourites
        // table.
        waitFor(() -> "Unfavourite".equals(favourite(a).getTitle().toString()));
        // Recipe 1 is Garlic Zucchini Noodles, the recipe opened above.
        assertEquals("[1]", off(() -> db().favoriteDao().getRecipeIds()).toString());
        shadowOf(a).clickMenuItem(R.id.recipe_menu_favorite);
        waitFor(() -> "Favourite".equals(favourite(a).getTitle().toString()));
        assertTrue(off(() -> db().favoriteDao().getRecipeIds()).isEmpty());
    }
}
