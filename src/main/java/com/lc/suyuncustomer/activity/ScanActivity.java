/*
 * Reads a QR code from a photo: a permission request runs at start, the buttons hand off to the
 * base picture activity's camera or album flow, and that flow calls resultPhotoPath with the image
 * file. decode() first reads only the image size, shrinks the image by a power of two, copies its
 * pixels and runs ZXing restricted to QR codes. It returns the text as the result or shows a toast
 * and stays open.
 */
package com.lc.suyuncustomer.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lc.suyuncustomer.R;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.util.UtilToast;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * QR code reader: the user takes a photo of the code or picks one from the album, and the decoded
 * text is returned with RESULT_OK in the "barCode" extra. Callers start it for result (111).
 */
public class ScanActivity extends AppV4PictureActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(isClick = true, value = R.id.tv_take_photo)
    private TextView tv_take_photo;
    @BoundView(isClick = true, value = R.id.tv_pick_photo)
    private TextView tv_pick_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        tv_title_name.setText("扫一扫");

        // Request code 100. The answer comes back through onRequestPermissionsResult, which
        // forwards it to PermissionGen.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding lets PermissionGen match the answer to the request made in onCreate.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.tv_take_photo:
                startCamera(null);
                break;
            case R.id.tv_pick_photo:
                startAlbum(null);
                break;
        }
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Folder for camera photos under the external storage root, which is why the storage
        // permissions are requested.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "suYunCustomer";
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String imgPath) {
        String text = decode(imgPath);
        if (text == null) {
            UtilToast.show("未识别到二维码");
        } else {
            // On success, the decoded text goes back to the caller and this screen closes; on
            // failure, the user can try another photo.
            setResult(RESULT_OK, new Intent().putExtra("barCode", text));
            finish();
        }
    }

    /**
     * Decodes the QR code in the image file, or returns null when there is none. The image is
     * read at most about 1200 px on its longer side.
     */
    public static String decode(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the width and height into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int sampleSize = 1;
        // Doubles the sample size until both sides fit. For example, 4000x3000 goes to 2 (2000 is
        // still too large) and then to 4 (1000x750). An unreadable file leaves the size at 1 and
        // ends at the null check below.
        while (options.outWidth / sampleSize > 1200 || options.outHeight / sampleSize > 1200) {
            sampleSize *= 2;
        }
        // Fresh options, so the real decode is not bounds-only and uses only the chosen sample
        // size.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, which RGBLuminanceSource turns into brightness values.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are already copied into the array, so the bitmap can be freed before the
        // slower decode runs.
        bitmap.recycle();

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time searching, which helps with photos taken at an angle.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        // Raw bytes in the code are read as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
