/*
 * Turns fetched database rows, each an array of column values, into Client entities, either one
 * row at a time or for a whole result list. The list method hands each row to the single-row
 * method.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.Client;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClientFactory {

	/**
	 * Reads a fixed six-column row in select order. A null first column stands for no row and
	 * yields null rather than a Client.
	 */
	public static Client create(RdbmsColumnValue[] _client_column_values) {

        if (_client_column_values[0] == null) return null;

        int idx = 0;
        String ip = _client_column_values[idx++].toString();
        String description = _client_column_values[idx++].toString();
        Date created = _client_column_values[idx++].getDate();
        String creator = _client_column_values[idx++].toString();
        Date lastUpdated = _client_column_values[idx++].getDate();
        String lastUpdator = _client_column_values[idx++].toString();

        return new Client(ip, description, created, creator, lastUpdated, lastUpdator);
    }

    /**
     * Builds one entry per row in the same order. A row with a null first column leaves a null
     * entry in the result instead of being skipped.
     */
    public static List create(List _native_rows) {
        List client_list = new ArrayList();
        for (int i = 0; i < _native_rows.size(); i++) {
            RdbmsColumnValue[] native_row = (RdbmsColumnValue[]) _native_rows.get(i);
            client_list.add(create(native_row));
        }
        return client_list;
    }

}
