/*
 * Keeps the login status, the sign-in result and the quote version in one app-private
 * SharedPreferences file. The sign-in result is stored as a Gson JSON string and turned back into
 * an object on each read. Writes use apply(), which updates the in-memory values at once and saves
 * to disk in the background.
 */
package com.talvitor.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvitor.data.network.reponse.loginresponse.SignInResponseResult;
import com.talvitor.utils.Constants;
import com.google.gson.Gson;

class PrefManager {
    public static final String PREFERENCE_NAME = "com.talvitor.PREFERENCE_FILE";
    public static final String USER_LOGGED_STATUS = "user_logged_status";
    private SharedPreferences sharedPreferences;


    PrefManager(Context context) {
        this.sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns LOGGED_OUT when the status has never been stored.
     */
    int getUserLoginStatus() {
        int status = Constants.LOGGED_OUT;
        if (sharedPreferences != null) {
            status = sharedPreferences.getInt(USER_LOGGED_STATUS, Constants.LOGGED_OUT);
        }
        return status;
    }

    void setUserLoginStatus(int userLoginStatus) {
        sharedPreferences.edit().putInt(USER_LOGGED_STATUS, userLoginStatus).apply();
    }


    public void saveUserLoginData(SignInResponseResult body) {
        String loginResponse = new Gson().toJson(body);
        sharedPreferences.edit().putString(Constants.PREFS_KEYS.LOGIN_RESPONSE, loginResponse).apply();
    }

    public SignInResponseResult getUserProfile() {
        String userLoginJson = sharedPreferences.getString(Constants.PREFS_KEYS.LOGIN_RESPONSE, null);
        // With nothing stored, getString gives null and Gson returns null for it, so callers get
        // null before any login data is saved or after clearPreferences.
        return new Gson().fromJson(userLoginJson, SignInResponseResult.class);
    }

    public int getFartQuotesVersion() {

        // Defaults to 0 when no version has been stored.
        return sharedPreferences.getInt(Constants.PREFS_KEYS.FART_QUOTES_VERSION, 0);
    }

    public void setFartQuotesVersion(int version) {
        sharedPreferences.edit().putInt(Constants.PREFS_KEYS.FART_QUOTES_VERSION, version).apply();
    }

    public void clearPreferences() {
        // Removes every key in the file, including the login status, so getUserLoginStatus falls
        // back to LOGGED_OUT afterwards.
        sharedPreferences.edit().clear().apply();
    }

}
