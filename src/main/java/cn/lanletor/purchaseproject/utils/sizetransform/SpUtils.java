/*
 * Keeps one process-wide wrapper around a private SharedPreferences file, created on the first
 * getInstace call, with typed save and read methods.
 */
package cn.lanletor.purchaseproject.utils.sizetransform;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and login data in one SharedPreferences file.
 */
public class SpUtils {
    private static final String SP_NAME = "purchase_config";
    private static SpUtils instance;
    private SharedPreferences sp;

    private SpUtils(Context context) {
        // The application context is kept, so the singleton holds no activity alive.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two first calls cannot create two instances; later calls ignore the context
     * they pass.
     */
    public static synchronized SpUtils getInstace(Context context) {
        if (instance == null) {
            instance = new SpUtils(context);
        }
        return instance;
    }

    public void save(String key, String value) {
        // apply writes to disk in the background and returns at once, while reads see the new
        // value straight away.
        sp.edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void save(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }
}
