// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of guide pages inflated from layouts; the view with the id given to setOnEndListener (on any
 * page) ends the guide.
 */
public class Guide extends ViewPager {
    private final List<View> pages = new ArrayList<>();
    private int endViewId = View.NO_ID;
    private OnEndListener onEndListener;

    public Guide(Context context) {
        super(context);
    }

    public Guide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLayoutId(int... layoutIds) {
        for (int layoutId : layoutIds) {
            View page = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            if (page instanceof ViewGroup) {
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) page);
            }
            pages.add(page);
        }
        wireEnd();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnEndListener(int viewId, OnEndListener onEndListener) {
        this.endViewId = viewId;
        this.onEndListener = onEndListener;
        wireEnd();
    }

    private void wireEnd() {
        if (onEndListener == null) {
            return;
        }
        for (View page : pages) {
            View end = page.findViewById(endViewId);
            if (end != null) {
                end.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEndListener.onEnd();
                    }
                });
            }
        }
    }

    public interface OnEndListener {
        void onEnd();
    }
}
