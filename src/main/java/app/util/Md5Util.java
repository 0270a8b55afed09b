/*
 * Computes an MD5 digest and renders it as 32 lowercase hex characters.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Util {
    public static String md5(String s) {
        // Text becomes bytes through the platform default charset.
        return md5(s.getBytes());
    }

    public static String md5(byte b[]) {
        char hex[] = { 
                '0', '1', '2', '3', '4', '5', '6','7', '8', '9', 'a', 'b','c', 'd', 'e', 'f' 
            };    
        char sign[] = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null array hashes as empty input, giving the MD5 of zero bytes.
            if (b != null) {
                md.update(b, 0, b.length);
             }
            b = md.digest();

            sign = new char[32];
            for (int i = 0; i < b.length; i++) {
                byte b0 = b[i];
                // Each byte yields two characters, high nibble first. Masking with 0xf after the
                // shift drops the sign-extension bits, so byte -1 (0xff) gives "ff".
                sign[i * 2] = hex[b0 >> 4 & 0xf];
                sign[i * 2 + 1] = hex[b0 & 0xf];
            }
        }catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return new String();
        }
        return new String(sign);
    }
}
