/*
 * Produces the two security values sent with each request: a base-36 millisecond timestamp, and
 * that timestamp AES-encrypted under a fixed key and rendered as lowercase hex. encrypt drives the
 * chain. It passes the UTF-8 bytes of the input and of the key to aesEncrypt, then passes the
 * ciphertext to toHex.
 */
package com.midalin.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	private static final String AES_CIPHER = "AES/ECB/PKCS5Padding";
	private static final String AES_TRANSFORM = "AES";
	private static final String LOGIN_SALT = "YOUR_AES_KEY_16B";

	/**
	 * The current epoch milliseconds in radix 36 with lowercase digits; for example, a value of
	 * 1295 would give "zz".
	 */
	public static String timestampToken() {
		return Long.toString(System.currentTimeMillis(), 36);
	}

	/**
	 * Returns the empty string if any step throws. The key's UTF-8 length must be an AES key size
	 * (16, 24 or 32 bytes), or cipher init fails and the result is "".
	 */
	public static String encrypt(String input) {

		String result = "";

		try {
			String timestamp = input;
			byte[] timestampBytes = timestamp.getBytes("UTF-8");

			byte[] keyBytes = LOGIN_SALT.getBytes("UTF-8");

			byte[] encryptedBytes = aesEncrypt(timestampBytes, keyBytes);

			String hex = toHex(encryptedBytes);

			result = hex;

		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Writes two lowercase hex digits per byte. Masking with 0xFF stops negative bytes from
	 * sign-extending, and single-digit values get a leading zero, so byte 0x0A gives "0a". A null
	 * or empty array returns null, not "".
	 */
	public static String toHex(byte[] data) {
		StringBuilder hexBuilder = new StringBuilder("");

		if (data == null || data.length <= 0) {
			return null;
		}

		for (int i = 0; i < data.length; i++) {
			int v = data[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				hexBuilder.append(0);
			}
			hexBuilder.append(hv);
		}
		return hexBuilder.toString();
	}

	/**
	 * PKCS5 padding always rounds up to the next 16-byte block, so a 9-byte input gives 16 bytes
	 * and a 16-byte input gives 32.
	 */
	public static byte[] aesEncrypt(byte[] content, byte[] password)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skey = null;
		skey = new SecretKeySpec(password, AES_TRANSFORM);
		Cipher cipher = null;
		// 实例化
		cipher = Cipher.getInstance(AES_CIPHER);
		// 使用密钥初始化，设置为加密模式
		cipher.init(Cipher.ENCRYPT_MODE, skey);
		// 执行操作
		return cipher.doFinal(content);

	}

}
