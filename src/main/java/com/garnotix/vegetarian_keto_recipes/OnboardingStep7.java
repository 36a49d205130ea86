/*
 * Sixth onboarding page in the pager; it overrides only onCreateView, inflating the fixed layout
 * fragment_onboarding_step_7 without binding any data or listeners.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class OnboardingStep7 extends WebFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_step_7, container, false);
        return view;
    }
}
