/*
 * Robolectric tests of what a MainActivity start launches, which tabs appear, and which screen
 * each menu item opens. The results are read from the shadow queues of started activities and
 * services. Each get call removes the entry it returns, so the checks must follow the order of the
 * launches.
 */
package com.garnotix.vegetarian_keto_recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    /**
     * setup() runs create, start, post-create, resume and visible, so the activity is fully shown
     * before any check.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes the oldest launched intent. If nothing was launched, the null throws here, so this is
     * called only where a launch is expected.
     */
    private void assertStarted(MainActivity main, Class<?> activity) {
        assertEquals(activity.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertShown(MainActivity main, Class<?> fragment) {
        // Idles the main looper so the fragment transaction from the menu click commits before the
        // container is read.
        idle();
        assertEquals(fragment, main.getSupportFragmentManager().findFragmentById(R.id.main_container).getClass());
        assertEquals(View.GONE, main.findViewById(R.id.main_pager).getVisibility());
        // The back press must then hide the container and show the tabs again, leaving the
        // activity ready for the next menu item.
        main.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tabs).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_container).getVisibility());
    }

    /** The start: onboarding on a fresh install, then the two tabs and a menu reaching every screen. */
    @Test
    public void startShowsOnboardingThenTabsWhoseMenuOpensEachScreen() {
        // Fresh preferences lack onboarding_complete, so the first start launches onboarding.
        assertStarted(start(), OnboardingActivity.class);

        // commit writes synchronously, so the next start reads the flag.
        context.getSharedPreferences("global_settings", 0).edit().putBoolean("onboarding_complete", true).commit();
        MainActivity main = start();
        assertNull(shadowOf(main).getNextStartedActivity());
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("MEAL TYPES", tabs.getTabAt(0).getText().toString());
        assertEquals("ALL RECIPES", tabs.getTabAt(1).getText().toString());

        shadowOf(main).clickMenuItem(R.id.main_menu_settings);
        assertStarted(main, SettingsActivity.class);
        shadowOf(main).clickMenuItem(R.id.main_menu_food_dislikes);
        assertStarted(main, FoodDislikesActivity.class);
        shadowOf(main).clickMenuItem(R.id.main_menu_our_features);
        assertStarted(main, OurFeatures.class);
        shadowOf(main).clickMenuItem(R.id.main_menu_favorites);
        assertShown(main, RecipeListFragment.class);
        shadowOf(main).clickMenuItem(R.id.main_menu_shopping_list);
        assertShown(main, ShoppingListFragment.class);

        Toolbar toolbar = main.findViewById(R.id.main_toolbar);
        // The search view is expanded first, and setQuery with true goes through the query submit
        // path.
        toolbar.getMenu().findItem(R.id.main_menu_search).expandActionView();
        ((SearchView) toolbar.getMenu().findItem(R.id.main_menu_search).getActionView()).setQuery("soup", true);
        assertShown(main, RecipeListFragment.class);
    }

    /** SeedDbService is started on each start until it has stored its end marker. */
    @Test
    public void seedingIsStartedUntilItsMarkerIsStored() throws Exception {
        context.getSharedPreferences("global_settings", 0).edit().putBoolean("onboarding_complete", true).commit();
        MainActivity main = start();
        // While the seeding marker is missing, each start launches SeedDbService again.
        assertEquals(SeedDbService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
        start();
        assertEquals(SeedDbService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());

        // seed runs the service's work to completion on a worker thread.
        seed();
        start();
        // Once the database is seeded, a start launches no service.
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
    }
}
