/*
 * Binds LiteRecipe rows to recycled list cards and looks up the pro and favourite marks by recipe
 * id in the two id lists the caller passes in. onCreateViewHolder inflates one card per holder.
 * onBindViewHolder sets every mark and the tap target again on each bind, so a recycled card keeps
 * nothing from its previous recipe.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnotix.vegetarian_keto_recipes.db.LiteRecipe;

import java.util.List;

/**
 * A card per recipe with its title and, when marks are shown, its NEW, PRO and favourite marks. A
 * tap opens the recipe.
 */
public class RecipeListAdapter extends RecyclerView.Adapter<RecipeListAdapter.ViewHolder> {

    /**
     * The constructor keeps references to the caller's lists without copying them, so a bind reads
     * whatever they hold at that moment.
     */
    private final List<LiteRecipe> recipes;
    private final List<Integer> proRecipeIds;
    private final List<Integer> favoriteRecipeIds;
    private final boolean showMarks;

    public RecipeListAdapter(List<LiteRecipe> recipes, List<Integer> proRecipeIds, List<Integer> favoriteRecipeIds, boolean showMarks) {
        this.recipes = recipes;
        this.proRecipeIds = proRecipeIds;
        this.favoriteRecipeIds = favoriteRecipeIds;
        this.showMarks = showMarks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recipe_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final LiteRecipe recipe = recipes.get(position);
        holder.title.setText(recipe.title);
        // Only isNew equal to 1 shows the mark. GONE frees the mark's space, and setting the
        // visibility in both branches clears a mark left over from the card's previous recipe.
        holder.newMark.setVisibility(showMarks && recipe.isNew == 1 ? View.VISIBLE : View.GONE);
        // recipe.id is boxed to Integer, so contains compares by equals, scanning the list on each
        // bind.
        holder.proMark.setVisibility(showMarks && proRecipeIds.contains(recipe.id) ? View.VISIBLE : View.GONE);
        holder.favoriteMark.setVisibility(showMarks && favoriteRecipeIds.contains(recipe.id) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), RecipeActivity.class);
                // The id travels as an int extra under recipe_id. The listener is replaced on
                // every bind, so a tap opens the recipe currently bound.
                intent.putExtra("recipe_id", recipe.id);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recipes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final View newMark;
        final View proMark;
        final View favoriteMark;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.recipe_list_item_title);
            newMark = itemView.findViewById(R.id.recipe_list_item_new);
            proMark = itemView.findViewById(R.id.recipe_list_item_pro);
            favoriteMark = itemView.findViewById(R.id.recipe_list_item_favorite);
        }
    }
}
