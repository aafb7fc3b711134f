/*
 * Turns documents into an in-memory term index, spills it to disk in rounds and finally builds one
 * or more bulk indexes from the merged result. addDocument extracts terms from the configured
 * fields, maps each term to an id through a TermSet and inserts the document's ids into a
 * DramaMemoryIndex. Each flush merges that memory index with the output of the previous flush into
 * a temp file, alternating between the suffixes .0 and .1. buildIndex then merges the last file
 * with what is still in memory into a TempIndex, pruning each posting. It then feeds every stored
 * posting to whichever CO, MI, IG and XQ builders the setting enables.
 */
package com.seldatix.ir.extension.drama.index;

import com.seldatix.commons.type.CharArrayUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.DelimiterExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.extension.drama.FieldNameTrieIndex;
import com.seldatix.ir.extension.drama.index.builder.COIndexBulkBuilder;
import com.seldatix.ir.extension.drama.index.builder.DramaIndexBulkBuilder;
import com.seldatix.ir.extension.drama.index.builder.IGIndexBulkBuilder;
import com.seldatix.ir.extension.drama.index.builder.MIIndexBulkBuilder;
import com.seldatix.ir.extension.drama.index.builder.XQIndexBulkBuilder;
import com.seldatix.ir.extension.drama.msg.status.IndexingStatus;
import com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSetting;
import com.seldatix.ir.extension.drama.setting.collection.IndexField;
import com.seldatix.ir.extension.drama.setting.collection.IndexSetting;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;
import java.util.List;

public class TempIndexMaker 
{
	private String collectionID;
	private TermSet termSet;
	/**
	 * Field positions are resolved once, through the field-name trie, in the order the index
	 * setting lists them.
	 */
	private int[] fieldIndexes;
	private TermExtractor extractor;
	private DramaMemoryIndex tempIndex;
	/**
	 * Suffix, 0 or 1, of the temp file the next flush writes; the other suffix holds the previous
	 * flush's output.
	 */
	private int current = 0;
	/**
	 * Number of completed flushes; zero means no temp file exists yet and all postings are in
	 * memory.
	 */
	private int mergeCount = 0;
	private final String prefix;
	private String tempFilePath;
	private String termSetFilePath;
	
	private final int pagesize;
	private final int largeFileChunkSize;
	
	private DramaIndexBulkBuilder[] bulkBuilders;
	
	private IndexSetting setting;
	
	private final boolean co;
	private final boolean mi;
	private final boolean ig;
	private final boolean xq;
	
	public static final int BULK_FACTOR=100;

	/**
	 * Largest posting length seen so far, used only to size pages in calPageSize.
	 */
	private int maxPostLength = 0;
	
	private final int businessBufferSize; 

	public TempIndexMaker(String prefix, DramaCollectionSetting setting, IndexSetting indexSetting, FieldNameTrieIndex fieldIndex, 
			int businessBufferSize) throws IRException 
	{
		collectionID = setting.getId();
		this.prefix = prefix;
		this.termSetFilePath = prefix + "/" + indexSetting.getId() + ".terms";
		this.setting = indexSetting;
		this.termSet = new TermSet(termSetFilePath, true);
				
		this.tempFilePath = prefix + "/" + indexSetting.getId() + ".temp";
		List<IndexField> fieldList = indexSetting.getIndexField();
		fieldIndexes = new int[fieldList.size()];
		for(int i=0; i < fieldList.size(); i++) 
		{
			fieldIndexes[i] = fieldIndex.get(fieldList.get(i).getId());
		}

		extractor = TermExtractorFactory.createTermExtractor(indexSetting.getExtractor(), "", false);
		
		if (extractor instanceof DelimiterExtractor)
			((DelimiterExtractor) extractor).setDelimiter(indexSetting.getDelim());
		
		tempIndex = new DramaMemoryIndex();
		this.pagesize = UnitUtil.toInt(setting.getBTreePageSize());
		this.largeFileChunkSize = UnitUtil.toInt(setting.getLargeFileChunksize());
		
		this.businessBufferSize = businessBufferSize;
		
		// bulkBuilders is sized here to the number of enabled flags and is filled in
		// buildDramaIndexes in the same co, mi, ig, xq order, so every slot gets set there.
		int builderSize = 0;
		
		this.co = indexSetting.isUseCO();
		this.mi = indexSetting.isUseMI();
		this.ig = indexSetting.isUseIG();
		this.xq = indexSetting.isUseXQ();
		
		if(co) builderSize++;
		if(mi) builderSize++;
		if(ig) builderSize++;
		if(xq) builderSize++;
		
		this.bulkBuilders = new DramaIndexBulkBuilder[builderSize];
	}
	
