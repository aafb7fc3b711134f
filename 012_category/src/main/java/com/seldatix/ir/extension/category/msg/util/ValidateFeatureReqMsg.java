/*
 * Runs on the node holding a collection's category index and writes a feature-validation CSV for
 * one category field. The constructor packs collectionID and categoryField into a two-slot body
 * that the getters read back. runReal resolves the field's NaiveBayesIndexService, read groups
 * every feature word under each category it belongs to, and write stores one line per category in
 * the service's base directory. Whether or not this succeeds, a ValidateFeatureResMsg with the
 * outcome and the JobInfo is dispatched, so the requester's waiting future is answered.
 */
package com.seldatix.ir.extension.category.msg.util;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.extension.category.index.CategoryIndexManager;
import com.seldatix.ir.extension.category.index.nb.NaiveBayesIndexService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ValidateFeatureReqMsg extends NxMessage {

	public static final String COMMA = ",";
	public static final String TAB = "\t";
	public static final String DEFAULT_ENCDOING = "UTF-8";
	
	/**
	 * No-argument form used by getInstance to produce an empty instance; body is not set here.
	 */
	public ValidateFeatureReqMsg() {
		
	}
	
	public ValidateFeatureReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, String categoryField) {
		super(source, destination, jobInfo);
		
		// Slot 0 holds collectionID and slot 1 holds categoryField; getCollectionID and
		// getCategoryField depend on this order.
		body = new Message(2);
		
		body.setString(0, collectionID);
		body.setString(1, categoryField);
	}

	public String getCollectionID() {
		return body.getString(0);
	}
	
	public String getCategoryField() {
		return body.getString(1);
	}
	
	@Override
	public Transmitable getInstance() {
		return new ValidateFeatureReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				
				boolean success = false;
				try {
					String collectionID = ValidateFeatureReqMsg.this.getCollectionID();
					String categoryField = ValidateFeatureReqMsg.this.getCategoryField();
					
					CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
					IndexManager indexManager = collectionService.getIndex();
					CategoryIndexManager categoryIndexManager = (CategoryIndexManager)indexManager.getCategoryManager();
					// The casts assume a CategoryIndexManager and a NaiveBayesIndexService for
					// this field; otherwise the ClassCastException lands in the catch and false is
					// reported.
					NaiveBayesIndexService categoryIndexService = (NaiveBayesIndexService)categoryIndexManager.getCategoryIndexService(categoryField);
					
					// For collection "news" and field "section" this gives the base directory plus
					// "/news.section.csv"; write overwrites any existing file of that name.
					String vfFile = categoryIndexService.getBaseDirectory() + "/" + collectionID + "." + categoryField + "." + "csv";
					
					HashMap<String, StringBuffer> featureOfClass = read(categoryIndexService);
					success = write(vfFile, featureOfClass);
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Sent from finally so the requester's blocked future is always answered, with
					// false if any step above threw.
					Dispatcher.putMessageIfAvailable(new ValidateFeatureResMsg(source, destination, jobInfo, success));
				}
				
			}
			
			/**
			 * @param categoryIndexService 
			 * @throws IRException 
			 * */
			private HashMap<String, StringBuffer> read(NaiveBayesIndexService categoryIndexService) throws IRException {
				
				char[][] featureList = categoryIndexService.getFeatureList(); // 특징어 리스트
				
				HashMap<String, StringBuffer> featureOfClass = new HashMap<String, StringBuffer>();
		
				// Inverts feature to category ids into category name to feature list, keeping
				// featureList order within each list. Features "a" in categories 1 and 2 and "b"
				// in category 1, named X and Y, give X mapped to "a,b" and Y to "a".
				for (int i = 0; i < featureList.length; i++) {
				
					int[] catIds = categoryIndexService.getCatIds(featureList[i]);
						
					for (int j = 0; j < catIds.length; j++) {
						
						String categoryValue = categoryIndexService.getCategoryValue(catIds[j]); // 카테고리 이름
						
						// The first feature for a category starts a new buffer with no comma;
						// later ones follow a comma, so a category id repeated for one feature
						// lists that feature twice.
						if(featureOfClass.containsKey(categoryValue)) {
							featureOfClass.put(categoryValue, featureOfClass.get(categoryValue).append(COMMA).append(featureList[i]));
						}
						else {
							featureOfClass.put(categoryValue, new StringBuffer().append(featureList[i]));
						}
					}
				}
				
				return featureOfClass;
			}
			
			
			/**
			 * @param validateFile feature validate file
			 * @param featureOfClass features per category
			 * */
			private boolean write(String validateFile, HashMap<String, StringBuffer> featureOfClass) {

				boolean success = false;
				BufferedWriter bw = null;
				
				try {
					
					// Writes UTF-8 text and truncates any existing file.
					bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(validateFile), DEFAULT_ENCDOING));
					
					Iterator<Map.Entry<String, StringBuffer>> iterator = featureOfClass.entrySet().iterator();
					
					// One line per category, the name, a tab, then its features; line order
					// follows the HashMap and is not fixed.
					while(iterator.hasNext()) {
						Map.Entry<String, StringBuffer> row = iterator.next();
						
						bw.write(row.getKey());
						bw.write(TAB);
						bw.write(row.getValue().toString());
						bw.newLine();
					}
					// Reached only if every line was written; any exception before this leaves
					// success false.
					success = true;
					
				} catch(UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch(FileNotFoundException e) {
					e.printStackTrace();
				} catch(IOException e) {
					e.printStackTrace();
				} finally {
					if(bw != null) {
						try {
							// Closing flushes the buffer; a failure here is only printed and does
							// not change the returned value.
							bw.close();
						} catch(IOException e) {
							e.printStackTrace();
						}
					}
				} 
				return success;
			}
		};
	}
}
