/*
 * Shows a dialog with a single text field. Pressing Add with a non-blank name stores a new
 * user-generated shopping list item on a background task, then notifies the listener on the main
 * thread. A blank or whitespace-only name closes the dialog without storing anything or calling
 * the listener.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garnotix.vegetarian_keto_recipes.db.AppDatabase;
import com.garnotix.vegetarian_keto_recipes.db.ShoppingListItem;

/**
 * Asks for the name of an item the user adds by hand, and tells the listener once it is stored.
 */
public class CreateCustomShoppingListItem extends DialogFragment {

    public interface DialogListener {
        void onCreateShoppingListItemPressed(DialogFragment dialog);
    }

    private DialogListener listener;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context appContext = requireContext().getApplicationContext();
        final EditText input = new EditText(requireContext());
        // With a fixed id, the framework saves and restores the typed text when the dialog is
        // recreated.
        input.setId(android.R.id.edit);
        input.setHint("Item name");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("Add custom item")
                .setView(input)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        // Trimming makes a name of only spaces count as empty, and stored names
                        // never carry leading or trailing spaces.
                        String name = input.getText().toString().trim();
                        if (!name.isEmpty()) {
                            // Zero content and ingredient ids, zero quantity, equiv and servings,
                            // an empty measure and true for user-generated. With a quantity of 0,
                            // IngredientStringifier shows only the name.
                            ShoppingListItem item = new ShoppingListItem(0, 0, name, 0, 0, "", 0, true);
                            new InsertItemTask(AppDatabase.getInstance(appContext), item, CreateCustomShoppingListItem.this).execute();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        dialogInterface.dismiss();
                    }
                });
        return builder.create();
    }

    private static class InsertItemTask extends AsyncTask<Void, Void, Void> {

        private AppDatabase db;
        private ShoppingListItem item;
        private CreateCustomShoppingListItem dialog;

        InsertItemTask(AppDatabase db, ShoppingListItem item, CreateCustomShoppingListItem dialog) {
            this.db = db;
            this.item = item;
            this.dialog = dialog;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            db.shoppingListItemDao().insert(item);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Called only after the insert has completed, so a listener that reloads will find the
            // new item.
            dialog.listener.onCreateShoppingListItemPressed(dialog);
        }
    }
}
