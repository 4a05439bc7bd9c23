/*
 * Turns a string into the lowercase hex text of its MD5 digest, 32 characters for the 16 digest
 * bytes.
 */
package app.common;

import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String src) {
        try {
            // 获取 MessageDigest 对象，参数为 MD5 字符串，表示这是一个 MD5 算法，其他还有 SHA1 算法等：
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // 获得摘要
            byte[] messageDigest = digest.digest(src.getBytes());
            StringBuilder hexString = new StringBuilder();
            // 字节数组转换为 十六进制 数
            for (byte b : messageDigest) {
                // 自动转成string字符串
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() < 2) {
                    // 如果长度小于2，前面补个0
                    hexString.append(0);
                }
                hexString.append(hex);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as a null src failing in getBytes, which yields an
        // empty string.
        return "";
    }

}
