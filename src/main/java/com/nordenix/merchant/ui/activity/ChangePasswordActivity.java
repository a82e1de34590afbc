/*
 * Lets a signed-in user change the password. Three fields are checked locally in a fixed order,
 * and only then is the change sent through AccountUtil.changePassword. The order is: the old
 * password against the cached one, the two new entries against each other, then a minimum length
 * of 6. The screen closes after a successful call. Each field has a checkbox that switches it
 * between masked and plain text.
 */
package com.nordenix.merchant.ui.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordenix.merchant.R;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.ui.widgets.HeaderLayout;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.EnableStateUtil;
import com.nordenix.merchant.util.ui.ToastUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;

public class ChangePasswordActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.header)
    HeaderLayout header;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.cb_old_password)
    CheckBox cbOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.cb_new_password)
    CheckBox cbNewPassword;
    @BindView(R.id.et_new_password_again)
    EditText etNewPasswordAgain;
    @BindView(R.id.cb_new_password_again)
    CheckBox cbNewPasswordAgain;
    @BindView(R.id.button)
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        initView();
        listener();
    }

    private void listener() {
        cbOldPassword.setOnCheckedChangeListener(this);
        cbNewPassword.setOnCheckedChangeListener(this);
        cbNewPasswordAgain.setOnCheckedChangeListener(this);
    }

    private void initView() {
        header.title(getString(R.string.change_password))
                .autoCancel(this);

        EnableStateUtil.proxy(button, etOldPassword, etNewPassword, etNewPasswordAgain);
    }

    @OnClick(R.id.button)
    public void onViewClicked() {
        final String oldPassword = etOldPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        String newPasswordAgain = etNewPasswordAgain.getText().toString();

        // The old password is compared with the value cached by AccountManager rather than with
        // the server, and without trimming, so a trailing space counts as a mismatch.
        if (!oldPassword.equals(AccountManager.getInst().getCachePassword())) {
            ToastUtil.show(getString(R.string.old_password_is_wrong));
        } else if (!newPassword.equals(newPasswordAgain)) {
            ToastUtil.show(getString(R.string.password_is_different));
        } else if (newPassword.length() < 6 || newPasswordAgain.length() < 6) {
            ToastUtil.show(getString(R.string.password_is_short));
        } else {
            // The subscriber shows progress and overrides only _onNext. On success it toasts and
            // finishes, and nothing in this class closes the screen on an error.
            AccountUtil.changePassword(oldPassword, newPassword, new SimpleSubscriber(mContext, true) {

                @Override
                protected void _onNext(Object o) {
                    ToastUtil.show(getString(R.string.change_password_success));
                    finish();
                }
            });

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox is matched to its own field by view id; any other id is ignored.
        switch (buttonView.getId()) {
            case R.id.cb_old_password:
                setTextVisible(etOldPassword, isChecked, etOldPassword.getText().toString().trim());
                break;
            case R.id.cb_new_password:
                setTextVisible(etNewPassword, isChecked, etNewPassword.getText().toString().trim());
                break;
            case R.id.cb_new_password_again:
                setTextVisible(etNewPasswordAgain, isChecked, etNewPasswordAgain.getText().toString().trim());
                break;
        }
    }

    /**
     * A checked box shows plain text and an unchecked one masks it; focus then moves to that
     * field. The cursor index comes from the trimmed text, so for "abc  " it lands at 3, before
     * the trailing spaces.
     */
    private void setTextVisible(EditText et, boolean isChecked, String content) {
        if (isChecked) {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        et.requestFocus();
        et.setSelection(content.length());
    }
}
