/*
 * Keeps delayed work and messages on the main looper from holding their owner alive: the system
 * queue only sees weak references, while this object holds the callback and every pending Runnable
 * strongly. postDelayed stores the Runnable in mPending and queues a WeakRunnable. When that runs,
 * it drops the entry and calls the Runnable, but only if this WeakHandler is still reachable.
 * Messages reach the callback through ExecHandler's weak reference.
 */
package com.velriro.leyousm.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 不拖住界面的 Handler: 系统消息队列里只放弱引用, 回调和待执行的 Runnable 由本对象强引用.
 * 拥有它的 Activity/Fragment 被回收时, 还没处理的消息不会让它泄漏 (消息也就不再执行).
 * 用在主线程 (Looper.getMainLooper).
 */
public class WeakHandler {
	/**
	 * Strong reference that keeps the callback alive exactly as long as this object, since
	 * ExecHandler holds it only weakly; with a null callback every message is dropped.
	 */
	private final Handler.Callback mCallback;
	private final ExecHandler mExec;
	/** 还没执行的 Runnable, 在这里保持强引用 */
	private final Set<Runnable> mPending = Collections.newSetFromMap(new IdentityHashMap<Runnable, Boolean>());

	public WeakHandler() {
		this(null);
	}

	public WeakHandler(Handler.Callback callback) {
		mCallback = callback;
		mExec = new ExecHandler(Looper.getMainLooper(), new WeakReference<Handler.Callback>(callback));
	}

	public final boolean sendEmptyMessage(int what) {
		return mExec.sendEmptyMessage(what);
	}

	public final boolean postDelayed(Runnable r, long delayMillis) {
		synchronized (mPending) {
			// Pins the Runnable so the WeakRunnable's weak reference to it stays valid until it
			// runs; the identity set compares by reference, not equals.
			mPending.add(r);
		}
		return mExec.postDelayed(new WeakRunnable(this, r), delayMillis);
	}

	private void finished(Runnable r) {
		synchronized (mPending) {
			mPending.remove(r);
		}
	}

	private static class ExecHandler extends Handler {
		private final WeakReference<Handler.Callback> mCallback;

		ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
			super(looper);
			mCallback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			Handler.Callback callback = mCallback.get();
			if (callback != null) {
				callback.handleMessage(msg);
			}
		}
	}

	private static class WeakRunnable implements Runnable {
		private final WeakReference<WeakHandler> mOwner;
		private final WeakReference<Runnable> mDelegate;

		WeakRunnable(WeakHandler owner, Runnable delegate) {
			mOwner = new WeakReference<WeakHandler>(owner);
			mDelegate = new WeakReference<Runnable>(delegate);
		}

		@Override
		public void run() {
			Runnable delegate = mDelegate.get();
			WeakHandler owner = mOwner.get();
			// If this WeakHandler was collected, its mPending went with it, so the delegate is
			// skipped even when something else still reaches it.
			if (owner != null && delegate != null) {
				// Removed before running, so a Runnable that posts itself again from run() is
				// added back and not dropped straight after.
				owner.finished(delegate);
				delegate.run();
			}
		}
	}
}
