/*
 * Exercises the pickers and capture screens that the collection form starts for a result, without
 * a real activity stack. Each test reads the form's next for-result intent, opens the target
 * activity with a parceled copy of that intent and drives it. The picker's result code and a
 * parceled copy of its result intent then go back through receiveResult. handBack asserts that the
 * picker has already finished and idles the main looper, so the form's result handling has run
 * before the form is checked. The test backend supplies farms, areas and reasons.
 */
package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;
import com.solraren.saasyzjg.model.AreaBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import backend.BackendServer;

/** The pickers, the signature pad, the camera and the photo viewer as the collector's form (CollPigActivity) opens them. */
@RunWith(RobolectricTestRunner.class)
public class CollectFormPickersTest {

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    private static CollPigActivity openForm(BackendServer server) {
        CollPigActivity collPig = AppTestSupport.openCollectForm();
        // Any recorded request containing FindAnimal ends the wait, so the form's lists have been
        // requested before a picker opens.
        AppTestSupport.waitFor("the form's lists", () -> server.requests().stream().anyMatch(q -> q.contains("FindAnimal")));
        return collPig;
    }

    /** Opens the screen the form started for a result, with the intent it sent. */
    private static <T extends Activity> T open(Class<T> type, ShadowActivity.IntentForResult request) {
        // Fails at once if the form launched some other screen than the one expected.
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        return AppTestSupport.open(type, parceled(request.intent));
    }

