/*
 * Command-line tool that moves recommend entries between tab-separated text files, a running
 * search server and relational tables, one keyword per line followed by its recommendations. main
 * checks six arguments, builds an instance holding the server address and the collection and
 * profile IDs, and dispatches on a type from 1 to 6. Types 1 and 2 parse the file into a
 * RecommendDictionary and send it to the server in an ExtRequest. Types 3 and 5 insert rows
 * through RecommendDB in one transaction, and types 4 and 6 read rows back sorted by keyword and
 * write them as text. Each transfer method catches and prints its own exceptions, so main only
 * sees argument errors.
 */
package com.seldatix.ir.client.apps.dicmaker;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.profile.recommend.Recommend;
import com.seldatix.ir.common.database.handler.dictionary.RecommendDB;
import com.seldatix.ir.common.msg.dictionary.RecommendDictionary;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class RecommendDicMaker_old {

    /**
     * Usage text printed by main when arguments are missing or the type is out of range; it is
     * filled once by the static block below.
     */
    public static StringBuffer help = new StringBuffer();
    static {
        help.append("RecommendDicMaker : Import or export recommend dictionary.\n");
        help.append("[IP] [Port] [collectionID] [profileID] [type] [filename]\n");
        help.append("IP : Destination server IP address\n");
        help.append("Port : Destination server port\n");
        help.append("CollectionID : Target collection ID\n");
        help.append("ProfileID : Target profile ID\n");
        help.append("type : 1, 2, 3, 4, 5, 6\n");
        help.append("\t1 - text file => Recommend dictionary for all collections. single-way(first keyword to the others.)\n");
        help.append("\t2 - text file => Recommend dictionary for one collection(profile). single-way(first keyword to the others.)\n");
        help.append("\t3 - text file => Recommend dictionary RDBMS table(M2_COLLECTION_RECOMMEND) for one collection. single-way(first keyword to the others.)\n");
        help.append("\t4 - Recommend dictionary RDBMS table(M2_COLLECTION_RECOMMEND) for one collection. => text file\n");
        help.append("\t5 - text file => Recommend dictionary RDBMS table(M2_INTEGRATED_RECOMMEND) for all collections. single-way(first keyword to the others.)\n");
        help.append("\t6 - Recommend dictionary RDBMS table(M2_INETEGRATED_RECOMMEND) for all collections. => text file\n");
        help.append("filename : Recommend Dictionary text file path\n");
        help.append("(text file : Recommend set for each line, ex) keyword recommend recommend)\n\n");

        help.append("<notice>\n");
        help.append("Type 1, 2, not execute this process but register task to server. Server must be alive.\n");
    }

    /**
     * Host and port of the server that types 1 and 2 send requests to; the database types use
     * ConnectionFactory and ignore these.
     */
    private final String ip;
    private final int port;
    /**
     * Collection and profile the per-collection types 2, 3 and 4 target; the all-collection types
     * 1, 5 and 6 pass empty strings or nulls instead.
     */
    private final String collection;
    private final String profile;

    public RecommendDicMaker_old(final String ip, final int port,
            final String collection, final String profile) {

        this.ip = ip;
        this.port = port;
        this.collection = collection;
        this.profile = profile;
    }

    /**
     * Type 1: reads the file until end of file or the first empty line, whichever comes first, so
     * lines after a blank line are never read. Each line with at least one tab becomes an entry
     * keyed by its uppercased first field, valued by the remaining fields rejoined with tabs and
     * uppercased. The whole dictionary is sent in one request with empty collection and profile
     * IDs.
     */
    public void transTxtToSystemDic(String file) {

        BufferedReader in = null;
        try {

            RecommendDictionary dic = new RecommendDictionary(1 << 14);
            in = FileUtil.getBufferedReader(file);

            String line = in.readLine();
            int count = 0;
            while (line != null && line.length() > 0) {

                // makeList keeps empty fields, so "a\t\tb" gives three elements and its value
                // becomes "\tB"; a line with no tab gives one element and is skipped.
                List list = makeList(line);

                if (list.size() > 1) {
                    // Index 0 drops the keyword, so for ["apple", "pie", "tart"] the value is
                    // "PIE\tTART" under key "APPLE".
                    String value = makeDicInput(list, 0).toUpperCase();
                    dic.add(((String) list.get(0)).toUpperCase(), value.toCharArray(), 0, value.length());
                    ++count;
                }

                line = in.readLine();
            }

            DataT data = new DataT(3);
            data.put("collectionID", new StringT(""));
            data.put("profileID", new StringT(""));
            data.put("dic", dic);

            ExtRequest request =
                    new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.recommend.ExtMessageRecommendDicApply", data);

            // The request goes only after the whole file is read, so a read error part way through
            // sends nothing.
            ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);

            // Success is reported when getErrorCode() is greater than zero; any other value prints
            // "Failed".
            if (response.getErrorCode() > 0) {
                System.out.println(new StringBuffer("Success : ").append(count).append(" is imported").toString());
            } else {
                System.out.println("Failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { if (in != null) in.close(); } catch (Exception e) { }
        }
    }

    /**
     * Type 2: same parsing as type 1, but the request carries this instance's collection and
     * profile IDs and names a different server message class.
     */
    public void transTxtToDic(String file) {

        BufferedReader in = null;
        try {

            RecommendDictionary dic = new RecommendDictionary(1 << 14);
            in = FileUtil.getBufferedReader(file);

            String line = in.readLine();
            int count = 0;
            while (line != null && line.length() > 0) {

                List list = makeList(line);

                if (list.size() > 1) {
                    String value = makeDicInput(list, 0).toUpperCase();
                    dic.add(((String) list.get(0)).toUpperCase(), value.toCharArray(), 0, value.length());
                    ++count;
                }

                line = in.readLine();
            }

            DataT data = new DataT(3);
            data.put("collectionID", new StringT(collection));
            data.put("profileID", new StringT(profile));
            data.put("dic", dic);

            ExtRequest request =
                    new ExtRequest("com.seldatix.ir.server.msg.management.recommend.ExtMessageRecommendDicApply", data);

            ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);

            if (response.getErrorCode() > 0) {
                System.out.println(new StringBuffer("Success : ").append(count).append(" is imported").toString());
            } else {
                System.out.println("Failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { if (in != null) in.close(); } catch (Exception e) { }
        }
    }

    /**
     * Type 3: inserts one row per line into the per-collection table through RecommendDB.put, all
     * inside one transaction with auto-commit off. A failing row is printed and skipped without
     * incrementing count, and the commit still runs for the rows that succeeded. Any other
     * exception, such as a read error, rolls back every row from this run.
     */
    public void transTxtToDB(String file) {

        Connection conn = null;
        BufferedReader in = null;
        try {
            conn = ConnectionFactory.getConnection();
            conn.setAutoCommit(false);

            in = FileUtil.getBufferedReader(file);

            String line = in.readLine();
            int count = 0;
            while (line != null && line.length() > 0) {

                StringTokenizer st = new StringTokenizer(line, "\t");
                // StringTokenizer treats adjacent tabs as one separator, so empty fields do not
                // count toward the more-than-one-token check.
                if (st.countTokens() > 1) {

                    // The first token is the keyword; the tokens left after it size the
                    // recommendation array, so "a\tb\tc" gives keyword "a" and ["b", "c"].
                    String keyword = st.nextToken();
                    String[] recommendList = new String[st.countTokens()];
                    for (int i = 0; i < recommendList.length; i++) {
                        recommendList[i] = st.nextToken();
                    }

                    try {
                        RecommendDB.put(conn, collection, profile, keyword, recommendList.length, recommendList);
                        ++count;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                line = in.readLine();
            }

            // One commit for the whole file, so nothing is visible to other connections until the
            // loop ends.
            conn.commit();
            System.out.println(new StringBuffer("Success : ").append(count).append(" is imported").toString());
        } catch (Exception e) {
            e.printStackTrace();
            if (conn != null) {
                try {
                    conn.rollback();
                } catch (SQLException e1) {
                }
            }
        } finally {
            // This method hands the connection back through ConnectionFactory.release, while the
            // other database methods call close on it directly.
            if (conn != null) {
                ConnectionFactory.release(conn);
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Type 4: loads every row for this collection and profile sorted by keyword and writes each as
     * keyword, tab, recommendations joined by tabs, newline. Auto-commit is off and the rollback
     * on error only ends the transaction, since nothing is written to the database.
     */
    public void transDBToTxt(String file) {

        BufferedWriter out = null;
        Connection conn = null;
        try {
            conn = ConnectionFactory.getConnection();
            conn.setAutoCommit(false);

            out = FileUtil.getBufferedWriter(file);

            int count = 0;
            StringBuffer buf = new StringBuffer();
            Recommend[] recommends = RecommendDB.getList(conn, collection, profile, "KEYWORD ASC");

            for (Recommend recommend : recommends) {
                String keyword = recommend.getKeyword();
                String[] recommendList = recommend.getRecommendList();

                // A row with no recommendations still gets the tab, giving "keyword\t\n".
                buf.append(keyword).append('\t');
                appendRecommendString(recommendList, buf);
                buf.append('\n');

                out.write(buf.toString());
                // The buffer is reused for each row; clearing it here keeps earlier rows from
                // being written again.
                buf.setLength(0);

                ++count;
            }

            // Flush before printing success, so the reported count matches what reached the
            // writer.
            out.flush();
            System.out.println(new StringBuffer("Success : ").append(count).append(" is exported").toString());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (conn != null) conn.rollback();
            } catch (Exception e1) {
            }
        } finally {
            try {
                if (conn != null) conn.close();
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Type 5: same line parsing and single transaction as type 3, but passes null collection and
     * profile to RecommendDB.put for the all-collection table. Failing rows are skipped and
     * printed, and the commit keeps the rest.
     */
    public void transTxtToSystemDB(String file) {

        BufferedReader in = null;
        Connection conn = null;
        try {
            conn = ConnectionFactory.getConnection();
            conn.setAutoCommit(false);

            in = FileUtil.getBufferedReader(file);

            String line = in.readLine();
            int count = 0;
            while (line != null && line.length() > 0) {

                StringTokenizer st = new StringTokenizer(line, "\t");
                if (st.countTokens() > 1) {

                    String keyword = st.nextToken();
                    String[] recommendList = new String[st.countTokens()];
                    for (int i = 0; i < recommendList.length; i++) {
                        recommendList[i] = st.nextToken();
                    }

                    try {
                        RecommendDB.put(conn, null, null, keyword, recommendList.length, recommendList);
                        ++count;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                line = in.readLine();
            }

            conn.commit();
            System.out.println(new StringBuffer("Success : ").append(count).append(" is imported").toString());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (conn != null) conn.rollback();
            } catch (Exception e1) {
            }
        } finally {
            try {
                // If closing the connection throws, the reader close on the next line is skipped,
                // since both share one try.
                if (conn != null) conn.close();
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Type 6: same export as type 4, reading with null collection and profile so the
     * all-collection rows are written.
     */
    public void transSystemDBToTxt(String file) {

    	BufferedWriter out = null;
        Connection conn = null;
        try {
            conn = ConnectionFactory.getConnection();
            conn.setAutoCommit(false);

            out = FileUtil.getBufferedWriter(file);

            int count = 0;
            StringBuffer buf = new StringBuffer();
            Recommend[] recommends = RecommendDB.getList(conn, null, null, "KEYWORD ASC");

            for (Recommend recommend : recommends) {
                String keyword = recommend.getKeyword();
                String[] recommendList = recommend.getRecommendList();

                buf.append(keyword).append('\t');
                appendRecommendString(recommendList, buf);
                buf.append('\n');

                out.write(buf.toString());
                buf.setLength(0);

                ++count;
            }

            out.flush();
            System.out.println(new StringBuffer("Success : ").append(count).append(" is exported").toString());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (conn != null) conn.rollback();
            } catch (Exception e1) {
            }
        } finally {
            try {
                if (conn != null) conn.close();
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Splits on every tab character and keeps empty fields, unlike StringTokenizer. There is
     * always at least one element: "" gives [""], and "a\t" gives ["a", ""]. The final add takes
     * the text after the last tab.
     */
    private List makeList(String sequence) {

        List list = new ArrayList();
        char[] arr = sequence.toCharArray();
        int prevPos = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == '\t') {
                list.add(new String(arr, prevPos, i - prevPos));
                prevPos = i + 1;
            }
        }
        list.add(new String(arr, prevPos, arr.length - prevPos));

        return list;
    }

    /**
     * Joins every element except the one at index with underscores, for example ["a", "b", "c"]
     * with index 1 gives "a_c". With a single-element list the buffer stays empty and the
     * substring call throws StringIndexOutOfBoundsException.
     */
    private String makeInput(List list, int index) {

        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < index; i++) {
            buf.append(list.get(i));
            buf.append('_');
        }

        for (int i = index + 1; i < list.size(); i++) {
            buf.append(list.get(i));
            buf.append('_');
        }

        // Cuts off the trailing underscore added after the last element.
        return buf.toString().substring(0, buf.toString().length() - 1);
    }

    /**
     * Same as makeInput but joins with tabs. Both callers pass index 0 and only call this when the
     * list has more than one element, so the buffer is never empty here.
     */
    private String makeDicInput(List list, int index) {

        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < index; i++) {
            buf.append(list.get(i));
            buf.append('\t');
        }

        for (int i = index + 1; i < list.size(); i++) {
            buf.append(list.get(i));
            buf.append('\t');
        }

        // Drops the trailing tab; an empty last field leaves the value ending in the tab before
        // it, so ["a", "b", ""] gives "b\t".
        return buf.toString().substring(0, buf.toString().length() - 1);
    }

    public static void main(String[] args) throws Exception {

        // Six arguments are needed even for types that ignore some of them, for example IP and
        // port for the database types.
        if (args.length < 6) {
            System.out.println("Not enough arguments.\n");
            System.out.println(help.toString());
            System.exit(-1);
        }

        String ip = args[0];
        // A non-numeric port or type throws NumberFormatException out of main before any work
        // starts.
        int port = Integer.parseInt(args[1]);
        String collectionID = args[2];
        String profileID = args[3];
        // The literal NULL in any case means an empty profile ID; no such mapping exists for the
        // collection ID.
        if (profileID.equalsIgnoreCase("NULL")) {
            profileID = "";
        }
        int cmdType = Integer.parseInt(args[4]);
        String fileName = args[5];

        // Rejects any type outside 1 to 6, so the switch below always has a matching case.
        if (1 > cmdType || cmdType > 6) {
            System.out.println(new StringBuffer("Illegal type : ").append(cmdType).append("\n").toString());
            System.out.println(help.toString());
            System.exit(-1);
        }

        System.out.println("start...");

        try {
            RecommendDicMaker_old cmd = new RecommendDicMaker_old(ip, port, collectionID, profileID);
            switch (cmdType) {
                case 1:
                    cmd.transTxtToSystemDic(fileName);
                    break;

                case 2:
                    cmd.transTxtToDic(fileName);
                    break;

                case 3:
                    cmd.transTxtToDB(fileName);
                    break;

                case 4:
                    cmd.transDBToTxt(fileName);
                    break;

                case 5:
                    cmd.transTxtToSystemDB(fileName);
                    break;

                case 6:
                    cmd.transSystemDBToTxt(fileName);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("end...");
    }

    /**
     * Writes the recommendations separated by tabs with no leading or trailing tab, so ["b", "c"]
     * appends "b\tc" and an empty array appends nothing. A null array would throw
     * NullPointerException at the length check.
     */
    private void appendRecommendString(final String[] keywords, StringBuffer buf) {

        if (keywords.length > 0) {
            buf.append(keywords[0]);

            for (int i = 1; i < keywords.length; i++) {
                buf.append('\t');
                buf.append(keywords[i]);
            }
        }
    }
}
