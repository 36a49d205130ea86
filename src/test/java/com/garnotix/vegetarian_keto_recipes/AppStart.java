package com.garnotix.vegetarian_keto_recipes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric, acting
 * as the host (it runs the seeding service that the app starts), and prints the texts of the first
 * screen. -Donboarded=true starts as a user who has completed onboarding.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("onboarded")) {
            context.getSharedPreferences("global_settings", 0).edit().putBoolean("onboarding_complete", true).commit();
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity shown = main.get();
        if (shadowOf(main.get().getApplication()).getNextStartedService() != null) {
            seed();
        }
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        if (next != null) {
            main.pause().stop();
            shown = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        } else {
            main.pause().resume();
        }
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            idle();
        }
        System.out.println("== " + shown.getClass().getSimpleName() + " ==");
        System.out.println(texts(shown.getWindow().getDecorView()));
    }
}
