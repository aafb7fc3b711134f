/*
 * Key-name string constants, grouped into nested classes by section. Each nested class first names
 * its section's own key and then the keys grouped with it. Dictionary, RankingOption and
 * PreparedQuery nest one level deeper. Several strings repeat across sections, such as "fields",
 * "use", "result" and "searchKeyword", so a key is only unambiguous together with its section. The
 * nested classes are inner rather than static, which compiles only because every field in them is
 * a compile-time constant.
 */
package com.seldatix.ir.rest.common.constant;

public class JsonField
{
	// querySet
	public static final String QUERY_SET = "querySet";
	/**
	 * QUERY holds the same string as Modifier.QUERY.
	 */
	public static final String QUERY = "query";
	public static final String RESULT_SET = "resultSet";
	public static final String USE_CACHE = "useCache";
	public static final String PERCENT = "percent";
	public static final String PHRASE_EXACT = "phraseExact";
	public static final String DOCUMENT_INFO_WEIGHT = "documentInfoWeight";
	/**
	 * This is a key name of its own and is not to be confused with the SetValue class, whose
	 * constants are separate strings.
	 */
	public static final String SET_VALUE = "setValue";
	/**
	 * Six classes from SelectSet through DistanceSet each define FIELDS as the same string
	 * "fields"; in text they differ only by their section key.
	 */
	public class SelectSet
	{
		// selectSet
		public static final String SELECT_SET = "selectSet";
		public static final String FIELDS = "fields";		
	}
	
	public class WhereSet
	{
		// whereSet
		public static final String WHERE_SET = "whereSet";
		public static final String FIELDS = "fields";		
	}
	
	public class FilterSet
	{
		// Filter Set
		public static final String FILTER_SET = "filterSet";
		public static final String FIELDS = "fields";		
	}
	
	public class GroupBySet
	{
		// groupBySet
		public static final String GROUP_BY_SET = "groupBySet";
		public static final String FIELDS = "fields";
		/**
		 * These are camel-case strings. SetValue holds hyphenated strings under the same constant
		 * names, for example "price-range-max-num", so taking the constant from the wrong class
		 * silently changes the string.
		 */
		public static final String PRICE_RANGE_MAX_NUM = "priceRangeMaxNum";
		public static final String PRICE_RANGE_ZERO_ALLOW = "priceRangeZeroAllow";				
	}
	
	public class OrderBySet
	{
		// orderBySet
		public static final String ORDER_BY_SET = "orderBySet";
		public static final String FIELDS = "fields";				
	}

	public class DistanceSet
	{
		// distanceSet
		public static final String DISTANCE_SET = "distanceSet";		
		public static final String FIELDS = "fields";
		/**
		 * This is "locationBasedService", whereas SetValue.LOCATION_BASED_SERVICE is the
		 * upper-case, hyphenated "LOCATION-BASED-SERVICE".
		 */
		public static final String LOCATION_BASED_SERVICE = "locationBasedService";
	}
	
	/**
	 * FromSet has no FIELDS key. Its SEARCH_KEYWORD string is also used by PreparedQuery, and its
	 * RESULT string by both PreparedQuery and Modifier.
	 */
	public class FromSet
	{
		// fromSet
		public static final String FROM_SET = "fromSet";
		public static final String COLLECTION = "collection";
		public static final String SEARCH_KEYWORD = "searchKeyword";
		public static final String RESULT = "result";
		public static final String RESULT_CUT_OFF_SIZE = "resultCutOffSize";
		public static final String PROFILE = "profile";
	}
	
	public class Modifier
	{
		// modifier
		public static final String MODIFIER = "modifier";
		public static final String QUERY = "query";
		public static final String RESULT = "result";
	}
	
	public class LogOption
	{
		// logOption
		public static final String LOG_OPTION = "logOption";
		public static final String LOGGABLE = "loggable";
		public static final String LOG_KEYWORD = "logKeyword";
		public static final String LOG_EXTRACTOR = "logExtractor";
		public static final String LOG_EXTRACTOR_OPTION = "logExtractorOption";
		public static final String EXT_DATA = "extData";
		/**
		 * This is "useStatLog"; SetValue.USE_STAT_LOG is the distinct string "USE_STAT_LOG".
		 */
		public static final String USE_STAT_LOG = "useStatLog";
		public static final String USER_NAME = "userName";		
	}
	
