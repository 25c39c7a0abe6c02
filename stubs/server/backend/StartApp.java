package backend;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.view.activity.splash.LoginActivity;
import com.solraren.saasyzjg.view.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: runs the app in its host, Robolectric, against the backend's replacement, and prints each
 * screen it reaches. It plays only the system's part: it starts the replacement, launches SplashActivity, sends
 * the connectivity broadcast, opens each activity the app starts and, with -Dstart.user and -Dstart.password,
 * types them into the login screen and taps 登录. Not part of the test suite (surefire's default includes do
 * not match this name); run it with
 * {@code mvn -B test -Dtest=StartApp -Dstart.user=col -Dstart.password=col123}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final int MAX_SCREENS = 10;

    private final Application app = RuntimeEnvironment.getApplication();
    private int toasts;

    @Test
    public void start() {
        BackendServer.start();
        try {
            run();
        } finally {
            BackendServer.stop();
        }
    }

    private void run() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_LOGS);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        String user = System.getProperty("start.user");
        String password = System.getProperty("start.password", "");
        boolean typed = false;
        for (int i = 0; i < MAX_SCREENS; i++) {
            Intent next = settle();
            print(screen);
            if (next == null) {
                if (screen instanceof LoginActivity && user != null && !typed && !updatePending()) {
                    ((EditText) screen.findViewById(R.id.login_username)).setText(user);
                    ((EditText) screen.findViewById(R.id.password)).setText(password);
                    System.out.println("[start] types " + user + " and taps 登录");
                    screen.findViewById(R.id.login_button).performClick();
                    typed = true;
                    continue;
                }
                break;
            }
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("[start] the app asks the system for " + next);
                break;
            }
            screen = launch(next);
        }
        System.out.println("[start] done");
    }

    private boolean updatePending() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.button_download_newapk) != null;
    }

    private Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, with its clock, until the app starts another activity or it has been quiet for two
     * seconds (no new request to the backend); returns the started intent or null.
     */
    private Intent settle() {
        BackendServer server = BackendServer.get();
        long quietSince = System.currentTimeMillis();
        int seen = server.requests().size();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            int now = server.requests().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 2000) {
                return null;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }

    /** Prints the activity, the texts it shows, the dialogs over it and the toasts since the last print. */
    private void print(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[screen] " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("  " + String.join(" | ", texts(activity.getWindow().getDecorView())));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                System.out.println("  [dialog] " + String.join(" | ", texts(d.getWindow().getDecorView())));
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            CharSequence text = t.getText().length() > 0 ? t.getTransformationMethod() instanceof PasswordTransformationMethod
                    ? t.getText().toString().replaceAll(".", "*") : t.getText() : t.getHint();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim().replaceAll("\\s+", " "));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
