/*
 * Turns a one-line collection-creation command of @-tagged sections into a
 * SingleCollectionSettingManager that describes the collection's schema, indexes, sorts, filters
 * and groups. parse() resets the instance state, locates every tag's body with parseReservedWord,
 * and then runs the section parsers in a fixed order over those character ranges. parseFrom must
 * run first because it creates the manager that every later section adds to. Each section body is
 * split on commas into entries; parseCommaToBracket cuts an entry into a name and a bracket body,
 * and parseRoundBracket splits the body on '|' and ';'. Both write positions into the same
 * sPartIndex/ePartIndex arrays, and all parse state lives in instance fields, so parses on one
 * instance cannot overlap.
 */
package com.seldatix.ir.server.apps;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.CharField;
import com.seldatix.ir.core.schema.field.DateField;
import com.seldatix.ir.core.schema.field.IntegerField;
import com.seldatix.ir.core.schema.field.LongField;
import com.seldatix.ir.core.schema.field.VarcharField;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 컬렉션 생성 명령을 파싱하여 컬렉션 생성 정보가 저장된 xml설정 manager 객체로 반환<br> 
 */
public class CollectionSettingParser {
	/**
	 * Usage text describing the command syntax, filled once by the static block further down; this
	 * class only builds it and never prints it.
	 */
	public static StringBuffer help = new StringBuffer();
	/** 파트 index 배열의 초기 크기 **/
	private static final int MAX_PARSED_INDEX = 200;
	/** @사인 Char **/
	private static final char AT_SIGN = '@';
	/** 소괄호 왼쪽괄호 Char **/
	private static final char LEFT_ROUNDBRACKET = '(';
	/** 소괄호 오른쪽괄호 Char **/
	private static final char RIGHT_ROUNDBRACKET = ')';
	/** \'사인 Char **/
	private static final char SINGLE_QUOTATION = '\'';
	/** 공백문자사인 Char **/
	private static final char BLANK = ' ';
	/** ', 사인 Character **/
	private static final char COMMA = ',';
	/** 괄호 안의 argument 구분에 사용되는 사인 **/
	private static final char VERTICAL_BAR = '|';
	/** 괄호 안의 argument 내부 값 구분에 사용 **/
	private static final char SEMICOLON = ';';
	/** equal(=)사인 Character **/
	@SuppressWarnings("unused")
	private static final char EQUAL = '=';
	/** 중괄호 왼쪽 Character **/
	private static final char LEFT_BRACKET = '{';
	/** 중괄호 오른쪽 Character **/
	private static final char RIGHT_BRACKET = '}';

	/**
	 * Name of the XML file that parseFrom asks SingleCollectionSettingManager.create to place
	 * inside the collection's own directory.
	 */
	private static final String fileName			= "collectionSetting.xml";
	private static final String FROM 				= "@from";
	private static final String SCHEMA 				= "@schema";
	private static final String IDFIELD 			= "@id";
	private static final String INDEX 				= "@index";
	private static final String SORT 				= "@sort";
	private static final String FILTER 				= "@filter";
	private static final String GROUP 				= "@group";
	
	// 카테고리 인덱스 지정용 태그
	private static final String CATEGORYINDEX		= "@categoryindex";
	/**
	 * The position of each tag in this array is the slot it uses in startIndex and endIndex, so
	 * getReservedWordIndex(FROM) is 0 and CATEGORYINDEX is 7; reordering the array only changes
	 * slots, not behaviour.
	 */
	private final String[] reservedWords 			= { FROM, SCHEMA, IDFIELD, INDEX, SORT, FILTER, GROUP, CATEGORYINDEX };
	
	/**
	 * Extractor names are upper case because parseIndex upper-cases the user's text before looking
	 * it up, and lower-cases it again when it stores it in the setting.
	 */
	public static final String FIELD 				= "FIELD";
	public static final String WHITE_SPACE 			= "WHITE_SPACE";
	public static final String DELIMITER 			= "DELIMITER";
	public static final String UNIGRAM 			= "UNIGRAM";
	public static final String BIGRAM 				= "BIGRAM";
	public static final String TRIGRAM 				= "TRIGRAM";
	public static final String QUADGRAM 			= "QUADGRAM";
	public static final String KOREAN 				= "KOREAN";	
	
	/** 자모엑스트랙터 엑스트랙터 옵션 (pre_match) **/
	public static final String  PRE_MATCH 			= "PRE_MATCH";
	/** 자모엑스트랙터 엑스트랙터 옵션 (post_match) **/
	public static final String  POST_MATCH 		= "POST_MATCH";
	/** 자모엑스트랙터 엑스트랙터 옵션 (like) **/
	public static final String  LIKE 				= "LIKE";
	/** 자모엑스트랙터 인덱스에 사용되는 검색 extractor 이름 **/
	public static final String  DELIMS 			= "DELIMS";
	
	/**
	 * 자모엑스트랙터 이름 집합<br>
	 */
	public static final Set<String> eojExtractorSet;
	
	static {
		// Extractors in this set make parseIndex pass "delims" as the search extractor; any other
		// extractor leaves the search extractor null.
		eojExtractorSet = new HashSet<String>(3);
		eojExtractorSet.add(CollectionSettingParser.PRE_MATCH);
		eojExtractorSet.add(CollectionSettingParser.POST_MATCH);
		eojExtractorSet.add(CollectionSettingParser.LIKE);
	}
	
	/**
	 * @index에서 사용 가능한 extractor 이름 집합<br>
	 */
	public static final Set<String> extractorSet;
	
	static {
		// Every name parseIndex accepts as the second bracket argument of an @index entry; names
		// outside this set raise an IRException that lists the set's contents.
		extractorSet = new HashSet<String>(11);
		//자모엑스트랙터
		extractorSet.addAll(eojExtractorSet);
		//그 외 엑스트랙터
		extractorSet.add(CollectionSettingParser.FIELD);
		extractorSet.add(CollectionSettingParser.WHITE_SPACE);
		extractorSet.add(CollectionSettingParser.DELIMITER);
		extractorSet.add(CollectionSettingParser.UNIGRAM);
		extractorSet.add(CollectionSettingParser.BIGRAM); 
		extractorSet.add(CollectionSettingParser.TRIGRAM);
		extractorSet.add(CollectionSettingParser.QUADGRAM);
		extractorSet.add(CollectionSettingParser.KOREAN);
	}
	
	/**
	 * @index에서 사용 가능한 extractor option 이름<br>
	 */
	public static final String STEM         		= "STEM";
	public static final String ENG         		= "ENG";
	public static final String MODEL       		= "MODEL";
	public static final String AUTO       			= "AUTO";

	
	/**
	 * @index에서 사용 가능한 extractor option 이름 집합<br>
	 */
	public static final Set<String> extractorOptionSet;
	
	static {
		// Accepted values for the third @index argument; AUTO is grouped here as the option meant
		// for the three match extractors, but parseIndex does not tie any option to a particular
		// extractor.
		extractorOptionSet = new HashSet<String>(3);
		extractorOptionSet.add(CollectionSettingParser.STEM);
		extractorOptionSet.add(CollectionSettingParser.ENG);
		extractorOptionSet.add(CollectionSettingParser.MODEL);
		
		// 자모엑스트랙터 옵션(auto)
		extractorOptionSet.add(CollectionSettingParser.AUTO);
	}	
	
	private boolean useDBWatcher;						// useDBWatcher
	private boolean useSymbol;							// 특수문자 설정
	/**
	 * No code in this class assigns serverName or description, so the getters below return their
	 * fallback values.
	 */
	private String  serverName;							// 설정된 server이름 
	private String  description;						// 설정된 명령어 설명
	private String  collectionID;						// 생성될 컬렉션명
	private String  settingDir;							// 설정 디렉토리
	
	/** 예약된 word들의 start index가 저장 **/
	private int[] startIndex;
	/** 예약된 word들의 end index가 저장 **/
	private int[] endIndex;
	/** 구분자로 구분한 start index 저장 **/
	private int[] sPartIndex;
	/** 구분자로 구분한 end index 저장 **/
	private int[] ePartIndex;
	/** 파싱할 char array **/
	private char[] str;
	
