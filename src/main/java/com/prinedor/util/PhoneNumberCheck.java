/*
 * Classifies a mainland mobile number by carrier, matching it against three regular expressions,
 * one per carrier. Each expression is either set by the caller or falls back to a built-in
 * default. The patterns live in static fields, so a setter call changes the result for every
 * caller. getPhoneType recompiles all three patterns on each call and tests them in a fixed order.
 * isValidPhone, and SPUtils's phone storage, build on it to accept or reject numbers.
 */
package com.prinedor.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/** 自定义号码段匹配规则、提供类单例，判断手机号码类型 **/

public class PhoneNumberCheck {
    private static PhoneNumberCheck instance;
    //移动最新号段:
    private static final String mobDefaultPattern = "^((13[4-9])|147|(15[0|1|2|7|8|9])|178|(18[2|3|4|7|8]))\\d{8}$";
    /**
     * Override for the first pattern; a null value means the default is used, and the first getter
     * call copies the default in.
     */
    private static String mobPattern;

    //联通最新号段
    private static final String umDefaultPattern = "^((13[0-2])|145|(15[5|6])|176|(18[5|6]))\\d{8}$";
    private static String umPattern;

    //电信最新号段
    private static final String telDefaultPattern = "^(133|153|173|177|(18[0|1|9]))\\d{8}$";
    private static String telPattern;

    private PhoneNumberCheck() {
    }

    public static PhoneNumberCheck getInstance() {
        if (instance == null) {
            synchronized (PhoneNumberCheck.class) {
                if (instance == null) {
                    return new PhoneNumberCheck();
                }
            }
        }
        return instance;
    }

    public String getMobPattern() {
        // An empty string set through setMobPattern is treated like null and replaced by the
        // default, so a pattern cannot be cleared to match nothing.
        if (TextUtils.isEmpty(mobPattern)){
            mobPattern = mobDefaultPattern;
        }
        return mobPattern;
    }
    public void setMobPattern( String mobPattern) {
        PhoneNumberCheck.mobPattern = mobPattern;
    }
    public String getUmPattern() {
        if (TextUtils.isEmpty(umPattern)){
            umPattern = umDefaultPattern;
        }
        return umPattern;
    }
    public void setUmPattern( String umPattern) {
        PhoneNumberCheck.umPattern = umPattern;
    }
    public String getTelPattern() {
        if (TextUtils.isEmpty(telPattern)){
            telPattern = telDefaultPattern;
        }
        return telPattern;
    }
    public void setTelPattern( String telPattern) {
        PhoneNumberCheck.telPattern = telPattern;
    }

    /**
     * 判断电话类型：2移动，1联通，0电信，-1无法识别
     */
    public int getPhoneType(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return -1;
        }
        // Compiling on every call means a new setter value takes effect on the next check; an
        // invalid custom pattern throws PatternSyntaxException here.
        Pattern pattern_mob = Pattern.compile(getMobPattern());
        Pattern pattern_um = Pattern.compile(getUmPattern());
        Pattern pattern_tel = Pattern.compile(getTelPattern());

        int type = -1;
        // First match wins: the mobile pattern is tried before the other two, so a number accepted
        // by several patterns is reported as 2. With the defaults, "13412345678" matches the first
        // pattern (134 plus eight digits) and yields 2, while a twelve-digit or non-numeric string
        // matches none and stays -1.
        if (pattern_mob.matcher(phone).matches()) {
            type = 2;//移动手机
        }
        else if (pattern_um.matcher(phone).matches()) {
            type = 1;//联通手机
        }
        else if (pattern_tel.matcher(phone).matches()) {
            type = 0;//电信手机
        }
        return type;
    }

    /**
     * 判断号码是否属于三大运营商号段
     */
    public boolean isValidPhone(String phone) {
        int type = getPhoneType(phone);
        // Only 0, 1 and 2 count as valid; -1 covers null, empty and unmatched input.
        if (type == 0 || type == 1 || type == 2) {
            return true;
        }
        return false;
    }
}
