/*
 * Maps a layout name to an int layout id; implementations may fail with reflection, package-lookup
 * or unknown-name checked exceptions.
 */
package com.telvolix.util.layoutloader;

import android.content.pm.PackageManager;

import com.telvolix.exception.NoSuchNameLayoutException;

public interface ILayoutLoader {
	int getLayoutID(String name) throws ClassNotFoundException, IllegalArgumentException, IllegalAccessException, PackageManager.NameNotFoundException, NoSuchNameLayoutException;
}
