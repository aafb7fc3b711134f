/*
 * Moves click-ranking feedback records for one collection out of a log file under the server home,
 * either into database rows or into a comma-separated UTF-8 file, and can also create the tables
 * from an SQL script. main picks the mode from args[0] and builds an instance holding the server
 * home, collection id and output directory. Both transfer paths find the first log file whose name
 * contains ".admin.clkrank" and read it record by record with ClickDocumentRankingReader. They
 * stamp every record with one registration value taken from that file name. Table creation reads
 * the script one statement at a time, substitutes the table prefix, and executes each statement on
 * one connection.
 */
package com.seldatix.ir.server.apps;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.handler.feedback.ClickDocumentRankingDB;
import com.seldatix.ir.server.log.feedback.ClickDocumentRankingFeedback;
import com.seldatix.ir.server.log.feedback.ClickDocumentRankingReader;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * FeedbackLog 파일로 부터 log data를 읽어서 DB 또는 파일로 출력한다.
 * 테이블 생성 SQL의 $PREFIX는 rdbms 설정의 prefix로 치환된다.
 */
public class FeedbackLogUtil {
	public static final char COLUMN_DELIM = ',';
	public static final String DEFALUT_PROFILE = "*";
	public static final String ENCODING = "UTF-8";
	/**
	 * Progress is printed after every this many records, counting failed inserts too.
	 */
	public static final int BULK_FACTOR = 10000;

	public static final int TYPE_DUMP_FILE = 1;
	public static final int TYPE_DUMP_DB = 2;
	public static final int TYPE_TABLE_CREATE = 3;
	
	public static final String HOME = IrProperties.getHome();
	public static final String SQL_FILE = HOME +  "/rdbms/feedback.schema.export.sql";
	/**
	 * Marker searched for in log file names; also the anchor from which the registration suffix is
	 * cut.
	 */
	public static final String ADMIN_FINAL_PRE = ".admin.clkrank";
	
	private String collectionId;
	private String serverHome;
	private String outDir;
	
	public FeedbackLogUtil() { }
	
	public FeedbackLogUtil(String serverHome, String collectionId, String outDir) {
		this.serverHome = serverHome;
		this.collectionId = collectionId;
		this.outDir = outDir;
	}

