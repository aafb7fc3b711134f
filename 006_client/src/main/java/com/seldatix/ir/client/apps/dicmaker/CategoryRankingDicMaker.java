/*
 * Imports, removes or splits category ranking dictionary entries from the command line. main
 * parses positional arguments, builds one instance holding collection, profile, field, rank type
 * and rank, and dispatches on the command number to one method. The two import paths turn each
 * keyword's pipe-separated category list into one category row per category through
 * makeCategoryList, then insert or update the keyword row with the category count the database
 * reports. The removal path deletes rows by creator code and then recounts or drops every keyword
 * of the profile. Each database method opens its own connection from ConnectionFactory with
 * auto-commit off, rolls back when an SQL failure reaches its outer handler, and closes the
 * connection in a finally block.
 */
package com.seldatix.ir.client.apps.dicmaker;

import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRanking;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRankingKeyword;
import com.seldatix.ir.common.database.handler.dictionary.CategoryRankingDB;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.StringTokenizer;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.queryanalyzer.QueryAnalyzerException;
import com.seldatix.queryanalyzer.dic.HashDic;
import com.seldatix.queryanalyzer.dic.MapDic;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sun.security.action.GetPropertyAction;

public class CategoryRankingDicMaker {

	/**
	 * Usage text built once in the static block below; main prints it whenever the argument count
	 * or the command number is rejected.
	 */
	public static StringBuffer help = new StringBuffer();

	private final String ip;
	private final int port;
	
	private final String collection;
	/**
	 * Not final because dicToDB and txtToDB replace a literal "NULL" (any case) with an empty
	 * string before using it.
	 */
	private String profile;
	
	private final String field;
	
	/**
	 * Rank type from the command line (1 absolute, 2 weighted, 3 remove per the help text),
	 * narrowed to a byte in every imported CategoryRanking row; rank is the number or weight
	 * copied unchanged into those rows.
	 */
	private final int type;
	private final int rank;

	/**
	 * Creator codes: both imports tag every category row with SYSTEM, and commands 3 and 4 pass
	 * SYSTEM or USER to removeEntry to delete rows of that creator.
	 */
	private static final char SYSTEM = 'S';
	private static final char USER = 'U';

	public static final String ENCODING = "UTF-8";
	public static final String TAB = "\t";
	/**
	 * Regular-expression form of the pipe for String.split, where a bare | would split between
	 * every character; WRITE_MULTI_VALUE_DELIM is the literal pipe used when joining output.
	 */
	public static final String MULTI_VALUE_DELIM = "\\|";
	public static final String WRITE_MULTI_VALUE_DELIM = "|";
	/**
	 * Platform line separator read through a privileged action; separationOfFiles ends each
	 * written line with it.
	 */
	public static final String NEW_LINE = AccessController.doPrivileged(
			new GetPropertyAction("line.separator"));
	
	static {
		help.append("========================================================================\n");
		help.append("CategoryRankingDicMaker : Import or export category ranking dictionary.\n");
		help.append("[IP] [Port] [Collection] [Profile] [Type] [Filename] [Field] [RankType] [Rank] [ResultDir] [CategoryDepth] [CategoryDelim]\n");
		help.append("IP : Destination server IP address\n");
		help.append("Port : Destination server port\n");
		help.append("Collection : Collection name to apply category ranking dictionary\n");
		help.append("Profile : Profile name to apply category ranking dictionary\n");
		help.append("\n");
		help.append("Type : 1, 2, 3, 4, 5\n");
		help.append("\n");
		help.append("\t1 - Binary dictionary file (Diver4) => Category Ranking RDBMS table ($PREFIX_CATEGORY_RANKING, $PREFIX_CATEGORY_RANKING_KEYWORD)\n");
		help.append("\t2 - text file => Category Ranking RDBMS table ($PREFIX_CATEGORY_RANKING, $PREFIX_CATEGORY_RANKING_KEYWORD)\n");
		help.append("\t3 - remove system entry from Category Ranking RDBMS table ($PREFIX_CATEGORY_RANKING, $PREFIX_CATEGORY_RANKING_KEYWORD)\n");
		help.append("\t4 - remove user entry from Category Ranking RDBMS table ($PREFIX_CATEGORY_RANKING, $PREFIX_CATEGORY_RANKING_KEYWORD)\n");
		help.append("\t5 - Save files by dividing categories by level\n");
		help.append("\n");
		help.append("Filename : text user dictionary file path / binary dictionary file\n");
		help.append("(text file : keyword category|category|category... per each line)\n");
		help.append("\n");
		help.append("Field : Name of Category Field\n");
		help.append("\n");
		help.append("RankType : 1,2,3\n");
		help.append("\t1 - Absolute Rank \n");
		help.append("\t2 - Weighted Rank\n");
		help.append("\t3 - Remove\n");
		help.append("\n");
		help.append("Rank : Integer, rank number when RankType=1, weight when RankType=2\n");
		help.append("\n");
		help.append("When the Type=5, use the options below\n");
		help.append("ResultDir : result file directory\n");
		help.append("CategoryDepth : Category maximum depth\n");
		help.append("CategoryDelim : Category delimiter\n");
		help.append("========================================================================\n");
	}

