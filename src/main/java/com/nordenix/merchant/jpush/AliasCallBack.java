/*
 * Receives JPush's result for setting the alias and tags and records the outcome in the
 * "set_alias_success" flag that MyApplication checks at startup.
 */
package com.nordenix.merchant.jpush;

import cn.jpush.android.api.TagAliasCallback;

import com.nordenix.common.baserx.RxBus;
import com.nordenix.common.commonutils.SPutil;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.util.common.LogUtil;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AliasCallBack implements TagAliasCallback {
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs;
        // Code 0 sets the flag, so later launches skip registration. Code 6002 leaves the flag
        // unchanged and retries after 60 seconds. Every other code clears the flag.
        switch (code) {
            case 0:
                logs = "Set tag and alias success & tag = " + alias;
                LogUtil.i(logs);
                SPutil.put("set_alias_success", true);
                break;
            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                LogUtil.i(logs);
                Observable.timer(60, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Posts on the event name MyApplication subscribes to, with the phone
                        // number read at retry time, so setAlias runs again.
                        RxBus.getInstance().post("set_jpush_alias", AccountManager.getInst().getUserPhone());
                    }
                });
                break;
            default:
                logs = "Failed with errorCode = " + code;
                SPutil.put("set_alias_success", false);
                LogUtil.i(logs);
        }
    }
}
