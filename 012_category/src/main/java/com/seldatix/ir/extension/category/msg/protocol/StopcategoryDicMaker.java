package com.seldatix.ir.extension.category.msg.protocol;

import com.seldatix.ir.extension.category.context.database.handler.StopcategoryDB;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.BufferedReader;
import java.sql.Connection;

/**
 * Loads stop category keywords from a text file, one per line, into the collection's stop
 * category table.
 */
public class StopcategoryDicMaker {
	private final String collection;

	/**
	 * The keywords go straight to the database, so the server address is not used.
	 */
	public StopcategoryDicMaker(String ip, int port, String collectionID) {
		this.collection = collectionID;
	}

	/**
	 * Blank lines are skipped; all rows are committed together, and any failure rolls them back.
	 */
	public void transTxtToDB(String fileName) {
		BufferedReader in = null;
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			conn.setAutoCommit(false);
			in = FileUtil.getBufferedReader(fileName);
			StopcategoryDB db = new StopcategoryDB();
			int count = 0;
			String line;
			while ((line = in.readLine()) != null) {
				if (!line.trim().equals("")) {
					db.push(conn, collection, line.trim());
					count++;
				}
			}
			conn.commit();
			System.out.println("Success : " + count + " is imported");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (conn != null) conn.rollback();
			} catch (Exception ex) {
			}
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
			if (conn != null) ConnectionFactory.release(conn);
		}
	}
}
