package com.galtarix.mtm_score_board;

import com.galtarix.mtm_score_board.application.MTMApplication;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app as Robolectric runs it (tests and the AppLauncher start alike; robolectric.properties
 * names it): MTMApplication, with each sound under res/raw registered first as a data source of
 * Robolectric's MediaPlayer, so MediaPlayer.create(context, R.raw.x) gives a prepared player, as
 * on a device. The players are made in static fields (BuzzerPlayer, AudioHelper) and screen
 * fields, which can run as soon as the application is up. Robolectric forgets the registrations
 * after each test; onCreate runs again for the next.
 */
public class RobolectricApplication extends MTMApplication {
    @Override
    public void onCreate() {
        for (Field field : R.raw.class.getFields()) {
            try {
                int id = field.getInt(null);
                // MediaPlayer.create(context, id) under Robolectric opens this resource URI.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + getPackageName() + "/" + id),
                        new ShadowMediaPlayer.MediaInfo(durationOf(id), 0));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
    }

    /** Play length in ms of a PCM WAV sound: data size (bytes 40-43) over byte rate (bytes 28-31). */
    private int durationOf(int rawId) {
        byte[] header = new byte[44];
        try (InputStream in = getResources().openRawResource(rawId)) {
            int n = 0;
            while (n < header.length) {
                int read = in.read(header, n, header.length - n);
                if (read < 0) {
                    throw new IllegalStateException("short sound file " + rawId);
                }
                n += read;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return (int) (littleEndian(header, 40) * 1000L / littleEndian(header, 28));
    }

    private static long littleEndian(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFFL) | (bytes[offset + 1] & 0xFFL) << 8
                | (bytes[offset + 2] & 0xFFL) << 16 | (bytes[offset + 3] & 0xFFL) << 24;
    }
}
