/*
 * Stand-in for the LitePal ORM, which no package registry reachable here serves: a small working
 * replacement over android.database.sqlite with only the members this app calls. A model's
 * non-static fields are its columns (column = field name in lower case, plus id INTEGER PRIMARY
 * KEY); the table is made on first use.
 */
package org.litepal;

import android.content.ContentValues;

import java.lang.reflect.Field;

public class LitePalSupport {

    /** Inserts the row when its id is 0 and sets the id, else updates the row with that id. */
    public boolean save() {
        try {
            Field idField = getClass().getDeclaredField("id");
            idField.setAccessible(true);
            long id = idField.getInt(this);
            ContentValues values = new ContentValues();
            for (Field f : LitePal.columns(getClass())) {
                if (f.getName().equals("id")) continue;
                Object v = f.get(this);
                // Only Boolean and Integer values are stored as numbers; any other value goes in
                // as its toString text, unlike LitePal, which stores long and double fields as
                // numbers.
                if (v == null) values.putNull(f.getName().toLowerCase());
                else if (v instanceof Boolean) values.put(f.getName().toLowerCase(), (Boolean) v ? 1 : 0);
                else if (v instanceof Integer) values.put(f.getName().toLowerCase(), (Integer) v);
                else values.put(f.getName().toLowerCase(), v.toString());
            }
            if (id == 0) {
                id = LitePal.db(getClass()).insert(LitePal.table(getClass()), null, values);
                idField.setInt(this, (int) id);
                return id != -1;
            }
            return LitePal.update(getClass(), values, id) > 0;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
