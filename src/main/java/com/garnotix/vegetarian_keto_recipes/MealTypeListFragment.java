/*
 * Shows meal type names in a ListView that is itself the fragment's root view. Each onResume
 * reloads the names on a background task, which first waits while the "db_seeding" flag is set, so
 * a list opened during seeding fills in once seeding ends. A tap builds search criteria for that
 * one meal type and asks MainActivity to show a RecipeListFragment, so this fragment must live in
 * MainActivity.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.garnotix.vegetarian_keto_recipes.db.AppDatabase;
import com.garnotix.vegetarian_keto_recipes.db.MealType;

import java.util.ArrayList;
import java.util.List;

/**
 * The meal types from the database; a tap shows that meal type's recipes.
 */
public class MealTypeListFragment extends Fragment {

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_meal_type_list, container, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> mealTypes = new ArrayList<>();
                // The clicked row's adapter item is the name itself, because the adapter is built
                // from a list of strings.
                mealTypes.add((String) parent.getItemAtPosition(position));
                ((MainActivity) getActivity()).showScreen(new RecipeListFragment().setSearchCriteria(new SearchCriteria("", false, mealTypes, 2)));
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences globalPrefs = getActivity().getSharedPreferences("global_settings", Context.MODE_PRIVATE);
        // Reloading on every resume picks up meal types written while the screen was in the
        // background.
        new LoadMealTypesTask(AppDatabase.getInstance(getActivity()), globalPrefs, listView).execute();
    }

    private static class LoadMealTypesTask extends AsyncTask<Void, Void, List<String>> {
        private AppDatabase db;
        private SharedPreferences globalPrefs;
        private ListView listView;

        LoadMealTypesTask(AppDatabase db, SharedPreferences globalPrefs, ListView listView) {
            this.db = db;
            this.globalPrefs = globalPrefs;
            this.listView = listView;
        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            // Waits for a running seed, as the recipe lists do.
            int tries = 0;
            // Polls once a second, at most 15 times, so the wait is capped at about 15 seconds.
            // After that the table is read even if seeding is still running.
            while (globalPrefs.getBoolean("db_seeding", false) && tries < 15) {
                try {
                    // An interruption only cuts one wait short; the loop still counts it as a try.
                    Thread.sleep(1000);
                } catch (Exception e) { }
                tries++;
            }
            List<String> names = new ArrayList<>();
            for (MealType mealType : db.mealTypeDao().getAll()) {
                names.add(mealType.getName());
            }
            return names;
        }

        @Override
        protected void onPostExecute(List<String> names) {
            // Runs on the main thread, which is where the adapter has to be set on the ListView
            // captured at resume.
            listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, names));
        }
    }
}