	public class DebugOption
	{
		// debugOption 
		public static final String DEBUG_OPTION = "debugOption";
		public static final String PRINT_QUERY = "printQuery";
		public static final String DEBUG = "debug";
		public static final String FAULTLESS = "faultless";		
	}
	
	public class Broker
	{
		// broker
		public static final String BROKER = "broker";
		public static final String IGNORE_TIMEOUT = "ignoreTimeout";		
		/**
		 * This matches SetValue.SORT_FIRST exactly, unlike most same-named pairs between the two
		 * classes.
		 */
		public static final String SORT_FIRST = "sortFirst";	
		public static final String PREVIOUS = "previous";
		public static final String PAGING_INFO = "pagingInfo";		
	}

	/**
	 * Holds its own keys plus two nested keyword groups. WhereSetKeywords and FilterSetKeywords
	 * use identical INDEX and KEYWORDS strings and differ only in their group key.
	 */
	public class PreparedQuery
	{
		// preparedQuery
		public static final String PREPARED_QUERY = "preparedQuery";		
		public static final String QUERY_ID = "queryId";
		public static final String SEARCH_KEYWORD = "searchKeyword";
		public static final String ORDER_BY = "orderBy";
		public static final String RESULT = "result";
		
		public class WhereSetKeywords
		{
			
			public static final String WHERE_SET_KEYWORDS = "whereSetKeywords";
			public static final String INDEX = "index";
			public static final String KEYWORDS = "keywords";
		}
		
		public class FilterSetKeywords
		{
			// filterSetKeywords
			public static final String FILTER_SET_KEYWORDS = "filterSetKeywords";
			public static final String INDEX = "index";
			public static final String KEYWORDS = "keywords";
		}
	}
	
	/**
	 * KEYWORDS here is "keywords", the same string both PreparedQuery keyword groups use.
	 */
	public class CfRecommendSet
	{
		// cfRecommendSet
		public static final String CF_RECOMMEND_SET = "cfRecommendSet";		
		public static final String RECOMMEND_CUFOFF = "recommendCutoff";
		public static final String NEIGHBOR_CUT_OFF = "neighborCutoff";
		public static final String KEYWORDS = "keywords";		
	}
	
	public class Highlight
	{
		// highlight
		public static final String HIGHLIGHT = "highlight";		
		public static final String TAG = "tag";		
		public static final String MAX_HIGHLIGHT = "maxHighlight";
		/**
		 * This is "fullyHighlight"; SetValue.FULLY_HIGHLIGHT is "fully-highlight".
		 */
		public static final String FULLY_HIGHLIGHT = "fullyHighlight";
	}
	
	/**
	 * Nests eleven classes, and every one defines USE as "use". KeywordProfile, Redirect and
	 * Recommend also define KEYWORD as "keyword".
	 */
	public class Dictionary
	{		
		// dictionary
		public static final String DICTIONARY = "dictionary";
		
		public class KeywordProfile
		{
			// keywordProfile
			public static final String KEYWORD_PROFILE = "keywordProfile";
			public static final String USE = "use";
			public static final String KEYWORD = "keyword";
		}
		
		public class Redirect
		{
			// redirect
			public static final String REDIRECT = "redirect";
			public static final String USE = "use";
			public static final String KEYWORD = "keyword";
			/**
			 * This is "redirectSpace"; SetValue.REDIRECT_SPACE is the hyphenated "redirect-space".
			 */
			public static final String REDIRECT_SPACE = "redirectSpace";
		}
		
		public class Recommend
		{
			// recommend
			public static final String RECOMMEND = "recommend";
			public static final String USE = "use";
			public static final String KEYWORD = "keyword";			
		}
		
