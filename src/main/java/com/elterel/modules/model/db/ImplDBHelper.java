/*
 * An empty DBHelper implementation; its @Inject constructor lets Dagger create it.
 */
package com.elterel.modules.model.db;

import javax.inject.Inject;

public class ImplDBHelper implements DBHelper {

    @Inject
    public ImplDBHelper() {
    }
}
