package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.AppTestSupport.nextStarted;
import static com.solraren.saasyzjg.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbumActivity;
import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

/** The treatment plant's unloading (卸车) jobs D1-D4, from the trea user's default tab. */
@RunWith(RobolectricTestRunner.class)
public class DisposalUnloadTest {

    /** The screens a test opened; closed after it, as the system would, so none stays on the event bus. */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @After
    public void closeScreens() {
        closeAll();
    }

    static void closeAll() {
        back();
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
        AppTestSupport.closeMainScreen();
    }

    private static boolean mainCovered;

    /** Opens the screen an intent names; the main screen under it pauses, as on a phone. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (AppTestSupport.mainScreen() != null && !mainCovered) {
            AppTestSupport.mainScreen().pause();
            mainCovered = true;
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** The user is back on the main screen (the screens above it closed). */
    static void back() {
        if (mainCovered && AppTestSupport.mainScreen() != null) {
            AppTestSupport.mainScreen().resume();
        }
        mainCovered = false;
    }

    /** Waits as waitFor does, letting time pass too (Picasso hands its images over after a delay). */
    static void waitShown(String what, java.util.function.BooleanSupplier condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** A tap on a view; the looper then runs, as ButterKnife's taps wait for it before the next one. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** D1: totals of unloaded and waiting loads, search by car, and paging (17 rows, then more). */
    @Test
    public void listShowsTotalsSearchesAndPages() {
        BackendServer server = AppTestSupport.backend();
        JsonObject seeded = server.table("unloads").get(0).getAsJsonObject();
        for (int i = 1; i <= 17; i++) {
            JsonObject u = seeded.deepCopy();
            u.addProperty("id", "UX" + i);
            u.addProperty("carid", "C01");
            u.addProperty("carsnumber", "冀B12345");
            u.addProperty("trandate", String.format("2026-11-%02d 10:00:00", i));
            u.addProperty("transnumber", "1");
            u.addProperty("TransportActualWeight", "10.00");
            server.table("unloads").add(u);
        }
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        waitFor("the unloading totals", () -> "21".equals(text(main, R.id.textView_xieche_count)));
        assertEquals("470.00", text(main, R.id.textView_xieche_weight));
        assertEquals("5", text(main, R.id.textView_daixie_count));
        assertEquals("410.0", text(main, R.id.textView_daixie_weight));
        ListView list = (ListView) main.findViewById(R.id.pullPushListView_zhuangche_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(1 + 17 + 1, adapter.getCount());
        View row = adapter.getView(1, null, list);
        assertEquals("冀B67890", ((TextView) row.findViewById(R.id.textView_farm_name)).getText().toString());
        assertEquals("300.00", ((TextView) row.findViewById(R.id.textView_zhongliang_count)).getText().toString());

        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        waitFor("the second page", () -> list.getAdapter().getCount() == 1 + 18 + 1);

        click(main.findViewById(R.id.xieche_search));
        Intent searchIntent = nextStarted(main);
        SearchActivity search = open(SearchActivity.class, searchIntent);
        click(search.findViewById(R.id.search_car));
        AlertDialog cars = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) ((ViewGroup) cars.findViewById(R.id.notice_content)).getChildAt(1)).setChecked(true);
        click(cars.findViewById(R.id.text_ok));
        shadowOf(Looper.getMainLooper()).idle();
        click(search.findViewById(R.id.textView_top_right));
        shadowOf(main).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        back();
        waitFor("the search result", () -> "4".equals(text(main, R.id.textView_xieche_count)));
        assertEquals(1 + 1 + 1, list.getAdapter().getCount());
    }

