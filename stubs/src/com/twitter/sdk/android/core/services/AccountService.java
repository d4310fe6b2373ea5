// Stand-in for the Twitter kit (a sign-in service, not reachable here): verifyCredentials answers with
// TwitterCore.LOCAL_USER, calling back on the main thread as Retrofit does on a phone.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.models.User;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answers verifyCredentials with the fixed TwitterCore.LOCAL_USER and ignores its three flags,
 * which the Twitter kit's service sends to the server; unlike Retrofit's own calls, a LocalCall
 * may be executed more than once.
 */
public class AccountService {

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new LocalCall();
    }

    private static class LocalCall implements Call<User> {
        private boolean executed;
        private boolean canceled;

        @Override
        public Response<User> execute() {
            executed = true;
            return Response.success(TwitterCore.LOCAL_USER);
        }

        @Override
        public void enqueue(final Callback<User> callback) {
            executed = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!canceled)
                    callback.onResponse(LocalCall.this, Response.success(TwitterCore.LOCAL_USER));
            });
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new LocalCall();
        }

        @Override
        public Request request() {
            return new Request.Builder().url("http://localhost/account/verify_credentials").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
