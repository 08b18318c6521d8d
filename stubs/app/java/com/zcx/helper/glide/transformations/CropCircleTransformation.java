// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.glide.transformations;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Crops the loaded image to a circle (Glide's CircleCrop); the Context is not needed.
 */
public class CropCircleTransformation extends CircleCrop {

    public CropCircleTransformation(Context context) {
    }
}
