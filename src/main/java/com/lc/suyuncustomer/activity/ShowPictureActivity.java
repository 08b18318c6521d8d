/*
 * Pages through image addresses taken from the "list" extra, loading each one with GlideLoader
 * into an ImageView that the pager adds and removes. The page-change listener and the start-up
 * code share showIndicator, so the "current/total" text matches the page in view. Every image and
 * the background share this screen's click handler.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer of the images in the "list" extra, opened at "position". An empty or missing
 * list shows an empty screen; a tap anywhere closes it.
 */
public class ShowPictureActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.rl_picture)
    private RelativeLayout rl_picture;
    @BoundView(R.id.vp_picture)
    private ViewPager vp_picture;
    @BoundView(R.id.tv_indicator)
    private TextView tv_indicator;

    /**
     * The extra is copied into this list, so a missing extra leaves it empty instead of null, and
     * the adapter counts zero pages.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);

        ArrayList<String> extra = getIntent().getStringArrayListExtra("list");
        if (extra != null) {
            list.addAll(extra);
        }
        int position = getIntent().getIntExtra("position", 0);

        vp_picture.setAdapter(new PicturePagerAdapter());
        vp_picture.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // Positions outside the list are ignored and the pager stays on the first image; for
        // example, position 5 with three images opens image 1.
        if (position > 0 && position < list.size()) {
            vp_picture.setCurrentItem(position);
        }
        // Sets the indicator for the page shown at start, whichever branch above ran.
        showIndicator(vp_picture.getCurrentItem());
    }

    private void showIndicator(int position) {
        // For the second of three images, this shows "2/3". With one image or none, the indicator
        // is hidden.
        if (list.size() > 1) {
            tv_indicator.setVisibility(View.VISIBLE);
            tv_indicator.setText((position + 1) + "/" + list.size());
        } else {
            tv_indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its own ImageView, returned from instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A tap on an image closes the viewer, just like a tap on the background.
            imageView.setOnClickListener(ShowPictureActivity.this);
            GlideLoader.getInstance().get(context, list.get(position), imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view the pager no longer keeps, so only the nearby pages stay in
            // the container.
            container.removeView((View) object);
        }
    }
}
