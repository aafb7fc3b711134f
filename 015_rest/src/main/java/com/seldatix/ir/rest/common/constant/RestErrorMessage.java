/*
 * Fixed English error texts for rejected REST parameters, such as an empty collection ID or an
 * invalid number.
 */
package com.seldatix.ir.rest.common.constant;

public class RestErrorMessage
{
	public static final String COLL_ID_EMPTY = "collection ID parameter is empty";
	public static final String INVALID_THESAURUS_TYPE = "thesaurus type invalid";
	public static final String INVALID_NUMBER_TYPE = "invalid number type";
	public static final String INVALID_ORDER_TYPE = "invalid order type";
}