	public void close() throws IRException 
	{
		termSet.close();
	}

	private CharVector tempTerm = new CharVector();
	/**
	 * Reused across documents, so addDocument clears it after passing its entries on.
	 */
	private MemoryIntSet docTermSet = new MemoryIntSet();

	public void addDocument(Document d) throws IRException 
	{
		for(int i=0; i<fieldIndexes.length; i++)
		{
			char[] field = d.getField(fieldIndexes[i]);
			// Fields that are null or shorter than two chars are skipped before trimming.
			if(field != null && field.length >= 2) 
			{		
				field = CharArrayUtil.trim(field);
				extractor.setInput(field);
				while(extractor.next(tempTerm)) 
				{
					// The same term string yields the same id, and these ids form the key space of
					// the postings.
					int tid = termSet.getOrPut(tempTerm);
					docTermSet.set(tid);
				}	
			}
		}
		
		addTerms(docTermSet.getEntry(), docTermSet.nEntry());
		
		docTermSet.clear();
	}
	
	private void addTerms(int[] terms, int length)
	{		
		tempIndex.insert(terms, length);
	}

	private void setMaxPostLength(int length)
	{
		if (length > maxPostLength) maxPostLength = length;
	}
	
	public void flush() throws IRException 
	{
		MemoryIndexWriter writer = null;
		MemoryIndexReader reader = null;

		System.out.println("Flushing cateogry temp index ...");

		// memoryTotalUsage sums the size of every flushed memory index; getMaxPostByteLength later
		// compares it with what remains in memory.
		memoryTotalUsage += tempIndex.approximateSize();
		
		
		try {
			String currentPath = tempFilePath + '.' + current;
			// With current 0 the flush writes temp.0 and reads temp.1; current then toggles, so
			// the next flush reverses the roles.
			String prevPath = tempFilePath + '.' + ((current == 0)?1:0);
			writer = new MemoryIndexWriter(currentPath);
			
			setMaxPostLength(tempIndex.getMaxPostLength());
			
			if(mergeCount != 0) {
				reader = new MemoryIndexReader(prevPath);
				TempDramaPosting post, mpost;
				for(post = reader.read(); post != null; post = reader.read()) {
					// Removing a matched posting from memory keeps writeAll below from writing it
					// again, so only unmatched memory postings remain for writeAll.
					mpost = tempIndex.remove(post.getKey());
					if(mpost != null)
					{
						post.merge(mpost);
						setMaxPostLength(post.length());
					}
					writer.write(post);
				}
				writer.writeAll(tempIndex);
				
				tempIndex.clear();
			} else {
				writer.writeAll(tempIndex);
				
				tempIndex.clear();
			}
			writer.close();
			writer = null;
			mergeCount++;
			current = (current == 0)?1:0;

		} catch (IOException e) {
			throw new IRException("Cannot merge temp index", e);
		} finally {
			if(writer != null) try { writer.close(); } catch(IOException e) {}
			if(reader != null) try { reader.close(); } catch(IOException e) {}
		}
	}
	
