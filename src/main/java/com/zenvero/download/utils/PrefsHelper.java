/*
 * Reads and writes strings in a private SharedPreferences file named by the caller.
 */
package com.zenvero.download.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper{
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Context context;
	
	public PrefsHelper(Context paramContext, String prefsName)
	{
		this.context=paramContext;
		prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	public final String getString(String name)
	{
		// Returns null when the key is absent.
		return prefs.getString(name, null);
	} 
	public final void putString(String name, String str)
	{
		// A fresh editor is taken for each write, and commit saves synchronously before returning.
		editor=prefs.edit();
		editor.putString(name, str);
		editor.commit();
	}
}
