/*
 * Shows the account's mobile number and routes taps to password change, about-us, the phone dialer
 * or logout. Logout clears nothing here: it only returns RESULT_LOGOUT to the starting screen and
 * closes this one.
 */
package com.nordenix.merchant.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordenix.merchant.R;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.ui.widgets.HeaderLayout;

public class SettingsActivity extends BaseActivity {
    /**
     * Request and result codes shared with the caller; RESULT_LOGOUT is the only result this
     * screen ever sets.
     */
    public static final int REQUEST_SETTINGS = 0x100;
    public static final int RESULT_LOGOUT = 0x101;
    @BindView(R.id.header)
    HeaderLayout header;
    @BindView(R.id.tv_account_id)
    TextView tvAccountId;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.rl_customer_telephone)
    RelativeLayout rlCustomerTelephone;
    @BindView(R.id.tv_log_out)
    TextView tvLogOut;
    @BindView(R.id.rl_change_password)
    RelativeLayout rlChangePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        header.title(getString(R.string.setting)).autoCancel(this);
        // Despite the view's name, it shows the user's mobile number from AccountManager.
        tvAccountId.setText(AccountManager.getInst().getUserMobile());
    }

    @OnClick({R.id.about_us, R.id.rl_customer_telephone, R.id.tv_log_out, R.id.rl_change_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_change_password: //修改密码
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.rl_customer_telephone:
                // ACTION_DIAL only opens the dialer with the number filled in, and no call is
                // placed. The number is the trimmed text of tvPhoneNumber, which this class never
                // sets itself.
                Intent callIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tvPhoneNumber.getText().toString()
                        .trim()));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
                break;
            case R.id.about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.tv_log_out:
                // setResult comes before finish so the caller receives RESULT_LOGOUT when this
                // screen closes.
                setResult(RESULT_LOGOUT);
                finish();
                break;
        }
    }
}
