/*
 * Helpers for UC payment: isNumeric accepts only non-empty runs of ASCII digits, and sign builds
 * the MD5 signature over sorted parameters.
 */
package com.duowan.supersdk.yyucsdkada.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    public static boolean isNumeric(String str) {
        // Null, empty, signed or decimal input gives false, e.g. 6 is true while -6 and 6.00 are
        // false.
        return str != null && str.matches("[0-9]+");
    }

    //UC客户端支付签名: key升序, 去掉sign和signType, key=value直接拼接, 末尾加appKey, 取MD5小写
    public static String sign(Map<String, String> params, String key) {
        StringBuilder builder = new StringBuilder();
        // TreeMap orders keys by String order, which is case sensitive, e.g. B sorts before a.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign") && !entry.getKey().equals("signType")) {
                builder.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(builder.append(key).toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the digest as positive, and %032x pads with leading
            // zeros, so the result is always 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
