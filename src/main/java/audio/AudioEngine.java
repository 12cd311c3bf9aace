/*
 * Records mono 16-bit PCM from the microphone into one shared sample buffer and plays it back,
 * each on a worker thread. All state is static. startRecordingWithCallback opens the recorder and
 * runs recordTask, stop ends it, startPlayback opens a track and replays what was captured, and
 * shutdown releases everything. One worker reference is kept at a time, and isRecording reports
 * it. Tasks report back through the registered AudioCallback.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.os.Process;
import android.util.Log;

import com.galtarix.library.ui.listener.ElapsedTimeChecker;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ShortBuffer;

public class AudioEngine {
    private static final String TAG = "a";

    /**
     * Each start call replaces it; the tasks read it when they finish or fail.
     */
    private static AudioEngine.AudioCallback callback = null;
    private static AcousticEchoCanceler echoCanceler = null;
    private static AudioRecord recorder = null;
    private static AudioTrack track = null;
    /**
     * Shared capture store. recordTask fills it from position 0, and playTask replays from 0 up to
     * the position recording reached. Capacity is 25578 * 50 samples.
     */
    private static ShortBuffer recordBuffer = ShortBuffer.allocate(25578 * 50);
    private static NoiseSuppressor noiseSuppressor = null;
    private static short[] audioBuffer;
    /**
     * startRecording sets sampleRate and bufferSize and startTrack reuses them, so playback only
     * has a valid format after a recording has been started.
     */
    private static int sampleRate;
    private static int bufferSize;
    private static Thread worker = null;

    /**
     * Attaches noise suppression and echo cancellation to the recorder's session where the device
     * offers them. A failed enable is logged and recording carries on.
     */
    private static void enableEffects() {
        if (NoiseSuppressor.isAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(recorder.getAudioSessionId());
            if (noiseSuppressor != null) {
                int err = noiseSuppressor.setEnabled(true);
                if (err != AudioEffect.SUCCESS) {
                    Log.e(TAG, "NoiseSuppressor enable failed=" + err);
                }
                Log.i(TAG, "Applying NoiseSuppressor " + noiseSuppressor.getEnabled());
            }
        }
        if (AcousticEchoCanceler.isAvailable()) {
            echoCanceler = AcousticEchoCanceler.create(recorder.getAudioSessionId());
            if (echoCanceler != null) {
                int err = echoCanceler.setEnabled(true);
                if (err != AudioEffect.SUCCESS) {
                    Log.e(TAG, "AcousticEhoCanceler enable failed=" + err);
                }
                Log.i(TAG, "Applying AcousticEchoCanceler " + echoCanceler.getEnabled());
            }
        }
    }

    private static void releaseEffects() {
        if (echoCanceler != null) {
            echoCanceler.release();
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
        }
        echoCanceler = null;
        noiseSuppressor = null;
    }

    /**
     * Returns the highest listed rate for which the device reports a positive minimum buffer size,
     * or 0 when none does.
     */
    private static int findSampleRate () {
        int rates[] = {44100, 22050, 16000, 11025, 8000};
        for (int rate: rates) {
            int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (size > 0) {
                return rate;
            }
        }
        return 0;
    }

    /**
     * If the recorder fails to initialize, it is released and creation is retried once with
     * fallback set; a second failure returns false. Effects are attached before recording starts.
     */
    private static boolean startRecording(boolean fallback) {
        sampleRate = findSampleRate();
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // A negative size is an error code from getMinBufferSize, not a length.
        if (bufferSize < 0) {
            Log.e(TAG, "Buffer size error");
            return false;
        }
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        int state = recorder.getState();
        if (state != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "AudioRecord state=" + state);
            recorder.release();
            recorder = null;
            if (fallback) {
                return false;
            }
            return startRecording(true);
        }
        enableEffects();
        recorder.startRecording();
        return true;
    }

    private static void startTrack() {
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        track.play();
    }

    private static void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        releaseEffects();
    }

    private static void releaseTrack() {
        if (track != null) {
            track.pause();
            track.flush();
            track.release();
            track = null;
        }
    }

    /**
     * Interruption only sets a flag, and the task exits at its next loop check. Clearing worker
     * here makes isRecording false at once.
     */
    private static void interruptWorker() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    private static boolean tryStartRecording() {
        return startRecording(false);
    }

    /**
     * Called by a task as it ends; a newer worker started meanwhile is left in place.
     */
    private static void clearWorker() {
        // This block and the static synchronized methods all lock AudioEngine.class, so a start
        // call cannot interleave with the check.
        synchronized (AudioEngine.class) {
            if (worker == Thread.currentThread()) {
                worker = null;
            }
        }
    }

    private static Runnable loopbackTask = new Runnable() {
        public void run() {
            // bufferSize is in bytes and each 16-bit sample takes two, so the buffer holds
            // bufferSize / 2 samples; for example, 3584 bytes gives 1792 samples.
            audioBuffer = new short[bufferSize / 2];
            while (!Thread.currentThread().isInterrupted()) {
                if (recorder == null) {
                    return;
                }
                int read = recorder.read(audioBuffer, 0, audioBuffer.length);
                if (read == AudioRecord.ERROR_INVALID_OPERATION || read == AudioRecord.ERROR_BAD_VALUE) {
                    Log.e(TAG, "Audio record read failed=" + read);
                    return;
                }
                int write = track.write(audioBuffer, 0, read);
                if (write == AudioTrack.ERROR_INVALID_OPERATION || write == AudioTrack.ERROR_BAD_VALUE) {
                    Log.e(TAG, "Audio track write failed=" + write);
                    return;
                }
            }
            worker = null;
        }
    };

    private static Runnable recordTask = new Runnable() {
        private ElapsedTimeChecker timer = null;
        public void run() {
            timer = new ElapsedTimeChecker(28500);
            ((Buffer) recordBuffer).clear();
            audioBuffer = new short[bufferSize / 2];
            while (!Thread.currentThread().isInterrupted()) {
                if (timer.isElapsed()) { // 녹음길이 체크
                    Log.d(TAG, "Recording limit time elapsed. finish recording");
                    break;
                }
                // The field is read once into a local, so a concurrent stop() nulling it cannot
                // cause a null dereference between the check and the read.
                AudioRecord rec = recorder;
                if (rec == null) {
                    return;
                }
                int read = rec.read(audioBuffer, 0, audioBuffer.length);
                if (read == AudioRecord.ERROR_INVALID_OPERATION || read == AudioRecord.ERROR_BAD_VALUE) {
                    Log.e(TAG, "Audio record read failed=" + read);
                    clearWorker();
                    callback.onError(read);
                    return;
                }
                try {
                     // A read larger than the remaining space throws without storing anything, so
                     // the last chunk is dropped and recording ends as if complete.
                     recordBuffer.put(audioBuffer, 0, read);
                } catch (BufferOverflowException e) {
                    Log.w(TAG, "", e);
                    break;
                } catch (IndexOutOfBoundsException e) {
                    Log.w(TAG, "", e);
                    break;
                }
            }
            // Interruption, the time limit and a full buffer all reach this point, so stop() also
            // produces onRecordingComplete. The null-recorder exit above reports nothing.
            if (callback != null) {
                callback.onRecordingComplete();
            }
            clearWorker();
        }
    };


    private static Runnable playTask = new Runnable() {
        public void run() {
            int bs = bufferSize / 2;
            short buffer[] = new short[bs];
            AudioTrack out = track;
            // The position left by recording is the sample count. For example, three reads of 1792
            // samples give 5376, played as three chunks of 1792.
            int length = recordBuffer.position();
            ((Buffer) recordBuffer).rewind();
            while (!Thread.currentThread().isInterrupted()) {
                if (length == 0) {
                    break;
                }
                int pcm = Math.min(length, bs);
                recordBuffer.get(buffer, 0, pcm);
                length -= pcm;
                // In stream mode the write waits for room in the track, which paces the loop at
                // the playback rate.
                int write = out.write(buffer, 0, pcm);
                if (write == AudioTrack.ERROR_INVALID_OPERATION || write == AudioTrack.ERROR_BAD_VALUE) {
                    Log.e(TAG, "Audio track write failed=" + write);
                    clearWorker();
                    callback.onError(write);
                    return;
                }
            }
            if (callback != null) {
                callback.onPlaybackComplete();
            }
            clearWorker();
        }
    };

    /**
     * Replaces the callback and any previous track, then starts a playback worker, which worker
     * now refers to.
     */
    public static synchronized void startPlayback(AudioEngine.AudioCallback cb) {
        callback = cb;
        releaseTrack();
        startTrack();
        worker = new Thread(playTask);
        worker.start();
    }

    public static synchronized boolean startRecordingWithCallback(AudioEngine.AudioCallback cb) {
        // Any live worker, including playback, counts as recording here. The call then returns
        // true without starting anything or replacing the callback.
        if(isRecording()) {
            return true;
        }
        callback = cb;
        if(tryStartRecording()){
            worker = new Thread(recordTask);
            worker.start();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Leaves the track allocated; the next startPlayback or shutdown() releases it.
     */
    public static synchronized void stop() {
        interruptWorker();
        stopRecording();
    }

    /**
     * Teardown happens while a worker, recorder or track exists. The thread priority reset
     * applies to the calling thread.
     */
    public static synchronized void shutdown() {
        if(isRecording() || recorder != null || track != null){
            interruptWorker();
            stopRecording();
            releaseTrack();
        }
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * onError receives the negative error code returned by the failing read or write.
     */
    public interface AudioCallback {
        void onRecordingComplete();
        void onPlaybackComplete();
        void onError(int err);
    }

    public static boolean isRecording() {
        return worker != null;
    }
}
