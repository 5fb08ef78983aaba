/*
 * Static helpers for rounding amounts and for avatar images. Callers first request permissions
 * with getCameraAndPhotoPermission, then launch the camera or the album, and can pass the returned
 * image on to cropImage. Every launch goes through start, so a missing handler app produces a
 * toast instead of a crash. Each result comes back to the activity's onActivityResult under the
 * request code that was passed in.
 */
package com.selviro.heiniubus.uitl;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 金额取整，以及头像用到的相机、相册和裁剪。
 */
public class AppUtils {

    private AppUtils() {
    }

    /** 四舍五入保留两位小数。 */
    public static double keepTwoDecimalPlaces(double value) {
        // Going through Double.toString rounds the decimal text rather than the binary value:
        // 2.675 gives 2.68, while new BigDecimal(2.675) would round to 2.67.
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 申请相机和读图片的权限（按系统版本选择）；结果由 PermissionGen 交给 activity 中
     * requestCode 对应的 @PermissionSuccess / @PermissionFail 方法。
     */
    public static void getCameraAndPhotoPermission(Activity activity, int requestCode) {
        String[] permissions;
        // On Android 13 and later, READ_MEDIA_IMAGES replaces the storage read permission; Android
        // 10 to 12 drop WRITE_EXTERNAL_STORAGE; older versions ask for all three permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        PermissionGen.with(activity).addRequestCode(requestCode).permissions(permissions).request();
    }

    /** 打开相机拍照，照片存到 path。 */
    public static void requestTakePhoto(Activity activity, int requestCode, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full-size photo to path instead of returning
        // only a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, requestCode);
    }

    /** 打开相册选一张图片。 */
    public static void selectImageFromAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The pick result's data is the content URI of the chosen image, which can be passed on to
        // cropImage.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(activity, intent, requestCode);
    }

    /** 按 width×height 裁剪 uri 指向的图片；returnData 为 true 时结果图片放在返回 Intent 的 "data" 中。 */
    public static void cropImage(Activity activity, Uri uri, int width, int height, int requestCode,
                                 boolean returnData) {
        start(activity, cropIntent(activity, uri, width, height, returnData), requestCode);
    }

    /** 同上，另把裁剪结果以 JPEG 写到 outPath。 */
    public static void cropImage(Activity activity, Uri uri, int width, int height, int requestCode,
                                 boolean returnData, String outPath) {
        Intent intent = cropIntent(activity, uri, width, height, returnData);
        // With a null outPath the crop gets no output file, so the image comes back only through
        // the returned data, and only if returnData was set.
        if (outPath != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        }
        start(activity, intent, requestCode);
    }

    private static Intent cropIntent(Activity activity, Uri uri, int width, int height, boolean returnData) {
        // On a device with no handler for this crop action, the call ends in the toast shown by
        // start.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Aspect and output both take width and height, so the crop box keeps their ratio and the
        // result is requested at width×height pixels; for example, 300 and 300 ask for a square
        // 300×300 image.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", returnData);
        return intent;
    }

    /**
     * ActivityNotFoundException is caught so that a device without a matching app shows a toast;
     * the caller then gets no result instead of a crash.
     */
    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            T.showShort(activity, "没有可用的应用");
        }
    }
}
