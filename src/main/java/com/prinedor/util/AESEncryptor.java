/*
 * Encrypts and decrypts bytes with the platform AES cipher and converts between bytes and hex
 * text. The string methods chain these steps with the class key: encrypt turns plaintext bytes
 * into ciphertext and then into uppercase hex, and decrypt parses the hex back to bytes before
 * deciphering.
 */
package com.prinedor.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密
 */
public class AESEncryptor {
	private static final String AES = "AES";
	private static final String CRYPT_KEY = "YOUR_AES_KEY_16B";
 
	/**
	 * 
	 * @param src 明文（字节）
	 * @param key	密钥
	 * @return	密文（字节）
	 * @throws Exception
	 */
	public static byte[] encrypt(byte[] src, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(AES);
		// The key string's bytes become the raw AES key, so their count must be a length AES
		// accepts (16, 24 or 32), or init throws.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), AES));
		return cipher.doFinal(src);
	}
 
	/**
	 * 
	 * @param src	密文（字节）
	 * @param key	密钥
	 * @return	明文（字节）
	 * @throws Exception
	 */
	public static byte[] decrypt(byte[] src, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(AES);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), AES));
		return cipher.doFinal(src);
	}
	
	/**
	 * 字节数组转成16进制字符串
	 */
	public static String byte2hex(byte[] b) { // 一个字节的数，
		// 转成16进制字符串
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// 整数转成十六进制表示
			stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		return hs.toUpperCase(); // 转成大写
	}
	
	/**
	 * 16进制字符串（字节）转成字节数组
	 */
	public static byte[] hex2byte(byte[] b) {
		// Each byte takes exactly two hex characters, so an odd length cannot be split into pairs.
		if ((b.length % 2) != 0)
			throw new IllegalArgumentException("长度不是偶数");
		byte[] b2 = new byte[b.length / 2];
		for (int n = 0; n < b.length; n += 2) {
			String item = new String(b, n, 2);
			// 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个进制字节
			b2[n / 2] = (byte) Integer.parseInt(item, 16);
		}
		return b2;
	}

	/**
	 * 解密
	 */
	public final static String decrypt(String input) {
		try {
			byte[] result = decrypt(hex2byte(input.getBytes()), CRYPT_KEY);
			return new String(result);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 加密
	 */
	public final static String encrypt(String input) {
		try {
			byte[] result = encrypt(input.getBytes(), CRYPT_KEY);
			return byte2hex(result);
		} catch (Exception e) {
			return null;
		}
	}
}
