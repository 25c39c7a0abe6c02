package com.solraren.saasyzjg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.MainTabActivity;
import com.solraren.saasyzjg.view.activity.splash.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** What the app's tests share: the backend's replacement, waiting for answers on the main thread, logging in. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the backend's replacement (once per JVM) with its data seeded afresh. */
    public static BackendServer backend() {
        BackendServer server = BackendServer.start();
        server.reset();
        return server;
    }

    /** The user grants what the app asks for at start, so no permission screen comes between. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_LOGS);
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive from other threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor("an activity started from " + activity.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Logs in through LoginActivity as the user would, and opens the main screen it starts. */
    public static MainTabActivity login(String username, String password) {
        grantPermissions();
        closeMainScreen();
        freshSession();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        Intent main = nextStarted(login);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // The system closes the finished login screen, which takes it and its store off the event bus.
        controller.pause().stop().destroy();
        mainScreen = Robolectric.buildActivity(MainTabActivity.class, main).setup();
        return mainScreen.get();
    }

    private static ActivityController<MainTabActivity> mainScreen;

    /** The controller of the main screen the last login opened (to pause it under a screen it starts). */
    public static ActivityController<MainTabActivity> mainScreen() {
        return mainScreen;
    }

    /** Checks a tab of the main screen, clicks a view of the page it shows, and returns the intent that starts. */
    public static Intent startFromTab(MainTabActivity main, int tabId, int viewId) {
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.isVisible() && page.getView().findViewById(viewId) != null) {
                page.getView().findViewById(viewId).performClick();
                return nextStarted(main);
            }
        }
        throw new AssertionError("no view " + viewId + " on the page of tab " + tabId);
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, made with the external storage
     * folder of the test that first used it; each test has its own folder, so the camera's file Uri
     * needs the cache made afresh.
     */
    public static void freshFileProvider() {
        try {
            Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Drops the session singleton, which keeps the Context of the test that made it: it opens afresh on this test's application. */
    public static void freshSession() {
        try {
            Field instance = UserSession.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Closes the main screen the last login opened, taking it and its tabs off the event bus; call it
     * from @After where a later test logs in again (the tabs' fragments are kept in static fields).
     */
    public static void closeMainScreen() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
            mainScreen = null;
        }
    }
}
