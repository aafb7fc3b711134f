/*
 * Adds thesaurus entries from the request's "entries" array, where each entry is a comma-separated
 * string whose first field is the head keyword and the rest are its related keywords. Valid
 * entries are written through ThesaurusDB.mput when "way" is '1' or ThesaurusDB.mputFullDuplex
 * when it is '2'. Invalid entries are skipped and counted. The caller receives the number of
 * entries not skipped with true, or -1 with false after a SQLException.
 */
package com.seldatix.ir.server.msg.management.dictionary.thesaurus;

import com.seldatix.ir.common.database.handler.dictionary.ThesaurusDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.CharT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtMessageInsertThesaurus extends ExtNetMessage {

	private static final String COMMA = ",";
	/**
	 * SINGLE_WAY and MULTI_WAY are the accepted values of the request's "way" field and select
	 * which database write is used.
	 */
	private static final char SINGLE_WAY = '1';
	private static final char MULTI_WAY = '2';
	
	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageInsertThesaurus();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this, 'D')
		{
			int insertErrorCnt = 0;
			
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				boolean success = false;
				System.out.println("[ExtMessageInsertThesaurus] Insert Thesaurus Dictionary start : "  + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				DataT data = (DataT)m_ExtRequest;
				
				String collectionID = ((StringT)data.get("collectionID")).value;
				String profileID = ((StringT)data.get("profileID")).value;
				byte thesaurusID = ((ByteT)data.get("thesaurusID")).value;
				char way = ((CharT)data.get("way")).value;
				Transmitable[] entriesTs = ((ArrayT)data.get("entries")).value;
				String[] entries = StringT.convert(entriesTs);
				
				Connection conn = null;
				try {
					
					conn = ConnectionFactory.getConnection();
					for (String entry : entries) {
						if (validateEntry(entry)) {
							// For "car,auto,vehicle" the head is "car" and the tail is
							// {"auto","vehicle"}.
							String head = entry.substring(0, entry.indexOf(COMMA));
							String[] tail = entry.substring(entry.indexOf(COMMA) + 1, entry.length()).split(COMMA);
							
							// A "way" other than '1' or '2' matches no case, so the entry is not
							// written yet is not counted in insertErrorCnt either and still adds
							// to the inserted total.
							switch (way){
							case SINGLE_WAY:
								ThesaurusDB.mput(conn, collectionID, profileID, thesaurusID, head, tail);
								break;
							case MULTI_WAY:
								ThesaurusDB.mputFullDuplex(conn, collectionID, profileID, thesaurusID, head, tail);
								break;
							}
						} else {
							System.out.println("[ExtMessageInsertThesaurus] skip entry : " + entry);
							insertErrorCnt ++;
						}
							
					}
					
					System.out.println("[ExtMessageInsertThesaurus] Insert Thesaurus : total=" + entries.length + ", inserted=" 
							+ (entries.length-insertErrorCnt) + ", error=" + insertErrorCnt);
					
					success = true;
				} catch (SQLException e) {
					e.printStackTrace();
					throw new IRException(IRException.ERROR, "[ExtMessageInsertThesaurus] Insert Thesaurus : Cannot insert list of Thesaurus.", ProfileKey.getKey(collectionID, profileID));
				} finally {
					if (conn != null)
						try { conn.close(); } catch (SQLException e) { e.printStackTrace(); }
					
					if (success) {
						System.out.println("[ExtMessageInsertThesaurus] Insert Thesaurus Dictionary finished : "  + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						// Inserted count is entries.length minus skipped entries, e.g. 4 entries
						// with one invalid gives 3.
						ExtResponse response = new ExtResponse(entries.length-insertErrorCnt, new BooleanT(true));
						send(response);
					} else {
						System.out.println("[ExtMessageInsertThesaurus] Insert Thesaurus Dictionary failed : "  + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						ExtResponse response = new ExtResponse(-1, new BooleanT(false));
						send(response);
					}
				}
			}
			
			// Rejects null or empty entries, entries with no comma, entries like "car," whose
			// split drops the trailing empty field, and entries starting with a comma; "car,,x"
			// passes with an empty tail keyword.
			private boolean validateEntry(String entry) {
				if (entry == null || entry.equals(""))
					return false;
				else if (entry.split(COMMA).length <= 1)
					return false;
				else if (entry.substring(0, entry.indexOf(COMMA)).length() == 0)
					return false;
				
				return true;
			}
		};
	}
	
}
