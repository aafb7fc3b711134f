/*
 * Turns a JSON request into a QuerySet of Query objects, recording problems in per-query
 * ParseError records instead of stopping at the first one. parse reads querySet.query as an array
 * and builds a fresh Query for each element. For each key it calls, by reflection, the public
 * method named "parse" plus the capitalised key; parseDictionary repeats that dispatch one level
 * down. Section parsers share three instance fields with parse: the Query being filled, that
 * element's ParseError and currentParsingField, the path written into messages, so a second parse
 * on the same instance overwrites them. Arguments in the form name(arg|arg) are split by
 * splitArgument, mapped to numeric codes by the get*Option helpers, and any recorded error makes
 * parse return null.
 */
package com.seldatix.ir.rest.json.parser;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.DistanceSet;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.query.preparedquery.PreparedQueryValues;
import com.seldatix.ir.common.msg.protocol.repository.CFRecommendReq;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.object.ParseError;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * JSON 형태를 {@link QuerySet} 객체로 Parsing 하는 클래스 <br>
 * <p>
 * 각 query 의 필드 이름으로 parse method 를 찾아 호출하며, method를 하위 Object 별로 나누어 놓았다.
 *
 * <pre>
 * The parse method call methods as follow flow.
 *
 * parse(String jsonStr)
 *      parseSelectSet(JsonElement jsonElement)
 *                  -parseSelectSetFields(JsonElement element)
 *      parseWhereSet(JsonElement jsonElement)
 *                  -parseWhereSetFields(JsonElement element)
 *      parseFromSet(JsonElement jsonElement)
 *      parseFilterSet(JsonElement jsonElement)
 *                  -parseFilterSetFields(JsonElement element)
 *      parseGroupBySet(JsonElement jsonElement)
 *                  -parseGroupBySetFields(JsonElement element)
 *      parseOrderBySet(JsonElement jsonElement)
 *                  -parseOrderBySetFields(JsonElement element)
 *      parseDistanceSet(JsonElement jsonElement)
 *                  -parseDistanceSetFields(JsonElement element)
 *
 *      parseSetValue(JsonElement jsonElement)
 *      parseModifier(JsonElement jsonElement)
 *      parseUseCache(JsonElement jsonElement)
 *      parsePercent(JsonElement jsonElement)
 *      parsePhraseExact(JsonElement jsonElement)
 *      parseDocumentInfoWeight(JsonElement jsonElement)
 *      parseHighlight(JsonElement jsonElement)
 *      parseDictionary(JsonElement jsonElement)
 *          parseDictionaryRecommend(JsonElement jsonElement)
 *          parseDictionaryRedirect(JsonElement jsonElement)
 *          parseDictionaryCategoryRanking(JsonElement jsonElement)
 *          parseDictionaryDocumentRanking(JsonElement jsonElement)
 *          parseDictionaryEquivSynonym(JsonElement jsonElement)
 *          parseDictionaryQuasiSynonym(JsonElement jsonElement)
 *          parseDictionarySuperordinate(JsonElement jsonElement)
 *          parseDictionaryHyponym(JsonElement jsonElement)
 *          parseDictionaryStopword(JsonElement jsonElement)
 *          parseDictionaryBanned(JsonElement jsonElement)
 *          parseDictionaryKeywordProfile(JsonElement jsonElement)
 *
 *      parseRankingOption(JsonElement jsonElement)
 *          parseRankingOptionRankingModel(JsonElement jsonElement)
 *          parseRankingOptionDocumentLengthRanking(JsonElement jsonElement)
 *          parseRankingOptionClickRanking(JsonElement jsonElement)
 *      parseBroker(JsonElement jsonElement)
 *      parseLogOption(JsonElement jsonElement)
 *      parseDebugOption(JsonElement jsonElement)
 *      parsePreparedQuery(JsonElement jsonElement)
 *          parseWhereSetKeywords(PreparedQueryValues preparedQueryValues, JsonElement jsonElement)
 *          parseFilterSetKeywords(PreparedQueryValues preparedQueryValues, JsonElement jsonElement)
 *
 * </pre>
 *
 * @see Query
 * @see QuerySet
 */
public class QuerySetParser {

	/**
	 * Delimiters of the name(arg|arg) syntax: getSchemaID takes the text before the first "(", and
	 * cutBracket keeps the text between the first "(" and the last ")".
	 */
	private final static String LEFT_ROUNDBRACKET = "(";

	private final static String RIGHT_ROUNDBRACKET = ")";

	private final static String SINGLE_QUOTATION = "'";

	private final static String TAB = "\t";

	private final static String COMMA = ",";

	private final static String SEMICOLON = ";";

	/**
	 * Argument separator inside brackets; splitArgument ignores it between single quotes, so a
	 * quoted keyword may contain it.
	 */
	private final static char CHAR_VERTICAL_BAR = '|';

	/**
	 * Escape character read by decode; with CHAR_S, CHAR_Q and CHAR_P it lets keyword text carry a
	 * single quote, double quote or percent sign after the literal quotes have been stripped.
	 */
	private final static char CHAR_BACK_SLASH = '\\';

	private final static char CHAR_SINGLE_QUOTATION = '\'';

	private final static char CHAR_QUOTATION = '"';

	private final static char CHAR_PERCENT = '%';

	private final static char CHAR_S = 'S';

	private final static char CHAR_Q = 'Q';

	private final static char CHAR_P = 'P';

	/**
	 * Joined to a capitalised top-level key by makeMethodName, e.g. "fromSet" becomes
	 * "parseFromSet", which parse then looks up by reflection.
	 */
	private final static String METHOD_PREFIX = "parse";

	/**
	 * Prefix for keys inside the dictionary object, e.g. "equivSynonym" becomes
	 * "parseDictionaryEquivSynonym".
	 */
	private final static String METHOD_DICTIONARY_PREFIX = "parseDictionary";

	/**
	 * Joins currentParsingField and a key in the paths built by appendErrorMessage, e.g.
	 * "fromSet/result".
	 */
	private final static String FIELD_SEPARATOR = "/";

	/**
	 * The Query being filled for the current array element; parse replaces it for each element and
	 * every section parser writes into it.
	 */
	private Query								query					= null;

	/**
	 * One ParseError per query element in array order, or a single entry when the envelope itself
	 * cannot be read; returned by getErrorMessage.
	 */
	private ParseError[]						errorMessageList		= null;

	/**
	 * Points at the errorMessageList entry of the element being parsed, so helpers can add errors
	 * without knowing the index.
	 */
	private ParseError							errorMessage			= null;

	/**
	 * Path prefix written into each error, such as "whereSet/fields". Section parsers overwrite it
	 * as they descend and do not restore it, so callers reset it wherever later errors need their
	 * own label.
	 */
	private String								currentParsingField	= "";

	public static void main(String[] args) throws Exception {

	}

	/**
	 * parse String to {@link com.seldatix.ir.common.msg.protocol.query.QuerySet
	 * QuerySet} object.
	 *
	 * @param jsonStr
	 * @return
	 * @see QuerySet
	 */
	public QuerySet parse(String jsonStr) throws IRException {

		JsonArray queryArray = null;
		try {
			// Reads the envelope {"querySet":{"query":[...]}}. A missing querySet or query key
			// makes get return null and the chained call throw NullPointerException, which is
			// reported as a missing field. Malformed JSON surfaces as JsonSyntaxException.
			// Anything else, such as a value of the wrong JSON type, is logged and reported with
			// its message.
			JsonObject queryJson = GsonLoader.getInstance()
					.fromJson(jsonStr, JsonObject.class);
			queryArray = queryJson.get("querySet").getAsJsonObject()
					.get("query").getAsJsonArray();
		} catch (Exception e) {
			// Only one ParseError is made here because no query element was reached;
			// getErrorMessage then returns an array of length one.
			errorMessageList = new ParseError[1];
			errorMessageList[0] = new ParseError();
			errorMessage = errorMessageList[0];
			if (e instanceof JsonSyntaxException) {
				errorMessage.addError("querySet", "input json is not validate");
			} else if (e instanceof NullPointerException) {
				errorMessage.addError("querySet",
						"querySet or query field does not exist");
			} else {
				ServerLogManager.getInstance().error(e.getMessage(), e);
				errorMessage.addError("querySet", "error occured :"
						+ e.getMessage());
			}
			return null;
		}

		// The QuerySet is sized to the element count, but a query is added only while no error has
		// been seen yet.
		QuerySet resultQuerySet = new QuerySet(queryArray.size());
		// Errors are kept per element so a caller can tell which query of the array failed; this
		// array is replaced, not extended, on every parse call.
		errorMessageList = new ParseError[queryArray.size()];

		boolean isErrorOccured = false;
		for (int i = 0; i < queryArray.size(); i++) {
			errorMessageList[i] = new ParseError();
			errorMessage = errorMessageList[i];
			// Each element starts from a new Query, so settings never carry over between elements
			// of the array.
			query = new Query();
			Iterator<Entry<String, JsonElement>> queryIt = getJsonIterator(queryArray
					.get(i));
			while (queryIt.hasNext()) {
				// Reset for every key because the section parser just invoked leaves its own path
				// here; without this, an unknown top-level key would be reported under the
				// previous section's path.
				currentParsingField = "query";
				Entry<String, JsonElement> field = queryIt.next();
				// Dispatch by name: key "whereSet" invokes parseWhereSet(JsonElement). getMethod
				// finds only public methods, so private helpers such as parseSelectSetFields
				// cannot be reached from the JSON, and a key with no public match ends in
				// NoSuchMethodException and is recorded as unknown.
				String methodName = makeMethodName(METHOD_PREFIX,
						field.getKey());
				try {
					getClass().getMethod(methodName, JsonElement.class)
							.invoke(this, field.getValue());
				} catch (NoSuchMethodException e) {
					appendUnknownField(field.getKey());
				} catch (Exception e) {
					// Exceptions from inside the invoked method arrive wrapped by Method.invoke.
					// Section parsers with no per-key try, such as parseSelectSet or
					// parseGroupBySet, stop at the first such exception, so their remaining keys
					// are skipped.
					ServerLogManager.getInstance().error(e.getMessage(), e);
					appendErrorMessage(field.getKey(), e);
				}
			}

			// Every error source, from unknown keys to a bad option word inside getSelectOption,
			// writes into this element's ParseError, so any single error counts against the
			// element.
			if (errorMessage.getSize() > 0) {
				isErrorOccured = true;
			}

			// isErrorOccured is never cleared. Elements after the first failing one are still
			// parsed, which fills in their error messages, but they are not added.
			if (!isErrorOccured) {
				resultQuerySet.addQuery(query);
			}
		}

		// All or nothing: one bad element makes the whole result null, and the caller must then
		// read getErrorMessage.
		if (isErrorOccured) {
			return null;
		} else {
			return resultQuerySet;
		}
	}

