/*
 * Runs two lookups for a category field on the server. request fetches a page of category keys
 * that match a keyword. search runs a document query for a category value; it selects the id
 * field, two summary selects for each index field of that category, and any extra fields. Each
 * method sends one ExtRequest through the admin client and stores the payload or an ErrorMessage
 * in fields. getKeyList, getSearchResult and getException read those fields, so each should be
 * called after the matching request or search.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.collection.CommandCollection;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.ext.body.index.KeyListReqT;
import com.seldatix.ir.common.msg.ext.body.index.KeyListResT;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.common.setting.collection.CategorySetting;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexField;
import com.seldatix.ir.common.setting.collection.SchemaSetting;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.util.List;

public class CommandCategoryKeyList {

	/**
	 * Keywords from the last successful request call.
	 */
	String resultSet[] = null;
	/**
	 * Result of the last successful search call.
	 */
	ResultSet searchResultSet = null;
	ErrorMessage failMsg;
	AdminServerClient client;
	String userId;
	
	public CommandCategoryKeyList(AdminServerClient client, String userId) throws Exception {
		this.client = client;
		this.userId = userId;
	}
	
	/**
	 * Sends the collection, index, keyword, start and length as a KeyListReqT. It returns the
	 * server's error code, or -60000 when there is no response, and on success stores the keyword
	 * array taken from the KeyListResT payload.
	 */
	public int request(String collectionId, String indexId, String keyword, int start, int length) throws IRException {
		KeyListReqT keyListReq = new KeyListReqT(collectionId, indexId, keyword, start, length);
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.category.msg.index.ExtMessageCategoryKeyList", keyListReq);
		ExtResponse response = client.invoke(request);
		if(response == null) {
			failMsg = new ErrorMessage("Cannot connect to server.");
			return -60000;
		}
		
		if(response.getErrorCode() > -100) {
			resultSet = ((KeyListResT)response.getData()).getKeywords();
		}
		else {
			failMsg = (ErrorMessage) response.getData();
		}
		
		return response.getErrorCode();
	}	
	
	/**
	 * Returns -1 without contacting the server when none of cs's category settings has an id equal
	 * to indexId, compared ignoring case. Otherwise it returns the server's error code, with
	 * -60000 meaning no response.
	 */
	public int search(CollectionSetting cs, String indexId, String keyword, int start, int length, int sumSize, String sField[]) throws IRException {
		
		Query q = new Query("<B>","</B>");
		// The range is inclusive at both ends: start 0 with length 10 asks for rows 0 to 9.
		q.setResult(start,start+length-1);
		q.setFrom(cs.getId());
		WhereSet whereSet = new WhereSet(indexId, (byte) 1, keyword);
		q.setWhere(new WhereSet[] {whereSet});
		
		// Takes the first schema field flagged as the id field; idField stays null if no field is
		// flagged.
		String idField = null;
		List schemaSettings = cs.getSchemaSetting();
		for(int i=0; i<schemaSettings.size(); i++) {
			SchemaSetting ss = (SchemaSetting)schemaSettings.get(i);
			if(ss.isIdField() == true) {
				idField = ss.getId();
				break;
			}
		}
		
		List indexFields = null;
		List categorySettings = cs.getCategorySetting();
		for(int i=0; i<categorySettings.size(); i++) {
			CategorySetting cis = (CategorySetting)categorySettings.get(i);
			if(cis.getId().equalsIgnoreCase(indexId) == true) {
				indexFields = cis.getIndexField();
				break;
			}
		}
		
		if(indexFields == null) {
			return -1;
		}
		
		int sFieldLeng = 0;
		if ( sField != null ){
			sFieldLeng = sField.length;
		}
		else{
			sFieldLeng = 0;
		}
		// Allocates one slot for the id field, two for each index field of the category, and one
		// for each extra field. For example, 2 index fields and an sField of 2 names give 1 + 4 +
		// 2 = 7 slots, filled in that order by selectCurrent.
		SelectSet selectSet[] = new SelectSet[1 + indexFields.size() * 2 + sFieldLeng];
		int selectCurrent = 0;
		selectSet[selectCurrent++] = new SelectSet(idField);
		for(int i=0; i<indexFields.size(); i++) {
			String fieldID = ((IndexField)indexFields.get(i)).getId();
			// The same sumSize is passed to both selects of each index field.
			selectSet[selectCurrent++] = new SelectSet(fieldID, (byte) 19, sumSize);
			selectSet[selectCurrent++] = new SelectSet(fieldID, (byte) 18, sumSize);
		}
		
		if ( sField != null ){
			for ( int i = 0; i < sFieldLeng; i++ ){
				// Extra fields are appended after the category fields, in the order the caller
				// gave them.
				selectSet[selectCurrent++] = new SelectSet(sField[i], (byte) 16);
			}
		}
		
		q.setSelect(selectSet);
		q.setValue("debug", "true"); 
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.category.msg.index.ExtMessageCategoryKeyDocList", q);
		ExtResponse response = client.invoke(request);
		if(response == null) {
			failMsg = new ErrorMessage("Cannot connect to Server.");
			return -60000;
		}
		
		// A separator line is printed to standard output whenever the server replies.
		System.out.println("==============================================");
		
		if(response.getErrorCode() > -100) {
			searchResultSet = (ResultSet) response.getData();
		}
		else {
			failMsg = (ErrorMessage) response.getData();
		}
		
		return response.getErrorCode();
	}
	
	public String[] getKeyList() {
		return resultSet;
	}
	
	public ResultSet getSearchResult(){
		return searchResultSet;
	}
	

	public ErrorMessage getException() {
		return failMsg;
	}
	
		
	/**
	 * Sample run that lists keys and then runs a search. It first loads the collection setting
	 * through a separate CommandCollection, because search reads the schema and category settings
	 * from it.
	 */
	public static void main(String args[]) throws Exception{
		
		CommandCategoryKeyList command = new CommandCategoryKeyList(
				new AdminServerClient("localhost", 5555), "test");

		command.request("chosun", "CATEGORY", "학습", 0 , 100);
		command.getKeyList();
		
		int totalSize = 0;
		Result result = null;
		CollectionSetting setting = null;
		
		AdminServerClient adminclient = new AdminServerClient("127.0.0.1", 5555);
		CommandCollection commandCollection = new CommandCollection(adminclient, "super");
		setting = commandCollection.getCollection("chosun");			
		
		String[] sField = new String[2];
		sField[0] = "ID";
		sField[1] = "CONTENT";

		int resCode = command.search(setting, "CATEGORY", "학습", 0 , 10, 78, sField); 
		
		System.out.println("resCode =" + resCode);
		
		// Reads the total hit count from the first result of the search result set.
		result = command.getSearchResult().getResult(0);
		totalSize = result.getTotalSize();
		
		System.out.println("totalSize = " + totalSize);

	}
}
