/*
 * Converts text to and from Base64Codec's alphabet over UTF-8 bytes. encodeParams rewrites the
 * request values in place, and decodeResponse reverses that for reply bodies.
 */
package com.app.crypto;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * 请求参数编码、响应解码（使用Base64Codec的自定义字母表）
 */
public class ResponseCodec {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * 将params中每个值原地替换为其UTF-8字节的编码
	 */
	public static void encodeParams(Map<String, String> params) {
		for (Map.Entry<String, String> entry : params.entrySet()) {
			entry.setValue(new String(Base64Codec.encode(entry.getValue().getBytes(UTF8)), UTF8));
		}
	}

	/**
	 * 解码响应内容，返回UTF-8文本
	 */
	public static String decodeResponse(String response) {
		return new String(Base64Codec.decode(response), UTF8);
	}
}
