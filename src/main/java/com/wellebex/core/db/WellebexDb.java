/*
 * Maps plain objects to SQLite tables by reflection. columns builds an ordered map from column
 * name to field for each class and caches it. The query, write and delete methods call createTable
 * first, which issues CREATE TABLE IF NOT EXISTS once per instance and class. Writes use ?
 * placeholders that execute binds, and reads copy cursor columns onto new instances through
 * rawQuery and read. The public methods are synchronized on the instance.
 */
package com.wellebex.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.wellebex.core.db.annotation.Id;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.db.sqlite.WhereBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SQLite ORM：表名 = 类名（. 换成 _），列名 = 字段名（含父类字段，跳过 static/transient 和不支持的类型），
 * {@link Id} 字段为自增主键。第一次用到某个类时建表。失败时抛 RuntimeException。
 */
public class WellebexDb {

	private static final String DB_NAME = "wellebex.db";

	/**
	 * Static and guarded by its own lock, because a class's field layout is the same for every
	 * database instance.
	 */
	private static final Map<Class<?>, Map<String, Field>> COLUMNS = new HashMap<Class<?>, Map<String, Field>>();

	private final SQLiteOpenHelper helper;

	/**
	 * Tracked per instance, so a new WellebexDb issues CREATE TABLE IF NOT EXISTS again once for
	 * each class. This leaves existing tables untouched.
	 */
	private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