	/** 파싱된 정보가 저장 **/
	SingleCollectionSettingManager collectionSetting;
	
	/** ID Field명(@id에서) **/
	private String idFieldName;
	/** ID를 한번만 파싱하기 위함 **/
	private boolean parsedID;

	/** catgoryID Field명(@categoryindex에서) **/
	private String categoryIndexName;
	/** categoryID를 한번만 파싱하기 위함 **/
	private boolean parsedCategoryIndex;
	
	private static final String FIELD_SEP	= ",";
	private static final String SCHEMA_SEP	= "|";
	@SuppressWarnings("unused")
	private static final String INFO_SEP	= "^";
	
	private static final String EXTRACTOR_DEFAULT	= "korean";
	
	private static final String PREFIX_INDEX	= "IDX_";
	private static final String PREFIX_SORT   	= "SORT_";
	private static final String PREFIX_FILTER 	= "FILTER_";
	private static final String PREFIX_GROUP  	= "GROUP_";

	/**
	 * Only these two words are accepted as sort options; parseSort stores them in lower case.
	 */
	private static final String ASCENDING     = "ASC";
	private static final String DESCENDING    = "DESC";
	
	/**
	 * Fixed values that parseIndex passes unchanged to addIndexSetting for every index it creates.
	 */
	private final String delimiter             = null;
	@SuppressWarnings("unused")
	private final boolean useExtractorSymbolMap= false;
	private final String bigramSynonymExtractor= null;
	private final int weight                   = 1;
	private final float maxDFRate = 1.0f;
	
	private final String indexExtClass = null;
	private final String searchExtClass = null;	
	private final String searchExtractorOption  = null;
	private final String searchExtractorDelim   = null;
	
	static {
		// Runs once when the class loads, so every instance shares the same text.
		help.append("###################### \n");
		help.append("# Collection Setting Format # \n");
		help.append("###################### \n");
		help.append("@from collectionID(userDBWatcher) : useDBWatcher is boolean value(true/false) \n");
		help.append("@schema fieldName(type|precision) \n");
		help.append("\t type : CHAR, VARCHAR, INTEGER, LONG, DATE \n");
		help.append("@id idField \n");
		help.append("@index indexField1(schema1;schema2,...|extractor[|option], indexField2... \n");
		help.append("\t extractor: korean, white_space, field, unigram, bigram,  trigram, quadgram \n");		
		help.append("\t option: stem, eng, model \n");		
		help.append("@sort schema1, sortField(schema2;schema3[|ASC;DESC]), ... \n");
		help.append("@filter schema1, filterField(schema2), ... \n");
		help.append("@group schema1, groupField(schema2), ... \n");		
		help.append("\t If sort, filter, group field use only schema name, is made automatically by each PREFIX(SORT_, FILTER_, GROUP_) addtion. \n");
		help.append("ex) @from AUTOCOMPLETE(true) @schema KEYWORD(CHAR|100), FKEY(CHAR|256), BKEY(CHAR|256), COUNT(INTEGER|9) @id KEYWORD @index KEYWORD(KEYWORD|korean|model), FKEY(KEYWORD|bigram), BKEY(KEYWORD|white_space) @sort COUNT, FKEY(FKEY;BKEY|ASC;DESC) @filter FKEY, BKEY(BKEY|ASC) @group \n");
		help.append("####################### \n");		
	}

	/**
	 * Only stores the base directory; parseFrom later requires the collection directory to resolve
	 * to a path inside it.
	 */
	public CollectionSettingParser(String settingDir) {
		this.settingDir = settingDir;
	}
		
	/**
	 * UseDBWatcher반환
	 * @return
	 */
	public boolean isUseDBWatcher() {
		return useDBWatcher;
	}	
	
	public String getServer() {
		// Falls back to adminServer, the same server name parseFrom passes to frame().
		return serverName == null ? "adminServer" : serverName;
	}

	public String getDescription() {
		return description == null ? "" : description;
	}
	
	public String getID() {
		// Null until a parse with a valid @from section has finished; otherwise the ID is the text
		// before the '(' in @from.
		return collectionID;
	}	
	
	/**
	 * 지역변수 초기화
	 */
	public void init() {		
		// A value of -1 in both position arrays marks a tag as absent, which isExistValue relies
		// on.
		startIndex = new int[ reservedWords.length ];
		endIndex = new int[ reservedWords.length ];
		
		for (int i = 0; i < reservedWords.length; i++) {
			startIndex[i] = -1;
			endIndex[i] = -1;
		}
		
		// Cleared so that input without any tag returns null instead of the previous parse's
		// manager.
		collectionSetting = null;
		
		// The part arrays start with 200 slots and are doubled by ensureCapacity when a section
		// has more pieces.
		sPartIndex = new int[MAX_PARSED_INDEX];
		ePartIndex = new int[MAX_PARSED_INDEX];
		
		parsedID = false;
		parsedCategoryIndex = false;
		
		// useSymbol is passed three times to every index, sort, filter and group setting.
		useSymbol = true;
	}
	
	/**
	 * 입력명령을 파싱하여 컬렉션 생성 정보를 담은 SingleCollectionSettingManager객체 반환<br>
	 * @param settings	컬렉션 생성 명령어
	 * @return			설정정보가 저장된 SingleCollectionSettingManager객체 반환
	 * @throws IRException
	 */
	public SingleCollectionSettingManager parse(String settings) throws IRException {
		// parse() calls init() itself, so an instance can be reused for another command once the
		// previous parse has returned.
		init();		
		
		// Trimming lets leading blanks pass the rule that the first character must be '@'.
		this.str = settings.trim().toCharArray();
		
		// Must run before the section parsers, because they read only the ranges it records.
		parseReservedWord();
		
		// Runs first among the sections: it creates collectionSetting, which every later section
		// needs. Empty input leaves it null, and parse() then returns null.
		parseFrom();
		
		// Schema is parsed before index, sort, filter and group, so their entries are added to a
		// manager that already holds the fields.
		parseSchema();
		
		parseIndex();
		
		parseSort();
		
		parseFilter();
		
		parseGroup();
		
		return collectionSetting;
	}
	
	/**
	 * 명령어에서 시작과 끝인덱스를 파악하여, startIndex, endIndex 배열에 예약된 word 위치정보(Ex: @from, @schema등) 저장<br>
	 * @throws IRException
	 */
	private void parseReservedWord() throws IRException {
		// Scans the command once. Each '@' ends the previous tag's body and starts a new tag; the
		// body is stored from the character after the tag word through the character before the
		// next '@'.
		String word = "";		
		int pos = -1;	
		int start = 0;
		int end = 0;
		boolean find = false;

		for (int i = 0; i < str.length; i++) {
			
			// Only the first character is checked; any later '@' is always read as the start of a
			// new tag, even inside quotes.
			if (i == 0 && str[i] != AT_SIGN) {
				throw new IRException(IRException.ERROR,
						"Protocol Error: Input protocol must be started with '@'");
			}
			
			switch (str[i]) {
			case AT_SIGN:
				find = true;
				break;
			}

			// The last character of the input also closes the current body, so the last tag's
			// range ends at the end of the input.
			if (find || (i == str.length - 1)) {
				// word 찾기
				if (i == str.length - 1) {
					// At the last character no new tag word follows, so the empty word makes
					// getReservedWordIndex return -1 after the current range has been stored.
					end = i;
					word = "";
				} else {
					//단어 찾기
					end = i - 1;
					word = "";
					// Reads the tag word up to the next blank, for example "@schema"; a tag with
					// no blank after it reads to the end of the input.
					while (i < str.length && str[i] != BLANK) {
						word += str[i++];
					}
					// Steps back onto the word's last character so that the loop's i++ lands on
					// the blank, and start = i + 1 becomes the first body character.
					i -= 1;
					
					//예약어인지 체크
					if (!isReservedWord(word)) {
						// Tags are matched without regard to case, so "@FROM" is accepted but
						// "@fro" is rejected here.
						throw new IRException(IRException.ERROR,
								"Protocol Error: Unknown reserved word : " + word
								+ ". Reserved Words : " + getAllReservedWord());
					}
				}

				// First tag: there is no earlier body to close yet, so only the new tag's slot and
				// body start are recorded.
				if (pos == -1) {
					pos = getReservedWordIndex(word);

					// The first tag is also the last thing in the input (for example "@from"
					// alone), so its range is stored at once; end is then start - 2, which
					// isExistValue treats as absent.
					if (i == str.length - 1) {
						startIndex[pos] = start;
						endIndex[pos] = end;
					}

					start = i + 1;
					find = false;

				} else {
					// Closes the previous tag's body. In "@from A(true) @schema ...", @from gets
					// the range from the blank after "@from" through the blank before "@schema".
					startIndex[pos] = start;
					endIndex[pos] = end;
					pos = getReservedWordIndex(word);

					// A tag word that ends the input, as in "... @group", gets endIndex -1, so
					// isExistValue reports it as absent and its section is skipped.
					if (i == str.length - 1 && isReservedWord(word)) {
						startIndex[pos] = start;
						endIndex[pos] = -1;
					}

					start = i + 1;
					find = false;
				}
			}
		}
	}
	
