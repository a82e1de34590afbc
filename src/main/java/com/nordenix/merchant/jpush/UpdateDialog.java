/*
 * Shows an app-update prompt built from an AppVersionInfo. On confirm, it downloads the package
 * and installs it only if the package name and signatures match the running app. The constructor
 * makes the dialog non-cancelable and wires the buttons, using view fields that initView binds
 * from getDefaultView. The update button checks connectivity, warns when not on Wi-Fi, and starts
 * prepareMakeDialogUpdate, which keeps a progress dialog open while DownloadUtil fetches
 * versionInfo.url. prepareUpdate is a notification-based download path that ends in the same
 * install check.
 */
package com.nordenix.merchant.jpush;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nordenix.common.commonutils.AppUtils;
import com.nordenix.common.commonutils.NetWorkUtils;
import com.nordenix.common.commonutils.ToastUitl;
import com.nordenix.common.commonutils.Utils;
import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.widgets.BaseDialog;
import com.nordenix.ntk_c.bean.AppVersionInfo;
import com.nordenix.ntk_c.utils.DownloadUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 版本更新 Dialog
 */
public class UpdateDialog extends BaseDialog {

    private Dialog mDialog;
    private final Activity mContext;
    private TextView mTvDes;
    private TextView mVersionName;
    private TextView mUpdate;
    private TextView mNext;
    /**
     * Supplies the version name, changelog text and download url, plus the force flag that hides
     * the skip row and is passed on to install.
     */
    private final AppVersionInfo versionInfo;

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    private View mLlNext;
    private static final int NO_3 = 1;
    private DialogListenerWrapper mOnCancelListener;
    private DialogListenerWrapper mGoToOrderListener;

    public UpdateDialog(Activity context, AppVersionInfo appVersionInfo) {
        super(context);
        this.versionInfo = appVersionInfo;
        this.mContext = context;
        // Back and outside touches cannot close the prompt; in this flow only the skip button,
        // hidden for forced updates, calls dismiss.
        getDialog().setCancelable(false);
        // Must run after the views are bound, because it dereferences mLlNext and the text views
        // directly.
        initData();
    }

    private void initData() {
        // Forced updates hide the skip row, which leaves update as the only choice.
        mLlNext.setVisibility(versionInfo.isForce() ? View.GONE : View.VISIBLE);
        mVersionName.setText(mContext.getString(R.string.version_name, versionInfo.version));
        mTvDes.setText(versionInfo.log_desc);
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkUtils.isNetConnected(mContext)) {
                    Utils.init(mContext);
                    // A mobile connection only shows a warning; the download still starts.
                    if (!NetWorkUtils.isWifiConnected(mContext)) {
                        ToastUitl.showShort("当前为非wifi状态,请注意流量使用情况");
                    }
                    prepareMakeDialogUpdate();
                } else {
                    ToastUitl.showShort("请连接网络...");
                }
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (versionInfo.isForce()) {

                }
                dismiss();
            }
        });
    }

    private void prepareMakeDialogUpdate() {
        // progress(false, 100, true) gives a determinate bar from 0 to 100 with its numbers shown,
        // fed by onDownloading.
        final MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .title("弄堂口商家更新")
                .content("弄堂口商家app更新中....")
                .progress(false, 100, true)
                .show();
        // Stays open for the whole download. On failure its text changes and it can be closed,
        // which leaves the update dialog to retry from.
        dialog.setCancelable(false);
        DownloadUtil.get().download(versionInfo.url, "download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // The result is moved to the main thread before the dialog is touched.
                Observable.just(file).
                        subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // The progress dialog is closed first; the file is then verified and
                        // handed to install.
                        dialog.dismiss();
                        installApk(file, mContext);
                    }
                });
            }

            @Override
            public void onDownloading(int progress, long currentLen, long totalLen) {
                // progress is passed on unchanged, so it must already be in 0..100 to match the
                // bar maximum set above.
                dialog.setProgress(progress);

            }

            @Override
            public void onDownloadFailed() {
                Observable.just("更新失败")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {

                        dialog.setContent("下载失败");
                        dialog.setCancelable(true);
                    }
                });

            }
        });
    }

    @Override
    protected View getDefaultView(Context context) {
        // Binds all five view fields that initData and the click handlers rely on.
        View view = View.inflate(context, R.layout.dialog_update, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTvDes = view.findViewById(R.id.tv_update_des);
        mVersionName = view.findViewById(R.id.versionName);
        mUpdate = view.findViewById(R.id.tv_update);
        mNext = view.findViewById(R.id.tv_next);
        mLlNext = view.findViewById(R.id.ll_next);
    }


    private void prepareUpdate() {
        // Notification id 0 is reused for the start, progress and install states, so each notify
        // updates the same entry.
        mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setContentTitle("弄堂口商家app更新")
                .setContentText("正在下载")
                .setSmallIcon(R.drawable.logo);
        mNotifyManager.notify(0, mBuilder.build());
        Toast.makeText(mContext, "开始下载", Toast.LENGTH_SHORT).show();
        DownloadUtil.get().download(versionInfo.url, "download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Observable.just(file).
                        subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        mBuilder.setContentTitle("开始安装");
                        mBuilder.setContentText("安装中...");
                        // A max of zero with indeterminate set to true switches the bar to a
                        // spinner during install.
                        mBuilder.setProgress(0, 0, true);
                        mNotifyManager.notify(0, mBuilder.build());
                        installApk(file, mContext);
                        mNotifyManager.cancel(0);
                    }
                });
            }

            @Override
            public void onDownloading(int progress, long currentLen, long totalLen) {
                // The max is 100, so a progress of 42 shows the bar 42% full.
                mBuilder.setProgress(100, progress, false);
                mNotifyManager.notify(0, mBuilder.build());
            }

            @Override
            public void onDownloadFailed() {
                Observable.just("更新失败")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                        mBuilder.setContentText("下载失败");
                        // Cancelling removes the download notification; the toast above is the
                        // visible failure signal.
                        mNotifyManager.cancel(0);
                    }
                });
            }
        });
        // The prompt closes as soon as the download is started; progress continues in the
        // notification.
        dismiss();
    }

    /**
     * 安装apk
     */
    private void installApk(File apk, Context context) {
        // An unreadable or mismatched package stops here with a toast, and install is never
        // attempted.
        if (!isSignedAsCurrentApp(apk, context)) {
            ToastUitl.showShort("更新失败");
            return;
        }
        AppUtils.isInstallApp(apk, context, versionInfo.isForce());
    }

    /**
     * 校验安装包的包名与签名和当前应用一致
     */
    private static boolean isSignedAsCurrentApp(File apk, Context context) {
        // A null file or a directory fails the check without asking PackageManager.
        if (apk == null || !apk.isFile()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Missing signatures on either side count as a mismatch, never as a match.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // A package with a different package name is rejected even if its signatures match.
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // The set comparison ignores order and duplicates: archive {A,B} matches installed
            // {B,A}, but {A} does not match {A,B}.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // Raised if the running package can't be looked up; this counts as a failed check.
            return false;
        }
    }
}
