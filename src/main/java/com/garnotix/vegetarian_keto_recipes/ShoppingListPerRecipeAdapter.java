/*
 * Adapts grouped shopping list items to an expandable list, with recipe names as groups and each
 * name's items as children. It holds the map and name list it is given, which in the fragment are
 * the view model's own objects. Deleting a row therefore changes them directly. A click starts a
 * background delete of the stored item, removes the row from memory at once, drops a group left
 * empty and redraws. When the delete finishes, onTaskCompleted refreshes the activity menu and
 * shows a snackbar.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.garnotix.vegetarian_keto_recipes.db.AppDatabase;
import com.garnotix.vegetarian_keto_recipes.db.ShoppingListItem;

import java.util.List;
import java.util.Map;

public class ShoppingListPerRecipeAdapter extends BaseExpandableListAdapter implements OnTaskCompleted {

    private final Context context;
    private final Map<String, List<ShoppingListItem>> shoppingListItems;
    private final List<String> recipeNames;
    private final View rootView;
    private final IngredientStringifier stringifier;

    ShoppingListPerRecipeAdapter(Context context, Map<String, List<ShoppingListItem>> shoppingListItems, List<String> recipeNames, View rootView){
        this.stringifier = new IngredientStringifier();
        this.context = context;
        this.rootView = rootView;
        this.recipeNames = recipeNames;
        this.shoppingListItems = shoppingListItems;
    }

    @Override
    public int getGroupCount() {
        return recipeNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are looked up by the group's name. Each name in recipeNames must have a list in
        // the map.
        return shoppingListItems.get(String.valueOf(getGroup(groupPosition))).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return recipeNames.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shoppingListItems.get(String.valueOf(getGroup(groupPosition))).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is the name's hash code, so it follows the name rather than the position.
        return recipeNames.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return shoppingListItems.get(String.valueOf(getGroup(groupPosition))).get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        String recipeName = (String) getGroup(groupPosition);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View shoppingListGroupItemView = inflater.inflate(R.layout.shopping_list_group_item, viewGroup, false);

        TextView shoppingListGroupItemName = shoppingListGroupItemView.findViewById(R.id.shopping_list_group_item_name);
        // After the name is set, the group is expanded each time it is drawn, so groups always
        // appear open. This assumes the parent is an ExpandableListView.
        shoppingListGroupItemName.setText(recipeName);
        ((ExpandableListView) viewGroup).expandGroup(groupPosition);


        return shoppingListGroupItemView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // The unit preference is read for every row, so a changed setting shows on the next
        // redraw.
        SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String measurementUnits = pref.getString("measurement_units", MeasurementUnit.METRIC.name());
        final ShoppingListItem item = (ShoppingListItem) getChild(groupPosition, childPosition);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View shoppingListItemView = inflater.inflate(R.layout.shopping_list_item, viewGroup, false);

        TextView itemNameTextView = shoppingListItemView.findViewById(R.id.shopping_list_item_name);
        String display;
        if(!item.isUserGenerated()) {
            display = stringifier.stringify(measurementUnits, item, 1);
            // Appends the serving count the item was added for, e.g. " (4 servings)".
            display += " (" + item.getForServings() + " servings)";
            itemNameTextView.setText(display);
        }else{
            itemNameTextView.setText(item.getDisplayName());
        }
        ImageButton removeFromShoppingListButton = shoppingListItemView.findViewById(R.id.remove_from_shopping_list_button);
        removeFromShoppingListButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                AppDatabase db = AppDatabase.getInstance(context);
                // The database delete runs in the background while the in-memory list is updated
                // at once. The row disappears before the delete has finished.
                new RemoveFromShoppingListTask(db,item, ShoppingListPerRecipeAdapter.this).execute();
                // The positions are the ones captured when this row was bound.
                // notifyDataSetChanged below rebinds every row, so later clicks use fresh
                // positions.
                shoppingListItems.get(getGroup(groupPosition)).remove(childPosition);
                // A group left with no children is removed from both the map and the name list.
                // Otherwise an empty heading would stay visible.
                if(shoppingListItems.get(getGroup(groupPosition)).size() == 0){
                    shoppingListItems.remove(getGroup(groupPosition));
                    recipeNames.remove(groupPosition);
                }
                // The list is redrawn from the changed collections; nothing is reloaded from the
                // database.
                ShoppingListPerRecipeAdapter.this.notifyDataSetChanged();
            }
        });
        return shoppingListItemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Called from the delete task on the main thread once the row is gone from the database.
     * Casting context requires the adapter to be built with a MainActivity.
     */
    @Override
    public void onTaskCompleted() {
        ((MainActivity)context).invalidateOptionsMenu();
        Snackbar.make(rootView,"Shopping list item was successfully deleted", Snackbar.LENGTH_SHORT).show();
    }

    private static class RemoveFromShoppingListTask extends AsyncTask<Void,Void, Void> {

        private AppDatabase db;
        private ShoppingListItem item;
        private OnTaskCompleted onTaskCompleted;

        RemoveFromShoppingListTask(AppDatabase db, ShoppingListItem item, OnTaskCompleted onTaskCompleted){
            this.db = db;
            this.item = item;
            this.onTaskCompleted = onTaskCompleted;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Deletes just this one stored row.
            db.shoppingListItemDao().delete(item);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, where the menu and the snackbar must be touched.
            onTaskCompleted.onTaskCompleted();
        }
    }}