	//Constructor
	public CategoryRankingDicMaker(String ip, int port,
			String collection, String profile, String field,
			int type, int rank) {
		
		this.ip = ip;
		this.port = port;
		
		this.collection = collection;
		this.profile = profile;
		
		this.field = field;
		
		this.type = type;
		this.rank = rank;
				
	}

	/**
	 * Lazily filled cache of the MapDic class object, loaded by name on the first dicToDB call and
	 * reused afterwards.
	 */
	static Class mapDicClass;
	
	/*
	 * binary file -> RDBMS entry
	 */
	public void dicToDB(String file) {
		
		Connection conn = null;
		
		int totalKeyword = 0;
		int totalCategory = 0;
		int numOfCategory;
		char[] key;
		String categoryString;
		List categoryList;
		CategoryRankingKeyword categoryRankingKeyword;
		CategoryRanking category;
		
		if (profile.equalsIgnoreCase("NULL"))
			profile = "";
		
		try {
			
			conn = ConnectionFactory.getConnection();
			
			conn.setAutoCommit(false);
			
			// The file must load as a MapDic, because its key arrays and its lookup by key are
			// used below.
			MapDic dic = (MapDic) HashDic.getInstance(file);
			
			// read the private key arrays of MapDic via reflection
			Field privateKeyPos
					= (mapDicClass == null ? 
							(mapDicClass = 
								mapClassForName("com.seldatix.queryanalyzer.dic.MapDic")) : 
							mapDicClass)
						.getDeclaredField("keyPos");
			
			Field privateKeyData
					= (mapDicClass == null ? 
							(mapDicClass = 
								mapClassForName("com.seldatix.queryanalyzer.dic.MapDic")) : 
							mapDicClass)
						.getDeclaredField("keyData");
			
			// Both fields are private, so access checks are turned off before reading them; a
			// refusal raises SecurityException, which is caught below.
			privateKeyPos.setAccessible(true);
			privateKeyData.setAccessible(true);
			
			// keyPos holds the start offset of each key inside the shared keyData array, with keys
			// stored back to back and no separator between them.
			int[] keyPos = (int[]) privateKeyPos.get(dic);
			char[] keyData = (char[]) privateKeyData.get(dic);
			
			for (int i = 0; i < keyPos.length; i++) {

				// Length is the gap to the next start offset, or to the end of keyData for the
				// last key: with keyPos {0,3,5} and keyData of length 9, the keys have lengths 3,
				// 2 and 4.
				int dataLength = (i == keyPos.length -1 ?
						keyData.length - keyPos[i] : keyPos[i + 1] - keyPos[i]);
				
				key = new char[dataLength];
				System.arraycopy(keyData, keyPos[i], key, 0, dataLength);
				
				// The copied key is looked up in the same dictionary to get its category string,
				// such as "A|B".
				categoryString = dic.get(key);
				
				categoryList = makeCategoryList(categoryString, '|');

				// A key whose value is null or empty yields a null list and is skipped without
				// touching the database or the counters.
				numOfCategory = 0;
				if (categoryList != null && categoryList.size() > 0) {
					Iterator iter = categoryList.iterator();
					String categoryName;
					while (iter.hasNext()) {
						// category
						categoryName = (String) iter.next();
						
						category = new CategoryRanking(collection, profile,
								String.valueOf(key), field, categoryName, (byte) type, rank, 0,
								0, 0, false, true, SYSTEM);
						
						// Each category insert catches its own SQLException, so one failed row is
						// printed and the remaining categories still run.
						try {
							
							CategoryRankingDB.putCategory(conn, category);
							
						} catch (SQLException e) {
							
							e.printStackTrace();		
						}
					}
					
					// keyword
					try {
						
						// The keyword row is written only after all its categories, so the count
						// read back from the database covers them; an existing keyword row is
						// updated rather than inserted again.
						categoryRankingKeyword = CategoryRankingDB.getKeyword(conn,
									collection, profile, String.valueOf(key));
						
						numOfCategory = 
							CategoryRankingDB.getCountCategory(conn,
								collection, profile, String.valueOf(key));
						
						if (categoryRankingKeyword == null) {
							CategoryRankingDB.putKeyword(conn,
									collection, profile, String.valueOf(key), numOfCategory);			
						} else {
							CategoryRankingDB.updateKeyword(conn,
									collection, profile, String.valueOf(key), numOfCategory);						
						}		

					} catch (SQLException e) {
						
						e.printStackTrace();
					}
				
					// Counts only keys that had at least one category; totalCategory adds the
					// database count, not the number of categories parsed.
					totalKeyword++;
					totalCategory += numOfCategory;
				}
			
			}
	
			dic.freeMemory();
			
			System.out.println(
					new StringBuffer("Keywords : ").append(totalKeyword)
					.append(" , Categories : ").append(totalCategory)
					.append(" inserted...").toString());
			
			
		} catch (QueryAnalyzerException e1) {
			
			e1.printStackTrace();
			
		} catch (SecurityException e1) {
			
			e1.printStackTrace();
			
		} catch (NoSuchFieldException e1) {
			
			e1.printStackTrace();
			
		} catch (IllegalArgumentException e1) {
			
			e1.printStackTrace();		
			
		} catch (IllegalAccessException e1) {
			
			e1.printStackTrace();
			
		} catch (SQLException e) {
		
			e.printStackTrace();
			
			// Single category or keyword failures were already caught inside the loop, so only an
			// SQL failure reaching this level rolls back.
			try {
				
				if (conn != null) 
					conn.rollback();
				
			} catch (Exception ignore) { }
			
		} finally {
			
			// The connection is closed whether the import finished or failed; close errors are
			// ignored.
			try {

				if (conn != null)
					conn.close();
				
			} catch (Exception ignore) { }
		}
		
	}

