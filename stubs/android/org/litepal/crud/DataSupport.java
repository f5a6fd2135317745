/*
 * Stand-in for LitePal's org.litepal.crud.DataSupport (LitePal is not served): a small ORM on
 * Android's SQLite. Each model class gets a table named after the class, with a column for each
 * field of a simple type (String, number, boolean, Date); the field "id" is the primary key.
 * A field that holds another model, or a list of models, is an association: saving the owner
 * writes "<owner class>_id" into the associated rows. update(id) writes only the fields that
 * differ from a new instance, plus those named by setToDefault, as LitePal does.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Here a model's table is created on its first use and gains a column when a new simple field
 * shows up, whereas LitePal creates the tables of the classes mapped in its litepal.xml when it
 * first opens the database.
 */
public class DataSupport {
	static final Object LOCK = new Object();
	private static SQLiteDatabase sDb;
	/** Tables ("table") and columns ("table.column") known to exist */
	private static final Set<String> sColumns = new HashSet<>();

	long baseObjId;
	private List<String> fieldsToSetToDefault = new ArrayList<>();

	public boolean save() {
		synchronized (LOCK) {
			ContentValues values = new ContentValues();
			for (Field f : columns(getClass())) {
				put(values, f.getName(), read(f, this));
			}
			String table = table(getClass());
			if (baseObjId > 0) {
				db().update(table, values, "id = ?", new String[] { String.valueOf(baseObjId) });
			} else {
				long id = db().insert(table, null, values);
				if (id == -1) {
					return false;
				}
				setId(this, id);
			}
			saveAssociations();
			return true;
		}
	}

	public int update(long id) {
		synchronized (LOCK) {
			DataSupport empty = newInstance(getClass());
			ContentValues values = new ContentValues();
			for (Field f : columns(getClass())) {
				Object value = read(f, this);
				Object initial = read(f, empty);
				if (isToDefault(f.getName())) {
					put(values, f.getName(), initial);
				} else if (value != null && !value.equals(initial)) {
					put(values, f.getName(), value);
				}
			}
			fieldsToSetToDefault.clear();
			return update(getClass(), values, id);
		}
	}

	/** Forgets the row this object was saved to, so that save() inserts it again. */
	public void clearSavedState() {
		baseObjId = 0;
	}

	public void setToDefault(String fieldName) {
		fieldsToSetToDefault.add(fieldName);
	}

