/*
 * Declares an empty interface with no methods of its own.
 */
package com.seldatix.ir.core.service;

public interface ExtensionDictionaryService {

}
