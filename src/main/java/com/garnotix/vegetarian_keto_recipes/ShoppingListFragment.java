/*
 * Hosts the shopping list as tabbed pages in a ViewPager, with two buttons: one opens a
 * confirmation to clear the whole list and the other opens a dialog to add a custom item. The
 * fragment registers itself as the listener of each dialog. Both dialog callbacks respond by
 * installing a fresh ShoppingListPagerAdapter, so the pager builds its pages again.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class ShoppingListFragment extends Fragment implements ConfirmDeleteAllShoppingListItems.DialogListener, CreateCustomShoppingListItem.DialogListener {
    /**
     * The pager is kept as a field so the dialog callbacks can replace its adapter.
     */
    ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
        View view = inf.inflate(R.layout.fragment_shopping_list, container, false);
        pager = view.findViewById(R.id.shopping_list_pager);

        // The child fragment manager is used because the pages live inside this fragment.
        pager.setAdapter(new ShoppingListPagerAdapter(this.getChildFragmentManager()));

        TabLayout tabLayout = view.findViewById(R.id.shopping_list_pager_tab_layout);

        // The tabs take their count and titles from the pager's adapter.
        tabLayout.setupWithViewPager(pager);

        Button btnDeleteAllShoppingListItems = view.findViewById(R.id.clear_shopping_list);

        btnDeleteAllShoppingListItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteAllShoppingListItemsDialog();
            }
        });

        Button btnAddCustomShoppingListItem = view.findViewById(R.id.add_custom_shopping_list_item);

        btnAddCustomShoppingListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateCustomShoppingListItemDialog();
            }
        });

        return view;
    }

    public void showDeleteAllShoppingListItemsDialog() {
        // Create an instance of the dialog fragment and show it
        ConfirmDeleteAllShoppingListItems dialog = new ConfirmDeleteAllShoppingListItems();
        // Registers this fragment as the dialog's listener; onPositiveClick below is the
        // DialogListener method it implements.
        dialog.setListener(this);
        // The dialog is shown through the child fragment manager under a fixed tag.
        dialog.show(this.getChildFragmentManager(), "ConfirmDeleteAllShoppingListItems");
    }

    public void showCreateCustomShoppingListItemDialog() {
        // Create an instance of the dialog fragment and show it
        CreateCustomShoppingListItem dialog = new CreateCustomShoppingListItem();
        dialog.setListener(this);
        dialog.show(this.getChildFragmentManager(), "CreateCustomShoppingListItem");
    }

    @Override
    public void onPositiveClick(DialogFragment dialog) {
        // Replacing the adapter with a new instance makes the pager discard its current pages and
        // build them again.
        this.pager.setAdapter(new ShoppingListPagerAdapter(this.getChildFragmentManager()));
    }

    @Override
    public void onCreateShoppingListItemPressed(DialogFragment dialog) {
        // Same refresh as onPositiveClick, run from the create dialog's callback.
        this.pager.setAdapter(new ShoppingListPagerAdapter(this.getChildFragmentManager()));
    }
}
