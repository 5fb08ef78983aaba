/*
 * Wraps xUtils image binding. The two sized loaders share bindSized, which converts dp to pixels
 * for the size and the corner radius and always center-crops. loadImage leaves sizing to the view
 * and uses one drawable as both the loading and the failure placeholder. Every bind uses the
 * memory cache.
 */
package com.selviro.heiniubus.uitl;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 用 xUtils 把网络图片加载到 ImageView；宽、高、圆角单位为 dp，ImageView 为 null 时不做任何事。
 */
public class ImageUitls {

    private ImageUitls() {
    }

    /** 按 w×h 裁剪并加圆角 radius。 */
    public static void getBitMBitmap(String url, ImageView imageView, float w, float h, float radius) {
        bindSized(url, imageView, w, h, radius, false);
    }

    /** 按 w×h 加载为圆形图片。 */
    public static void getCircleMBitmap(String url, ImageView imageView, float w, float h) {
        bindSized(url, imageView, w, h, 0, true);
    }

    /**
     * Passing circle true with radius 0 gives a circular image; circle false with a radius gives
     * rounded corners.
     */
    private static void bindSized(String url, ImageView imageView, float w, float h, float radius, boolean circle) {
        if (imageView == null) {
            return;
        }
        ImageOptions options = new ImageOptions.Builder()
                .setSize(dip2px(imageView, w), dip2px(imageView, h))
                .setRadius(dip2px(imageView, radius))
                .setCircular(circle)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .build();
        x.image().bind(imageView, url, options);
    }

    /** 加载失败（或 url 为空）时显示 failureResId；circle 为 true 时显示为圆形。 */
    public static void loadImage(String url, ImageView imageView, int failureResId, boolean circle) {
        if (imageView == null) {
            return;
        }
        ImageOptions options = new ImageOptions.Builder()
                .setCircular(circle)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(failureResId)
                .setFailureDrawableId(failureResId)
                .setUseMemCache(true)
                .build();
        x.image().bind(imageView, url, options);
    }

    private static int dip2px(ImageView view, float dp) {
        float density = view.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 1.5 is 15.5, truncated to 15;
        // at density 2.75, 27.5 plus 0.5 gives 28.
        return (int) (dp * density + 0.5f);
    }
}
