// Stand-in for LitePal 1.x (org.litepal:core), which no registry here serves: LitePal.initialize opens the
// app's SQLite database that the DataSupport models are kept in.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<String> tables = new HashSet<>();

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
        tables.clear();
    }

    /** The database, opened on first use; the tables created already in it. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            tables.clear();
        }
        return database;
    }

    public static synchronized boolean markCreatedIfNew(String table) {
        return tables.add(table);
    }
}
