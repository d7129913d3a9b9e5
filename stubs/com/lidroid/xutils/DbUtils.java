// Stand-in for xUtils 2's DbUtils: a tiny annotation-driven SQLite mapper covering only what the app
// calls (small working replacement; not the real library).
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each entity class maps to its @Table; every @Column field of the class and its superclasses is a
 * column. A non-static field named "id" (declared anywhere in the hierarchy) is the
 * INTEGER PRIMARY KEY AUTOINCREMENT column "id": never inserted, set back after insert.
 * Values: boolean -> 1/0, Date -> epoch millis, integers -> INTEGER, float/double -> REAL, else TEXT.
 */
public class DbUtils {
    private static final String ID = "id";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        // Keyed by the database file, so each app data directory gets its own connection.
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        DbUtils utils = INSTANCES.get(path);
        if (utils == null) {
            utils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, utils);
        }
        return utils;
    }

    /** When true, saveAll inserts the whole list in one transaction (all or nothing). */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** All rows ordered by id, or null while the table does not exist yet. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        String table = tableName(type);
        try {
            if (!tableExists(table)) return null;
            List<Field> columns = columnFields(type);
            Field idField = idField(type);
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            List<T> result = new ArrayList<T>();
            Cursor c = db.rawQuery("SELECT * FROM \"" + table + "\" ORDER BY \"" + ID + "\"", null);
            try {
                while (c.moveToNext()) {
                    Object entity = ctor.newInstance();
                    if (idField != null) readField(c, c.getColumnIndexOrThrow(ID), idField, entity);
                    for (Field f : columns) {
                        readField(c, c.getColumnIndexOrThrow(columnName(f)), f, entity);
                    }
                    result.add((T) entity);
                }
            } finally {
                c.close();
            }
            return result;
        } catch (SQLException | ReflectiveOperationException | IllegalArgumentException e) {
            throw new DbException(e);
        }
    }

    /** Inserts every entity (all of the first one's class), creating the table first if needed. */
    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) return;
        Class<?> type = entities.get(0).getClass();
        try {
            createTableIfNeeded(type);
            List<Field> columns = columnFields(type);
            Field idField = idField(type);
            StringBuilder sql = new StringBuilder("INSERT INTO \"").append(tableName(type)).append("\" (");
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < columns.size(); i++) {
                if (i > 0) {
                    sql.append(", ");
                    marks.append(", ");
                }
                sql.append('"').append(columnName(columns.get(i))).append('"');
                marks.append('?');
            }
            sql.append(") VALUES (").append(marks).append(')');

            SQLiteStatement st = db.compileStatement(sql.toString());
            if (allowTransaction) db.beginTransaction();
            try {
                for (Object entity : entities) {
                    st.clearBindings();
                    for (int i = 0; i < columns.size(); i++) {
                        DatabaseUtils.bindObjectToProgram(st, i + 1, toDbValue(columns.get(i).get(entity)));
                    }
                    long rowId = st.executeInsert();
                    if (rowId == -1) throw new DbException("insert into " + tableName(type) + " failed");
                    if (idField != null) {
                        Class<?> t = idField.getType();
                        idField.set(entity, t == long.class || t == Long.class ? (Object) rowId : (Object) (int) rowId);
                    }
                }
                if (allowTransaction) db.setTransactionSuccessful();
            } finally {
                if (allowTransaction) db.endTransaction();
                st.close();
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Deletes every row of the entity's table; does nothing if the table does not exist. */
    public void deleteAll(Class<?> entityType) throws DbException {
        String table = tableName(entityType);
        try {
            if (tableExists(table)) db.execSQL("DELETE FROM \"" + table + "\"");
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * UPDATE only the named columns, with the entity's values, on the rows matching where;
     * does nothing if the table does not exist.
     */
    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        Class<?> type = entity.getClass();
        String table = tableName(type);
        try {
            if (!tableExists(table)) return;
            List<Field> columns = columnFields(type);
            List<Object> args = new ArrayList<Object>();
            StringBuilder sql = new StringBuilder("UPDATE \"").append(table).append("\" SET ");
            for (int i = 0; i < updateColumnNames.length; i++) {
                String name = updateColumnNames[i];
                for (Field f : columns) {
                    if (columnName(f).equals(name)) args.add(toDbValue(f.get(entity)));
                }
                if (i > 0) sql.append(", ");
                sql.append('"').append(name).append("\" = ?");
            }
            sql.append(" WHERE ").append(where.getWhereClause());
            for (Object arg : where.getArgs()) args.add(toDbValue(arg));
            db.execSQL(sql.toString(), args.toArray());
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private synchronized void createTableIfNeeded(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        if (tableExists(table.name())) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name())
                .append("\" (\"").append(ID).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columnFields(type)) {
            sql.append(", \"").append(columnName(f)).append("\" ").append(sqlType(f.getType()));
        }
        sql.append(')');
        db.execSQL(sql.toString());
        if (table.execAfterTableCreated().length() > 0) db.execSQL(table.execAfterTableCreated());
    }

    private boolean tableExists(String table) {
        return DatabaseUtils.longForQuery(db,
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table}) > 0;
    }

    private static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    private static String columnName(Field f) {
        return f.getAnnotation(Column.class).column();
    }

    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(ID) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return "INTEGER"; // int/long/boolean and their boxes, Date (millis)
    }

    /** Entity and where values as stored: Long, Double, String or null. */
    private static Object toDbValue(Object v) {
        if (v == null) return null;
        if (v instanceof Boolean) return (Boolean) v ? 1L : 0L;
        if (v instanceof Date) return ((Date) v).getTime();
        if (v instanceof Float || v instanceof Double) return ((Number) v).doubleValue();
        if (v instanceof Number) return ((Number) v).longValue();
        return v.toString();
    }

    private static void readField(Cursor c, int i, Field f, Object entity) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) f.set(entity, null);
            return;
        }
        Object v;
        if (t == int.class || t == Integer.class) v = c.getInt(i);
        else if (t == long.class || t == Long.class) v = c.getLong(i);
        else if (t == boolean.class || t == Boolean.class) v = c.getLong(i) != 0;
        else if (t == float.class || t == Float.class) v = c.getFloat(i);
        else if (t == double.class || t == Double.class) v = c.getDouble(i);
        else if (t == java.sql.Date.class) v = new java.sql.Date(c.getLong(i));
        else if (t == Date.class) v = new Date(c.getLong(i));
        else v = c.getString(i);
        f.set(entity, v);
    }
}
