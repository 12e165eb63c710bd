/*
 * Reads and writes single boolean and string entries in named private SharedPreferences files, or
 * empties a whole file. Every write goes through commit, and every read returns a default when the
 * entry is missing.
 */
package com.brisatro.jbt.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 用于sharedPreference的相关操作
 */
public class PrefsUtil {
	/**
	 * name is the preferences file and key the entry. commit writes synchronously on the
	 * calling thread.
	 */
	public static void saveBoolean(Context context, String name, String key, boolean flag 
			){
		 context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, flag).commit();
	}
	
	public static boolean getBoolean(Context context, String name, String key
			){
		// A missing entry reads as false.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, false);
	}
	
	public static String getString(Context context,String name,String key) {
		// A missing entry reads as "".
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveString(Context context,String name,String key,String value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	
	/**
	 * Takes name before context, unlike the other methods here; it removes every entry from the
	 * file and commits.
	 */
	public static void clearPrefs(String name,Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}
}
