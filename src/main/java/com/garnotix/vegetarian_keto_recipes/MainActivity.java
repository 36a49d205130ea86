package com.garnotix.vegetarian_keto_recipes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * The launcher: meal types and all recipes in two tabs, and a menu that shows search results,
 * favourites or the shopping list in place of the tabs, or opens the other screens. Onboarding is
 * shown on top of it until it is completed.
 */
public class MainActivity extends AppCompatActivity {

    private TabLayout tabs;
    private ViewPager pager;
    private View container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences globalPrefs = getSharedPreferences("global_settings", Context.MODE_PRIVATE);
        if (!globalPrefs.getBoolean("onboarding_complete", false)) {
            startActivity(new Intent(this, OnboardingActivity.class));
        }
        // SeedDbService stores "7" under resync_seed once it has seeded the bundled data.
        if (!"7".equals(globalPrefs.getString("resync_seed", null))) {
            startService(new Intent(this, SeedDbService.class));
        }

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        tabs = findViewById(R.id.main_tabs);
        pager = findViewById(R.id.main_pager);
        container = findViewById(R.id.main_container);
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        tabs.setupWithViewPager(pager);

        // Back pops the shown screen; once none is left the tabs come back.
        // A rebuilt activity gets its back stack back, so this also runs once now.
        FragmentManager.OnBackStackChangedListener showTabsOrScreen = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                boolean tabsShown = getSupportFragmentManager().getBackStackEntryCount() == 0;
                tabs.setVisibility(tabsShown ? View.VISIBLE : View.GONE);
                pager.setVisibility(tabsShown ? View.VISIBLE : View.GONE);
                container.setVisibility(tabsShown ? View.GONE : View.VISIBLE);
            }
        };
        getSupportFragmentManager().addOnBackStackChangedListener(showTabsOrScreen);
        showTabsOrScreen.onBackStackChanged();
    }

    /**
     * Shows a screen in place of the tabs until Back is pressed.
     */
    public void showScreen(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.main_menu_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchItem.collapseActionView();
                showScreen(new RecipeListFragment().setSearchCriteria(new SearchCriteria(query, false, new ArrayList<String>(), 2)));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_menu_favorites:
                showScreen(new RecipeListFragment().setSearchCriteria(new SearchCriteria("", true, new ArrayList<String>(), 2)));
                return true;
            case R.id.main_menu_shopping_list:
                showScreen(new ShoppingListFragment());
                return true;
            case R.id.main_menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.main_menu_food_dislikes:
                startActivity(new Intent(this, FoodDislikesActivity.class));
                return true;
            case R.id.main_menu_our_features:
                startActivity(new Intent(this, OurFeatures.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
