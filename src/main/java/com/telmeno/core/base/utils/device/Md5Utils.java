/*
 * Helpers that turn a digest into a hex string. MD5Encode hashes a string's bytes and renders each
 * byte through the hexDigits table. getMd5ByFile memory-maps a file, digests it and formats the
 * result with %032x. Both use the digest algorithm named by the same decoded string and return
 * null on any failure.
 */
package com.telmeno.core.base.utils.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import unnamed.StringDecoder;

public class Md5Utils {  
	  
    /**
     * A null origin throws inside the try and yields null. The bytes come from the platform
     * default charset, so the hash of non-ASCII text depends on it.
     */
    public static String MD5Encode(String origin) {  
        String resultString = null;  
        try {  
            resultString = new String(origin);  
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode("YHYF"));  
            resultString = byteArrayToHexString(messageDigest  
                    .digest(resultString.getBytes()));  
        } catch (Exception ex) {  
            ex.printStackTrace();  
        }  
        return resultString;  
    }  
  
    /**
     * Shifts a signed byte into 0..255, then splits it into high and low nibbles; for example, -1
     * becomes 255, giving indices 15 and 15.
     */
    private static String byteToHex(byte b) {  
        int n = b;  
        if (n < 0)  
            n = 256 + n;  
        int d1 = n / 16;  
        int d2 = n % 16;  
        return hexDigits[d1] + hexDigits[d2];  
    }  
  
    /**
     * Each byte adds two table entries, in array order.
     */
    public static String byteArrayToHexString(byte[] b) {  
        StringBuffer resultSb = new StringBuffer();  
        for (int i = 0; i < b.length; i++)  
            resultSb.append(byteToHex(b[i]));  
        return resultSb.toString();  
    }  
  
    /**
     * Indexed by nibble value, so it must hold exactly 16 entries.
     */
    private static final String hexDigits[] = { StringDecoder.decode("HQ=="), StringDecoder.decode("HA=="), StringDecoder.decode("Hw=="), StringDecoder.decode("Hg=="),  
        StringDecoder.decode("GQ=="), StringDecoder.decode("GA=="), StringDecoder.decode("Gw=="), StringDecoder.decode("Gg=="),  
        StringDecoder.decode("FQ=="), StringDecoder.decode("FA=="), StringDecoder.decode("TA=="), StringDecoder.decode("Tw=="),  
        StringDecoder.decode("Tg=="), StringDecoder.decode("SQ=="), StringDecoder.decode("SA=="), StringDecoder.decode("Sw==") };
    
    /**
     * Maps the whole file read-only using file.length(). A BigInteger with signum 1 reads the
     * digest as unsigned, and %032x zero-pads it to 32 characters so leading zero bytes are kept.
     * The stream is closed in finally.
     */
    public static String getMd5ByFile(File file) {  
        String value = null;  
        FileInputStream in = null;  
        try {  
            in = new FileInputStream(file);  
            MappedByteBuffer byteBuffer = in.getChannel().map(  
            		FileChannel.MapMode.READ_ONLY, 0, file.length());  
            MessageDigest md5 = MessageDigest.getInstance(StringDecoder.decode("YHYF"));  
            md5.update(byteBuffer);  
            BigInteger bi = new BigInteger(1, md5.digest());  
            value = String.format("%032x", bi);
        } catch (Exception e) {  
        	e.printStackTrace();
        } finally {  
            if(null != in) {  
                try {  
                    in.close();  
                } catch (IOException e) {  
                	e.printStackTrace();
                }  
            }  
        }  
        return value;  
    } 
  
}
