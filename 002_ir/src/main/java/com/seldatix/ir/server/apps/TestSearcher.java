package com.seldatix.ir.server.apps;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.FilterSetting;
import com.seldatix.ir.common.setting.collection.GroupSetting;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.common.setting.collection.SchemaSetting;
import com.seldatix.ir.common.setting.collection.SortSetting;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.server.msg.QuerySetVerifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TestSearcher {
	/**
	 * 1024 * 1024 = 1,048,576.
	 */
	private static final int INDEX_BUFFER_SIZE = 1024 * 1024;
	
	private CollectionService cs = null;
	private CollectionSetting cSetting = null;
	private ProfileSetting pSetting = null;
	private int collectionSize = 0;
	
	private SQLParser parser = null;
	
	public TestSearcher(String settingUri) throws IRException, InterruptedException {
		
		// The profile path is the setting path with "collectionSetting.xml" replaced, so
		// /conf/collectionSetting.xml gives /conf/profileSetting.xml. The match is case-sensitive,
		// and if the name does not appear, both paths name the same file.
		String profileSettingURI = settingUri.replace("collectionSetting.xml","profileSetting.xml");
		
		File settingFile = new File(settingUri);
		File profileSettingFile = new File(profileSettingURI);
		
		if (!settingFile.exists()) {
			throw new IRException("Setting File does not exist : "+settingUri);
		} else if (!profileSettingFile.exists()) {
			throw new IRException("Setting file does not exist : "+profileSettingURI);
		}
		
		// collectionsetting.xml, profilesetting.xml을 읽어온다.
		SettingManager manager = new SettingManager(settingFile, "com.seldatix.ir.common.setting.collection");
		SettingManager profileManager = new SettingManager(profileSettingFile,"com.seldatix.ir.common.setting.profile");
		
		cSetting = (CollectionSetting) manager.getSettingObject();
		pSetting = (ProfileSetting) profileManager.getSettingObject();
		
		cs = new CollectionService(cSetting, pSetting,  cSetting.getServer(), INDEX_BUFFER_SIZE, false);
        
		//Collection Size (= Number of documents) : using Document count method
        collectionSize = cs.getRepository().getNumDocuments();
        
        // Parser 생성
        parser = new SQLParser();
    }
	public String getCollectionID() {
		return cs.getSetting().getId();
	}
	/**
	 * 해당 쿼리를 이용하여 RepositoryReqT를 생성하고, 이에 의한 Result를 리턴한다.
	 * @param SQL
	 * @return
	 * @throws IRException
	 */
	public Result search(String SQL) throws IRException {
		// Parsing uppercases the query, and a malformed query throws IRException before the index
		// is searched.
		Query q = parser.parse(SQL);
		RepositoryReqT rReq = cs.getIndex().searchIndex(q);
		return cs.getRepository().getDocument(rReq);
	}
	
	/**
	 * 해당 쿼리를 이용한 검색의 결과를 String으로 출력한다.
	 * @param SQL
	 * @return
	 * @throws IRException
	 */
	public String searchStr(String SQL) throws IRException {
		// This does the same lookup as search, then formats the result using the select fields of
		// the parsed query.
		Query q = parser.parse(SQL);
		RepositoryReqT rReq = cs.getIndex().searchIndex(q);
		Result r = cs.getRepository().getDocument(rReq);
		return decorateResult(r,q);
	}

	
	/**
	 * Result Object를 입력 query의 select field에 따라 출력한다.
	 * @param result
	 * @param query
	 * @return
	 */
	public String decorateResult(Result result, Query query) {
		char[]_sfield = null;
		
		int selectFieldSize = query.getSelectFields().length;
		StringBuilder resultBuf = new StringBuilder();
		String[] selectFields = new String[selectFieldSize];
		for(int i=0;i<selectFieldSize;i++) {
			selectFields[i] = new String(query.getSelectFields()[i].getField());
		}
		
		resultBuf.append("[ Total Result Size = "+result.getTotalSize()+" ]\n");
		resultBuf.append("[ Result Size = "+result.getRealSize()+" ]\n");
		resultBuf.append("[ Requested Fields = "+selectFieldSize+" ]\n");
		
		for(int i=0;i<result.getRealSize();i++) {
			resultBuf.append("[ Document "+i+" ]\n");
			// Column f of each row corresponds to the f-th select field of the query, so the
			// header names line up with the values.
			for(int f=0;f<selectFieldSize;f++) {
				resultBuf.append(" ["+selectFields[f]+"] ");
				_sfield = result.getResult(i, f);
				
				resultBuf.append(_sfield).append('\n');
				
			}
		}
		int groupResultSize = result.getGroupResultSize();
		resultBuf.append("[Group Results]\n");
		for (int i=0;i<groupResultSize; i++) {
			resultBuf.append("[ Group Result : "+i+"]\n");
			GroupResult gr = result.getGroupResult(i);
			// ids and the value arrays are parallel, indexed by the same g. Group types other than
			// 65 and 66 print only their header line.
			char[][] ids = gr.getIds();
			
			// 65: int 값, 66: float 값
			if (gr.getType() == 65) {
				int[] values = gr.getIntValues();
				for (int g = 0;g<values.length ; g++) {
					resultBuf.append('[');
					
					resultBuf.append(ids[g]).append(" : ");
					
					resultBuf.append(values[g]).append("]\n");
				}
			} else if (gr.getType() == 66) {
				float[] values = gr.getFloatValues();
				for (int g = 0;g<values.length ; g++) {
					resultBuf.append('[');
					
					resultBuf.append(ids[g]).append(" : ");
					
					resultBuf.append(values[g]).append("]\n");
				}
			}
		}
		return resultBuf.toString();
	}
	
	
	public List<String> getSchemaList() {
		List<SchemaSetting> ss = cSetting.getSchemaSetting();
		List<String> sl = new ArrayList<String>();
		for (int i=0;i<ss.size();i++){
			sl.add(ss.get(i).getId());
		}
		// WEIGHT is always appended after the configured schema IDs, so this list is one longer
		// than the schema settings.
		sl.add("WEIGHT");
		
		return sl;
	}
	public List<String> getIndexList() {
		List<IndexSetting> is = cSetting.getIndexSetting();
		List<String> il = new ArrayList<String>();
		for (int i=0;i<is.size();i++){
			il.add(is.get(i).getId());
		}
		return il;
	}
	public List<String> getFilterList(){
		List<FilterSetting> fs = cSetting.getFilterSetting();
		List<String> fl = new ArrayList<String>();
		for (int i=0;i<fs.size();i++){
			fl.add(fs.get(i).getId());
		}
		return fl;
	}
	public List<String> getSortList(){
		List<SortSetting> ss = cSetting.getSortSetting();
		List<String> sl = new ArrayList<String>();
		for (int i=0;i<ss.size();i++){
			sl.add(ss.get(i).getId());
		}
		return sl;
	}
	public List<String> getGroupList(){
		List<GroupSetting> gs = cSetting.getGroupSetting();
		List<String> gl = new ArrayList<String>();
		for (int i=0;i<gs.size();i++){
			gl.add(gs.get(i).getId());
		}
		return gl;
	}
	/**
	 * A null list prints "NULL", and an empty list prints nothing.
	 */
	public static final void printList(List<String> list, String prefix) {
		if (list == null) {
			System.out.println("NULL");
			return;
		}
		for(int i=0;i<list.size() ; i++){
			System.out.println(" <"+ prefix+"> "+list.get(i));
		}
	}
	
	public Query parseSQL(String SQL) {
		SQL = SQL.trim();
		
		return new Query();
	}
	
	/**
	 * This count is read once in the constructor and is not refreshed afterwards.
	 */
	public int getCollectionSize() {
		return collectionSize;
	}

	class SQLParser {
		
	  	private static final String SELECT ="@SELECT";
	  	private static final String FROM = "@FROM";
	  	private static final String WHERE = "@WHERE";
	  	
	  	private static final String HASALL = "HASALL";
	  	private static final String HASANY = "HASANY";
	  	
	  	private static final String AND = "AND";
	  	private static final String OR = "OR";
	  	private static final String BRACE_OPEN = "(";
	  	private static final String BRACE_CLOSE = ")";
	  	
		private static final String ORDERBY = "@ORDERBY";
		private static final String ASC = "ASC";
		private static final String DESC = "DESC";
		
		private static final String FILTER = "@FILTER";
		private static final String MATCH = "MATCH";
		private static final String NOT = "NOT";
		private static final String RANGE = "RANGE";
		private static final String PARTIAL = "PARTIAL";
		private static final String PREFIX = "PREFIX";
		private static final String SUFFIX = "SUFFIX";
		private static final String WEIGHT_ADJUST = "WEIGHT_ADJUST";
		
		private static final String GROUPBY = "@GROUPBY";

		private static final String START = "@START";
		private static final String END = "@END";
		
		private HashSet<String> reserved = null;
		
		
		public SQLParser() {
			reserved = new HashSet<String>();
			reserved.add(SELECT);
			reserved.add(FROM);
			reserved.add(WHERE);
			reserved.add(ORDERBY);
			reserved.add(FILTER);
			reserved.add(GROUPBY);
			reserved.add(START);
			reserved.add(END);

		}
		/**
		 * SQL 문을 파싱하여 Query 객체를 만들어 낸다. 
		 * <filter>와  <contidion>, <whereTerms> 안의 입력문자들을<b>자동으로 Uppercase</b>로 변환한다.
		 * 
		 * @param SQL
		 * @return
		 * @throws IRException
		 */
		public final Query parse(String SQL) throws IRException {
			Query q = new Query();
			
			// Uppercasing the whole text lets the marker and operator checks below use
			// case-sensitive equals. It also uppercases field names, the collection ID and
			// keywords. Newlines become spaces because tokens are split on single spaces only.
			SQL = SQL.toUpperCase();
			SQL = SQL.replace('\n', ' ');
			SQL = SQL.trim();
			
			q.setSearchOption((byte)0);
		
			// Select Field Set
			SelectSet[] selectSet = parseSelect(getPart(SELECT, SQL));
			if(selectSet == null){
				selectSet = new SelectSet[0];
			}
			q.setSelect(selectSet);
	
			// Collection ID
			String from = getPart(FROM, SQL);
			if (from == null)
				throw new IRException("From does not exist.");
			q.setFrom(parseFrom(from));
			
			// Where terms
			WhereSet[] whereSet = parseWhere(getPart(WHERE, SQL));
			if (whereSet == null)
				whereSet = new WhereSet[0];
			q.setWhere(whereSet);
			
			// order by field set
			OrderBySet[] orderBySet = parseOrderby(getPart(ORDERBY, SQL));
			if (orderBySet == null) 
				orderBySet = new OrderBySet[0];
			q.setOrderby(orderBySet);
			
			// Filter Field Set
			FilterSet[] filterSet = parseFilter(getPart(FILTER,SQL));
			if(filterSet == null) 
				filterSet = new FilterSet[0];
			q.setFilter(filterSet);
			
			// Group Field Set
			GroupBySet[] groupbySet= parseGroupBy(getPart(GROUPBY,SQL));
			if (groupbySet == null)
				groupbySet = new GroupBySet[0];
			q.setGroupBy(groupbySet);

			// START, END
			q.setResult(parseStart(getPart(START,SQL)),parseEnd(getPart(END,SQL)));
			
			QuerySetVerifier.verify(q);
			return q;
		}
		/**
		 * @MARK 이후 다음 '@' 전까지의 string을 반환한다. <b>Whitespace</b>는 trim 하지 않는다.
		 * @param part
		 * @param SQL
		 * @return
		 */
		private String getPart(String part, String SQL) {
			String partString = null;
			int end;
			// Only the first occurrence of a marker counts, and sections may appear in any order.
			// A part ends at the next '@' anywhere, so a '@' inside a quoted keyword ends the part
			// there. For example, "@FROM DOCS @START 5" gives " DOCS " for @FROM and " 5" for
			// @START.
			int start = SQL.indexOf(part);
			if (start < 0)  {
				return null;
			}
			end = SQL.indexOf('@',start+1);
			if (end < 0) end = SQL.length();
			
			partString = SQL.substring(start+part.length(),end);
			return partString;
		}
		/**
		 * delim(,)으로 구분되어 있는 string portion을 SelectSet[]로 변환한다. 
		 * @param select
		 * @return
		 * @throws IRException 
		 */
		private SelectSet[] parseSelect(String select) throws IRException{
			// An absent or empty @SELECT part is rejected, so every query needs at least one
			// select field.
			if(select == null || select.length() == 0){
				throw new IRException("SelectSet does not exist.");
			}
			String[] selects = select.split(",");
			int selectcnt = 0;
			for(int i=0;i<selects.length;i++) {
				String tmp = selects[i].trim();
				if(tmp.length() != 0){
					// This compacts the non-empty fields in place, so "@SELECT A, ,B" yields A and
					// B.
					selects[selectcnt++] = tmp;
				}
			}
			if(selectcnt == 0){
				throw new IRException("SelectSet does not exist.");
			}
			String[] selectFields = new String[selectcnt];
			System.arraycopy(selects, 0, selectFields, 0, selectcnt);
			SelectSet[] selectSet = new SelectSet[selectcnt];
			for(int i=0;i<selectcnt;i++){
				selectSet[i] = new SelectSet(selectFields[i]);
			}
			return selectSet; 
		}
		/**
		 * @param from Collection ID
		 * @return
		 */
		private String parseFrom(String from) {
			return from.trim();
		}
		
		/**
		 * 입력된 phrase를 trim( )한 후 SPACE delimiter를 기준으로 token으로 분리한다.<br>
		 * 기준 - '"'이후의 SPACE가 나오기 전까지, '"' 사이에 문자열이 없다면 trim( )후의 length <br>
		 * 기타 알고리즘은 각각의 method의 description을 참조.<br>
		 * phrase가 null일 경우 null을 반환한다.
		 * @param phrase
		 * @return
		 */
		private String[] trimTokens(String phrase) {
			if (phrase == null) return null;
			
			int notBlankCnt = 0;
			int mergedKeywordCnt = 0;
			String[] tokens = phrase.split(" ");
			/*
			 * phrase를 split한 후 각각의 token에 해당하는 부분을 trim. 공백 스트링이면
			 * notBlankCnt 증가시키지 않음, 아닐때만 notBlankCnt++
			 */
			for(int i=0;i<tokens.length;i++) {
				tokens[i] = tokens[i].trim();
				if (tokens[i].length() > 0) {
					// This compacts the tokens in place. The write index never passes the read
					// index, so no unread token is overwritten. Empty strings left by runs of
					// spaces are dropped here.
					tokens[notBlankCnt++] = tokens[i];
				}
			}
			/*
			 * keyword의 중간에 deliminator인 " "의 사용을 허용하기 위한 부분
			 * keyword의 첫글자가 '"'이고 마지막이 '"'이 아닐때 즉 " "로 split되었을때를
			 * mergedKeywordCnt는 증가시키지 않음.
			 * '"'로 끝나면 mToken은 그 이전까지의 모든 token의 문자열이 된다.<br>
			 */
			for(int i=0;i<notBlankCnt;i++) {
				// keyword의 첫글자가 '"'이고 마지막이 '"'이 아닐때 즉 " "로 split되었을때를
				if (tokens[i].charAt(0) == '"' && tokens[i].charAt(tokens[i].length()-1) != '"') {
					// This token opens with '"' but does not end with one, so the split on spaces
					// cut it apart. It is joined with the following tokens up to and including the
					// first one ending in '"'. The pieces are appended as they are, with no space
					// between them: "NEW YORK" comes back as the single token "NEWYORK", quotes
					// included.
					StringBuilder mToken = new StringBuilder();
					while (i <  notBlankCnt && tokens[i].charAt(tokens[i].length()-1) != '"') {
						mToken.append(tokens[i]);
						i++;
					}
					if (i < notBlankCnt) mToken.append(tokens[i]);
					// mergedKeywordCnt never exceeds i, so merged tokens are only written over
					// slots that have already been read.
					tokens[mergedKeywordCnt++] = mToken.toString();
				} else {
					tokens[mergedKeywordCnt++] = tokens[i];
				}
			}
			
			// 최종 결과가 담겨진 tokens에서 불필요한 부분 잘라내서 리턴.
			String[] rTokens = new String[mergedKeywordCnt];
			System.arraycopy(tokens, 0, rTokens, 0, mergedKeywordCnt);
			return rTokens;
		}
		
			
		
		/**
		 * <condition> ::= <where_term>;<br>
		 * <where_term> ::=  <term> | <where_term> AND <term> | <where_term> OR <term>;<br>
		 * <term> ::= <index_id> <operation> <keyword> | ( <where_term> );<br>
		 * <operation> ::= HASALL | HASANY;<br>
		 * <keyword> ::= '"' <keyword_ele> '"' | <keyword> , '"' <keyword_ele> '"';<br>
		 * <keyword_ele> ::= <char> | <keyword_ele> <char> | <keyword_ele> '"' <char> '"';
		 * 
		 * @param where
		 * @return
		 * @throws IRException 
		 */
		private WhereSet[] parseWhere(String where) throws IRException{
			List<WhereSet> whereList = new ArrayList<WhereSet>(); 
			
			String[] whereTokens = trimTokens(where);
			if (whereTokens == null) return null;
			
			/*
			 * [index_id] [operation] [keyword] | ( or ) | NOT | AND | OR 토큰을 구분하기 위한 부분
			 */
			int braceCnt = 0;
			int notBlankCnt = 0;
			
			// brace 매치 검사
			for(int i=0;i<whereTokens.length; i++) {
				// Only stand-alone "(" and ")" tokens are counted, so parentheses must be
				// separated by spaces. The check compares the totals only, not the order of
				// opening and closing.
				if (whereTokens[i].equals(BRACE_OPEN)) braceCnt++;
				else if (whereTokens[i].equals(BRACE_CLOSE)) braceCnt--;
			}
			if (braceCnt != 0)
				throw new IRException("WhereSet contains ERROR : "+where);
			
			for(int i=0;i<whereTokens.length;i++) {
				// ( or ) , AND, OR, NOT 중의 하나이면 리스트에 추가한후 continue
				if (whereTokens[i].equalsIgnoreCase(BRACE_OPEN)) {
					whereList.add(new WhereSet((byte)9));
					continue;
				} else if (whereTokens[i].equalsIgnoreCase(BRACE_CLOSE)) {
					whereList.add(new WhereSet((byte)10));
					continue;
				} else if (whereTokens[i].equalsIgnoreCase(AND)) {
					whereList.add(new WhereSet((byte)5));
					continue;
				} else if (whereTokens[i].equalsIgnoreCase(OR)) {
					whereList.add(new WhereSet((byte)6));
					continue;
				} else if (whereTokens[i].equalsIgnoreCase(NOT)) {
					whereList.add(new WhereSet((byte)7));
					continue;
				}
				
				// token이 위의 토큰들 중 하나가 아니라면,
				// keyword token일때에 대한 검사 수행 및 keyword[]뽑아냄.
				String indexId = whereTokens[i];
				byte operation;
				
				if (indexId.length()<1)
					throw new IRException("Illegal Index ID : "+indexId);
				// operation 토큰이 있는지 검사
				if (i+1 ==  whereTokens.length)
					throw new IRException("Not enough conditions : "+where);
				// The token after the index ID must be HASALL, which maps to 1, or HASANY, which
				// maps to 2.
				if (whereTokens[i+1].equals(HASALL))
					operation = 1;
				else if (whereTokens[i+1].equals(HASANY))
					operation = 2;
				else
					throw new IRException("Unknown operation : "+whereTokens[i+1]);
				
				i+=2; // whereTokens의 첫번째 keyword부터 검사.
				int keywordSize = 0; // keyword의 size를 저장하기 위함. 동시에 index offset역할도 담당
				int keywordStart = i;// 루프에서 바로 위에서 더했던 i를 붙잡음. 재사용 위함
				// Every keyword token ending in ',' is followed by another keyword, and counting
				// stops at the first token without a trailing comma, which is the last keyword.
				// For example, TITLE HASANY "A", "B" gives the tokens "A", and "B", so keywordSize
				// is 1 and the keywords are A and B. A comma must be followed by a space, since
				// "A","B" stays one token and becomes the single keyword A","B.
				for (;i<whereTokens.length && whereTokens[i].charAt(whereTokens[i].length()-1) == ',';i++)
					keywordSize++;
				
				// ","가 붙어 있는 keyword갯수만한 id 갯수 선언. 맨끝꺼는 따로 해주기 위해.
				String keywords[] = new String[keywordSize + 1];
				
				String token;
				// "," 붙어있는 keyword 채워넣기.
				for (int k=0;k<keywordSize;k++) {
					token = whereTokens[keywordStart+k];
					if (token.charAt(token.length()-1) == ',') token = token.substring(0,token.length()-1);
					if (token.charAt(0) != '"' || token.charAt(token.length()-1) != '"') 
						throw new IRException("Illegal keyword : "+token);
					keywords[k] = token.substring(1,token.length()-1);
				}
				// 마지막 keyword만 따로 넣기.
				if (keywordStart+keywordSize >= whereTokens.length)
					throw new IRException("Not enough conditions : "+where);
				token = whereTokens[keywordStart+keywordSize];
				if (token.charAt(0) != '"' || token.charAt(token.length()-1) != '"') 
					throw new IRException("Illegal keyword : "+token);
				keywords[keywordSize] = token.substring(1,token.length()-1);
				
				// i now points at the last keyword token, so the loop's own increment moves on to
				// the next term.
				whereList.add(new WhereSet(indexId,operation,keywords));
				
			}
			
			WhereSet[] whereSet = new WhereSet[whereList.size()];
			for(int i=0;i<whereList.size();i++){
				whereSet[i] = whereList.get(i);
			}
			return whereSet;
		}
		/**
		 * orderby token 갯수가 2가 아니면 IRException
		 * @param orderby
		 * @return
		 * @throws IRException
		 */
		private OrderBySet[] parseOrderby(String orderby) throws IRException{
			String[] orderbyArray = trimTokens(orderby);
			if (orderbyArray == null) return null;
			// Only a single sort key is accepted: exactly one field followed by ASC or DESC. ASC
			// gives true and DESC gives false.
			if (orderbyArray.length != 2)
				throw new IRException("Illegal OrderBySet : "+orderby);
			OrderBySet[] orderBySet = new OrderBySet[1];
			boolean order;
			if (orderbyArray[1].equals(ASC) || orderbyArray[1].equals(DESC))
				order = (orderbyArray[1].equals(ASC))?true:false;
			else
				throw new IRException("Illegal Operation : "+orderbyArray[1]);
			orderBySet[0] = new OrderBySet(order,orderbyArray[0]);
			
			return orderBySet;
		}
		/**
		 * <FILTER TERM> ::= <filter term> | <FILTER TERM>; <filter term> <br>
		 * <filter term> ::= <filter field> <filter operation> <filter keyword><br>
		 * <filter operation> ::= MATCH | NOT | RANGE | PARTIAL | PREFIX | SUFFIX <br>
		 * <filter keyword> ::= '"' <filter_keyword_ele> '"' | <filter keyword> , '"' <filter_keyword_ele> '"'<br>
		 * <filter_keyword_ele> ::= <char> | <filter_keyword_ele> <char> | <filter_keyword_ele> '"' <char> '"'
		 * @param filter
		 * @return
		 * @throws IRException 
		 */
		private FilterSet[] parseFilter(String filter) throws IRException {	
			/*
			 * [fitler field] [operation] [filter keyword] | token을 구분하기 위한 부분
			 */
			List<FilterSet> filterList = new ArrayList<FilterSet>();
			/* 배열 형태로 다 쫙 펴진 filter terms를 trim */
			String[] filterTokens = trimTokens(filter);
			if (filterTokens == null) return null;
		
			/*
			 * filterTokens의 각각의 token을 구분하기 위함. notBlankCnt 사용하지 않음.( whereTerms와 달린 모든 term들이
			 * ","후에 space없이 이어므로 token의 ""에 대한 병합은 따로 해줄 필요 X
			 */
			for(int i=0;i<filterTokens.length; i++) {
				// Filter terms follow one another with no separator. After the last keyword of a
				// term, the next token is read as the next filter field.
				String filterId = filterTokens[i];
				// MATCH, NOT, RANGE, PARTIAL, PREFIX and SUFFIX map to 1 through 6 in that order.
				byte operation;
				if (i+1 == filterTokens.length) 
					throw new IRException("Illegal FilterSet : "+filter);
				
				/* filter op로 쓰일 수 있는 모든 operations filter 구분 */
				if (filterTokens[i+1].equals(MATCH))
					operation = 1;
				else if (filterTokens[i+1].equals(NOT))
					operation = 2;
				else if (filterTokens[i+1].equals(RANGE))
					operation = 3;
				else if (filterTokens[i+1].equals(PARTIAL))
					operation = 4;
				else if (filterTokens[i+1].equals(PREFIX))
					operation = 5;
				else if (filterTokens[i+1].equals(SUFFIX))
					operation = 6;
				else
					throw new IRException("Unknown Operation : "+filterTokens[i+1]);
				
				/*
				 * whereTerms에서와 거의 동일한 부분.
				 * 2칸 증가시켜 첫번째 keyword로 이동
				 * ","로 끝나는 token갯수까지 증가
				 */
				i+=2;
				int keywordSize = 0;
				int keywordStart = i;
				// This uses the same comma rule as the where part: a keyword ending in ',' is
				// followed by another keyword.
				for (;i<filterTokens.length&&filterTokens[i].charAt(filterTokens[i].length()-1)==',';i++)
					keywordSize++;
				/*
				 * whereTerms에서와 거의 동일한 부분.
				 * ","로 끝나는 keyword갯수만한 token수를 저장하고, 마지막 keyword는 따로 추가됨.
				 */
				String keywords[] = new String[keywordSize + 1];
				String token;
				for(int k=0;k<keywordSize;k++) {
					token = filterTokens[keywordStart+k];
					if (token.charAt(token.length()-1) == ',') 
						token = token.substring(0,token.length()-1);
					if (token.charAt(0) != '"' || token.charAt(token.length()-1) != '"')
						throw new IRException("Illegal keyword : "+token);
					keywords[k] = token.substring(1,token.length()-1);
				}
				token = filterTokens[keywordStart+keywordSize];
				if (token.charAt(0) != '"' || token.charAt(token.length()-1) != '"')
					throw new IRException("Illegal keyword : "+token);
				
				keywords[keywordSize] = token.substring(1,token.length()-1);
				
				// The operation comes first here, unlike WhereSet, which takes the index ID first.
				filterList.add(new FilterSet(operation,filterId,keywords));
				
				
			}
			FilterSet[] filterSet = new FilterSet[filterList.size()];
			for(int i=0;i<filterList.size();i++){
				filterSet[i] = filterList.get(i);
			}
			return filterSet;
		}
		
		/**
		 * @param groupby
		 * @return
		 */
		private GroupBySet[] parseGroupBy(String groupby) {
			String[] groupByArray = trimTokens(groupby);
			if (groupByArray == null || groupByArray.length == 0) return null;
			// Every token becomes its own group with type 33 and empty extra strings.
			GroupBySet[] groupbySet= new GroupBySet[groupByArray.length];
			
			// 마지막 token 전까지 group type 33으로 잡고
			for(int i=0;i<groupByArray.length-1; i++) {
				groupbySet[i] = new GroupBySet(groupByArray[i], (byte)33, "", "");
			}
			// 마지막 token도 같은 group type으로 잡음
			groupbySet[groupbySet.length-1] = new GroupBySet(groupByArray[groupByArray.length-1], (byte)33, "", "");
			
			return groupbySet;
		}
		
		private int parseStart(String start) {
			// Without @START the result starts at 0. A non-numeric value throws
			// NumberFormatException, which is not an IRException.
			if(start == null) return 0;
			return Integer.parseInt(start.trim());
		}
		private int parseEnd(String end) {
			// Without @END the end defaults to 9. A non-numeric value throws
			// NumberFormatException.
			if(end == null) return 9;
			return Integer.parseInt(end.trim());
		}
	}
	public static void main(String[] args) throws InterruptedException,IOException,IRException{
		if(args.length < 1) {
			System.out.println("TestSearcher : select destination collection setting file");
			System.out.println("  ex) TestSearcher [$collectionSetting.xml]");
			System.exit(-1);
		}
		String collectionSettingUri = args[0];
		
		TestSearcher searcher = new TestSearcher(collectionSettingUri);
		StringBuilder help = new StringBuilder();
		help.append("================================================\n")
			.append(" MARINER2 Search Test for MARINER 2.x  2006.02.02\n\n")
			.append(" schema  : list schema settings\n")
			.append(" index   : list index settings\n")
			.append(" filter  : list filter settings\n")
			.append(" sort    : list sort settings\n")	
			.append(" group   : list group settings\n")
			.append(" list    : list all settings\n")
			.append(" size    : get indexed document size\n")
			.append(" query   : start writing query\n")
			.append(" show    : show written query\n")
			.append(" run     : run(execute) query\n")
			.append(" help    : show help\n")
			.append(" exit    : exit(terminate)\n")
			.append("================================================");
		
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		System.out.print("["+searcher.getCollectionID()+"]$ ");
		String line = in.readLine();
		if (line == null) return;
		line = line.trim();
		StringBuffer sqlBuffer = new StringBuffer();
		while(!line.equalsIgnoreCase("exit")) {
			if (line.length() == 0 || line.equalsIgnoreCase("#")){
				System.out.print("["+searcher.getCollectionID()+"]$ ");
				line = in.readLine();
				if (line == null) break;
				line = line.trim();
				continue;
			}
			if (line.equalsIgnoreCase("schema")) {
				printList(searcher.getSchemaList(),"SCHEMA");
			} else if (line.equalsIgnoreCase("index")) {
				printList(searcher.getIndexList(),"INDEX");
			} else if (line.equalsIgnoreCase("filter")) {
				printList(searcher.getFilterList(),"FILTER");
			} else if (line.equalsIgnoreCase("sort")) {
				printList(searcher.getSortList(),"SORT");
			} else if (line.equalsIgnoreCase("group")) {
				printList(searcher.getGroupList(),"GROUP");
			} else if (line.equalsIgnoreCase("list")) {
				printList(searcher.getSchemaList(),"SCHEMA");
				printList(searcher.getIndexList(),"INDEX");
				printList(searcher.getFilterList(),"FILTER");
				printList(searcher.getSortList(),"SORT");
				printList(searcher.getGroupList(),"GROUP");
			} else if (line.equalsIgnoreCase("size")){
				System.out.println("< Number of documents : "+searcher.getCollectionSize()+" >");
			} else if (line.equalsIgnoreCase("query")) {
				System.out.println("< start writing query > Write '#' to stop editing");
				// Starting a new query discards any previously written text.
				sqlBuffer = new StringBuffer();
				line = in.readLine();
				if (line == null) return;
				line = line.trim();
				// The editor keeps reading until a line whose first character is '#', and empty
				// lines are kept. That '#' line stays in line, and the continue skips the prompt
				// so the next pass handles it. A bare "#" just reprompts, while something longer
				// such as "#x" is reported as an illegal command.
				for(;line.length() == 0 || line.charAt(0) != '#';) {
					// Lines are joined with '\n', which parse turns into spaces.
					sqlBuffer.append(line).append('\n');
					line = in.readLine();
					if (line == null) return;
					line = line.trim();
				}
				continue;
			} else if (line.equalsIgnoreCase("show")){
				if(sqlBuffer.length() == 0){
					System.out.println("< Written query does not exist. >");
				} else {
					System.out.print(sqlBuffer);
				}
			} else if (line.equalsIgnoreCase("run")){
				if(sqlBuffer.length() == 0){
					System.out.println("< Written query does not exist. >");
				} else {
					String result = null;
					try {
						result = searcher.searchStr(sqlBuffer.toString());
						System.out.println(result);
					} catch (IRException e) {
						System.out.println("< ERROR >");
						e.printStackTrace();
						Thread.sleep(100L);
					}
				}
			} else if (line.equalsIgnoreCase("help")) {
				System.out.println(help);
			} else if (line.equalsIgnoreCase("exit")) {
				break;
			} else {
				System.out.println("["+line+"] Illegal Command");
			}
			
			System.out.print("["+searcher.getCollectionID()+"]$ ");
			line = in.readLine();
			if (line == null) break;
			line = line.trim();
		}
		
		
		
		
	}

}
