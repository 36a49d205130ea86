/*
 * Drives the first-run flow end to end under Robolectric: a fresh MainActivity hands off to
 * OnboardingActivity, and the test pages forward and back by clicking its buttons. It then picks
 * units and allergies and checks both the stored preferences and the return to MainActivity. Each
 * click is followed by settle, so the pager has stopped moving before the page text is read.
 */
package com.garnotix.vegetarian_keto_recipes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OnboardingTest extends AppTestBase {
    /**
     * One word from each of the seven onboarding pages, indexed by page number; assertPage looks
     * for it anywhere in the screen's text.
     */
    private static final String[] PAGES = {"Welcome", "filtered", "Browse", "servings", "favourites", "shopping", "units"};

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle(a);
    }

    /** The pager scrolls as it draws: end the scroll, draw a frame. */
    private static void settle(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.getWindow().getDecorView().draw(new Canvas());
        idle();
    }

    private static void assertPage(Activity a, int page, String buttons) {
        String shown = texts(a.getWindow().getDecorView());
        // The whole screen text doubles as the failure message. The suffix pins which buttons are
        // showing, so the last page, which ends in PREVIOUS alone, proves NEXT is hidden there.
        assertTrue(shown, shown.contains(PAGES[page]) && shown.endsWith(buttons));
    }

    /** Fresh install: onboarding walks its pages, stores units and allergies, then shows the recipes. */
    @Test
    public void walkThroughOnboardingStoresChoices() {
        Intent next = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        settle(a);
        assertPage(a, 0, "pocket.\nNEXT\n");
        for (int page = 1; page <= 6; page++) {
            click(a, R.id.onboarding_next);
            assertPage(a, page, page == 6 ? "PREVIOUS\n" : ".\nPREVIOUS\nNEXT\n");
        }
        click(a, R.id.onboarding_previous);
        assertPage(a, 5, ".\nPREVIOUS\nNEXT\n");
        // Back from page 5 is expected to land on the first page, not on the page before.
        a.onBackPressed();
        settle(a);
        assertPage(a, 0, "pocket.\nNEXT\n");
        for (int i = 0; i < 6; i++) {
            click(a, R.id.onboarding_next);
        }
        assertEquals("Take me to the recipes", ((TextView) a.findViewById(R.id.save_settings)).getText().toString());
        for (int id : new int[] {R.id.imperial_system, R.id.lactose_box, R.id.nuts_box, R.id.save_settings}) {
            click(a, id);
        }
        SharedPreferences settings = context.getSharedPreferences("settings", 0);
        // Going through a TreeSet makes the set's string independent of iteration order, so the
        // lactose and nuts taps always compare as [4, 5].
        assertEquals("IMPERIAL [4, 5]", settings.getString("measurement_units", null) + " " + new TreeSet<>(settings.getStringSet("allergies", null)));
        assertTrue(context.getSharedPreferences("global_settings", 0).getBoolean("onboarding_complete", false));
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With onboarding marked complete, the new MainActivity must not redirect again, so no
        // further activity is started.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class, next).setup().get()).getNextStartedActivity());
    }
}
