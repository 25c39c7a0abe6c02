/*
 * Loads every image from the device media store, newest first, into a checkable grid and returns
 * the checked ones. photoList is the one shared state: the grid adapter renders it, taps flip each
 * item's selected flag in place, and the confirm button collects the flagged items. loadPhotos
 * runs before the adapter is attached, because the grid reads photoList directly and nothing
 * notifies it after loading. The selection cap comes from the launching intent.
 */
package com.solraren.saasyzjg.choosephotos.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机相册选图：列出媒体库中的图片，最多选 maxcount 张，确定后以 "fileNames"（ArrayList&lt;PhotoItem&gt;）
 * 和 "album"（PhotoAlbum）返回 RESULT_OK。返回键不设结果，调用方收到 RESULT_CANCELED。
 */
public class PhotoAlbumActivity extends BaseActivity {

    private GridView gridView;
    private AlbumAdapter adapter;
    private List<PhotoItem> photoList = new ArrayList<PhotoItem>();//相册中的所有图片
    private int maxcount;//最多可选张数

    @Override
    public void createViews(Bundle savedInstanceState) {
    }

    @Override
    public int setLayout() {
        return R.layout.photo_album_main;
    }

    @Override
    public void initializeBefore() {
    }

    @Override
    public void initializeAfter() {
        // A missing extra gives 30; a value of 0 or less blocks every selection, because the cap
        // check then rejects each unchecked tap.
        maxcount = getIntent().getIntExtra("maxcount", 30);
        loadPhotos();

        gridView = (GridView) findViewById(R.id.photo_album_grid);
        adapter = new AlbumAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoItem item = photoList.get(position);
                // Unchecking is always allowed; checking is refused once the count reaches the
                // cap, e.g. with maxcount 9 and 9 already checked, a tenth tap only shows the
                // toast. The count rescans the whole list on each tap.
                if (!item.isSelected() && getSelectedItems().size() >= maxcount) {
                    Toast.makeText(PhotoAlbumActivity.this, "最多只能选择" + maxcount + "张照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                item.setSelected(!item.isSelected());
                // Redraws the grid so the tapped cell's check box follows the item's new flag.
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.photo_album_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same items go out twice, as a Parcelable list under fileNames and inside a
                // Serializable PhotoAlbum under album, in grid order rather than the order they
                // were tapped.
                ArrayList<PhotoItem> selected = getSelectedItems();
                PhotoAlbum album = new PhotoAlbum();
                album.getPhotoList().addAll(selected);
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("fileNames", selected);
                intent.putExtra("album", album);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 从媒体库读取图片，最新的在前。
     */
    private void loadPhotos() {
        // Column 0 is the media id and column 1 the file path; the loop below reads them by these
        // positions.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC");
        // A null cursor leaves the list empty, and the grid then shows nothing.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                PhotoItem item = new PhotoItem();
                item.setImageId(cursor.getInt(0));
                item.setImagePath(cursor.getString(1));
                photoList.add(item);
            }
        } finally {
            // Closing in finally releases the cursor even if a read throws.
            cursor.close();
        }
    }

    private ArrayList<PhotoItem> getSelectedItems() {
        ArrayList<PhotoItem> selected = new ArrayList<PhotoItem>();
        for (PhotoItem item : photoList) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * Inner class so it reads the activity's photoList directly; besides the context it holds no
     * data of its own.
     */
    class AlbumAdapter extends BaseAdapter {
        private Context context;

        AlbumAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public Object getItem(int position) {
            return photoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the media id as the row id, so ids follow images rather than positions.
            return photoList.get(position).getImageId();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.photo_grid_check_item, parent, false);
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.photo_grid_image);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.photo_grid_check);
            PhotoItem item = photoList.get(position);
            Picasso.with(context).load(new File(item.getImagePath())).fit().centerCrop().into(imageView);
            // The check box is set on every bind, because a recycled view would otherwise keep the
            // previous item's check state.
            checkBox.setChecked(item.isSelected());
            return view;
        }
    }
}
