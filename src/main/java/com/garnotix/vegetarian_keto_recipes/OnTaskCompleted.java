/*
 * A single callback to run when a task finishes.
 */
package com.garnotix.vegetarian_keto_recipes;

public interface OnTaskCompleted {
    void onTaskCompleted();
}
