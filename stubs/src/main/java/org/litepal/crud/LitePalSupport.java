/*
 * Stand-in for LitePal's LitePalSupport (org.litepal, not served): the base of the app's database
 * models. save() inserts the object as a new row of its table (see org.litepal.LitePal).
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.Locale;

public class LitePalSupport {

    /** Row id, set by save() and by LitePal.findAll; 0 while not stored. */
    long baseObjId;

    /** Inserts this object as a new row; false when the insert fails. */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.columns(getClass())) {
                Object v = f.get(this);
                String key = f.getName().toLowerCase(Locale.ROOT);
                if (v == null) values.putNull(key);
                else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
                else if (v instanceof String) values.put(key, (String) v);
                else if (v instanceof Integer) values.put(key, (Integer) v);
                else if (v instanceof Long) values.put(key, (Long) v);
                else if (v instanceof Double) values.put(key, (Double) v);
                else values.put(key, (Float) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = LitePal.table(getClass());
        // Every call inserts a new row, whereas LitePal's save() updates the existing row once the
        // object is stored.
        long id = LitePal.getDatabase().insert(table, "id", values);
        if (id == -1) return false;
        baseObjId = id;
        return true;
    }

    /** Deletes this object's row; the number of rows deleted. */
    public int delete() {
        if (baseObjId <= 0) return 0;
        String table = LitePal.table(getClass());
        int n = LitePal.getDatabase().delete(table, "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }
}
