/*
 * Returns the MD5 of a string's default-charset bytes as 32 lowercase hex characters, or "" when
 * the MD5 algorithm is unavailable.
 */
package com.brisatro.jbt.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * MD5加密。
     */
    public static String md5(String s) {
        String md5 = "";

        try {
            // 声明加密用的消息摘要对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 使用MD5算法更新信息摘要
            md.update(s.getBytes());
            // 执行哈希计算，返回加密结果（字节数组）
            byte[] digest = md.digest();
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                int bt = digest[i];
                // Java bytes are signed, so negative values are shifted into 0..255, and values
                // below 16 get a leading zero: -1 becomes "ff" and 10 becomes "0a".
                if (bt < 0) {
                    bt += 256;
                }
                if (bt < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(bt));
            }
            md5 = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }
        return md5;
    }
}
