package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.JobLog;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsBinaryStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds JobLog rows of two shapes: all ten columns (id, description, status, enable, request
 * message, response code, response message, created, last updated, executor) or the eight list
 * columns, which lack the request and response messages.
 */
public class JobLogFactory {

	private static final int ALL_COLUMNS = 10;

	public static JobLog create(RdbmsColumnValue[] col) {
		if (col == null || col[0] == null) {
			return null;
		}
		int i = 0;
		int jobID = col[i++].getInt();
		String jobDesc = col[i++].toString();
		char jobStatus = col[i++].getChar();
		char enable = col[i++].getChar();
		byte[] requestMessage = null;
		if (col.length >= ALL_COLUMNS) {
			RdbmsColumnValue request = col[i++];
			requestMessage = (request instanceof RdbmsBinaryStreamColumnValue) ? ((RdbmsBinaryStreamColumnValue) request).getValue() : null;
		}
		char responseCode = col[i++].getChar();
		String responseMessage = (col.length >= ALL_COLUMNS) ? col[i++].toString() : null;
		java.util.Date created = col[i++].getDate();
		java.util.Date lastUpdated = col[i++].getDate();
		String executor = col[i++].toString();
		return new JobLog(jobID, jobDesc, jobStatus, enable, requestMessage, responseCode, responseMessage, created, lastUpdated, executor);
	}


	public static List create(List list) {
		if (list == null) {
			return new ArrayList(0);
		}
		List rows = new ArrayList(list.size());
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			rows.add(create((RdbmsColumnValue[]) iter.next()));
		}
		return rows;
	}
}
