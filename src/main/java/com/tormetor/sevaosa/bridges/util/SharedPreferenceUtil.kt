/*
 * Stores string and int values in the private "app_data" preferences file. init must run before
 * any put or get, and later init calls keep the first file and editor.
 */
package com.tormetor.sevaosa.bridges.util

import android.content.Context
import android.content.SharedPreferences

object SharedPreferenceUtil {

    private var sharedPreferences: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    fun init(context: Context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("app_data", Context.MODE_PRIVATE)
            editor = sharedPreferences?.edit()
        }
    }

    //put value
    fun putValue(key: String, value: String) {
        // Before init the editor is null, so the value is dropped without error; apply saves in
        // the background.
        editor?.putString(key, value)
        editor?.apply()
    }

    fun putValue(key: String, value: Int) {
        editor?.putInt(key, value)
        editor?.apply()
    }

    //get value
    fun getString(key: String, defValue: String): String? {
        return sharedPreferences?.getString(key, defValue)
    }

    fun getInt(key: String, defValue: Int): Int {
        // Before init this throws NullPointerException, while getString returns null.
        return sharedPreferences?.getInt(key, defValue)!!
    }
}
