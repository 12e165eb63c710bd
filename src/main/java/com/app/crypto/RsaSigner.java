/*
 * Produces a text signature for a request. signParams joins the chosen values through SignParams,
 * then sign rebuilds the embedded RSA key, signs with MD5withRSA and encodes the result with
 * Base64Codec. Any failure is printed and yields null.
 */
package com.app.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;

/**
 * 签名模块
 *
 */
public class RsaSigner {

	/**
	 * The PKCS#8 key bytes are stored in Base64Codec's alphabet form and decoded on each call to
	 * sign.
	 */
	private static String privateKey = "5TTAqvTwvEvBwJRZKRLo9sywvlFnvvCAvVTsJJGqvJKzdEfhi4xxJd+Nja4t5+JDXJAHN65fBwxoGOvCRx0R6+qCVbSshKgH9jEidVLYbKRK5uDWqjeqY2iq88VByQsr/eNQMWme3XP9Fb3k4MhGqEExQPRF0vahgQB3KT16jHgqH+HUqYT4pvLDHNgupg2VtHM4acWG4SzEdM46b/rbIGOZsq8RdI1lktTEXmzJoTZQK9a7Tu9EFMozIrD6xLAT//mjTJSe2rgEw9nyP3Dm317WpQS0/+qMtxxM/MkwIxJPuWNfdvidGgRadkp1jv2i0FCYPFjOozfOHNG3VQySNqhmhwrwivyAQFjf0AdAHroUZW98WV7wfEt7TMg6NBmo5DAHpVfOZqY6MHBTZhZadwHNUjG6yWog2N3J73D/w/c7miq2e4ZiJ/Jz7vA4RBT22PolsgZUSyPqNaYhz2dV58Dw4LP9Sf2/fYXgR6ZKvKKUjjIZn+payIPYHa+y3I3m4uolXTdyLLKXpTkTL03tPruNkYsUbJAczOPfR0RaAelJFCNtF24mMbYm6+quk4SZIFFhnMNy66/BDUPFO+65CMfwFZf7t989N7qUqxZ9dzaGKGMXTb3oFv6SCQ9NY5Tv29X5Y+uMku8ebUIodoFicVALs3VyawTbu1KjZvgBcd3wNCmnr3Ex5tIFHXi0UpbPNH01ynqKZhWH5ykqtimg98IlNq32oEwKc0Gu1D4ulMDJj1ZO/SYeFtTTetLsGWM92opp5DswwkLFvlbadAe5yt3wk8MHx+obefzptFLZTsgPxsvbi2MxwFsUtGeebAtHSEsInLEdsYYJj+uD";
	
	/**
	 * 签名 给定一个数据块，返回一个签名（失败时返回null）
	 */
	public static String sign(String buffer){
		String signStr = null;
		try {
			// The key is parsed again on every call; nothing is cached between signatures.
			PKCS8EncodedKeySpec encKeySpec = new PKCS8EncodedKeySpec(Base64Codec.decodeBytes(privateKey.getBytes()));
			KeyFactory kf = KeyFactory.getInstance("RSA");
			PrivateKey key = kf.generatePrivate(encKeySpec);
			
			Signature dsa = Signature.getInstance("MD5withRSA");
			dsa.initSign(key);
			// The platform default charset turns the text into bytes, so non-ASCII input signs
			// differently across charsets.
			dsa.update(buffer.getBytes());
			byte[] sign = Base64Codec.encode(dsa.sign());
			
			signStr = new String(sign);
			
			
		} catch (Exception e) {
			System.out.println("签名失败");
			e.printStackTrace();
		}
		
		return signStr;
	}
	
	/**
	 * 签名 按参与签名的参数序列从params中取值串联后做签名
	 */
	public static String signParams(Map<String,String> params){
		String paramStr = SignParams.concatParams(params);
		// Only the values are signed, not their names.
		return sign(paramStr);
	}
}
