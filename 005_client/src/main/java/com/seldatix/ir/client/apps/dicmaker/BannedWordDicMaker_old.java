/*
 * Moves banned-word lists between plain text files (one word per line), the running server's
 * dictionary and the RDBMS banned-word table, in the direction chosen by a numeric type given on
 * the command line. main parses six arguments, builds one instance holding the server address and
 * collection/profile IDs, and calls exactly one trans* method. The two dictionary methods build a
 * BannedWordDictionary from the file and send it to the server in an ExtRequest. The DB methods
 * use one connection with auto-commit off, so a whole import or export commits or rolls back
 * together. Every method reports its outcome on standard output and prints, rather than throws,
 * its exceptions.
 */
package com.seldatix.ir.client.apps.dicmaker;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord;
import com.seldatix.ir.common.database.handler.dictionary.BannedWordDB;
import com.seldatix.ir.common.msg.dictionary.BannedWordDictionary;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.sql.Connection;

public class BannedWordDicMaker_old {
	private final String ip;
	private final int port;
	/**
	 * IDs that StringUtil.isEmpty reports as empty are replaced with "" in the constructor, so the
	 * methods that send or store them always get a non-null string.
	 */
	private final String collection;
	private final String profile;

	public BannedWordDicMaker_old(String ip, int port, String collectionID, String profileID) {
		this.ip = ip;
		this.port = port;
		
		if(StringUtil.isEmpty(collectionID)){
			collectionID = "";
		}
		if(StringUtil.isEmpty(profileID)){
			profileID = "";
		}
		
		this.collection = collectionID;
		this.profile = profileID;
	}


