/*
 * Streams a file into an OkHttp request body in 2048-byte reads and reports progress to the
 * listener through a main-thread Handler. Each time the whole percentage changes, it posts a
 * progress call. At the end it posts either onFinish or onError. contentLength gives OkHttp the
 * file's size before writeTo streams it.
 */
package com.calverel.Utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file upload body that reports how much of the file has been sent. The callbacks run on the
 * main thread.
 */
public class ProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    private final File mFile;
    private final String mContentType;
    private final UploadCallbacks mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, String contentType, UploadCallbacks listener) {
        mFile = file;
        mContentType = contentType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Math.max(1, ...) keeps an empty file from dividing by zero. For an empty file the loop
        // never runs, so only onFinish is posted.
        long total = Math.max(1, mFile.length());
        long uploaded = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[2048];
        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Multiplying before dividing keeps precision: 1024 of 4096 bytes gives
                // 100*1024/4096 = 25. Only a changed value is posted, so a large file posts each
                // percentage once instead of once per read.
                final int percent = (int) (100 * uploaded / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    mHandler.post(new Runnable() {
                        public void run() {
                            mListener.onProgressUpdate(percent);
                        }
                    });
                }
            }
        } catch (IOException e) {
            // The error is posted and the exception is rethrown, so OkHttp still fails the call.
            // onFinish is not posted on this path.
            mHandler.post(new Runnable() {
                public void run() {
                    mListener.onError();
                }
            });
            throw e;
        }
        mHandler.post(new Runnable() {
            public void run() {
                mListener.onFinish();
            }
        });
    }
}
