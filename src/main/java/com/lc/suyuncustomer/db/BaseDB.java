/*
 * Names the app's SQLite file and schema version 2 through the helper's SQLite base class, and
 * registers no tables.
 */
package com.lc.suyuncustomer.db;

import com.zcx.helper.db.SQLite;
import com.zcx.helper.db.SQLiteInit;
import com.zcx.helper.db.SQLiteTable;

@SQLiteInit(name = "suYunCustomer.db", version = 2)
public class BaseDB extends SQLite {

	@Override
	protected SQLiteTable[] createSQLiteTables() {
		return new SQLiteTable[]{
				
		};
	}
}
