/*
 * Holds mutable, process-wide switches and numbers as static fields that keep these defaults until
 * they are overwritten. The three methods only read them, and isShowGoogle is true exactly when
 * custom_flag equals 2.
 */
package com.bralazo.wk;

/**
 * Switches and values of the remote config; SplashActivity overwrites them from AdvertiseSupply.
 */
public class AppEnv {
    public static boolean isShowSplash = false;
    public static boolean isShowBanner = false;
    public static boolean isShowInsert = false;
    public static boolean isShowPlaque = false;
    public static int custom_flag = 0;
    public static int VIP_PRICE = 30;
    public static int MENU_BAN = 0;
    public static int MENU_BAN_LOW = 0;
    public static int REWARD = 3;
    public static boolean afterLogin = false;

    public static boolean isAfterLogin() {
        return afterLogin;
    }

    public static boolean isShowGoogle() {
        return custom_flag == 2;
    }

    public static boolean isShowPlaque() {
        return isShowPlaque;
    }
}
