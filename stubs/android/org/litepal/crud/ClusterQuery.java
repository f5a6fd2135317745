/*
 * Stand-in for LitePal's query chain (LitePal is not served): where(...).order(...).limit(...)
 * .find(Class) on the DataSupport stand-in's tables.
 */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
	private String mWhere;
	private String[] mArgs;
	private String mOrder;
	private String mLimit;

	public ClusterQuery where(String... conditions) {
		mWhere = conditions[0];
		mArgs = Arrays.copyOfRange(conditions, 1, conditions.length);
		return this;
	}

	public ClusterQuery order(String column) {
		mOrder = column;
		return this;
	}

	public ClusterQuery limit(int value) {
		mLimit = String.valueOf(value);
		return this;
	}

	public <T> List<T> find(Class<T> modelClass) {
		synchronized (DataSupport.LOCK) {
			List<T> list = new ArrayList<>();
			Cursor c = DataSupport.db().query(DataSupport.table(modelClass), null, mWhere, mArgs, null, null, mOrder, mLimit);
			while (c.moveToNext()) {
				list.add(DataSupport.fromCursor(modelClass, c));
			}
			c.close();
			return list;
		}
	}
}
