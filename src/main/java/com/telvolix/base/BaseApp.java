package com.telvolix.base;

import android.app.Activity;
import android.app.Application;

import com.telvolix.util.config.IConfig;
import com.telvolix.util.config.PreferenceConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities and the settings that outlive a restart.
 */
public class BaseApp extends Application {

	/**
	 * The activities open now, in the order they were created.
	 */
	public static class AppManager {
		/**
		 * Each added activity stays referenced here until removeActivity or finishAllActivity
		 * drops it.
		 */
		private final List<Activity> activities = new ArrayList<Activity>();

		public void addActivity(Activity activity) {
			activities.add(activity);
		}

		public void removeActivity(Activity activity) {
			activities.remove(activity);
		}

		public void finishAllActivity() {
			// A copy is walked so the list may change while activities finish.
			for (Activity activity : new ArrayList<Activity>(activities))
				activity.finish();
			activities.clear();
		}
	}

	private final AppManager appManager = new AppManager();
	private IConfig propertiesConfig;

	public AppManager getAppManager() {
		return appManager;
	}

	public IConfig getPropertiesConfig() {
		// Made on first use; later calls get the same config.
		if (propertiesConfig == null)
			propertiesConfig = new PreferenceConfig(this);
		return propertiesConfig;
	}

	/**
	 * The folder where fetched files are kept.
	 */
	public File getFileCache() {
		// This is the app's cache folder, and the system may delete its files when storage runs
		// low.
		return getCacheDir();
	}

	public void onActivityCreating(Activity activity) {
	}

	public void onActivityCreated(Activity activity) {
	}

	/**
	 * Closes every open activity.
	 */
	public void exitApp(Boolean isBackground) {
		appManager.finishAllActivity();
	}
}
