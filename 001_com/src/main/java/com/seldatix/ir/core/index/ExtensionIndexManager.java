/*
 * Extends IndexService with access to an extension dictionary service and two prefix-based key
 * lookups scoped by an extension name; one returns raw keys and the other returns keys with their
 * documents.
 */
package com.seldatix.ir.core.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.search.IndexKeyDocsResult;
import com.seldatix.ir.core.service.ExtensionDictionaryService;

public interface ExtensionIndexManager extends IndexService {

	public ExtensionDictionaryService getDictionaryService();
	
	public char[][] getIndexKeyList(char[] extName, char[] prefix , int k , int n) throws IRException;
	
	public IndexKeyDocsResult getIndexKeyDocList(char[] extName, char[] prefix , int k , int n) throws IRException;

}
