/*
 * Starts a background check whose result decides whether a review prompt is shown. show stores the
 * activity and runs a CheckReviewTask, whose background step checks connectivity and whose result
 * passes through onFinish to onResult on the main thread. The background step returns false
 * whether or not the network is connected.
 */
package com.telvolor.speed.advanced.gamebooster.data.sync;

import android.app.Activity;
import android.content.Context;

import com.telvolor.speed.advanced.gamebooster.util.BackgroundTask;
import com.telvolor.speed.advanced.gamebooster.util.Constants;
import com.telvolor.speed.advanced.gamebooster.util.NetworkUtils;
import com.telvolor.speed.advanced.gamebooster.controller.activity.MainActivity;

public class ReviewDialog{

    private Context context = null;

    /**
     * Extends Constants to inherit its error and HTTP code fields.
     */
    private class ReviewState extends Constants
    {

    }
    private class CheckReviewTask extends BackgroundTask<String, Void, Boolean>
    {
        private Context context = null;


        public CheckReviewTask(Context context) { this.context = context; }

        @Override
        protected void onStart() { super.onStart(); }

        @Override
        protected void onFinish(Boolean isShowReview){ onResult(isShowReview); }

        @Override
        protected Boolean runInBackground(String... params) {
            // Runs on a worker thread; the connectivity check needs only the context's system
            // service.
            if (NetworkUtils.isNetworkConnected(context))
            {
                ReviewState state = new ReviewState();
                MainActivity activity = MainActivity.instance;
            }
            return false;
        }

        protected void onResult(Boolean isShowReview) {  }

    }


    public void show(Activity context) {
        this.context = context;
        // A new task on each call, since an AsyncTask-backed task can run only once.
        new CheckReviewTask(context).execute();
    }

}
