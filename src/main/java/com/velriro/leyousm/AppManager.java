package com.velriro.leyousm;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps the app's open activities on a stack so they can be finished together when the app
 * exits. The base activities add themselves when created and remove themselves when destroyed.
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			// Made lazily under the class lock, so concurrent first calls still share one
			// instance.
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束当前Activity（堆栈中最后一个压入的）
	 */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
	}

	/**
	 * 结束指定的Activity，并从堆栈中移除
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// remove does nothing when the activity is not on the stack; it is finished anyway.
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 结束所有Activity
	 */
	private void finishAllActivity() {
		// The stack is copied and emptied before the loop, so the removal each destroyed activity
		// does later has nothing left to change.
		List<Activity> activities = new ArrayList<Activity>(activityStack);
		activityStack.clear();
		for (Activity activity : activities) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * 退出应用程序：结束所有Activity，然后结束进程
	 */
	public void AppExit(Context context) {
		finishAllActivity();
		// The process is killed right after finish() is asked for, without waiting for the
		// activities to be destroyed.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
