/*
 * Deletes keywords from the keyword-profile store for several collections and reports, per
 * collection, how many keywords were processed. Request index 0 holds the collection IDs and index
 * 1 the matching newline-separated keyword text for each. Unlike the add path, collection IDs are
 * not checked against the configured collection list. One connection serves every delete and is
 * closed in finally. On an SQLException an error response is sent and the exception is rethrown as
 * an IRException.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.keywordprofile;

import com.seldatix.ir.common.database.handler.dictionary.KeywordProfileDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtRestMessageDeleteKeywordProfile extends ExtNetMessage {

	
	public Transmitable getInstance() {
		return new ExtRestMessageDeleteKeywordProfile();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		
		return new ExtFailOverRunnable(this) {
			
			/* (non-Javadoc)
			 * @see com.seldatix.ir.framework.msg.ExtFailOverRunnable#runReal()
			 */
			@Override
			public void runReal() throws InterruptedException, IRException {
				Message data = (Message) m_ExtRequest;
				
				String[] collections	= TransmitableUtil.toStringArray(data.getArray(0));
				String[] keywords		= TransmitableUtil.toStringArray(data.getArray(1));
				
				boolean	isVirtual		= false;
				boolean	isUnion			= false;
				String[] integratedInfo	= null;
				String[] childIds		= null;
				String[] resultMsg		= new String[collections.length];
				
				Connection conn 		= null;
				
				try {
					conn		= ConnectionFactory.getConnection();
					
					for(int i = 0; i < collections.length; i++) {
						String collectionID		= collections[i];
						
						// The split drops trailing empty strings, so "a\nb\n" gives two keywords.
						// An empty string still yields one empty keyword, and that keyword is
						// passed to delete.
						String[] removeKeywordList	= keywords[i].split("\n");
						
						for(int j = 0; j < removeKeywordList.length; j++) {
							KeywordProfileDB.delete(conn, collectionID, removeKeywordList[j]);
						}
						
						// The count is the number of delete calls made, not the number of rows
						// removed, so keywords that were never stored still count, e.g.
						// "collection : [c1], 3 keyword deleted".
						resultMsg[i]	= "collection : ["+collections[i]+"], "+removeKeywordList.length+" keyword deleted";
					}
					
					// Same reply layout as the add path: status 1 with the per-collection messages
					// as one array at index 0.
					Message resData	= new Message(1);
					resData.setArray(0, TransmitableUtil.toTransmitable(resultMsg));
					
					ExtResponse response	= new ExtResponse(1, resData);
					send(response);
				} catch (SQLException e) {
					// Unlike the add and put paths, the SQLException is not printed here; it is
					// only wrapped in the rethrown IRException after the error reply.
					ExtResponse response	= new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete KeywordProfile List."));
					send(response);
					System.out.println("[ExtRestMessageDeleteKeywordProfile] Delete KeywordProfile : Cannot Delete KeywordProfile List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Delete KeywordProfile : Cannot Delete KeywordProfile List.", e);
				} finally {
					if( conn != null ) {
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
	}
}
