package com.fenvolin.youshop.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
	public static String encrypt(String key, String cleartext)throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		IvParameterSpec zeroIv = new IvParameterSpec("cdb01fba601d21fe".getBytes());
		SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
		Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
		
		
		cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, secretKeySpec, zeroIv);
		int blockSize = cipher.getBlockSize();
		
		byte[] dataBytes = cleartext.getBytes();
		int plaintextLength = dataBytes.length;
		if (plaintextLength % blockSize != 0){
			plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
		}
		
		byte[] plaintext = new byte[plaintextLength];
		System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length); 
		
		byte[] encrypted = cipher.doFinal(plaintext);
		return Base64Util.encode(encrypted);
	}
	
	public static String decrypt(String key, String encrypted)throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] encrypted1 = Base64Util.decodeToBytes(encrypted);
		
		IvParameterSpec zeroIv = new IvParameterSpec("cdb01fba601d21fe".getBytes());
		SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
		Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(javax.crypto.Cipher.DECRYPT_MODE, secretKeySpec, zeroIv);
		byte[] original = cipher.doFinal(encrypted1);
		
		String originalString = new String(original);
		return originalString.replaceAll("\0", "");
	}
}