    /** Android hands intents between activities as parcels: copies, not the sender's objects. */
    private static Intent parceled(Intent intent) {
        // A picker that finished without result data has no intent; null is passed through to
        // receiveResult as it stands.
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds to the start, or createFromParcel would read from the end of what was
            // written.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // In finally, so the parcel goes back to the pool even if reading throws.
            parcel.recycle();
        }
    }

    /** The picker finished: its result goes back to the form the way Android hands it over. */
    private static void handBack(Activity form, ShadowActivity.IntentForResult request, Activity picker) {
        // A result taken from a picker that has not finished would not be its final one.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), parceled(shadowOf(picker).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void farmAddressAndDeathReasonPickersFillTheForm() {
        BackendServer server = AppTestSupport.backend();
        CollPigActivity form = openForm(server);

        // 养殖场: the filter narrows the farm list, the tap fetches the farm's record and returns it.
        form.findViewById(R.id.coll_farm).performClick();
        // Taking the next started-for-result entry consumes it, so each later call sees the
        // following launch.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CollPigActivity.SELECT_FARM_DATA, request.requestCode);
        SelectFarmsActivity farms = open(SelectFarmsActivity.class, request);
        ListView farmList = farms.findViewById(R.id.country_lvcountry);
        // Three is the number of farms the backend serves; the wait also covers a still-missing
        // adapter.
        AppTestSupport.waitFor("the farm list", () -> farmList.getAdapter() != null && farmList.getAdapter().getCount() == 3);
        ((EditText) farms.findViewById(R.id.filter_edit)).setText("兴旺");
        // The filter applies at once: 兴旺 leaves 1 of the 3 farms.
        assertEquals(1, farmList.getAdapter().getCount());
        farmList.performItemClick(farmList.getAdapter().getView(0, null, farmList), 0, 0);
        // The picker finishes only after fetching the chosen farm's record, so the wait is on
        // isFinishing.
        AppTestSupport.waitFor("the farm's record", farms::isFinishing);
        // The farm picker answers with result code 3024, not RESULT_OK.
        assertEquals(3024, shadowOf(farms).getResultCode());
        handBack(form, request, farms);
        assertEquals("滦南县兴旺屠宰场", text(form, R.id.textView_farms));
        // The farm's id arrives in its own view next to the name.
        assertEquals("F002", text(form, R.id.yangzhi_id));

        // 发现地: province, city, county, town; the town has no children, so the picker returns by itself.
        form.findViewById(R.id.layout_coll_teshu).performClick();
        request = shadowOf(form).getNextStartedActivityForResult();
        SelectAddressActivity address = open(SelectAddressActivity.class, request);
        // One ListView serves each level in turn; each pass waits for that level's names, then
        // taps the wanted one.
        for (String name : new String[]{"河北省", "唐山市", "滦南县", "倴城镇"}) {
            ListView areas = address.findViewById(R.id.listView_sheng);
            // The wait also ends if the picker has already finished. A null name on the adapter's
            // last item means the list is not filled in yet, so it is not searched.
            AppTestSupport.waitFor(name, () -> address.isFinishing() || areas.getAdapter() != null && ((AreaBean) areas.getAdapter()
                    .getItem(areas.getAdapter().getCount() - 1)).getAreaName() != null && indexOf(areas, name) >= 0);
            int i = indexOf(areas, name);
            areas.performItemClick(areas.getAdapter().getView(i, null, areas), i, i);
        }
        AppTestSupport.waitFor("the picker to return at the town", address::isFinishing);
        // The town's area code comes back as a CharSequence extra under AreaId.
        assertEquals("130224101", shadowOf(address).getResultIntent().getCharSequenceExtra("AreaId").toString());
        handBack(form, request, address);
        // The form shows the four chosen names run together.
        assertEquals("河北省唐山市滦南县倴城镇", text(form, R.id.textView_address));

        // 死亡原因: the reasons the form loaded, filtered, and the one tapped comes back with its id.
        form.findViewById(R.id.layout_no_ins4).performClick();
        request = shadowOf(form).getNextStartedActivityForResult();
        SelectDeathReasonActivity reasons = open(SelectDeathReasonActivity.class, request);
        ListView reasonList = reasons.findViewById(R.id.country_lvcountry);
        ((EditText) reasons.findViewById(R.id.filter_edit)).setText("中暑");
        // The position equal to the header count is the first data row, here the only reason left
        // by the filter.
        reasonList.performItemClick(null, reasonList.getHeaderViewsCount(), 0);
        // The reason picker answers with 3025, and its id travels back with the name.
        assertEquals(3025, shadowOf(reasons).getResultCode());
        handBack(form, request, reasons);
        assertEquals("中暑", text(form, R.id.editText_dead_reason));
        assertEquals("3", text(form, R.id.death_reasonid));
    }

    /** Back on a picker returns nothing, and the form keeps what it showed. */
    @Test
    public void pickerClosedWithoutChoiceLeavesTheForm() {
        BackendServer server = AppTestSupport.backend();
        CollPigActivity form = openForm(server);
        form.findViewById(R.id.layout_no_ins4).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        SelectDeathReasonActivity reasons = open(SelectDeathReasonActivity.class, request);
        // The picker's nav logo closes it without a choice: RESULT_CANCELED and no result intent.
        reasons.findViewById(R.id.rl_nav_logo).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reasons).getResultCode());
        handBack(form, request, reasons);
        // Both views stay empty, exactly as the form showed them before.
        assertEquals("", text(form, R.id.editText_dead_reason));
        assertEquals("", text(form, R.id.death_reasonid));
    }

    /** 收集人签字: an untouched pad refuses; a drawn one comes back as a JPEG fitted into 600x450 that the form shows. */
    @Test
    public void signatureComesBackToTheForm() {
        BackendServer server = AppTestSupport.backend();
        CollPigActivity form = openForm(server);
        form.findViewById(R.id.coll_sign_coll).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        SignActivity pad = open(SignActivity.class, request);
        // Confirming an untouched pad shows the toast and returns no result.
        pad.findViewById(R.id.tablet_ok).performClick();
        assertEquals("没有签名！", ShadowToast.getTextOfLatestToast());

        // The drawing surface is the first child placed into tablet_view.
        View paint = ((FrameLayout) pad.findViewById(R.id.tablet_view)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // One stroke: down, a move and up, spread over 100 ms.
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 60, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 120, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 90, 0));
        pad.findViewById(R.id.tablet_ok).performClick();
        assertEquals(CollPigActivity.SIGN_COLLECT, shadowOf(pad).getResultCode());
        // The pad writes the image to a file and returns only its path.
        String path = shadowOf(pad).getResultIntent().getStringExtra("bitmap_path");
        Bitmap sign = BitmapFactory.decodeFile(path);
        // One side sits exactly on its bound and the other within it: 600x300 and 500x450 pass,
        // 500x400 fails.
        assertTrue(sign.getWidth() + "x" + sign.getHeight(), sign.getWidth() == 600 && sign.getHeight() <= 450
                || sign.getWidth() <= 600 && sign.getHeight() == 450);
        handBack(form, request, pad);
        // After the hand-back the form has loaded the signature file into its image view.
        assertNotNull(((ImageView) form.findViewById(R.id.imageview_mingzi)).getDrawable());
    }

    /** 拍照: the camera app writes the photo where the form asked; it joins the grid, and the viewer's 删除 takes it out. */
    @Test
    public void cameraPhotoJoinsTheGridAndTheViewerDeletesIt() throws Exception {
        BackendServer server = AppTestSupport.backend();
        CollPigActivity form = openForm(server);
        // The photo step is driven only after the form holds an address from this fix.
        AppTestSupport.locate(form, form.mLocationClient, 39.5, 118.68, "河北省唐山市滦南县倴城镇", "倴城镇政府");
        AppTestSupport.waitFor("a location fix", () -> form.address != null && !form.address.isEmpty());
        // Marks external storage as mounted for the form's photo file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTestSupport.freshFileProvider();
        GridView grid = form.findViewById(R.id.allPic);
        // Tapping the first cell shows the form's private menuWindow popup, reached by reflection
        // to press its take-photo button.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Field menu = CollPigActivity.class.getDeclaredField("menuWindow");
        menu.setAccessible(true);
        ((PopupWindow) menu.get(form)).getContentView().findViewById(R.id.btn_take_photo).performClick();

        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera request goes out with request code 3023.
        assertEquals(3023, camera.requestCode);
        // The form names where the camera must write, so the test can play the camera app.
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        File shot = form.mCurrentPhotoFile;
        // Stands in for the camera: a 640x480 JPEG goes into the file the form chose, then
        // RESULT_OK arrives with no data.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Advancing the clock a second also runs work the form posted with a delay, not only what
        // is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The new shot becomes grid item 0 as a file: URI of that path.
        assertEquals("file:" + shot.getAbsolutePath(), grid.getAdapter().getItem(0));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult view = shadowOf(form).getNextStartedActivityForResult();
        ViewPagerDeleteActivity viewer = open(ViewPagerDeleteActivity.class, view);
        viewer.findViewById(R.id.textView_top_right).performClick();
        // The viewer's top-right control deletes the photo shown and returns its index, [0].
        assertEquals(Collections.singletonList(0), shadowOf(viewer).getResultIntent().getIntegerArrayListExtra("deleteIndexs"));
        handBack(form, view, viewer);
        // Item 0 is no longer the taken photo once the form applies the deletion.
        assertTrue(!String.valueOf(grid.getAdapter().getItem(0)).startsWith("file:"));
    }

    /**
     * Linear search by area name; -1 when the name is absent or the adapter is not set yet.
     */
    private static int indexOf(ListView areas, String name) {
        for (int i = 0; areas.getAdapter() != null && i < areas.getAdapter().getCount(); i++) {
            if (name.equals(((AreaBean) areas.getAdapter().getItem(i)).getAreaName())) {
                return i;
            }
        }
        return -1;
    }
}
