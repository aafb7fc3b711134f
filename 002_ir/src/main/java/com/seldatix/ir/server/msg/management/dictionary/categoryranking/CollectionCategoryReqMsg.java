/*
 * Runs on a server to collect the distinct terms its documents hold for each requested index id of
 * a collection, and sends them back as a CollectionCategoryT. runReal maps each index id to its
 * IndexSetting and to that setting's first schema field. It reads every document's values for
 * those fields from the repository and tokenizes each value with the setting's term extractor and
 * delimiter. The trimmed terms are gathered in one HashSet per field, and these sets become the
 * values arrays of the reply.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.CollectionCategoryT;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexField;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.HashSet;
import java.util.List;

public class CollectionCategoryReqMsg extends NxMessage {

	public CollectionCategoryReqMsg(){
		
	}
	
	public CollectionCategoryReqMsg(GlobalIdentifier source,
			GlobalIdentifier destination,
			JobInfo info,
			DataT data) {
		super(false, source, destination, info, new Message(1));

		body.set(0, data);
	}
	
	@Override
	public Transmitable getInstance() {
		return new CollectionCategoryReqMsg();	
	}

	@SuppressWarnings("unchecked")
	@Override
	public FailOverRunnable extractNxRunnable() {

		return new FutureFailOverRunnable(destination, source, jobInfo){

			@Override
			public void runReal() throws IRException, InterruptedException {
				DataT data = (DataT)body.get(0);
				String collectionID = ((StringT)data.get("collectionID")).value;
				// The request's "fields" array holds index ids, not schema field names. Position i
				// is kept the same across fields, schemaFields, indexSetting, valueSet and values.
				Transmitable[] tFields = ((ArrayT)data.get("fields")).value;
				
				int fieldLength = tFields.length;
				String[] fields = new String[fieldLength];
				for(int i=0; i<tFields.length; i++){
					fields[i] = ((StringT)tFields[i]).value;
				}
				
				String[] resultFields = new String[fieldLength];
				String[][] values = new String[fieldLength][];
				// The sets drop duplicates, so a term seen in many documents appears once. The
				// resulting arrays follow HashSet order, not document order.
				HashSet[] valueSet = new HashSet[fieldLength];
				
				for(int k=0; k<fieldLength; k++){
					valueSet[k] = new HashSet<String>();
				}
				TermExtractorPool pool = null;
				TermExtractor extractor = null;
				
				CharVector termResult = new CharVector();
				try{
					CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
					CollectionSetting setting = collectionService.getSetting();
					List<IndexSetting> indexSettingList = setting.getIndexSetting();
					IndexSetting[] indexSetting = new IndexSetting[fields.length];
					String[] schemaFields = new String[fields.length];
					
					// map each requested index id to its first schema field
					for(int i=0; i<fields.length; i++){
						for(int j=0; j<indexSettingList.size(); j++){
							IndexSetting singleSetting = indexSettingList.get(j);
							// The inner loop does not stop on a match, so if two settings share an
							// id the later one wins.
							if(singleSetting.getId().equals(fields[i])){
								List<IndexField> indexFieldList = singleSetting.getIndexField();
								// Only the first IndexField of a setting is read, so terms come
								// from that one schema field.
								IndexField indexField = indexFieldList.get(0);
								schemaFields[i] = indexField.getId();
								indexSetting[i] = singleSetting;
								
							}
						}
					}
					
					RepositoryManager repository = collectionService.getRepository();

					int numDocs = repository.getNumDocuments();
	
					for(int i=0; i<numDocs; i++){
						// fieldValues[j][k] is the k-th value of requested field j in document i;
						// j also indexes indexSetting and valueSet.
						char[][][] fieldValues = repository.getMultiFieldDocument(i, schemaFields);
						
						for(int j=0; j<fieldValues.length; j++){
	
							// An extractor is taken from the pool for each field of each document
							// and returned after that field's values are read.
							pool = TermExtractorPool.getPool(indexSetting[j].getExtractor(), indexSetting[j].getExtractorOption());
							extractor = pool.acquireExtractor();
							extractor.setDelimiter(indexSetting[j].getDelim());
		
							char[][] subField = fieldValues[j];
		
							for(int k=0; k<subField.length; k++){
								
								// Null or empty values are skipped without being fed to the
								// extractor.
								if(subField[k] == null || subField[k].length <= 0){
									continue;
								}
								
								extractor.setInput(subField[k]);
								while(extractor.next(termResult)){
			
									String term = new String(termResult.vector, termResult.start, termResult.length);
									
									// Trimming merges terms that differ only in surrounding
									// whitespace; for example, " red" and "red" become one entry.
									String trimedTerm = term.trim();
									
									valueSet[j].add(trimedTerm);
								}
							}
		
							pool.releaseExtractor(extractor);
						}
					}

					for(int i=0; i<fieldLength; i++){
						values[i] = new String[valueSet[i].size()];

						valueSet[i].toArray(values[i]);
					}
					
				}catch(IRException e){
									
					throw e;
				}
				
				
				
				// fields and values line up by index, so values[i] lists the terms found for index
				// id fields[i].
				CollectionCategoryT result = new CollectionCategoryT(collectionID, fields, values);
				Dispatcher.getInstance().put2Queue(new CollectionCategoryResMsg(source, destination, jobInfo, result));
			}
			
		};
	}

}