	/*
	 * text file -> RDBMS entry
	 */
	public void txtToDB(String file) {
		
		BufferedReader in = null;
		Connection conn = null;

		int totalKeyword = 0;
		int totalCategory = 0;
		int numOfCategory;

		List categoryList;

		CategoryRankingKeyword categoryRankingKeyword;
		CategoryRanking category;
		
		if (profile.equalsIgnoreCase("NULL"))
			profile = "";

		try {
			
			conn = ConnectionFactory.getConnection();

			conn.setAutoCommit(false);

			in = FileUtil.getBufferedReader(file);

			// Reading stops at end of file or at the first empty line.
			String line = in.readLine();
			
			while (line != null && line.length() > 0) {

				// The trimmed line is split on tabs by the project tokenizer: column 0 is the
				// keyword, column 1 the pipe-separated categories, and further columns are
				// ignored. Example: "shoes\tMen|Women" gives keyword shoes with categories Men and
				// Women.
				char[][] char_parse = StringTokenizer.token(line.trim(), '\t');
				String[] str_parse = new String[char_parse.length];
				
				for(int i=0; i<char_parse.length; i++){
					str_parse[i] = new String(char_parse[i]);
				}

				String keyword = str_parse[0];

				categoryList = null;

				// A line without a category column is reported and leaves categoryList null, so
				// the block below skips it and reading moves on.
				if (str_parse.length < 2) {
					System.out.println(
							new StringBuffer("Invalid Line : Keyword = ")
							.append(keyword).toString());
				} else {
					categoryList = makeCategoryList(str_parse[1], '|');
				}

				numOfCategory = 0;
				if (categoryList != null && categoryList.size() > 0) {
					Iterator iter = categoryList.iterator();
					String categoryName;
					while (iter.hasNext()) {
						// category
						categoryName = (String) iter.next();
						
						category = new CategoryRanking(collection, profile,
								keyword, field, categoryName, (byte) type,
								rank, 0, 0, 0, false, true, SYSTEM);
					
						try {
							
							CategoryRankingDB.putCategory(conn, category);
							
						} catch (SQLException e) {
							
							e.printStackTrace();
							
						}
					}

					// keyword
					try {
						
						// Same keyword step as in dicToDB: insert when no row exists, otherwise
						// update, using the count the database reports after this line's
						// categories were written.
						categoryRankingKeyword = 
							CategoryRankingDB.getKeyword(conn, collection, profile, keyword);
						
						numOfCategory = CategoryRankingDB.getCountCategory(conn, collection, profile, keyword);
						
						if (categoryRankingKeyword == null) {
							CategoryRankingDB.putKeyword(conn, collection, profile, keyword, numOfCategory);
						} else {
							CategoryRankingDB.updateKeyword(conn, collection, profile, keyword, numOfCategory);
						}
						
					} catch (SQLException e) {
						
						e.printStackTrace();
						
					}

					totalKeyword++;
					totalCategory += numOfCategory;
				}

				line = in.readLine();
			}

			System.out.println(
					new StringBuffer("Keywords : ").append(totalKeyword)
					.append(" , Categories : ").append(totalCategory)
					.append(" inserted...").toString());
			
		} catch (Exception e) {
			
			// Any failure here, including read errors on the file, rolls back and stops reading
			// further lines.
			e.printStackTrace();
			
			try {
				
				if (conn != null) 
					conn.rollback();
				
			} catch (Exception ignore) {}
			
		} finally {
			
			// Connection and reader are closed whether the import finished or failed.
			try {

				if (conn != null)
					conn.close();

				if (in != null)
					in.close();
				
			} catch (Exception ignore) { }
			
		}

	}

