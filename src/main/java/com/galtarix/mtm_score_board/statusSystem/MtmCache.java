/*
 * Keeps one process-wide cache of the current user, contest and match rows, each in a CacheElement
 * that pairs an object with its primary key. updatePk loads a row through the OrmLite DAOs,
 * setObject stores an object already loaded, and retrieveObject refreshes a DAO-enabled object
 * from the database before returning it. prepareLocalUser fills the user slot from MtmDbHelper's
 * lookup.
 */
package com.galtarix.mtm_score_board.statusSystem;

import android.util.Log;
import android.util.Pair;

import com.galtarix.mtm_score_board.db.MtmDbHelper;
import com.galtarix.mtm_score_board.db.MtmOrmLiteHelper;
import com.galtarix.mtm_score_board.db.table.PLAYER_MATCH;
import com.galtarix.mtm_score_board.db.table.USER;
import com.j256.ormlite.misc.BaseDaoEnabled;

import java.sql.SQLException;
import java.util.List;

public class MtmCache {
    private final static String TAG = MtmCache.class.getSimpleName();

    private static MtmCache s_Instance = null;


    /**
     * Creates the single instance lazily; the method is synchronized on the class, so concurrent
     * first calls get the same object.
     */
    public static synchronized MtmCache getInstance() {
        if (s_Instance == null) {
            s_Instance = new MtmCache();
        }

        return s_Instance;
    }

    /**
     * Each slot overrides updatePk with its own DAO. If the query throws, the error is logged and
     * both the cached object and the key keep their previous values, because the key is assigned
     * only after the query returns.
     */
    public CacheElement User = new CacheElement() {
        @Override
        public void updatePk(int pk) {
            try {
                m_CachedObject = MtmOrmLiteHelper.getInstance().getUserDao().queryForId(pk);
                m_CachedPk = pk;
            } catch (SQLException e) {
                Log.e(TAG, "", e);
            }
        }
    };
    public CacheElement Contest = new CacheElement() {
        @Override
        public void updatePk(int pk) {
            try {
                m_CachedObject = MtmOrmLiteHelper.getInstance().getContestDao().queryForId(pk);
                m_CachedPk = pk;
            } catch (SQLException e) {
                Log.e(TAG, "", e);
            }
        }
    };
    public CacheElement Match = new CacheElement() {
        @Override
        public void updatePk(int pk) {
            try {
                m_CachedObject = MtmOrmLiteHelper.getInstance().getMatchDao().queryForId(pk);
                m_CachedPk = pk;
            } catch (SQLException e) {
                Log.e(TAG, "", e);
            }
        }
    };

    public Pair<List<PLAYER_MATCH>, List<PLAYER_MATCH>> PlayerMatches;

    public boolean prepareLocalUser() {
        // The lookup returns the user in first, or null in first with a reason in second that is
        // only logged.
        Pair userPair = MtmDbHelper.retrieveUser("#local", "local");
        USER user = (USER) userPair.first;
        if (user == null) {
            Log.w(TAG, "login fail " + userPair.second);
            return false;
        }
        // setObject stores the user without touching the cached key, so retrievePk keeps its
        // earlier value, which is 0 if updatePk never succeeded.
        User.setObject(user);
        return true;
    }

    public boolean preparePlayers() {
        return false;
    }

    public abstract class CacheElement {
        protected Object m_CachedObject;
        protected int m_CachedPk = 0;

        public abstract void updatePk(int pk);

        public void setObject(Object object) {
            m_CachedObject = object;
        }

        /**
         * A failed refresh returns null but leaves the stale object cached, so a later call tries
         * the refresh again.
         */
        public Object retrieveObject() {
            if (m_CachedObject instanceof BaseDaoEnabled) {
                try {
                    ((BaseDaoEnabled) m_CachedObject).refresh();
                } catch (SQLException e) {
                    Log.e(TAG, "", e);
                    return null;
                }
            }
            return m_CachedObject;
        }

        public int retrievePk() {
            return m_CachedPk;
        }
    }
}
