package com.zalvador.meteodata.ui;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The app's own stack of open activities: each WBaseAct joins it in onCreate and leaves it in
 * onDestroy.
 */
public class WActStack {

	private static WActStack instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private WActStack() {
	}

	public static synchronized WActStack create() {
		if (instance == null) {
			instance = new WActStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Takes the activity off the stack and finishes it if it is still running.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * The newest open instance of the class, or null.
	 */
	public Activity findActivity(Class<?> cls) {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	public void finishAllActivity() {
		while (!activityStack.isEmpty()) {
			finishActivity(activityStack.peek());
		}
	}

	/**
	 * Leaves the app: every open activity is finished.
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
