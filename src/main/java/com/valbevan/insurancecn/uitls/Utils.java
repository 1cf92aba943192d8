/*
 * Groups helpers that other classes call directly; none keep state between calls. SYLogin relies
 * on two of them: getUUID supplies the device identifier sent with the token, and DecryptDoNet
 * reverses EncryptAsDoNet's DES/CBC and Base64 steps to read the server's user record. The two MD5
 * variants are not interchangeable, since one hashes the raw low bytes of each char and the other
 * hashes UTF-8 text with a suffix.
 */
package com.valbevan.insurancecn.uitls;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Utils {

    public static String url(String url) {
        String output = url.replace("m1.broker.example", "m.broker.example");
        output = output.replace("m2.broker.example", "m.broker.example");

        if (output.contains("https:")) {
            output = output.replaceAll("&amp;", "&");
            return output;
        } else {
            if (output.contains("http:") && !output.contains("https")) {
                output = output.replaceFirst("http:", "https:");
                output = output.replaceAll("&amp;", "&");
                return output;
            }

            if (!output.contains("http:") && !output.contains("https:")) {
                output = "https:" + output.replaceAll("&amp;", "&");
            } else {
                output = output.replaceAll("&amp;", "&");
            }

            return output;
        }

    }

    /**
     * Hashes the low 8 bits of each char rather than an encoded form, so it matches a UTF-8 MD5
     * only for ASCII text. Returns 32 lowercase hex characters, or "" if MD5 is unavailable.
     */
    public static String MD5(String sourceStr) {
        MessageDigest md;
        try {
            // 创建具有指定算法名称的信息摘要
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        // 每个字符只取低8位作为字节
        char[] oo = sourceStr.toCharArray();
        byte[] bytes = new byte[oo.length];
        for (int i = 0; i < oo.length; i++) {
            bytes[i] = (byte) oo[i];
        }
        byte[] result = md.digest(bytes);//计算摘要
        StringBuffer sb = new StringBuffer();//准备拼接
        for (int i = 0; i < result.length; i++) {
            // Masking gives 0 to 255, and the padding zero keeps two digits per byte, e.g. 0x0a
            // prints "0a".
            int val = result[i] & 0xff;
            if (val < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(val));
        }
        return sb.toString().toLowerCase();
    }

    /**
     * Appends a fixed suffix and hashes the UTF-8 bytes, so for the same input the result differs
     * from MD5. Failures surface as RuntimeException, not "".
     */
    public static String md5(String plainText) {
        String md5;
        try {
            md5 = plainText + "YOUR_MD5_SALT";
            byte[] msgBytes = md5.getBytes("UTF-8");
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] plainTextBytes = messageDigest.digest(msgBytes);
            StringBuilder sb = new StringBuilder(2 * plainTextBytes.length);
            for (byte b : plainTextBytes) {
                int i = (b & 0xff);
                if (i < 0x10) sb.append('0');
                sb.append(Integer.toHexString(i));
            }
            return sb.toString().toLowerCase(Locale.getDefault());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    // 正则表达式：验证手机号
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly eleven digits beginning with 1, with no spaces or country prefix; a null
        // argument throws.
        String REGEX_MOBILE = "^1\\d{10}$";
        Pattern p = Pattern.compile(REGEX_MOBILE);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public  static boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }
    public static String getUUID(Context context) {
        String uuid = "";

        final String androidId, serial;
        // Concatenating with "" turns a null Android ID or serial into the text "null", so
        // hashCode never sees null.
        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        serial = "" + Build.SERIAL;

        // The Android ID hash fills the high 64 bits. The serial hash is ORed under a fixed upper
        // half, but a negative hash sign-extends and sets those 32 bits to ones. The same ID and
        // serial always give the same string.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) 0x6139EAA3 << 32) | serial.hashCode());
        uuid = deviceUuid.toString();

        return uuid.toUpperCase();
    }

    /**
     * Uses the same UTF-8 key bytes as key and IV. DESKeySpec needs at least 8 bytes and the CBC
     * IV exactly 8, so the key must be 8 bytes long. The Base64.DEFAULT output keeps its line
     * breaks, and each '+' becomes '*'.
     */
    public static String EncryptAsDoNet(String clearText, String myKey) throws Exception {
        Cipher desCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(myKey.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(myKey.getBytes("UTF-8"));
        desCipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] result = desCipher.doFinal(clearText.getBytes());
        return  new String(Base64.encode(result, Base64.DEFAULT)).replaceAll("\\+", "*");
    }

    public static String DecryptDoNet(String code, String myKey) throws Exception {
        String result="";
        // Undoes the '*' substitution before decoding, so "ab*c" becomes "ab+c" again.
        byte[] message =  Base64.decode(code.replaceAll("\\*", "+").getBytes(), Base64.DEFAULT);
// create a DES key
        Cipher desCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(myKey.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(myKey.getBytes("UTF-8"));

// decrypt the message
        desCipher.init(Cipher.DECRYPT_MODE, key, iv);

        // doFinal throws on a wrong key or bad padding; SYLogin's catch turns that into a failed
        // login.
        byte[] clearText = desCipher.doFinal(message);
        result= new String(clearText);
        return result;
    }

}
