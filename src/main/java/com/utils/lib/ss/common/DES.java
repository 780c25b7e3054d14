package com.utils.lib.ss.common;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加解密（CBC，PKCS5 填充），密文以 Base64 文本表示。
 */
public class DES {

	/** 8 字节密钥，也作 CBC 的初始向量 */
	private static final byte[] KEY = "utils.ss".getBytes();

	/** 加密 UTF-8 文本，返回 Base64 密文 */
	public static String encryptDES(String plain) throws Exception {
		byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8"));
		return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
	}

	/** 解密 Base64 密文，返回 UTF-8 文本 */
	public static String decryptDES(String encrypted) throws Exception {
		byte[] in = android.util.Base64.decode(encrypted, android.util.Base64.DEFAULT);
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), "UTF-8");
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)),
				new IvParameterSpec(KEY));
		return cipher;
	}
}
