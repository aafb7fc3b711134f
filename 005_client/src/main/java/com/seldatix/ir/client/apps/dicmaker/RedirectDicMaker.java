/*
 * Moves redirect dictionaries between tab-separated text files, a server and a relational table,
 * driven by the six command types parsed in main. makeList splits each text line into six fields:
 * title, keyword set, URL, author, start and end. For import to the server, keywords are grouped
 * into RedirectElements, packed into one RedirectDictionary and sent in a single ExtRequest. For
 * import to the database, each line becomes one RedirectDB.put inside a single transaction, and
 * export reads RedirectDB rows ordered by keyword and writes them back as six tab-separated
 * fields. The collection and profile given to the constructor select the scope for the COLLECTION
 * cases.
 */
package com.seldatix.ir.client.apps.dicmaker;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.profile.redirect.Redirect;
import com.seldatix.ir.common.database.handler.dictionary.RedirectDB;
import com.seldatix.ir.common.msg.dictionary.RedirectDictionary;
import com.seldatix.ir.common.msg.dictionary.RedirectElement;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RedirectDicMaker {

	/**
	 * Usage text printed by main when there are too few arguments or the type is outside 1 to 6.
	 */
	public static StringBuffer help = new StringBuffer();
	static { 
		help.append("RedirectDicMaker : Import or export Redirect dictionary\n");
		help.append("[IP] [Port] [collectionID] [profileID] [type] [filename]\n");
		help.append("IP : Destination server IP address\n");
		help.append("Port : Destination server port\n");
		help.append("CollectionID : Target collection ID\n");
		help.append("ProfileID : Target profile ID\n");
		help.append("	1 - text file => Redirect dictionary for user system.\n");
		help.append("	2 - text file => Redirect dictionary for one collection(profile).\n");
		help.append("	3 - text file => Redirect dictionary RDBMS table(PREFIX_REDIRECT) for user system\n");
		help.append("	4 - text file => Redirect dictionary RDBMS table(PREFIX_REDIRCT) for one collection(profile).\n");
		help.append("	5 - Redirect dictionary RDBMS table(PREFIX_REDIRECT) for user system => text file\n");
		help.append("	6 - Redirect dictionary RDBMS table(PREFIX_REDIRECT) for one collection(profile) => text file\n");
		help.append("filename : Redirect dictionary text file path.\n");
		help.append("(text file : Redirects for each line. ex) title,keyword,url1&|url2&|url3,author,start,end \n\n");
		help.append("<notice>\n");
		help.append("Type 1, 2, not execute this process but register task to server. Server must be alive.\n");
	}
	
	/**
	 * Pattern used when writing start and end dates on export, giving fourteen digits from year
	 * through second.
	 */
	public final static String dateFormatString = "yyyyMMddHHmmss";
	public final static String NEW_LINE = "\n";
	public final static char KEY_DELIMITER = '\t';
	public final static char KEYSET_DELIMITER = ',';
	
	/**
	 * Number of fields a line must have; both import methods skip lines with fewer fields and
	 * ignore any extra fields.
	 */
	public static int SIZE_REDIRECT_ELEMENT = 6;
	
	/**
	 * Scope selectors passed as the type argument; in transTxtToDic SYSTEM and USER_SYSTEM behave
	 * the same, while the database methods handle only USER_SYSTEM and COLLECTION.
	 */
	public final static char SYSTEM = '1';
	public final static char USER_SYSTEM = '2';
	public final static char COLLECTION = '3';
	
	private final String ip;
	private final int port;
	private final String collection;
	private final String profile;

	
	public RedirectDicMaker(String ip, int port, String collection, String profile) {
		this.ip = ip;
		this.port = port;
		// IDs that StringUtil.isEmpty reports as empty are stored as empty strings.
		this.collection = (StringUtil.isEmpty(collection) ? "" : collection);
		this.profile = (StringUtil.isEmpty(profile) ? "" : profile);
	}
	
	/**
	 * 텍스트파일을 읽어 시스템(User system) Redirect 사전을 서버로 보낸다.
	 * @param file 전달받아본 Redirect 사전 텍스트 파일 경로
	 */
	public void transTxtToUserSystemDic( String file ){
		transTxtToDic(file, USER_SYSTEM);
	}
	
	/**
	 * 텍스트파일을 읽어 자원(Collection) Redirect 사전을 서버로 보낸다.
	 * @param file 전달받아본 Redirect 사전 텍스트 파일 경로
	 */
	public void transTxtToCollectionDic( String file ){
		transTxtToDic(file, COLLECTION);
	}
	
	public void transTxtToUserSystemDB( String file ){
		transTxtToDB(file, USER_SYSTEM);
	}
	
	public void transTxtToCollectionDB( String file ){
		transTxtToDB(file, COLLECTION);
	}
	
	public void transUserSystemDBToTxt( String file ){
		transDBToTxt(file, USER_SYSTEM);
	}
	
	public void transCollectionDBToTxt( String file ){
		transDBToTxt(file, COLLECTION);
	}

	
	/**
	 * Builds a keyword-to-redirect map from the file and sends it in one request; if reading or
	 * parsing throws, the request is never made and only the stack trace is printed.
	 */
	public void transTxtToDic(String file, char type){
		BufferedReader in = null;
		try{
			in = FileUtil.getBufferedReader(file);
			String line = in.readLine();
			int count = 0;
			// Keyed by single keyword; a keyword that appears on several lines collects every
			// start, end and URL in one RedirectElement.
			Map mapKeyRedirect = new HashMap(1);
			// Reading stops at end of file or at the first empty line, so lines after a blank one
			// are never processed.
			while( line!=null && line.length()>0 ) {
				List list = makeList( line );
				if( list.size() > SIZE_REDIRECT_ELEMENT-1 ) {
					char[] title = ((String)list.get(0)).toCharArray();
					String keywordSet = (String)list.get(1);
					String url = (String)list.get(2);
					char[] author = ((String)list.get(3)).toCharArray();
					String startDateString = (String)list.get(4);
					// A literal 0 means no bound and is kept as 0 instead of being parsed as a
					// date.
					long start = ( startDateString.equals("0") ? 0L :  	dateToLong(startDateString) );					
					String endDateString = (String)list.get(5);
					long end = ( endDateString.equals("0") ? 0L :  dateToLong(endDateString) );

					// Example: fields T, A,B, U, X, 0, 0 create one RedirectElement for A and
					// another for B, each with start 0, end 0 and URL U; a later line with keyword
					// A adds its entry to A's existing element.
					String[] keywords = keywordSet.split( String.valueOf(KEYSET_DELIMITER));
					for( int i = 0 ; i < keywords.length ; i++ )
					{
						if( mapKeyRedirect.containsKey(keywords[i]) ){
							RedirectElement redirectEle = (RedirectElement)mapKeyRedirect.get(keywords[i]);
							redirectEle.add(start, end, url.toCharArray());
							mapKeyRedirect.put(keywords[i], redirectEle);							
						} else {
							mapKeyRedirect.put(keywords[i], new RedirectElement(new long[]{start}, new long[]{end}, url));
						}
					}
					// Counts accepted lines, not keywords, so the success message reports lines.
					count++;
				}
				line = in.readLine();
			}//while

			// Each map entry is serialised with RedirectElement.createBytes and stored under its
			// keyword as a char array.
			RedirectDictionary dic = new RedirectDictionary(mapKeyRedirect.size());
			Set entrySet = mapKeyRedirect.entrySet();
			for(Iterator itrSet= entrySet.iterator(); itrSet.hasNext();){
				Map.Entry entry = (Map.Entry)itrSet.next();
				RedirectElement redirectEle = (RedirectElement)entry.getValue();
				byte[] value = RedirectElement.createBytes(redirectEle.getStart(), redirectEle.getEnd(), redirectEle.getUrl());
				dic.add(((String)entry.getKey()).toCharArray(), value);
			}
			in.close();
			
			DataT data = new DataT(3);
			// SYSTEM and USER_SYSTEM send empty collection and profile IDs; COLLECTION sends the
			// IDs held by this instance.
			switch(type){
				case SYSTEM:
				case USER_SYSTEM:
					data.put("collectionID", new StringT(""));
					data.put("profileID", new StringT(""));
					data.put("dictionary", dic);
					break;
				case COLLECTION:
					data.put("collectionID", new StringT(this.collection));
					data.put("profileID", new StringT(this.profile));
					data.put("dictionary", dic);
					break;
			}
			
			// The request names the server message class by its full name and is sent through the
			// pool entry for this instance's ip and port; the printed result depends on the
			// returned error code.
			ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.redirect.ExtMessageRedirectDicApply", data);
	    	ExtResponse response = ExternalClientPool.getInstance(this.ip, this.port).invoke(request);
			if( response.getErrorCode() > 0  ){
				System.out.println("Success : "+count + " is imported");
			} else {
				System.out.println("Failed");
			}
	
		} catch( Exception e ) {
			e.printStackTrace();
		} finally {
			try{if(in != null) in.close();}catch(Exception ignore){}
		}
	}//transTxtToDic(String file, char type)
	
	/**
	 * Writes each valid line as one row through RedirectDB.put and commits once at the end, so an
	 * exception on any line rolls back every row written in this call.
	 */
	public void transTxtToDB(String file, char type){
		BufferedReader in = null;
		Connection conn = null;
		try{
			conn = ConnectionFactory.getConnection();
			conn.setAutoCommit(false);
			in = FileUtil.getBufferedReader(file);
			String line = in.readLine();
			int count = 0;
			while( line!=null && line.length()>0 ) {
				List list = makeList( line );
				if( list.size() > SIZE_REDIRECT_ELEMENT-1 ){
					String themeTitle = (String)list.get(0);
					String keyword = (String)list.get(1);
					String redirectURL = (String)list.get(2);
					String author = (String)list.get(3);
					String startDate = (String)list.get(4);
					// Unlike transTxtToDic, start and end are always parsed by dateToLong, with no
					// special case for 0.
					long start = dateToLong(startDate);
					
					String endDate = (String)list.get(5);
					long end = dateToLong(endDate);
					
					switch(type){
					case USER_SYSTEM:
						// User-system rows are written with null collection and profile.
						RedirectDB.put(conn, null, null, keyword, themeTitle, author, start, end, redirectURL);
						break;
					case COLLECTION:
						RedirectDB.put(conn, this.collection, this.profile, keyword, themeTitle, author, start, end, redirectURL);
						break;
					}
					
					count++;
				}
				line = in.readLine();
			}//while
			conn.commit();
			
			System.out.println("Success : "+count + " is imported");
			
		} catch( Exception e ) {
			e.printStackTrace();
			try{
				if( conn!= null ) {
					conn.rollback();
				}
			} catch( Exception ignore ) {
			}
		} finally {
			try{if(conn != null) conn.close();}catch(Exception ignore){}
			try{if(in != null) in.close();}catch(Exception ignore){}
		}
	}//transTxtToDB(String file, char type)
	
	/**
	 * Reads every row of the chosen scope ordered by keyword and writes one tab-separated line per
	 * row, in the same field order that makeList reads.
	 */
	public void transDBToTxt(String file, char type){
		BufferedWriter out = null;
		Connection conn = null;
		try{
			conn = ConnectionFactory.getConnection();
			conn.setAutoCommit(false);
			out = FileUtil.getBufferedWriter(file);
			int count = 0;
			Redirect[] redirects = null;
			switch(type){
			case USER_SYSTEM:
				redirects =  RedirectDB.getList(conn, null, null, "KEYWORD ASC");
				break;
			case COLLECTION:
				redirects =  RedirectDB.getList(conn, this.collection, this.profile, "KEYWORD ASC");
				break;
			}
			for(int i = 0; i < redirects.length; i++){
				Redirect redirect = redirects[i];
				String themeTitle = redirect.getThemeTitle();
				String keyword = redirect.getKeyword();
				String redirectURL = redirect.getRedirectURL();
				// The URL goes through both StringUtil conversions before it is written; the other
				// fields are written as stored.
				redirectURL = StringUtil.simpleText2HTML(redirectURL);
				redirectURL = StringUtil.simpleText2HTMLApos(redirectURL);
				String author = redirect.getAuthor();
				// Stored start and end are treated as epoch milliseconds and formatted with
				// dateFormatString.
				String startDate = DateUtil.changeFormat(new Date(redirect.getStart()), dateFormatString);
				String endDate = DateUtil.changeFormat(new Date(redirect.getEnd()), dateFormatString);
				out.write(new StringBuffer(String.valueOf(themeTitle)).append(KEY_DELIMITER).append(keyword).append(KEY_DELIMITER).append(redirectURL).append(KEY_DELIMITER).append(author).append(KEY_DELIMITER).append(startDate).append(KEY_DELIMITER).append(endDate).append(NEW_LINE).toString());
				count++;
			}
			// Closing here flushes the file before the success message is printed; the finally
			// block closes it again only as a fallback.
			out.flush();
			out.close();
			System.out.println("Success : "+count + " is exported");
			
		} catch( Exception e ) {
			e.printStackTrace();
			try{
				if( conn!= null ) {
					conn.rollback();
				}
			} catch( Exception ignore ) {
			}
		} finally {
			try{if(conn != null) conn.close();}catch(Exception ignore){}
			try{if(out != null) out.close();}catch(Exception ignore){}
		}
	}//transDBToTxt(String file, char type)
	
	/**
	 * Returns the epoch milliseconds of the Date that DateUtil.getDate parses from the string.
	 */
	private long dateToLong(String date){
		Date d = DateUtil.getDate(date);
		return d.getTime();
	}
	
	// Splits a tab-separated line into upper-cased, trimmed fields.
	private List makeList( String sequence ) {
		List list = new ArrayList();
		char[] arr = sequence.toCharArray();
		int prevPos = 0;
		for( int i = 0 ; i < arr.length ; i++ ) {
			if( arr[i] == KEY_DELIMITER ){
				// Every tab ends a field, so consecutive tabs produce empty strings and a line
				// with five tabs yields six fields.
				list.add( new String( arr, prevPos, i - prevPos ).toUpperCase().trim() );
				prevPos = i + 1;
			}
		}
		// The text after the last tab, or the whole line if it has no tab, is always added as the
		// final field.
		list.add( new String( arr, prevPos, arr.length - prevPos ).toUpperCase().trim() );
		return list;
	}

	/**
	 * Expects ip, port, collectionID, profileID, type and file name; a non-numeric port or type
	 * throws from parseInt before the try block is reached.
	 */
	public static void main(String[] args) throws Exception {
		if(args.length < 6){
			System.out.println("Not enough arguments.\n");
			System.out.println(help.toString());
			System.exit(-1);
		}

		String ip = args[0];
		int port = Integer.parseInt(args[1]);
		String collectionID = args[2];
		String profileID = args[3];
		// NULL in any letter case, or an asterisk, means no collection or profile and becomes an
		// empty string.
		if("NULL".equalsIgnoreCase(collectionID) || "*".equals(collectionID)){
			collectionID = "";
		}
		if("NULL".equalsIgnoreCase(profileID) || "*".equals(profileID)){
			profileID = "";
		}
		int cmdType = Integer.parseInt(args[4]);
		String fileName = args[5];
		if( 1 > cmdType || cmdType > 6 ){
			System.out.println(new StringBuffer("Illegal type :").append(cmdType).append("\n").toString());
			System.out.println(help.toString());
			System.exit(-1);
		}

		System.out.println("start...");
		
		try{
			RedirectDicMaker cmd = new RedirectDicMaker(ip, port, collectionID, profileID);
			// Types 1 and 2 send to the server, 3 and 4 import into the table, and 5 and 6 export
			// from it; odd types use the user-system scope and even types use the collection
			// scope.
			switch(cmdType){
			case 1 :
				cmd.transTxtToUserSystemDic(fileName);
				break;
		    case 2 :
		    	cmd.transTxtToCollectionDic(fileName);
		    	break;
		    case 3 :
		    	cmd.transTxtToUserSystemDB(fileName);
		    	break;
		    case 4 :
		    	cmd.transTxtToCollectionDB(fileName);
		    	break;
		    case 5 :
		    	cmd.transUserSystemDBToTxt(fileName);
		    	break;
		    case 6 :
		    	cmd.transCollectionDBToTxt(fileName);
		    	break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		System.out.println("end...");
	}

}
