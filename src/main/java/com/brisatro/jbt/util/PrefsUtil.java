package com.brisatro.jbt.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 用于sharedPreference的相关操作
 */
public class PrefsUtil {
	/**
	 * url names the preferences file and param is the key. commit writes synchronously on the
	 * calling thread.
	 */
	public static void saveBoolean(Context context, String url, String param, boolean flag 
			){
		 context.getSharedPreferences(url, Context.MODE_PRIVATE).edit().putBoolean(param, flag).commit();
	}
	
	public static boolean getBoolean2(Context context, String url, String param
			){
		// A missing key reads as false.
		return context.getSharedPreferences(url, Context.MODE_PRIVATE).getBoolean(param, false);
	}
	
	public static String getString2(Context context,String key,String value) {
		// key names the file and value is the entry key. A missing entry reads as "".
		return context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(value, "");
	}

	public static void saveString(Context context,String key,String name,String value) {
		context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(name, value).commit();
	}
	
	public static void clearPrefs(String key,Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}
}
