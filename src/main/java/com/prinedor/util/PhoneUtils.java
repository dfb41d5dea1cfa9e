package com.prinedor.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class PhoneUtils {

    /**
     * The device's user code: made once from the device id (a random one where the device has
     * none) and kept in the preferences, so it stays the same across starts.
     */
    public static synchronized String generateUserCode() {
        String userCode = SPUtils.getStringValue(SPUtils.IMEI);
        if (TextUtils.isEmpty(userCode)) {
            userCode = Settings.Secure.getString(UIUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(userCode)) {
                userCode = UUID.randomUUID().toString().replace("-", "");
            }
            SPUtils.putStringValue(SPUtils.IMEI, userCode);
        }
        return userCode;
    }

    /**
     * The device's first IPv4 address that is not a loopback address, or "" when it has none.
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("getIPAddress: " + e);
        }
        return "";
    }
}