	/*
	 * remove entry from RDBMS
	 */
	public void removeEntry(char creator) {
		
		String keyword;
		
		CategoryRankingKeyword[] categoryRankingKeywords;
		
		System.out.println("Remove Entry from DB...");
		System.out.println(
				new StringBuffer("Collection : ").append(collection).toString());
		System.out.println(
				new StringBuffer("Profile : ").append(profile).toString());
		System.out.println(
				new StringBuffer("Creator : ").append(creator).toString());

		Connection conn = null;

		try {
			conn = ConnectionFactory.getConnection();
			conn.setAutoCommit(false);

			// Deletes this collection and profile's category rows for the given creator code
			// before the keyword rows are brought in line.
			CategoryRankingDB.deleteProfileCategory(conn, collection, profile, creator);

			// Every keyword of the collection and profile is revisited, since any of them may have
			// lost categories.
			categoryRankingKeywords = CategoryRankingDB.getListKeyword(conn, collection, profile, null);

			for (int i = 0; i < categoryRankingKeywords.length; i++) {

				keyword = categoryRankingKeywords[i].getKeyword();
				int numOfCategory = CategoryRankingDB.getCountCategory(conn, collection, profile, keyword);

				// A keyword left with no categories loses its keyword row; otherwise its stored
				// count becomes what remains, for example 1 if one category survived.
				if (numOfCategory == 0) {
					CategoryRankingDB.deleteCategoryKeywordByKeyword(conn, collection, profile, keyword);
				} else {
					CategoryRankingDB.updateKeyword(conn, collection, profile, keyword, numOfCategory);
				}
			}

		} catch (Exception e) {
			
			e.printStackTrace();
			
			try {
				
				if (conn != null) 
					conn.rollback();
				
			} catch (Exception ignore) { }
			
		} finally {
			
			try {
				
				if (conn != null)
					conn.close();
				
			} catch (Exception ignore) { }
			
		}
		
	}

	
	/**
	 * Separate the file by category levels.
	 * 
	 * @param file		Input file path
	 * @param resultDir	Output file directory
	 * @param depth 	Category depth
	 * @param delim		Category delimiter
	 */
	public void separationOfFiles(String file, String resultDir, int depth, String delim) {

		// Output names use only the input's base name, so its directory does not carry over into
		// resultDir.
		String fileName = new File(file).getName();

		File resultDirFile = new File(resultDir);
		// A result directory that cannot be created ends the whole process with exit code -1.
		if (!resultDirFile.exists()) {
			if (!resultDirFile.mkdirs()) {
				System.out.println(new StringBuffer("[CategoryRankingDicMaker] Cannot create directory : ").append(resultDirFile.getAbsolutePath()).toString());
				System.exit(-1);
			}
		}
		BufferedReader br = null;
		// One writer, line buffer and output line counter per level, indexed 0 to depth - 1.
		BufferedWriter[] bw = new BufferedWriter[depth];
		String[] outFiles = new String[depth];
		StringBuffer[] buf = new StringBuffer[depth];
		String line = null;
		int[] resultCount = new int[depth];
		
		try {
			for (int i = 0; i < depth; i++) {
				// Output path is resultDir/<input name>_<level>.UTF-8, for example cat.txt with
				// depth 2 gives cat.txt_0.UTF-8 and cat.txt_1.UTF-8; an existing file is
				// overwritten.
				outFiles[i] = new StringBuffer(resultDir).append("/")
								.append(fileName).append("_").append(i).append(".")
								.append(ENCODING).toString();
				bw[i] = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFiles[i]), ENCODING));
				buf[i] = new StringBuffer();
			}
					
			br = FileUtil.getBufferedReader(file);
			String[] categoryString;
			while((line = br.readLine()) != null) {
				// A line must have exactly two tab-separated fields; others are printed and
				// skipped. String.split drops trailing empty fields, so "kw\t" counts as one
				// field.
				categoryString = line.split(TAB);
				
				if (categoryString.length != 2) {
					System.out.println(new StringBuffer("Invalid Line : ").append(line).toString());
					continue;
				}

				String keyword = categoryString[0];
				String[] categories = categoryString[1].split(MULTI_VALUE_DELIM);
				int level;
				for (int i = 0; i < categories.length; i++) {
					// Level is the number of delim-separated parts minus one, so "A>B>C" with
					// delim ">" is level 2 and goes to file _2. String.split treats delim as a
					// regular expression, and a category whose level falls outside 0 to depth - 1
					// is printed and skipped.
					level = categories[i].split(delim).length - 1;
					if (level < 0 || level >= depth) {
						System.out.println(line);
						continue;
					}
					// The first category at a level starts that level's line with the keyword and
					// a tab, and later ones at the same level follow a pipe. With depth 2 and
					// delim ">", "kw\tA|A>B|C" writes "kw\tA|C" to file _0 and "kw\tA>B" to file
					// _1.
					if (buf[level].length() == 0) {
						buf[level].append(keyword).append(TAB).append(categories[i]);
					} else {
						buf[level].append(WRITE_MULTI_VALUE_DELIM).append(categories[i]);
					}
				}
			
				// After each input line, every level that collected something writes one line and
				// is cleared, so one input line adds at most one line per output file; resultCount
				// counts those lines.
				for (int i = 0; i < depth; i++) {
					if (buf[i].length() > 0) {
						buf[i].append(NEW_LINE);
						bw[i].write(buf[i].toString());
						buf[i].setLength(0);
						resultCount[i]++;
					}
				}
			}
			
			for (int i = 0; i < depth; i++) {
				System.out.println(new StringBuffer("[CategoryRankingDicMaker] category level_").append(i).append("=").append(resultCount[i]).append(", ").append(outFiles[i]).toString()); 
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();	
		} finally {
			// The reader and each writer are closed in separate try blocks, so a failing close
			// does not stop the rest; closing a writer also flushes its buffer.
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < depth; i++) {
				try {
					if (bw[i] != null)
						bw[i].close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	
	/*
	 * Splits the category string on the delimiter; null for null or empty input
	 */
	private List makeCategoryList(String categoryList, char delim) {
		// Splits at every occurrence of delim and keeps empty pieces: "A||B" gives A, an empty
		// string and B, and "A|" gives A and an empty string.
		if (categoryList == null || categoryList.equals(""))
			return null;
		
		List list = new ArrayList();
		int prevPos = 0;
		char[] arr = categoryList.toCharArray();
		
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == delim) {
				list.add(new String(arr,prevPos,i-prevPos));
				prevPos = i + 1;
			}
		}
		// The piece after the last delimiter, or the whole string when there is none, is added
		// after the loop.
		list.add(new String(arr, prevPos, arr.length - prevPos));
		return list;
	}

	
	
	/*
	 * Loads a class by name, rethrowing a missing class as NoClassDefFoundError
	 */
	static Class mapClassForName(String className) {
		
	    try {
	    	// Rethrowing as the unchecked NoClassDefFoundError lets the caching expressions in
	    	// dicToDB call this without handling ClassNotFoundException.
	    	return Class.forName(className);
	    } catch (ClassNotFoundException ex) { 
	        throw new NoClassDefFoundError(ex.getMessage());
	    }
	    
	}
	
	
	public static void main(String[] args) throws Exception {
		
		// Nine arguments are required even for commands 3 and 4, which use only the collection and
		// profile.
		if(args.length < 9){
			System.out.println("Not enough argument.\n");
			System.out.println(help.toString());
			System.exit(-1);
		}
		
		String ip = args[0];
		// These parseInt calls run outside the try below, so a non-numeric port, command, rank
		// type or rank ends main with NumberFormatException.
		int port = Integer.parseInt(args[1]);
		String collectionID = args[2];
		String profileID = args[3];
		
		// "NULL" in any case or "*" both mean an empty collection or profile ID.
		if ("NULL".equalsIgnoreCase(collectionID) || "*".equals(collectionID)) {
			collectionID = "";
		}
		
		if ("NULL".equalsIgnoreCase(profileID) || "*".equals(profileID)) {
			profileID = "";
		}
		
		int cmdType = Integer.parseInt(args[4]);
		String fileName = args[5];
		String field = args[6];
		// args[7] is the RankType of the help text and becomes the instance's type.
		int type = Integer.parseInt(args[7]);
		int rank = Integer.parseInt(args[8]);

		if( (1 > cmdType) 
				|| (cmdType > 5) ){
			System.out.println(new StringBuffer("Illegal type : ").append(cmdType).append("\n").toString());
			System.out.println(help.toString());
			System.exit(-1);
		}

		System.out.println("start...");
		
		try {
			
			CategoryRankingDicMaker dicMaker = new CategoryRankingDicMaker(
					ip, port, collectionID, profileID,
					field, type, rank);

			switch (cmdType) {
			case 1:	//binary file -> RDBMS entry
				dicMaker.dicToDB(fileName);
				break;
			case 2: //text file -> RDBMS entry
				dicMaker.txtToDB(fileName);
				break;
			case 3: //remove entry from RDBMS
				dicMaker.removeEntry(SYSTEM);
				break;
			case 4: //remove entry from RDBMS
				dicMaker.removeEntry(USER);
				break;
			case 5: //separation level by level
				// Command 5 needs three more arguments: result directory, maximum depth and
				// category delimiter, the delimiter being applied as a regular expression.
				if (args.length < 12) {
					System.out.println("Not enough argument.\n");
					System.out.println(help.toString());
					System.exit(-1);
				}
				String resultDir = args[9];
				int depth = Integer.parseInt(args[10]);
				String delim = args[11];
				dicMaker.separationOfFiles(fileName, resultDir, depth, delim);
				break;
			default: break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("end...");
	}
}