	private int memoryTotalUsage = 0;
	private int getMaxPostByteLength() {
		// Before any flush every posting is in memory, so the tracked maximum is exact. Example:
		// maxPostLength 100 gives 12 + 800 = 812.
		if(mergeCount == 0) {
			return (12 + maxPostLength*8 );
		}
		
		// After flushes, the maximum is scaled up by the share of data still in memory. With
		// maxPostLength 100, 200 in memory and 800 flushed, it becomes 100 × 1.2 = 120, giving
		// 972.
		int approxMaxPostLength = (int)((float)maxPostLength * (1 + ((float)tempIndex.approximateSize() / (float)(memoryTotalUsage + tempIndex.approximateSize())))); 
		
		return (12 + approxMaxPostLength*8 );
	}
	
	private int calPageSize() {
		int real = 2;
		int mp = getMaxPostByteLength();   
		
		while(real < mp) real *= 2;
	
		// real has doubled up to the first power of two not below the estimate, so 972 gives 1024.
		// The larger of that value and the configured page size is rounded down to a multiple of
		// 12, so 1024 against a page size of 512 returns 1020.
		if(real > this.pagesize) return (real / 12)*12;
		return (this.pagesize / 12) * 12;
	}
	
	public void buildIndex() throws IRException 
	{
		System.out.println("Merge final Index [" + setting.getId() + "] ...");

		int postCount = 0;
		
		String prevPath = tempFilePath + '.' + ((current == 0)?1:0);
		long prevtime = System.currentTimeMillis();
		
		setMaxPostLength(tempIndex.getMaxPostLength());
		
		// The final TempIndex page size follows from the longest posting, and TempIndex uses its
		// page size for its read buffer.
		int npagesize = calPageSize();
		
		IndexingStatus.getInstance(collectionID, setting.getId()).set(3, 0, System.currentTimeMillis());
		
		TempIndex finalTempIndex = new TempIndex(tempFilePath, true, npagesize, largeFileChunkSize, BULK_FACTOR);
		try {
		
		// With no flush, every posting is still in memory and goes straight into the final index.
		if(mergeCount <= 0) 
		{
			
			IntKeyDramaPostingValueSetEntry[] posts = tempIndex.getEntry();
	
			try {
				for(int i=0; i< posts.length; i++) 
				{
					TempDramaPosting post = posts[i].getValue();
					// finalize drops terms with frequency one before the posting is stored and its
					// key info recorded.
					post.finalize();
					finalTempIndex.put(post);
					finalTempIndex.putKeyInfo(post);
					postCount++;
				}	
			} catch (IRException e) {
				throw new IRException("Cannot build final temp indexes.", e);
			}
		} 
		else 
		{
			System.out.println("Final merge cateogry temp index ...");
			MemoryIndexReader reader = null;
			IntKeyDramaPostingValueSetEntry[] posts = tempIndex.getEntry();
			int pos = 0;
			
			try {
				reader = new MemoryIndexReader(prevPath);
				TempDramaPosting post = reader.read(), mpost = (posts.length>0)?posts[pos].getValue():null;
				// Integer.MAX_VALUE stands for an exhausted side, so the other side wins every
				// comparison until both are done.
				int pkey = (post==null)?Integer.MAX_VALUE:post.getKey(),
					mkey = (mpost==null)?Integer.MAX_VALUE:mpost.getKey();
				
				TempDramaPosting inputPost = null;
				
				// merge the on-disk postings with the in-memory ones in key order
				while(post != null || mpost !=null ) {
					
					// This two-way merge requires both the file postings and the memory entries in
					// ascending key order. Equal keys are merged into the file posting and both
					// sides advance. Example: file keys 1, 4 and memory keys 2, 4 yield 1, 2, then
					// a merged 4.
					if(pkey < mkey) {
						inputPost = post;
						post = reader.read();
						pkey = (post==null)?Integer.MAX_VALUE:post.getKey();
					} else if(pkey > mkey) {
						inputPost = mpost;
						pos++;
						mpost = (posts.length>pos)?posts[pos].getValue():null;
						mkey = (mpost==null)?Integer.MAX_VALUE:mpost.getKey();
					} else {
						post.merge(mpost);
						inputPost = post;
						pos++;
						post = reader.read();
						mpost = (posts.length>pos)?posts[pos].getValue():null;
						pkey = (post==null)?Integer.MAX_VALUE:post.getKey();
						mkey = (mpost==null)?Integer.MAX_VALUE:mpost.getKey();
					}
					inputPost.finalize();
					finalTempIndex.put(inputPost);
					finalTempIndex.putKeyInfo(inputPost);
					postCount++;
				}
				
			} catch (IOException e) {
				throw new IRException("Cannot read temp index", e);
			} finally {
				if(reader != null) try { reader.close(); } catch(IOException e) {}
			}
			
			System.out.println("Final merge temp index ... " + (System.currentTimeMillis() - prevtime) + "ms");
		}
		
		System.out.println("Merge final Index [" + setting.getId() + "] finished.");
		
		// The memory index is emptied and the key-info file reopened for reading before the
		// builders query the final index.
		tempIndex.clear();
		finalTempIndex.reloadKeyInfo();
		
		buildDramaIndexes(finalTempIndex);
		
		} finally {
			// Closing the final index also closes its key-info file, whether or not building
			// succeeded.
			finalTempIndex.close();
		}
	}
	
