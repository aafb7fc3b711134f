/*
 * Deletes thesaurus entries named by the request's "keys" array from the given collection, profile
 * and thesaurus, one database delete per key. Null or empty keys are skipped and counted. The
 * caller receives the number of keys passed to delete with true, or -1 with false when a
 * SQLException ends the run before the loop completes.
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
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtMessageDeleteThesaurus extends ExtNetMessage {

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageDeleteThesaurus();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this, 'D')
		{
			// Counts skipped keys, so the reply's count is keys.length minus this value, e.g. 5
			// keys with one empty gives 4.
			int deleteErrorCnt = 0;
			
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				boolean success = false;
				System.out.println("[ExtMessageDeleteThesaurus] Delete Thesaurus Dictionary start : "  + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				DataT data = (DataT)m_ExtRequest;
				
				String collectionID = ((StringT)data.get("collectionID")).value;
				String profileID = ((StringT)data.get("profileID")).value;
				byte thesaurusID = ((ByteT)data.get("thesaurusID")).value;
				Transmitable[] keysT = ((ArrayT)data.get("keys")).value;
				String[] keys = StringT.convert(keysT);
				
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					for (String key : keys) {
						// The count reflects delete calls made, not rows the database actually
						// removed.
						if (validateKey(key))
							ThesaurusDB.delete(conn, collectionID, profileID, thesaurusID, key);
						else {
							System.out.println("[ExtMessageDeleteThesaurus] skip value : " + key);
							deleteErrorCnt ++;
						}
							
					}
					
					System.out.println("[ExtMessageDeleteThesaurus] Delete Thesaurus : total=" + keys.length + ", deleted=" 
							+ (keys.length-deleteErrorCnt) + ", error=" + deleteErrorCnt);
					
					// Set only after every key is handled, so a SQLException leaves it false and
					// the finally block sends the failure reply before the IRException propagates.
					success = true;
				} catch (SQLException e) {
					e.printStackTrace();
					throw new IRException(IRException.ERROR, "[ExtMessageDeleteThesaurus] Delete Thesaurus : Cannot delete list of Thesaurus.", ProfileKey.getKey(collectionID, profileID));
				} finally {
					if (conn != null)
						try { conn.close(); } catch (SQLException e) { e.printStackTrace(); }
					
					if (success) {
						System.out.println("[ExtMessageDeleteThesaurus] Delete Thesaurus Dictionary finished : "  + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						ExtResponse response = new ExtResponse(keys.length-deleteErrorCnt, new BooleanT(true));
						send(response);
					} else {
						System.out.println("[ExtMessageDeleteThesaurus] Delete Thesaurus Dictionary failed : "  + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						ExtResponse response = new ExtResponse(-1, new BooleanT(false));
						send(response);
					}
				}
			}
			
			// Rejects only null and the empty string; a key of spaces is still deleted.
			private boolean validateKey(String key) {
				if (key == null || key.equals(""))
					return false;

				return true;
			}
		};
	}
	
}
