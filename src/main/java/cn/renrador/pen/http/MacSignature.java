package cn.renrador.pen.http;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request: HMAC-SHA1 of the signed string with the key, as Base64 text.
 */
public class MacSignature {

    private static final String ALGORITHM = "HmacSHA1";

    public static String macUrlSignature(String data, String key) throws Exception {
        Charset utf8 = Charset.forName("UTF-8");
        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(new SecretKeySpec(key.getBytes(utf8), ALGORITHM));
        byte[] digest = mac.doFinal(data.getBytes(utf8));
        return new String(Base64.encodeBase64(digest), utf8);
    }
}
