/*
 * Reads device and app identity values through a stored Context: line number, app version name,
 * telephony device ID, serial number, WiFi MAC, model, manufacturer and Android ID. getDeviceId
 * chains two of these lookups, trying the telephony ID first and falling back to the Android ID.
 */
package com.telneno.appbase.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class DeviceHelper {
    /**
     * getSerialNumber, getDeviceModel and getDeviceManufacturer don't use it; of the rest, only
     * getRealDeviceId checks it for null, so the others need it non-null.
     */
    private Context mContext;

    public DeviceHelper(Context context) {
        mContext = context;
    }

    public final String getPhoneNumber() {
        TelephonyManager tMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tMgr.getLine1Number();
    }

    public final String getAppVersionName() {
        // Stays empty when the package manager can't find this package, so callers get "" instead
        // of an exception.
        String versionName = "";
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Unique Device ID
     */
    public final String getRealDeviceId() {
        if (mContext == null) {
            return null;
        } else {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        }
    }

    public final String getDeviceId() {
        String deviceId = getRealDeviceId();
        // Null and empty are treated alike at both steps; when neither source gives a value, the
        // result is "", never null.
        if (deviceId == null || deviceId.equals("")) {
            deviceId = getAndroidID();
            if (deviceId == null || deviceId.equals("")) {
                deviceId = "";
            }
        }
        return deviceId;
    }

    /**
     * Get the Serial Code
     */
    public final String getSerialNumber() {
        String serialNumber = null;
        try {
            // Reads the "ro.serialno" system property by reflection through
            // SystemProperties.get(key, default) with a null default; any exception leaves the
            // result null.
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            serialNumber = (String) get.invoke(c, "ro.serialno", null);
        } catch (Exception ignored) {
        }
        return serialNumber;
    }

    /**
     * get the WIFI's MAC address
     */
    public final String getWifiAddress() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        return info.getMacAddress();

    }

    /**
     * Get the Device Model
     */
    public final String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Get the Manufacturer of the Phone
     */
    public final String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public final String getAndroidID() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