	/**
	 * Sends the dictionary with collectionID and profileID both set to "", whatever IDs the
	 * constructor received; the help text lists this as type 1, the dictionary for all
	 * collections.
	 */
	public void transTxtToSystemDic(String fileName) {
		BufferedReader in = null;
		
		try {
			BannedWordDictionary dic = new BannedWordDictionary(16384);
			in = FileUtil.getBufferedReader(fileName);
			String line = in.readLine();
			int count = 0;
			
			// Reading ends at the first line of length zero, so words after such a line are not
			// loaded; a line of only whitespace is skipped by the inner check and reading goes on.
			// Each kept word is trimmed and upper-cased, e.g. " spam " becomes "SPAM".
			while (line != null && line.length() > 0) {
				if (! line.trim().equals("")) {
					dic.add(line.trim().toUpperCase());
					count++;
				}
				line = in.readLine();
			}
			
			// The reader is closed once input is done and before the network call; the finally
			// block closes it again inside its own catch.
			in.close();
			
			DataT dt = new DataT(3);
			dt.put("collectionID", new StringT(""));
			dt.put("profileID", new StringT(""));
			dt.put("dic", dic);
			ExtRequest req = new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.bannedword.ExtMessageBannedWordDicApply", dt);
			
			// getInstance(ip, port) gives the client for this server, and invoke sends the
			// request; the returned error code alone decides which message is printed.
			ExtResponse rt = ExternalClientPool.getInstance(ip,port).invoke(req);
			if (rt.getErrorCode() > 0) {
				System.out.println("Success : "+count+" is imported");
			} else {
				System.out.println("Failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}


	/**
	 * Same steps as transTxtToSystemDic, except the request carries this instance's collection and
	 * profile IDs, so it targets one collection/profile.
	 */
	public void transTxtToDic(String fileName) {
		BufferedReader in = null;
		
		try {
			BannedWordDictionary dic = new BannedWordDictionary(16384);
			in = FileUtil.getBufferedReader(fileName);
			String line = in.readLine();
			int count = 0;
			
			while (line != null && line.length() > 0) {
				if (! line.trim().equals("")) {
					dic.add(line.trim().toUpperCase());
					count++;
				}
				line = in.readLine();
			}
			
			in.close();
			
			DataT dt = new DataT(3);
			dt.put("collectionID", new StringT(collection));
			dt.put("profileID", new StringT(profile));
			dt.put("dic", dic);
			ExtRequest req = new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.bannedword.ExtMessageBannedWordDicApply", dt);
			
			ExtResponse rt = ExternalClientPool.getInstance(ip,port).invoke(req);
			if (rt.getErrorCode() > 0) {
				System.out.println("Success : "+count+" is imported");
			} else {
				System.out.println("Failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}


	/**
	 * All puts share one connection with auto-commit off, so if any line fails, the rows written
	 * earlier in this run are rolled back and nothing is committed.
	 */
	public void transTxtToDB(String fileName) {
		BufferedReader in = null;
		Connection conn = null;
		
		try {
			conn = ConnectionFactory.getConnection();
			conn.setAutoCommit(false);
			in = FileUtil.getBufferedReader(fileName);
			String line = in.readLine();
			int count = 0;
			
			while (line != null && line.length() > 0) {
				if (! line.trim().equals("")) {
					String word = line.trim().toUpperCase();
					BannedWordDB.put(conn, collection, profile, word);
					count++;
				}
				line = in.readLine();
			}
			
			// Commit happens only after the whole file has been read, and the count printed is the
			// number of non-blank words stored.
			conn.commit();
			System.out.println("Success : "+count+" is imported");
		} catch (Exception e) {
			e.printStackTrace();
			try{
				if (conn != null){
					conn.rollback();
				}
			} catch(Exception ex){
				
			}
		} finally {
			// The nested finally still closes the reader when closing the connection throws;
			// exceptions from either close are swallowed.
			try {
				try {
					if (conn != null)
						conn.close();
				} catch (Exception e) {
				} finally {
					if (in != null)
						in.close();
				}
			} catch (Exception e) {
			}
		}
	}


	/**
	 * Exports this collection/profile's banned words, one keyword per line in ascending KEYWORD
	 * order; FileWriter is opened without append, so an existing file is overwritten.
	 */
	public void transDBToTxt(String fileName) {
		BufferedWriter out = null;
		Connection conn = null;
		
		try {
			conn = ConnectionFactory.getConnection();
			conn.setAutoCommit(false);
			out = new BufferedWriter(new FileWriter(fileName));
			int count = 0;
			
			BannedWord[] words = BannedWordDB.getList(conn, collection, profile, "KEYWORD ASC");
			for(BannedWord word: words) {
				out.write(word.getKeyword() + "\n");
				count++;
			}
			
			out.flush();
			// The export only reads, but auto-commit is off, so the commit ends the open
			// transaction before the connection is closed.
			conn.commit();
			System.out.println("Success : "+count+" is exported");
		} catch (Exception e) {
			e.printStackTrace();
			try{
				if (conn != null){
					conn.rollback();
				}
			} catch(Exception ex){
				
			}
		} finally {
			try {
				try {
					if (conn != null)
						conn.close();
				} catch (Exception e) {
				} finally {
					if (out != null)
						out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	
	/**
	 * Like transTxtToDB, but uses the BannedWordDB.put overload that takes no collection or
	 * profile, which the help text describes as the table for all collections.
	 */
	public void transTxtToSystemDB(String fileName) {
		BufferedReader in = null;
		Connection conn = null;
		
		try {
			conn = ConnectionFactory.getConnection();
			conn.setAutoCommit(false);
			in = FileUtil.getBufferedReader(fileName);
			String line = in.readLine();
			int count = 0;
			
			while (line != null && line.length() > 0) {
				if (! line.trim().equals("")) {
					String word = line.trim().toUpperCase();
					BannedWordDB.put(conn, word);
					count++;
				}
				line = in.readLine();
			}
			conn.commit();
			
			System.out.println("Success : "+count+" is imported");
		} catch (Exception e) {
			e.printStackTrace();
			try{
				if (conn != null){
					conn.rollback();
				}
			} catch(Exception ex){
				
			}
		} finally {
			try {
				try {
					if (conn != null)
						conn.close();
				} catch (Exception e) {
				} finally {
					if (in != null)
						in.close();
				}
			} catch (Exception e) {
			}
		}
	}


	/**
	 * Like transDBToTxt, but reads through getListSystem, which takes no collection or profile;
	 * the constructor's IDs play no part here.
	 */
	public void transSystemDBToTxt(String fileName) {
		BufferedWriter out = null;
		Connection conn = null;
		
		try {
			conn = ConnectionFactory.getConnection();
			conn.setAutoCommit(false);
			out = new BufferedWriter(new FileWriter(fileName));
			int count = 0;
			BannedWord[] words = BannedWordDB.getListSystem(conn, "KEYWORD ASC");
			
			for(BannedWord word: words) {
				out.write(word.getKeyword() + "\n");
				count++;
			}
			
			out.flush();
			conn.commit();
			System.out.println("Success : "+count+" is exported");
		} catch (Exception e) {
			e.printStackTrace();
			try{
				if (conn != null){
					conn.rollback();
				}
			} catch(Exception ex){
				
			}
		} finally {
			try {
				try {
					if (conn != null)
						conn.close();
				} catch (Exception e) {
				} finally {
					if (out != null)
						out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	
	/**
	 * Usage text that main prints when there are too few arguments or the type is out of range.
	 */
	public static StringBuffer help	= new StringBuffer();
	static {
		help.append("BannedWordDicMaker : Import or export banned word dictionary.\n");
		help.append("[IP] [Port] [collectionID] [profileID] [type] [filename]\n");
		help.append("IP : Destination server IP address\n");
		help.append("Port : Destination server port\n");
		help.append("CollectionID : Target collection ID\n");
		help.append("ProfileID : Target profile ID\n");
		help.append("type : 1, 2, 3, 4, 5, 6\n");
		help.append("\t1 - text file => BannedWord dictionary for all collections.\n");
		help.append("\t2 - text file => BannedWord dictionary for one collection(profile).\n");
		help.append("\t3 - text file => BannedWord dictionary RDBMS table(PREFIX_BANNEDWORD) for one collection(profile).\n");
		help.append("\t4 - BannedWord dictionary RDBMS table(PREFIX_BANNEDWORD) for one collection(profile) => text file\n");
		help.append("\t5 - text file => BannedWord dictionary RDBMS table(PREFIX_BANNEDWORD) for all collections\n");
		help.append("\t6 - BannedWord dictionary RDBMS table(PREFIX_BANNEDWORD) for all collections => text file\n");
		help.append("filename : BannedWord dictionary text file path.\n");
		help.append("(text file : banned word for each line.\n");
		help.append("\n");
		help.append("<notice>\n");
		help.append("Type 1, 2, not execute this process but register task to server. Server must be alive.\n");
	}
	
	/**
	 * Arguments are taken in the order IP, port, collectionID, profileID, type, file name, and any
	 * extra ones are ignored. A profile of "NULL" in any case becomes "", but collectionID is
	 * passed on unchanged; e.g. "host 9000 news NULL 3 words.txt" imports words.txt into the table
	 * for collection news with an empty profile.
	 */
	public static void main(String[] args) throws Exception {
		if(args.length < 6){
			System.out.println("Not enough arguments.\n");
			System.out.println(help.toString());
			System.exit(-1);
		}
		
		String ip = args[0];
		// A non-numeric port or type makes parseInt throw NumberFormatException outside the try,
		// and main's throws clause lets it end the program.
		int port = Integer.parseInt(args[1]);
		String collectionID = args[2];
		String profileID = args[3];
		if(profileID.equalsIgnoreCase("NULL")){
			profileID = "";
		}
		int cmd_type = Integer.parseInt(args[4]);
		String fileName = args[5];
		
		// Types outside 1..6 exit with status -1 before any work is done, so the switch's default
		// branch is never taken.
		if(1 > cmd_type || cmd_type > 6){
			System.out.println("Illegal type : " + cmd_type + "\n");
			System.out.println(help.toString());
			System.exit(-1);
		}
		
		System.out.println("start...");
		try {
			BannedWordDicMaker_old cmd = new BannedWordDicMaker_old(ip, port, collectionID, profileID);
			
			switch(cmd_type){
			case 1: cmd.transTxtToSystemDic(fileName); break;
			case 2: cmd.transTxtToDic(fileName); break;
			case 3: cmd.transTxtToDB(fileName); break;
			case 4: cmd.transDBToTxt(fileName); break;
			case 5: cmd.transTxtToSystemDB(fileName); break;
			case 6: cmd.transSystemDBToTxt(fileName); break;
			default: break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		System.out.println("end...");
	}
}
