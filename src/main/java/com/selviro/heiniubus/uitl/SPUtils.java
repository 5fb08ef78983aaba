/*
 * Stores and reads typed values in one private SharedPreferences file. put picks the editor method
 * from the value's runtime type, and get picks the getter from the default's type, so the default
 * decides the returned type.
 */
package com.selviro.heiniubus.uitl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具，所有数据存在同一个文件中。
 */
public class SPUtils {

    /** 保存数据的文件名 */
    public static final String FILE_NAME = "share_data";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按 value 的类型选择写法；value 为 null 时删除该键，之后 get 返回默认值。
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other objects are stored through toString, so reading them back returns a String,
            // not the original type.
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, but the in-memory value is visible at once to a
        // following get.
        editor.apply();
    }

    /**
     * 读取数据，返回值的类型与 defaultObject 相同；没有该键或类型不符时返回 defaultObject。
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // This check comes first so that a missing key returns the caller's default unchanged,
        // even a null default.
        if (!sp.contains(key)) {
            return defaultObject;
        }
        try {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
            // A null default, or a default of an unsupported type, returns whatever is stored,
            // whatever its type.
            Object value = sp.getAll().get(key);
            return value == null ? defaultObject : value;
        } catch (ClassCastException e) {
            return defaultObject;
        }
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