	/**
	 * Executes each statement of SQL_FILE in file order. The first SQLException or IOException
	 * stops the loop, so statements already run stay applied and the method returns false. The
	 * reader is closed and the connection released in every case.
	 */
	public boolean create() {
		boolean success = false;
		BufferedReader br = null;
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			RdbmsProperties rdbmsProperties = RdbmsPropertiesFactory.load();
			RdbmsSupporter rdbmsSupporter = RdbmsSupporter.createRdbmsSupporter(conn);
			br = new BufferedReader(new FileReader(FeedbackLogUtil.SQL_FILE));
			String sql = nextCommand(br);
			while (sql != null) {
				sql = transform(rdbmsProperties, sql);
				System.out.println(sql);
				int result = rdbmsSupporter.executeUpdate(conn, sql);
				System.out.println("Return Value = " + result);
				sql = nextCommand(br);
			}
			success = true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) ConnectionFactory.release(conn);
			if (success) {
				System.out.println("[FeedbackLogUtil] Successfully created table.");
			} else {
				System.out.println("[FeedbackLogUtil] Failed to create table.");				
			}
		}
		return success;
	}
	/**
	 * Inserts every log record as a row with profile "*" and the same registration time in
	 * milliseconds. A failed insert is printed and counted, and the loop goes on; an I/O or
	 * connection failure ends the run with false. Example: 12 records with 2 failed inserts print
	 * total=12, inserted=10, error=2 and return true.
	 */
	public boolean transLogToDB() {
		boolean success = false;
		
		File adminClkrankFile = getClickDocumentRankingLogFile();
		if (adminClkrankFile == null) return success;
		
		ClickDocumentRankingReader reader = new ClickDocumentRankingReader(adminClkrankFile);
		ClickDocumentRankingFeedback entry = null;
		
		Connection conn = null;
		long registered = getRegisteredTimeMillis();
		
		System.out.println("[FeedbackLogUtil] target file : "+adminClkrankFile);
		
		int counter = 0;
		int error = 0;

		try {
			conn = ConnectionFactory.getConnection();
			RdbmsPropertiesFactory.load();
			RdbmsSupporter.createRdbmsSupporter(conn);
			
			reader.open();
			
			while(reader.read()) {
				entry = reader.getCurrent();

				try {
					ClickDocumentRankingDB.executeInsert(conn, collectionId, DEFALUT_PROFILE,
							entry.getKeyword(), entry.getExtInfos(), entry.getDocumentId(), entry.getClickCnt(), registered);
				}
				catch(SQLException se) {
					StringBuffer msg = new StringBuffer();
					msg.append("[FeedbackLogUtil] WARN : [");
					msg.append(collectionId).append(COLUMN_DELIM);
					msg.append(DEFALUT_PROFILE).append(COLUMN_DELIM);
					msg.append(entry.getKeyword()).append(COLUMN_DELIM);
					msg.append(entry.getExtInfos()).append(COLUMN_DELIM);
					msg.append(entry.getDocumentId()).append(COLUMN_DELIM);
					msg.append(entry.getClickCnt()).append(COLUMN_DELIM);
					msg.append(registered).append("]");
					System.out.println(msg.toString());
					
					error++;
				}
				counter++;
				if (counter % BULK_FACTOR == 0) {
					System.out.println("[FeedbackLogUtil] " + counter + " row process..");
				}
			}
			System.out.println("[FeedbackLogUtil] total=" + counter + ", inserted=" +(counter-error)+ ", error=" + error);
			success = true;
		} 
		catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			}
			catch(IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				ConnectionFactory.release(conn);
			}
		}
		return success;
	}
	
	/**
	 * Writes one line per record as collectionId,*,keyword,extInfos,documentId,clickCnt,registered
	 * into outDir/collectionId.registered.UTF-8, where registered is the digit string from
	 * getRegistered. Returns false if no log file is found or an I/O error occurs; the reader and
	 * writer are closed either way.
	 */
	public boolean transLogToFile() {
		boolean success = false;
		
		File adminClkrankFile = getClickDocumentRankingLogFile();
		if (adminClkrankFile == null) return success;
		
		ClickDocumentRankingReader reader = new ClickDocumentRankingReader(adminClkrankFile);
		ClickDocumentRankingFeedback entry = null;
		
		BufferedWriter bw = null;		
		StringBuffer buffer = new StringBuffer();
		
		String registered = this.getRegistered();
		String outFile = outDir + "/" + collectionId + "." + registered + "." + ENCODING;

		System.out.println("[FeedbackLogUtil] target file : " + adminClkrankFile);
		System.out.println("[FeedbackLogUtil] out file : " + outFile);
		
		int counter = 0;
		
		try {
			reader.open();
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile), ENCODING));
		
			while(reader.read()) {
				entry = reader.getCurrent();
				
				buffer.append(collectionId).append(COLUMN_DELIM);
				buffer.append(DEFALUT_PROFILE).append(COLUMN_DELIM);
				buffer.append(entry.getKeyword()).append(COLUMN_DELIM);
				buffer.append(entry.getExtInfos()).append(COLUMN_DELIM);
				buffer.append(entry.getDocumentId()).append(COLUMN_DELIM);
				buffer.append(entry.getClickCnt()).append(COLUMN_DELIM);
				buffer.append(registered);
				bw.write(buffer.toString());
				bw.newLine();

				// Clears the reused buffer so the next line does not carry this one's text.
				buffer.setLength(0);

				counter++;
				if (counter % BULK_FACTOR == 0) {
					System.out.println("[FeedbackLogUtil] " + counter + " row process..");
				}
			}
			System.out.println("[FeedbackLogUtil] total : " + counter);
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}							
			try {
				if (bw != null) bw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;
	}
	
	// $SERVER_HOME/logs/feedback/{collectionId} 아래에서 이름에 ".admin.clkrank"가 포함된 첫 번째 파일
	private File getClickDocumentRankingLogFile() {
		File prefix = new File(serverHome + "/logs/feedback/" + collectionId);
		// Null and an empty result are both treated as no log file; when several match, whichever
		// comes first in the returned array is used.
		File[] fileList = FileUtil.getFilesContainsWith(prefix , ADMIN_FINAL_PRE);		
		if (fileList == null || fileList.length == 0) {
			System.out.println("[FeedbackLogUtil] AdminClickDocumentRankingLog file does not exist : " + prefix);
			return null;
		}
		return fileList[0];
	}
	
	// 파일명에서 ".admin.clkrank" 다음 구분자부터 마지막 확장자 앞까지를 '-' 없이 리턴
	private String getRegistered() {
		String adminClkrankFile = getClickDocumentRankingLogFile().getName();
		// Skips the marker plus one separator character and stops before the last dot, then drops
		// hyphens. Example: "a.admin.clkrank.12-34.log" gives "12-34" and then "1234".
		String registered = adminClkrankFile.substring(adminClkrankFile.indexOf(ADMIN_FINAL_PRE)+ADMIN_FINAL_PRE.length()+1, adminClkrankFile.lastIndexOf("."));
		return registered.replaceAll("-", "");
	}
	
	/**
	 * Parses the getRegistered digits as yyyyMMddHHmmss in the default time zone; if parsing fails
	 * the stack trace is printed and 0 is returned, so every inserted row then gets 0.
	 */
	private long getRegisteredTimeMillis() {
		SimpleDateFormat formatter = new SimpleDateFormat( "yyyyMMddHHmmss" );
	    try {
			Date date = formatter.parse(getRegistered());
			return date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	private static String transform(RdbmsProperties rdbmsProperties, String sql) {
		// For a prefix of "ir_", "CREATE TABLE $PREFIXclk" becomes "CREATE TABLE ir_clk".
		return StringUtil.replace(sql, "$PREFIX", rdbmsProperties.getPrefix());
	}
	
	/**
	 * Collects lines until one has a ';' before any '--', and returns the text up to that ';'
	 * trimmed; text after the ';' on that line is dropped. Lines where '--' comes first are kept
	 * whole, comment included. Example: "CREATE TABLE t (" then "a INT);" returns "CREATE TABLE t
	 * (\na INT)". Returns null at end of file, discarding any trailing text with no ';'.
	 */
	private static String nextCommand(BufferedReader reader) throws IOException {
		StringBuffer buf = new StringBuffer();
		String line;

		while ( (line = reader.readLine()) != null ){
			int comment = line.indexOf("--");
			int end = line.indexOf(';');
			
			if ( end != -1 && (comment == -1 || end < comment) ){
				buf.append(line.substring(0, line.indexOf(';')));
				return buf.toString().trim();	
			}
			buf.append(line).append('\n');
		}
		return  null;		
	}

	public static void main(String[] args) {
		// Type 1 needs args[1..3] (server home, collection id, output directory), type 2 needs
		// args[1..2], and type 3 uses none, so its instance holds only nulls.
		int executeType = Integer.parseInt(args[0]);
		// 하기 parameter들은 transLogToFile/transLogToDB시에 필요
		String serverHome = null;
		String collectionId = null;
		String outDir = null;

		if (executeType == TYPE_DUMP_FILE) {
			serverHome = args[1];
			collectionId = args[2];
			outDir = args[3];
		} 
		else if (executeType == TYPE_DUMP_DB) {
			serverHome = args[1];
			collectionId = args[2];
		}
		
		FeedbackLogUtil feedbacklogutil = new FeedbackLogUtil(serverHome, collectionId, outDir);
		
		switch (executeType) {
		  case TYPE_DUMP_FILE : 
			  System.out.println("[FeedbackLogUtil] FeedbackLog to file start..");
			  feedbacklogutil.transLogToFile();
			  System.out.println("[FeedbackLogUtil] FeedbackLog to file end.");
			  break;
			  
		  case TYPE_DUMP_DB : 
			  System.out.println("[FeedbackLogUtil] FeedbackLog to DB start..");
			  feedbacklogutil.transLogToDB();
			  System.out.println("[FeedbackLogUtil] FeedbackLog to DB end.");
			  break;
			  
		  case TYPE_TABLE_CREATE : 
			  feedbacklogutil.create();
			  break;
		  
		  // An unknown type still builds an instance but runs nothing.
		  default :
			  System.out.println("[FeedbackLogUtil] Unknown execute type : " + executeType);
		}
	}
}
