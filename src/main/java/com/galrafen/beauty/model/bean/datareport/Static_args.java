/*
 * Device and app arguments sent with a report. Also builds the first-stage signing input from a
 * constant prefix, the app id, the device id and the report time.
 */
package com.galrafen.beauty.model.bean.datareport;

import android.os.Build;

import com.obdero.util.Util_device;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.util.Util_myApp;

public class Static_args {
    //需要赋值的参数
    public int app_id; //应用id
    public String device_id = "";
    public long report_time;

    //非必须赋值的参数
    public String token = "";
    public String manufacturer = "";
    public String device = "";
    public String os = "";
    public String os_version = "";
    public String app_version = "";
    public String nsp = "";
    public String net_mode = "";
    public int screen_width;
    public int screen_height;
    public String extend_str1 = "";
    public String extend_str2 = "";
    public String extend_str3 = "";

    /**
     * Fills the usual instance from Build fields, device helpers, MyApplication's static context
     * and screen size, and the stored token cookie. report_time and the extend strings are left at
     * 0 and empty, so commonEncryptStr appends 0 unless a caller sets report_time first.
     */
    public static Static_args getDefault() {
        Static_args baseData = new Static_args();
        baseData.app_id = 2;
        baseData.device_id = Util_device.getMacAddress(MyApplication.mInstance);
        baseData.manufacturer = android.os.Build.MANUFACTURER;
        baseData.device = android.os.Build.MODEL;
        baseData.os = "android";
        baseData.os_version = android.os.Build.VERSION.RELEASE;
        baseData.app_version = Util_myApp.getCommonVersionName(MyApplication.mInstance);
        baseData.nsp = Util_device.getNetworkOperatorName(MyApplication.mInstance);
        baseData.net_mode = Util_device.getNetTypeInChina(MyApplication.mInstance);
        baseData.screen_width = MyApplication.mScreenWidthPx;
        baseData.screen_height = MyApplication.mScreenHeightPx;
        baseData.token = Interactor_user_local.getTokenCookie();
        return baseData;
    }

    //第一次加密必要参数: 秘钥+APPid+设备Id+时间戳
    public StringBuilder commonEncryptStr() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("YOUR_SIGN_KEY")
                .append(app_id)
                .append(device_id)
                .append(report_time);
        return stringBuilder;
    }
}
