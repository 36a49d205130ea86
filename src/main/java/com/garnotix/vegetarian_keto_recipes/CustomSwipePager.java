/*
 * A plain ViewPager subclass with the two standard view constructors, so layout XML can use it. It
 * changes no paging behaviour.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager that holds the onboarding pages.
 */
public class CustomSwipePager extends ViewPager {

    public CustomSwipePager(Context context) {
        super(context);
    }

    public CustomSwipePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
