/*
 * Exports the category recommendation rows of one collection as tab-separated text, one row per
 * line: keywords, field ID, recommendation list and match probability. writeLine loads the whole
 * list from CategoryRecommendDB once, then writes it in slices of up to 10000 rows and prints
 * progress after each slice.
 */
package com.seldatix.ir.extension.category.dic.recommend;

import com.seldatix.ir.client.dic.download.DictionaryDownloader;
import com.seldatix.ir.extension.category.context.database.entity.CategoryRecommend;
import com.seldatix.ir.extension.category.context.database.handler.CategoryRecommendDB;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class CategoryRecommendDownloader extends DictionaryDownloader{

	private String collectionID;

	/**
	 * 전체 카테고리 맵핑을 download한다.
	 * @param conn
	 */
	public CategoryRecommendDownloader(Connection conn) {
		super(conn, null, null);
		collectionID = "";
	}
	public CategoryRecommendDownloader(Connection conn, String collectionID){
		super(conn, null, null);
		this.collectionID = collectionID;
	}

	@Override	
	public int writeLine(BufferedWriter out, String delimiter) throws SQLException, IOException{

		CategoryRecommendDB manager = new CategoryRecommendDB();


		int currentCount = 0;
		int startNum = 1;
		int endNum = 10000;
		boolean finish = false;

		try{
			currentCount = manager.getTotalRecommendCount(conn, collectionID);
			List list = manager.getRecommendList(conn, collectionID);

			while(!finish){
				for(int i = startNum - 1; i < Math.min(startNum - 1 + endNum, list.size()); i++){
					CategoryRecommend cr = (CategoryRecommend)list.get(i);	

					out.write(cr.getKeywordList());
					out.write("\t");
					out.write(cr.getFieldID());
					out.write("\t");
					out.write(cr.getRecommendList());
					out.write("\t");
					out.write(String.valueOf(cr.getMatchProb()));
					out.write("\n");
				}
				
				startNum += endNum;
				// After each slice startNum moves up by 10000, and endNum becomes the remainder
				// for the last slice. With 25000 rows it writes rows 1-10000, then 10001-20000;
				// endNum then becomes 5000, and rows 20001-25000 are written.
				endNum = (currentCount > startNum + endNum) ? 10000 : currentCount%endNum > 0 ?  currentCount%endNum : 10000;
				
				// Clamping startNum to the total ends the loop once it passes the last row; with
				// zero rows startNum becomes 0 and the loop stops after one empty pass.
				if(startNum > currentCount) startNum = currentCount;
				System.out.println("download = " + startNum + "/" + currentCount);
				
				if(startNum == currentCount) finish = true;

			}		
		}catch(Exception se){
			se.printStackTrace();
			if(se instanceof SQLException) throw (SQLException)se;
			throw new IOException(se);
		}
		
		return currentCount;
	}

}
