/*
 * Binds a list of bitmaps to grid cells, one bitmap per cell, and inflates a cell layout only when
 * the grid offers no recycled view. The adapter keeps the caller's list itself rather than a copy,
 * so the caller's changes show once the grid is told to refresh.
 */
package com.solraren.saasyzjg.choosephotos.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solraren.saasyzjg.R;

import java.util.List;

/**
 * 表单照片格子：显示已加水印的缩略图，最后一格是"新增"图片。
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<Bitmap> list;

    public ImageGridAdapter(Context context, List<Bitmap> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a missing view is inflated; a recycled cell keeps its layout and simply gets the
        // bitmap for its new position, so an old image never stays behind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.photo_grid_item, parent, false);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.photo_grid_image);
        imageView.setImageBitmap(list.get(position));
        return view;
    }
}
