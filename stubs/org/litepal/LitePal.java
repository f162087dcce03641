// Stand-in for LitePal 1.x (org.litepal:core), which no registry here serves: LitePal.initialize opens the
// app's SQLite database that the DataSupport models are kept in.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static Context context;
    private static SQLiteDatabase database;

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }

    /** The database, opened on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
