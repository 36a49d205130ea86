/*
 * Loads every shopping list item off the main thread, groups the items under their recipe's title,
 * and shows the groups in an expandable list. User-generated items go under "Custom items".
 * onCreateView first sets an adapter from whatever the view model already holds, using empty
 * collections if nothing has loaded yet, and then starts a load. The task posts the grouped map,
 * the ordered group names and a loaded flag to the view model. An observer on that flag then
 * replaces the adapter. onResume and setUserVisibleHint start the same load again, so each return
 * to this screen reads the database afresh.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garnotix.vegetarian_keto_recipes.db.AppDatabase;
import com.garnotix.vegetarian_keto_recipes.db.ShoppingListItem;
import com.garnotix.vegetarian_keto_recipes.viewmodels.ShoppingListViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingListFragmentPerRecipe extends Fragment {


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onResume is called here only while the fragment is already resumed. Becoming visible
        // then still triggers a reload. Before resume, the normal onResume call does the load.
        if (this.isResumed()) { // fragment is resumed
            if (isVisibleToUser) { // fragment is visible
                onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every call starts a new task, so several loads can run at once. Each one posts a
        // complete result of its own.
        ShoppingListViewModel vm = ViewModelProviders.of(this).get(ShoppingListViewModel.class);
        new GetShoppingListTask(AppDatabase.getInstance(getContext()), vm).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_shopping_list_per_recipe, container, false);
        final ShoppingListViewModel vm = ViewModelProviders.of(this).get(ShoppingListViewModel.class);
        final ExpandableListView listView = rootView.findViewById(R.id.shopping_list_view_per_recipe);
        listView.setGroupIndicator(null);
        listView.setEmptyView(rootView.findViewById(R.id.empty_per_recipe_message));

        // rebuild the adapter once the background load has finished
        vm.getLoaded().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loaded) {
                // The flag stays true after the first load. LiveData hands its last value to a new
                // observer, so a recreated view gets an adapter from the cached data straight
                // away.
                if (loaded) {
                    ShoppingListPerRecipeAdapter adapter = new ShoppingListPerRecipeAdapter(getContext(), vm.getShoppingListItems().getValue(), vm.getRecipeNames().getValue(), rootView);
                    listView.setAdapter(adapter);
                }
            }
        });

        // Before the first load the view model's values are null, hence the empty map and list.
        listView.setAdapter(new ShoppingListPerRecipeAdapter(getContext(),
                vm.getShoppingListItems().getValue() == null ? new HashMap<String, List<ShoppingListItem>>() : vm.getShoppingListItems().getValue(),
                vm.getRecipeNames().getValue() == null ? new ArrayList<String>() : vm.getRecipeNames().getValue(), rootView));
        new GetShoppingListTask(AppDatabase.getInstance(getContext()), vm).execute();
        return rootView;
    }

    private static class GetShoppingListTask extends AsyncTask<Void, Void, Void> {

        private AppDatabase db;
        private ShoppingListViewModel vm;

        GetShoppingListTask(AppDatabase db, ShoppingListViewModel vm) {
            this.db = db;
            this.vm = vm;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<ShoppingListItem> shoppingListItems = db.shoppingListItemDao().getAll();
            List<String> recipeNames = new ArrayList<>();
            Map<String, List<ShoppingListItem>> recipeNameToShoppingList = new HashMap<>();
            for (ShoppingListItem item : shoppingListItems) {
                String key;
                // User-generated items have no recipe to look up, so they share the fixed "Custom
                // items" group.
                if(item.isUserGenerated()){
                    key = "Custom items";
                }else{
                    // The key is the recipe title rather than its id. Items from two recipes with
                    // the same title end up in one group.
                    key = db.recipeDao().findById(item.getRecipeId()).getTitle();
                }
                // The list keeps the groups in the order their first item is met in the query
                // result. The map alone would not give a stable order.
                if (!recipeNames.contains(key)) {
                    recipeNames.add(key);
                }
                if(recipeNameToShoppingList.get(key) == null) {
                    recipeNameToShoppingList.put(key, new ArrayList<ShoppingListItem>());
                }
                recipeNameToShoppingList.get(key).add(item);
            }

            vm.getShoppingListItems().postValue(recipeNameToShoppingList);
            vm.getRecipeNames().postValue(recipeNames);
            // The flag is posted after the map and names. When the observer reads them, both are
            // already set.
            vm.getLoaded().postValue(true);
            return null;
        }
    }

}
