/*
 * Drives the collection form's photo flow from the grid tile through the album screen and back. It
 * seeds three gallery images, opens the form as the collector, ticks two images in the album and
 * hands the album's result to the form. It then checks the order in which those images land in the
 * form's photo grid.
 */
package com.solraren.saasyzjg.choosephotos.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.view.activity.CollPigActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The collection form's 从相册选择: two photos picked in the album come back into the form's photo grid. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {

    @After
    public void closeScreens() {
        // Destroys the album, the form and the main screen so that no screen stays registered on
        // the event bus for the next test.
        AppTestSupport.closeAll();
    }

    @Test
    public void twoPickedPhotosReachTheFormsGrid() throws Exception {
        // The images go into the media store before any screen opens, so the album finds all three
        // when it loads.
        String first = AppTestSupport.galleryImage("pig1.jpg");
        AppTestSupport.galleryImage("pig2.jpg");
        String third = AppTestSupport.galleryImage("pig3.jpg");

        AppTestSupport.backend();
        CollPigActivity form = AppTestSupport.openCollectForm();
        AppTestSupport.locate(form, form.mLocationClient, 39.5, 118.68, "河北省唐山市滦南县倴城镇", "倴城镇政府");
        // Waits until the form has handled the simulated fix and holds an address before the photo
        // flow starts.
        AppTestSupport.waitFor("a location fix", () -> !form.address.isEmpty());
        GridView formGrid = (GridView) form.findViewById(R.id.allPic);
        // Position 4 is the tile whose tap shows the popup holding btn_pick_photo.
        formGrid.performItemClick(formGrid.getAdapter().getView(4, null, formGrid), 4, 4);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PhotoAlbumActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The form has to start the album under request code 3021 for this check to pass.
        assertEquals(3021, pick.requestCode);

        // The album lists the newest image first; the user ticks the first and the last and confirms.
        PhotoAlbumActivity album = AppTestSupport.open(PhotoAlbumActivity.class, pick.intent);
        GridView albumGrid = (GridView) album.findViewById(R.id.photo_album_grid);
        assertEquals(3, albumGrid.getCount());
        // Newest first, position 0 is pig3 and position 2 is pig1, which is why third and first
        // are expected below.
        for (int position : new int[] {0, 2}) {
            albumGrid.performItemClick(albumGrid.getAdapter().getView(position, null, albumGrid), position,
                    albumGrid.getAdapter().getItemId(position));
        }
        album.findViewById(R.id.photo_album_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());

        // Hands the album's result to the form, as the system would when the album finishes.
        shadowOf(form).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // Each pick arrives as a file: Uri string, in the order the images were ticked.
        assertEquals(Arrays.asList("file:" + third, "file:" + first),
                Arrays.asList(formGrid.getAdapter().getItem(0), formGrid.getAdapter().getItem(1)));
        assertEquals(5, formGrid.getCount());
    }
}