    /**
     * @from 파싱<br>
     * @throws IRException
     */
	private void parseFrom() throws IRException {
		// FROM is a constant, so the index is always a valid slot.
		int index = getReservedWordIndex(FROM);
		
		// With no @from value, the parse succeeds only if no tag has a value at all; otherwise
		// there would be no manager to add the other sections to.
		if (!isExistValue(index)) {
			for (int i = 0; i < reservedWords.length; i++) {
				if (isExistValue(i)) {
					throw new IRException(IRException.ERROR,
							"Protocol Error : From is not defined in @from.");
				}
			}
			return;
		}

		String from = "";
		
		// endIndex is inclusive, so the loop copies the whole body, including the blanks around it
		// that trim() then removes.
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			from += str[i];
		}
		from = from.trim();
		
		// from 확인
		if (from.equals("")) {
			throw new IRException(IRException.ERROR,
					"Protocol Error : From is not defined in @from.");
		}
		
		// from 정보 확인
		// 예: AUTOCOMPLETE(true) 
		if (from.indexOf(LEFT_ROUNDBRACKET) == -1 || from.lastIndexOf(RIGHT_ROUNDBRACKET) < from.indexOf(LEFT_ROUNDBRACKET)) {
			throw new IRException(IRException.ERROR,
					"Protocol Error: useDBWatcher must be boolean type (true/false) in"
							+ FROM + ". (" + from + ")");
		}
		// For "AUTOCOMPLETE(true)", the text between the first '(' and the last ')' is "true", and
		// everything before the '(' is the collection ID "AUTOCOMPLETE".
		String useDBWatcher = from.substring(from.indexOf(LEFT_ROUNDBRACKET) + 1, from.lastIndexOf(RIGHT_ROUNDBRACKET));
		
		// The ID is taken as written, up to the bracket, without being trimmed or upper-cased.
		from = from.substring(0, from.indexOf(LEFT_ROUNDBRACKET));
		
		// useDBWatcher 확인
		if (!(useDBWatcher.equalsIgnoreCase("true") || useDBWatcher.equalsIgnoreCase("false"))) {
			throw new IRException(IRException.ERROR,
					"Protocol Error: useDBWatcher must be boolean type (true/false) in"
							+ FROM + ". (" + from + ")");
		}
		
		// The check above has already limited the value to true or false in any case, and
		// Boolean.valueOf also ignores case.
		this.useDBWatcher = Boolean.valueOf(useDBWatcher).booleanValue();
		this.collectionID = from;

		// The collection's setting directory is a direct child of settingDir named after the ID.
		String setDir = settingDir + File.separator + collectionID;
		
		boolean inside;
		// Rejects IDs whose resolved path leaves settingDir, such as "..", and also "." because
		// that resolves to settingDir itself.
		try {
			inside = isInsideDir(new File(settingDir + File.separator), new File(setDir));
		} catch (IOException e) {
			// A path that cannot be resolved to a canonical form is treated as outside and
			// rejected.
			inside = false;
		}
		if (!inside) {
			throw new IRException(IRException.ERROR,
					"Protocol Error: Invalid collection ID in " + FROM + ". (" + from + ")");
		}
		