	private void buildDramaIndexes(TempIndex tempIndex) throws IRException 
	{
		System.out.println("Build final Index [" + setting.getId() + "] ...");
		
		int builderCount = 0;

		int maxLength = setting.getMaxLength();
		
		if(co)
		{
			String coFilePath = prefix + "/" + setting.getId() + ".co";
			bulkBuilders[builderCount++] = new COIndexBulkBuilder(coFilePath, pagesize, tempIndex, maxLength);
		}
		
		if(mi) 
		{
			String miFilePath = prefix + "/" + setting.getId() + ".mi";
			bulkBuilders[builderCount++] = new MIIndexBulkBuilder(miFilePath, pagesize, tempIndex, maxLength, setting.getMiDfCutCount());
		}
		
		if(ig)
		{
			String igFilePath = prefix + "/" + setting.getId() + ".ig";
			bulkBuilders[builderCount++] = new IGIndexBulkBuilder(igFilePath, pagesize, tempIndex, maxLength);
		}
		
		if(xq)
		{
			String xqFilePath = prefix + "/" + setting.getId() + ".xq";
			bulkBuilders[builderCount++] = new XQIndexBulkBuilder(xqFilePath, pagesize, tempIndex, maxLength);
		}
			
		// Postings are looked up by every key from 0 up to one below entrySize; a key with no
		// posting is logged and skipped.
		int entrySize = tempIndex.entrySize();	
		
		try 
		{
			System.out.println("total " + entrySize + " posts will be processed.");
			for (int i = 0; i < entrySize; i++)
			{
				TempDramaPosting tempPosting = tempIndex.get(i);
				if (tempPosting != null) 
				{
					for(int j=0;j<bulkBuilders.length;j++) 
					{
						bulkBuilders[j].addPosting(tempPosting);
					}	
					
					// Progress is reported at keys 0, 10000, 20000 and so on, and only when that
					// key has a posting.
					if (i % 10000 == 0) {
						IndexingStatus.getInstance(collectionID, setting.getId()).set(4, entrySize, System.currentTimeMillis());
						System.out.println(i + " of " + entrySize + " posts are processed.");
					}
				} else {
					System.out.println(i + " tempPosting is null");
				}
			}
			
			IndexingStatus.getInstance(collectionID, setting.getId()).set(4, entrySize, System.currentTimeMillis());
			
			System.out.println("total " + entrySize + " posts are processed.");
			
		} catch (IOException e) {
			throw new IRException("Cannot build drama index", e);
		} finally {
			// Every builder is closed even when adding a posting fails.
			for(int i=0;i<bulkBuilders.length;i++) bulkBuilders[i].close();
		}
		System.out.println("Build final Index [" + setting.getId() + "] finished.");
	}
	
	public TermSet getTermSet() 
	{
		return termSet;
	}
	
	public int approxSize()
	{
		return tempIndex.approximateSize();
	}
	
}
