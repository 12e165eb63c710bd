/*
 * Converts bytes to text and back with a Base64 scheme over a custom alphabet, where the entry at
 * index 64 marks padding. encode packs each 3-byte group into 4 characters through alphabetChars,
 * and decode reverses this with alphabet.indexOf. decode needs a length that is a multiple of
 * four, which encode's output always has.
 */
package com.app.crypto;

/**
 * <p>BASE64稍微修改的版本</p>
 * <p>内部包含编码器，解码器</p>
 *
 */
class Base64Codec {
		
	private static String alphabet = "vwAEFnoSTGH45BjklmCDNOPQghidepqIJKLMRUVWXYZabcfrstuxyz01236789+/=";
	private static char[] alphabetChars = alphabet.toCharArray();
	
	/**
	 * 对buffer执行base64编码（使用自定义字母表），可能产生"+","/","="这三种特殊符号
	 */
	protected static byte[] encode(byte[] buffer){
		// Four characters are reserved for every started 3-byte group, so 5 input bytes give
		// (7/3)*4 = 8 characters.
		char[] base64Char = new char[((buffer.length + 2) / 3 ) * 4];
		
		int n =0;
		int converted = 0; // 已完成编码大小
	    while (n < buffer.length){
	    	boolean greaterOne = false;
	    	boolean greaterTwo = false;
	    	
	    	int allCode = 0;
	    	// Masking with 0xFF stops negative bytes from sign-extending; bytes missing past the
	    	// end stay zero in the 24-bit group.
	    	allCode = (buffer[n] & 0xFF);

	    	allCode = allCode << 8;
	        if (n + 1 < buffer.length){
	        	allCode = allCode | (buffer[n + 1] & 0xFF);
	        	greaterOne = true;
	        }
	        
	        allCode = allCode << 8;
	        if (n + 2 < buffer.length){
	        	allCode = allCode | (buffer[n + 2] & 0xFF);
	        	greaterTwo = true;
	        }
	        
	        // Characters are filled from last to first, 6 bits at a time. For a single byte 0x4D,
	        // the group is 0x4D0000, giving indexes 19 and 16 followed by two padding entries.
	        base64Char[converted + 3] = alphabetChars[greaterTwo ? ((allCode) & 0x3F) : 64];
	        allCode = allCode >> 6;
	        base64Char[converted + 2] = alphabetChars[greaterOne ? ((allCode) & 0x3F) : 64];
	        allCode = allCode >> 6;
	        base64Char[converted + 1] = alphabetChars[((allCode) & 0x3F)];
	        allCode = allCode >> 6;
	        base64Char[converted + 0] = alphabetChars[((allCode) & 0x3F)];
	              
	        n += 3;
	        converted += 4;
	        
	    }
      
	    // The result is returned as bytes in the platform default charset.
	    return new String(base64Char).getBytes();
	}
	
	/**
	 * 对编码的内容执行base64解码（使用自定义字母表）
	 */
	protected static byte[] decode(String tagValue){
	    if ((tagValue.length() % 4) != 0)
	        throw new IllegalArgumentException("Invalid base64 input");
	    int padding = 0;
	    if (tagValue.indexOf('=') > 0)
	    	padding = tagValue.length() - tagValue.indexOf('=');
	    byte[] outBuffer = new byte[((tagValue.length() * 3) / 4) - padding];

	    char[] inData = tagValue.toCharArray();
	    int i = 0;
	    int outIndex = 0;
	    int[] value = new int[4];
	    while (i < inData.length){
	        for (int j = 0; j < 4; ++j){
	            // A padding character maps to 64, outside the 0..63 data range.
	            value[j] = alphabet.indexOf(inData[i + j]);
	        }
	        outBuffer[outIndex++] = (byte)((value[0] << 2) | (value[1] >> 4 ));
	        // The second and third bytes are written only when their source characters are data.
	        // The byte casts drop the bits above the low eight.
	        if (value[2] < 64){
	            outBuffer[outIndex++] = (byte)((value[1] << 4) | (value[2] >> 2));
	            if (value[3] < 64)
	                outBuffer[outIndex++] = (byte)( (value[2] << 6) | value[3]);
	        }
	        i += 4;
	    }

	    return outBuffer;
	}
	
	protected static byte[] decodeBytes(byte[] tagValue){
		return decode(new String(tagValue));
	}

}
