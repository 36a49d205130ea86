package com.garnotix.vegetarian_keto_recipes;

import androidx.fragment.app.Fragment;

/**
 * Base class of the static onboarding pages.
 */
public class WebFragment extends Fragment {
}
