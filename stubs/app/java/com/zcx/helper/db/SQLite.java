// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zcx.helper.app.AppApplication;

/**
 * Opens (creating or upgrading) the database named by @SQLiteInit with the tables of
 * createSQLiteTables().
 */
public abstract class SQLite {
    private final SQLiteOpenHelper helper;

    public SQLite() {
        SQLiteInit init = getClass().getAnnotation(SQLiteInit.class);
        helper = new SQLiteOpenHelper(AppApplication.INSTANCE, init.name(), null, init.version()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (SQLiteTable table : createSQLiteTables()) {
                    db.execSQL(table.createSql());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
            }
        };
        helper.getWritableDatabase();
    }

    protected abstract SQLiteTable[] createSQLiteTables();
}
