/*
 * Shows the app's version name on an about screen and, when the update row is tapped, asks the
 * server for a newer version, showing an update dialog or a latest-version toast.
 */
package com.nordenix.merchant.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordenix.merchant.R;
import com.nordenix.merchant.jpush.UpdateDialog;
import com.nordenix.merchant.ui.widgets.HeaderLayout;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.ToastUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.AppVersionInfo;
import com.nordenix.ntk_c.utils.VersionUtil;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.header)
    HeaderLayout header;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Binding must follow setContentView so the @BindView fields find their views before
        // initView fills them.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        header.title(getString(R.string.about_ntk)).autoCancel(this);

        // The version name comes from the package manager for this app's own package; if the
        // lookup fails it is null and getString formats it as the text "null".
        tvVersion.setText(getString(R.string.version_number, getAppVersionName(getPackageName())));
    }

    @OnClick(R.id.ll_update)
    public void onViewClicked() {
        int versionCode = VersionUtil.getAppVersionCode(mContext);
        // Sends the installed version code; a non-null AppVersionInfo is treated as an available
        // update, a null one as already current.
        AccountUtil.CheckUpdateApp(versionCode, new SimpleSubscriber<AppVersionInfo>(mContext, false) {
            @Override
            protected void _onNext(AppVersionInfo appVersionInfo) {
                if (appVersionInfo != null) {
                    new UpdateDialog(AboutUsActivity.this.mContext, appVersionInfo).show();
                } else {
                    ToastUtil.show(AboutUsActivity.this.getString(R.string.latest_version));
                }
            }
        });
    }

    public String getAppVersionName(String packageName) {
        String versionName = null;
        try {
            // Flag 0 requests no extra package details; NameNotFoundException leaves versionName
            // null.
            PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
            if (pi != null) {
                versionName = pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
