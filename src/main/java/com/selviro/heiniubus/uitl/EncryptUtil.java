/*
 * Computes MD5 hex digests of text. A missing MD5 provider is rethrown unchecked, since every Java
 * platform must supply MD5.
 */
package com.selviro.heiniubus.uitl;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具。
 */
public class EncryptUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private EncryptUtil() {
    }

    /** UTF-8 字节的 MD5，32 位小写十六进制；null 按空串处理。 */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The high nibble goes first and is masked after the shift so negative bytes still
                // index 0..15; for example, byte 0xAB gives 'a' and then 'b'.
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
