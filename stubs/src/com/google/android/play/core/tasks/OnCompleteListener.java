// Stand-in for Play Core's task listener (in-app review needs the Play Store app, which no machine here has).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
