package com.nordenix.merchant.ui.widgets.crop;

import android.app.Activity;
import android.net.Uri;

/**
 * 图片裁剪: 交给 android-crop 库 (com.soundcloud.android.crop) 的裁剪页面.
 * 结果回到 start 所传 Activity 的 onActivityResult: requestCode 6709, 出错时 resultCode 404,
 * 异常在 extra "error".
 */
public class Crop {

    private final com.soundcloud.android.crop.Crop mCrop;

    private Crop(Uri source, Uri destination) {
        mCrop = com.soundcloud.android.crop.Crop.of(source, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop asSquare() {
        mCrop.asSquare();
        return this;
    }

    /**
     * 裁剪库总是输出 JPEG, 即 asPng(false) 的结果; 参数不改变输出格式
     */
    public Crop asPng(boolean asPng) {
        return this;
    }

    public Crop withMaxSize(int width, int height) {
        mCrop.withMaxSize(width, height);
        return this;
    }

    public void start(Activity activity) {
        mCrop.start(activity);
    }
}
