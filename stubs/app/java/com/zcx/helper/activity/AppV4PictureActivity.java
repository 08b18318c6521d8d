// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.zcx.helper.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One picture from the camera or the gallery, optionally cropped, handed to resultPhotoPath as a file
 * under getCameraAbsolutePath(). The camera and the crop write into MediaStore entries (no
 * FileProvider); they are copied to the file and deleted. Permissions are requested by the app.
 */
public abstract class AppV4PictureActivity extends AppV4Activity {
    private static final int REQUEST_CAMERA = 0x5A01;
    private static final int REQUEST_ALBUM = 0x5A02;
    private static final int REQUEST_CROP = 0x5A03;

    private ImageView target;
    private Uri cameraUri;
    private Uri cropUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("zcx.cameraUri");
            cropUri = savedInstanceState.getParcelable("zcx.cropUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("zcx.cameraUri", cameraUri);
        outState.putParcelable("zcx.cropUri", cropUri);
    }

    protected void startCamera(ImageView target) {
        this.target = target;
        cameraUri = newImageUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        start(intent, REQUEST_CAMERA);
    }

    protected void startAlbum(ImageView target) {
        this.target = target;
        start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
    }

    /** No crop unless a subclass asks for one. */
    protected AppCrop getCrop() {
        return null;
    }

    protected abstract String getCameraAbsolutePath();

    protected abstract void resultPhotoPath(ImageView target, String path);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode != RESULT_OK) {
            deleteTemporary();
            return;
        }
        Uri source = requestCode == REQUEST_CAMERA ? cameraUri
                : requestCode == REQUEST_CROP ? cropUri : (data == null ? null : data.getData());
        Bitmap thumbnail = requestCode == REQUEST_CAMERA && cameraUri == null && data != null
                && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        AppCrop crop = getCrop();
        if (requestCode != REQUEST_CROP && source != null && crop != null && crop.isCrop() && startCrop(source)) {
            return;
        }
        String path = source != null ? copy(source, null) : thumbnail != null ? copy(null, thumbnail) : null;
        deleteTemporary();
        if (path != null) {
            resultPhotoPath(target, path);
        }
    }

    private boolean startCrop(Uri source) {
        cropUri = newImageUri();
        if (cropUri == null) {
            return false;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.setClipData(ClipData.newRawUri(null, cropUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) == null) {
            getContentResolver().delete(cropUri, null, null);
            cropUri = null;
            return false;
        }
        start(intent, REQUEST_CROP);
        return true;
    }

    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w("AppV4PictureActivity", "no activity for " + intent.getAction());
            deleteTemporary();
        }
    }

    private Uri newImageUri() {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes the picture at source (or bitmap) to a new file and returns its absolute path. */
    private String copy(Uri source, Bitmap bitmap) {
        File dir = new File(getCameraAbsolutePath());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = getContentResolver().openInputStream(source)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.w("AppV4PictureActivity", "cannot copy picture", e);
            file.delete();
            return null;
        }
    }

    private void deleteTemporary() {
        for (Uri uri : new Uri[]{cameraUri, cropUri}) {
            if (uri != null) {
                try {
                    getContentResolver().delete(uri, null, null);
                } catch (Exception ignored) {
                }
            }
        }
        cameraUri = null;
        cropUri = null;
    }
}
