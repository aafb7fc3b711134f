/*
 * Exports query-log rows to a delimited text stream for download. writeLine fetches the rows for
 * the tab-separated collections and date range from FullQueryLogDB, ordered by the REGISTERED
 * column. It writes a header line, then one line per row: escaped keywords, collection, profile,
 * formatted time, response time, and the top-ranked id taken from the row's JSON extra data. Rows
 * are written in batches of up to 10000, with progress printed after each batch.
 */
package com.seldatix.ir.extension.category.stat;

import com.seldatix.ir.client.dic.download.DictionaryDownloader;
import com.seldatix.ir.common.database.entity.FullQueryLog;
import com.seldatix.ir.common.database.handler.FullQueryLogDB;
import com.seldatix.ir.extension.category.util.JSONArrayParser;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CategoryLogDownloader extends DictionaryDownloader {
	
	/**
	 * Tab-separated collection IDs; each part goes to the query as a separate collection.
	 */
	private String collectionID;
    /**
     * The start and end dates are passed unchanged to FullQueryLogDB.select.
     */
    private long startDate;
    private long endDate;
	
    /**
     * With an empty collection string, split yields one empty ID, so writeLine queries a single
     * empty collection with both dates at zero.
     */
    public CategoryLogDownloader(Connection conn) {
		super(conn, null, null);
		this.collectionID = "";
        this.startDate = 0L;
        this.endDate = 0L;
	}

    public CategoryLogDownloader(Connection conn, String collectionID, long startDate, long endDate) {
        super(conn, null, null);
        this.collectionID = collectionID;
        this.startDate = startDate;
        this.endDate = endDate;
    }
    
    /**
     * Returns the count of data lines written, not counting the header; the writer is neither
     * flushed nor closed here.
     */
    public int writeLine(BufferedWriter writer, String delimiter) throws SQLException, IOException {
        
    	FullQueryLogDB fullQueryLogDB = new FullQueryLogDB();
        fullQueryLogDB.setOrderColumn("REGISTERED");
        
        int total = 0;
        int written = 0;
        int start = 1;
        int scale = 10000;
        boolean isFinished = false;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try	{

        	String[] selectCollectionList = collectionID.split("\t");
            ArrayList selectCollectionInfo = new ArrayList();
            String[][] selectCollectionInfoList = new String[selectCollectionInfo.size()][2];
            
            for (int i = 0; i < selectCollectionInfo.size(); i++) {
                selectCollectionInfoList[i] = (String[]) selectCollectionInfo.get(i);
            }
            
            // Every matching row is loaded into memory at once; the batching below only splits the
            // writing.
            List categotyLogList = fullQueryLogDB.select(conn, "", selectCollectionList, selectCollectionInfoList, startDate, endDate);
            total = categotyLogList.size();
            
            writer.write("데이터" + delimiter);
            writer.write("컬렉션명" + delimiter);
            writer.write("카테고리필드" + delimiter);
            writer.write("분류요청시간" + delimiter);
            writer.write("응답시간" + delimiter);
            writer.write("Top 1");
            // Writes char code 10, a line feed, which ends the header line.
            writer.write(10);		
            
            
            while (!isFinished) {
            	
            	// A batch covers zero-based indexes from start-1 up to start-1+scale, capped at
            	// total.
            	for (int i = start - 1; i < Math.min(start - 1 + scale, total); i++) {
            		FullQueryLog categoryLog = (FullQueryLog) categotyLogList.get(i);
            		
            		String keywords = categoryLog.getKeywords();
                    // The ampersand is replaced first so the entities added by the later
                    // replacements are not escaped a second time.
                    keywords = keywords.replaceAll("&", "&amp;");
                    keywords = keywords.replaceAll("\"", "&quot;");
                    keywords = keywords.replaceAll("\'", "&apos;");
                    keywords = keywords.replaceAll(">", "&gt;");
                    keywords = keywords.replaceAll("<", "&lt;");
                    
                    // CR is removed and LF becomes <br> so each log's keywords stay on one output
                    // line.
                    keywords = keywords.replaceAll("\r", "");
                    keywords = keywords.replaceAll("\n", "<br>");
                    
                    JSONArrayParser jParser = new JSONArrayParser(categoryLog.getExtraData());
                    // Gives the id of the entry whose rank reads "1", or an empty string when none
                    // matches.
                    String topOne = jParser.getParameter("rank", "1", "id");

                    writer.write(keywords + delimiter);
                    writer.write(categoryLog.getCollection() + delimiter);
                    writer.write(categoryLog.getProfile() + delimiter);
                    // getTime is read as epoch milliseconds and shown in the JVM's default time
                    // zone.
                    writer.write(formatter.format(new Date(categoryLog.getTime())) + delimiter);
                    writer.write(categoryLog.getResponseTime() + delimiter);
                    writer.write(topOne);
                    writer.write(10);		
                    written++;
            	}     	
            	
                start += scale;
                // For total 25000: after batch one, start is 10001 and scale stays 10000. After
                // batch two, start is 20001 and scale becomes 25000 % 10000 = 5000. After batch
                // three, start is 25001, clamped to 25000, which ends the loop.
                scale = (total > (start + scale)) ? 10000 : ((total % scale) > 0) ? (total % scale) : 10000;
                // With no rows, start becomes 10001, is clamped to 0 and equals total, so only the
                // header is written.
                if (start > total) start = total;
                System.out.println("download = " + start + "/" + total);
                if (start == total) {
                    isFinished = true;
                }
            }
        }
        catch (Exception e) { e.printStackTrace(); }
        // Exceptions are printed and swallowed; the number of rows fully written is returned.
        return written;
    }
}
