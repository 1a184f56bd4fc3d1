/*
 * Encrypts and decrypts whole byte arrays with AES in ECB mode with PKCS5 padding. The given bytes
 * are used directly as the AES key, so they must be 16, 24 or 32 bytes long or init throws
 * InvalidKeyException.
 */
package com.midalin.tradev2.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	
	/**
	 * The output is the input rounded up to the next multiple of 16, with at least one padding
	 * byte, so 20 bytes give 32 and 16 bytes also give 32.
	 */
	public static byte[] encrypt(byte[] content, byte[] aesKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] result = cipher.doFinal(content);
		
		return result;
	}
	
	public static byte[] decrypt(byte[] content, byte[] aesKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] result = cipher.doFinal(content);
		
		return result;
	}

}
