/*
 * Asks the user to confirm, and on Delete removes every shopping list row on a background
 * AsyncTask. The task then calls the listener from onPostExecute on the main thread. setListener
 * has to be called before Delete is pressed, since the task reads the listener field without a
 * check. Cancel only dismisses the dialog.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garnotix.vegetarian_keto_recipes.db.AppDatabase;

/**
 * Asks before deleting every shopping list item, and tells the listener once the delete is done.
 */
public class ConfirmDeleteAllShoppingListItems extends DialogFragment {

    public interface DialogListener {
        void onPositiveClick(DialogFragment dialog);
    }

    /**
     * A plain field, so it is not restored with the fragment's saved state and stays null after
     * recreation until setListener is called again.
     */
    private DialogListener listener;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The application context outlives this dialog, so it can still open the database when the
        // button is clicked.
        final Context appContext = requireContext().getApplicationContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage("Delete all items of your shopping list?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        // The task keeps a reference to this fragment so it can report back once
                        // the delete has finished.
                        new DeleteAllTask(AppDatabase.getInstance(appContext), ConfirmDeleteAllShoppingListItems.this).execute();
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

    private static class DeleteAllTask extends AsyncTask<Void, Void, Void> {

        private AppDatabase db;
        private ConfirmDeleteAllShoppingListItems dialog;

        DeleteAllTask(AppDatabase db, ConfirmDeleteAllShoppingListItems dialog) {
            this.db = db;
            this.dialog = dialog;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on the background thread, off the main thread.
            db.shoppingListItemDao().deleteAll();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread only after deleteAll returns, so the listener sees an empty
            // table.
            dialog.listener.onPositiveClick(dialog);
        }
    }
}