	/**
	 * Errors of the most recent parse call; null before the first call. There is an entry for
	 * every element, including those that recorded nothing.
	 */
	public ParseError[] getErrorMessage() {
		return errorMessageList;
	}

	/**
	 * Only the key "fields" is accepted. currentParsingField is set inside the loop because
	 * parseSelectSetFields changes it to "selectSet/fields".
	 */
	public void parseSelectSet(JsonElement jsonElement) {
		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			currentParsingField = "selectSet";
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			if (fieldName.equals("fields")) {
				parseSelectSetFields(field.getValue());
			} else {
				appendUnknownField(field.getKey());
			}
		}
	}

	private void parseSelectSetFields(JsonElement value) {
		currentParsingField = "selectSet/fields";
		// Each entry is name(option|size). "title()" gives zero arguments and a SelectSet holding
		// only the name. "title(SUMMARIZE;HIGHLIGHT|100)" gives option 0x11|0x12 = 0x13 and size
		// 100. A non-numeric size records an error and falls back to 220.
		String[] selectSetArray = getStringArrays(value);
		SelectSet[] selectSets = new SelectSet[selectSetArray.length];
		for (int i = 0; i < selectSetArray.length; i++) {
			String paramStr = selectSetArray[i];
			// An entry with no "(" makes getSchemaID throw StringIndexOutOfBoundsException, which
			// ends this method and is recorded by the reflective catch in parse.
			String schemaID = getSchemaID(paramStr);
			String roundBracket = cutBracket(paramStr);
			String[] arguments = splitArgument(roundBracket);
			switch (arguments.length) {
				case 0 :
					selectSets[i] = new SelectSet(schemaID);
					break;
				case 1 :
					selectSets[i] = new SelectSet(schemaID,
							getSelectOption(arguments[0]));
					break;
				case 2 :
					selectSets[i] = new SelectSet(schemaID,
							getSelectOption(arguments[0]), getInt(
									arguments[1], 220));
					break;
				// More than two arguments records an error and leaves this slot of selectSets
				// unset, so parse later discards the element.
				default :
					errorMessage.addError(currentParsingField,
							"argument of selectSet("
									+ schemaID
									+ ") must "
									+ "be between 0 and 2.. current : "
									+ arguments.length);
			}
		}

		query.setSelect(selectSets);
	}

	/**
	 * Parses a decimal int, including a value out of int range. On failure it records an error and
	 * returns the caller's default, so the caller still builds its object: "abc" with default 0
	 * gives 0 plus an error.
	 */
	private int getInt(String intStr, int errorDefault) {
		try {
			return Integer.parseInt(intStr);
		} catch (Exception e) {
			errorMessage.addError(currentParsingField,
					"integer field must be number. input : " + intStr);
			return errorDefault;
		}
	}

	/**
	 * Same structure as parseSelectSet: only "fields" is known, and the path is reset on each pass
	 * because parseWhereSetFields changes it.
	 */
	public void parseWhereSet(JsonElement jsonElement) {
		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			currentParsingField = "whereSet";

			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			if (fieldName.equals("fields")) {
				parseWhereSetFields(field.getValue());
			} else {
				appendUnknownField(field.getKey());
			}
		}
	}

	/**
	 * Unlike the other sets, entries need no brackets. A bare word such as "AND" serves as both
	 * name and sole argument, producing a WhereSet built from getWhereOperation alone. Bracketed
	 * entries take name(option|'k1';'k2'|w1;w2|n).
	 */
	private void parseWhereSetFields(JsonElement value) {
		currentParsingField = "whereSet/fields";

		String[] whereSetArray = getStringArrays(value);

		String schemaID = null;
		String roundBracket = null;
		WhereSet[] whereSets = new WhereSet[whereSetArray.length];
		for (int i = 0; i < whereSetArray.length; i++) {
			String paramStr = whereSetArray[i];
			if (hasBracket(paramStr) == false) { // () 이 없을때
				roundBracket = paramStr;
				schemaID = paramStr;
			} else {
				schemaID = getSchemaID(paramStr);
				roundBracket = cutBracket(paramStr);
			}

			// Worked case: "title(HASALL|'a';'b'|10;20)" gives arguments ["HASALL", "'a';'b'",
			// "10;20"] and WhereSet("title", 1, ["a","b"], [10,20]). A bracketed entry with one
			// argument, such as "x(OR)", also reaches case 1, and its name is not used.
			String[] arguments = splitArgument(roundBracket);
			switch (arguments.length) {
				case 1 :
					whereSets[i] = new WhereSet(
							getWhereOperation(arguments[0]));
					break;
				case 2 :
					whereSets[i] = new WhereSet(schemaID,
							getWhereOption(arguments[0]),
							getStrings(arguments[1]));
					break;
				case 3 :
					whereSets[i] = new WhereSet(schemaID,
							getWhereOption(arguments[0]),
							getStrings(arguments[1]), getWeights(arguments[2]));
					break;
				case 4 :
					whereSets[i] = new WhereSet(schemaID,
							getWhereOption(arguments[0]),
							getStrings(arguments[1]), getWeights(arguments[2]),
							getInt(arguments[3], 0));
					break;
				default :
					errorMessage.addError(currentParsingField,
							"argument of whereSet("
									+ schemaID
									+ ") must "
									+ "be between 1 and 4.. current : "
									+ arguments.length);
					break;
			}

		}
		query.setWhere(whereSets);
	}

	/**
	 * Requires both brackets somewhere in the text but not their order: "a)b(" passes, and
	 * cutBracket then throws StringIndexOutOfBoundsException because its start index exceeds its
	 * end index.
	 */
	private boolean hasBracket(String paramStr) {
		if (paramStr.contains(LEFT_ROUNDBRACKET)
				&& paramStr.contains(RIGHT_ROUNDBRACKET)) {
			return true;
		}
		return false;
	}

	/**
	 * Same structure as parseSelectSet, with only "fields" known and the path reset on each pass.
	 */
	public void parseFilterSet(JsonElement jsonElement) {
		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			currentParsingField = "filterSet";

			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			if (fieldName.equals("fields")) {
				parseFilterSetFields(field.getValue());
			} else {
				appendUnknownField(field.getKey());
			}
		}
	}

	private void parseFilterSetFields(JsonElement value) {
		currentParsingField = "filterSet/fields";

		String[] filterSetArray = getStringArrays(value);

		FilterSet[] filterSets = new FilterSet[filterSetArray.length];
		// Entries are name(option|'v1';'v2'[|n]). "price(RANGE|'100';'200')" gives FilterSet(3,
		// "price", ["100","200"]). Options combine with ";", so "NOT;CONDITION_ALL" gives 2|0x20 =
		// 0x22. The optional third argument goes through getInt with default 0.
		for (int i = 0; i < filterSetArray.length; i++) {
			String paramStr = filterSetArray[i];
			String schemaID = getSchemaID(paramStr);
			String roundBracket = cutBracket(paramStr);
			String[] arguments = splitArgument(roundBracket);
			switch (arguments.length) {
				case 2 :
					filterSets[i] = new FilterSet(getFilterOption(arguments[0]),
							schemaID, getStrings(arguments[1]));
					break;
				case 3 :
					filterSets[i] = new FilterSet(getFilterOption(arguments[0]),
							schemaID, getStrings(arguments[1]), getInt(
									arguments[2], 0));
					break;
				default :
					errorMessage.addError(currentParsingField,
							"the argument of filterSet(" + schemaID
									+ ") must be between 2 and 3.. current : "
									+ arguments.length);
			}

		}
		query.setFilter(filterSets);
	}

	/**
	 * Besides "fields", two keys are copied as raw strings through setValue under hyphenated
	 * names. getAsString on an object value throws, and since this method has no per-key try, the
	 * loop ends there and the exception is recorded by parse.
	 */
	public void parseGroupBySet(JsonElement jsonElement) {
		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			currentParsingField = "groupBySet";
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			if (fieldName.equals("fields")) {
				parseGroupBySetFields(field.getValue());
			} else if (fieldName.equals("priceRangeMaxNum")) {
				query.setValue("price-range-max-num", field.getValue()
						.getAsString());
			} else if (fieldName.equals("priceRangeZeroAllow")) {
				query.setValue("price-range-zero-allow", field.getValue()
						.getAsString());
			} else {
				appendUnknownField(field.getKey());
			}

		}
	}

	private void parseGroupBySetFields(JsonElement value) {
		currentParsingField = "groupBySet/fields";

		String[] groupBySetArray = getStringArrays(value);
		GroupBySet[] groupBySets = new GroupBySet[groupBySetArray.length];

		// Entries are name(option|'label'[|'a';'b'[|'c';'d']]). The second argument goes through
		// getString, which keeps semicolons, so "'a';'b'" becomes "a;b". The third and fourth go
		// through getStrings, which splits them into ["a","b"].
		for (int i = 0; i < groupBySetArray.length; i++) {
			String paramStr = groupBySetArray[i];
			String schemaID = getSchemaID(paramStr);
			String roundBracket = cutBracket(paramStr);
			String[] arguments = splitArgument(roundBracket);
			switch (arguments.length) {
				case 2 :
					groupBySets[i] = new GroupBySet(schemaID,
							getGroupByOption(arguments[0]),
							getString(arguments[1]));
					break;
				case 3 :
					groupBySets[i] = new GroupBySet(schemaID,
							getGroupByOption(arguments[0]),
							getString(arguments[1]), getStrings(arguments[2]));
					break;
				case 4 :
					groupBySets[i] = new GroupBySet(schemaID,
							getGroupByOption(arguments[0]),
							getString(arguments[1]), getStrings(arguments[2]),
							getStrings(arguments[3]));
					break;
				default :
					errorMessage.addError(currentParsingField,
							"the argument of groupBySet(" + schemaID
									+ ") must be between 2 and 4.. current : "
									+ arguments.length);
					break;

			}

		}
		query.setGroupBy(groupBySets);
	}

	/**
	 * Same structure as parseSelectSet, with only "fields" known and the path reset on each pass.
	 */
	public void parseOrderBySet(JsonElement jsonElement) {
		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			currentParsingField = "orderBySet";

			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			if (fieldName.equals("fields")) {
				parseOrderBySetFields(field.getValue());
			} else {
				appendUnknownField(field.getKey());
			}
		}

	}

	private void parseOrderBySetFields(JsonElement jsonElement) {
		currentParsingField = "orderBySet/fields";

		String[] orderBySetArray = getStringArrays(jsonElement);
		OrderBySet[] orderBySets = new OrderBySet[orderBySetArray.length];

		// Entries are name(ASC|DESC[|option]). "price(DESC|PREWEIGHT)" gives OrderBySet(false,
		// "price", 97). Order words ignore case; any other word records an error and counts as
		// false.
		for (int i = 0; i < orderBySetArray.length; i++) {
			String paramStr = orderBySetArray[i];
			String schemaID = getSchemaID(paramStr);
			String roundBracket = cutBracket(paramStr);
			String[] arguments = splitArgument(roundBracket);
			switch (arguments.length) {
				case 1 :
					orderBySets[i] = new OrderBySet(
							getOrder(arguments[0]), schemaID);
					break;
				case 2 :
					orderBySets[i] = new OrderBySet(
							getOrder(arguments[0]), schemaID,
							getOrderByOption(arguments[1]));
					break;
				default :
					errorMessage.addError(currentParsingField,
							"the argument of orderBySet(" + schemaID
									+ ") must be between 1 and 2.. current : "
									+ arguments.length);
					break;

			}
		}
		query.setOrderby(orderBySets);
	}

	/**
	 * Besides "fields", locationBasedService is stored as a raw string under
	 * "LOCATION-BASED-SERVICE". There is no per-key try, so a throwing key ends the loop.
	 */
	public void parseDistanceSet(JsonElement jsonElement) {
		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			currentParsingField = "distanceSet";

			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			if (fieldName.equals("fields")) {
				parseDistanceSetFields(field.getValue());
			} else if (fieldName.equals("locationBasedService")) {
				query.setValue("LOCATION-BASED-SERVICE", field.getValue()
						.getAsString());
			} else {
				appendUnknownField(field.getKey());
			}

		}

	}

	/**
	 * Only the first array entry is read, and it must have exactly one argument: "loc('1';'2')"
	 * gives DistanceSet("loc", ["1","2"]). Further entries are ignored. An empty array throws
	 * ArrayIndexOutOfBoundsException, which parse records. With a wrong argument count, an error
	 * is recorded and setDistance receives null.
	 */
	private void parseDistanceSetFields(JsonElement jsonElement) {
		currentParsingField = "distanceSet/fields";

		String[] distanceSetArray = getStringArrays(jsonElement);
		DistanceSet distacneSets = null;

		String paramStr = distanceSetArray[0];
		String schemaID = getSchemaID(paramStr);
		String roundBracket = cutBracket(paramStr);
		String[] arguments = splitArgument(roundBracket);
		switch (arguments.length) {
			case 1 :
				distacneSets = new DistanceSet(schemaID,
						getStrings(arguments[0]));
				break;
			default :
				errorMessage.addError(currentParsingField,
						"the argument of distanceSet(" + schemaID
								+ ") must be 1 .. current : "
								+ arguments.length);
				break;

		}
		query.setDistance(distacneSets);
	}

	public void parseFromSet(JsonElement jsonElement) {
		// Set once outside the loop because no branch here calls a helper that changes it.
		// "result" must be a two-element int array such as [0, 10], which becomes setResult(0,
		// 10); any other length records an error. resultCutOffSize goes through getInt with
		// default -1.
		currentParsingField = "fromSet";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {

				if (fieldName.equals("collection")) {
					query.setFrom(field.getValue().getAsString());
				} else if (fieldName.equals("searchKeyword")) {
					query.setSearchKeyword(field.getValue().getAsString());
				} else if (fieldName.equals("result")) {
					int[] result = getIntArray(field.getValue());
					if (result != null && result.length == 2) {
						query.setResult(result[0], result[1]);
					} else {
						errorMessage.addError(currentParsingField + "/"
								+ field.getKey(), "value is not validate ");
					}
				} else if (fieldName.equals("resultCutOffSize")) {
					query.setResultCutOffSize(getInt(field.getValue()
							.getAsString(), -1));
				} else if (fieldName.equals("profile")) {
					query.setProfile(field.getValue().getAsString());
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);

			}

		}
	}

	/**
	 * Both known keys take an array of strings. The helpers set currentParsingField to "query" or
	 * "result" and leave it there, so an unknown key after them is reported under that value
	 * rather than "modifier".
	 */
	public void parseModifier(JsonElement jsonElement) {
		currentParsingField = "modifier";
		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);
		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("query")) {
					parseQueryModifier(field.getValue());
				} else if (fieldName.equals("result")) {
					parseResultModifier(field.getValue());
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);

			}
		}
	}



	/**
	 * logKeyword, logExtractor and logExtractorOption are stored as char arrays. useStatLog is
	 * checked by getBoolean and then stored as the text "true" or "false" through setValue.
	 */
	public void parseLogOption(JsonElement jsonElement) {
		currentParsingField = "logOption";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();

			try {

				if (fieldName.equals("loggable")) {
					query.setLoggable(getBoolean(fieldName, field.getValue()));
				} else if (fieldName.equals("logKeyword")) {
					query.setLogKeyword(field.getValue().getAsString()
							.toCharArray());
				} else if (fieldName.equals("logExtractor")) {
					query.setLogExtractor(field.getValue().getAsString()
							.toCharArray());
				} else if (fieldName.equals("logExtractorOption")) {
					query.setLogExtractorOption(field.getValue().getAsString()
							.toCharArray());
				} else if (fieldName.equals("extData")) {
					query.setExtData(field.getValue().getAsString());
				} else if (fieldName.equals("useStatLog")) {
					query.setValue("USE_STAT_LOG", String.valueOf(getBoolean(
							fieldName, field.getValue())));
				} else if (fieldName.equals("userName")) {
					query.setUserName(field.getValue().getAsString());
				} else {

					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}

	}

	/**
	 * Each key must be a boolean word; an invalid word records an error through getBoolean and the
	 * flag is set to false.
	 */
	public void parseDebugOption(JsonElement jsonElement) {
		currentParsingField = "debugOption";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();

			try {

				if (fieldName.equals("printQuery")) {
					query.setPrintQuery(getBoolean(fieldName, field.getValue()));
				} else if (fieldName.equals("debug")) {
					query.setDebug(getBoolean(fieldName, field.getValue()));

				} else if (fieldName.equals("faultless")) {
					query.setFaultless(getBoolean(fieldName, field.getValue()));

				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}

	}

	/**
	 * ignoreTimeout and previous are checked as booleans, while sortFirst is stored as the raw
	 * string with no boolean check.
	 */
	public void parseBroker(JsonElement jsonElement) {
		currentParsingField = "broker";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();

			try {
				if (fieldName.equals("ignoreTimeout")) {
					query.setIgnoreBrokerTimeout(getBoolean(fieldName,
							field.getValue()));
				} else if (fieldName.equals("sortFirst")) {
					query.setValue("sortFirst", field.getValue().getAsString());
				} else if (fieldName.equals("previous")) {
					query.setBrokerPrevious(getBoolean(fieldName,
							field.getValue()));
				} else if (fieldName.equals("pagingInfo")) {
					query.setBrokerPagingInfo(field.getValue().getAsString());
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}

		}

	}

	/**
	 * Collects values into one PreparedQueryValues and attaches it after the loop. The flag and
	 * the values are set whatever errors were recorded, and those errors still make parse return
	 * null.
	 */
	public void parsePreparedQuery(JsonElement jsonElement) {

		currentParsingField = "preparedQuery";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		PreparedQueryValues preparedQueryValues = new PreparedQueryValues();

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("queryId")) {
					preparedQueryValues.setQueryID(field.getValue()
							.getAsString());
				} else if (fieldName.equals("searchKeyword")) {
					preparedQueryValues.setSearchKeyword(field.getValue()
							.getAsString());
				} else if (fieldName.equals("orderBy")) {
					preparedQueryValues.setOrderBy(getBoolean(fieldName,
							field.getValue()));
				} else if (fieldName.equals("result")) {
					int[] result = getIntArray(field.getValue());
					if (result != null && result.length == 2) {
						preparedQueryValues.setStart(result[0]);
						preparedQueryValues.setEnd(result[1]);
					} else {
						errorMessage.addError(currentParsingField + "/"
								+ field.getKey(), currentParsingField + "/"
								+ field.getKey() + " field is not validate ");
					}
				} else if (fieldName.equals("whereSetKeywords")) {
					// The keyword helpers set currentParsingField to their own path and leave it
					// there, so errors from keys that follow in this object carry the
					// "preparedQuery_..." label instead of "preparedQuery".
					parseWhereSetKeywords(preparedQueryValues, field.getValue());
				} else if (fieldName.equals("filterSetKeywords")) {
					parseFilterSetKeywords(preparedQueryValues, field.getValue());
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}

		query.setPreparedQuery(true);
		query.setPreparedQueryValues(preparedQueryValues);
	}

	/**
	 * Reached from the top-level key "cfRecommendSet". The cutoffs must be JSON numbers or numeric
	 * strings; otherwise getAsInt throws and the per-key catch records it. keywords is an array of
	 * strings. The recommend flag is set after the loop even when keys failed.
	 */
	public void parseCfRecommendSet(JsonElement jsonElement) {
		currentParsingField = "cfRecommendSet";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		CFRecommendReq cfRecommendReq = new CFRecommendReq();

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();

			try {
				if (fieldName.equals("recommendCutoff")) {
					cfRecommendReq.setRecommendCutOff(field.getValue()
							.getAsInt());
				} else if (fieldName.equals("neighborCutoff")) {
					cfRecommendReq.setNeighborCutOff(field.getValue()
							.getAsInt());
				} else if (fieldName.equals("keywords")) {
					cfRecommendReq.setKeyword(getStringArrays(field.getValue()));
				} else {
					appendUnknownField(field.getKey());
				}

			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);

			}

		}

		query.setCFRecommendQuery(true);
		query.setCFRecommend(cfRecommendReq);
	}

	/**
	 * tag is an opening and a closing tag joined by a comma: "<b>,</b>" gives setHighlight("<b>",
	 * "</b>"), and text after a second comma is dropped. A value with no comma records an error
	 * and the loop continues. "<b>," splits to one element, so the index 1 access throws and the
	 * catch records it.
	 */
	public void parseHighlight(JsonElement jsonElement) {
		currentParsingField = "highlight";
		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);
		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("tag")) {

					String tag = field.getValue().getAsString();
					if (tag == null || tag.equals("") || !tag.contains(COMMA)) {
						errorMessage.addError(currentParsingField + "/"
								+ field.getKey(), currentParsingField + "/"
								+ field.getKey() + " field is not validate ");
						continue;
					}
					query.setHighlight(tag.split(COMMA)[0], tag.split(COMMA)[1]);
				} else if (fieldName.equals("maxHighlight")) {
					query.setMaxHighlight(field.getValue().getAsInt());

				} else if (fieldName.equals("fullyHighlight")) {
					query.setValue("fully-highlight", String
							.valueOf(getBoolean(fieldName, field.getValue())));
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}

	}

	/**
	 * Reports the key under the current path: key "foo" inside selectSet is recorded as
	 * ("selectSet", "foo is unknown field").
	 */
	private void appendUnknownField(String field) {
		errorMessage.addError(currentParsingField, field + " is unknown field");
	}

	/**
	 * dictionaryObject에 대해서 parsing하는 method
	 */
	public void parseDictionary(JsonElement jsonElement) {
		// Keys such as "equivSynonym" are dispatched to parseDictionaryEquivSynonym by the same
		// reflective lookup parse uses. The dictionary methods set currentParsingField to
		// "dictionary/..." and leave it there, so an unknown key after them is reported under the
		// last sub-path.
		currentParsingField = "dictionary";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String methodName = makeMethodName(METHOD_DICTIONARY_PREFIX,
					field.getKey());
			try {
				getClass().getMethod(methodName, JsonElement.class).invoke(
						this, field.getValue());
			} catch (NoSuchMethodException e) {
				appendUnknownField(field.getKey());
			} catch (Exception e) {
				e.printStackTrace();
				appendErrorMessage(field.getKey(), e);
			}
		}

	}

	/**
	 * An empty key means the value itself was the field (useCache, percent, phraseExact,
	 * documentInfoWeight), so only the current path is used. Otherwise the key is appended, as in
	 * "fromSet/result". The exception's toString becomes the message.
	 */
	private void appendErrorMessage(String field, Exception e) {
		if (field.equals("")) {
			errorMessage.addError(currentParsingField, e.toString());
		} else {
			errorMessage.addError(currentParsingField + FIELD_SEPARATOR + field,
					e.toString());
		}
	}

	/**
	 * Unlike the other dictionary sections, "use" is stored directly as a boolean, and false does
	 * not end the loop.
	 */
	public void parseDictionaryKeywordProfile(JsonElement jsonElement) {
		currentParsingField = "dictionary/keywordProfile";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("use")) {
					query.setKeywordProfile(getBoolean(fieldName,
							field.getValue()));
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}
	}

	/**
	 * redirectObject에 대한 JSON의 내용일 파싱 및 처리
	 *
	 * @param jsonElement
	 */
	public void parseDictionaryRedirect(JsonElement jsonElement) {
		// A false "use" breaks out of the loop, so keys after it are ignored while keys before it
		// are already applied. Gson keeps JSON objects in insertion order, so
		// {"keyword":"x","use":false} still sets the redirect but {"use":false,"keyword":"x"} does
		// not.
		currentParsingField = "dictionary/redirect";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("use")) {
					if (!getBoolean(fieldName, field.getValue())) {
						break;
					}
				} else if (fieldName.equals("keyword")) {
					query.setRedirect(field.getValue().getAsString());
				} else if (fieldName.equals("redirectSpace")) {
					query.setValue("redirect-space", field.getValue()
							.getAsString());
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}
	}

	/**
	 *
	 * <p>
	 * dictionary부분에 있는 recommend tag에 대해서 parsing한다.
	 *
	 * @param jsonElement
	 */
	public void parseDictionaryRecommend(JsonElement jsonElement) {
		// Same early-exit rule as parseDictionaryRedirect: a false "use" skips only the keys that
		// follow it.
		currentParsingField = "dictionary/recommend";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();

			try {
				if (fieldName.equals("use")) {
					if (!getBoolean(fieldName, field.getValue())) {
						break;
					}
				} else if (fieldName.equals("keyword")) {
					query.setRecommend(field.getValue().getAsString());
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}
	}

	/**
	 *
	 * <p>
	 * dictionary부분에 있는 categoryRanking tag에 대해서 parsing한다.
	 *
	 * @param jsonElement
	 */
	public void parseDictionaryCategoryRanking(JsonElement jsonElement) {

		// Values are ORed into what is already set, so nothing here clears a flag. A true "use"
		// ORs 1 into the ranking option, and the four term options OR 1, 2, 4 and 8 into the
		// category ranking option: {"use":true,"multiTermKorean":true,"quasiSynonym":true} adds
		// 2|8 = 10 there.
		currentParsingField = "dictionary/categoryRanking";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();

			try {
				if (fieldName.equals("use")) {
					if (getBoolean(fieldName, field.getValue())) {
						query.setRankingOption(query.getRankingOption() | 1);
					} else {
						break;
					}
				} else if (fieldName.equals("multiTermWhitespace")) {
					if (getBoolean(fieldName, field.getValue())) {
						query.setCategoryRankingOption(query
								.getCategoryRankingOption()
								| 1);
					}
				} else if (fieldName.equals("multiTermKorean")) {
					if (getBoolean(fieldName, field.getValue())) {
						query.setCategoryRankingOption(query
								.getCategoryRankingOption()
								| 2);
					}
				} else if (fieldName.equals("equivSynonym")) {
					if (getBoolean(fieldName, field.getValue())) {
						query.setCategoryRankingOption(query
								.getCategoryRankingOption()
								| 4);
					}
				} else if (fieldName.equals("quasiSynonym")) {
					if (getBoolean(fieldName, field.getValue())) {
						query.setCategoryRankingOption(query
								.getCategoryRankingOption()
								| 8);
					}
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}
	}

	/**
	 *
	 * <p>
	 * dictionary부분에 있는 documentRanking tag에 대해서 parsing한다.
	 *
	 * @param jsonElement
	 */
	public void parseDictionaryDocumentRanking(JsonElement jsonElement) {

		// ORs 2 into the same ranking option categoryRanking uses, so enabling both sections adds
		// 1|2 = 3. A false "use" ends the loop.
		currentParsingField = "dictionary/documentRanking";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("use")) {
					if (getBoolean(fieldName, field.getValue())) {
						query
								.setRankingOption(query.getRankingOption()
										| 2);
					} else {
						break;
					}
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);

			}
		}
	}

	/**
	 *
	 * <p>
	 * dictionary부분에 있는 equivSynonym tag에 대해서 parsing한다.
	 *
	 * @param jsonElement
	 */
	public void parseDictionaryEquivSynonym(JsonElement jsonElement) {

		// ORs 1 into the thesaurus option, which quasiSynonym (2), superordinate (4) and hyponym
		// (8) share, so equiv plus hyponym gives 9. The weight is read as a float and stored as
		// its String form, so "0.5" and 0.5 both store "0.5".
		currentParsingField = "dictionary/equivSynonym";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("use")) {
					if (getBoolean(fieldName, field.getValue())) {
						query
								.setThesaurusOption(query
										.getThesaurusOption()
										| 1);
					} else {
						break;
					}
				} else if (fieldName.equals("equivSynonymWeight")) {
					query.setValue("equivSynonymWeight", String
							.valueOf(field.getValue().getAsFloat()));
				} else if (fieldName.equals("equivUseAnyoneWeight")) {
					query.setValue("equivUseAnyoneWeight", String
							.valueOf(getBoolean(fieldName, field.getValue())));
				} else {
					appendUnknownField(field.getKey());
				}
			}

			catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}

	}

	/**
	 * Mirrors parseDictionaryEquivSynonym with value 2 and the quasi-prefixed keys; a false "use"
	 * ends the loop.
	 */
	public void parseDictionaryQuasiSynonym(JsonElement jsonElement) {

		currentParsingField = "dictionary/quasiSynonym";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("use")) {
					if (getBoolean(fieldName, field.getValue())) {
						query
								.setThesaurusOption(query
										.getThesaurusOption()
										| 2);
					} else {
						break;
					}
				} else if (fieldName.equals("quasiSynonymWeight")) {
					query.setValue("quasiSynonymWeight", String
							.valueOf(field.getValue().getAsFloat()));
				} else if (fieldName.equals("quasiUseAnyoneWeight")) {
					query.setValue("quasiUseAnyoneWeight", String
							.valueOf(getBoolean(fieldName, field.getValue())));
				} else {
					appendUnknownField(field.getKey());
				}
			}

			catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}

	}

	/**
	 * Uses value 8 of the thesaurus option; superordinate uses 4 of the same field.
	 */
	public void parseDictionaryHyponym(JsonElement jsonElement) {

		currentParsingField = "dictionary/hyponym";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("use")) {
					if (getBoolean(fieldName, field.getValue())) {
						query.setThesaurusOption(query.getThesaurusOption()
								| 8);
					} else {
						break;
					}
				} else {
					appendUnknownField(field.getKey());
				}
			}

			catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}

	}

	/**
	 * Uses value 4 of the thesaurus option; a false "use" skips the keys after it.
	 */
	public void parseDictionarySuperordinate(JsonElement jsonElement) {

		currentParsingField = "dictionary/superordinate";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("use")) {
					if (getBoolean(fieldName, field.getValue())) {
						query.setThesaurusOption(query.getThesaurusOption()
								| 4);
					} else {
						break;
					}
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}

	}

	/**
	 * Search option values set in this class: useCache 1, stopword 2, percent 4, banned 8,
	 * phraseExact 0x10, documentInfoWeight 0x20. Enabling stopword and banned together ORs 2|8 =
	 * 10 into it.
	 */
	public void parseDictionaryStopword(JsonElement jsonElement) {

		currentParsingField = "dictionary/stopword";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("use")) {
					if (getBoolean(fieldName, field.getValue())) {
						query.setSearchOption(query.getSearchOption()
								| 2);

					} else {
						break;
					}
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}

	}

	/**
	 * ORs 8 into the search option; a false "use" ends the loop like the other dictionary
	 * sections.
	 */
	public void parseDictionaryBanned(JsonElement jsonElement) {

		currentParsingField = "dictionary/banned";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("use")) {
					if (getBoolean(fieldName, field.getValue())) {
						query.setSearchOption(query.getSearchOption()
								| 8);

					} else {
						break;
					}
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}
	}

	/**
	 * Ranking option values used across the class: categoryRanking 1, documentRanking 2,
	 * rankingModel 4, documentLengthRanking 8, clickRanking 0x10, all ORed into one field. Each
	 * helper leaves its own path in currentParsingField.
	 */
	public void parseRankingOption(JsonElement jsonElement) {
		currentParsingField = "rankingOption";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("rankingModel")) {
					parseRankingOptionRankingModel(field.getValue());
				} else if (fieldName.equals("documentLengthRanking")) {
					parseRankingOptionDocumentLengthRanking(field.getValue());
				} else if (fieldName.equals("clickRanking")) {
					parseRankingOptionClickRanking(field.getValue());
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}

	}

	/**
	 * ORs 0x10 into the ranking option; a false "use" ends the loop.
	 */
	private void parseRankingOptionClickRanking(JsonElement jsonElement) {
		currentParsingField = "rankingOption/clickRanking";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("use")) {
					if (getBoolean(fieldName, field.getValue())) {
						query.setRankingOption(query.getRankingOption()
								| 0x10);

					} else {
						break;
					}
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}
	}

	/**
	 * ORs 8 into the ranking option; a false "use" ends the loop.
	 */
	private void parseRankingOptionDocumentLengthRanking(JsonElement jsonElement) {
		currentParsingField = "rankingOption/documentLengthRanking";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("use")) {
					if (getBoolean(fieldName, field.getValue())) {
						query.setRankingOption(query.getRankingOption()
								| 8);

					} else {
						break;
					}
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}
	}

	/**
	 * ORs 4 into the ranking option; a false "use" ends the loop.
	 */
	private void parseRankingOptionRankingModel(JsonElement jsonElement) {
		currentParsingField = "rankingOption/rankingModel";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				if (fieldName.equals("use")) {
					if (getBoolean(fieldName, field.getValue())) {
						query.setRankingOption(query.getRankingOption()
								| 4);

					} else {
						break;
					}
				} else {
					appendUnknownField(field.getKey());
				}
			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}
		}
	}

	/**
	 * The JSON value is a bare boolean word, not an object, so getBoolean reads it directly and
	 * errors use an empty key. Because the field name passed equals the current path, a bad word
	 * is labeled "useCache/useCache".
	 */
	public void parseUseCache(JsonElement jsonElement) {
		currentParsingField = "useCache";
		try {
			if (getBoolean(currentParsingField, jsonElement)) {
				query.setSearchOption(query.getSearchOption()
						| 1);

			}
		} catch (Exception e) {
			appendErrorMessage("", e);
		}

	}

	/**
	 * Bare boolean like useCache; true ORs 4 into the search option.
	 */
	public void parsePercent(JsonElement jsonElement) {

		currentParsingField = "percent";
		try {

			if (getBoolean(currentParsingField, jsonElement)) {
				query.setSearchOption(query.getSearchOption()
						| 4);

			}
		} catch (Exception e) {
			appendErrorMessage("", e);
		}
	}

	/**
	 * Accepts "true" or "false" in any letter case, sent either as JSON booleans or as strings.
	 * Anything else records an error and returns false, so the caller carries on with the flag
	 * off. An object value makes getAsString throw, which is left to the caller's catch.
	 */
	private boolean getBoolean(String field, JsonElement jsonElement) {
		String boolStr = jsonElement.getAsString();
		if (boolStr.equalsIgnoreCase("TRUE")) {
			return true;
		}
		if (boolStr.equalsIgnoreCase("FALSE")) {
			return false;
		}
		errorMessage.addError(currentParsingField + "/" + field,
				"boolean field must be true or false. current : " + boolStr);
		return false;
	}

	/**
	 * Bare boolean; true ORs 0x10 into the search option.
	 */
	public void parsePhraseExact(JsonElement jsonElement) {

		currentParsingField = "phraseExact";

		try {

			if (getBoolean(currentParsingField, jsonElement)) {
				query.setSearchOption(query.getSearchOption()
						| 0x10);

			}
		} catch (Exception e) {
			appendErrorMessage("", e);
		}
	}

	/**
	 * Bare boolean; true ORs 0x20 into the search option.
	 */
	public void parseDocumentInfoWeight(JsonElement jsonElement) {
		currentParsingField = "documentInfoWeight";

		try {

			if (getBoolean(currentParsingField, jsonElement)) {
				query.setSearchOption(query.getSearchOption()
						| 0x20);

			}
		} catch (Exception e) {
			appendErrorMessage("", e);
		}

	}

	/**
	 * Every key is passed to setValue unchanged, with no unknown-field check. A value whose
	 * getAsString throws is recorded for that key alone.
	 */
	public void parseSetValue(JsonElement jsonElement) {
		currentParsingField = "setValue";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {
				query.setValue(fieldName, field.getValue().getAsString());

			} catch (Exception e) {
				appendErrorMessage(field.getKey(), e);
			}

		}
	}


	/**
	 * Expects {"index":[0,2],"keywords":[["a"],["b","c"]]}, which pairs index 0 with ["a"] and
	 * index 2 with ["b","c"]. Other keys are ignored without error. A missing part, or lengths
	 * that differ, records one error and sets nothing.
	 */
	private void parseFilterSetKeywords(
			PreparedQueryValues preparedQueryValues, JsonElement jsonElement) {
		currentParsingField = "preparedQuery_filterSetKeywords";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		int[] index = null;
		String[][] keywords = null;
		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {

				if (fieldName.equals("index")) {
					index = getIntArray(field.getValue());
				} else if (fieldName.equals("keywords")) {
					keywords = getStringMultiArrays(field.getValue());
				}
			} catch (Exception e) {
				errorMessage.addError(currentParsingField + "/"
						+ field.getKey(), e.toString());
			}
		}

		if (index != null && keywords != null && index.length == keywords.length) {
			for (int i = 0; i < keywords.length; i++) {
				preparedQueryValues.setFilterSetKeywords(index[i], keywords[i]);
			}
		} else {
			errorMessage.addError(currentParsingField,
					"index,keyword length not matching in " + currentParsingField);
		}

	}

	/**
	 * Same shape and pairing rule as parseFilterSetKeywords, writing through setWhereSetKeywords
	 * instead.
	 */
	private void parseWhereSetKeywords(PreparedQueryValues preparedQueryValues,
			JsonElement jsonElement) {

		currentParsingField = "preparedQuery_whereSetKeywords";

		Iterator<Entry<String, JsonElement>> iter = getJsonIterator(jsonElement);

		int[] index = null;
		String[][] keywords = null;


		while (iter.hasNext()) {
			Entry<String, JsonElement> field = iter.next();
			String fieldName = field.getKey();
			try {

				if (fieldName.equals("index")) {
					index = getIntArray(field.getValue());
				} else if (fieldName.equals("keywords")) {
					keywords = getStringMultiArrays(field.getValue());
				}
			} catch (Exception e) {
				errorMessage.addError(currentParsingField + "/"
						+ field.getKey(), e.toString());
			}
		}

		if (index != null && keywords != null && index.length == keywords.length) {
			for (int i = 0; i < keywords.length; i++) {
				preparedQueryValues.setWhereSetKeywords(index[i], keywords[i]);
			}
		} else {
			errorMessage.addError(currentParsingField,
					"index,keyword length not matching in " + currentParsingField);
		}
	}

	/**
	 * Joins the trimmed entries, each preceded by a tab and a comma, then deletes the two leading
	 * characters: [" a ", "b"] becomes "a", tab, comma, "b". More than one entry sets the modifier
	 * to "mixed" and stores the joined list; a single entry is stored as the modifier. For an
	 * empty array, delete clamps its end to the empty length and an empty string is stored.
	 */
	private void parseResultModifier(JsonElement value) {
		currentParsingField = "result";
		try {
			String[] resultArray = getStringArrays(value);
			StringBuilder resultStr = new StringBuilder();
			for (int i = 0; i < resultArray.length; i++) {
				resultStr.append(TAB + COMMA + resultArray[i].trim());
			}
			resultStr.delete(0, 2);

			if (resultArray.length > 1) {
				query.setResultModifier("mixed");
				query.setResultModifierList(resultStr.toString());
			} else {
				query.setResultModifier(resultStr.toString());
			}
		} catch (Exception e) {
			errorMessage.addError(currentParsingField, e.toString());
		}

	}

	/**
	 * Same joining and "mixed" rule as parseResultModifier, writing to the query modifier instead.
	 */
	private void parseQueryModifier(JsonElement value) {
		currentParsingField = "query";
		try {
			String[] queryArray = getStringArrays(value);
			StringBuilder queryStr = new StringBuilder();
			for (int i = 0; i < queryArray.length; i++) {
				queryStr.append(TAB + COMMA + queryArray[i].trim());
			}
			queryStr.delete(0, 2);
			if (queryArray.length > 1) {
				query.setQueryModifier("mixed");
				query.setQueryModifierList(queryStr.toString());
			} else {
				query.setQueryModifier(queryStr.toString());
			}
		} catch (Exception e) {
			errorMessage.addError(currentParsingField, e.toString());
		}

	}

	/**
	 * Every section expects a JSON object. A primitive or array makes getAsJsonObject throw
	 * IllegalStateException, which the enclosing catch records.
	 */
	private Iterator<Entry<String, JsonElement>> getJsonIterator(
			JsonElement jsonElement) {
		return jsonElement.getAsJsonObject().entrySet().iterator();
	}

	/**
	 * Upper-cases only the first character: ("parse", "selectSet") gives "parseSelectSet". An
	 * empty key makes substring(0, 1) throw StringIndexOutOfBoundsException.
	 */
	private String makeMethodName(String prefix, String key) {
		String transString = key;
		transString = transString.substring(0, 1);
		transString = transString.toUpperCase();
		transString += key.substring(1);
		return prefix + transString;
	}

	/**
	 * Keeps the text between the first "(" and the last ")", so brackets inside arguments survive:
	 * "f(a(b))" gives "a(b)". When ")" is missing, the end index is -1 and substring throws.
	 */
	private String cutBracket(String str) {
		return str.substring(str.indexOf(LEFT_ROUNDBRACKET) + 1, str
				.lastIndexOf(RIGHT_ROUNDBRACKET));
	}

	/** set function 의 이름을 리턴한다. */
	private String getSchemaID(String str) {
		// "title(HASALL|'a')" gives "title". With no "(", the end index is -1 and substring throws
		// StringIndexOutOfBoundsException.
		return str.substring(0, str.indexOf(LEFT_ROUNDBRACKET));
	}

	/**
	 * Options are separated by ";" and ORed, ignoring case: "SUMMARIZE;DISTANCE" gives 0x11|0x18 =
	 * 0x19. An unknown word records an error and adds nothing. An empty option string splits into
	 * one empty word and so counts as unknown.
	 */
	private byte getSelectOption(String option) {
		byte operation = 0;
		String[] options = option.split(SEMICOLON);
		for (int i = 0; i < options.length; i++) {
			if (options[i].equalsIgnoreCase("SUMMARIZE")) {
				operation |= 0x11;
			} else if (options[i].equalsIgnoreCase("HIGHLIGHT")) {
				operation |= 0x12;
			} else if (options[i].equalsIgnoreCase("SYNONYM_HIGHLIGHT")) {
				operation |= 0x14;
			} else if (options[i].equalsIgnoreCase("DISTANCE")) {
				operation |= 0x18;
			} else if (options[i].equalsIgnoreCase("NONE")) {
				operation |= 0x10;
			} else {
				errorMessage.addError(currentParsingField,
						"unknown select option : " + options[i]);
			}
		}
		return operation;
	}

	/**
	 * Arguments . split argument to divide ArrayString. 로직이 좀 복잡하니짜 잘 보고 하...
	 * ㅡㅡ;
	 * <p>
	 * 복잡하네 ㅡㅡ; " | " 를 기준으로 split 하게 된다. 그러나, quotation 안에 있는 것은 문장 그 자체이기 때문에
	 * " | " 가 있다고해서 분리하지 않도록 설정한다.
	 *
	 * @param str
	 * @return
	 */
	private String[] splitArgument(String str) {
		// Toggles an in-quotes flag at each single quote and cuts at each "|" found outside
		// quotes: "HASALL|'a|b'|10" gives ["HASALL", "'a|b'", "10"]. Empty pieces between adjacent
		// bars are kept. The tail after the last bar is added only when it is not blank, so ""
		// gives zero arguments and "ASC|" gives one.
		char[] strArray = str.toCharArray();
		ArrayList<String> splitList = new ArrayList<String>();
		boolean isSingleQuotesFound = false;
		int latestSplitPoint = -1;
		for (int i = 0; i < strArray.length; i++) {
			if (strArray[i] == CHAR_VERTICAL_BAR) {
				if (isSingleQuotesFound == false) {
					splitList.add(str.substring(latestSplitPoint + 1, i));
					latestSplitPoint = i;
				}

			} else if (strArray[i] == CHAR_SINGLE_QUOTATION) {
				if (isSingleQuotesFound == true) {
					isSingleQuotesFound = false;
				} else {
					isSingleQuotesFound = true;
				}
			}

		}
		// 가장 오른쪽 까지 처리한다.
		if (str.substring(latestSplitPoint + 1).trim().equals("") == false) {
			splitList.add(str.substring(latestSplitPoint + 1));
		}
		return splitList.toArray(new String[0]);
	}

	/**
	 * A non-array value makes getAsJsonArray throw IllegalStateException. Numbers become their
	 * text, while an object element makes getAsString throw.
	 */
	private String[] getStringArrays(JsonElement jsonElement) {
		JsonArray memberArray = jsonElement.getAsJsonArray();
		String[] tempArray = new String[memberArray.size()];
		for (int i = 0; i < memberArray.size(); i++) {
			tempArray[i] = memberArray.get(i).getAsString();
		}
		return tempArray;
	}

	/**
	 * Accepts one word, without ";" combining, and ignores case. An unknown word records an error
	 * and returns 0, a code none of the listed words uses.
	 */
	private byte getWhereOperation(String whereStr) {
		if (whereStr.equalsIgnoreCase("AND")) {
			return 5;
		} else if (whereStr.equalsIgnoreCase("OR")) {
			return 6;
		} else if (whereStr.equalsIgnoreCase("NOT")) {
			return 7;
		} else if (whereStr.equalsIgnoreCase("BRACE_OPEN")) {
			return 9;
		} else if (whereStr.equalsIgnoreCase("BRACE_CLOSE")) {
			return 10;
		} else if (whereStr.equalsIgnoreCase("WEIGHTAND")) {
			return 8;
		}

		else {
			errorMessage.addError(currentParsingField,
					"unknown where operation : " + whereStr);
			return 0;
		}

	}

	/**
	 * Each ";"-separated word is ORed into one byte: "HASALL;EQUIV_SYNONYM" gives 1|0x10 = 0x11,
	 * and "RIGHT_TRUNCATION;QUASI_SYNONYM" gives 0x41|0x20 = 0x61. Case is ignored, and an unknown
	 * word records an error without adding bits.
	 */
	private byte getWhereOption(String option) {
		byte operation = 0;
		String[] options = option.split(SEMICOLON);
		for (int i = 0; i < options.length; i++) {
			if (options[i].equalsIgnoreCase("HASALL")) {
				operation |= 1;
			} else if (options[i].equalsIgnoreCase("HASANY")) {
				operation |= 2;
			} else if (options[i].equalsIgnoreCase("SEMIHASANY")) {
				operation |= 4;
			} else if (options[i].equalsIgnoreCase("HASANYONE")) {
				operation |= 3;
			} else if (options[i].equalsIgnoreCase("HASALLONE")) {
				operation |= 0xb;
			} else if (options[i].equalsIgnoreCase("PROXIMITY_NEAR")) {
				operation |= 0xc;
			} else if (options[i].equalsIgnoreCase("PROXIMITY_WITHIN")) {
				operation |= 0xd;
			} else if (options[i].equalsIgnoreCase("EQUIV_SYNONYM")) {
				operation |= 0x10;
			} else if (options[i].equalsIgnoreCase("QUASI_SYNONYM")) {
				operation |= 0x20;
			} else if (options[i].equalsIgnoreCase("NO_HIGHLIGHT")) {
				operation |= 0x30;
			} else if (options[i].equalsIgnoreCase("TRUNCATION")) {
				operation |= 0x40;
			} else if (options[i].equalsIgnoreCase("RIGHT_TRUNCATION")) {
				operation |= 0x41;
			} else if (options[i].equalsIgnoreCase("LEFT_TRUNCATION")) {
				operation |= 0x42;
			} else if (options[i].equalsIgnoreCase("CENTER_TRUNCATION")) {
				operation |= 0x44;
			} else if (options[i].equalsIgnoreCase("RIGHT_LEFT_TRUNCATION")) {
				operation |= 0x48;
			} else if (options[i].equalsIgnoreCase("DATE_RANGE")) {
				operation |= 0xe;
			} else {
				errorMessage.addError(currentParsingField,
						"unknown where option : " + options[i]);
			}
		}
		return operation;
	}

	private String[] getStrings(String str) {
		int index = 0;
		int count = 0;
		// Counts single quotes by moving one past each match, and stops when indexOf returns -1
		// and the sum becomes 0. An odd count or a count of zero records an error, but splitting
		// still goes ahead.
		while ((index = str.indexOf(SINGLE_QUOTATION, index) + 1) != 0) {
			count++;
		}

		if (count % 2 != 0) {
			errorMessage.addError(currentParsingField,
					"single quotation must be even");
		} else if (count == 0) {
			errorMessage
					.addError(currentParsingField,
							"string arguments in search expression must be enclosed in single quotation marks.");
		}

		// Values are separated by a quote followed by ";": "'a';'b'" splits into "'a" and "'b'",
		// the remaining quotes are stripped and decode runs, giving ["a", "b"]. A ";" not preceded
		// by a quote does not split, so "'a;b'" gives ["a;b"].
		String[] splits = str.split(SINGLE_QUOTATION + SEMICOLON);
		String[] keywords = new String[splits.length];
		for (int i = 0; i < splits.length; i++) {
			String keyword = splits[i].replaceAll(SINGLE_QUOTATION, "");
			keyword = decode(keyword);
			keywords[i] = keyword;
		}
		return keywords;
	}

	/**
	 * "10;20" gives [10, 20]. A non-numeric piece records an error and becomes 0, so the array
	 * length always equals the number of pieces.
	 */
	private int[] getWeights(String str) {
		String[] splits = str.split(SEMICOLON);
		int[] weights = new int[splits.length];
		for (int i = 0; i < splits.length; i++) {
			weights[i] = getInt(splits[i], 0);
		}
		return weights;
	}

	/**
	 * Resolves backslash escapes after the quotes are gone: a doubled backslash gives one
	 * backslash, \S a single quote, \Q a double quote, \P a percent sign. Any other character
	 * after a backslash is dropped along with it, and a backslash at the very end is kept. "it\Ss"
	 * gives "it's"; callers strip every literal quote first, so \S is the only way to get one.
	 */
	private String decode(String str) {
		char[] strs = str.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strs.length; i++) {
			if (strs[i] == CHAR_BACK_SLASH && i < strs.length - 1) {
				i++;
				if (strs[i] == CHAR_BACK_SLASH) {
					sb.append(CHAR_BACK_SLASH);
				} else if (strs[i] == CHAR_S) {
					sb.append(CHAR_SINGLE_QUOTATION);
				} else if (strs[i] == CHAR_Q) {
					sb.append(CHAR_QUOTATION);
				} else if (strs[i] == CHAR_P) {
					sb.append(CHAR_PERCENT);
				}
			} else {
				sb.append(strs[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * Same ";"-OR scheme as getWhereOption: "MATCH;WEIGHT_ADJUST" gives 1|0x10 = 0x11. Unknown
	 * words record an error and add nothing.
	 */
	private byte getFilterOption(String option) {
		byte operation = 0;
		String[] options = option.split(SEMICOLON);
		for (int i = 0; i < options.length; i++) {
			if (options[i].equalsIgnoreCase("MATCH")) {
				operation |= 1;
			} else if (options[i].equalsIgnoreCase("NOT")) {
				operation |= 2;
			} else if (options[i].equalsIgnoreCase("RANGE")) {
				operation |= 3;
			} else if (options[i].equalsIgnoreCase("PARTIAL")) {
				operation |= 4;
			} else if (options[i].equalsIgnoreCase("PREFIX_MATCH")) {
				operation |= 5;
			} else if (options[i].equalsIgnoreCase("SUFFIX_MATCH")) {
				operation |= 6;
			} else if (options[i].equalsIgnoreCase("PARTIAL_NOT")) {
				operation |= 7;
			} else if (options[i].equalsIgnoreCase("PREFIX_NOT")) {
				operation |= 8;
			} else if (options[i].equalsIgnoreCase("SUFFIX_NOT")) {
				operation |= 9;
			} else if (options[i].equalsIgnoreCase("SECURE")) {
				operation |= 0xa;
			} else if (options[i].equalsIgnoreCase("SECURE_ECM")) {
				operation |= 0xe;
			} else if (options[i].equalsIgnoreCase("SECURE_ECM_NOT")) {
				operation |= 0xf;
			} else if (options[i].equalsIgnoreCase("DISTANCE_NEAR")) {
				operation |= 0xb;
			} else if (options[i].equalsIgnoreCase("DISTANCE_FAR")) {
				operation |= 0xc;
			} else if (options[i].equalsIgnoreCase("DISTANCE_RANGE")) {
				operation |= 0xd;
			} else if (options[i].equalsIgnoreCase("CONDITION_ALL")) {
				operation |= 0x20;
			} else if (options[i].equalsIgnoreCase("WEIGHT_ADJUST")) {
				operation |= 0x10;
			} else if (options[i].equalsIgnoreCase("ADDWEIGHT")) {
				operation |= 0x41;
			} else if (options[i].equalsIgnoreCase("MERGEWEIGHT")) {
				operation |= 0x42;
			} else {
				errorMessage.addError(currentParsingField,
						"unknown filter option : " + options[i]);
			}

		}
		return operation;
	}

	/**
	 * ORDER_COUNT ORs an int whose low byte is 0x80, and the compound assignment narrows the
	 * result back to byte, so "COUNT;ORDER_COUNT" gives 0x91, which reads as -111 as a signed
	 * byte. ORDER_NONE ORs 0, so it is accepted without error but changes nothing.
	 */
	private byte getGroupByOption(String option) {
		byte operation = 0;
		String[] options = option.split(SEMICOLON);
		for (int i = 0; i < options.length; i++) {
			if (options[i].equalsIgnoreCase("COUNT")) {
				operation |= 0x11;
			} else if (options[i].equalsIgnoreCase("RANGE_COUNT")) {
				operation |= 0x12;
			} else if (options[i].equalsIgnoreCase("GROUP_IN_GROUP")) {
				operation |= 0x14;
			} else if (options[i].equalsIgnoreCase("ORDER_NAME")) {
				operation |= 0x40;
			} else if (options[i].equalsIgnoreCase("ORDER_NONE")) {
				operation |= 0;
			} else if (options[i].equalsIgnoreCase("ORDER_COUNT")) {
				operation |= 0xffffff80;
			} else if (options[i].equalsIgnoreCase("INT_SUMMATION")) {
				operation |= 0x21;
			} else if (options[i].equalsIgnoreCase("FLOAT_SUMMATION")) {
				operation |= 0x22;
			} else if (options[i].equalsIgnoreCase("INT_AVG")) {
				operation |= 0x23;
			} else if (options[i].equalsIgnoreCase("FLOAT_AVG")) {
				operation |= 0x24;
			} else if (options[i].equalsIgnoreCase("INT_MAX")) {
				operation |= 0x25;
			} else if (options[i].equalsIgnoreCase("INT_MIN")) {
				operation |= 0x26;
			} else if (options[i].equalsIgnoreCase("FLOAT_MAX")) {
				operation |= 0x27;
			} else if (options[i].equalsIgnoreCase("FLOAT_MIN")) {
				operation |= 0x28;
			} else if (options[i].equalsIgnoreCase("DATE_COUNT")) {
				operation |= 0x31;
			} else if (options[i].equalsIgnoreCase("DATE_GROUP_IN_GROUP")) {
				operation |= 0x32;
			} else if (options[i].equalsIgnoreCase("DATE_SUMMATION")) {
				operation |= 0x33;
			} else if (options[i].equalsIgnoreCase("DATE_AVG")) {
				operation |= 0x34;
			} else if (options[i].equalsIgnoreCase("DATE_MAX")) {
				operation |= 0x35;
			} else if (options[i].equalsIgnoreCase("DATE_MIN")) {
				operation |= 0x36;
			} else {
				errorMessage.addError(currentParsingField,
						"unknown groupBy option : " + options[i]);
			}
		}
		return operation;
	}

	/**
	 * Same quote checks as getStrings, but the value is not split: every quote is removed and the
	 * rest is decoded, so "'a';'b'" gives "a;b".
	 */
	private String getString(String str) {
		int index = 0;
		int count = 0;
		while ((index = str.indexOf(SINGLE_QUOTATION, index) + 1) != 0) {
			count++;
		}

		if (count % 2 != 0) {
			errorMessage.addError(currentParsingField,
					"single quotation of string arguments in search expression must be even");
		} else if (count == 0) {
			errorMessage
					.addError(currentParsingField,
							"string arguments in search expression must be enclosed in single quotation marks.");
		}

		return decode(str.replaceAll(SINGLE_QUOTATION, ""));

	}

	/**
	 * ASC gives true and DESC gives false, ignoring case; any other word records an error and
	 * returns false.
	 */
	private boolean getOrder(String str) {
		if (str.equalsIgnoreCase("ASC")) {
			return true;
		}
		if (str.equalsIgnoreCase("DESC")) {
			return false;
		}
		errorMessage
				.addError(currentParsingField,
						"unknown order .. value must be ASC or DESC. current : "
								+ str);
		return false;

	}

	/**
	 * Accepts one word, not ";"-combined, ignoring case. An unknown word records an error and
	 * returns 0, which none of the listed words map to.
	 */
	private byte getOrderByOption(String option) {

		if (option.equalsIgnoreCase("PREWEIGHT")) {
			return 97;
		}

		else if (option.equalsIgnoreCase("POSTWEIGHT")) {
			return 98;
		}

		else if (option.equalsIgnoreCase("ADDWEIGHT")) {
			return 101;
		}

		else if (option.equalsIgnoreCase("MERGEWEIGHT")) {
			return 100;
		}

		else if (option.equalsIgnoreCase("DISTANCE")) {
			return 102;
		}

		else if (option.equalsIgnoreCase("DISTANCE_PREWEIGHT")) {
			return 103;
		}
		else if (option.equalsIgnoreCase("DISTANCE_POSTWEIGHT")) {
			return 104;
		}
		else if (option.equalsIgnoreCase("NONE")) {
			return 99;
		}

		else {
			errorMessage.addError(currentParsingField,
					"unknown orderBy option : " + option);
			return 0;
		}
	}

	/**
	 * Each element goes through getAsInt, so numeric strings such as "10" are accepted and
	 * non-numeric text throws NumberFormatException, which the callers catch per key. A non-array
	 * value throws IllegalStateException.
	 */
	private int[] getIntArray(JsonElement jsonElement) {
		int arraySize = jsonElement.getAsJsonArray().size();
		int[] intArray = new int[arraySize];

		JsonArray jsonIntArray = jsonElement.getAsJsonArray();
		for (int i = 0; i < jsonIntArray.size(); i++) {
			intArray[i] = jsonIntArray.get(i).getAsInt();
		}

		return intArray;
	}

	/**
	 * Reads an array of string arrays: [["a"],["b","c"]] gives {{"a"},{"b","c"}}. Inner arrays may
	 * differ in length, and a non-array element makes getAsJsonArray throw.
	 */
	private String[][] getStringMultiArrays(JsonElement jsonElement)
			throws Exception {
		JsonArray memberArray = jsonElement.getAsJsonArray();
		String[][] values = new String[memberArray.size()][];

		for (int i = 0; i < memberArray.size(); i++) {
			JsonArray upperArray = memberArray.get(i).getAsJsonArray();

			values[i] = new String[upperArray.size()];
			for (int j = 0; j < upperArray.size(); j++) {
				JsonArray subArray = upperArray.getAsJsonArray();
				values[i][j] = subArray.get(j).getAsString();
			}
		}

		return values;
	}
}
