// Stands in for the volley-ext fork (HTTP/DB): a SQLite table mapper driven by @Table/@Column; values always go in as parameters.
package com.android.volley.ext.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.db.DbException;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every call creates its table first when it is missing (and adds columns the model gained since),
 * so a read on a new table gives an empty list rather than an error. SQLite errors, such as a
 * where clause on a column the table does not have, come out as DbException.
 */
public class DbTools {

	public interface DbUpgradeListener {
		void onUpgrade(DbTools db, int oldVersion, int newVersion);
	}

	public static class DaoConfig {
		private final Context context;
		private String dbName = "volley.db";
		private String dbDir = null;
		private int dbVersion = 1;
		private DbUpgradeListener dbUpgradeListener = null;

		public DaoConfig(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		/** Without a folder the file goes where Context.getDatabasePath puts it. */
		public void setDbDir(String dbDir) {
			this.dbDir = dbDir;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
			this.dbUpgradeListener = dbUpgradeListener;
		}
	}

	private final SQLiteDatabase database;
	private final Set<Class<?>> checkedTables = Collections.synchronizedSet(new HashSet<Class<?>>());

	private DbTools(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Opens (or creates) dbDir/dbName. When the file's user_version differs from the configured
	 * version the upgrade listener is called with both; a new file (user_version 0) just gets the
	 * version, like SQLiteOpenHelper's onCreate.
	 */
	public static DbTools create(DaoConfig config) {
		File file;
		if (config.dbDir != null && config.dbDir.length() > 0) {
			File dir = new File(config.dbDir);
			dir.mkdirs();
			file = new File(dir, config.dbName);
		} else {
			file = config.context.getDatabasePath(config.dbName);
			file.getParentFile().mkdirs();
		}
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
		DbTools tools = new DbTools(database);
		int oldVersion = database.getVersion();
		int newVersion = config.dbVersion;
		if (oldVersion != newVersion) {
			if (oldVersion != 0 && config.dbUpgradeListener != null) {
				config.dbUpgradeListener.onUpgrade(tools, oldVersion, newVersion);
			}
			database.setVersion(newVersion);
		}
		return tools;
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		table(entityType);
	}

	/** Inserts the row; an unset generated id is filled in from the new row. */
	public void save(Object entity) throws DbException {
		TableInfo info = table(entityClass(entity));
		insert(info, entity, false);
	}

	/** Updates the row with the entity's id when there is one, else inserts. */
	public void saveOrUpdate(Object entity) throws DbException {
		TableInfo info = table(entityClass(entity));
		if (info.id == null || info.needsGeneratedId(entity)) {
			insert(info, entity, false);
			return;
		}
		Object id = info.getIdValue(entity);
		if (id == null) {
			insert(info, entity, false);
			return;
		}
		int updated;
		try {
			updated = database.update(info.quotedName, info.toValues(entity), WhereBuilder.quote(info.idName) + " = ?",
					new String[] {String.valueOf(id)});
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		if (updated == 0) {
			insert(info, entity, false);
		}
	}

	/** INSERT OR REPLACE: a row with the same id (or other unique key) is replaced. */
	public void replace(Object entity) throws DbException {
		TableInfo info = table(entityClass(entity));
		insert(info, entity, true);
	}

	/** Replaces every entity in one transaction. */
	public void replaceAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		try {
			database.beginTransaction();
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		try {
			for (Object entity : entities) {
				replace(entity);
			}
			database.setTransactionSuccessful();
		} catch (RuntimeException e) {
			throw new DbException(e);
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Sets columns on every row the where clause matches. Each assignment is "column=value"
	 * (e.g. "isShoppingCar=0"); the value is converted to the column's field type and bound as a
	 * parameter. Returns the number of rows changed.
	 */
	public int update(Class<?> entityType, WhereBuilder whereBuilder, String... assignments) throws DbException {
		TableInfo info = table(entityType);
		ContentValues values = new ContentValues();
		if (assignments != null) {
			for (String assignment : assignments) {
				info.putAssignment(values, assignment);
			}
		}
		if (values.size() == 0) {
			throw new DbException("update of " + info.name + " sets no column");
		}
		try {
			return database.update(info.quotedName, values, where(whereBuilder), args(whereBuilder));
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** Returns the number of rows deleted. */
	public int delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		TableInfo info = table(entityType);
		try {
			return database.delete(info.quotedName, where(whereBuilder), args(whereBuilder));
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		TableInfo info = table(entityType);
		try {
			database.delete(info.quotedName, null, null);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** Never null: a table with no rows gives an empty list. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		TableInfo info = table(selector.getEntityType());
		List<T> result = new ArrayList<T>();
		Cursor c = null;
		try {
			c = database.rawQuery("SELECT * FROM " + info.quotedName + selector.getClauses(), selector.getArgs());
			while (c.moveToNext()) {
				result.add((T) info.newEntity(c));
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		} finally {
			close(c);
		}
		return result;
	}

	/** The first row the selector finds, or null. */
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector.limit(1));
		return list.isEmpty() ? null : list.get(0);
	}

	public long count(Selector selector) throws DbException {
		TableInfo info = table(selector.getEntityType());
		Cursor c = null;
		try {
			c = database.rawQuery("SELECT COUNT(*) FROM " + info.quotedName + selector.getClauses(), selector.getArgs());
			return c.moveToFirst() ? c.getLong(0) : 0;
		} catch (RuntimeException e) {
			throw new DbException(e);
		} finally {
			close(c);
		}
	}

	private void insert(TableInfo info, Object entity, boolean replace) throws DbException {
		boolean generated = info.needsGeneratedId(entity);
		ContentValues values = info.toValues(entity);
		long rowId;
		try {
			// An entity whose only column is a generated id needs the null-column hack of insert().
			String nullHack = values.size() == 0 ? WhereBuilder.quote(info.idName) : null;
			rowId = replace ? database.replaceOrThrow(info.quotedName, nullHack, values)
					: database.insertOrThrow(info.quotedName, nullHack, values);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		if (generated) {
			info.setGeneratedId(entity, rowId);
		}
	}

	/** Creates the table on first use, and adds any column the model has that the table lacks. */
	private TableInfo table(Class<?> entityType) throws DbException {
		TableInfo info = TableInfo.get(entityType);
		if (checkedTables.contains(entityType)) {
			return info;
		}
		Cursor c = null;
		try {
			database.execSQL(info.createSql());
			Set<String> existing = new HashSet<String>();
			c = database.rawQuery("PRAGMA table_info(" + info.quotedName + ")", null);
			int nameIndex = c.getColumnIndexOrThrow("name");
			while (c.moveToNext()) {
				existing.add(c.getString(nameIndex));
			}
			for (String col : info.columns.keySet()) {
				if (!existing.contains(col) && !col.equals(info.idName)) {
					database.execSQL("ALTER TABLE " + info.quotedName + " ADD COLUMN " + info.columnDefinition(col));
				}
			}
		} catch (RuntimeException e) {
			throw new DbException("can't create table " + info.name + ": " + e.getMessage(), e);
		} finally {
			close(c);
		}
		checkedTables.add(entityType);
		return info;
	}

	private static Class<?> entityClass(Object entity) throws DbException {
		if (entity == null) {
			throw new DbException("no entity");
		}
		return entity.getClass();
	}

	private static String where(WhereBuilder whereBuilder) {
		return whereBuilder == null || whereBuilder.getWhereItemSize() == 0 ? null : whereBuilder.getSql();
	}

	private static String[] args(WhereBuilder whereBuilder) {
		return whereBuilder == null ? null : whereBuilder.getArgs();
	}

	private static void close(Cursor c) {
		if (c != null) {
			c.close();
		}
	}
}
