/*
 * Reads and writes user data in the private SharedPreferences file recording_prefs: setters store
 * the id, token, clubs and name, and getters read the token and id back with defaults. getInstance
 * builds one shared instance from the first Context it receives; contexts passed to later calls
 * are ignored.
 */
package com.galtarix.library.record_manager;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.galtarix.library.ui.gongsabanjang.Constants;

import java.util.Set;

public class PrefsController {
    /**
     * Public and unsynchronized; getInstance fills it lazily.
     */
    public static PrefsController instance;
    private SharedPreferences preferences;
    private Context context;

    @Keep
    public PrefsController(Context context){
        this.preferences = getPreferences(context);
        this.context = context;
    }

    @Keep
    public static PrefsController getInstance(Context context){
        if (instance == null){
            instance = new PrefsController(context);
        }
        return instance;
    }

    public void setUserId(int id){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("user_id", id);
        // commit writes synchronously before returning, unlike apply.
        editor.commit();
    }

    public void setToken(String token){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        editor.commit();
    }

    public void setUserClubs(Set<String> clubs){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("user_clubs", clubs);
        editor.commit();
    }

    public void setUserName(String name){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_name", name);
        editor.commit();
    }

    public SharedPreferences getPreferences(Context context){
        return context.getSharedPreferences(
                "recording_prefs",
                Context.MODE_PRIVATE
        );
    }

    @Keep
    public String getToken(){
        // Returns Constants.EMPTY when no token is stored.
        return preferences.getString("token", Constants.EMPTY);
    }

    @Keep
    public int getUserID(){
        // Returns 0 when no user id is stored.
        return preferences.getInt("user_id", 0);
    }
}
