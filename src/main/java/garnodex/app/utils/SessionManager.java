package garnodex.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Session values (login state, user details, checkout choices) kept in one private
 * SharedPreferences file, so they survive restarts until overwritten.
 */
public class SessionManager {

    private static final String PREF_NAME = "garnodex_session";
    private SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Note the order: the value comes before the key.
     */
    public void setBoolean(boolean value, String key) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * A missing key gives the empty string, which callers test with TextUtils.isEmpty.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * A missing key gives -1, the "nothing chosen" value that address_index uses.
     */
    public int getInteger(String key) {
        return preferences.getInt(key, -1);
    }
}
