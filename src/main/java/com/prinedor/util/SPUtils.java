/*
 * Stores app settings as key/value pairs in one private SharedPreferences file named by SP_NAME,
 * reached through the application context from UIUtils. Plain string, boolean and integer
 * accessors read and write single keys under the constants declared here. Every write uses apply,
 * so later reads see the value at once while the disk write happens in the background. The phone
 * number has its own path: putPhone checks it with PhoneNumberCheck and encrypts it with
 * AESEncryptor, and getPhone decrypts and rechecks it.
 */
package com.prinedor.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

public class SPUtils {
    private static final String SP_NAME = "configuration";
    public static final String ISFIRST_OPEN = "first_open_date";
    public static final String ISFIRST_LOGIN = "first_login";
    public static final String CAN_UPDATE = "can_update";
    public static final String FIRST_SHOW = "first_show";
    public static final String UID = "uid";
    public static final String PHONE_NUM = "bca";
    public static final String PROVINCE = "pro";
    public static final String T_PROVINCE = "t_pro";
    public static final String TariffIndicator = "Indicator";
    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
    public static final String CRBT_STATE = "crbt_state";
    public static final String ONLY_USE_WIFI_NETWORK = "wifi_network";
    /** Address settings: the API's and the event log's base URLs (the code's own addresses when unset). */
    public static final String API_URL = "api_url";
    public static final String LOG_URL = "log_url";
    /**
     * Synchronized on the class together with getStringValue only; the other accessors take no
     * lock.
     */
    public static synchronized void putStringValue(String key, String value) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        LogUtil.e("SPUtils","putStringValue==key= value=" + value);
        editor.putString(key, value);

        editor.apply();
    }
    public static synchronized String getStringValue(String key) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing key reads as null, not as an empty string.
        String sValue  = sp.getString(key, null);
        LogUtil.e("SPUtils","getStringValue==key=" + key + " value=" + sValue);
        return sValue;
    }
    public static void putBooleanValue(String key, boolean value){
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBooleanValue(String key){
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing key reads as false.
        return sp.getBoolean(key, false);
    }
    public static void putIntegerValue(String key, int value) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    public static void removeValue(String key) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }
    public static int getIntegerValue(String key) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing key reads as -1, whereas getIntValue below reads with 1 as its default; pick
        // the method whose default fits the setting.
        return sp.getInt(key, -1);
    }
    public static int getIntValue(String key) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, 1);
    }

    /**
     * 保存手机号，key:bca，value:AES加密后的手机号码；加密失败时保存原值
     */
    public static void putPhone(String value){
        // Null or empty values skip the carrier check and are stored, which is how a number can be
        // blanked. A non-empty value that no carrier pattern accepts is dropped, and nothing is
        // written.
        if(!TextUtils.isEmpty(value)){
            if (!PhoneNumberCheck.getInstance().isValidPhone(value)){
                LogUtil.e("The phone is invalid! please check it!");
                return;
            }
        }
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        String key = PHONE_NUM;
        try {
            // If encryption throws, the value keeps its plain form and is stored unencrypted.
            value = AESEncryptor.encrypt(value);
            LogUtil.e("加密：key="+key);
            LogUtil.e("加密：value="+value);
        }catch (Exception e){
            e.printStackTrace();
        }
        editor.putString(key, value);
        editor.apply();

    }
    public static String getPhone(String defaultValues) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            String key = PHONE_NUM;
            LogUtil.e("解密：key="+key);
            String value = sp.getString(key, defaultValues);
            LogUtil.e("解密前：value="+value);
            // The default value also goes through decryption, so a default that is not in
            // encrypted form may fail here and fall through to the final return.
            String sValue = AESEncryptor.decrypt(value);
            LogUtil.e("解密后：value="+sValue);
            // A decrypted value that is not a recognised carrier number, including an empty one,
            // returns "" rather than the default.
            if (!PhoneNumberCheck.getInstance().isValidPhone(sValue)){
                LogUtil.e("The phone is invalid! please check it!");
                return "";
            }
            return sValue;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when reading or decrypting threw. It returns the raw stored string, which
        // may be plain text written when encryption failed, or else the default.
        return sp.getString(PHONE_NUM, defaultValues);
    }
    /**
     * Blanks the phone entry by writing an empty string under PHONE_NUM whatever the argument is,
     * and always returns false.
     */
    public static Boolean RemovePhone(String key) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        String value = "";
        editor.putString(PHONE_NUM, value);
        editor.apply();
        return false;
    }

    public static void copyToClipboard(Context context, String text){
        // Puts the text on the system clipboard as plain text with the label "text", replacing
        // whatever was there.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
    }
}
