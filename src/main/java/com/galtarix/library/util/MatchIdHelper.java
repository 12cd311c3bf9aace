package com.galtarix.library.util;

import java.util.UUID;

/**
 * Helper class to maintain the match identifier.
 */
public class MatchIdHelper {

    /**
     * Zero means no integer ID is set. A non-zero integer always takes precedence over the UUID in
     * the getters.
     */
    private static int          m_MatchIdInteger;
    private static UUID         m_MatchIdUuid;

    public static void setMatchId(int aiMatchId) {
        m_MatchIdInteger = aiMatchId;
    }

    public static void setMatchId(UUID aiMatchId) {
        m_MatchIdUuid = aiMatchId;
    }

    /**
     * An empty string clears both IDs. A numeric string sets only the integer, leaving any UUID in
     * place. A UUID string sets only the UUID. Anything else clears both.
     */
    public static void setValueString(String astrValue) {
        if (astrValue.isEmpty()) {
            reset();
        } else {
            try {
                m_MatchIdInteger = Integer.valueOf(astrValue);
            } catch (NumberFormatException exp) {
                try {
                    m_MatchIdUuid = UUID.fromString(astrValue);
                } catch (IllegalArgumentException exp1) {
                    reset();
                }
            }
        }
    }

    /**
     * @param abCreateValueIfNotSet Return a valid unique ID (String) even if none set by library caller.
     * @return the valid ID as string.
     */
    public static String getValueString(boolean abCreateValueIfNotSet) {
        // While an integer is set, a stored UUID is never returned.
        if (m_MatchIdInteger != 0)
            return Integer.toString(m_MatchIdInteger);

        // m_MatchIdInteger is invalid, return as m_MatchId UUID, creating if needed
        if (m_MatchIdUuid == null) {
            // A UUID created here is stored, so later calls return the same value until reset.
            if (!abCreateValueIfNotSet)
                // no valid UUID exists, and caller asked not to create one.
                return "";
            else
                // no UUID exists, create one!
                m_MatchIdUuid = UUID.randomUUID();
        }

        return m_MatchIdUuid.toString();
    }

    /**
     * Return the current valid ID or create one if needed or asked for.
     * @param abCreateValueIfNotSet whether to create a valid ID if none set.
     * @return the current valid ID if exists, otherwise null.
     */
    public static Object getValue(boolean abCreateValueIfNotSet) {
        // Returns a boxed Integer, a UUID, or null, so callers must check the type.
        if (m_MatchIdInteger != 0)
            return m_MatchIdInteger;

        // m_MatchIdInteger is invalid, return as m_MatchId UUID, creating if needed
        if (m_MatchIdUuid == null) {
            if (!abCreateValueIfNotSet)
                // no valid UUID exists, and caller asked not to create one.
                return null;
            // else no UUID exists, create one!
            m_MatchIdUuid = UUID.randomUUID();
        }

        return m_MatchIdUuid;
    }

    /**
     * Reset the current ID.
     */
    public static void reset() {
        m_MatchIdInteger = 0;
        m_MatchIdUuid = null;
    }

    /**
     * @return the current Integer-based ID.  Zero if none set.
     */
    public static int getMatchIdInteger(){
        return m_MatchIdInteger;
    }

    /**
     * @return  the current UUID-based ID.  Null if none set.
     */
    public static UUID getMatchIdUuid(){
        return m_MatchIdUuid;
    }

}
