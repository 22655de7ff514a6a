/*
 * Stand-in for xUtils 2's DbUtils: a small SQLite store of beans in the app's database folder.
 * A bean's table is named by @Table (else its class name with '.' as '_'), its columns are its
 * non-static, non-transient fields up the class chain, named by @Column (else the field name);
 * the field "id" (or "_id") is the INTEGER key the database assigns. Tables are made on first use
 * from those fields; values are always bound as parameters.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase upgradingDb;
	private final Set<String> knownTables = new HashSet<String>();

	private DbUtils(Context context, String dbName, int version, final DbUpgradeListener listener) {
		helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// tables are made when a bean type is first used
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Only a higher version gets here. A lower version makes SQLiteOpenHelper's
				// default onDowngrade throw, which db() reports as a DbException. With no
				// listener, the tables stay as they are. xUtils 2 calls the listener on any
				// version change and, with none, drops the whole database.
				if (listener != null) {
					// The listener gets a second DbUtils tied to the database being opened, not
					// the instance it was given to, unlike xUtils 2, which passes itself.
					listener.onUpgrade(new DbUtils(db), oldVersion, newVersion);
				}
			}
		};
	}

	/** Used inside onUpgrade, where the database being opened must not be opened again. */
	private DbUtils(SQLiteDatabase upgradingDb) {
		this.helper = null;
		this.upgradingDb = upgradingDb;
	}

	/**
	 * Each call builds a new instance, with its own open helper and table list, in this stub,
	 * while xUtils 2 hands back the one instance it keeps for each database name.
	 */
	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context, dbName, 1, null);
	}

	public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		return new DbUtils(context, dbName, dbVersion, listener);
	}

	private synchronized SQLiteDatabase db() throws DbException {
		if (upgradingDb != null) {
			return upgradingDb;
		}
		try {
			return helper.getWritableDatabase();
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void execNonQuery(String sql) throws DbException {
		try {
			db().execSQL(sql);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void save(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		SQLiteDatabase db = db();
		try {
			createTableIfNotExist(db, type);
			StringBuilder columns = new StringBuilder();
			StringBuilder marks = new StringBuilder();
			List<Object> values = new ArrayList<Object>();
			Field newIdField = null;
			for (Field field : columnFields(type)) {
				Object value = field.get(entity);
				// a zero id means "not stored yet": the database gives one
				if (isId(field) && (value == null || (value instanceof Number && ((Number) value).longValue() == 0))) {
					newIdField = field;
					continue;
				}
				columns.append(columns.length() > 0 ? ", \"" : "\"").append(columnName(field)).append('"');
				marks.append(marks.length() > 0 ? ", ?" : "?");
				values.add(value);
			}
			SQLiteStatement insert = db.compileStatement("INSERT INTO \"" + tableName(type) + "\" ("
					+ columns + ") VALUES (" + marks + ")");
			try {
				for (int i = 0; i < values.size(); i++) {
					bind(insert, i + 1, values.get(i));
				}
				long rowId = insert.executeInsert();
				if (newIdField != null) {
					setValue(entity, newIdField, rowId);
				}
			} finally {
				insert.close();
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		SQLiteDatabase db = db();
		try {
			createTableIfNotExist(db, entityType);
			db.execSQL("DELETE FROM \"" + tableName(entityType) + "\"");
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		List<Object> list = query(selector.getEntityType(), selector.toSqlTail(1), selector.getArgs());
		return list.isEmpty() ? null : (T) list.get(0);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		return (List<T>) query(selector.getEntityType(), selector.toSqlTail(0), selector.getArgs());
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return (List<T>) query(entityType, "", new Object[0]);
	}

	private List<Object> query(Class<?> type, String sqlTail, final Object[] args) throws DbException {
		SQLiteDatabase db = db();
		List<Object> result = new ArrayList<Object>();
		Cursor cursor = null;
		try {
			createTableIfNotExist(db, type);
			String sql = "SELECT * FROM \"" + tableName(type) + "\"" + sqlTail;
			cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
				@Override
				public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
					for (int i = 0; i < args.length; i++) {
						bind(query, i + 1, args[i]);
					}
					return new SQLiteCursor(driver, editTable, query);
				}
			}, sql, null, null);
			List<Field> fields = columnFields(type);
			while (cursor.moveToNext()) {
				Object entity = newInstance(type);
				for (Field field : fields) {
					int index = cursor.getColumnIndex(columnName(field));
					if (index >= 0 && !cursor.isNull(index)) {
						readValue(cursor, index, entity, field);
					}
				}
				result.add(entity);
			}
			return result;
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} catch (RuntimeException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static void bind(SQLiteProgram query, int index, Object value) {
		if (value == null) {
			query.bindNull(index);
		} else if (value instanceof Boolean) {
			query.bindLong(index, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Float || value instanceof Double) {
			query.bindDouble(index, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			query.bindLong(index, ((Number) value).longValue());
		} else if (value instanceof byte[]) {
			query.bindBlob(index, (byte[]) value);
		} else {
			query.bindString(index, value.toString());
		}
	}

	private synchronized void createTableIfNotExist(SQLiteDatabase db, Class<?> type) {
		String table = tableName(type);
		if (knownTables.contains(table)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
		boolean first = true;
		for (Field field : columnFields(type)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append('"').append(columnName(field)).append("\" ").append(sqlType(field.getType()));
			if (isId(field)) {
				sql.append(" PRIMARY KEY");
				if (sqlType(field.getType()).equals("INTEGER")) {
					sql.append(" AUTOINCREMENT");
				}
			}
		}
		sql.append(')');
		db.execSQL(sql.toString());
		knownTables.add(table);
	}

	private static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getName().replace('.', '_');
	}

	private static String columnName(Field field) {
		Column column = field.getAnnotation(Column.class);
		return column != null ? column.column() : field.getName();
	}

	private static boolean isId(Field field) {
		return field.getName().equals("id") || field.getName().equals("_id");
	}

	/** The storable fields of the class and its superclasses: the id first, then the others. */
	private static List<Field> columnFields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| sqlType(field.getType()) == null) {
					continue;
				}
				field.setAccessible(true);
				if (isId(field)) {
					fields.add(0, field);
				} else {
					fields.add(field);
				}
			}
		}
		return fields;
	}

	/** The SQLite type of a field type, or null for types that are not stored (lists, beans). */
	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == byte.class || t == Byte.class
				|| t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t == String.class) {
			return "TEXT";
		}
		if (t == byte[].class) {
			return "BLOB";
		}
		// Any other field type, java.util.Date or char among them, gets no column and is neither
		// saved nor read in this stub, while xUtils 2 stores such types through its column
		// converters.
		return null;
	}

	private static void readValue(Cursor cursor, int index, Object entity, Field field) throws IllegalAccessException {
		Class<?> t = field.getType();
		if (t == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (t == byte[].class) {
			field.set(entity, cursor.getBlob(index));
		} else if (t == float.class || t == Float.class) {
			field.set(entity, cursor.getFloat(index));
		} else if (t == double.class || t == Double.class) {
			field.set(entity, cursor.getDouble(index));
		} else if (t == boolean.class || t == Boolean.class) {
			field.set(entity, cursor.getLong(index) != 0);
		} else {
			setValue(entity, field, cursor.getLong(index));
		}
	}

	private static void setValue(Object entity, Field field, long value) throws IllegalAccessException {
		Class<?> t = field.getType();
		if (t == int.class || t == Integer.class) {
			field.set(entity, (int) value);
		} else if (t == long.class || t == Long.class) {
			field.set(entity, value);
		} else if (t == short.class || t == Short.class) {
			field.set(entity, (short) value);
		} else if (t == byte.class || t == Byte.class) {
			field.set(entity, (byte) value);
		}
	}

	private static Object newInstance(Class<?> type) throws ReflectiveOperationException {
		java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}
}
