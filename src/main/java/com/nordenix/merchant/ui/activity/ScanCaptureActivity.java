/*
 * Hosts a ZXing CaptureFragment scanner and routes each decoded code according to the enter_way
 * extra given to open(). From the home screen, the code is Base64-decoded into a gift-certificate
 * number and a user id and checked with AccountUtil.getGiftCertificate. The server's state is then
 * shown in a dialog whose confirm button closes the screen. From the add-sales-product screen, a
 * non-empty code is posted on mRxManager under "product_barcode" and the screen closes. A failed
 * scan, or a gift code that can't be decoded or split, shows a toast and closes the screen; the
 * flashlight button toggles the torch through CodeUtils and mirrors it in isOpen.
 */
package com.nordenix.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.nordenix.merchant.R;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.ntk_c.api.SimpleResponse;
import com.nordenix.ntk_c.api.SimpleSubscriber;

public class ScanCaptureActivity extends BaseActivity {
    private CaptureFragment captureFragment;
    @BindView(R.id.iv_flashlight)
    ImageView ivFlashlight;
    /**
     * Mirrors the torch state and starts false, so the first flashlight tap turns the torch on.
     */
    public boolean isOpen = false;
    /**
     * Held so the anonymous callback below can build its Toast with this activity.
     */
    private Context context;
    /**
     * Read once in onCreate and 0 when the extra is missing, which matches neither constant below,
     * so a successful scan then does nothing.
     */
    private int enterWay;
    /**
     * Distinct route codes for open(); the scan callback compares enterWay against these two
     * values to pick what happens with the result.
     */
    public static int fromAddSalesProduct = 0X20;
    public static int fromHomeFragment = 0X21;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_capture);
        ButterKnife.bind(this);
        enterWay = getIntent().getIntExtra("enter_way", 0);
        context = this;
        //初始化Zxing 的二维码的
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);

        //设置返回
        captureFragment.setAnalyzeCallback(analyzeCallback);

        // replace() swaps out whatever sits in fl_my_container, so a re-created activity still
        // ends up with a single scanner fragment there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

    }

    /**
     * Callers should pass fromHomeFragment or fromAddSalesProduct; any other value makes
     * successful scans do nothing.
     */
    public static void open(Context activity, int enterWay) {
        Intent intent = new Intent(activity, ScanCaptureActivity.class);
        intent.putExtra("enter_way", enterWay);
        activity.startActivity(intent);
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // The home route hands even an empty result to onConfirm, which ignores it and leaves
            // the scanner open.
            if (enterWay == fromHomeFragment) {
                onConfirm(result);
            } else if (enterWay == fromAddSalesProduct) {
                // An empty result is dropped and the scanner stays on screen. finish() only
                // schedules the close, so the post that follows still runs and listeners on
                // "product_barcode" receive the code.
                if (!TextUtils.isEmpty(result)) {
                    finish();
                    mRxManager.post("product_barcode", result);
                }
            }
        }

        @Override
        public void onAnalyzeFailed() {
            // Also called by onConfirm when a gift code can't be decoded or split, giving the same
            // toast-and-close path.
            Toast.makeText(context, "扫码失败,请重试", Toast.LENGTH_LONG).show();
            //解析二维码失败
            finish();
        }
    };


    /**
     * Gift-certificate check. It expects expressNo to be Base64 of "present_no@userid", and any
     * text after a second '@' is dropped. An empty code does nothing; any other code counts as a
     * failed scan.
     */
    private void onConfirm(final String expressNo) {

        if (!TextUtils.isEmpty(expressNo)) {

            final String present_no;
            final String userid;
            try {
                // Base64.decode throws IllegalArgumentException on malformed input, caught below;
                // the bytes become a String in the platform default charset.
                String decoded = new String(Base64.decode(expressNo.getBytes(), Base64.DEFAULT));
                // Example: decoded "A12@7" gives present_no "A12" and userid "7". "A12@" splits to
                // a single element, because split drops trailing empty strings, so index 1 throws
                // and the scan is treated as failed.
                present_no = decoded.split("@")[0];
                userid = decoded.split("@")[1];
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                analyzeCallback.onAnalyzeFailed();
                return;
            }
            // A user id of "0" is treated as logged out: the login screen opens on top, no request
            // is sent, and the scanner stays underneath.
            if (AccountManager.getInst().getUserId().equals("0")) {
                startActivity(new Intent(ScanCaptureActivity.this, LoginActivity.class));
            } else {
                // The certificate number and user id come from the scanned code, and the store id
                // comes from the current account.
                AccountUtil.getGiftCertificate(present_no, AccountManager.getInst().getStoreId(), userid, new SimpleSubscriber() {
                    @Override
                    protected void _onNext(Object o) {

                    }

                    @Override
                    public void onNext(SimpleResponse simpleRespose) {
                        super.onNext(simpleRespose);
                        MaterialDialog.Builder dialog = new MaterialDialog.Builder(ScanCaptureActivity.this);
                        // state arrives as a string and is parsed to an int. Codes -7 through -1
                        // each show their own message string and 1 shows success; any other value
                        // shows no dialog and the scanner screen stays open.
                        switch (Integer.parseInt(simpleRespose.state)) {
                            case -1:
                                // Each dialog ignores back and outside touches, so its confirm
                                // button, which finishes the activity, is the only way out.
                                dialog.content(getString(R.string.message1)).positiveText(R.string.confirm).canceledOnTouchOutside(false).cancelable(false).onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        finish();
                                    }
                                }).show();
                                break;
                            case -2:
                                dialog.content(getString(R.string.message2)).positiveText(R.string.confirm).canceledOnTouchOutside(false).cancelable(false).onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        finish();
                                    }
                                }).show();
                                break;
                            case -3:
                                dialog.content(getString(R.string.message3)).positiveText(R.string.confirm).canceledOnTouchOutside(false).cancelable(false).onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        finish();
                                    }
                                }).show();
                                break;
                            case -4:
                                dialog.content(getString(R.string.message4)).positiveText(R.string.confirm).canceledOnTouchOutside(false).cancelable(false).onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        finish();
                                    }
                                }).show();
                                break;
                            case -5:
                                dialog.content(getString(R.string.message5)).positiveText(R.string.confirm).canceledOnTouchOutside(false).cancelable(false).onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        finish();
                                    }
                                }).show();
                                break;
                            case -6:
                                dialog.content(getString(R.string.message6)).positiveText(R.string.confirm).canceledOnTouchOutside(false).cancelable(false).onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        finish();
                                    }
                                }).show();
                                break;
                            case -7:
                                dialog.content(getString(R.string.message7)).positiveText(R.string.confirm).canceledOnTouchOutside(false).cancelable(false).onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        finish();
                                    }
                                }).show();
                                break;
                            case 1:
                                dialog.content("礼品券验证成功").positiveText(R.string.confirm).canceledOnTouchOutside(false)
                                        .cancelable(false).onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        finish();
                                    }
                                }).show();
                                break;
                        }
                    }
                });
            }
        }
    }

    @OnClick({R.id.back, R.id.iv_flashlight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.iv_flashlight:
                // The torch is toggled from isOpen, not from the camera's state, so isOpen and the
                // icon's selected state must change together with every CodeUtils call.
                if (!isOpen) {
                    CodeUtils.isLightEnable(true);
                    isOpen = true;
                    ivFlashlight.setSelected(true);
                } else {
                    CodeUtils.isLightEnable(false);
                    isOpen = false;
                    ivFlashlight.setSelected(false);
                }
                break;
        }
    }
}
