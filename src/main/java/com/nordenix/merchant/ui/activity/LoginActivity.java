/*
 * Lets a user sign in with a phone number and password. onCreate binds the views and pre-fills the
 * phone field from the stored "account_phone" value. The login button runs the local checks in
 * getData, and only when they all pass does requestData send the credentials together with a
 * device id and a maker/model string. On success the password and user go to AccountManager, a
 * "set_jpush_alias" event carrying the user's phone is posted, MainActivity opens and this screen
 * finishes. On failure the server's message is shown in a dialog.
 */
package com.nordenix.merchant.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nordenix.common.commonutils.HawkUtil;
import com.nordenix.common.commonutils.ToastUitl;
import com.nordenix.merchant.R;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.EnableStateUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.UserBean;
import com.nordenix.ntk_c.utils.Installation;
import com.nordenix.ntk_c.utils.StrUtils;
import com.nordenix.ntk_c.widget.SnackBarUtil;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.mobile_phone)
    EditText mobilePhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Kept as fields so the login callback in requestData can reuse the password captured at click
     * time.
     */
    private String phoneNumber, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        EnableStateUtil.proxy(btnLogin, mobilePhone, etPassword);
        String account = (String) HawkUtil.get("account_phone");
        // A missing stored value gives an empty field instead of passing null to setText.
        mobilePhone.setText(account==null?"":account);
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        getData();
    }

    /**
     * The checks run in order: empty phone, phone format via StrUtils.isPhoneLegal, then empty
     * password. The first one that fails shows a snackbar, and no request is sent.
     */
    private void getData(){
        phoneNumber = mobilePhone.getText().toString();
        password = etPassword.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            SnackBarUtil.show(getString(R.string.mobile_number_hint), 4);
        }else if(!StrUtils.isPhoneLegal(phoneNumber)){
            SnackBarUtil.showErr(this, "请输入正确的手机号码!");
        } else if (TextUtils.isEmpty(password)) {
            SnackBarUtil.show(getString(R.string.input_password_hint), 4);
        } else {
            requestData();
        }
    }

    private void requestData(){
        // The device id and the "MANUFACTURER MODEL" string are sent with the credentials.
        String dev_id = Installation.id(MyApplication.getAppContext());
        String dev_info = Build.MANUFACTURER +" "+Build.MODEL;
        AccountUtil.login(phoneNumber, password, dev_id, dev_info, new SimpleSubscriber<UserBean>(mContext,true) {
            @Override
            protected void _onNext(UserBean userBean) {
                ToastUitl.showLong(getString(R.string.login_success));
                // Caches the password read in getData, not whatever the field holds now.
                AccountManager.getInst().cachePassword(password);
                AccountManager.getInst().login(userBean);

                // Posted after AccountManager.login so that getUserPhone returns the user who just
                // signed in.
                mRxManager.post("set_jpush_alias", AccountManager.getInst().getUserPhone());

                MainActivity.open(LoginActivity.this);
                // Finishing removes the login screen, so Back from MainActivity does not return
                // here.
                finish();
            }

            @Override
            protected void _onError(String message) {
                new MaterialDialog.Builder(LoginActivity.this).content(message).positiveText(R.string.confirm).show();
            }
        });
    }

}
