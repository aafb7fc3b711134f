/*
 * Removes a list of keywords from the user dictionary by calling UserDicDB.delete for each one
 * over a single connection, then replies with the number of keywords processed. An SQLException
 * produces a -1 error response, a stdout log line and a rethrown IRException, and the connection
 * is closed on both paths.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.userdic;

import com.seldatix.ir.common.database.handler.dictionary.UserDicDB;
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

public class ExtRestMessageDeleteUserDic extends ExtNetMessage {

	public ExtRestMessageDeleteUserDic() {

	}

	public Transmitable getInstance() {
		return new ExtRestMessageDeleteUserDic();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) m_ExtRequest;
				Transmitable[] keywordsT = ((ArrayT) data.get("keywords")).value;
				String[] keywords = TransmitableUtil.toStringArray(keywordsT);
				IntegerT[] removed = new IntegerT[1];
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					// Deletion stops at the first SQLException, so the keywords after it are not
					// attempted.
					for (int i = 0; i < keywords.length; i++) {
						UserDicDB.delete(conn, keywords[i]);
					}
					// The count is the number of keywords sent, because the result of delete is
					// not used. For example, three keywords give deleted [3].
					removed[0] = new IntegerT(keywords.length);
					DataT resData = new DataT(1);
					resData.put("deleted", new ArrayT(removed));
					ExtResponse response = new ExtResponse(1, resData);
					send(response);
					return;
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1,
							new ErrorMessage("Sql Exception during Delete UserDic List."));
					send(response);
					System.out.println("[ExtRestMessageDeleteUserDic] Delete UserDic : Cannot Delete UserDic List."
							+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Delete UserDic : Cannot Delete UserDic List.", e);
				} finally {
					// conn is null only if getConnection threw, and an error while closing is
					// printed rather than propagated.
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
