/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the 16-byte digest as hex text.
 */
package com.brasavia.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /** 字符串 UTF-8 字节的 MD5，32 位小写十六进制 */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text throws NullPointerException here.
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking gives 0 to 255, so each byte prints as exactly two digits: byte -1
                // becomes 255 and prints "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
