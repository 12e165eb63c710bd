/*
 * Checks ResponseCodec against standard Base64 remapped to the app alphabet. It also checks that
 * SignParams picks and orders fields, and that RsaSigner signs that string with MD5withRSA under a
 * key whose public half the test derives itself.
 */
package com.app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class CryptoTest {
    private static final String STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
    /**
     * Position i here replaces position i of STANDARD. Both end in +/=, so those characters and
     * the padding pass through unchanged.
     */
    private static final String CUSTOM = "vwAEFnoSTGH45BjklmCDNOPQghidepqIJKLMRUVWXYZabcfrstuxyz01236789+/=";

    /** Standard Base64 with each character moved to the app's alphabet. */
    private static String expected(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)).toCharArray()) {
            out.append(CUSTOM.charAt(STANDARD.indexOf(c)));
        }
        return out.toString();
    }

    @Test
    public void responseCodecEncodesEachValueAndDecodesReplies() {
        // one, two and three trailing bytes cover both padding cases and none
        for (String text : new String[]{"a", "ab", "abc", "身份证 11010519491231002X", ""}) {
            Map<String, String> params = new HashMap<>();
            params.put("k", text);
            ResponseCodec.encodeParams(params);
            // Round trip: the encoded form must equal the remapped standard output, and
            // decodeResponse must give back the text, the empty string included.
            assertEquals(expected(text), params.get("k"));
            assertEquals(text, ResponseCodec.decodeResponse(params.get("k")));
        }
    }

    @Test
    public void signatureOverRegisteredFieldsVerifiesWithThePublicHalf() throws Exception {
        SignParams.setParamNames(new String[]{"loginName", "password", "userId"});
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", "7");
        params.put("ignored", "x");
        params.put("password", "");
        params.put("loginName", "staff");
        // registered order; empty and unregistered values are left out
        assertEquals("staff7", SignParams.concatParams(params));

        // The private key string is read from RsaSigner's static field and decoded with
        // Base64Codec into PKCS#8 DER.
        Field field = RsaSigner.class.getDeclaredField("privateKey");
        field.setAccessible(true);
        byte[] der = Base64Codec.decodeBytes(((String) field.get(null)).getBytes());
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        // A CRT private key carries the modulus and the public exponent, so the public key can be
        // rebuilt without storing it.
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent()));
        Signature verifier = Signature.getInstance("MD5withRSA");
        verifier.initVerify(publicKey);
        verifier.update("staff7".getBytes());
        // signParams returns the signature in the app encoding, so it is decoded first. It is then
        // verified against the same string that concatParams built.
        assertTrue(verifier.verify(Base64Codec.decode(RsaSigner.signParams(params))));
    }
}
