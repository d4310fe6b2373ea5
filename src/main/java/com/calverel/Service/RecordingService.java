package com.calverel.Service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.calverel.Database.Database;
import com.calverel.listener.RecordingServiceCallbacks;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records one voice note while it runs. Starting the service starts the recorder; when the service
 * ends, the file is closed, its name, path and length in milliseconds are written to the local
 * audio row, and the registered callback hears onNewRecordingAdded.
 */
public class RecordingService extends Service {

    private static final String TAG = "RecordingService";

    private final IBinder mBinder = new LocalBinder();
    private MediaRecorder mRecorder = null;
    private String mFileName = null;
    private String mFilePath = null;
    private long mStartingTimeMillis = 0;
    private RecordingServiceCallbacks mRecordingServiceCallbacks;

    public class LocalBinder extends Binder {
        public RecordingService getService() {
            return RecordingService.this;
        }
    }

    public void setRecordingServiceCallbacks(RecordingServiceCallbacks callbacks) {
        mRecordingServiceCallbacks = callbacks;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mRecorder == null) {
            startRecording();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mRecorder != null) {
            stopRecording();
        }
        super.onDestroy();
    }

    /**
     * AAC in MPEG-4, into the Gypsy/Audio folder that PostDetailActivity creates. The name is a
     * time stamp; the path adds ".mp4".
     */
    private void startRecording() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/Gypsy/Audio");
        folder.mkdirs();
        mFileName = "Audio_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        mFilePath = new File(folder, mFileName + ".mp4").getAbsolutePath();

        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioChannels(1);
            mRecorder.prepare();
            mRecorder.start();
            mStartingTimeMillis = System.currentTimeMillis();
        } catch (Exception e) {
            // No microphone or no writable folder: nothing is recorded and nothing is stored.
            Log.e(TAG, "prepare() failed " + e);
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void stopRecording() {
        long lengthMillis = System.currentTimeMillis() - mStartingTimeMillis;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no audio was captured yet; the file is kept as it is.
            Log.e(TAG, "stop() failed " + e);
        }
        mRecorder.release();
        mRecorder = null;

        Database db = new Database(this);
        db.open();
        db.updateAudio(mFileName, mFilePath, String.valueOf(lengthMillis));
        db.close();

        if (mRecordingServiceCallbacks != null) {
            mRecordingServiceCallbacks.onNewRecordingAdded();
        }
    }
}
