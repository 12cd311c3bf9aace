package user;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import com.galtarix.mtm_score_board.db.table.USER;

import java.util.Set;

import app.matchdb.MatchRepository;
import app.resources.ContextHolder;
import session.SessionManager;

/**
 * The local user of this device: the fixed "#local" account of the match database, which becomes
 * the session user, and the record-manager account details kept in the "recording_prefs" file
 * (user id and name, clubs, token).
 */
public class LocalUserManager {
    private static final String TAG = LocalUserManager.class.getSimpleName();

    private static LocalUserManager instance;

    /**
     * One entry of the record-manager preferences. Setting null removes its keys.
     */
    public static class Preference<T> {
        private final String[] keys;

        Preference(String... keys) {
            this.keys = keys;
        }

        @SuppressWarnings("unchecked")
        public void set(T value) {
            SharedPreferences.Editor editor = ContextHolder.getContext()
                    .getSharedPreferences("recording_prefs", Context.MODE_PRIVATE).edit();
            if (value == null) {
                for (String key : keys) {
                    editor.remove(key);
                }
            } else if (value instanceof Integer) {
                editor.putInt(keys[0], (Integer) value);
            } else if (value instanceof Set) {
                editor.putStringSet(keys[0], (Set<String>) value);
            } else {
                editor.putString(keys[0], value.toString());
            }
            editor.commit();
        }
    }

    public final Preference<Object> userPreferences = new Preference<>("user_id", "user_name");
    public final Preference<Set<String>> clubPreferences = new Preference<>("user_clubs");
    public final Preference<String> tokenPreferences = new Preference<>("token");

    public static synchronized LocalUserManager getInstance() {
        if (instance == null) {
            instance = new LocalUserManager();
        }
        return instance;
    }

    /**
     * Looks up the local account and makes it the session user. When it is not found, the reason
     * code is logged, the session user is left unchanged and false is returned.
     */
    public boolean prepareUser() {
        Pair<USER, Integer> userPair = MatchRepository.loginUser("#local", "local");
        if (userPair.first == null) {
            Log.w(TAG, "login fail " + userPair.second);
            return false;
        }
        SessionManager.getInstance().userStore.set(userPair.first);
        return true;
    }
}