	public WellebexDb(Context context) {
		// The onCreate and onUpgrade callbacks are empty because tables are created only through
		// createTable.
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static String tableName(Class<?> entityType) {
		// For example, com.example.Note becomes com_example_Note. Nested classes keep the $ from
		// their binary name.
		return entityType.getName().replace('.', '_');
	}

	// ---------------- 查询 ----------------

	public synchronized <T> T findFirst(Selector selector) {
		List<T> list = query(selector, true);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 第一条与 entity 各非空字段（主键为 0 时不算）都相等的记录 */
	@SuppressWarnings("unchecked")
	public synchronized <T> T findFirst(Object entity) {
		// Uses the runtime class, so an instance of a subclass searches the subclass's own table.
		Class<T> type = (Class<T>) entity.getClass();
		createTable(type);
		List<String> args = new ArrayList<String>();
		StringBuilder where = new StringBuilder();
		Field id = idField(type);
		for (Field f : columns(type).values()) {
			Object v = columnValue(f, entity);
			// Null fields and an id of 0 are left out of the WHERE clause, so an unsaved entity
			// matches on its other fields only. If no field qualifies, the result is simply the
			// first row of the table.
			if (v == null || (f == id && ((Number) v).longValue() == 0)) {
				continue;
			}
			where.append(where.length() > 0 ? " AND " : " WHERE ").append(WhereBuilder.quote(f.getName())).append(" = ?");
			// Values are bound as text. A Float is first widened to double, so 0.1f becomes
			// 0.10000000149011612, the same double that execute stored. Booleans already arrive as
			// 1 or 0 from columnValue.
			args.add(String.valueOf(v instanceof Float ? ((Float) v).doubleValue() : v));
		}
		List<T> list = rawQuery("SELECT * FROM " + table(type) + where + " LIMIT 1", args, type);
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized <T> List<T> findAll(Selector selector) {
		return query(selector, false);
	}

	/** 执行原始 SQL：先建好 tables，再按列名把每行映射到 resultType（没有对应字段的列忽略） */
	public synchronized <T> List<T> findAll(String sql, Class<T> resultType, Class<?>... tables) {
		for (Class<?> t : tables) {
			createTable(t);
		}
		return rawQuery(sql, null, resultType);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, boolean first) {
		Class<T> type = (Class<T>) selector.getEntityType();
		createTable(type);
		List<String> args = new ArrayList<String>();
		String sql = selector.toSql(args, first);
		return rawQuery(sql, args, type);
	}

	private <T> List<T> rawQuery(String sql, List<String> args, Class<T> type) {
		List<T> list = new ArrayList<T>();
		// Cursor columns are matched to fields by exact name. Unmatched columns and NULL values
		// leave the field at whatever the no-argument constructor set.
		Cursor c = db().rawQuery(sql, args == null ? null : args.toArray(new String[args.size()]));
		try {
			Map<String, Field> fields = columns(type);
			String[] names = c.getColumnNames();
			while (c.moveToNext()) {
				// Needs a no-argument constructor, which may be private; without one a
				// RuntimeException is thrown.
				T row = newInstance(type);
				for (int i = 0; i < names.length; i++) {
					Field f = fields.get(names[i]);
					if (f != null && !c.isNull(i)) {
						f.set(row, read(c, i, f.getType()));
					}
				}
				list.add(row);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			// The cursor is closed even when mapping throws.
			c.close();
		}
		return list;
	}

	// ---------------- 写入 ----------------

	/** 插入（不写主键），再把新行的 rowid 回填到主键 */
	public synchronized void save(Object entity) {
		insert(entity, false);
	}

	/** 一个事务里逐个 save */
	public synchronized void saveAll(List<?> entities) {
		SQLiteDatabase db = db();
		// If any insert throws, setTransactionSuccessful is skipped and the whole batch rolls
		// back. Ids already written back to earlier entities stay set.
		db.beginTransaction();
		try {
			for (Object e : entities) {
				insert(e, false);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 主键为 0 时插入，否则按主键整行替换 */
	public synchronized void saveOrUpdate(Object entity) {
		Field id = idField(entity.getClass());
		Object v = columnValue(id, entity);
		// A null or 0 id takes the plain insert path and gets its id filled in. Any other id goes
		// through INSERT OR REPLACE with that id, which creates the row if it is missing. The id
		// must be numeric because of the Number cast.
		insert(entity, v != null && ((Number) v).longValue() != 0);
	}

	/** 按主键更新所有非主键列 */
	public synchronized void update(Object entity) {
		Class<?> type = entity.getClass();
		createTable(type);
		Field id = idField(type);
		List<Object> args = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("UPDATE ").append(table(type)).append(" SET ");
		for (Field f : columns(type).values()) {
			if (f != id) {
				sql.append(args.isEmpty() ? "" : ",").append(WhereBuilder.quote(f.getName())).append(" = ?");
				// Null fields are written as NULL here, not skipped as they are in findFirst.
				args.add(columnValue(f, entity));
			}
		}
		sql.append(" WHERE ").append(WhereBuilder.quote(id.getName())).append(" = ?");
		args.add(columnValue(id, entity));
		// An id that matches no row changes nothing and raises no error.
		execute(sql.toString(), args, false);
	}

	private void insert(Object entity, boolean withId) {
		Class<?> type = entity.getClass();
		createTable(type);
		Field id = idField(type);
		List<Object> args = new ArrayList<Object>();
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (Field f : columns(type).values()) {
			// On a plain insert the id column is left out, so AUTOINCREMENT assigns it.
			if (f != id || withId) {
				cols.append(args.isEmpty() ? "" : ",").append(WhereBuilder.quote(f.getName()));
				marks.append(args.isEmpty() ? "?" : ",?");
				args.add(columnValue(f, entity));
			}
		}
		String sql = (withId ? "INSERT OR REPLACE INTO " : "INSERT INTO ") + table(type)
				+ (args.isEmpty() ? " DEFAULT VALUES" : " (" + cols + ") VALUES (" + marks + ")");
		long rowId = execute(sql, args, true);
		if (!withId) {
			try {
				// The rowid is boxed as Long for long and Long ids, and narrowed to Integer
				// otherwise, so that Field.set accepts it for int ids.
				id.set(entity, id.getType() == long.class || id.getType() == Long.class ? (Object) rowId : (Object) (int) rowId);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	// ---------------- 删除 ----------------

	public synchronized void delete(Class<?> entityType, WhereBuilder where) {
		createTable(entityType);
		List<String> args = new ArrayList<String>();
		// A null where clause passes a null clause to delete, which removes every row. toSql
		// supplies the condition without the WHERE keyword, as SQLiteDatabase.delete expects.
		String w = where == null ? null : where.toSql(args);
		db().delete(table(entityType), w, args.toArray(new String[args.size()]));
	}

	public synchronized void deleteAll(Class<?> entityType) {
		delete(entityType, null);
	}

	/** 按主键删除列表中的每一个（一个事务） */
	public synchronized void deleteAll(List<?> entities) {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (Object e : entities) {
				// The id field is looked up per element, so the list may mix entity classes.
				Field id = idField(e.getClass());
				createTable(e.getClass());
				db.delete(table(e.getClass()), WhereBuilder.quote(id.getName()) + " = ?",
						new String[] { String.valueOf(columnValue(id, e)) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 执行不返回结果的原始 SQL */
	public synchronized void execNonQuery(String sql) {
		// Runs without createTable, so every table the SQL touches must already exist.
		db().execSQL(sql);
	}

	// ---------------- 映射 ----------------

	private SQLiteDatabase db() {
		// SQLiteOpenHelper opens the database on the first call and returns the same open database
		// afterwards, so calling this for each operation is cheap.
		return helper.getWritableDatabase();
	}

	private static String table(Class<?> type) {
		return WhereBuilder.quote(tableName(type));
	}

	private void createTable(Class<?> type) {
		if (createdTables.contains(type)) {
			return;
		}
		Field id = idField(type);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type)).append(" (");
		// The @Id field always becomes the first column, as INTEGER PRIMARY KEY AUTOINCREMENT,
		// whatever its Java type.
		sql.append(WhereBuilder.quote(id.getName())).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : columns(type).values()) {
			if (f != id) {
				sql.append(", ").append(WhereBuilder.quote(f.getName())).append(' ').append(sqlType(f.getType()));
			}
		}
		// CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so fields added to a class
		// later get no column in it.
		db().execSQL(sql.append(')').toString());
		// The class is recorded only after execSQL succeeds, so a failed CREATE is tried again on
		// the next call.
		createdTables.add(type);
	}

	/** 列名 → 字段：本类及父类中非 static、非 transient、类型受支持的字段（子类同名字段优先） */
	private static Map<String, Field> columns(Class<?> type) {
		synchronized (COLUMNS) {
			Map<String, Field> map = COLUMNS.get(type);
			if (map == null) {
				map = new LinkedHashMap<String, Field>();
				for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
					for (Field f : c.getDeclaredFields()) {
						int m = f.getModifiers();
						if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null
								|| map.containsKey(f.getName())) {
							continue;
						}
						// setAccessible lets private fields be read and written by get, set and
						// columnValue.
						f.setAccessible(true);
						// The LinkedHashMap keeps the order in which fields are visited, subclass
						// first, and that order fixes the column order in CREATE TABLE, INSERT and
						// UPDATE.
						map.put(f.getName(), f);
					}
				}
				COLUMNS.put(type, map);
			}
			return map;
		}
	}

	private static Field idField(Class<?> type) {
		// If several fields carry @Id, the first in column order wins. An @Id on a static,
		// transient or unsupported field is not in the map, which leads to the
		// IllegalArgumentException.
		for (Field f : columns(type).values()) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
		}
		throw new IllegalArgumentException("no @Id field in " + type.getName());
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		// Any other type returns null, which columns uses to skip the field, so fields such as
		// char, byte, Date or enums are not stored.
		return t == String.class ? "TEXT" : null;
	}

	/** 字段值，boolean 转成 1/0 */
	private static Object columnValue(Field f, Object entity) {
		try {
			Object v = f.get(entity);
			// Booleans become 1 or 0 to fit the INTEGER column, and read turns them back with !=
			// 0.
			return v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == short.class || t == Short.class) {
			return c.getShort(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (t == double.class || t == Double.class) {
			return c.getDouble(i);
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		}
		// Only String fields reach this line, because columns admits no other type.
		return c.getString(i);
	}

	/** 绑定参数执行；insert 时返回新行 rowid */
	private long execute(String sql, List<Object> args, boolean insert) {
		SQLiteStatement st = db().compileStatement(sql);
		try {
			for (int i = 0; i < args.size(); i++) {
				// Parameters are numbered from 1. Double and Float bind as REAL, other Numbers as
				// INTEGER through longValue, and anything else as text through toString.
				Object v = args.get(i);
				if (v == null) {
					st.bindNull(i + 1);
				} else if (v instanceof Double || v instanceof Float) {
					st.bindDouble(i + 1, ((Number) v).doubleValue());
				} else if (v instanceof Number) {
					st.bindLong(i + 1, ((Number) v).longValue());
				} else {
					st.bindString(i + 1, v.toString());
				}
			}
			return insert ? st.executeInsert() : st.executeUpdateDelete();
		} finally {
			st.close();
		}
	}

	private static <T> T newInstance(Class<T> type) {
		try {
			Constructor<T> c = type.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
