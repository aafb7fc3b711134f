/*
 * Declares an empty interface type with no methods, constants or nested types.
 */
package com.seldatix.ir.core.index.filter.profile;

public interface IDocumentAbsoluteRank {

}
