/*
 * Stores the province, city and area bean types in a local SQLite database. Each class gets one
 * table named after it, with one TEXT column for each non-static, non-transient String field found
 * by reflection. onCreate builds the tables from the same column list that findAll and saveAll use
 * to read and write fields. A bean's field names must therefore match the columns made when the
 * database was first created. Each static call opens its own helper and closes it before
 * returning, and both calls are synchronized on the class.
 */
package com.cyvovik.apps.qplg.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.cyvovik.apps.bean.AreaBean;
import cn.cyvovik.apps.bean.CityBean;
import cn.cyvovik.apps.bean.ProvinceBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地省、市、区数据库。每个 bean 一张表（表名为类名），bean 的 String 字段各占一列。
 */
public class Db extends SQLiteOpenHelper {
	private static final Class<?>[] TABLES = { ProvinceBean.class, CityBean.class, AreaBean.class };

	private Db(Context context) {
		// Tables are created only when the database file is first made.
		super(context.getApplicationContext(), "qplg.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> cls : TABLES) {
			StringBuilder sql = new StringBuilder("CREATE TABLE " + cls.getSimpleName() + " (");
			List<Field> fields = columns(cls);
			for (int i = 0; i < fields.size(); i++) {
				// For a bean with fields a and b, this builds CREATE TABLE Name (a TEXT, b TEXT).
				sql.append(i == 0 ? "" : ", ").append(fields.get(i).getName()).append(" TEXT");
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static List<Field> columns(Class<?> cls) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : cls.getDeclaredFields()) {
			int m = f.getModifiers();
			if (f.getType() == String.class && !Modifier.isStatic(m) && !Modifier.isTransient(m)) {
				// Private fields need setAccessible so that findAll and saveAll can read and set
				// them.
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	/**
	 * 读出一张表的全部记录，没有时返回空列表
	 */
	public static synchronized <T> List<T> findAll(Context context, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		Db helper = new Db(context);
		// A class outside TABLES has no table, so this query fails for it.
		Cursor cursor = helper.getReadableDatabase().query(cls.getSimpleName(), null, null, null, null, null, null);
		try {
			List<Field> fields = columns(cls);
			while (cursor.moveToNext()) {
				// Each bean needs a no-argument constructor, and reflection errors are rethrown as
				// unchecked exceptions.
				T bean = cls.newInstance();
				for (Field f : fields) {
					f.set(bean, cursor.getString(cursor.getColumnIndex(f.getName())));
				}
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
			helper.close();
		}
		return list;
	}

	/**
	 * 用 list 替换对应表中的全部记录
	 */
	public static synchronized void saveAll(Context context, List<?> list) {
		// The class is taken from the first element, so an empty list returns without touching any
		// table and the old rows stay.
		if (list.isEmpty())
			return;
		Class<?> cls = list.get(0).getClass();
		Db helper = new Db(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// The delete and the inserts run in one transaction. If an exception skips
		// setTransactionSuccessful, endTransaction rolls everything back and the old rows remain.
		db.beginTransaction();
		try {
			db.delete(cls.getSimpleName(), null, null);
			List<Field> fields = columns(cls);
			for (Object bean : list) {
				ContentValues values = new ContentValues();
				for (Field f : fields) {
					values.put(f.getName(), (String) f.get(bean));
				}
				db.insert(cls.getSimpleName(), null, values);
			}
			db.setTransactionSuccessful();
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			db.endTransaction();
			helper.close();
		}
	}
}
