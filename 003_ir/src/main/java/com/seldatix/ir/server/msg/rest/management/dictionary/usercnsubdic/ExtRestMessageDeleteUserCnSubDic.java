/*
 * Removes keyword entries from the user CN sub-dictionary. runReal reads the keywords array from
 * the request, calls UserCnSubDicDB.delete for each keyword on one connection and answers with a
 * count. A SQLException instead produces a -1 error response, after which it is rethrown wrapped
 * in an IRException.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.usercnsubdic;

import com.seldatix.ir.common.database.handler.dictionary.UserCnSubDicDB;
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

public class ExtRestMessageDeleteUserCnSubDic extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtRestMessageDeleteUserCnSubDic();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) m_ExtRequest;
				Transmitable[] keywordsT = ((ArrayT) data.get("keywords")).value;
				String[] keywords = TransmitableUtil.toStringArray(keywordsT);
				
				IntegerT[] removed = new IntegerT[1];
				
				Connection conn = null;
				
				try {
					conn = ConnectionFactory.getConnection();
					// The deletes run one by one on the same connection. If one fails, the loop
					// stops there and no count is sent.
					for (int i = 0; i < keywords.length; i++) {
						String keyword = keywords[i];
						UserCnSubDicDB.delete(conn, keyword);
					}
					
					// The reported number is the count of keywords requested, not a value returned
					// by delete, so keywords that were never stored are counted too. Three
					// keywords give deleted [3].
					removed[0] = new IntegerT(keywords.length);
					
					DataT resData = new DataT(1);
					resData.put("deleted", new ArrayT(removed));
					
					
					ExtResponse response = new ExtResponse(1, resData);
					send(response);
					
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete UserCnSubDic List.")); 
					send(response);
					System.out.println("[ExtRestMessageDeleteUserCnSubDic] Delete UserCnSubDic : Cannot Delete UserCnSubDic List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Delete UserCnSubDic : Cannot Delete UserCnSubDic List.", e);
				} finally {
					// A close failure is printed and swallowed, so it never replaces the
					// IRException from the catch block.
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
