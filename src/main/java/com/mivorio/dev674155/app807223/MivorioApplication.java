/*
 * Stores itself in a static field in onCreate so code without a Context can reach the app;
 * getInstance returns null until then.
 */
package com.mivorio.dev674155.app807223;

import android.app.Application;

/**
 * The app's Application. Code without a Context of its own reaches the app through getInstance().
 */
public class MivorioApplication extends Application {

	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
