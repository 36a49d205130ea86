/*
 * Builds a combined basket from all stored shopping list items and shows it in a flat list, with a
 * share action. Items with the same ingredient id and measure name, from any recipe, are merged
 * into one AggregateShoppingListItem. User-generated items stay separate, keyed by their own id.
 * Loading follows the same steps as the per-recipe screen: an initial adapter from cached view
 * model data, a background task that posts the sorted list and then a loaded flag, and an observer
 * that swaps the adapter. The observer also invalidates the options menu, so onCreateOptionsMenu
 * rebuilds the share text from the loaded list.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garnotix.vegetarian_keto_recipes.db.AppDatabase;
import com.garnotix.vegetarian_keto_recipes.db.ShoppingListItem;
import com.garnotix.vegetarian_keto_recipes.viewmodels.ShoppingListTotalBasketViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingListFragmentTotalBasket extends Fragment {


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onResume is rerun only while the fragment is already resumed. Becoming visible then
        // reloads the basket and, through the observer, the share menu.
        if (this.isResumed()) { // fragment is resumed
            if (isVisibleToUser) { // fragment is visible
                onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ShoppingListTotalBasketViewModel vm = ViewModelProviders.of(this).get(ShoppingListTotalBasketViewModel.class);
        new GetShoppingListTask(AppDatabase.getInstance(getContext()), vm).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_shopping_list_total_basket, container, false);
        final ShoppingListTotalBasketViewModel vm = ViewModelProviders.of(this).get(ShoppingListTotalBasketViewModel.class);
        final ListView listView = rootView.findViewById(R.id.shopping_list_view_total_basket);
        listView.setEmptyView(rootView.findViewById(R.id.empty_basket_message));

        // rebuild the adapter once the background load has finished
        vm.getLoaded().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loaded) {
                if (loaded) {
                    ShoppingListTotalBasketAdapter adapter = new ShoppingListTotalBasketAdapter(getContext(), vm.getShoppingListItems().getValue(), rootView);
                    listView.setAdapter(adapter);
                    // The share item's visibility and text come from the loaded list.
                    getActivity().invalidateOptionsMenu();
                }
            }
        });

        // Before the first load the view model holds null, so an empty list stands in for it.
        listView.setAdapter(new ShoppingListTotalBasketAdapter(getContext(),
                vm.getShoppingListItems().getValue() == null ? new ArrayList<AggregateShoppingListItem>() : vm.getShoppingListItems().getValue(), rootView));
        new GetShoppingListTask(AppDatabase.getInstance(getContext()), vm).execute();
        // Without this call onCreateOptionsMenu is not invoked, and the share item is never shown
        // or filled.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        final ShoppingListTotalBasketViewModel vm = ViewModelProviders.of(this).get(ShoppingListTotalBasketViewModel.class);
        final IngredientStringifier stringifier = new IngredientStringifier();
        SharedPreferences pref = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // If no unit has been chosen yet, the metric name is the default.
        String measurementUnits = pref.getString("measurement_units", MeasurementUnit.METRIC.name());
        // The share item is hidden both before the load finishes and when the basket is empty.
        // findItem assumes the menu already holds that item.
        if(vm.getShoppingListItems().getValue() == null || vm.getShoppingListItems().getValue().size() == 0){
            MenuItem item = menu.findItem(R.id.shopping_list_menu_share);
            item.setVisible(false);
        }else {
            MenuItem item = menu.findItem(R.id.shopping_list_menu_share);
            item.setVisible(true);
            // Setting the intent on the provider fills in what the share action sends when the
            // user picks a target.
            ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "My shopping list");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Shopping list: \n");
            for (AggregateShoppingListItem aggregateItem : vm.getShoppingListItems().getValue()) {
                // Recipe-derived lines go through the stringifier with the chosen units. Custom
                // lines use the item's display name.
                if (!aggregateItem.isUserGenerated()) {
                    stringBuilder.append("- " + stringifier.stringify(measurementUnits, aggregateItem, 1));
                } else {
                    stringBuilder.append("- " + aggregateItem.getDisplayName());
                }
                stringBuilder.append("\n");

            }
            intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
            shareActionProvider.setShareIntent(intent);
        }
    }

    private static class GetShoppingListTask extends AsyncTask<Void, Void, Void> {

        private AppDatabase db;
        private ShoppingListTotalBasketViewModel vm;

        GetShoppingListTask(AppDatabase db, ShoppingListTotalBasketViewModel vm) {
            this.db = db;
            this.vm = vm;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<ShoppingListItem> shoppingListItems = db.shoppingListItemDao().getAll();
            Map<String, AggregateShoppingListItem> itemsByIdAndMeasure = new HashMap<>();
            String key;
            for (ShoppingListItem item : shoppingListItems) {
                if (item.isUserGenerated()) {
                    // Keying by the item's own id keeps every user-generated entry on its own row.
                    key = String.valueOf(item.getId());
                } else {
                    // For example, ingredient 12 measured in "cup" gives key "12cup". Every stored
                    // row with that ingredient and measure adds to the same aggregate.
                    key = String.valueOf(item.getIngredientId()) + item.getMeasureName();
                }
                if (itemsByIdAndMeasure.get(key) == null) {
                    itemsByIdAndMeasure.put(key, new AggregateShoppingListItem());
                }
                itemsByIdAndMeasure.get(key).addShoppingListItem(item);
            }
            List<AggregateShoppingListItem> aggregateItems = new ArrayList<>();
            // HashMap iteration order is unspecified, so the rows start out in no particular
            // order.
            for (AggregateShoppingListItem aggregateItem : itemsByIdAndMeasure.values()) {
                aggregateItems.add(aggregateItem);
            }
            Collections.sort(aggregateItems, new Comparator<AggregateShoppingListItem>() {
                @Override
                public int compare(AggregateShoppingListItem first, AggregateShoppingListItem second) {
                    // The comparator only separates the two kinds and moves user-generated items
                    // to the end. Collections.sort is stable, so each half keeps the map's
                    // iteration order.
                    if(first.isUserGenerated() == second.isUserGenerated()){
                        return 0;
                    }
                    return first.isUserGenerated() ? 1 : -1;
                }
            });
            vm.getShoppingListItems().postValue(aggregateItems);
            vm.getLoaded().postValue(true);
            return null;
        }
    }


}
