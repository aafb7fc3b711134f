/*
 * Returns one page of thesaurus entries from the settings database for a collection, profile and
 * thesaurus id, optionally filtered by keyword. Request fields are positional, at indexes 0 to 6.
 * An empty keyword selects the plain listing queries; any other keyword selects the search
 * variants for both the count and the page. The reply holds the page of Thesaurus entities and the
 * count of matching entries. An SQLException sends an error reply and rethrows with the profile
 * key attached.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.thesaurus;

import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
import com.seldatix.ir.common.database.handler.dictionary.ThesaurusDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;

//설정 DB에서 Thesaurus List 가져오기
public class ExtRestMessageGetDBThesaurus extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new  ExtRestMessageGetDBThesaurus();
	}
	
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException 
			{
				Message data = (Message)m_ExtRequest;

				// The fields are read by position, so the sender must use exactly this order.
				// keyword must not be null, because equals is called on it.
				String collectionID = data.getString(0);		// collectionID
				String profileID = data.getString(1);			// profileID								
				byte thesaurusID = data.getByte(2);				// thesaurusID
				String keyword = data.getString(3);				// keyword
				int pageSize = data.getInt(4);					// pageSize
				int page = data.getInt(5);						// page
				String order = data.getString(6);				// order
				
				Connection conn = null;
				
				// 연결
				try {
					conn = ConnectionFactory.getConnection();
					
					int totalCount = 0;
					int searchCount = 0;
					
					// start is a 1-based row number. For example, page 3 with pageSize 20 gives
					// start 41, covering rows 41 to 60; page 1 gives start 1.
					int start = ( page - 1 ) * pageSize + 1;
					int size = pageSize;
					
					Thesaurus[] thesaurusList = null;
					
					// The total count is always queried, but it reaches the reply only when the
					// keyword is empty.
					totalCount = ThesaurusDB.getCount(conn, collectionID, profileID, thesaurusID);
					
					searchCount = totalCount;
					// With a keyword, the reported count becomes the number of matches rather than
					// all entries, so it agrees with the filtered page.
					if (!keyword.equals("")) {
						searchCount = ThesaurusDB.getCountSearch(conn, collectionID, profileID, thesaurusID, keyword);
					}
					
					// The order string is passed unchanged to whichever page query runs.
					if (keyword.equals("")) { 							// 검색X
						thesaurusList = ThesaurusDB.getListPage(conn, collectionID, profileID, thesaurusID, start, size, order);
					} else {											// 검색O
						thesaurusList = ThesaurusDB.getListSearchPage(conn, collectionID, profileID, thesaurusID, keyword, start, size, order);
					}
					
					StringT[] keyArr = new StringT[thesaurusList.length];
					StringT[] synonymArr = new StringT[thesaurusList.length];
					
					if (thesaurusList != null) {
						for (int i = 0; i < thesaurusList.length; i++) {
							StringBuffer synonymSb = new StringBuffer();
							
							String[] keywords = thesaurusList[i].getKeywords();
							for (int j = 0; j < keywords.length; j++) {
								synonymSb.append(keywords[j]);
								if (j != keywords.length-1) {
									synonymSb.append("\t");
								}
							}
							
							keyArr[i] = new StringT(thesaurusList[i].getKeyword());
							synonymArr[i] = new StringT(synonymSb.toString());
						}
					}
					
					Message resData = new Message(2);
					// Arrays.asList wraps the page array as a fixed-size list, and the Thesaurus
					// entities are sent as they are.
					resData.setList(0, Arrays.asList(thesaurusList));	// Thesaurus List
					// This is the full match count, not the page length. It lets a caller work out
					// the page count: 45 matches at pageSize 20 make 3 pages.
					resData.setInt(1, searchCount);						// Result Count
					ExtResponse response = new ExtResponse(1, resData);
					
					send(response);
				} catch (SQLException e)
				{
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Get Thesaurus List."));
					send(response);
					System.out.println("[ExtRestMessageGetDBThesaurus] Get Thesaurus : Cannot Get Thesaurus List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					// The exception carries the collection and profile as a ProfileKey, so the
					// failure can be traced to the profile that was queried.
					throw new IRException(IRException.ERROR, "Get Thesaurus : Cannot Get Thesaurus List.", ProfileKey.getKey(collectionID, profileID), e);
				} finally
				{
					try {
						// Closing in finally releases the connection after both the reply and the
						// error path.
						if (conn != null) conn.close(); // 연결 소멸
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		};	
	}

}
