/*
 * Classifies the current connection. Each public method gets the active network through
 * getActiveNetworkInfo and maps it either to a yes/no availability or to one of the NETWORK_*
 * codes. getNetworkState only forwards to getNetworkType, so both always return the same code.
 */
package com.prinedor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network type codes: -1 none, 0 wifi, 11 2G, 12 3G, 13 4G (other mobile networks count as 4G).
 */
public class NetWorkUtils {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_WIFI = 0;
    public static final int NETWORK_2G = 11;
    public static final int NETWORK_3G = 12;
    public static final int NETWORK_4G = 13;

    private static NetworkInfo getActiveNetworkInfo() {
        // UIUtils.getContext() must already be set here. A missing ConnectivityManager is treated
        // the same as having no network.
        ConnectivityManager manager = (ConnectivityManager) UIUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetWorkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        // A network that exists but is not connected also counts as NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Non-wifi connections are graded by their telephony subtype. For example, HSPAP gives
        // NETWORK_3G and LTE falls to the default NETWORK_4G, as does any subtype not listed,
        // including NETWORK_TYPE_UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            default:
                return NETWORK_4G;
        }
    }

    /**
     * The state sent to the server as nettype: the same code as getNetworkType.
     */
    public static int getNetworkState() {
        return getNetworkType();
    }
}
