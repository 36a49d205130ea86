/*
 * Checks the recipe lists in MainActivity against seeded data that has a stored lactose allergy
 * and a mushrooms dislike: the all-recipes tab, meal types, search and favourites. Each test seeds
 * through prepare, builds MainActivity, then reads a list through shown. shown waits for the load
 * to finish and returns the card titles, the empty-list message, or both. Database work is wrapped
 * in the base class's off, both to set flags and favourites and to check what the screens stored.
 */
package com.garnotix.vegetarian_keto_recipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RecipeListTest extends AppTestBase {

    /** Seeds and stores the lactose allergy and the mushrooms dislike. */
    private void prepare() throws Exception {
        // Marking onboarding complete stops MainActivity from starting the onboarding screen in
        // its place.
        context.getSharedPreferences("global_settings", 0).edit().putBoolean("onboarding_complete", true).commit();
        // commit, unlike apply, writes before returning, so an activity built next reads these
        // values.
        context.getSharedPreferences("settings", 0).edit()
                .putStringSet("allergies", new HashSet<>(Arrays.asList(String.valueOf(Allergens.LACTOSE.getValue()))))
                .putStringSet("food_dislikes", new HashSet<>(Arrays.asList(String.valueOf(FoodDislikes.MUSHROOMS.getValue()))))
                .commit();
        seed();
    }

    private MainActivity start() throws Exception {
        prepare();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The titles of the list once loaded, or its message when it is empty. */
    private static List<String> shown(final View screen) throws Exception {
        idle();
        final RecyclerView list = screen.findViewById(R.id.recipe_list);
        // Together the three conditions mean the load has ended and each item is bound: an adapter
        // is set, the loader is hidden, and the RecyclerView has one child per adapter item.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && screen.findViewById(R.id.recipe_list_loader).getVisibility() != View.VISIBLE
                        && list.getChildCount() == list.getAdapter().getItemCount();
            }
        });
        // Titles come from the bound children in display order. The message is appended after them
        // only when it is visible, so an empty result yields just the message.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.recipe_list_item_title)).getText().toString());
        }
        TextView message = screen.findViewById(R.id.recipe_list_message);
        if (message.getVisibility() == View.VISIBLE) {
            titles.add(message.getText().toString());
        }
        return titles;
    }

    private static boolean marked(RecyclerView list, int position, int mark) {
        return list.getChildAt(position).findViewById(mark).getVisibility() == View.VISIBLE;
    }

    /** All recipes: new first, then by title, without those tagged with a stored allergy or dislike; marks; a tap opens the recipe. */
    @Test
    public void allRecipesHidesAllergiesAndDislikes() throws Exception {
        prepare();
        off(new Callable<Void>() {
            @Override
            public Void call() {
                // Recipe 5 is flagged new with raw SQL and recipe 3 is made a favourite before the
                // activity exists, so the first load already carries both marks.
                db().getOpenHelper().getWritableDatabase().execSQL("UPDATE recipe SET is_new = 1 WHERE id = 5");
                db().favoriteDao().insert(new com.garnotix.vegetarian_keto_recipes.db.Favorite(3));
                return null;
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(1);
        View tab = main.findViewById(R.id.main_pager);
        // Mushroom Thyme Soup, which the recipe-screen tests open from this tab, is absent here
        // under the stored allergy or dislike.
        assertEquals(Arrays.asList("Almond Butter Fat Bombs", "Garlic Zucchini Noodles", "Spinach Omelette"), shown(tab));

        RecyclerView list = tab.findViewById(R.id.recipe_list);
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(marked(list, 0, R.id.recipe_list_item_new), marked(list, 0, R.id.recipe_list_item_pro), marked(list, 0, R.id.recipe_list_item_favorite)));
        assertEquals(Arrays.asList(false, false, true), Arrays.asList(marked(list, 2, R.id.recipe_list_item_new), marked(list, 2, R.id.recipe_list_item_pro), marked(list, 2, R.id.recipe_list_item_favorite)));

        // Row 1 is Garlic Zucchini Noodles, so the expected recipe_id of 1 ties that title to
        // recipe id 1.
        list.getChildAt(1).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("recipe_id", 0));
    }

    /** Meal types: the list from the database; a tap lists that type's recipes, still without the hidden ones, also once the screen is rebuilt. */
    @Test
    public void mealTypeListsItsRecipes() throws Exception {
        prepare();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        final ListView mealTypes = main.findViewById(R.id.meal_type_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mealTypes.getAdapter() != null && mealTypes.getAdapter().getCount() > 0;
            }
        });
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < mealTypes.getAdapter().getCount(); i++) {
            names.add(mealTypes.getAdapter().getItem(i));
        }
        assertEquals(Arrays.asList("Breakfast", "Lunch", "Dinner", "Snacks"), names);

        // Position 1 is Lunch in the list just read; the id argument is also 1.
        mealTypes.performItemClick(mealTypes.getChildAt(1), 1, 1);
        idle();
        assertEquals(Arrays.asList("Garlic Zucchini Noodles"), shown(main.findViewById(R.id.main_container)));
        // turning the device rebuilds the activity and its fragments from saved state
        assertEquals(Arrays.asList("Garlic Zucchini Noodles"), shown(controller.recreate().get().findViewById(R.id.main_container)));
    }

    /** Search from the menu lists the titles holding the text, or says that nothing matches. */
    @Test
    public void searchListsMatchingTitles() throws Exception {
        MainActivity main = start();
        Toolbar toolbar = main.findViewById(R.id.main_toolbar);
        toolbar.getMenu().findItem(R.id.main_menu_search).expandActionView();
        ((SearchView) toolbar.getMenu().findItem(R.id.main_menu_search).getActionView()).setQuery("omel", true);
        // The query omel finds Spinach Omelette despite the capital O, so title matching ignores
        // case.
        assertEquals(Arrays.asList("Spinach Omelette"), shown(main.findViewById(R.id.main_container)));

        // Back leaves the first search's results before the second query is entered.
        main.onBackPressed();
        toolbar.getMenu().findItem(R.id.main_menu_search).expandActionView();
        ((SearchView) toolbar.getMenu().findItem(R.id.main_menu_search).getActionView()).setQuery("pancake", true);
        assertEquals(Arrays.asList(context.getString(R.string.no_recipes_with_search_criteria)), shown(main.findViewById(R.id.main_container)));
    }

    /** Favourites: a message while there are none, then the recipes marked on the recipe screen. */
    @Test
    public void favouritesListsMarkedRecipes() throws Exception {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.main_menu_favorites);
        assertEquals(Arrays.asList(context.getString(R.string.nothing_in_favorites)), shown(main.findViewById(R.id.main_container)));
        main.onBackPressed();

        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(1);
        RecyclerView list = main.findViewById(R.id.main_pager).findViewById(R.id.recipe_list);
        // Called only for its wait, so the cards exist before row 0 is tapped. The final assertion
        // shows that row 0 is Almond Butter Fat Bombs.
        shown(main.findViewById(R.id.main_pager));
        list.getChildAt(0).performClick();
        final RecipeActivity recipe = Robolectric.buildActivity(RecipeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Retried until clickMenuItem returns true, so the click lands once the recipe screen's
        // menu can handle it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(recipe).clickMenuItem(R.id.recipe_menu_favorite);
            }
        });
        // Polls the favourites table until the write has landed, so the favourites screen opened
        // next cannot read it too early.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !off(new Callable<List<Integer>>() {
                    @Override
                    public List<Integer> call() {
                        return db().favoriteDao().getRecipeIds();
                    }
                }).isEmpty();
            }
        });

        shadowOf(main).clickMenuItem(R.id.main_menu_favorites);
        assertEquals(Arrays.asList("Almond Butter Fat Bombs"), shown(main.findViewById(R.id.main_container)));
    }
}
