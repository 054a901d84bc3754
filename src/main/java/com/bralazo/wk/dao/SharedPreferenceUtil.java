/*
 * Wraps one private preferences file holding the signed-in user as JSON, a color string, a use
 * counter and loose Boolean or Integer values. The single instance is created lazily without
 * locking. Every method opens the file from the Context it is given, so no Context is kept. All
 * writes use apply, which saves to disk asynchronously.
 */
package com.bralazo.wk.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralazo.wk.jetpack.data.User;
import com.google.gson.Gson;

public class SharedPreferenceUtil {
    private static final String FILE_NAME = "happy_video";
    private static final String KEY_USER = "key_user";
    private static final String KEY_COLOR = "key_color";
    private static final String KEY_COUNT = "key_count";
    // one digit per menu id
    private static final String DEFAULT_COLOR = "0000000000000";
    private static SharedPreferenceUtil instance;

    /**
     * The instance has no fields, so if two threads race here, the extra instance works just like
     * the first.
     */
    public static SharedPreferenceUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceUtil();
        }
        return instance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 已登录的用户，未登录为null
     */
    public User getUser(Context context) {
        String json = sp(context).getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    /**
     * 保存用户，传null即退出登录
     */
    public void saveUser(Context context, User user) {
        // putString with a null value removes the key, so after logout getUser returns null.
        sp(context).edit().putString(KEY_USER, user == null ? null : new Gson().toJson(user)).apply();
    }

    /**
     * Stores a Boolean or an Integer.
     */
    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any value that is not a Boolean is cast to Integer, so a Long or a String throws
            // ClassCastException.
            editor.putInt(key, (Integer) value);
        }
        editor.apply();
    }

    /**
     * Reads a value of the default's type, Boolean or Integer.
     */
    public Object get(Context context, String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sp(context).getBoolean(key, (Boolean) defaultValue);
        }
        // The default's type chooses the getter; a key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return sp(context).getInt(key, (Integer) defaultValue);
    }

    public String getColor(Context context) {
        return sp(context).getString(KEY_COLOR, DEFAULT_COLOR);
    }

    public void setColor(Context context, String color) {
        sp(context).edit().putString(KEY_COLOR, color).apply();
    }

    public void clearColor(Context context) {
        sp(context).edit().remove(KEY_COLOR).apply();
    }

    /**
     * 游客已使用的次数
     */
    public int getCount(Context context) {
        return sp(context).getInt(KEY_COUNT, 0);
    }

    public void saveCount(Context context, int count) {
        // Adds count to the stored total instead of replacing it, e.g. a stored 2 plus a count of
        // 1 gives 3; clearCount returns it to the default 0.
        sp(context).edit().putInt(KEY_COUNT, getCount(context) + count).apply();
    }

    public void clearCount(Context context) {
        sp(context).edit().remove(KEY_COUNT).apply();
    }
}
