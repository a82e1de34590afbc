/*
 * Keeps the logged-in merchant user in memory and mirrors it in HawkUtil storage, so getUser can
 * restore it once the in-memory copy is gone. login stores the user and phone, the getters all
 * read through getUser and return fixed fallbacks when nobody is logged in, and logout clears
 * memory, storage and the push alias.
 */
package com.nordenix.merchant.manager;

import android.text.TextUtils;

import com.nordenix.common.baserx.RxBus;
import com.nordenix.common.commonutils.HawkUtil;
import com.nordenix.ntk_c.bean.UserBean;

public class AccountManager {

    private static final String KEY_CURRENT_USER = "account_current_user";

    /**
     * Created on the first getInst call; the inner null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    private static AccountManager sInst;

    public static AccountManager getInst(){
        if (sInst == null){
  
            synchronized (AccountManager.class){
                if (sInst == null){
                    sInst = new AccountManager();
                }
            }
        }
        return  sInst;
    }

    private UserBean mUser;

    private AccountManager() {}
  
    public void login(UserBean user){
  
        mUser = user;
  
        // mUser is set first so getUserPhone reads the new user's mobile; the phone entry gets
        // 3*24*60*60 = 259200 and the user entry 7*24*60*60 = 604800 as the HawkUtil time
        // argument.
        HawkUtil.put("account_phone", getUserPhone(), 3 * 24 * 60 * 60);
        HawkUtil.put(KEY_CURRENT_USER, user, 7 * 24 * 60 * 60);
  
    }

    public void cachePassword(String password){
        HawkUtil.put("cache_password", password, 360 * 24 * 60 * 60);
    }

    public String getCachePassword(){
        String password = (String) HawkUtil.get("cache_password");
        // A missing cached password yields the string "0" rather than null.
        if (password == null){
            password = "0";
        }
        return password;
    }
  
    public boolean isLogin() {
        return getUser() != null;
    }
  
    public UserBean getUser() {
  
        // Storage is read only while memory is empty; if nothing is stored, mUser stays null and
        // isLogin returns false.
        if(mUser == null){
            mUser = (UserBean) HawkUtil.get(KEY_CURRENT_USER);
        }
        return mUser;
    }

    public void logout() {
        mUser = null;
        HawkUtil.delete("cache_password");
        HawkUtil.delete(KEY_CURRENT_USER);//退出
        RxBus.getInstance().post("set_jpush_alias", "");
    }

    public String getUserId() {
        UserBean user = getUser();
        return user != null ? user.getId() : "0";
    }

    public String getUserPhone() {
        UserBean user = getUser();
        return user != null ? user.getUserMobile() : "";
    }

    public String getTrue_name() {
        UserBean user = getUser();
        return user != null ? user.getTruename() : "演示店铺";
    }

    public String getStoreId() {
        UserBean user = getUser();
        return user != null ? user.getStoreId() : "0";
    }

    public String getSelfsend_expressid() {
        UserBean user = getUser();
        return user != null ? user.getSelfsend_expressid() : "0";
    }

    public String getUserMobile() {
        String UserMobile = getUserPhone();
        // Masks indices 3 to 6, e.g. "13812345678" becomes "138****5678" and "1234567" becomes
        // "123****"; values of six or fewer characters come back unmasked.
        if (!TextUtils.isEmpty(UserMobile) && UserMobile.length() > 6) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < UserMobile.length(); i++) {
                char c = UserMobile.charAt(i);
                if (i >= 3 && i <= 6) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
        return UserMobile;
    }
}
