/*
 * Encrypts and decrypts text with AES in CBC mode with no cipher padding, passing the ciphertext
 * around as Base64 through Base64Util. Encryption pads the input with zero bytes up to a whole
 * block, and the string decrypt strips them again. Each call builds a fresh Cipher from the key
 * string and the fixed IV in cipher(), so calls share no cipher state.
 */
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
		// Converts with the platform default charset, which decrypt's new String also uses.
		return encrypt(key, cleartext.getBytes());
	}

	/**
	 * Encrypts bytes, zero-padded to the block size, to Base64 text.
	 */
	public static String encrypt(String key, byte[] dataBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = cipher(key, javax.crypto.Cipher.ENCRYPT_MODE);
		int blockSize = cipher.getBlockSize();
		
		int plaintextLength = dataBytes.length;
		// NoPadding rejects partial blocks, so the length is rounded up: with AES's 16-byte block,
		// 20 bytes become 20 + (16 - 4) = 32, while 32 stays 32.
		if (plaintextLength % blockSize != 0){
			plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
		}
		
		// New arrays are zero-filled, so the bytes past the copied data form the padding.
		byte[] plaintext = new byte[plaintextLength];
		System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length); 
		
		byte[] encrypted = cipher.doFinal(plaintext);
		return Base64Util.encode(encrypted);
	}
	
	public static String decrypt(String key, String encrypted)throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String originalString = new String(decryptToBytes(key, encrypted));
		// Removes every NUL character, not only trailing ones, so text that itself held NULs comes
		// back without them.
		return originalString.replaceAll("\0", "");
	}

	/**
	 * Decrypts Base64 text to the bytes, zero padding included.
	 */
	public static byte[] decryptToBytes(String key, String encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] encrypted1 = Base64Util.decodeToBytes(encrypted);
		return cipher(key, javax.crypto.Cipher.DECRYPT_MODE).doFinal(encrypted1);
	}

	private static Cipher cipher(String key, int mode) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		IvParameterSpec zeroIv = new IvParameterSpec("cdb01fba601d21fe".getBytes());
		// The key's default-charset bytes must be 16, 24 or 32 long for AES, or init throws
		// InvalidKeyException.
		SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
		Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(mode, secretKeySpec, zeroIv);
		return cipher;
	}
}
