// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.entity;

/**
 * Crop request of AppV4PictureActivity.getCrop().
 */
public class AppCrop {
    private boolean crop;

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }
}
