/*
 * Integer codes that GameActivity matches against funcId and FucID values to choose the login,
 * logout, payment, ad, banner or loading-done handling.
 */
package com.evreren.game;

public final class FunctionId {
    public static final int LOGOUT = 2;
    public static final int PAY = 10;
    public static final int SHOW_AD = 1;
    public static final int SHOW_BANNER = 3;
    public static final int LOADING_OVER = 6; //unity loading结束
    public static final int LOGIN = 5;
}
