/*
 * Carries a FeatureListReqT to the node holding a collection and, when run there, answers it from
 * that collection's category feature-set file. The runnable picks the index directory from the
 * collection sequence status, opens category.<id>.fs in it, reads a FeatureSet and takes one page
 * of terms with their xq and df values. If the file cannot be opened or read, the arrays stay
 * empty and the total is 0. A FeatureListResMsg is still sent back with source and destination
 * swapped and the same JobInfo.
 */
package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionSequence;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.extension.category.repository.FeatureSet;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FeatureListReqMsg extends NxMessage {

	public FeatureListReqMsg() {
		super();		
	}
	
	public FeatureListReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, FeatureListReqT featureListReq) {
		super(false, source, destination, jobInfo, null);
		this.body = new Message(1);		
		this.body.set(0, featureListReq);
	}
	
	@Override
	public Transmitable getInstance() {
		return new FeatureListReqMsg();
	}

	public FeatureListReqT getKeyListReq() {
		return (FeatureListReqT)body.get(0);
	}

	/**
	 * Compares canonical paths, so '..' segments and symbolic links are resolved before the check.
	 * Adding the separator keeps /data/c/index1/x from passing for base /data/c/index, since the
	 * prefix becomes /data/c/index/.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {
				FeatureListReqT featureListReq = getKeyListReq();
				String collectionID = featureListReq.getCollectionID();
				// The index files are named after the category id as written (AbstractCategoryIndexService).
				String categoryID = featureListReq.getCategoryID().trim();
				int start = featureListReq.getStart();
				int length = featureListReq.getLength();
				
				final String CATEGORY_INDEX_FILE_PREFIX = "category.";
				final String FEATURE_SET_FILE_SUFFIX = ".fs";
				
				CollectionSetting setting = CoreService.getInstance().getCollectionService(collectionID).getSetting();
				
				String baseDirectory = setting.getBaseDirectory();
				CollectionSequence collSeq = new CollectionSequence(baseDirectory, false);
				
				String categoryIndexPath = null;
				
				// status 1 means the alternate index directory is active
				int currentStatus = collSeq.getStatus();
				if (currentStatus == 1) {
					categoryIndexPath = setting.getBaseDirectory() + "/index1/";
				} else {
					categoryIndexPath = setting.getBaseDirectory() + "/index/";
				}
				// With base /data/c, status 0 and category "abc", this gives
				// /data/c/index/category.abc.fs.
				String fsFileName = categoryIndexPath + CATEGORY_INDEX_FILE_PREFIX + categoryID + FEATURE_SET_FILE_SUFFIX;
				
				BufferedInputStream bis = null;
				FeatureSet fs = null;
				int maxSize = 0;
				try {
					File fsFile = new File(fsFileName);
					// A category ID that resolves outside the index directory raises
					// FileNotFoundException, so it takes the same path as a missing file: bis
					// stays null and an empty result is returned.
					if (!isInsideDirectory(new File(categoryIndexPath), fsFile)) {
						throw new FileNotFoundException(fsFileName);
					}
					bis = new BufferedInputStream( new FileInputStream(fsFile));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				
				char[][] terms = new char[0][];
				float[] xqs = new float[0];
				int[] dfs = new int[0];
				try {
					if (bis != null) {
						fs = FeatureSet.readFrom(bis);
					}
					if (fs != null) {
						maxSize = fs.size();
				
						// Asks for length terms starting at start. The xq and df slices use
						// terms.length, the count actually returned, so all three arrays stay the
						// same size even if getTerms returns fewer than length.
						terms = fs.getTerms(start, length);
						xqs = fs.getXqs(start, terms.length);
						dfs = fs.getDfs(start, terms.length);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
				
					// Closing in finally releases the file even when reading throws.
					if (bis != null) {
						try {
							bis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
						
				FeatureListResT result = new FeatureListResT(terms, xqs, dfs, maxSize);
				
				// The reply goes from this message's destination back to its source with the
				// original JobInfo, which lets the waiting side match it to its future.
				FeatureListResMsg resMsg = new FeatureListResMsg(FeatureListReqMsg.this.destination, FeatureListReqMsg.this.source, FeatureListReqMsg.this.jobInfo, result);
				Dispatcher.putMessageIfAvailable(resMsg);
				
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				
			}
		};
	}

}