		public class CategoryRanking
		{
			// categoryRanking
			public static final String CATEGORY_RANKING = "categoryRanking";
			public static final String USE = "use";			
			public static final String MULTI_TERM_WHITE_SPACE = "multiTermWhitespace";
			public static final String MULTI_TERM_KOREAN = "multiTermKorean";
			/**
			 * These two hold the same strings as the section keys of the EquivSynonym and
			 * QuasiSynonym classes below.
			 */
			public static final String EQUIV_SYNONYM = "equivSynonym";
			public static final String QUASI_SYNONYM = "quasiSynonym";					
		}
		
		public class DocumentRanking
		{
			// documentRanking
			public static final String DOCUMENT_RANKING = "documentRanking";
			public static final String USE = "use";
		}
		
		public class EquivSynonym
		{
			// equivSynonym
			public static final String EQUIV_SYNONYM = "equivSynonym";
			public static final String USE = "use";			
			/**
			 * These weight keys hold exactly the same strings as the like-named constants in
			 * SetValue.
			 */
			public static final String EQUIV_SYNONYM_WEIGHT ="equivSynonymWeight";
			public static final String EQUIV_USE_ANYONE_WEIGHT = "equivUseAnyoneWeight";
		}
		
		public class QuasiSynonym
		{
			// quasiSynonym
			public static final String QUIASI_SYNONYM = "quasiSynonym";
			public static final String USE = "use";			
			public static final String QUASI_SYNONYM_WEIGHT = "quasiSynonymWeight";
			public static final String QUASI_USE_ANYONE_WEIGHT = "quasiUseAnyoneWeight";
		}
		
		public class Superordinate
		{
			// superordinate
			public static final String SUPERORDINATE = "superordinate";
			public static final String USE = "use";
		}
		
		public class Hyponym
		{
			// hyponym
			public static final String HYPONYM = "hyponym";
			public static final String USE = "use";
		}
		
		public class Stopword
		{
			// stopword
			public static final String STOPWORD = "stopword";
			public static final String USE = "use";
		}
		
		public class Banned
		{			
			// banned
			public static final String BANNED = "banned";
			public static final String USE = "use";
		}
	}
	
	/**
	 * Nests three ranking classes, each with its own section key and a USE key of "use".
	 */
	public class RankingOption
	{
		// rankingOption
		public static final String RANKING_OPTION = "rankingOption";
		
		public class RankingModel
		{
			public static final String RANKING_MODEL = "rankingModel";			
			public static final String USE = "use";
		}
		
		public class DocumentLengthRanking
		{
			// documentLengthRanking
			public static final String DOCUMENT_LENGTH_RANKING = "documentLengthRanking";					
			public static final String USE = "use";
		}
		
		public class ClickRanking
		{
			// clickRanking
			public static final String ClICK_RANKING = "clickRanking";
			public static final String USE = "use";
		}
	}

	/**
	 * The string values here mix styles: some are hyphenated, some upper-case and some camel-case.
	 * Several share a constant name with a key elsewhere in this class but not always its string,
	 * so each one must be taken from the intended class.
	 */
	public class SetValue
	{
		public static final String LOCATION_BASED_SERVICE = "LOCATION-BASED-SERVICE";
		public static final String PRICE_RANGE_MAX_NUM = "price-range-max-num";
		public static final String PRICE_RANGE_ZERO_ALLOW = "price-range-zero-allow";
		public static final String EQUIV_SYNONYM_WEIGHT ="equivSynonymWeight";
		public static final String EQUIV_USE_ANYONE_WEIGHT = "equivUseAnyoneWeight";
		public static final String QUASI_SYNONYM_WEIGHT = "quasiSynonymWeight";
		public static final String QUASI_USE_ANYONE_WEIGHT = "quasiUseAnyoneWeight";
		public static final String USE_STAT_LOG = "USE_STAT_LOG";
		public static final String FULLY_HIGHLIGHT = "fully-highlight";
		public static final String SORT_FIRST = "sortFirst";
		public static final String REDIRECT_SPACE = "redirect-space";
	}
}
