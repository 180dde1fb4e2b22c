package com.telvolix.base;

import android.widget.BaseAdapter;

/**
 * Base of the app's list adapters.
 */
public abstract class BaseList extends BaseAdapter {
}
