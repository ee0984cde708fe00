package com.hg.housekeeper.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;

import java.io.File;

/**
 * Records AMR voice clips into a folder with MediaRecorder. While recording, the listener gets
 * the level (dB) and the elapsed time every {@link #UPDATE_INTERVAL} ms on the main thread;
 * {@link #stopRecord()} reports the finished file through onStop, {@link #cancelRecord()}
 * deletes it silently, and a recorder failure is reported through onError.
 */
public class AudioRecorderUtils {
    private static final long UPDATE_INTERVAL = 100;

    public interface OnAudioStatusUpdateListener {
        /**
         * @param db   current level in decibels (0 when silent)
         * @param time milliseconds since the recording started
         */
        void onUpdate(double db, long time);

        /**
         * @param time     length of the recording in milliseconds
         * @param filePath absolute path of the clip, "" when nothing usable was recorded
         */
        void onStop(long time, String filePath);

        void onError();
    }

    private final String mFolderPath;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAudioStatusUpdateListener mListener;
    private MediaRecorder mMediaRecorder;
    private String mFilePath;
    private long mStartTime;

    /**
     * Runs on the main looper and reschedules itself only while a recorder is present.
     */
    private final Runnable mUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (mMediaRecorder == null) {
                return;
            }
            double db = 0;
            try {
                // getMaxAmplitude returns the peak since the previous call, so each update covers
                // the last interval.
                int amplitude = mMediaRecorder.getMaxAmplitude();
                // Amplitudes 0 and 1 stay at 0 dB. An amplitude of 1000 gives 60 dB, and the
                // maximum of 32767 gives about 90.
                if (amplitude > 1) {
                    db = 20 * Math.log10(amplitude);
                }
            } catch (RuntimeException ignored) {
                // not yet started or already released
            }
            if (mListener != null) {
                mListener.onUpdate(db, SystemClock.elapsedRealtime() - mStartTime);
            }
            // The listener may have stopped the recording in onUpdate.
            if (mMediaRecorder != null) {
                mHandler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    /**
     * @param folderPath folder the clips are written to; it is created when missing
     */
    public AudioRecorderUtils(String folderPath) {
        mFolderPath = folderPath;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Starts a new clip; does nothing while one is already running. Without the RECORD_AUDIO
     * permission, or when the recorder cannot start, onError is called.
     */
    public void startRecord(Context context) {
        // A second start while recording is ignored, so the running clip, its file and its timer
        // stay as they are.
        if (mMediaRecorder != null) {
            return;
        }
        // With a null context the permission check is skipped, and any failure comes from
        // MediaRecorder instead.
        if (context != null && ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            notifyError();
            return;
        }
        File folder = new File(mFolderPath == null ? "" : mFolderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            notifyError();
            return;
        }
        mFilePath = new File(folder, System.currentTimeMillis() + ".amr").getAbsolutePath();
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder, file, prepare, start.
            // Any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mFilePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On failure the recorder is freed and any partial file removed. mMediaRecorder stays
            // null, so a later start can try again.
            recorder.release();
            deleteFile(mFilePath);
            mFilePath = null;
            notifyError();
            return;
        }
        // Stored only after start succeeded, so a non-null mMediaRecorder always means recording.
        mMediaRecorder = recorder;
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the reported times.
        mStartTime = SystemClock.elapsedRealtime();
        mHandler.postDelayed(mUpdateTask, UPDATE_INTERVAL);
    }

    /**
     * Stops the running clip and reports it through onStop. A clip too short for the recorder
     * to finalise is deleted and reported with an empty path.
     *
     * @return length of the clip in milliseconds, 0 when nothing was recording
     */
    public long stopRecord() {
        if (mMediaRecorder == null) {
            return 0;
        }
        long time = SystemClock.elapsedRealtime() - mStartTime;
        // Kept locally because release clears mFilePath.
        String filePath = mFilePath;
        boolean stopped = release();
        if (stopped) {
            if (mListener != null) {
                mListener.onStop(time, filePath);
            }
        } else {
            deleteFile(filePath);
            // stop() failed because no valid data was recorded. Under one second this counts as a
            // too-short clip with an empty path; longer is reported as an error.
            if (time < 1000) {
                if (mListener != null) {
                    mListener.onStop(time, "");
                }
            } else {
                notifyError();
            }
        }
        return time;
    }

    /**
     * Stops the running clip and deletes it, without any callback.
     */
    public void cancelRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        String filePath = mFilePath;
        release();
        deleteFile(filePath);
    }

    /**
     * Stops and frees the recorder. Returns false when stop() failed (no valid data yet).
     */
    private boolean release() {
        // Pending updates are removed first, so no onUpdate follows the stop.
        mHandler.removeCallbacks(mUpdateTask);
        MediaRecorder recorder = mMediaRecorder;
        // Fields are cleared before stop, so even if stop throws, nothing treats the recorder as
        // running.
        mMediaRecorder = null;
        mFilePath = null;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        // reset and release run even after a failed stop, so the native recorder is always freed.
        recorder.reset();
        recorder.release();
        return stopped;
    }

    private void notifyError() {
        if (mListener != null) {
            mListener.onError();
        }
    }

    private static void deleteFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
