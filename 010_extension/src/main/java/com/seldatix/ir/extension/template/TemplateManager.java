/*
 * Warms parts of the search engine ahead of use from string argument arrays. prepareExtractor
 * checks out a number of term extractors from a named pool and then hands them all back.
 * prepareIndexWorkCache looks up postings for given terms in given index fields of a collection.
 * It then asks the collection's repository for the selected fields of up to 50 matching documents
 * per term, and discards the fetched documents. postingToArray turns a posting iterator into a
 * right-sized id array for that fetch.
 */
package com.seldatix.ir.extension.template;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.index.search.SearchIndexManager;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.repository.RepositoryManager;

import java.util.Arrays;

public class TemplateManager {

	// extractor: extractor extractorOption count
	// indexworkcache: collection indexfield selectfield (,로 구분) d1 d2 d3
	public static void prepareExtractor(String[] args) throws IRException {
		// Exactly three arguments are required; any other count throws before the pool is touched.
		if (args.length != 3)
			throw new IllegalArgumentException("Ignore preparing extractor because of illegal arguments: " + Arrays.toString(args));

		String extractor = args[0], extractorOption = args[1];
		// A non-numeric count throws NumberFormatException, and a count of zero acquires nothing.
		int count = Integer.parseInt(args[2]);

		TermExtractorPool pool = TermExtractorPool.getPool(extractor, extractorOption);
		TermExtractor[] extractors = new TermExtractor[count];
		// Every extractor is acquired before any is released, so all count instances are checked
		// out at the same time instead of one being reused.
		for (int i=0; i<count; ++i)
			extractors[i] = pool.acquireExtractor();

		for (int i=0; i<count; ++i)
			pool.releaseExtractor(extractors[i]);
	}
	
	/**
	 * Expects the collection, comma-separated index fields and comma-separated select fields in
	 * args 0 to 2, and terms from args[3] on; with exactly three arguments no postings are read.
	 */
	public static void prepareIndexWorkCache(String[] args) throws IRException {
		String collection = args[0];
		
		String[] selectFields = args[2].split(",");
		for (int i=0; i<selectFields.length; ++i)
		{
			selectFields[i] = selectFields[i].trim();
		}
		
		String[] indexFields = args[1].split(",");
		for (int i=0; i<indexFields.length; ++i)
		{
			indexFields[i] = indexFields[i].trim();
		}
		
		CollectionService cs = CoreService.getInstance().getCollectionService(collection);
		// A missing collection, index or repository ends the warm-up silently rather than
		// throwing.
		if (cs == null) return;

		IndexManager indexManager = cs.getIndex();
		if (indexManager == null) return;

		RepositoryManager repositoryManager = cs.getRepository();
		if (repositoryManager == null) return;

		SearchIndexManager searchManager = indexManager.getSearchManager();
		for (String indexField : indexFields) {
			char[] field = indexField.trim().toCharArray();
			// Each field and term pair is looked up, so two fields and three terms make six
			// posting reads and six document fetches.
			for (int argIndex = 3; argIndex < args.length; argIndex++) {
				TermPostingIterator posting = searchManager.getPosting(field, args[argIndex].toCharArray());
				// Caps each term at its first 50 documents; the fetched documents are not kept.
				int[] docIds = postingToArray(posting, 50);
				
				// prepare works....
				repositoryManager.getDocument(docIds, selectFields, new char[0][], false, false);
			}
		}
	}

	/**
	 * Copies ids until max is reached or next() returns a negative id, which ends the posting; 12
	 * postings with max 50 give a 12-element array.
	 */
	private static int[] postingToArray(TermPostingIterator iter, int max) throws IRException {
		int[] docIds = new int[max];
		int i = 0, docId;
		while (i < max && ((docId = iter.next()) >= 0))
			docIds[i++] = docId;

		int[] trimmed = new int[i];
		System.arraycopy(docIds, 0, trimmed, 0, i);
		return trimmed;
	}
}
