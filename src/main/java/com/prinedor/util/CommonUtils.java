/*
 * Static helpers that hash bytes to an MD5 hex string, build random uppercase alphanumeric
 * strings, and read this app's package name, version code and version name through the application
 * context from UIUtils. Both version lookups pass getAppPackageName, so they query the app's own
 * package.
 */
package com.prinedor.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * 公共工具类
 */

public class CommonUtils {

	/**
	 * 将字节数组转化成md5字符串
	 * @param bytes
	 * @return md5字符串
	 */
	public static String toMd5(byte[] bytes){
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
			algorithm.reset();
			algorithm.update(bytes);
			byte[] messageDigest = algorithm.digest();
			// With an empty separator the 16-byte digest becomes 32 lowercase hex characters.
			return toHexString(messageDigest,""); //$NON-NLS-1$
		} catch (final NoSuchAlgorithmException nsae) {
			// MD5 is a standard algorithm, so the checked exception is rethrown unchecked rather
			// than declared.
			throw new RuntimeException(nsae);
		}
	}

	/**
	 * 将字节转化为十六进制字符串
	 * @param bytes 需要转换的
	 * @param separator 每个字节后追加的分隔符
	 */
	public static String toHexString(byte[] bytes, String separator) {
		StringBuilder hexString = new StringBuilder();
		for (byte b : bytes) {
			String hex = Integer.toHexString(0xFF & b);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			// The separator follows every byte, the last one included: bytes {0x0A, 0xFF} with ":"
			// give "0a:ff:".
			hexString.append(hex).append(separator);
		}
		return hexString.toString();
	}

	/**
	 * 生成指定长度的大写字符和数字混合字符串
	 */
	public static final String randomString(int length) {
		// Zero or negative lengths give null, not an empty string.
		if (length < 1) {
			return null;
		}
		// Create a char buffer to put random letters and numbers in.
		Random randGen = new Random();
		char[] numbersAndLetters = ("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
		char[] randBuffer = new char[length];

		for (int i = 0; i < randBuffer.length; i++) {
			// Each position draws uniformly from the 36 digits and capital letters.
			randBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];
		}
		return new String(randBuffer);
	}

	/***
	 * 获取版本码
	 */
	public static  int getAppVersion() {
		try {
			PackageInfo packageInfo = UIUtils.getContext().getPackageManager().getPackageInfo(getAppPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A failed lookup falls back to version code 1; the name lookup below falls back to an
		// empty string.
		return 1;
	}
	/**
	 * 获取版本名
     */
	public static String getAppVersionName(){
		try {
			PackageInfo packageInfo = UIUtils.getContext().getPackageManager().getPackageInfo(getAppPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 获取应用包名
     */
	public static String getAppPackageName(){
		return UIUtils.getContext().getPackageName();
	}
}
