/*
 * Five enum constants naming preference entries, written in two naming styles.
 */
package com.galtarix.mtm_score_board.data;

public enum PreferenceKey
{
    VOLUME_KEY,
    ttsState,
    isMirroring,
    NOTIFICATION_KEY,
    ATTACK_LIMIT_TIME_AUDIO_ANNOUNCE_KEY
}
