/*
 * Reduces a field map to a digest that does not depend on map order, because the entries are
 * sorted by key first.
 */
package com.dropbox.mfsdk.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public class Crypto {
    /**
     * The MD5, in lower-case hex, of the fields sorted by name as name=value joined by '&'.
     */
    public static String sign(Map<String, Object> fields) throws NoSuchAlgorithmException {
        StringJoiner text = new StringJoiner("&");
        for (Map.Entry<String, Object> field : new TreeMap<>(fields).entrySet()) {
            // A null value is written as the text null.
            text.add(field.getKey() + "=" + field.getValue());
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        // BigInteger with sign 1 reads the digest bytes as a positive number, and %032x pads with
        // leading zeros, so the result is always 32 hex characters.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
