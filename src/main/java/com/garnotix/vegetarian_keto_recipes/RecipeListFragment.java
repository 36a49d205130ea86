/*
 * Shows a grid of recipe summaries picked by a SearchCriteria, and reloads them off the main
 * thread each time the fragment resumes. onResume starts a LoadRecipesTask that waits for database
 * seeding and builds a SQL query from the criteria and the user's allergy and dislike tags. The
 * task stores recipes, favourite ids and pro ids in the RecipeListViewModel and then flips its
 * loaded flag. The observer set up in onCreateView reacts to that flag by hiding the loader,
 * showing an empty-state message if needed, rebuilding the adapter and restoring the scroll
 * position saved in onPause. Criteria must be set with setSearchCriteria, or restored from saved
 * state, before onResume runs, since onResume reads them without a null check.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.garnotix.vegetarian_keto_recipes.db.AppDatabase;
import com.garnotix.vegetarian_keto_recipes.db.Favorite;
import com.garnotix.vegetarian_keto_recipes.db.LiteRecipe;
import com.garnotix.vegetarian_keto_recipes.db.RecipeMealType;
import com.garnotix.vegetarian_keto_recipes.viewmodels.RecipeListViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RecipeListFragment extends Fragment {

    private RecyclerView recycler;
    private RecipeListViewModel vm;
    private SearchCriteria searchCriteria;
    /**
     * Index of the first fully visible item, captured in onPause and applied once by the next
     * loaded callback, which then resets it to 0.
     */
    private int currentVisiblePosition = 0;

    /**
     * Returns this so the call can be chained on creation, e.g. new
     * RecipeListFragment().setSearchCriteria(sc).
     */
    public RecipeListFragment setSearchCriteria(SearchCriteria searchCriteria) {
        this.searchCriteria = searchCriteria;
        return this;
    }

    /**
     * The criteria are saved with the fragment, because a fragment that the framework rebuilds
     * (rotation, process restore) is not handed them again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState; a null criteria saved
            // there comes back as null.
            searchCriteria = (SearchCriteria) savedInstanceState.getSerializable("search_criteria");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("search_criteria", searchCriteria);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The layout manager set in onCreateView is a GridLayoutManager, which extends
        // LinearLayoutManager, so this cast holds.
        this.currentVisiblePosition = ((LinearLayoutManager)recycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppDatabase db = AppDatabase.getInstance(getActivity());
        SharedPreferences prefs = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences globalPrefs = getActivity().getSharedPreferences("global_settings", Context.MODE_PRIVATE);
        // Runs on every resume, so favourites or allergy settings changed on another screen show
        // up on return; the task writes into the view model rather than into this fragment.
        new LoadRecipesTask(db, prefs, vm, searchCriteria, globalPrefs).execute();

        // Only the first meal type is reported.
        if (searchCriteria.getMealTypes() != null && searchCriteria.getMealTypes().size() > 0) {
            Analytics.screenView(getContext(), getClass().getName(), "Meal type: " + searchCriteria.getMealTypes().get(0) + " recipe list");
        }
        // getQ must not be null here. A screen with both a meal type and a query text sends both
        // screen views.
        if (!searchCriteria.getQ().isEmpty()) {
            Analytics.screenView(getContext(), getClass().getName(), "Search recipe results: " + searchCriteria.getQ());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root view takes no layout params from the container.
        final View rootView = inflater.inflate(R.layout.fragment_recipe_list, null, false);
        recycler = rootView.findViewById(R.id.recipe_list);

        // Orientation is read each time the view is created, so after a rotation the grid switches
        // between one column (portrait) and two (landscape).
        int orientation = getActivity().getResources().getConfiguration().orientation;
        int nColumns = 1;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            nColumns = 2;
        }
        recycler.setLayoutManager(new GridLayoutManager(getContext(), nColumns));
        recycler.addItemDecoration(new ItemOffsetDecoration(16));
        // Scoped to this fragment, so the same view model and its loaded state survive view
        // re-creation and rotation.
        vm = ViewModelProviders.of(this).get(RecipeListViewModel.class);
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed and a
        // new view does not stack a second observer.
        vm.getLoaded().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loaded) {
                // The task posts false before each load and true after it, so this block runs only
                // once the full result is in the view model.
                if (loaded) {
                    rootView.findViewById(R.id.recipe_list_loader).setVisibility(View.INVISIBLE);
                    if (vm.getRecipes().isEmpty()) {
                        // criteria may be null here, so it is checked before picking the
                        // favourites message over the generic one.
                        if (searchCriteria != null && searchCriteria.getFavorites()) {
                            ((TextView)rootView.findViewById(R.id.recipe_list_message)).setText(R.string.nothing_in_favorites);
                        } else {
                            ((TextView)rootView.findViewById(R.id.recipe_list_message)).setText(R.string.no_recipes_with_search_criteria);
                        }
                        rootView.findViewById(R.id.recipe_list_message).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.recipe_list_message).setVisibility(View.INVISIBLE);
                    }

                    // A new adapter is built for each load instead of updating the old one.
                    RecipeListAdapter adapter = new RecipeListAdapter(vm.getRecipes(), vm.getProRecipes(), vm.getFavoriteRecipes(), true);
                    recycler.setAdapter(adapter);
                    recycler.getLayoutManager().scrollToPosition(currentVisiblePosition);
                    // Reset so that a later load with no onPause in between starts at the top.
                    currentVisiblePosition = 0;
                }
            }
        });

        return rootView;
    }

    /**
     * Static, so the task keeps no reference to the fragment; everything it reads is passed to the
     * constructor.
     */
    private static class LoadRecipesTask extends AsyncTask<Void, Void, Void> {
        private AppDatabase db;
        private SharedPreferences prefs;
        private SharedPreferences globalPrefs;
        private RecipeListViewModel vm;
        private SearchCriteria criteria;

        LoadRecipesTask(AppDatabase db, SharedPreferences prefs, RecipeListViewModel vm, SearchCriteria sc, SharedPreferences globalPrefs) {
            this.db = db;
            this.prefs = prefs;
            this.vm = vm;
            criteria = sc;
            this.globalPrefs = globalPrefs;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Clears the old list and posts loaded=false before the slow work. postValue is used
            // because this runs on a background thread.
            vm.setRecipes(new ArrayList<LiteRecipe>());
            vm.getLoaded().postValue(false);

            // Wait up to 15 seconds while the database is still being seeded
            int tries = 0;
            // The flag is read again on each pass, so the loop ends as soon as seeding clears it.
            // After 15 one-second waits it queries whatever data exists.
            while (globalPrefs.getBoolean("db_seeding", false) && tries < 15) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) { }
                tries++;
            }

            List<LiteRecipe> recipes = db.recipeDao().getAllForListing(buildQuery());
            List<Integer> favoriteRecipeIds = db.favoriteDao().getRecipeIds();
            vm.setFavoriteRecipes(favoriteRecipeIds);

            List<Integer> proRecipeIds = db.recipeDao().getProRecipeIds();
            vm.setProRecipes(proRecipeIds);

            // Recipes are set last and loaded is posted only after all three lists are in place,
            // so the observer never sees a partial set.
            vm.setRecipes(recipes);
            vm.getLoaded().postValue(true);

            return null;
        }

        /**
         * Builds an SQL list literal, e.g. [3, 7, 9] becomes "(3,7,9)".
         */
        private String joinIds(List<Integer> ids) {
            return "(" + TextUtils.join(",", ids) + ")";
        }

        /**
         * Picks one of several SELECTs by criteria. All of them sort new recipes first, then by
         * title A–Z.
         */
        private SimpleSQLiteQuery buildQuery() {
            // Recipes tagged with any of the user's allergies or dislikes are hidden
            List<Integer> allergyTagIds = new ArrayList<Integer>();
            for (String tagId : prefs.getStringSet("allergies", new HashSet<String>())) {
                // Tag ids are stored as a string set; a non-numeric entry makes Integer.valueOf
                // throw NumberFormatException.
                allergyTagIds.add(Integer.valueOf(tagId));
            }
            for (String tagId : prefs.getStringSet("food_dislikes", new HashSet<String>())) {
                allergyTagIds.add(Integer.valueOf(tagId));
            }
            // Allergy and dislike tags are merged into one list, so a recipe carrying either kind
            // of tag is excluded; a tag in both lists only repeats an id inside the IN list.
            List<Integer> recipeIdsToHide = db.recipeTagDao().getRecipeIdsWithTagIds(allergyTagIds);
            // This branch covers null criteria, or criteria with no query, no meal types and
            // favourites off, and filters only on free or paid. With getFreePaid() 0 only is_pro =
            // 0 rows are kept, with 1 only is_pro = 1 rows, and with 2 (or null criteria) all
            // rows. Any other value falls through to the branches below.
            if (criteria == null || ((criteria.getQ().isEmpty() && criteria.getMealTypes().isEmpty()) && !criteria.getFavorites())) {
                if (criteria != null && criteria.getFreePaid() == 0) {
                    return new SimpleSQLiteQuery("SELECT id, title, photo_url, nutrition_data, is_new, is_pro FROM recipe WHERE is_pro = 0 AND id NOT IN " + joinIds(recipeIdsToHide) + " ORDER BY is_new DESC, title ASC");
                }
                if (criteria != null && criteria.getFreePaid() == 1) {
                    return new SimpleSQLiteQuery("SELECT id, title, photo_url, nutrition_data, is_new, is_pro FROM recipe WHERE is_pro = 1 AND id NOT IN " + joinIds(recipeIdsToHide) + " ORDER BY is_new DESC, title ASC");
                }
                if (criteria == null || criteria.getFreePaid() == 2) {
                    return new SimpleSQLiteQuery("SELECT id, title, photo_url, nutrition_data, is_new, is_pro FROM recipe WHERE id NOT IN " + joinIds(recipeIdsToHide) + " ORDER BY is_new DESC, title ASC");
                }
            }

            // Favourites override everything else: the query text, meal types, free or paid and
            // the hidden-tag filter are all ignored.
            if (criteria.getFavorites()) {
                List<Favorite> favorites = db.favoriteDao().getAll();
                List<Integer> favoriteRecipeIds = new ArrayList<>();
                for (Favorite favorite : favorites) {
                    favoriteRecipeIds.add(favorite.getRecipeId());
                }

                return new SimpleSQLiteQuery("SELECT id, title, photo_url, nutrition_data, is_new, is_pro FROM recipe WHERE id IN " + joinIds(favoriteRecipeIds) + " ORDER BY is_new DESC, title ASC");
            }
            List<Integer> recipeIdsToShow = new ArrayList<>();
            // Hidden recipes are removed in Java here rather than in SQL. For example, meal-type
            // matches [1, 2, 5] with hidden [2] give the ids to show [1, 5].
            if (criteria.getMealTypes().size() > 0) {
                List<RecipeMealType> recipesByMealType = db.recipeMealTypeDao().getAllRecipesByMealTypes(criteria.getMealTypes());
                for (RecipeMealType rmt : recipesByMealType) {
                    if (!recipeIdsToHide.contains(rmt.getRecipeId())) {
                        recipeIdsToShow.add(rmt.getRecipeId());
                    }
                }
                if (criteria.getQ().length() > 0) {
                    // The search text is passed as a bound argument wrapped in % wildcards, so
                    // "egg" matches any title containing "egg".
                    return new SimpleSQLiteQuery("SELECT id, title, photo_url, nutrition_data, is_new, is_pro FROM recipe WHERE title LIKE ? AND id IN " + joinIds(recipeIdsToShow) + " ORDER BY is_new DESC, title ASC", new Object[]{"%" + criteria.getQ() + "%"});
                } else {
                    return new SimpleSQLiteQuery("SELECT id, title, photo_url, nutrition_data, is_new, is_pro FROM recipe WHERE id IN" + joinIds(recipeIdsToShow) + " ORDER BY is_new DESC, title ASC");
                }
            }

            // The remaining case is query text with no meal types and favourites off. The free or
            // paid setting is not applied here.
            return new SimpleSQLiteQuery("SELECT id, title, photo_url, nutrition_data, is_new, is_pro FROM recipe WHERE title LIKE ? AND id NOT IN " + joinIds(recipeIdsToHide) + " ORDER BY is_new DESC, title ASC", new Object[]{"%" + criteria.getQ() + "%"});
        }
    }

    /**
     * Inner class, so it holds a reference to the enclosing fragment.
     */
    private class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int itemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            this.itemOffset = itemOffset;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item gets the same offset on all four sides. With 16 px, the outer edges get
            // 16 px and the gap between two neighbours is 32 px.
            outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
        }
    }
}
