/*
 * Adapts the combined basket, a list of AggregateShoppingListItem, to a flat list with one row per
 * aggregate. Recipe-derived aggregates are shown through the stringifier in the chosen units, and
 * custom ones by display name. A row's remove button deletes every stored item behind that
 * aggregate in the background. It also takes the aggregate out of the list at once and redraws.
 * When the delete finishes, the activity menu is refreshed and a snackbar is shown.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.garnotix.vegetarian_keto_recipes.db.AppDatabase;
import com.garnotix.vegetarian_keto_recipes.db.ShoppingListItem;

import java.util.List;

public class ShoppingListTotalBasketAdapter extends BaseAdapter implements OnTaskCompleted {

    private final Context context;
    private final List<AggregateShoppingListItem> shoppingListItems;
    private final View rootView;
    private final IngredientStringifier stringifier;

    ShoppingListTotalBasketAdapter(Context context, List<AggregateShoppingListItem> shoppingListItems, View rootView){
        this.stringifier = new IngredientStringifier();
        this.context = context;
        this.rootView = rootView;
        this.shoppingListItems = shoppingListItems;
    }

    @Override
    public int getCount() {
        return shoppingListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shoppingListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id joins the first underlying item's ingredient id and measure name, the same form
        // as the fragment's merge key for recipe items. Each aggregate needs at least one
        // underlying item.
        return (String.valueOf(shoppingListItems.get(position).getShoppingListItem(0).getIngredientId()) + shoppingListItems.get(position).getShoppingListItem(0).getMeasureName()).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // If no unit is stored, the metric name is the default.
        String measurementUnits = pref.getString("measurement_units", MeasurementUnit.METRIC.name());
        final AggregateShoppingListItem item = (AggregateShoppingListItem) getItem(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View shoppingListItemView = inflater.inflate(R.layout.shopping_list_item_total_basket, viewGroup, false);

        TextView itemNameTextView = shoppingListItemView.findViewById(R.id.shopping_list_item_total_basket_name);
        if(!item.isUserGenerated()) {
            itemNameTextView.setText(stringifier.stringify(measurementUnits, item, 1));
        }else{
            itemNameTextView.setText(item.getDisplayName());
        }
        ImageButton removeFromShoppingListButton = shoppingListItemView.findViewById(R.id.remove_from_shopping_list_total_basket_button);

        removeFromShoppingListButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                AppDatabase db = AppDatabase.getInstance(context);
                // The stored rows are deleted in the background while the view updates at once.
                // The list changes before the database does.
                new RemoveFromShoppingListTask(db,item, ShoppingListTotalBasketAdapter.this).execute();
                // getItem returns Object, so List.remove(Object) is chosen. It removes the
                // aggregate by equality, not by index.
                shoppingListItems.remove(getItem(position));
                ShoppingListTotalBasketAdapter.this.notifyDataSetChanged();
            }
        });
        return shoppingListItemView;

    }

    /**
     * Runs on the main thread after all underlying rows are deleted. Casting context requires a
     * MainActivity.
     */
    @Override
    public void onTaskCompleted() {
        ((MainActivity)context).invalidateOptionsMenu();
        Snackbar.make(rootView,"Shopping list item was successfully deleted", Snackbar.LENGTH_SHORT).show();
    }

    private static class RemoveFromShoppingListTask extends AsyncTask<Void,Void, Void> {

        private AppDatabase db;
        private AggregateShoppingListItem item;
        private OnTaskCompleted onTaskCompleted;

        RemoveFromShoppingListTask(AppDatabase db, AggregateShoppingListItem item, OnTaskCompleted onTaskCompleted){
            this.db = db;
            this.item = item;
            this.onTaskCompleted = onTaskCompleted;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // One aggregate can stand for several stored rows from different recipes. Each is
            // deleted with its own DAO call.
            for(ShoppingListItem shoppingListItem : item.getShoppingListItems()) {
                db.shoppingListItemDao().delete(shoppingListItem);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, where the menu and the snackbar must be touched.
            onTaskCompleted.onTaskCompleted();
        }
    }

}
