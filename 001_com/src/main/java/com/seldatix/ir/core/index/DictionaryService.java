/*
 * Declares an empty interface that has no methods.
 */
package com.seldatix.ir.core.index;

public interface DictionaryService {

}
