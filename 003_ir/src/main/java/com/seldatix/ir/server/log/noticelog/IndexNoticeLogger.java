/*
 * Records a notice about an indexing run. Setters supply the collection name, an index-type code
 * and a status code. makeMessage turns both codes into labels through IndexLogDB, and logNotice
 * stores the text with the index log page as redirect.
 */
package com.seldatix.ir.server.log.noticelog;

import com.seldatix.ir.common.database.handler.IndexLogDB;

/**
 * Indexing Notice Logger.
 * 
 * 
 */
public class IndexNoticeLogger extends NoticeLoggerServer {
	
	private String collectionName;
	private char indexType;
	private char status;

	/**
	 * Both codes are looked up only when the message is built, so the setters may be called in any
	 * order beforehand.
	 */
	public String makeMessage() {
		StringBuilder sb = new StringBuilder();
		sb.append("[").append(collectionName).append("] 컬렉션의 ").append("[").append(getIndexTypeMsg(indexType)).append("]")
			.append(" 이/가 ").append("[").append(getStatusMsg(status)).append("]").append(" 하였습니다.");
		
		return sb.toString();
	}

	public String getRedirect() {
		return "collection/IndexLogView.jsp";
	}
	
	public void setCollectionName(String name) {
		collectionName = name;
	}
	
	public void setIndexType(char indexType) {
		this.indexType = indexType;
	}
	
	public void setStatus(char status) {
		this.status = status;
	}
	
	private String getIndexTypeMsg(char indexType) {
		return IndexLogDB.IndexingType.getMsg(indexType);
	}
	
	private String getStatusMsg(char status) {
		return IndexLogDB.Status.getMsg(status);
	}
}
