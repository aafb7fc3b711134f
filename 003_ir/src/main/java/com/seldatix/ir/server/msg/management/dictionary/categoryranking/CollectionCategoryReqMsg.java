/*
 * Gathers the distinct category terms of a collection for a list of index setting ids. Each id is
 * matched to its index setting. Every stored document is then read for those settings' first index
 * fields, and the setting's term extractor splits each value into terms. Terms are trimmed and
 * collected in one set per field. The sets are returned as a CollectionCategoryT inside a
 * CollectionCategoryResMsg.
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

	public CollectionCategoryReqMsg() {
	}

	public CollectionCategoryReqMsg(GlobalIdentifier sender, GlobalIdentifier receiver, JobInfo jobInfo, DataT root) {
		super(false, sender, receiver, jobInfo, new Message(1));

		body.set(0, root);
	}

	@Override
	public Transmitable getInstance() {
		return new CollectionCategoryReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {

		// The runnable is built with the message's destination as sender and its source as
		// receiver, and the reply is addressed back to source.
		return new FutureFailOverRunnable(destination, source, jobInfo, 'D') {

			@Override
			public void runReal() throws IRException, InterruptedException {

				DataT root = (DataT) CollectionCategoryReqMsg.this.body.get(0);
				String collectionID = ((StringT) root.get("collectionID")).value;
				// The "fields" value must be an ArrayT whose elements are all StringT, or the cast
				// fails.
				Transmitable[] tFields = ((ArrayT) root.get("fields")).value;
				int fieldLength = tFields.length;
				String[] fields = new String[fieldLength];
				for(int i=0; i<tFields.length; i++) {
					fields[i] = ((StringT)tFields[i]).value;
				}
				String[] resultFields = new String[fieldLength];
				String[][] values = new String[fieldLength][];
				// There is one set per requested field, so a term seen in many documents is kept
				// once. The output arrays follow HashSet iteration order, not document order.
				HashSet[] valueSet = new HashSet[fieldLength];

				for (int i = 0; i < fieldLength; i++) {
					valueSet[i] = new HashSet<String>();
				}

				TermExtractorPool pool = null;
				TermExtractor extractor = null;
				CharVector termResult = new CharVector();

				try {
					CollectionService collService = CoreService.getInstance().getCollectionService(collectionID);
					CollectionSetting collSetting = collService.getSetting();
					List<IndexSetting> settingList = collSetting.getIndexSetting();

					IndexSetting[] setting = new IndexSetting[fields.length];
					String[] schemaFields = new String[fields.length];
					// A field is matched against index setting ids, and only the first IndexField
					// of the match supplies the stored field name. If several settings share an id
					// the last one wins. If none matches, setting[i] and schemaFields[i] stay
					// null.
					for(int i = 0; i < fields.length; i++) {
						for(int j = 0; j < settingList.size(); j++) {
							IndexSetting oneSetting = settingList.get(j);

							if(oneSetting.getId().equals(fields[i])) {
								List<IndexField> indexFields = oneSetting.getIndexField();
								IndexField indexField = indexFields.get(0);
								schemaFields[i] = indexField.getId();
								setting[i] = oneSetting;
							}
						}
					}

					RepositoryManager repo = collService.getRepository();
					int numDocs = repo.getNumDocuments();
					for (int i = 0; i < numDocs; ++i) {

						// The outer array is indexed like schemaFields, so index j lines up with
						// setting[j] and valueSet[j]. Each inner element is one sub-value of that
						// field.
						char[][][] oneFieldValues = repo.getMultiFieldDocument(i, schemaFields);
						for(int j = 0; j < oneFieldValues.length; j++) {

							// An extractor is taken from the pool for each document and field,
							// given that setting's delimiter, and released once all that field's
							// sub-values are consumed.
							pool = TermExtractorPool.getPool(setting[j].getExtractor(), setting[j].getExtractorOption());
							extractor = pool.acquireExtractor();
							extractor.setValue("DELIMITER", setting[j].getDelim());

							char[][] subField = oneFieldValues[j];

							for (int k = 0; k < subField.length; ++k) {
								// Null or empty sub-values are skipped and never reach the
								// extractor.
								if (subField[k] == null || subField[k].length <= 0) {
									continue;
								}
								extractor.setInput(subField[k]);
								while (extractor.next(termResult)) {
									String str = new String(termResult.vector, termResult.start, termResult.length);
									String newStr = str.trim();
									// Trimming merges terms that differ only in surrounding
									// spaces. For example, " red" and "red" both add "red", and a
									// term of only spaces adds "".
									valueSet[j].add(newStr);
								}
							}
							pool.releaseExtractor(extractor);
						}
					}

					for (int i = 0; i < fieldLength; i++) {
						// Each set is copied into an array of exactly its size. If no terms were
						// found, the field gets an empty array.
						values[i] = new String[valueSet[i].size()];
						valueSet[i].toArray(values[i]);
					}

					CollectionCategoryT result = new CollectionCategoryT(collectionID, fields, values);
					// For fields ["color"] with terms {"red","blue"}, the result carries values[0]
					// of length 2.
					Dispatcher.getInstance().put2Queue(new CollectionCategoryResMsg(source, destination, jobInfo, result));

				} catch (IRException e) {
					throw e;
				}
			}
		};
	}
}
