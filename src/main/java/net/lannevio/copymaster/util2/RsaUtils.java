/*
 * RSA helpers. encryptWithPublicKey builds a public key from an embedded Base64 X.509 key,
 * encrypts the string's 8859_1 bytes through encrypt, and returns Base64 text. decrypt,
 * encodeBase64 and decodeBase64 are also exposed as standalone statics.
 */
package net.lannevio.copymaster.util2;

import android.util.Base64;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * @describe: Rsa enrypt decrypt
 */
public class RsaUtils {

    public static byte[] encrypt(byte[] data, PublicKey publicKey) throws Exception {
        // With PKCS#1 v1.5 padding, input may be at most the modulus length in bytes minus 11;
        // longer data makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] doFinal = cipher.doFinal(data);
        return doFinal;
    }

    /**
     * Every failure, including over-long input, is printed and returns an empty string instead of
     * throwing, so "" signals failure to callers.
     */
    public static String encryptWithPublicKey(String data) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] decode = RsaUtils.decodeBase64("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu4GqYYjna8Y30PHYzlem1istoIWkHu8i\r+q+VHKABbytwWQTEXFVYQOQaPMCyywA4GsEaMqReKnBuC3EC2Y9KKpTtf1JNg7Vrldj0wclLIVA7\rnRp2R+Nu21e5zeBku44CAP8XwMERQcIRChWlKaoA6pb8fe1sk4qMAk2/KN1Z6ZyyA2blsLFJHwgs\r6321AAcLSD4v4z28HOkTEnc8EsCB31jx45SkPRk0L5d7o97x5bNNnhoqYOTCr3qiiGlb9Ita4CdV\rGhb+FWA8UAIitVB5fv3n80t4xN9HKZoDgSdxpINuEtSFEGl1dMFkgQk8cMpGt1CcnVp7omtcE5U1\rCPjohwIDAQAB");
            // The decoded bytes are parsed as an X.509 SubjectPublicKeyInfo, and the result is
            // cast to RSAPublicKey.
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decode);
            RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
            // The 8859_1 charset maps each char to one byte, and chars above U+00FF become '?';
            // e.g. "ab" gives two bytes.
            byte[] encode = data.getBytes("8859_1");
            byte[] arr = RsaUtils.encrypt(encode, publicKey);
            // Base64.DEFAULT output wraps lines and ends with a newline, so the returned text
            // contains line breaks.
            return RsaUtils.encodeBase64(arr);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static byte[] decrypt(byte[] cipherByte, PrivateKey privateKey) throws Exception {
        // The bare "RSA" transformation leaves mode and padding to the provider's defaults.
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] doFinal = cipher.doFinal(cipherByte);
        return doFinal;
    }


    public static String encodeBase64(byte[] bytes) {
        String value = Base64.encodeToString(bytes, Base64.DEFAULT);
        return value;
    }

    public static byte[] decodeBase64(String base64) throws IOException {
        byte[] value = Base64.decode(base64, Base64.DEFAULT);
        return value;
    }
}
