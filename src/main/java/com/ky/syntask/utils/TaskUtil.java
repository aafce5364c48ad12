/*
 * Runs a Task on its own background thread and hands a numeric result code, an optional exception
 * and a Bundle to a callback on the main thread. start creates and starts a TaskThread, whose run
 * executes the task with a Bundle it owns. Each exception is mapped to a code, and completion is
 * posted through a handler on the main looper. Interrupting the thread first cancels the task.
 */
package com.ky.syntask.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ky.syntask.XThread;
import com.ky.syntask.Task;
import com.ky.syntask.exception.AbortedException;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.exception.NetException;

import org.json.JSONException;

public class TaskUtil {

    /**
     * Bound to the main looper when the class loads, so every callback runs on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskThread start(Task task, TaskCallback taskCallback) {
        // A null task starts nothing and never calls back; a null callback is allowed, and
        // completion is then simply not reported.
        if (task == null) {
            return null;
        }
        TaskThread taskThread = new TaskThread(task, taskCallback);
        taskThread.start();
        return taskThread;
    }

    public static class TaskThread extends XThread {

        final Task task;

        final TaskCallback callback;

        /**
         * Created once per thread, filled by task.execute, and passed to the callback on every
         * outcome, including errors.
         */
        Bundle result;

        TaskThread(Task task, TaskCallback callback) {
            this.task = task;
            this.callback = callback;
            result = new Bundle();
        }

        private void checkInterrupted() throws InterruptedException {
            // Turns an abort seen before or after execute into InterruptedException, so both
            // checks share one catch branch.
            if (isAborted()) {
                throw new InterruptedException();
            }
        }

        @Override
        public void interrupt() {
            // The task is cancelled before the thread is interrupted.
            task.cancel();
            super.interrupt();
        }

        @Override
        public void run() {
            // This local int shadows the Bundle field, which is why the Bundle is reached as
            // this.result; it stays 1 and exception stays null on success.
            int result = 1;
            KyException exception = null;
            try {
                checkInterrupted();
                task.execute(this.result);
                checkInterrupted();
            } catch (InterruptedException e) {
                result = -1;
                exception = new AbortedException();
                LogHelper.error("TaskThread", e.getMessage(), e);
            } catch (JSONException e) {
                // JSON parse failures are reported as a NetException with code 3000.
                result = 3000;
                exception = new NetException(result, e);
                LogHelper.error("TaskThread", e.getMessage(), e);
            } catch (NetException e) {
                result = e.getCode();
                exception = e;
                LogHelper.error("TaskThread", e.getMessage(), e);
            } catch (KyException e) {
                result = e.getCode();
                exception = e;
                LogHelper.error("TaskThread", e.getMessage(), e);
            } catch (Exception e) {
                // Any other Exception becomes a KyException with code 9000.
                result = 9000;
                exception = new KyException(result, e);
                LogHelper.error("TaskThread", e.getMessage(), e);
            } finally {
                // an aborted task is reported to the callback with code 5000
                if (result == -1) {
                    // The AbortedException created in the catch is dropped here and replaced by
                    // this KyException.
                    result = 5000;
                    exception = new KyException(result, new Exception());
                }
                // Placed in finally, so the callback is posted on every path through run.
                notifyComplete(callback, result, exception, this.result);
            }
        }
    }

    private static void notifyComplete(final TaskCallback callback, final int result, final KyException e, final Bundle bundle) {
        if (callback != null) {
            // Posting means onComplete runs later on the main thread, after run has returned.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(result, e, bundle);
                }
            });
        }
    }

    /**
     * Possible codes are 1, 3000, 5000, 9000 or the code carried by a thrown NetException or
     * KyException.
     */
    public interface TaskCallback {
        /**
         * @param result 1为成功，其他为错误
         */
        void onComplete(int result, KyException exception, Bundle bundle);
    }
}
