/*
 * Lets a property be delegated to one key of the shared "app_settings" preferences file. Reads
 * pick the typed getter from the runtime type of the default, and writes pick the putter from the
 * runtime type of the new value. Only Long, String, Int, Float and Boolean are handled; any other
 * type, or null, raises ApiException. All instances share one lazily opened preferences object, so
 * the clear functions affect every delegated key.
 */
package com.garteza.logistics.utils

import android.content.Context
import android.content.SharedPreferences
import com.garteza.logistics.MyApp
import com.garteza.logistics.net.exception.ApiException
import kotlin.reflect.KProperty

/**
 * SharePreference代理类
 */
class Preference<T>(val name: String, private val default_: T) {

    companion object {
        private const val file_name: String = "app_settings"
        /**
         * Opened on first use, so MyApp.context must already be set when any delegated property is
         * first read or written.
         */
        private val prefs: SharedPreferences by lazy { MyApp.context.getSharedPreferences(file_name, Context.MODE_PRIVATE) }

        /**
         * 清空SharePreferences
         */
        fun clearPreference() {
            prefs.edit().clear().apply()
        }

        /**
         * 根据key清空SharePreferences
         */
        fun clearPreference(key: String) {
            prefs.edit().remove(key).apply()
        }
    }

    /**
     * The key is the constructor's name, not the property's name, so two delegates built with the
     * same name share one stored value.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getSharePreferences(name, default_)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putSharedPreferences(name, value)
    }

    /**
     * 通过SharePreference保存数据
     * 并未执行commit()
     */
    private fun putSharedPreferences(name: String, value: T){
        with(prefs.edit()){
            when(value){
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Float -> putFloat(name, value)
                is Boolean -> putBoolean(name, value)
                else -> throw ApiException("对象转换错误....")
            }.apply()
        }
    }

    /**
     * 通过SharePreference获取数据
     * 可根据传入的值确定获取数据类型
     */
    @Suppress("UNCHECKED_CAST")
    private fun getSharePreferences(name: String, default_: T): T{
        return with(prefs){
            // If the key already holds a value of another type than the default, SharedPreferences
            // throws ClassCastException rather than returning the default.
            when(default_){
                is String -> getString(name, default_)
                is Long -> getLong(name, default_)
                is Int -> getInt(name, default_)
                is Boolean -> getBoolean(name, default_)
                is Float -> getFloat(name, default_)
                else -> throw ApiException("对象转换错误....")
            }
        } as T
    }

}
