package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity): CaptureFragment. The camera is a device:
 * its picture is the image file named by the system property "zxing.camera.image". The fragment
 * shows the layout given by CodeUtils.setFragmentArgs; each time it is resumed it reads that image,
 * decodes it with ZXing (com.google.zxing:core) and calls the AnalyzeCallback on the main thread:
 * success with the text, or failure when the image has no code or cannot be read.
 * Without the property the camera shows nothing and no callback comes.
 */
public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getArguments().getInt(CodeUtils.LAYOUT_ID), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 像相机的解码线程一样, 稍后在主线程回调
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String path = System.getProperty("zxing.camera.image");
                if (path != null && isResumed() && analyzeCallback != null) {
                    scan(path);
                }
            }
        });
    }

    private void scan(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Result result = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                result = new MultiFormatReader().decode(
                        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            } catch (NotFoundException e) {
                // 图片里没有可识别的码
            }
        }
        if (result == null) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(bitmap, result.getText());
        }
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }
}
