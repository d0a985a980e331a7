/*
 * Stores package names in a single-table SQLite database, taskinfo.db at schema version 1, and
 * reads them back as a map. Each method opens the writable database through SQLiteOpenHelper and
 * closes it before returning. The helper runs onCreate to build the tasks table the first time.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.HashMap;

public class TaskDatabaseHelper extends SQLiteOpenHelper {

    Context context;

    public TaskDatabaseHelper(Context context) {
        super(context, "taskinfo.db", null, 1);
        this.context = context;
    }

    public HashMap getTaskNames() {
        // Each name maps to itself, so the map acts as a set and duplicate rows collapse to one
        // key.
        HashMap map = new HashMap();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("tasks");
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = qb.query(db, new String[]{"name"}, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                map.put(name, name);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        db.close();
        return map;
    }

    public void addTask(String packageName) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting before inserting keeps one row per name for rows added through this method, and
        // the ? bindings pass the name as data, not as SQL text.
        db.execSQL("delete from tasks where name=?", new Object[]{packageName});
        db.execSQL("insert into tasks(name) values(?)", new Object[]{packageName});
        db.close();
    }

    public void removeTask(String packageName) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from tasks where name=?", new Object[]{packageName});
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tasks(_id INTEGER PRIMARY KEY,name TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
