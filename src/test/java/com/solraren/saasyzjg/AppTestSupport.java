package com.solraren.saasyzjg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbumActivity;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.CollPigActivity;
import com.solraren.saasyzjg.view.activity.MainTabActivity;
import com.solraren.saasyzjg.view.activity.SignActivity;
import com.solraren.saasyzjg.view.activity.splash.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * What the app's tests share: the backend's replacement, waiting for answers on the main thread, logging in,
 * the screens a test opens, reading and tapping views, and the device's part (position, gallery, signature pad).
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the backend's replacement (once per JVM) with its data seeded afresh. */
    public static BackendServer backend() {
        BackendServer server = BackendServer.start();
        server.reset();
        return server;
    }

    /** The backend was asked for each route (a host, path or method name), and only over TLS. */
    public static void assertOverTls(BackendServer server, String... routes) {
        for (String route : routes) {
            boolean asked = false;
            for (String q : server.requests()) {
                if (q.contains(route)) {
                    asked = true;
                    assertTrue(q, q.contains(" https://"));
                }
            }
            assertTrue(route + " was never asked", asked);
        }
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

    /** Waits as waitFor does, letting time pass too (Picasso and the image loaders hand their results over after a delay). */
    public static void waitShown(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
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

    /** Checks a tab of the main screen, clicks a view of the page it shows, and returns the intent that starts. */
    public static Intent startFromTab(MainTabActivity main, int tabId, int viewId) {
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page(main, viewId).performClick();
        return nextStarted(main);
    }

    /** A view of the main screen's page now shown. */
    public static View page(MainTabActivity main, int id) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.isVisible() && page.getView().findViewById(id) != null) {
                return page.getView().findViewById(id);
            }
        }
        throw new AssertionError("no view " + id + " on the page shown");
    }

    /** Checks a tab of the main screen and returns its page's view once the page of that kind shows the count. */
    public static View tabPage(MainTabActivity main, int tabId, Class<? extends Fragment> kind, int countId, String count) {
        click(main.findViewById(tabId));
        View[] tab = new View[1];
        waitFor("the page of tab " + tabId, () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (kind.isInstance(f) && f.getView() != null) {
                    tab[0] = f.getView();
                }
            }
            return tab[0] != null && count.equals(text(tab[0], countId));
        });
        return tab[0];
    }

    /** Opens the user-center tab of the main screen. */
    public static MainTabActivity userCenter(String user, String password) {
        MainTabActivity main = login(user, password);
        main.findViewById(R.id.tab_rbo_usercenter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Logs in as the collector and opens the new-record form from the 病死猪登记 tab's add button. */
    public static CollPigActivity openCollectForm() {
        Intent form = startFromTab(login("col", "col123"), R.id.tab_rbo_bingsizhu_dengji, R.id.dengji_add);
        assertEquals(CollPigActivity.class.getName(), form.getComponent().getClassName());
        return open(CollPigActivity.class, form);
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

    // ---------------------------------------------------------------- the screens a test opens

    /** The screens a test opened; closed after it, as the system would, so none stays on the event bus. */
    public static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private static boolean mainCovered;

    /** Opens the screen an intent names; the main screen under it pauses, as on a phone. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (mainScreen != null && !mainCovered) {
            mainScreen.pause();
            mainCovered = true;
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** The user is back on the main screen (the screens above it closed). */
    public static void back() {
        if (mainCovered && mainScreen != null) {
            mainScreen.resume();
        }
        mainCovered = false;
    }

    /** The screen the main one started finished: the system closes it, resumes the main screen and hands it the result. */
    public static void uncover(Activity done, Intent started) {
        for (ActivityController<?> c : OPENED) {
            if (c.get() == done) {
                c.pause().stop().destroy();
            }
        }
        back();
        shadowOf(mainScreen.get()).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Closes what a test opened and the main screen, as the system would, so nothing stays on the event bus; call it from @After. */
    public static void closeAll() {
        back();
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            if (!OPENED.get(i).get().isDestroyed()) {
                OPENED.get(i).pause().stop().destroy();
            }
        }
        OPENED.clear();
        closeMainScreen();
    }

    // ---------------------------------------------------------------- reading and tapping views

    /** A tap on a view; the looper then runs, as ButterKnife's taps wait for it before the next one. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 提交 on a form, then 确定 in the dialog that asks. */
    public static void submitAndConfirm(Activity form) {
        click(form.findViewById(R.id.button_submit_operate));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_download_newapk));
    }

    /** Saves a changed record: 提交, 确定, and the form closes saying 修改成功. */
    public static void saveChange(Activity form) {
        submitAndConfirm(form);
        waitFor("the change saved", form::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the edit icon of a row of the page's list, then the given button of the dialog of choices it shows. */
    public static void rowChoice(View page, int position, int button) {
        click(listRow(page, position).findViewById(R.id.edit));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(button));
    }

    /** 添加产出物 on the first row of the page's list: the weights go into the dialog's fields and are saved. */
    public static void saveByProducts(View page, int[] fields, String... weights) {
        rowChoice(page, 1, AlertDialog.BUTTON_NEUTRAL);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(weights[i]);
        }
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the by-products saved", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Chooses a label in a picker dialog of check boxes (as SearchActivity's state picker; labels may be padded) and confirms it. */
    public static void pick(Dialog picker, String label) {
        ViewGroup labels = (ViewGroup) picker.findViewById(R.id.notice_content);
        for (int i = 0; i < labels.getChildCount(); i++) {
            CheckBox box = (CheckBox) labels.getChildAt(i);
            box.setChecked(box.getText().toString().trim().equals(label));
        }
        picker.findViewById(R.id.text_ok).performClick();
    }

    /** Taps a form's row that opens a picker list, filters the list, taps the first match and hands the choice back to the form. */
    public static void pickFromList(Activity form, int rowId, Class<? extends Activity> screen, String filter) {
        click(form.findViewById(rowId));
        Intent request = nextStarted(form);
        Activity picker = open(screen, request);
        ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
        int first = list.getHeaderViewsCount();
        waitFor("the list of " + screen.getSimpleName(), () -> list.getAdapter() != null && list.getAdapter().getCount() > first);
        ((EditText) picker.findViewById(R.id.filter_edit)).setText(filter);
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        waitFor(filter + " chosen", picker::isFinishing);
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In SearchActivity: a state picked in the picker the row opens, then 搜索; the main screen gets the filter back. */
    public static void searchByState(Activity search, Intent started, int stateRow, String label) {
        search.findViewById(stateRow).performClick();
        pick(ShadowAlertDialog.getLatestAlertDialog(), label);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        search.findViewById(R.id.textView_top_right).performClick();
        uncover(search, started);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A row view of the page's list pullPushListView_farms_list. */
    public static View listRow(View page, int position) {
        ListView list = (ListView) page.findViewById(R.id.pullPushListView_farms_list);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row of the page's list pullPushListView_farms_list and opens the screen the row starts. */
    public static <T extends Activity> T openRow(MainTabActivity main, View page, int position, Class<T> screen) {
        ListView list = (ListView) page.findViewById(R.id.pullPushListView_farms_list);
        list.performItemClick(listRow(page, position), position, position);
        return open(screen, nextStarted(main));
    }

    /** Whether the screen shows that many pictures in its grid allPic, and a picture in each of the image views. */
    public static boolean showsPictures(Activity screen, int photos, int... imageViews) {
        GridView grid = (GridView) screen.findViewById(R.id.allPic);
        if (grid.getAdapter() == null || grid.getAdapter().getCount() != photos) {
            return false;
        }
        for (int id : imageViews) {
            if (((ImageView) screen.findViewById(id)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /** A list of the screen, once its fragment is shown. */
    public static ListView list(Activity screen, int id) {
        waitFor("the list " + id, () -> screen.findViewById(id) != null);
        return (ListView) screen.findViewById(id);
    }

    /** The text of one view in each row of a list (header and footer left out). */
    public static List<String> column(ListView list, int viewId) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        if (list.getAdapter() == null) {
            return texts;
        }
        int headers = list.getHeaderViewsCount();
        int rows = list.getAdapter().getCount() - headers - list.getFooterViewsCount();
        for (int i = 0; i < rows; i++) {
            View v = list.getAdapter().getView(headers + i, null, list);
            texts.add(((TextView) v.findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    /** Waits until the list's column shows the expected rows. */
    public static void waitForRows(ListView list, int viewId, List<String> expected) {
        waitFor("rows " + expected, () -> column(list, viewId).equals(expected));
    }

    /** Taps a list row (0 = first row under the header). */
    public static void tapRow(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Taps the list's "load more" footer. */
    public static void loadMore(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
    }

    /** A stored row of a backend table by id. */
    public static JsonObject row(BackendServer server, String table, String id) {
        for (int i = 0; i < server.table(table).size(); i++) {
            JsonObject o = server.table(table).get(i).getAsJsonObject();
            if (o.get(o.has("id") ? "id" : o.has("ID") ? "ID" : "userid").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- the device's part

    /** The phone's position in 沧县 and its address, as the location client of a form hears them. */
    public static void locate(Context context, LocationClient client) {
        locate(context, client, 38.219, 116.873, "河北省沧州市沧县", "旧州镇政府");
    }

    /** The device reports a fix at the given place, and the geocoder names it. */
    public static void locate(Context context, LocationClient client, double latitude, double longitude, String line, String feature) {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, line);
        address.setFeatureName(feature);
        shadowOf(client.geocoder).setFromLocation(Collections.singletonList(address));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JPEG picture at the path. */
    public static void writeJpeg(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Adds a picture to the device's gallery (the media store), as the camera app would, and returns its file path. */
    public static String galleryImage(String name) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            path = c.getString(0);
        }
        writeJpeg(new File(path), Color.rgb(120, 90, 60));
        return path;
    }

    /** The user taps the grid's add tile, picks 相册, and chooses a photo the gallery holds. */
    public static void addPhoto(Activity form, int gridId) throws IOException {
        galleryImage("IMG_" + System.nanoTime() + ".jpg");
        GridView grid = (GridView) form.findViewById(gridId);
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo));
        Intent request = nextStarted(form);
        PhotoAlbumActivity album = open(PhotoAlbumActivity.class, request);
        GridView photos = (GridView) album.findViewById(R.id.photo_album_grid);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        click(album.findViewById(R.id.photo_album_confirm));
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user taps a signature box and signs: SignActivity hands back the picture of the signature. */
    public static void sign(Activity form, int boxId, String who) throws IOException {
        click(form.findViewById(boxId));
        Intent request = nextStarted(form);
        assertEquals(SignActivity.class.getName(), request.getComponent().getClassName());
        File file = new File(Environment.getExternalStorageDirectory(), "Saitron/sign/" + who + System.nanoTime() + ".jpg");
        writeJpeg(file, Color.WHITE);
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("bitmap_path", file.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo from the gallery into the form's grid allPic, then the two signatures. */
    public static void addPhotoAndSign(Activity form, int firstBox, String first, int secondBox, String second) throws IOException {
        addPhoto(form, R.id.allPic);
        sign(form, firstBox, first);
        sign(form, secondBox, second);
    }
}
