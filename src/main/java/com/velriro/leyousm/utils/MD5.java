/*
 * Produces lowercase hexadecimal MD5 digests, either of a string's UTF-8 bytes or of a file's
 * whole contents, both formatted by toHexString.
 */
package com.velriro.leyousm.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {
    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
                                              '6', '7', '8', '9', 'a', 'b', 'c',
                                              'd', 'e', 'f' };

    private MD5() {
    }

    /**
     * Each byte becomes two characters, high nibble first. The 0x0f mask after the shift drops
     * sign extension, so byte 0xAB (-85) gives 'a' then 'b'. A null array gives an empty string.
     */
    public static String toHexString(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEX_DIGITS[(b[i] >> 4) & 0x0f]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static String md5(File file) throws IOException {
        final FileInputStream inStream = new FileInputStream(file);
        FileChannel fileChannel = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            fileChannel = inStream.getChannel();
            // The whole file, sized by file.length() at this moment, is mapped read-only and fed
            // to the digest in one update.
            MappedByteBuffer byteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY,
                                                    0L, file.length());
            digester.update(byteBuffer);
            return toHexString(digester.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw e;
         } finally {
            inStream.close();
            fileChannel.close();
        }
    }

    /**
     * A null str throws NullPointerException from getBytes.
     */
    public static String md5(String str) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
				str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return toHexString(hash);
    }
}
