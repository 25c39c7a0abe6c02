/*
 * Turns each prefixed string into a Picasso request chosen by its prefix: a drawable resource id,
 * a local file, or a web address. Every load is fitted and centre-cropped into the cell's image
 * view, and recycled cells are reused rather than inflated again.
 */
package com.solraren.saasyzjg.choosephotos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solraren.saasyzjg.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

/**
 * 表单照片格子，每项是带前缀的字符串："file:本地路径"、"url:网址"（已签名，可能为空）或
 * "resource:图片资源ID"（示例图和"新增"格）。
 */
public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public PhotoGridAdapter(Context context, List<String> list) {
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.photo_grid_item, parent, false);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.photo_grid_image);
        String item = list.get(position);
        RequestCreator request;
        if (item.startsWith("resource:")) {
            // The text after the prefix must be a decimal resource id; any other text makes
            // Integer.parseInt throw.
            request = Picasso.with(context).load(Integer.parseInt(item.substring("resource:".length())));
        } else if (item.startsWith("file:")) {
            request = Picasso.with(context).load(new File(item.substring("file:".length())));
        } else {
            // Items with no known prefix are treated as addresses too, so a bare address and the
            // same address after "url:" load alike.
            String url = item.startsWith("url:") ? item.substring("url:".length()) : item;
            // 签名失败时网址为空，Picasso 不接受空串，按无图处理
            request = Picasso.with(context).load(url.length() > 0 ? url : null);
        }
        // fit() waits until the view has been measured, so the cell's size, not the source's,
        // decides the decoded size.
        request.fit().centerCrop().into(imageView);
        return view;
    }
}
