/*
 * Holds one static, ordered list of parameter names used for signing and shared by every caller.
 * concatParams reads the values from a map in that order, and setParamNames replaces the list for
 * all later calls.
 */
package com.app.crypto;

import java.util.Map;

/**
 * 参与签名的参数 分析工具类
 * 
 */
public class SignParams {

	private static String paramNames [] = {"loginName","passWord","newPassWord","description","userId","code","phone","page","name","token","instNo","instType","survivalId","verificateState","result","idCard","apkVersionCode"};
	
	/**
	 * 设置/改变 参与签名的参数序列
	 */
	public static void setParamNames(String[] names){
		SignParams.paramNames = names;
	}
	
	/**
	 * 获取 参与签名的参数的个数
	 */
	public static int getParamCount(){
		return paramNames.length;
	}
	
	/**
	 * 参与签名的参数的名称
	 */
	public static String getParamName(int index){
		// An index outside 0..getParamCount()-1 throws ArrayIndexOutOfBoundsException.
		return paramNames[index];
	}
	
	/**
	 * 按顺序，串联起 参与签名的参数
	 */
	public static String concatParams(Map<String,String> params){
		StringBuffer buffer = new StringBuffer();
		
		if(paramNames == null){
			throw new RuntimeException("未初始化参数序列");
		}
		
		// Values are joined in list order with no separator, and missing or empty ones are
		// skipped, e.g. {userId:"7", code:"", token:"ab"} gives "7ab".
		for (String paramName : paramNames) {
			String value = params.get(paramName);
			if(value != null && !"".equals(value)){
				buffer.append(value);
			}
		}
		
		return buffer.toString();
	}
	
}