    /** D2: a new unload of the only waiting car closes its loads, stores photo and signatures, then offers processing. */
    @Test
    public void registerUnloadClosesLoadsAndOffersProcessing() throws IOException {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        click(main.findViewById(R.id.xieche_add));
        TransRegisterActivity form = open(TransRegisterActivity.class, nextStarted(main));
        locate(form, form.mLocationClient);
        assertEquals("河北省沧州市沧县在旧州镇政府附近", form.address);
        waitFor("the waiting car", () -> "冀B12345".equals(text(form, R.id.textView_chepai)));
        assertEquals("5", text(form, R.id.editText_trans));
        assertEquals("410.00", text(form, R.id.trans_weight_shiji));
        assertEquals(2, ((ListView) form.findViewById(R.id.xieche_listview)).getAdapter().getCount());
        ((EditText) form.findViewById(R.id.trans_weight_yunshu)).setText("415.50");
        assertEquals("412.00", text(form, R.id.trans_weight_shiji));
        click(form.findViewById(R.id.xieche_address));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.textView1_ok));
        assertEquals("滦南县", text(form, R.id.textView_address));
        ((EditText) form.findViewById(R.id.editText_remark)).setText("两车合卸");

        addPhoto(form, R.id.allPic);
        sign(form, R.id.xieche_chulichang, "plant");
        sign(form, R.id.xieche_driver, "driver");
        click(form.findViewById(R.id.button_submit_operate));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_download_newapk));

        waitFor("the offer to process", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您已卸车成功，是否进行处理操作？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals("全部上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject unload = null;
        for (JsonElement e : server.table("unloads")) {
            if ("C01".equals(e.getAsJsonObject().get("carid").getAsString())) {
                unload = e.getAsJsonObject();
            }
        }
        assertNotNull(unload);
        assertEquals("5", unload.get("transnumber").getAsString());
        assertEquals("412.00", unload.get("TransportActualWeight").getAsString());
        assertEquals("130224", unload.get("sourceid").getAsString());
        assertEquals("两车合卸", unload.get("remark").getAsString());
        assertEquals("T01,T02", unload.get("ctids").getAsString());
        for (JsonElement t : server.table("transports")) {
            if (t.getAsJsonObject().get("carsid").getAsString().equals("C01")) {
                assertEquals(unload.get("id").getAsString(), t.getAsJsonObject().get("unloadid").getAsString());
            }
        }
        assertNotNull(server.object("cangzhou-cangxian", "cangxian-clc/@upload/tranphoto/" + unload.get("transphoto").getAsString()));
        assertNotNull(server.object("cangzhou-cangxian", "cangxian-clc/@upload/driversign/" + unload.get("driversign").getAsString()));

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent processing = nextStarted(form);
        assertEquals(ChulichangActivity.class.getName(), processing.getComponent().getClassName());
        assertNotNull(processing.getStringExtra("chulichang"));
    }

    /** D2, a mistake the form checks: without a photo nothing is sent. */
    @Test
    public void unloadWithoutPhotoIsRefused() throws IOException {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        click(main.findViewById(R.id.xieche_add));
        TransRegisterActivity form = open(TransRegisterActivity.class, nextStarted(main));
        waitFor("the waiting car", () -> "冀B12345".equals(text(form, R.id.textView_chepai)));
        click(form.findViewById(R.id.xieche_address));
        sign(form, R.id.xieche_chulichang, "plant");
        sign(form, R.id.xieche_driver, "driver");
        click(form.findViewById(R.id.button_submit_operate));
        assertEquals("请照取照片！", ShadowToast.getTextOfLatestToast());
        for (String request : server.requests()) {
            assertFalse(request, request.contains("UnloadRecordEdit"));
        }
    }

    /** D4: tapping a row shows that unload as stored: car, source, count, weights, kinds, photo and signatures. */
    @Test
    public void rowTapShowsTheUnload() throws IOException {
        BackendServer server = AppTestSupport.backend();
        storeImages(server, "cangxian-clc/@upload/tranphoto/u01photo.jpg", "cangxian-clc/@upload/disposesign/u01plant.jpg",
                "cangxian-clc/@upload/driversign/u01driver.jpg");
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        waitFor("the unloading list", () -> "4".equals(text(main, R.id.textView_xieche_count)));
        ListView list = (ListView) main.findViewById(R.id.pullPushListView_zhuangche_list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = nextStarted(main);
        assertEquals("U01", intent.getStringExtra("transid"));
        TransRegisterActivity view = open(TransRegisterActivity.class, intent);
        waitFor("the unload", () -> "冀B67890".equals(text(view, R.id.textView_chepai)));
        assertEquals("4", text(view, R.id.editText_trans));
        assertEquals("滦南县", text(view, R.id.textView_address));
        assertEquals("2026-12-02", text(view, R.id.textView_shouji_date));
        assertEquals("302.80", text(view, R.id.trans_weight_yunshu));
        assertEquals("2.80", text(view, R.id.trans_weight_car));
        assertEquals("300.00", text(view, R.id.trans_weight_shiji));
        assertEquals("首车", text(view, R.id.editText_remark));
        ListView kinds = (ListView) view.findViewById(R.id.xieche_listview);
        assertEquals(1, kinds.getAdapter().getCount());
        GridView photos = (GridView) view.findViewById(R.id.allPic);
        waitShown("the photo and signatures", () -> photos.getAdapter().getCount() == 2
                && ((ImageView) view.findViewById(R.id.imageview_mingzi)).getDrawable() != null
                && ((ImageView) view.findViewById(R.id.imageview_driver)).getDrawable() != null);
    }

    /** D3: the row's edit icon opens the unload for change; the change is stored on the same record. */
    @Test
    public void editIconChangesTheUnload() throws IOException {
        BackendServer server = AppTestSupport.backend();
        storeImages(server, "cangxian-clc/@upload/tranphoto/u01photo.jpg", "cangxian-clc/@upload/disposesign/u01plant.jpg",
                "cangxian-clc/@upload/driversign/u01driver.jpg");
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        waitFor("the unloading list", () -> "4".equals(text(main, R.id.textView_xieche_count)));
        ListView list = (ListView) main.findViewById(R.id.pullPushListView_zhuangche_list);
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.edit));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TransRegisterActivity form = open(TransRegisterActivity.class, nextStarted(main));
        assertEquals("卸车登记修改", text(form, R.id.topMainTextView));
        waitShown("the unload and its images", () -> "首车".equals(text(form, R.id.editText_remark))
                && ((GridView) form.findViewById(R.id.allPic)).getAdapter().getCount() == 2
                && ((ImageView) form.findViewById(R.id.imageview_mingzi)).getDrawable() != null
                && ((ImageView) form.findViewById(R.id.imageview_driver)).getDrawable() != null);
        ((EditText) form.findViewById(R.id.trans_weight_yunshu)).setText("303.30");
        ((EditText) form.findViewById(R.id.editText_remark)).setText("复核后修改");
        click(form.findViewById(R.id.button_submit_operate));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_download_newapk));
        waitFor("the change saved", () -> form.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject unload = server.table("unloads").get(0).getAsJsonObject();
        assertEquals("U01", unload.get("id").getAsString());
        assertEquals("复核后修改", unload.get("remark").getAsString());
        assertEquals("303.30", unload.get("weight").getAsString());
        assertEquals("300.50", unload.get("TransportActualWeight").getAsString());
        assertEquals("u01photo.jpg", unload.get("transphoto").getAsString());
        assertEquals("T03", unload.get("ctids").getAsString());
        assertEquals(1, server.table("unloads").size());
    }

    /** Pictures stored earlier in the plant's bucket (the seeded records' photos and signatures). */
    static void storeImages(BackendServer server, String... keys) throws IOException {
        File file = File.createTempFile("stored", ".jpg");
        writeJpeg(file, Color.GRAY);
        byte[] jpeg = java.nio.file.Files.readAllBytes(file.toPath());
        for (String key : keys) {
            server.putObject("cangzhou-cangxian", key, jpeg, "image/jpeg");
        }
    }

    // ---------------------------------------------------------------- the device's part

    /** The phone's position and its address, as the location client of a form hears them. */
    static void locate(Context context, LocationClient client) {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "河北省沧州市沧县");
        address.setFeatureName("旧州镇政府");
        shadowOf(client.geocoder).setFromLocation(Collections.singletonList(address));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(38.219);
        fix.setLongitude(116.873);
        fix.setTime(System.currentTimeMillis());
        ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JPEG picture at the path. */
    static void writeJpeg(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The user taps the grid's add tile, picks 相册, and chooses a photo the gallery holds. */
    static void addPhoto(Activity form, int gridId) throws IOException {
        ContentResolver resolver = form.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.nanoTime() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            path = c.getString(0);
        }
        writeJpeg(new File(path), Color.rgb(120, 90, 60));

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
    static void sign(Activity form, int boxId, String who) throws IOException {
        click(form.findViewById(boxId));
        Intent request = nextStarted(form);
        assertEquals(SignActivity.class.getName(), request.getComponent().getClassName());
        File file = new File(Environment.getExternalStorageDirectory(), "Saitron/sign/" + who + System.nanoTime() + ".jpg");
        writeJpeg(file, Color.WHITE);
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("bitmap_path", file.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
