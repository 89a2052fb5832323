/*
 * Stand-in for LitePal (org.litepal, not served): the calls this app makes, on Android's own SQLite
 * database "litepal.db". One table per model class, named as the simple class name lower-cased,
 * with an "id" INTEGER PRIMARY KEY and one column per non-static, non-transient field of a simple
 * type (String, int, long, boolean stored as 0/1, double, float and their boxes) named as the
 * field lower-cased; other fields (lists) are not stored. SQLite matches column names without
 * regard to case, so conditions and ContentValues keys may spell them as the fields do
 * ("noteList_id = ?", "pageNum").
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LitePal {

    private static final Map<Class<?>, String> TYPES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<>();
    private static final Set<String> tables = new HashSet<>();
    private static Context context;
    private static SQLiteDatabase db;

    static {
        TYPES.put(String.class, "TEXT");
        // Only these types get columns; LitePal itself also maps further types such as
        // java.util.Date, short, char and byte[].
        for (Class<?> c : new Class<?>[]{int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class}) TYPES.put(c, "INTEGER");
        for (Class<?> c : new Class<?>[]{double.class, Double.class, float.class, Float.class}) TYPES.put(c, "REAL");
    }

    /** Remembers the context; the database opens on first use (again after a new initialize). */
    public static synchronized void initialize(Context c) {
        if (db != null && db.isOpen()) db.close();
        db = null;
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (db == null || !db.isOpen()) {
            if (context == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
            // The database name is fixed here, while LitePal reads the name, version and model
            // list from assets/litepal.xml.
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            tables.clear();
        }
        return db;
    }

    /** Every row (or the rows with the given ids), in id order. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        String[] args = new String[ids.length];
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "id IN (?" : ", ?");
            args[i] = String.valueOf(ids[i]);
        }
        String table = table(modelClass);
        List<T> out = new ArrayList<>();
        try (Cursor c = getDatabase().query(table, null, ids.length == 0 ? null : where + ")", args, null, null, "id")) {
            Constructor<T> make = modelClass.getDeclaredConstructor();
            make.setAccessible(true);
            Field baseId = LitePalSupport.class.getDeclaredField("baseObjId");
            baseId.setAccessible(true);
            while (c.moveToNext()) {
                T row = make.newInstance();
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName().toLowerCase(Locale.ROOT));
                    Class<?> t = f.getType();
                    if (i < 0 || (c.isNull(i) && t.isPrimitive())) continue;
                    f.set(row, c.isNull(i) ? null : t == String.class ? c.getString(i)
                            : t == int.class || t == Integer.class ? (Object) c.getInt(i)
                            : t == long.class || t == Long.class ? (Object) c.getLong(i)
                            : t == boolean.class || t == Boolean.class ? (Object) (c.getInt(i) != 0)
                            : t == double.class || t == Double.class ? (Object) c.getDouble(i) : (Object) c.getFloat(i));
                }
                if (row instanceof LitePalSupport) baseId.setLong(row, c.getLong(c.getColumnIndex("id")));
                out.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
        return out;
    }

    /** conditions[0] is the where clause (none = every row), the rest its arguments. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String table = table(modelClass);
        return getDatabase().delete(table, where(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        String table = table(modelClass);
        return getDatabase().update(table, values, where(conditions), args(conditions));
    }

    /** The table of a model class, created (or given its missing columns) on first use. */
    public static synchronized String table(Class<?> modelClass) {
        SQLiteDatabase d = getDatabase();
        String t = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
        if (tables.add(t)) {
            // Tables are made on first use per class and only ever gain columns. LitePal instead
            // builds and upgrades the schema from its mapping list when the version in litepal.xml
            // rises.
            d.execSQL("CREATE TABLE IF NOT EXISTS " + t + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> have = new HashSet<>();
            try (Cursor c = d.rawQuery("PRAGMA table_info(" + t + ")", null)) {
                while (c.moveToNext()) have.add(c.getString(c.getColumnIndex("name")).toLowerCase(Locale.ROOT));
            }
            for (Field f : columns(modelClass)) {
                String name = f.getName().toLowerCase(Locale.ROOT);
                if (!have.contains(name)) d.execSQL("ALTER TABLE " + t + " ADD COLUMN " + name + " " + TYPES.get(f.getType()));
            }
        }
        return t;
    }

    /** The stored fields of a model class and its superclasses below LitePalSupport. */
    public static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> out = COLUMNS.get(modelClass);
        if (out == null) {
            out = new ArrayList<>();
            for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !TYPES.containsKey(f.getType())
                            || f.getName().equalsIgnoreCase("id")) continue;
                    f.setAccessible(true);
                    out.add(f);
                }
            }
            COLUMNS.put(modelClass, out);
        }
        return out;
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
