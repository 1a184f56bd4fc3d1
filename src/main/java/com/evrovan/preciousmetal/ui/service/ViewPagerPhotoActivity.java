/*
 * Shows a full-screen pager over a list of image URLs that start puts into the intent. onCreate
 * reads the URL list and installs PhotoPagerAdapter. It then jumps to the requested position and
 * writes a one-based "current/total" indicator. The activity is handed to PhotoPageChangeListener.
 * Each page loads its image with Glide into a PhotoImageTarget that also holds the page's
 * ProgressBar.
 */
package com.evrovan.preciousmetal.ui.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：左右滑动查看一组图片，顶部显示"当前/总数"
 */
public class ViewPagerPhotoActivity extends BaseActivity {
    TextView pageIndicator;
    List<String> photoUrls;

    public static void start(Context context, ArrayList<String> photoUrls, int position) {
        Intent intent = new Intent(context, ViewPagerPhotoActivity.class);
        intent.putStringArrayListExtra("photoUrls", photoUrls);
        intent.putExtra("position", position);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_pager);
        photoUrls = getIntent().getStringArrayListExtra("photoUrls");
        pageIndicator = (TextView) findViewById(R.id.tv_photo_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.photo_pager);
        pager.setAdapter(new PhotoPagerAdapter());
        pager.addOnPageChangeListener(new PhotoPageChangeListener(this));
        // Falls back to the first page when no position extra was given.
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // The indicator is one-based. Position 2 of 5 photos shows "3/5".
        pageIndicator.setText((position + 1) + "/" + photoUrls.size());
    }

    @Override
    public String getPageName() {
        return ViewPagerPhotoActivity.class.getSimpleName();
    }

    class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key object and the view are the
            // same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(context).inflate(R.layout.photo_pager_item, container, false);
            ImageView image = (ImageView) page.findViewById(R.id.iv_photo);
            ProgressBar progressBar = (ProgressBar) page.findViewById(R.id.pb_photo);
            Glide.with(context).load(photoUrls.get(position)).into(new PhotoImageTarget(this, image, progressBar));
            // The page is added to the container and returned as its own key. destroyItem removes
            // that same view later.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
