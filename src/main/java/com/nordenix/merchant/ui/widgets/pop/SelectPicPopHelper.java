/*
 * Lets the user pick an image from the gallery or take one with the camera, crops it, and hands
 * back a file ready for upload. showChooseAvatarDialog shows a bottom popup, and its click
 * listener starts the gallery or camera activity for a result. The host Activity must forward its
 * own onActivityResult here. That method sends the picked or captured image to the crop screen.
 * When the crop result comes back, it copies the cropped file into the cache uploads folder and
 * reports that file's URI to IPickPhotoListener. The camera output URI is kept in a static field
 * shared by all instances.
 */
package com.nordenix.merchant.ui.widgets.pop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.nordenix.merchant.R;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.ui.widgets.crop.Crop;
import com.nordenix.merchant.util.common.FileUtil;
import com.nordenix.merchant.util.ui.ToastUtil;
import com.nordenix.merchant.util.ui.UIutil;

import java.io.File;

import rx.functions.Action1;

/**
 * 从相册，或拍照获取图片的pop
 */
public class SelectPicPopHelper {
    /* 请求码*/
    private static final int CHOOSE_PICTURE = 0;
    /**
     * Request codes for the gallery and camera activities. They sit in the same switch as the crop
     * request code, so their values must differ from it.
     */
    private static final int TAKE_PICTURE = 1;
    private SelectPicPopupWindow mPopupSelectAvatar;
    private Activity mActivity;
    /**
     * File URI that the camera writes into. It is static so a later helper instance can still read
     * it. After a process restart it is null, and onActivityResult rebuilds it.
     */
    private static Uri tempUri;
    private IPickPhotoListener mListener;

    public SelectPicPopHelper(Activity activity, IPickPhotoListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * The popup is created on first use and reused afterwards. It is shown at the bottom centre of
     * the window that holds parentView.
     */
    public void showChooseAvatarDialog(View parentView) {
        if (mPopupSelectAvatar == null) {
            mPopupSelectAvatar = new SelectPicPopupWindow(mActivity, mOnMenuITemClickListener);
        }
        mPopupSelectAvatar.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Handles the two popup menu items. Clicks on any other view id do nothing.
     */
    private View.OnClickListener mOnMenuITemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_pick_photo:
                    // 激活系统图库，选择一张图片
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    mActivity.startActivityForResult(intent, CHOOSE_PICTURE);
                    break;

                case R.id.tv_take_photo:
                    // From Android M on, if the app may not write system settings, this opens that
                    // settings screen. The camera permission request below still runs at once and
                    // does not wait for the user to return.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        if (!Settings.System.canWrite(mActivity)) {
                            Intent iSet = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            iSet.setData(Uri.parse("package:" + mActivity.getPackageName()));
                            iSet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.startActivity(iSet);
                        }
                    }
                    // 判断存储卡是否可以用，可用进行存储
                        RxPermissions.getInstance(MyApplication.getAppContext())
                                .request(Manifest.permission.CAMERA)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        if (granted) {
                                            // If external storage is not mounted, nothing is
                                            // launched and no message is shown.
                                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                File path = Environment.getExternalStorageDirectory();
                                                if (!path.exists()) {
                                                    path.mkdirs();
                                                }
                                                // Uses the fixed name image.jpg in the storage root,
                                                // so the TAKE_PICTURE branch can find the file again
                                                // even without this field.
                                                tempUri = Uri.fromFile(new File(path, "image.jpg"));
                                                // 指定照片保存路径（SD卡），image.jpg为一个临时文件，每次拍照后这个图片都会被替换
                                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                                                mActivity.startActivityForResult(intentFromCapture, TAKE_PICTURE);
                                            }

                                        }else {
                                            // When the camera permission is denied, a dialog
                                            // explains the missing permission instead of opening
                                            // the camera.
                                            UIutil.showMissingPermissionDialog(mActivity);
                                        }

                                    }
                                });



                    break;



            }
        }
    };

    /**
     * 处理获取到的图片
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery, camera and crop results are handled only on RESULT_OK. Any other result
        // code is handled only when it is a crop error.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:
                    // The gallery returns a content URI. It is cropped to a square, non-PNG image
                    // no larger than 200×200, written to the shared crop temp file.
                    Uri uri = data.getData();
                    Crop.of(uri, Uri.fromFile(FileUtil.getImgCropTmpFile()))
                           .asSquare()
                           .asPng(false)
                           .withMaxSize(200,200)
                           .start(mActivity);
                    break;
                case TAKE_PICTURE:
                    // tempUri is null again when the process was restarted while the camera was in
                    // front; the capture file has a fixed name, so it is found again.
                    if (tempUri == null) {
                        tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
                    }
                    // The camera image is cropped with default options: no square constraint and
                    // no size limit, unlike the gallery path.
                    Crop.of(tempUri, Uri.fromFile(FileUtil.getImgCropTmpFile()))
                            .start(mActivity);
                    break;

                case com.soundcloud.android.crop.Crop.REQUEST_CROP: // 裁剪结果
                    // Reads the cropped temp file as bytes and writes them to cacheDir/uploads
                    // under a millisecond-stamp name. For example, stamp 1234 gives 1234.jpg, so
                    // successive crops do not overwrite each other.
                    String imgCropTmpPath = FileUtil.getImgCropTmpPath();
                    byte[] bytes = FileUtil.encodeImageToByte(imgCropTmpPath);
                    long stamp = System.currentTimeMillis();
                    String fileName = stamp + ".jpg";
                    String uploadPath = MyApplication.getAppContext().getCacheDir().getAbsolutePath() + "/uploads";
                    File uploadDirFile = new File(uploadPath);
                    if (!uploadDirFile.exists()) {
                        // Creates the uploads folder on first use, before byte2File writes into
                        // it.
                        uploadDirFile.mkdir();
                    }
                    FileUtil.byte2File(bytes, uploadPath, fileName);
                    // With no listener, the file is still written but nobody is told about it.
                    if (mListener != null) {
                        mListener.onPickResponse(Uri.fromFile(new File(uploadPath, fileName)));
                    }
                    break;
            }
        }else if (resultCode == com.soundcloud.android.crop.Crop.RESULT_ERROR && requestCode == com.soundcloud.android.crop.Crop.REQUEST_CROP){// 裁剪出错
            // On a crop error, only an error whose text mentions the GIF decoder failure gives an
            // "unsupported format" toast. Any other error is dropped silently.
            final Throwable error = (Throwable) data.getSerializableExtra("error");
            if (error!=null) {
                if (error.toString().contains("Image failed to decode using GIF decoder")) {
                    ToastUtil.show("不支持的文件格式");
                }
            }

        }
    }



    /**
     * Receives the file URI of the copied upload image after a successful crop.
     */
    public interface IPickPhotoListener {
        void onPickResponse(Uri uri);
    }
}
