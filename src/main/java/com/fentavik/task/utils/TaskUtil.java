/*
 * Runs a CancellableTask on its own thread and reports one code, error and result Bundle through a
 * Callback. execute builds and starts a TaskThread. Its run checks for cancellation around
 * task.execute, maps each exception type to a numeric code, and in finally hands everything to
 * postResult. postResult posts onComplete to MyApplication.mainHandler, so it runs from that
 * handler rather than inline in run. Cancelling goes through TaskThread.interrupt, which cancels
 * the task and then interrupts the thread.
 */
package com.fentavik.task.utils;

import android.os.Bundle;

import com.fentavik.app.MyApplication;
import com.fentavik.task.CancellableTask;
import com.fentavik.task.XThread;
import com.fentavik.task.exception.AbortedException;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.exception.NetException;
import com.fentavik.utils.Logger;

import org.json.JSONException;

/**
 * 做adapter，优化异常
 */
public class TaskUtil {
	/**
	 * Log tag shared by every error path in TaskThread.run.
	 */
	private static final String TAG = "TaskThread";

	public static class TaskThread extends XThread {
		final CancellableTask task;
		final Callback callback;
		/**
		 * Created per thread and passed to task.execute, then to the callback on every outcome,
		 * errors included, so it may be empty or partly filled.
		 */
		Bundle result;

		/**
		 * Package-private, so code outside this package gets threads only through execute.
		 */
		TaskThread(CancellableTask task, Callback callback) {
			this.task = task;
			this.callback = callback;
			this.result = new Bundle();
		}

		/**
		 * Called both before and after execute. A cancel requested while execute was running is
		 * still reported even if execute returned normally.
		 */
		private void checkInterrupted() throws InterruptedException {
			if (isInterruptRequested()) {
				throw new InterruptedException();
			}
		}

		/**
		 * Cancelling the task comes before interrupting the thread, so one call stops both; this
		 * is how callers cancel a thread returned by execute.
		 */
		@Override
		public void interrupt() {
			task.cancel();
			super.interrupt();
		}

		@Override
		public void run() {
			boolean interrupted = false;
			// Stays 1 only if both interruption checks and execute complete without throwing.
			int code = 1; // success
			KyException error = null;
			try {
				checkInterrupted();
				task.execute(result);
				checkInterrupted();
			} catch (InterruptedException e) {
				code = -1; // cancel
				error = new AbortedException();
				interrupted = true;
				Logger.logError(TAG, e.getMessage(), e);
			} catch (NetException e) {
				// Keeps the exception's own code, so the callback may see values beyond the
				// documented 1, 3000, 5000 and 9000.
				code = e.getCode();
				error = e;
				Logger.logError(TAG, e.getMessage(), e);
			} catch (JSONException e) {
				// A JSON parse failure is wrapped as a NetException with code 3000, the code the
				// Callback docs give for network failure.
				code = 3000;
				error = new NetException(3000, e);
				Logger.logError(TAG, e.getMessage(), e);
			} catch (KyException e) {
				// NetException and AbortedException are assigned to a KyException variable, so
				// both are subtypes; their catch must stay above this one or the compiler rejects
				// it.
				code = e.getCode();
				error = e;
				Logger.logError(TAG, e.getMessage(), e);
			} catch (Exception e) {
				// Any other Exception, RuntimeExceptions included, becomes code 9000.
				code = 9000;
				error = new KyException(9000, e);
				Logger.logError(TAG, e.getMessage(), e);
			} finally {
				// After an InterruptedException this replaces the code -1 and the AbortedException
				// set in the catch. For example, a cancel seen by the second check ends with code
				// 5000, never -1.
				if (interrupted) {
					code = 5000; // an interrupted task is reported as a program error
					error = new KyException(5000, new Exception());
				}
				// Placed in finally, so one result is posted whichever path run took.
				postResult(callback, code, error, result);
			}
		}
	}

	/**
	 * Posting to MyApplication.mainHandler moves onComplete off the worker's stack into that
	 * handler. With a null callback, the result is dropped.
	 */
	private static void postResult(final Callback callback, final int code, final KyException error, final Bundle result) {
		if (callback != null) {
			MyApplication.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onComplete(code, error, result);
				}
			});
		}
	}

	/**
	 * A null task gives a null return with no thread started and no callback, so callers must
	 * null-check before calling interrupt.
	 */
	public static TaskThread execute(CancellableTask task, Callback callback) {
		TaskThread thread = task == null ? null : new TaskThread(task, callback);
		if (thread != null) {
			thread.start();
		}
		return thread;
	}

	/**
	 * Not invoked when execute receives a null task or when the callback passed in is null.
	 */
	public interface Callback {
		/**
		 * @param code
		 *            1： 成功 请在回调处刷新页面<br>
		 *            3000：网络异常 service down<br>
		 *            9000：未处理异常<br>
		 *            5000：程序错误 <br>
		 * @param error
		 *            可能为空 请总是检测<br>
		 * @param result
		 */
		public void onComplete(int code, KyException error, Bundle result);
	}
}
