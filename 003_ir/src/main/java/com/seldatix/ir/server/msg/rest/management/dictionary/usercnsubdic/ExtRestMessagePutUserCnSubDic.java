/*
 * Writes keyword entries to the user CN sub-dictionary and replaces any entry already stored for
 * the same keyword. runReal reads the parallel keywords and subKeywords arrays. For each keyword
 * on one shared connection, it looks the keyword up with UserCnSubDicDB.get, deletes an existing
 * entry, then stores the new sub-keyword list. Unlike the add message, put runs for every keyword.
 * The reply counts new and replaced keywords, and a SQLException yields a -1 response and an
 * IRException.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.usercnsubdic;

import com.seldatix.ir.common.database.entity.profile.usercnsubdic.UserCnSubDic;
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

public class ExtRestMessagePutUserCnSubDic extends ExtNetMessage {
	public Transmitable getInstance() {
		return new ExtRestMessagePutUserCnSubDic();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws InterruptedException, IRException {
				// Start and end lines are printed with a timestamp. The end line appears only
				// after the reply has been sent successfully.
				System.out.println("[ExtRestMessagePutUserCnSubDic] Put UserCnSubDic Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				DataT data = (DataT) m_ExtRequest;
				Transmitable[] keywordsT = ((ArrayT) data.get("keywords")).value;
				Transmitable[] subKeywordsT = ((ArrayT) data.get("subKeywords")).value;
				
					String[] keywords = TransmitableUtil.toStringArray(keywordsT);
					String[] subKeywords = TransmitableUtil.toStringArray(subKeywordsT);
					
					
					UserCnSubDic userSubCNDic = null;
					int userSubCNDicListLength = 0;
					boolean success = false;
					
					Connection conn = null;
					IntegerT[] insertCnts = new IntegerT[1];
					IntegerT[] updateCnts = new IntegerT[1];
					
					try {
						conn = ConnectionFactory.getConnection();
						int insertCnt = 0;
						int updateCnt = 0;
						for (int i = 0; i < keywords.length; i++) {
							String keyword = keywords[i];
							// Each subKeywords string is split on newlines into the sub-keyword
							// list for the keyword at the same index. subKeywords needs at least
							// keywords.length entries.
							String[] subDicList = subKeywords[i].split("\n");
							
							userSubCNDic = UserCnSubDicDB.get(conn, keyword);
							
							// existing keywords are replaced: delete first, then insert again
							if (userSubCNDic == null) {
								insertCnt++;
							} else {
								// Deleting first makes put write the new list in place of the old
								// one rather than alongside it. The list is replaced as a whole,
								// not merged.
								UserCnSubDicDB.delete(conn, keyword);
								updateCnt++;
							}
							// put runs for both new and existing keywords, receiving the list
							// length and the list itself.
							UserCnSubDicDB.put(conn, keyword, subDicList.length, subDicList);
						}
						
						// For 4 keywords of which 1 was stored before, the reply is added [3] and
						// updated [1]. Each keyword raises exactly one count, so the two sum to
						// keywords.length.
						insertCnts[0] = new IntegerT(insertCnt);
						updateCnts[0] = new IntegerT(updateCnt);
						
						DataT resData = new DataT(2);
						resData.put("added", new ArrayT(insertCnts));
						resData.put("updated", new ArrayT(updateCnts));
						
						ExtResponse response = new ExtResponse(1, resData);
						send(response);
						
						System.out.println("[ExtRestMessagePutUserCnSubDic] Put UserCnSubDic Dictionary end: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						
					} catch (SQLException e) {
						// On a SQLException no counts are reported, even for keywords written
						// before the failure. The caller only sees the -1 error response.
						ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Put UserCnSubDic List.")); 
						send(response);
						System.out.println("[ExtRestMessagePutUserCnSubDic] Put UserCnSubDic : Cannot Put UserCnSubDic List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						throw new IRException(IRException.ERROR, "Put UserCnSubDic : Cannot Put UserCnSubDic List.", e);
					} finally {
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
