// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a URL or file path into an ImageView with Glide. The int is placeholder and error image; the
 * shapes without it use the image given to init.
 */
public class GlideLoader {
    private static final GlideLoader INSTANCE = new GlideLoader();

    private int defaultRes;

    public static GlideLoader getInstance() {
        return INSTANCE;
    }

    public void init(int defaultRes) {
        this.defaultRes = defaultRes;
    }

    public void get(Context context, String path, ImageView view) {
        get(context, path, view, defaultRes, null);
    }

    public void get(Context context, String path, ImageView view, int placeholderRes) {
        get(context, path, view, placeholderRes, null);
    }

    public void get(Context context, String path, ImageView view, Transformation<Bitmap> transformation) {
        get(context, path, view, defaultRes, transformation);
    }

    public void get(String path, ImageView view, int placeholderRes, Transformation<Bitmap> transformation) {
        get(view.getContext(), path, view, placeholderRes, transformation);
    }

    public void get(Context context, String path, ImageView view, int placeholderRes,
                    Transformation<Bitmap> transformation) {
        RequestOptions options = new RequestOptions();
        if (placeholderRes != 0) {
            // Passed as a Drawable: Glide's own resource-id path needs appcompat-v7 classes.
            Drawable placeholder = ContextCompat.getDrawable(context, placeholderRes);
            options = options.placeholder(placeholder).error(placeholder);
        }
        if (transformation != null) {
            options = options.transform(transformation);
        }
        try {
            Glide.with(context).load(path).apply(options).into(view);
        } catch (IllegalArgumentException e) {
            // Glide refuses a destroyed activity; nothing is shown then.
            Log.w("GlideLoader", e.getMessage());
        }
    }
}
