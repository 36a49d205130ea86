/*
 * Holds a recipe list's data across configuration changes. Only loaded is observable, so the three
 * lists need to be set before loaded changes for an observer to read them.
 */
package com.garnotix.vegetarian_keto_recipes.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnotix.vegetarian_keto_recipes.db.LiteRecipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipes of a list with the pro and favourite recipe ids; loaded turns true once all three
 * are set.
 */
public class RecipeListViewModel extends ViewModel {
    /**
     * Holds no value until something sets it, so getValue returns null before then.
     */
    private final MutableLiveData<Boolean> loaded = new MutableLiveData<>();
    /**
     * The lists start empty so the adapter can be built before any data arrives.
     */
    private List<LiteRecipe> recipes = new ArrayList<>();
    private List<Integer> proRecipes = new ArrayList<>();
    private List<Integer> favoriteRecipes = new ArrayList<>();

    public MutableLiveData<Boolean> getLoaded() {
        return loaded;
    }

    public List<LiteRecipe> getRecipes() {
        return recipes;
    }

    /**
     * Each setter replaces the reference and notifies no observer.
     */
    public void setRecipes(List<LiteRecipe> recipes) {
        this.recipes = recipes;
    }

    public List<Integer> getProRecipes() {
        return proRecipes;
    }

    public void setProRecipes(List<Integer> proRecipes) {
        this.proRecipes = proRecipes;
    }

    public List<Integer> getFavoriteRecipes() {
        return favoriteRecipes;
    }

    public void setFavoriteRecipes(List<Integer> favoriteRecipes) {
        this.favoriteRecipes = favoriteRecipes;
    }
}
