/*
 * Fills the instructions page from the Recipe in the "recipe" argument. It shows the method text,
 * and shows the notes with their label only when the notes are non-empty.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garnotix.vegetarian_keto_recipes.db.Recipe;

/**
 * The recipe's method and, when it has any, its notes.
 */
public class InstructionsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instructions, container, false);
        Recipe recipe = (Recipe) getArguments().getSerializable("recipe");

        ((TextView) view.findViewById(R.id.instructions_content)).setText(recipe.getContent());

        TextView notes = view.findViewById(R.id.instructions_notes);
        // Null and empty notes both hide the label as well as the text, so no heading is left
        // without content.
        if (TextUtils.isEmpty(recipe.getNotes())) {
            view.findViewById(R.id.instructions_notes_label).setVisibility(View.GONE);
            notes.setVisibility(View.GONE);
        } else {
            notes.setText(recipe.getNotes());
        }

        return view;
    }
}
