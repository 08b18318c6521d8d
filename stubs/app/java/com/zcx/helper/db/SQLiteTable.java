// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.db;

/**
 * A table of a SQLite database; createSql() must be idempotent (CREATE TABLE IF NOT EXISTS ...).
 */
public interface SQLiteTable {
    String createSql();
}