		// From here on collectionSetting is non-null. The description and server name given to
		// frame() are fixed, not taken from the input.
		collectionSetting = SingleCollectionSettingManager.create(setDir, fileName);
		collectionSetting.frame(collectionID, collectionID + " description", "adminServer", this.useDBWatcher);
	}

	/**
	 * target 경로가 base 디렉토리 하위에 위치하는지 검사
	 */
	private boolean isInsideDir(File base, File target) throws IOException {
		// Both paths are made canonical, so "." and ".." segments and links are resolved before
		// they are compared.
		String basePath = base.getCanonicalPath();
		// The trailing separator keeps a sibling such as settings2 from matching a base of
		// settings by a plain string prefix.
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		// Because the base ends with a separator, a target equal to the base does not match; only
		// paths strictly below it pass.
		return target.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * @id 파싱<br>
	 * @throws IRException
	 */
	private void parseID() throws IRException {
		// parsedID lets parseSchema call this unconditionally without parsing @id twice in one
		// run; init() clears the flag.
		if (parsedID)
			return;

		int index = getReservedWordIndex(IDFIELD);
		if (!isExistValue(index))
			return;
		
		String idField = "";
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			idField += str[i];
		}
		idField = idField.trim();
		
		// id field 확인
		if (idField.equals("")) {
			throw new IRException(IRException.ERROR,
					"Protocol Error : ID Field is not defined in @id.");
		}
		
		this.idFieldName = idField;
		this.parsedID = true;
	}

	/**
	 * @categoryindex 파싱<br>
	 * @throws IRException
	 */
	private void parseCategoryIndex() throws IRException {
		// Same guard as parseID; parseIndex calls this before it reads any @index entries.
		if (parsedCategoryIndex)
			return;

		int index = getReservedWordIndex(CATEGORYINDEX);
		if (!isExistValue(index))
			return;
		
		String categoryIndex = "";
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			categoryIndex += str[i];
		}
		categoryIndex = categoryIndex.trim();
		
		// No check is made on the name; isCategoryIndex compares it with each index ID, ignoring
		// case.
		this.categoryIndexName = categoryIndex;
		this.parsedCategoryIndex = true;
	}	
	
	
	/**
	 * @schema 파싱
	 * @throws IRException
	 */
	private void parseSchema() throws IRException {
		// The @id field must be known before fields are built, so the matching field can be
		// flagged as the ID.
		if (!parsedID)
			parseID();
		
		//@schema 위치정보 추출
		int index = getReservedWordIndex(SCHEMA);
		
		if (!isExistValue(index)) {
			return;
		}
		
		// One more entry than commas in the body; this sizes the field arrays, assuming commas
		// appear only between entries.
		int max = 1;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			if (str[i] == COMMA)
				max++;			
		}
		
		FieldSetting[] fieldSet = new FieldSetting[max];
		FieldInfo[] fieldInfoSet = new FieldInfo[max];
		
		//@schema 정보 파싱
		String schemaID = "";
		String schemaType = "";
		int precision = -1;
		int start = startIndex[index];
		int setCount = 0;
		
		boolean create = false;
		// Walks the body one character at a time and handles an entry each time a comma or the
		// body's last character is reached; start marks where the current entry begins.
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			switch (str[i]) {
			case COMMA:
				create = true;
				break;
			}
			
			if (create || i == endIndex[index]) {		
				// 쿼리 파싱(from, schema, id, index...)
				int argumentCount = -1;
				// A comma is excluded from its entry, but the body's last character belongs to the
				// final entry.
				if (i == endIndex[index]) {
					argumentCount = parseCommaToBracket(start, i);
				} else {
					argumentCount = parseCommaToBracket(start, i - 1);
				}
				
				// 에러체크
				if (argumentCount != 2) {
					// An entry must be a name followed by a bracket body, for example
					// KEYWORD(CHAR|100); a bare name or an empty entry between commas gives a
					// different part count and fails here.
					throw new IRException(IRException.ERROR,
							"Protocol Error : Incorrect " + SCHEMA + " format. SchemaID(type) or SchemaID(type|precision)");
				}
				
				// schemaID 분석
				for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
					// The part bounds are already trimmed, so only a blank inside the name, as in
					// "MY KEY", can fail the next check.
					schemaID += str[j];
				}
				
				// id 확인
				if (schemaID.equals("")) {
					throw new IRException(IRException.ERROR,
							"Protocol Error : Schema ID is not defined in " + SCHEMA + ".");
				}	

				// id 확인(공백포함 여부)
				if (schemaID.indexOf(BLANK) != -1) {
					throw new IRException(IRException.ERROR,
							"Protocol Error : Schema ID cannot contains empty character(space) in " + SCHEMA + ".");
				}
				
				// options 분석
				if (argumentCount == 2) {
					// schemaID has to be copied out first, because parseRoundBracket overwrites
					// sPartIndex and ePartIndex with the positions of the bracket's values.
					int[] arguments = parseRoundBracket(sPartIndex[1], ePartIndex[1]);
					
					// 에러체크 : 옵션 부분의 argument는 1개이상
					if (arguments.length < 1) {
						throw new IRException(IRException.ERROR,
								"Protocol Error : Incorrect number of arguments in " + SCHEMA + ". Number of arguments greater than 1, (type) or (type|precision)");
					}
					
					// Indices into sPartIndex: the first argument's values are in slots 0 to
					// arguments[0]-1, and the precision follows right after them.
					int pos  = 0;
					int count= 0;
					// schemaType
					for (int j = pos; j < arguments[0]; j++) {
						String oper = "";
						for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
							oper += str[k];
						}		
						oper = oper.trim();
						
						if (!oper.equals("")) {
							// When the first argument holds several ';' values, the last non-empty
							// one wins, so "CHAR;VARCHAR|10" gives VARCHAR.
							schemaType = oper;
						}
					}
					
					// Upper-casing makes the type match case-insensitive: "char" becomes CHAR
					// before validation.
					schemaType = schemaType.toUpperCase();
					
					// type option 확인
					if (!SCHEMA_TYPE.isValid(schemaType)) {
						throw new IRException(IRException.ERROR,
								"Protocol Error : " + schemaType + "  is unknown option in " + SCHEMA + ". (VARCHAR, CHAR, INTEGER, LONG, DATE)");
					}
					
					// precision
					if (arguments.length > 1) {
						// 에러처리 : precision은 1개만 기술가능
						if (arguments[1] != 1) {
							// The precision argument must hold exactly one value, so "CHAR|10;20"
							// is rejected.
							throw new IRException(IRException.ERROR,
									"Protocol Error: Precision size cannot be multiple in " + SCHEMA + ".");
						}
						
						String precisionSizeStr = "";
						
						// Skips past the type values; for "CHAR|100" arguments is {1,1}, so pos
						// becomes 1 and slot 1 holds "100".
						pos += arguments[0];
						for (int k = sPartIndex[pos]; k <= ePartIndex[pos]; k++) {
							precisionSizeStr += str[k];
						}
						precisionSizeStr = precisionSizeStr.trim();
						
						// 에러처리 : 0 이상의 precision size 체크
						if (!precisionSizeStr.equals("")) {
							try {
								// An empty precision, as in "CHAR|", leaves precision at -1, the
								// same as giving no precision at all.
								precision = Integer.parseInt(precisionSizeStr);
							} catch (NumberFormatException e) {
								throw new IRException(IRException.ERROR,
										"Protocol Error: Precision size must be a number in " + SCHEMA + ".");
							}
							
							if (precision < 0) {
								throw new IRException(IRException.ERROR,
										"Protocol Error: Precision size must be greater than or equal 0 in " + SCHEMA + ".");
							}
						}						
					}
				}

				// set schema
				fieldSet[setCount] = getDefaultFieldSetting(schemaID, schemaType, precision);
				
				// Exact, case-sensitive comparison with the @id text; when idFieldName is null,
				// equals returns false and no field is marked.
				if (schemaID.equals(idFieldName)) {
					fieldSet[setCount].setID(true);
				}
				
				// Kept parallel to fieldSet by index so that the type and its default value can be
				// written alongside each field below.
				fieldInfoSet[setCount] = new FieldInfo(schemaType);
				
				// Resets the per-entry values so that the next entry does not inherit the previous
				// type or precision.
				schemaID = "";
				schemaType = "";
				precision = -1;
				start = i + 1;
				setCount++;
				create = false;
			}
		}
		
		//collection xml 파일에 스키마 정보 기술
		for (int j = 0; j < setCount; j++) {
			// Writes fields only after every entry has been validated, so a format error in any
			// entry adds no schema fields at all. The field name is used as both the name and the
			// label.
			collectionSetting.addSchemaSetting(fieldSet[j].getName(), fieldSet[j].getName(),
					fieldSet[j].isAllowNull(), fieldSet[j].isID(), fieldSet[j].isMultiple(), 
					fieldSet[j].isMutable(), fieldSet[j].getPrecision(), fieldSet[j].isStrictCheck(), 
					fieldInfoSet[j].getSchemaType(), fieldInfoSet[j].getDefaultValue(),
					"", fieldSet[j].getNValue());
		}
	}
	
	/**
	 * @index 파싱<br>
	 * @throws IRException
	 */
	private void parseIndex() throws IRException {
		// The category index name must be read before any index is created, so each new index can
		// be checked against it.
		if (!parsedCategoryIndex)
			parseCategoryIndex();

		int index = getReservedWordIndex(INDEX);
		if (!isExistValue(index)) {
			return;
		}
		
		int max = 1;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			if (str[i] == COMMA) {
				max++;			
			}
		}

		String indexID = "";
		String description = "";
		String[] schemaIDList = null;
		String extractorName	= "";
		String  extractorOption	= null;
		int start = startIndex[index];
		
		boolean create = false;
		// Same comma-driven entry loop as parseSchema, but a bare index name (one part) is also
		// accepted.
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			if (str[i] == COMMA) {
				create = true;			
			}
			
			if (create || i == endIndex[index]) {
				
				// 쿼리 파싱(from, schema, id, index...)
				int argumentCount = -1;
				if (i == endIndex[index]) {
					argumentCount = parseCommaToBracket(start, i);
				} else {
					argumentCount = parseCommaToBracket(start, i - 1);
				}
				
				// 에러체크
				if (argumentCount != 2 && argumentCount != 1) {
					// Accepts "NAME" or "NAME(...)"; in the bare form there are no schemas and the
					// extractor name stays empty.
					throw new IRException(IRException.ERROR,
							"Protocol Error : Incorrect " + INDEX + " format. IndexID(schemaID1;schemaID2|extractor|extractorOption)");
				}
				
				// indexID 분석
				for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
					indexID += str[j];
				}
				
				// id 확인
				if (indexID.equals("")) {
					throw new IRException(IRException.ERROR,
							"Protocol Error : Index ID is not defined in " + INDEX + ".");
				}
				
				// id 확인(공백포함 여부)
				if (indexID.indexOf(BLANK) != -1) {
					throw new IRException(IRException.ERROR,
							"Protocol Error : Index ID cannot contains empty character(space) in " + INDEX + ".");
				}
				
				// options 분석
				if (argumentCount == 2) {
					// indexID is read before this call for the same reason as in parseSchema: the
					// call overwrites the part positions.
					int[] arguments = parseRoundBracket(sPartIndex[1], ePartIndex[1]);

					// 에러체크 : 옵션 부분의 argument는 2개이상 (schemaID1|extractor)이상의 정보를 가져야 함
					if (arguments.length < 2) {
						throw new IRException(IRException.ERROR,
								"Protocol Error : Incorrect number of arguments in " + INDEX + ". Number of arguments greater than 2, (schemaID1|extractor) or (schemaID1|extractor|extractorOption) or (schemaID1|extractor|extractorOption|delims)");
					}

					// Sized by the number of ';' values, but blank values are skipped, so
					// "A;;B|korean" leaves a null in the last slot.
					schemaIDList = new String[arguments[0]];
					
					// schemaIDs
					int pos  = 0;
					int count= 0;
					for (int j = pos; j < arguments[0]; j++) {
						String schema = "";
						for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
							schema += str[k];
						}		
						schema = schema.trim().toUpperCase();
						
						if (!schema.equals("")) {
							schemaIDList[count++] = schema;
							// The description is the list of schema names, each followed by a
							// space, for example "KEYWORD ".
							description += schema + " ";
						}
					}					
					
					// extractor options
					if (arguments.length > 1) {
						// The extractor is the first value of the second argument; any further ';'
						// values in that argument are ignored.
						pos += arguments[0];
						String oper = "";
						for (int k = sPartIndex[pos]; k <= ePartIndex[pos]; k++) {
							oper += str[k];
						}		
						oper      = oper.trim();
						
						if (!oper.equals("")) {
							extractorName = oper.toUpperCase();
						}
						
						// extractor option 확인
						if (!extractorSet.contains(extractorName)) {
							throw new IRException(IRException.ERROR,
									"Protocol Error : " + extractorName + "  is unknown option in " + INDEX + ". " + getAllExtractor());
						}
					}
					
					if (arguments.length > 2) {
						// Skips the extractor argument's values; for
						// "FKEY(KEYWORD|pre_match|auto)" the arguments are {1,1,1}, so pos goes
						// from 1 to 2, which holds "auto".
						pos += arguments[1];
						String oper = "";
						for (int k = sPartIndex[pos]; k <= ePartIndex[pos]; k++) {
							oper += str[k];
						}		
						oper      = oper.trim();
						
						if (!oper.equals("")) {
							extractorOption = oper.toUpperCase();
						}
						
						// An empty third argument leaves extractorOption null; the set does not
						// contain null, so the lookup fails and the message reports "null".
						if (!extractorOptionSet.contains(extractorOption)) {
							throw new IRException(IRException.ERROR,
									"Protocol Error : " + extractorOption + "  is unknown option in " + INDEX + ". " + getAllExtractorOption());
						}
					}
				}		
				
				// set index
				boolean isCatIndex = isCategoryIndex(indexID);
				
				// 검색 엑스트랙터 미지정
				String searchExtractor = null;
				// For example, pre_match, post_match and like get "delims" as the search
				// extractor, while korean gets null.
				if (eojExtractorSet.contains(extractorName)) {
					// 자모엑스트랙터인 경우 검색 엑스트랙터를 delims로 셋업
					searchExtractor = DELIMS.toLowerCase();
				} 
				
				// The extractor is stored in lower case, so "KOREAN" in the input is saved as
				// "korean"; a bare index name passes an empty extractor and null schemas.
				collectionSetting.addIndexSetting(indexID, description, extractorName.toLowerCase(), extractorOption, delimiter, false, bigramSynonymExtractor, weight, schemaIDList, useSymbol, useSymbol, useSymbol, maxDFRate, isCatIndex,
						indexExtClass, searchExtClass, searchExtractor, searchExtractorOption, searchExtractorDelim);
				
				// All per-entry values are reset, because the next entry may be a bare name that
				// sets none of them.
				indexID = "";
				description = "";
				extractorName = "";
				extractorOption = null;
				schemaIDList = null;
				start = i + 1;
				create = false;
			}
		}
	}
	
	private boolean isCategoryIndex(String indexID) {
		// Case-insensitive, so @categoryindex title marks an index declared as TITLE.
		if (categoryIndexName != null && categoryIndexName.equalsIgnoreCase(indexID)) {
			return true;
		}
		
		return false;
	}	
	
	/**
	 * @sort 파싱<br>
	 * @throws IRException
	 */
	private void parseSort() throws IRException {
		// Same entry loop as the other sections; an entry is either a bare field name or
		// ID(schema;schema|option;option).
		int index = getReservedWordIndex(SORT);
		if (!isExistValue(index)) {
			return;
		}
		
		int max = 1;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			if (str[i] == COMMA) {
				max++;			
			}
		}

		String sortID = "";
		String[] schemaIDList = null;
		String[] optionList   = null;
		int start = startIndex[index];
		
		boolean create = false;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			if (str[i] == COMMA) {
				create = true;			
			}
			
			if (create || i == endIndex[index]) {
				
				// 쿼리 파싱(from, schema, id, index...)
				int argumentCount = -1;
				if (i == endIndex[index]) {
					argumentCount = parseCommaToBracket(start, i);
				} else {
					argumentCount = parseCommaToBracket(start, i - 1);
				}
				
				// 에러체크
				if (argumentCount != 2 && argumentCount != 1) {
					throw new IRException(IRException.ERROR,
							"Protocol Error : Incorrect " + SORT + " format. Sort ID(schemaID1;schemaID2|option1;option2)");
				}
				
				// sortID 분석
				for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
					sortID += str[j];
				}
				
				// id 확인
				if (sortID.equals("")) {
					throw new IRException(IRException.ERROR,
							"Protocol Error : Sort ID is not defined in " + SORT + ".");
				}	
				
				// id 확인(공백포함 여부)
				if (sortID.indexOf(BLANK) != -1) {
					throw new IRException(IRException.ERROR,
							"Protocol Error : Sort ID cannot contains empty character(space) in " + SORT + ".");
				}
				
				// options 분석
				if (argumentCount == 2) {
					// sortID is already copied, so overwriting the part arrays here is harmless.
					int[] arguments = parseRoundBracket(sPartIndex[1], ePartIndex[1]);
					
					// 에러체크 : 옵션 부분의 argument는 1개이상
					if (arguments.length < 1) {
						throw new IRException(IRException.ERROR,
								"Protocol Error : Incorrect number of arguments in " + SORT + ". Number of arguments is 1, (schemaID1) or (schemaID1|option1)");
					}

					schemaIDList = new String[arguments[0]];
					
					// schemaIDs
					int pos  = 0;
					int count= 0;
					for (int j = pos; j < arguments[0]; j++) {
						String schema = "";
						for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
							schema += str[k];
						}		
						schema = schema.trim().toUpperCase();
						
						if (!schema.equals("")) {
							schemaIDList[count++] = schema;
						}
					}
					
					// options
					if (arguments.length > 1) {
						// The options are the values of the second argument; further '|' arguments
						// are ignored.
						optionList = new String[arguments[1]];
						int countOption = 0;
						pos += arguments[0];
						for (int j = pos; j < pos + arguments[1]; j++) {
							String oper = "";					
							for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
								oper += str[k];
							}		
							oper = oper.trim().toUpperCase();
							
							if (!oper.equals("")) {
								optionList[countOption++] = oper;
							}
							
							// option 확인
							if (!(ASCENDING.equals(oper) || DESCENDING.equals(oper))) {
								// Every value is checked, including empty ones, so "S(A|)" fails
								// here because the empty option is neither ASC nor DESC.
								throw new IRException(IRException.ERROR,
										"Protocol Error: Option must be " + ASCENDING + " or " + DESCENDING + " in " + SORT + ".");
							}
						}
					}
				}
				
				// set sort
				if (schemaIDList != null) {
					// Gives each schema exactly one direction: no options means all ASC;
					// "S(A;B;C|DESC)" becomes DESC, ASC, ASC; extra options are dropped.
					int schemaIDLength = schemaIDList.length;
					if (optionList == null) {
						optionList = new String[schemaIDLength];
						Arrays.fill(optionList, ASCENDING);
					} else if (!(schemaIDLength == optionList.length)) {
						String[] tmp = new String[schemaIDLength];
						System.arraycopy(optionList, 0, tmp, 0, Math.min(optionList.length, schemaIDLength));
						for (int j = optionList.length; j < tmp.length; j++) {
							tmp[j] = ASCENDING;
						}
						optionList = tmp;
					}
					
					String description = "";
					// Each row pairs a schema with its lower-case direction, for example
					// {"FKEY","asc"}, {"BKEY","desc"}.
					String[][] ss = new String[schemaIDList.length][];
					for (int j = 0; j < ss.length; j++) {
						ss[j] = new String[2];
						ss[j][0] = schemaIDList[j];
						ss[j][1] = optionList[j].toLowerCase();
						description += schemaIDList[j] + " ";
					}
					
					collectionSetting.addSortSetting(sortID, description, ss, useSymbol, useSymbol, useSymbol);
				} else {
					// A bare name sorts ascending on a field with the same name, under the ID
					// SORT_name, with the name itself as the description.
					collectionSetting.addSortSetting(PREFIX_SORT + sortID, sortID, new String[][] {{sortID, ASCENDING.toLowerCase()}}, useSymbol, useSymbol, useSymbol);
				}
				
				sortID = "";
				schemaIDList = null;				
				optionList = null;
				start = i + 1;
				create = false;
			}
		}
	}

	/**
	 * @filter 파싱<br>
	 * @throws IRException
	 */
	private void parseFilter() throws IRException {
		int index = getReservedWordIndex(FILTER);
		if (!isExistValue(index)) {
			return;
		}
		
		int max = 1;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			if (str[i] == COMMA) {
				max++;			
			}
		}

		String filterID = "";
		String[] schemaIDList = null;
		String[] optionList   = null;
		int start = startIndex[index];
		
		boolean create = false;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			if (str[i] == COMMA) {
				create = true;			
			}
			
			if (create || i == endIndex[index]) {
				
				// 쿼리 파싱(from, schema, id, index...)
				int argumentCount = -1;
				if (i == endIndex[index]) {
					argumentCount = parseCommaToBracket(start, i);
				} else {
					argumentCount = parseCommaToBracket(start, i - 1);
				}
				
				// 에러체크
				if (argumentCount != 2 && argumentCount != 1) {
					throw new IRException(IRException.ERROR,
							"Protocol Error : Incorrect " + FILTER + " format. Filter ID(schemaID1;schemaID2)");
				}
				
				// filterID 분석
				for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
					filterID += str[j];
				}
				
				// id 확인
				if (filterID.equals("")) {
					throw new IRException(IRException.ERROR,
							"Protocol Error : Filter ID is not defined in " + FILTER + ".");
				}	
				
				// id 확인(공백포함 여부)
				if (filterID.indexOf(BLANK) != -1) {
					throw new IRException(IRException.ERROR,
							"Protocol Error : Filter ID cannot contains empty character(space) in " + FILTER + ".");
				}
				
				// options 분석
				if (argumentCount == 2) {
					// Only the first argument is used, so "BKEY(BKEY|ASC)" becomes a filter on
					// BKEY and the ASC is ignored.
					int[] arguments = parseRoundBracket(sPartIndex[1], ePartIndex[1]);
					// 에러체크 : 옵션 부분의 argument는 1개이상
					if (arguments.length < 1) {
						throw new IRException(IRException.ERROR,
								"Protocol Error : Incorrect number of arguments in " + FILTER + ". Number of arguments is 1, (schemaID1;schemaID2)");
					}
					
					schemaIDList = new String[arguments[0]];
					
					// schemaIDs
					int pos  = 0;
					int count= 0;
					for (int j = pos; j < arguments[0]; j++) {
						String schema = "";
						for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
							schema += str[k];
						}		
						schema = schema.trim().toUpperCase();
						
						if (!schema.equals("")) {
							schemaIDList[count++] = schema;
						}
					}
					
				}
				
				if (schemaIDList != null) {
					int schemaIDLength = schemaIDList.length;
					String description = "";
					for (int j = 0; j < schemaIDLength; j++) {
						description += schemaIDList[j] + " ";
					}
					
					collectionSetting.addFilterSetting(filterID, description, schemaIDList, useSymbol, useSymbol, useSymbol);
				} else {
					// A bare name becomes a filter named FILTER_name on the field with that exact
					// name; it is not upper-cased as bracketed schema names are.
					collectionSetting.addFilterSetting(PREFIX_FILTER + filterID, filterID, new String[] {filterID}, useSymbol, useSymbol, useSymbol);
				}
				
				filterID = "";
				schemaIDList = null;				
				optionList = null;
				start = i + 1;
				create = false;
			}
		}
	}
	
	/**
	 * @group 파싱<br>
	 * @throws IRException
	 */
	private void parseGroup() throws IRException {
		int index = getReservedWordIndex(GROUP);
		if (!isExistValue(index)) {
			return;
		}
		
		int max = 1;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			if (str[i] == COMMA) {
				max++;			
			}
		}

		String groupID = "";
		String[] schemaIDList = null;
		String[] optionList   = null;
		int start = startIndex[index];
		
		boolean create = false;
		for (int i = startIndex[index]; i <= endIndex[index]; i++) {
			if (str[i] == COMMA) {
				create = true;			
			}
			
			if (create || i == endIndex[index]) {
				
				// 쿼리 파싱(from, schema, id, index...)
				int argumentCount = -1;
				if (i == endIndex[index]) {
					argumentCount = parseCommaToBracket(start, i);
				} else {
					argumentCount = parseCommaToBracket(start, i - 1);
				}
				
				// 에러체크
				if (argumentCount != 2 && argumentCount != 1) {
					throw new IRException(IRException.ERROR,
							"Protocol Error : Incorrect " + GROUP + " format. Group ID(schemaID1;schemaID2)");
				}
				
				// groupID 분석
				for (int j = sPartIndex[0]; j <= ePartIndex[0]; j++) {
					groupID += str[j];
				}
				
				// id 확인
				if (groupID.equals("")) {
					throw new IRException(IRException.ERROR,
							"Protocol Error : Group ID is not defined in " + GROUP + ".");
				}	
				
				// id 확인(공백포함 여부)
				if (groupID.indexOf(BLANK) != -1) {
					throw new IRException(IRException.ERROR,
							"Protocol Error : Group ID cannot contains empty character(space) in " + GROUP + ".");
				}
				
				// options 분석
				if (argumentCount == 2) {
					// As with @filter, only the first argument's ';' values become schemas for the
					// group.
					int[] arguments = parseRoundBracket(sPartIndex[1], ePartIndex[1]);
					// 에러체크 : 옵션 부분의 argument는 1개이상
					if (arguments.length < 1) {
						throw new IRException(IRException.ERROR,
								"Protocol Error : Incorrect number of arguments in " + GROUP + ". Number of arguments is 1, (schemaID1;schemaID2)");
					}
					
					schemaIDList = new String[arguments[0]];
					
					// schemaIDs
					int pos  = 0;
					int count= 0;
					for (int j = pos; j < arguments[0]; j++) {
						String schema = "";
						for (int k = sPartIndex[j]; k <= ePartIndex[j]; k++) {
							schema += str[k];
						}		
						schema = schema.trim().toUpperCase();
						
						if (!schema.equals("")) {
							schemaIDList[count++] = schema;
						}
					}
				}
				
				// set group
				if (schemaIDList != null) {
					int schemaIDLength = schemaIDList.length;
					String description = "";
					for (int j = 0; j < schemaIDLength; j++) {
						description += schemaIDList[j] + " ";
					}
					collectionSetting.addGroupSetting(groupID, description, schemaIDList, useSymbol, useSymbol, useSymbol);
				} else {
					// A bare name becomes a group named GROUP_name on the field with that name,
					// and the name itself is the description.
					collectionSetting.addGroupSetting(PREFIX_GROUP + groupID, groupID, new String[] {groupID}, useSymbol, useSymbol, useSymbol);
				}
				
				groupID = "";
				schemaIDList = null;				
				optionList = null;
				start = i + 1;
				create = false;
			}
		}
	}	
		
	/**
	 * 예약된 word들을 반환(모니터링용)
	 * @return	예약된 word들의 list
	 */
	private String getAllReservedWord() {
		// Joins every tag in declaration order with ", " for the unknown-tag error message.
		StringBuilder builder = new StringBuilder();		
		
		int j = reservedWords.length;
		for (int i = 0; i < j; i++) {
			builder.append(reservedWords[i]);
			if (i < j - 1)
				builder.append(", ");
		}
		
		return builder.toString();
	}
	
	/**
	 * 해당 word가 예약된 word인지 검사 
	 * @param word	예약된 word로 추측된 단어
	 * @return		예약된 word임을 검사한 결과
	 */
	private boolean isReservedWord(String word) {
		for (int i = 0; i < reservedWords.length; i++) {
			// Case-insensitive, matching how parseReservedWord checks tags in the input.
			if (word.equalsIgnoreCase(reservedWords[i])) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Extractor를 모두 반환(모니터링용)
	 * @return	extractor list
	 */
	private String getAllExtractor() {
		StringBuilder builder = new StringBuilder();		
		
		// The listed order follows HashSet iteration, not the order the names were added in.
		int size = extractorSet.size();
		Iterator<String> iter = extractorSet.iterator();
		for (int i = 0; iter.hasNext(); i++) {
			builder.append(iter.next());
			if (i < size - 1)
				builder.append(", ");
		}
		
		return builder.toString();
	}
	
	/**
	 * Extractor option을 모두 반환(모니터링용)
	 * @return	extractor option list
	 */
	private String getAllExtractorOption() {
		StringBuilder builder = new StringBuilder();		
		
		int size = extractorOptionSet.size();
		Iterator<String> iter = extractorOptionSet.iterator();
		for (int i = 0; iter.hasNext(); i++) {
			builder.append(iter.next());
			if (i < size - 1)
				builder.append(", ");
		}
		
		return builder.toString();
	}	
	
	/**
	 * index에 해당되는 예약된 word를 반환
	 * @param index		예약된 word위치 index
	 * @return			예약된 word
	 */
	private String getReservedWord(int index) {
		return reservedWords[index];
	}
	
	/**
	 * 예약된 word의 위치 index를 반환(word가 존재하지 않으면 -1로 반환)
	 * @param reservedWord	예약된 word
	 * @return				reservedWord의 위치 index(또는 존재하지 않으면 -1)
	 */
	private int getReservedWordIndex(String reservedWord) {
		// Returns -1 for a word that is not a tag; parseReservedWord relies on this for the empty
		// word at the end of the input.
		for (int i = 0; i < reservedWords.length; i++) {
			if (reservedWord.equalsIgnoreCase(reservedWords[i])) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * reservedWord index에 해당하는 word가 존재 하는지 검사
	 * @param index	예약된 word위치 index
	 * @return		해당 인덱스의 word가 존재 하는지 검사결과
	 */
	private boolean isExistValue(int index) {
		// A tag counts as present only if its range is set, is more than one character, and holds
		// at least one non-blank character; the body starts at the blank after the tag word, so a
		// one-character range is just that blank.
		if (startIndex[index] != -1 && endIndex[index] != -1 && startIndex[index] != endIndex[index]) {
			boolean empty = true;
			for (int i = startIndex[index]; i <= endIndex[index]; i++) {
				if (str[i] != BLANK) {
					empty = false;
					break;
				}
			}
			
			if (empty)
				return false;
			
			return true;
		}
		return false;
	}

	/**
	 * startPos, endPos 구간을 소괄호(단 ''안의 괄호는 제외) 위치에서 나누어 각 파트를 trim한 뒤
	 * 비어있지 않은 파트의 start index 와 end index를 sPartIndex, ePartIndex에 저장<br>
	 * 예) KEYWORD(KEYWORD|korean) 은 KEYWORD, KEYWORD|korean 두 파트로 나뉨
	 * @param startPos	해당 word의 첫번째 char index
	 * @param endPos	해당 word의 마지막 char index
	 * @return			저장된 파트 개수(같은 방향의 괄호가 두번 나오면 -1)
	 */
	private int parseCommaToBracket(int startPos, int endPos) {
		// Splits the entry at each round bracket. For example, "KEYWORD(KEYWORD|korean)" yields
		// "KEYWORD" and "KEYWORD|korean", and the empty piece after ')' is dropped.
		int start	= startPos;		// 해당 파트의 첫번째 char index
		int end		= 0;			// 해당 파트의 마지막 char index
		
		boolean lBracketUse = false;	// 왼쪽 소괄호 사용 여부
		boolean rBracketUse = false;	// 오른쪽 소괄호 사용 여부
		boolean quotUse = false;		// 싱글쿼테이션 사용
		int     count   = 0;			// 저장된 파트 개수
		
		int[] trimResult = null;
		boolean create = false;
		for (int i = startPos; i <= endPos; i++) {
			//i번째 char가 괄호이면 파트 구분
			switch (str[i]) {
			// Brackets between single quotes do not split the entry; the quote characters stay in
			// the piece's text.
			case SINGLE_QUOTATION:
				quotUse = !quotUse;
				break;
			case LEFT_ROUNDBRACKET:				
				if (quotUse) {
					break;
				} else if (lBracketUse) {
					// A second unquoted '(' or ')' returns -1, which every caller rejects as a
					// wrong part count.
					return -1;
				} else {
					create = true;
					lBracketUse = true;
				}
				
				break;
				
			case RIGHT_ROUNDBRACKET:
				if (quotUse) {
					break;
				} else if (rBracketUse) {
					return -1;
				} else {
					create = true;
					rBracketUse = true;					
				}
				break;			
			}			
			
			//소괄호를 찾은 경우, 또는 last index에 해당하는 char일 경우 이하 구문을 실행
			if (create || i == endPos) {
				if (count > sPartIndex.length) {
					ensureCapacity();
				}
				
				// When the split is at a bracket, the piece ends before the bracket; only at the
				// last character without a bracket is that character itself included.
				if (create || i != endPos) {
					end = i - 1;
				} else {
					end = i;
				}
				
				trimResult = charTrim(start, end);
				
				// Blank pieces are skipped, so the return value counts only non-empty parts: 1 for
				// "COUNT", 2 for "COUNT(COUNT|ASC)".
				if (!(trimResult[0] == -1 && trimResult[1] == -1)) {
					sPartIndex[count] = trimResult[0];
					ePartIndex[count++] = trimResult[1];
				}
				start = i + 1;
				create = false;
			}
		}
		
		return count;
	}	

	/**
	 * startPos, endPos의 char배열을 |(단 ''안의 |는 제외)로 argument를 나누고, 각 argument를 ;(단 ''안의 ;는 제외)로 
	 * 값(operator)을 나누어 각 값의 위치를 sPartIndex, ePartIndex에 순서대로 저장<br>
	 * 예) KEYWORD;TITLE|korean 인 경우 결과는 {2, 1}
	 * @param startPos	해당 word(괄호를 제외한 범위)의 첫번째 char index
	 * @param endPos	해당 word의 마지막 char index
	 * @return			i번째 argument의 operator개수를 i번째 원소로 가지는 int배열
	 */
	private int[] parseRoundBracket(int startPos, int endPos) {
		// Sizes the result by counting every '|', including quoted ones; the copy at the end
		// shrinks it when quoted bars did not split anything.
		int max = 1;
		for (int i = startPos; i <= endPos; i++) {
			if (str[i] == VERTICAL_BAR) {
				max++;			
			}
		}
		
		int[] result = new int[max];
		
		//파싱된 정보가 저장
		int start = startPos; // 현재 값의 첫번째 char index
		boolean quotUse = false;	// \'사용 여부
		int aPos = 0;
		int vPos = 0;		
		int sCount = 1; // 해당 argument에 해당되는 operator개수
		
		for (int i = startPos; i <= endPos; i++) {
			switch (str[i]) {
			case SINGLE_QUOTATION:
				quotUse = !quotUse;
				break;
			case VERTICAL_BAR:				
				if (quotUse) {
					break;
				} else {
					if (aPos >= sPartIndex.length) {
						ensureCapacity();
					}
					
					// A '|' closes both the current value and the current argument, records how
					// many values that argument had, and restarts the value count at 1.
					sPartIndex[aPos] = start;
					ePartIndex[aPos] = i - 1;
					result[vPos] = sCount;
					
					aPos++;		
					vPos++;
					sCount = 1;
					start = i + 1;
				}
				
				break;
			case SEMICOLON:
				if (quotUse) {
					break;
				} else {
					if (aPos >= sPartIndex.length) {
						ensureCapacity();
					}
					
					// A ';' closes only the current value. In "KEYWORD;TITLE|korean", slots 0 and
					// 1 hold KEYWORD and TITLE, slot 2 holds korean, and the result is {2,1}.
					sPartIndex[aPos] = start;
					ePartIndex[aPos] = i - 1;
					aPos++;
					sCount++;
					start = i + 1;
				}
				
				break;
			}
			
			// The final value always reaches up to endPos. After a trailing '|' or ';' its start
			// passes its end, so callers read it as empty.
			if (i == endPos) {
				if (aPos >= sPartIndex.length) {
					ensureCapacity();
				}
				
				sPartIndex[aPos] = start;
				ePartIndex[aPos] = i;
				result[vPos] = sCount;
			}
		}
		
		// Returns only the entries that were filled: vPos + 1 arguments.
		if (result.length == vPos + 1)
			return result;
		
		int[] new_result    = new int[vPos + 1];
		System.arraycopy(result, 0, new_result, 0, new_result.length);
		
		return new_result;
	}
	
	/**
	 * index배열 length를 2배로 확장
	 */
	private void ensureCapacity() {
		// Doubles both part arrays together, keeping their contents, so a start position and its
		// end position always share a slot.
		int[] new_sIndex = new int[sPartIndex.length * 2];
		System.arraycopy(sPartIndex, 0, new_sIndex, 0, sPartIndex.length);
		sPartIndex = new_sIndex;		
		
		int[] new_eIndex = new int[ePartIndex.length * 2];
		System.arraycopy(ePartIndex, 0, new_eIndex, 0, ePartIndex.length);
		ePartIndex = new_eIndex;		
	}

	
	/**
	 * startPos, endPos char배열 사이에서 앞뒤 space를 trim하고 반환
	 * @param startPos	첫 번째 char index
	 * @param endPos	마지막 char index
	 * @return			앞뒤 space를 trim한 startPos, endPos index정보(space만 있을 경우 음수를 반환)
	 */
	private int[] charTrim(int startPos, int endPos) {
		// Returns the bounds after removing blanks at both ends, or {-1,-1} when the range is
		// empty or all blanks; only the space character counts as blank, so tabs are kept.
		int[] result = new int[2];
		
		// A reversed range comes from an empty piece, such as the text right after a bracket that
		// is also the last character.
		if (startPos > endPos) {
			result[0] = -1;
			result[1] = -1;
			return result;
		}
		
		int start = startPos;
		int end   = endPos;
		
		// Moves start to the first non-blank character; if every character is blank, start ends on
		// the last one, and the check below catches that.
		for (int i = startPos; i <= end; i++) {
			if (str[i] != BLANK) {
				start = i;
				break;
			}
			
			if (i == end) {
				start = i;
			}
		}
		
		if (start == end) {
			if (str[start] == BLANK) {
				result[0] = -1;
				result[1] = -1;
				return result;
			} else {
				result[0] = start;
				result[1] = end;
				return result;
			}			
		}
		
		// Moves end back to the last non-blank character. For "  AB " at positions 10 to 14, the
		// result is {12,13}.
		for (int i = end; i >= start; i--) {
			if (str[i] != BLANK) {
				end = i;
				break;
			}
			
			if (i == start) {
				end = i;
			}
		}
		
		if (start == end) {
			if (str[start] == BLANK) {
				result[0] = -1;
				result[1] = -1;
				return result;
			} else {
				result[0] = start;
				result[1] = end;
				return result;
			}			
		}		
		
		result[0] = start;
		result[1] = end;
		return result;		
	}
		
	/**
	 * 스키마 속성에 따라 스키마 세팅 생성<br>
	 * @param schemaID		생성될 스키마명
	 * @param schemaType	생성될 스키마 type
	 * @param precision		생성될 스키마 precision
	 * @return
	 * @throws IRException
	 */
	private FieldSetting getDefaultFieldSetting(String schemaID, String schemaType, int precision) throws IRException {
		// Callers validate schemaType first, so the final null is reached only with a type that
		// isValid would reject.
		if (SCHEMA_TYPE.VARCHAR.equals(schemaType)) {
			return new VarcharField(schemaID, "");
		} else if (SCHEMA_TYPE.CHAR.equals(schemaType)) {
			return new CharField(schemaID, precision);			
		} else if (SCHEMA_TYPE.INTEGER.equals(schemaType)) {
			return new IntegerField(schemaID, precision);			
		} else if (SCHEMA_TYPE.LONG.equals(schemaType)) {
			return new LongField(schemaID, precision);			
		} else if (SCHEMA_TYPE.DATE.equals(schemaType)) {
			return new DateField(schemaID, precision);			
		}
		return null;
	}
	
	/**
	 * 스키마 타입
	 */
	static class SCHEMA_TYPE {
		/**
		 * Type names are upper case; parseSchema upper-cases the user's type before it calls
		 * isValid.
		 */
		private static final String VARCHAR   	= "VARCHAR";
		private static final String CHAR   		= "CHAR";
		private static final String INTEGER   	= "INTEGER";
		private static final String LONG   		= "LONG";
		private static final String DATE   		= "DATE";
		
		public static boolean isValid(String type) {
			// Exact, case-sensitive comparison against the five supported types.
			if (!(VARCHAR.equals(type) || CHAR.equals(type) || INTEGER.equals(type) 
					|| LONG.equals(type) || DATE.equals(type)))
				return false;
			
			return true;
		}
		
		public static String getDefaultValue(String type) {
			// Text types default to an empty string; INTEGER, LONG and DATE default to "0".
			return (VARCHAR.equals(type) || CHAR.equals(type)) ? "" : "0";
		}
	}	
	
	/**
	 * 컬렉션 생성시 사용할 schema타입의 value를 가진 obj
	 */
	class FieldInfo {
		/**
		 * Pairs a field's type with the default value written to the schema setting next to it.
		 */
		private String schemaType;
		private String defaultValue;		
		
		public FieldInfo(String schemaType) {
			this.schemaType = schemaType;
			// The default is computed once, when the object is built, from the type already
			// validated by parseSchema.
			defaultValue    = SCHEMA_TYPE.getDefaultValue(schemaType);
		}
		
		public String getSchemaType() {
			return schemaType;
		}

		public String getDefaultValue() {
			return defaultValue;
		}
	}

	public static void main(String[] args) {
		// Runs a sample command against a relative test directory and prints the stack trace if
		// the parse fails; the resulting manager is not used.
		String irHome = "./testhome/";
		String settingDir = irHome + "servers/adminServer/settings/";
		CollectionSettingParser parse = new CollectionSettingParser(settingDir);
		String settings = "@from AUTOCOMPLETE(true) @schema KEYWORD(CHAR|100), FKEY(CHAR|256), BKEY(CHAR|256), COUNT(INTEGER|9) @id KEYWORD @index KEYWORD(KEYWORD|korean), FKEY(KEYWORD|pre_match|auto), BKEY(KEYWORD|post_match|auto) @sort COUNT(COUNT|ASC)";
		try {
			System.out.println(">> " + settings);
			parse.parse(settings);
		} catch (IRException e) {
			e.printStackTrace();
		}
	}
}
