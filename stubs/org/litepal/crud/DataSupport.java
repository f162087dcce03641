// Stand-in for LitePal 1.x (org.litepal:core), which no registry here serves: the base class of the models,
// each kept as a row of a table named after the class in the SQLite database that LitePal.initialize opens
// (fields of type String and boolean, as the models have; @Column(unique = true) makes a unique column).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each model as a row of a table named by its lowercased simple class name: save inserts a
 * row, or updates it once the id is set, and findFirst and findAll read rows in id order into new
 * instances.
 */
public class DataSupport {

    private static final String ID = "id";

    long baseObjId;

    public synchronized boolean save() {
        try {
            SQLiteDatabase db = table(getClass());
            ContentValues values = new ContentValues();
            for (Field field : fields(getClass())) {
                put(values, field.getName().toLowerCase(), field.get(this));
            }
            if (baseObjId > 0) {
                db.update(tableName(getClass()), values, ID + " = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                long id = db.insert(tableName(getClass()), null, values);
                if (id == -1) {
                    return false;
                }
                baseObjId = id;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static synchronized <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null);
    }

    private static <T> List<T> query(Class<T> modelClass, String limit) {
        List<T> list = new ArrayList<>();
        SQLiteDatabase db = table(modelClass);
        try (Cursor cursor = db.query(tableName(modelClass), null, null, null, null, null, ID + " ASC", limit)) {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
                for (Field field : fields(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName().toLowerCase());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** As LitePal does: the no-arg constructor, else the one with fewest parameters given default values. */
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> c : modelClass.getDeclaredConstructors()) {
            if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                best = c;
            }
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = defaultValue(types[i]);
        }
        best.setAccessible(true);
        return modelClass.cast(best.newInstance(args));
    }

    private static Object defaultValue(Class<?> type) {
        return type == boolean.class ? false : null;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        return type == String.class ? cursor.getString(index) : cursor.getInt(index) != 0;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else {
            values.put(column, (String) value);
        }
    }

    private static String sqlType(Class<?> type) {
        return type == String.class ? "TEXT" : "INTEGER";
    }

    private static boolean supported(Class<?> type) {
        // Only String and boolean fields are stored, unlike LitePal, which also persists types
        // such as int, long and Date; those fields are skipped here.
        return type == String.class || type == boolean.class;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || !supported(field.getType())) {
                continue;
            }
            field.setAccessible(true);
            list.add(field);
        }
        return list;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        // Tables are created from the current fields and never altered, unlike LitePal, which
        // upgrades the schema when its configured version rises.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(modelClass) + " (" + ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(field.getName().toLowerCase()).append(' ').append(sqlType(field.getType()));
            if (column != null && column.unique()) {
                sql.append(" UNIQUE");
            }
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }
}
