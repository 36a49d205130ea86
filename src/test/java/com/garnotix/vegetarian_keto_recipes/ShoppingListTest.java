/*
 * Robolectric tests for the shopping list screen. Setup adds both recipes' ingredients and opens
 * the list. Each test then reads the per-recipe or total page's rows as text, drives the delete
 * buttons and the custom-item and clear dialogs, and checks the rows against the ingredient ids
 * stored in the database and the share intent's text. Waits order the background loads against
 * each assertion.
 */
package com.garnotix.vegetarian_keto_recipes;

import static org.junit.Assert.*;
import static com.garnotix.vegetarian_keto_recipes.RecipeScreenTest.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.content.*;
import android.os.AsyncTask;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.garnotix.vegetarian_keto_recipes.db.ShoppingListItem;

import java.util.*;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The 2000dp screen height matters because rows() reads only child views that exist, so every row
 * of these tests must be laid out.
 */
@Config(qualifiers = "h2000dp")
public class ShoppingListTest extends AppTestBase {
    /**
     * List ids of the pager's two pages; showTotal moves to page 1, so page 0 is the per-recipe
     * list.
     */
    private static final int PER_RECIPE = R.id.shopping_list_view_per_recipe;
    private static final int TOTAL = R.id.shopping_list_view_total_basket;
    /**
     * Each recipe's ingredient rows in order, joined by "|", used to build the expected text.
     */
    private static final String RECIPE_1 = "2 zucchini (400 g)|2 tbsp olive oil (27 g)|3 clove garlic (9 g)|1 tbsp lemon juice (15 g)|salt and pepper to taste";
    private static final String RECIPE_2 = "6 cup sliced mushrooms (420 g)|2 tbsp olive oil (27 g)|0.5 cup chopped onion (80 g)|3 cup vegetable broth (720 g)|1 tsp fresh thyme (1 g)";
    private MainActivity main;

    @Before
    public void addTwoRecipesAndOpenList() throws Exception {
        // Both recipes are added from tab 1, each waiting for its confirming snackbar before the
        // next, so the list opens with ten items.
        main = start(this);
        for (String title : new String[] {"Garlic Zucchini Noodles", "Mushroom Thyme Soup"}) {
            noSnackbars();
            RecipeActivity a = open(main, title);
            tab(a, 1);
            a.findViewById(R.id.add_to_shopping_list).performClick();
            waitFor(() -> a.findViewById(SNACK) != null);
        }
        noSnackbars();
        shadowOf(main).clickMenuItem(R.id.main_menu_shopping_list);
        idle();
    }

    /**
     * Flattens each child row's texts into one trimmed string, in display order.
     */
    private List<String> rows(int listId) {
        List<String> out = new ArrayList<>();
        ViewGroup view = main.findViewById(listId);
        for (int i = 0; i < view.getChildCount(); i++) {
            out.add(texts(view.getChildAt(i)).trim());
        }
        return out;
    }

