/*
 * Hashes a string with SHA-1 or SHA-256 through MessageDigest and writes the digest as lowercase
 * hex, two characters per byte, so SHA-1 gives 40 characters and SHA-256 gives 64. Null input
 * gives null, and any exception from the digest step is rethrown wrapped in a RuntimeException.
 */
package com.evdanix.push.alliance.utils;

import java.security.MessageDigest;

public class SHAEncode {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String getFormattedText(byte[] bytes) {
        int len = bytes.length;
        StringBuilder buf = new StringBuilder(len * 2);

        for(int j = 0; j < len; ++j) {
            // Masking with 15 after the shift drops the sign bits a negative byte brings in: byte
            // 0xAB (-85) >> 4 is -6, and -6 & 15 is 10 for 'a'; -85 & 15 is 11 for 'b', giving
            // "ab".
            buf.append(HEX_DIGITS[bytes[j] >> 4 & 15]);
            buf.append(HEX_DIGITS[bytes[j] & 15]);
        }

        return buf.toString();
    }

    public static String encodeSHA1(String str) {
        if (null == str) {
            return null;
        } else {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                // getBytes uses the platform default charset, so non-ASCII input hashes to
                // whatever bytes that charset produces.
                messageDigest.update(str.getBytes());
                return getFormattedText(messageDigest.digest());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String encodeSHA256(String str) {
        if (null == str) {
            return null;
        } else {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(str.getBytes());
                return getFormattedText(messageDigest.digest());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
