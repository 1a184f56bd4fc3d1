/*
 * Fills a grid with square ImageViews, one per ImageItem; each loads its Img URL through Glide and
 * is cropped to fill. The adapter doubles as the grid's item click listener. A tap gathers the
 * URLs of every item in order and opens ViewPagerPhotoActivity at the tapped index.
 */
package com.evrovan.preciousmetal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.model.ImageItem;
import com.evrovan.preciousmetal.ui.service.ViewPagerPhotoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中的图片九宫格；点击一张图片查看大图
 */
public class ImageGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    private final List<ImageItem> items;

    public ImageGridAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The grid only hands back views this method made, so a reused view is always an ImageView
        // and the cast holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Width and height both come from grid_image_size, so each cell is a square of that
            // many pixels.
            int size = context.getResources().getDimensionPixelSize(R.dimen.grid_image_size);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(context).load(items.get(position).Img).placeholder(R.mipmap.default_normal_avatar).into(imageView);
        return imageView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For three images with the second one tapped, the list holds all three URLs and position
        // is 1, so the viewer receives the whole set.
        ArrayList<String> urls = new ArrayList<String>();
        for (ImageItem item : items) {
            urls.add(item.Img);
        }
        ViewPagerPhotoActivity.start(context, urls, position);
    }
}