	private boolean isSaved() {
		return baseObjId > 0;
	}

	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery().where(conditions);
	}

	public static ClusterQuery order(String column) {
		return new ClusterQuery().order(column);
	}

	public static <T> T find(Class<T> modelClass, long id) {
		List<T> list = where("id = ?", String.valueOf(id)).find(modelClass);
		return list.isEmpty() ? null : list.get(0);
	}

	public static <T> T findFirst(Class<T> modelClass) {
		List<T> list = order("id asc").limit(1).find(modelClass);
		return list.isEmpty() ? null : list.get(0);
	}

	public static <T> List<T> findAll(Class<T> modelClass) {
		return new ClusterQuery().find(modelClass);
	}

	public static int update(Class<?> modelClass, ContentValues values, long id) {
		synchronized (LOCK) {
			return values.size() == 0 ? 0 : db().update(table(modelClass), values, "id = ?", new String[] { String.valueOf(id) });
		}
	}

	/**
	 * Only the row itself is deleted here; LitePal's delete(Class, id) also deletes rows in other
	 * tables whose foreign key points at that row.
	 */
	public static int delete(Class<?> modelClass, long id) {
		synchronized (LOCK) {
			return db().delete(table(modelClass), "id = ?", new String[] { String.valueOf(id) });
		}
	}

	public static <T extends DataSupport> void saveAll(Collection<T> collection) {
		for (T t : collection) {
			t.save();
		}
	}

	private boolean isToDefault(String name) {
		for (String s : fieldsToSetToDefault) {
			if (s.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/** Writes "<owner>_id" into the rows of the saved models this one holds. */
	private void saveAssociations() {
		String column = getClass().getSimpleName().toLowerCase() + "_id";
		for (Class<?> c = getClass(); c != DataSupport.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				Object value = read(f, this);
				List<DataSupport> targets = new ArrayList<>();
				if (value instanceof DataSupport) {
					targets.add((DataSupport) value);
				} else if (value instanceof Collection && isModelList(f)) {
					for (Object o : (Collection<?>) value) {
						targets.add((DataSupport) o);
					}
				}
				for (DataSupport target : targets) {
					if (target.isSaved()) {
						String table = table(target.getClass());
						addColumn(table, column, "INTEGER");
						ContentValues values = new ContentValues();
						values.put(column, baseObjId);
						db().update(table, values, "id = ?", new String[] { String.valueOf(target.baseObjId) });
					}
				}
			}
		}
	}

	private static boolean isModelList(Field f) {
		if (f.getGenericType() instanceof ParameterizedType) {
			Object arg = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
			return arg instanceof Class && DataSupport.class.isAssignableFrom((Class<?>) arg);
		}
		return false;
	}

	/**
	 * The database file here is always litepal.db, whereas LitePal takes its name from dbname in
	 * litepal.xml.
	 */
	static SQLiteDatabase db() {
		if (sDb == null) {
			sDb = LitePalApplication.getContext().openOrCreateDatabase("litepal.db", 0, null);
		}
		return sDb;
	}

	/** The table of the class, created or widened to hold its fields. */
	static String table(Class<?> modelClass) {
		String table = modelClass.getSimpleName().toLowerCase();
		if (sColumns.contains(table)) {
			return table;
		}
		db().execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
		for (Field f : columns(modelClass)) {
			Class<?> t = f.getType();
			addColumn(table, f.getName(), t == String.class || t == char.class ? "TEXT"
					: t == float.class || t == double.class || t == Float.class || t == Double.class ? "REAL" : "INTEGER");
		}
		sColumns.add(table);
		return table;
	}

	private static void addColumn(String table, String column, String type) {
		String key = table + "." + column.toLowerCase();
		if (sColumns.contains(key)) {
			return;
		}
		Cursor c = db().rawQuery("PRAGMA table_info(" + table + ")", null);
		boolean found = false;
		while (c.moveToNext()) {
			found |= c.getString(1).equalsIgnoreCase(column);
		}
		c.close();
		if (!found) {
			db().execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
		}
		sColumns.add(key);
	}

	/** Fields stored as columns: simple types only, the id aside. */
	static List<Field> columns(Class<?> modelClass) {
		List<Field> list = new ArrayList<>();
		for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				Class<?> t = f.getType();
				boolean simple = t.isPrimitive() || t == String.class || t == Date.class || Number.class.isAssignableFrom(t)
						|| t == Boolean.class;
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && simple && !f.getName().equalsIgnoreCase("id")) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
		T t = newInstance(modelClass);
		for (Field f : columns(modelClass)) {
			int i = cursor.getColumnIndex(f.getName());
			if (i < 0 || cursor.isNull(i)) {
				continue;
			}
			Class<?> type = f.getType();
			Object value;
			if (type == String.class) {
				value = cursor.getString(i);
			} else if (type == boolean.class || type == Boolean.class) {
				value = cursor.getInt(i) != 0;
			} else if (type == Date.class) {
				value = new Date(cursor.getLong(i));
			} else if (type == int.class || type == Integer.class) {
				value = cursor.getInt(i);
			} else if (type == long.class || type == Long.class) {
				value = cursor.getLong(i);
			} else if (type == float.class || type == Float.class) {
				value = cursor.getFloat(i);
			} else if (type == double.class || type == Double.class) {
				value = cursor.getDouble(i);
			} else {
				continue;
			}
			try {
				f.set(t, value);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		setId(t, cursor.getLong(cursor.getColumnIndex("id")));
		return t;
	}

	private static void setId(Object model, long id) {
		if (model instanceof DataSupport) {
			((DataSupport) model).baseObjId = id;
		}
		for (Class<?> c = model.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField("id");
				f.setAccessible(true);
				if (f.getType() == int.class) {
					f.setInt(model, (int) id);
				} else if (f.getType() == long.class) {
					f.setLong(model, id);
				}
				return;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static <T> T newInstance(Class<T> modelClass) {
		try {
			java.lang.reflect.Constructor<T> c = modelClass.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Object read(Field f, Object model) {
		try {
			f.setAccessible(true);
			return f.get(model);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void put(ContentValues values, String key, Object value) {
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof Date) {
			values.put(key, ((Date) value).getTime());
		} else if (value instanceof Boolean) {
			values.put(key, (Boolean) value ? 1 : 0);
		} else if (value instanceof Character) {
			values.put(key, value.toString());
		} else if (value instanceof Float || value instanceof Double) {
			values.put(key, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(key, ((Number) value).longValue());
		} else {
			values.put(key, value.toString());
		}
	}
}
