/*
 * Handles a request that removes a batch of keywords from the user dictionary. The runnable reads
 * the "keywords" array, calls delete for each keyword on one connection, and replies with a
 * "deleted" count. On a SQL error it sends a failure response, prints a timestamped line to
 * standard output and rethrows as IRException. The connection is closed in the finally block.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.usercndic;

import com.seldatix.ir.common.database.handler.dictionary.UserCnDicDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtRestMessageDeleteUserCnDic extends ExtNetMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageDeleteUserCnDic();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				DataT data = (DataT)m_ExtRequest;
				// "keywords" must be an ArrayT; a missing or mistyped entry fails before any
				// connection is opened.
				Transmitable[] keywordsT = ((ArrayT) data.get("keywords")).value;
				String[] keywords = TransmitableUtil.toStringArray(keywordsT);

				IntegerT[] removed = new IntegerT[1];
				
				Connection conn = null;
				try {	
					conn = ConnectionFactory.getConnection();

					for(int i = 0;i < keywords.length;i++){
						String selectKeyword = keywords[i];
						// Deletes run in request order. If one fails midway, earlier deletes stay
						// in place, since no rollback is issued here.
						UserCnDicDB.delete(conn, selectKeyword);
					}

					// The count is the number of keywords submitted, not rows actually removed:
					// three keywords, one of them not stored, still report 3.
					removed[0] = new IntegerT(keywords.length);

					// ============================================================
					// 작업완료 처리
					// ============================================================
					DataT resData = new DataT(1);
					resData.put("deleted", new ArrayT(removed));
					ExtResponse response = new ExtResponse(1,  resData);
					send(response);
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete UserCnDic List."));
					send(response);
					System.out.println("[ExtRestMessageDeleteUserCnDic] Delete UserCnDic : Cannot Delete UserCnDic List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")); 
					throw new IRException(IRException.ERROR, "Delete UserCnDic : Cannot Delete UserCnDic List.", e);
				} finally {
					// Skipped when getConnection failed. A close error is only printed, after the
					// response has been sent.
					if (conn != null) {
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
