package com.elterel.modules.model.db;

/**
 * Local database access of the DataManager. The modules keep nothing in a database yet, so it has
 * no methods.
 */
public interface DBHelper {
}
