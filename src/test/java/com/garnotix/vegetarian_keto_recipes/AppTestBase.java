package com.garnotix.vegetarian_keto_recipes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnotix.vegetarian_keto_recipes.db.AppDatabase;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Shared set-up: AsyncTasks on an executor the test can wait for, Room calls off the main (test)
 * thread, the seeding service run as Android runs it, and the Room singleton reset after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Context context = RuntimeEnvironment.getApplication();
    private ExecutorService asyncTasks;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void routeAsyncTasks() {
        asyncTasks = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(asyncTasks);
    }

    @After
    public void drainAndResetDatabase() throws Exception {
        asyncTasks.shutdown();
        assertTrue(asyncTasks.awaitTermination(60, TimeUnit.SECONDS));
        idle();
        worker.shutdownNow();
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        AppDatabase db = (AppDatabase) instance.get(null);
        if (db != null) {
            db.close();
        }
        instance.set(null, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs work on a background thread, as Room requires, and waits for it. */
    protected <T> T off(Callable<T> work) throws Exception {
        return worker.submit(work).get(60, TimeUnit.SECONDS);
    }

    protected AppDatabase db() {
        return AppDatabase.getInstance(context);
    }

    /** Runs SeedDbService's work on a worker thread, as IntentService does on a device. */
    protected void seed() throws Exception {
        final SeedDbService service = Robolectric.buildIntentService(SeedDbService.class).create().get();
        off(new Callable<Void>() {
            @Override
            public Void call() {
                service.onHandleIntent(new Intent(context, SeedDbService.class));
                return null;
            }
        });
    }

    /** Idles the main looper until the condition holds (background work posts its results). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }

    /** The texts of the TextViews under root that are on the screen, one per line. */
    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collectTexts(root, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
