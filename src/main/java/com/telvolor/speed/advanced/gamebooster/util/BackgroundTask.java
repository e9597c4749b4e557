/*
 * Wraps an AsyncTask so subclasses implement only runInBackground and override the lifecycle hooks
 * they need. Each instance owns one DelegateTask that forwards AsyncTask callbacks to the hooks:
 * onStart before and onFinish after the background work, both on the main thread, and the cancel
 * hooks when cancelled.
 */
package com.telvolor.speed.advanced.gamebooster.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * Created with the instance, so each BackgroundTask can be executed only once; AsyncTask
     * rejects a second execute.
     */
    private DelegateTask<Params, Progress, Result> worker = new DelegateTask(this);

    protected void onStart()
    {

    }
    protected void onFinish(Result result)
    {

    }
    protected void onCancel()
    {

    }
    protected void onProgress(Progress... values)
    {

    }
    protected void onCancelResult(Result result)
    {

    }
    /**
     * Runs on a worker thread, so it must not touch views.
     */
    protected abstract Result runInBackground(Params... params);

    @TargetApi(11)
    public BackgroundTask<Params, Progress,Result> execute(Params... params)
    {
        // From API 11 AsyncTask runs tasks one at a time by default, so the thread pool executor
        // is chosen to let tasks run in parallel.
        if (Build.VERSION.SDK_INT >= 11 )
        {
            worker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else
        {
            worker.execute(params);
        }

        // Returns itself so the call can be chained after construction.
        return this;
    }

    private static class DelegateTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
    {
        private BackgroundTask<Params, Progress, Result> owner = null;

        DelegateTask(BackgroundTask<Params, Progress, Result> owner)
        {
            this.owner = owner;
        }
        @Override
        protected Result doInBackground(Params... params) {
            return owner.runInBackground(params);
        }

        @Override
        protected void onCancelled() {
            owner.onCancel();
        }

        @Override
        protected void onCancelled(Result result) {
            owner.onCancelResult(result);
        }

        @Override
        protected void onPostExecute(Result result) {
            owner.onFinish(result);
        }

        @Override
        protected void onPreExecute() {
            owner.onStart();
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            owner.onProgress(values);
        }
    }
}
