/*
 * Login result and logout notifications, and a successful login delivers the User.
 */
package com.brireren.sdk.callback;

import com.brireren.sdk.bean.User;

public interface UserCallBack {

    public void onLoginSuccess(User user);

    public void onLoginFailed(String erroInfo);

    public void onLogout();

}
