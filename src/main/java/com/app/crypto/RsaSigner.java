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

	private static String privateKey = "5TTApsTwvEvBwJRZKRLo9sywvlFnvvCAvVFsJJGpvJEsjLsxkGOnBK9vXrW2GhxhwkqQNYaIwrYOiufblSddme0l9lDmUq+cVUI53FP8DeAY+LBUO+znhSqXQiqngidj4qMp6k4oTxCdpVGongm7aw+JepQxwxhQek8tAXaS+PeKjcDdkTJOOko3gplbWY8GWPldtxyhObWHmA5spM0WiA7p6+gzbI9ghrPCAoXqkrp0olkIYAtjWGvSFFbUvqYIGE47cyvO2WejPX7bmAVOYK1ayLHKWXBeJQGPNYbi7SuFYRXTKS27vDSiniQehESTY1kKxgNqASUgSAPem/ZZqMb2jryM7mOV76fYnBumdPybf7wZa9luXdrWMBBCOI/8jFKGvYyBmZkLTTio7gMVojY14hgWvA618UMf87hODbQUy3uKnG1jsAXcPC/LB+TP25Z/tmAwiekaIR+7AUrHKd0SuuOq2oMmgvcndVDgLC+FiRHd0fejH/OA8jEW64ArQDMvYtHvSOLFLxOF2Pfksof1CV3o4c8nW29R1ZNwHoH5a0l4j6uDyrrDaCF9EBTkBKtzMsSdyMjtrBcBrJvaQZ8WHLUKHb6/rgu7h95tV0gUUWkm6As38jSEch/Cm3Tae+eoxbH2ArBnZzVCrnEf+w+PZVCCNLIReuIGhlpmsHrmWu32Uq7HpRCurBmhRjnE2GeepUIriBG5ZIUcN3FjVMu+RszKelEZaGEumahg8ZqCBYpl1LnGSswFhYCCZ1BiLtippnZITNUbq4qMa7Uw98j4KpLwvDWOx0zHqetWNa2or102fgNmorn3os8OW51OCa1hyZLtTgTB/uy=";
	
	/**
	 * 签名 给定一个数据块，返回一个签名（失败时返回null）
	 */
	public static String sign(String buffer){
		String signStr = null;
		try {
			PKCS8EncodedKeySpec encKeySpec = new PKCS8EncodedKeySpec(Base64Codec.decodeBytes(privateKey.getBytes()));
			KeyFactory kf = KeyFactory.getInstance("RSA");
			PrivateKey key = kf.generatePrivate(encKeySpec);
			
			Signature dsa = Signature.getInstance("MD5withRSA");
			dsa.initSign(key);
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
		return sign(paramStr);
	}
}