    private void remove(int listId, String row) throws Exception {
        // runs after the page's queued reloads (one serial executor)
        AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }
        }.execute();
        waitFor(() -> last.getStatus() == AsyncTask.Status.FINISHED);
        ((ViewGroup) ((ViewGroup) main.findViewById(listId)).getChildAt(rows(listId).indexOf(row))).getChildAt(1).performClick();
        waitFor(() -> main.findViewById(SNACK) != null);
        assertEquals("Shopping list item was successfully deleted", text(main, SNACK));
    }

    private void showTotal() {
        ((ViewPager) main.findViewById(R.id.shopping_list_pager)).setCurrentItem(1, false);
        idle();
    }

    private MenuItem share() {
        idle();
        return ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.shopping_list_menu_share);
    }

    private String sharedText() throws Exception {
        idle();
        // Reads, through reflection, the chooser model behind the default share history file and
        // returns the text extra of the intent it holds.
        Object model = callStaticMethod(Class.forName("androidx.appcompat.widget.ActivityChooserModel"), "get",
                ClassParameter.from(Context.class, main), ClassParameter.from(String.class, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        return ((Intent) callInstanceMethod(model, "getIntent")).getStringExtra(Intent.EXTRA_TEXT);
    }

    private String stored() throws Exception {
        String out = "";
        for (ShoppingListItem item : off(() -> db().shoppingListItemDao().getAll())) {
            out += item.getIngredientId() + " ";
        }
        return out;
    }

    private void dialog(int button, String name) {
        main.findViewById(button).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null name leaves the dialog untouched, for confirmation dialogs without a text field.
        if (name != null) {
            ((EditText) d.findViewById(android.R.id.edit)).setText(name);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The per-recipe page lists items under their recipe's title with servings; removing one deletes it. */
    @Test
    public void perRecipeGroupsAndRemoves() throws Exception {
        // 12 rows are one title plus five ingredients for each of the two recipes.
        waitFor(() -> rows(PER_RECIPE).size() == 12);
        // replace adds the servings suffix before each separator, and the final concatenation adds
        // it to the last row, e.g. "...lemon juice (15 g) (2 servings)|salt and pepper to taste (2
        // servings)".
        assertEquals("Garlic Zucchini Noodles|" + RECIPE_1.replace("|", " (2 servings)|") + " (2 servings)|Mushroom Thyme Soup|"
                + RECIPE_2.replace("|", " (4 servings)|") + " (4 servings)", String.join("|", rows(PER_RECIPE)));
        remove(PER_RECIPE, "3 clove garlic (9 g) (2 servings)");
        // Against the full list in customItem, 103 is gone, so the garlic row maps to ingredient
        // id 103; olive oil appears twice as 102.
        assertEquals("101 102 104 105 106 102 107 108 109 ", stored());
        assertFalse(rows(PER_RECIPE).contains("3 clove garlic (9 g) (2 servings)"));
    }

    /** The total page merges olive oil, shares every row (also when shown before its list loads), and removing the merged row deletes both items. */
    @Test
    public void totalMergesSharesAndRemoves() throws Exception {
        // reopened with its load held back, the page is shown before the list arrives
        main.onBackPressed();
        CountDownLatch held = new CountDownLatch(1);
        // Execute runs on the serial executor named in remove(), so this task holds back the
        // page's load queued behind it until the latch opens.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                try {
                    held.await();
                } catch (InterruptedException e) { }
                return null;
            }
        }.execute();
        shadowOf(main).clickMenuItem(R.id.main_menu_shopping_list);
        idle();
        showTotal();
        // Sharing stays hidden while the list has not arrived.
        assertFalse(share().isVisible());
        held.countDown();
        // Nine rows, because the two olive oil items merge: 2+2 tbsp and 27+27 g give "4 tbsp
        // olive oil (54 g)".
        waitFor(() -> rows(TOTAL).size() == 9);
        List<String> rows = rows(TOTAL);
        // The expected share text follows the rows' displayed order, while the check below
        // compares them only as sets.
        String share = "Shopping list: \n";
        for (String row : rows) {
            share += "- " + row + "\n";
        }
        assertEquals(new HashSet<>(Arrays.asList((RECIPE_1 + "|" + RECIPE_2).replace("2 tbsp olive oil (27 g)", "4 tbsp olive oil (54 g)").split("\\|"))),
                new HashSet<>(rows));
        assertTrue(share().isVisible());
        assertEquals(share, sharedText());
        remove(TOTAL, "4 tbsp olive oil (54 g)");
        // Deleting the merged row removes both stored 102 entries.
        assertEquals("101 103 104 105 106 107 108 109 ", stored());
        assertEquals(8, rows(TOTAL).size());
        assertFalse(sharedText().contains("olive oil"));
    }

    /** A custom item goes under "Custom items" and after the recipe rows in the total; a blank one adds nothing. */
    @Test
    public void customItem() throws Exception {
        // A blank name adds nothing, so the counts below rise only by the two rows for "Candles".
        dialog(R.id.add_custom_shopping_list_item, " ");
        dialog(R.id.add_custom_shopping_list_item, "Candles");
        waitFor(() -> rows(PER_RECIPE).size() == 14);
        // The custom section comes after the 12 recipe rows: a header, then the item.
        assertEquals("Custom items|Candles", String.join("|", rows(PER_RECIPE).subList(12, 14)));
        showTotal();
        waitFor(() -> rows(TOTAL).size() == 10);
        assertEquals("Candles", rows(TOTAL).get(9));
        // The custom item is stored last, with ingredient id 0.
        assertEquals("101 102 103 104 105 106 102 107 108 109 0 ", stored());
    }

    /** Clearing, once confirmed, empties both pages, which show their empty messages, and hides sharing. */
    @Test
    public void clearEmptiesBothPages() throws Exception {
        showTotal();
        // Waiting for sharing to appear ensures the list has loaded before clearing.
        waitFor(() -> share().isVisible());
        dialog(R.id.clear_shopping_list, null);
        waitFor(() -> stored().isEmpty() && main.findViewById(R.id.empty_per_recipe_message).isShown());
        assertEquals(0, rows(PER_RECIPE).size());
        showTotal();
        waitFor(() -> main.findViewById(R.id.empty_basket_message).isShown());
        assertEquals(0, rows(TOTAL).size());
        assertFalse(share().isVisible());
    }
}
