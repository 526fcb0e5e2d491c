/*
 * Computes lowercase hex MD5 digests of UTF-8 text, and routes login passwords through that
 * digest.
 */
package com.caldalor.yyfqandroid.data;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * 32位小写十六进制MD5;null按空串处理
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    (text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes negative bytes print as two digits, so the result is
                // always 32 characters; for example, byte -1 gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 登录密码只以摘要形式发送
     */
    public static String getPwd(String password) {
        return md5(password);
    }
}
