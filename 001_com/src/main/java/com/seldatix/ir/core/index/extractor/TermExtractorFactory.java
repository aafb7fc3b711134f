/*
 * Turns an extractor name and an option string into a new TermExtractor instance. The overload
 * that takes a setting manager finds the option in the collection's index settings, then hands off
 * to the overload that takes a string. That overload matches the name against a long if/else
 * chain, ignoring case, and picks the concrete class and constructor arguments from the option.
 * Any name, or name-and-option pair, that no branch accepts drops through to an IRException.
 * USEREXTRACTOR builds its class by reflection from the option text, and two small static helpers
 * close an extractor and test a name for a GRAM suffix.
 */
package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.core.index.extractor.BL1.BL1Extractor;
import com.seldatix.ir.core.index.extractor.chinese.ChineseExtractor;
import com.seldatix.ir.core.index.extractor.english.EnglishExtractor;
import com.seldatix.ir.core.index.extractor.japanese.JapaneseExtractor;
import com.seldatix.ir.core.index.extractor.korean.KoreanExtractorExtend;
import com.seldatix.ir.core.index.extractor.korean.KoreanExtractorNoun;
import com.seldatix.ir.core.index.extractor.korean.KoreanExtractorSimple;
import com.seldatix.ir.core.index.extractor.korean.KoreanExtractorSimpleSimulation;
import com.seldatix.ir.core.index.extractor.ngram.NgramExtractor;
import com.seldatix.ir.core.index.extractor.ngram.NgramExtractorNEng;
import com.seldatix.ir.core.index.extractor.ngram.NgramExtractorSimple;
import com.seldatix.ir.core.index.extractor.ngram.NgramExtractorStem;
import com.seldatix.ir.core.index.extractor.ngram.NgramTrimExtractor;
import com.seldatix.ir.core.index.extractor.ngram.NgramTrimExtractorNEng;
import com.seldatix.ir.core.index.extractor.ngram.NgramTrimExtractorStem;
import com.seldatix.ir.core.index.extractor.ngram.TruncationExtractor;
import com.seldatix.ir.core.index.extractor.ngram.TruncationExtractorNEng;
import com.seldatix.ir.core.index.extractor.ngram.TruncationExtractorStem;
import com.seldatix.ir.core.index.extractor.ngram.TruncationTrimExtractor;
import com.seldatix.ir.core.index.extractor.ngram.TruncationTrimExtractorNEng;
import com.seldatix.ir.core.index.extractor.ngram.TruncationTrimExtractorStem;
import com.seldatix.ir.core.index.extractor.ngram.UnigramExtractor;
import com.seldatix.ir.util.common.StringUtil;

/**
 * Holds only static methods and no state, so every call builds a fresh extractor and callers own
 * the instance they get back.
 */
public class TermExtractorFactory {
	
	/**
	 * 컬렉션 설정에 따라 텀 추출기를 생성한다. 옵션은 이 추출기를 쓰는 첫 색인 설정의 옵션(USEREXTRACTOR 는
	 * 색인 클래스)이고, 설정이 없으면 빈 옵션이다.
	 */
	public static TermExtractor createTermExtractor(String extractor, SingleCollectionSettingManager manager, boolean symbolMapOption) throws IRException {
		// Starts empty, so a null manager or no matching setting gives each extractor's default
		// branch; for example KOREAN then yields a plain KoreanExtractorSimple.
		String option = "";
		if(manager != null) {
			// The break keeps the first index setting whose extractor name matches, ignoring case,
			// so later settings with the same extractor but a different option never take effect
			// here.
			for(Object o : manager.getAllIndexSetting()) {
				IndexSettingType s = (IndexSettingType) o;
				if(extractor.equalsIgnoreCase(s.getExtractor())) {
					// For USEREXTRACTOR the option becomes the index class text of the user
					// extractor setting, which the other overload later splits at its first comma
					// into class name and user option.
					option = "USEREXTRACTOR".equalsIgnoreCase(extractor) ? s.getUserExtractor().getIndexClass() : s.getExtractorOption();
					break;
				}
			}
		}
		return createTermExtractor(extractor, option, symbolMapOption);
	}
	
	/**
	 * 추출기 이름과 옵션에 맞는 텀 추출기를 생성한다.
	 * @param extractor
	 * @param option
	 * @param symbolMapOption
	 * @return
	 * @throws IRException
	 */
	public static TermExtractor createTermExtractor(String extractor, String option, boolean symbolMapOption) throws IRException {
		// A null option is treated as empty, so every later equalsIgnoreCase on option is called
		// on a non-null string and null behaves like the default.
		if(option == null) {
			option = "";
		}
		
		// DATE_RANGE shares the white-space extractor with WHITE_SPACE.
		if(extractor.equalsIgnoreCase("WHITE_SPACE") || extractor.equalsIgnoreCase("DATE_RANGE")) {
			return new WhiteSpaceExtractor();
		} else if(extractor.equalsIgnoreCase("DELIMITER")) {
			return new DelimitersExtractor();
		} else if(extractor.equalsIgnoreCase("KOREAN")) {
			// Empty option gives the plain extractor, STEM sets the first constructor flag, MODEL
			// the second; any other option leaves the chain and ends in the exception.
			// KOREAN_EXTEND and KOREAN_NOUN follow the same scheme.
			if(option.equalsIgnoreCase("")) {
				return new KoreanExtractorSimple();
			} else if(option.equalsIgnoreCase("STEM")) {
				return new KoreanExtractorSimple(true, false);
			} else if(option.equalsIgnoreCase("MODEL")) {
				return new KoreanExtractorSimple(false, true);
			}
		} else if(extractor.equalsIgnoreCase("PHRASE")) {
			// PHRASE treats an empty option and KOREAN alike; any option besides these and DELIMS
			// throws.
			if(option.equalsIgnoreCase("") || option.equalsIgnoreCase("KOREAN")) {
				return new KoreanExtractorSimple();
			} else if (option.equalsIgnoreCase("DELIMS")) {
				return new DelimitersExtractor();
			}
		} else if(extractor.equalsIgnoreCase("KOREAN_EXTEND")) {
			if(option.equalsIgnoreCase("")) {
				return new KoreanExtractorExtend();
			} else if(option.equalsIgnoreCase("STEM")) {
				return new KoreanExtractorExtend(true, false);
			} else if(option.equalsIgnoreCase("MODEL")) {
				return new KoreanExtractorExtend(false, true);
			}
		} else if(extractor.equalsIgnoreCase("KOREAN_NOUN")) {
			if(option.equalsIgnoreCase("")) {
				return new KoreanExtractorNoun();
			} else if(option.equalsIgnoreCase("STEM")) {
				return new KoreanExtractorNoun(true, false);
			} else if(option.equalsIgnoreCase("MODEL")) {
				return new KoreanExtractorNoun(false, true);
			}
		}  else if (extractor.equalsIgnoreCase("KOREAN_SIMULATION")) {
			// Created without looking at the option, so any option text is accepted.
			return new KoreanExtractorSimpleSimulation();
		} else if(extractor.equalsIgnoreCase("UNIGRAM")) {
			return new UnigramExtractor();
		} else if(extractor.equalsIgnoreCase("BIGRAM") || extractor.equalsIgnoreCase("2GRAM")) {
			// The option picks the variant class and the constructor gets n = 2. SIMPLE exists
			// only for the bigram names, so TRIGRAM or QUADGRAM with SIMPLE reaches the exception.
			if (option.equalsIgnoreCase("")) {
				return new NgramExtractor(2);
			} else if (option.equalsIgnoreCase("ENG")) {
				return new NgramExtractorNEng(2);
			} else if (option.equalsIgnoreCase("STEM")) {
				return new NgramExtractorStem(2);
			} else if (option.equalsIgnoreCase("TRIM")) {
				return new NgramTrimExtractor(2);
			} else if (option.equalsIgnoreCase("TRIMENG")) {
				return new NgramTrimExtractorNEng(2);
			} else if (option.equalsIgnoreCase("TRIMSTEM")) {
				return new NgramTrimExtractorStem(2);
			} else if (option.equalsIgnoreCase("SIMPLE")) {
				return new NgramExtractorSimple(2);
			}
		} else if(extractor.equalsIgnoreCase("TRIGRAM") || extractor.equalsIgnoreCase("3GRAM")) {
			if (option.equalsIgnoreCase("")) {
				return new NgramExtractor(3);
			} else if (option.equalsIgnoreCase("ENG")) {
				return new NgramExtractorNEng(3);
			} else if (option.equalsIgnoreCase("STEM")) {
				return new NgramExtractorStem(3);
			} else if (option.equalsIgnoreCase("TRIM")) {
				return new NgramTrimExtractor(3);
			} else if (option.equalsIgnoreCase("TRIMENG")) {
				return new NgramTrimExtractorNEng(3);
			} else if (option.equalsIgnoreCase("TRIMSTEM")) {
				return new NgramTrimExtractorStem(3);
			}
		} else if(extractor.equalsIgnoreCase("QUADGRAM")|| extractor.equalsIgnoreCase("4GRAM")) {
			if (option.equalsIgnoreCase("")) {
				return new NgramExtractor(4);
			} else if (option.equalsIgnoreCase("ENG")) {
				return new NgramExtractorNEng(4);
			} else if (option.equalsIgnoreCase("STEM")) {
				return new NgramExtractorStem(4);
			} else if (option.equalsIgnoreCase("TRIM")) {
				return new NgramTrimExtractor(4);
			} else if (option.equalsIgnoreCase("TRIMENG")) {
				return new NgramTrimExtractorNEng(4);
			} else if (option.equalsIgnoreCase("TRIMSTEM")) {
				return new NgramTrimExtractorStem(4);
			}
		} else if (extractor.equalsIgnoreCase("TRUNCATION")) {
			if (option.equalsIgnoreCase("")) {
				// Every truncation variant is built with 2, and the option chooses only the class.
				return new TruncationExtractor(2);
			} else if (option.equalsIgnoreCase("ENG")) {
				return new TruncationExtractorNEng(2);
			} else if (option.equalsIgnoreCase("STEM")) {
				return new TruncationExtractorStem(2);
			} else if (option.equalsIgnoreCase("TRIM")) {
				return new TruncationTrimExtractor(2);
			} else if (option.equalsIgnoreCase("TRIMENG")) {
				return new TruncationTrimExtractorNEng(2);
			} else if (option.equalsIgnoreCase("TRIMSTEM")) {
				return new TruncationTrimExtractorStem(2);
			}
		} else if (extractor.equalsIgnoreCase("ENGLISH") || extractor.equalsIgnoreCase("EPHRASE")) {
			if(option.equalsIgnoreCase("")) {
				return new EnglishExtractor(false);
			} else if(option.equalsIgnoreCase("STEM")) {
				return new EnglishExtractor(true);
			}
		} else if (extractor.equalsIgnoreCase("JAPANESE") && option.equalsIgnoreCase("")) {
			return new JapaneseExtractor(false, false, true);
		} else if (extractor.equalsIgnoreCase("JAPANESE_EXTEND") && option.equalsIgnoreCase("")) {
			return new JapaneseExtractor(false, true, true);
		} else if(extractor.equalsIgnoreCase("CHINESE") && option.equalsIgnoreCase("")) {
			return new ChineseExtractor(false);
		} else if(extractor.startsWith("BL1")) {
			// Keeps the text after the first underscore, so "BL1_ABC" gives "ABC". With no
			// underscore, indexOf returns -1, the substring starts at 0, and the whole name "BL1"
			// is passed.
			String name = extractor.substring(extractor.indexOf("_") + 1);
			
			// These four branches cross the empty and STEM options with symbolMapOption and pass
			// them as (stem, symbolMap). Any other option throws.
			if(option.equalsIgnoreCase("") && !symbolMapOption) {
				return new BL1Extractor(name, false, false);
			} else if(option.equalsIgnoreCase("STEM") && !symbolMapOption) {
				return new BL1Extractor(name, true, false);
			} else if(option.equalsIgnoreCase("") && symbolMapOption) {
				return new BL1Extractor(name, false, true);
			} else if(option.equalsIgnoreCase("STEM") && symbolMapOption) {
				return new BL1Extractor(name, true, true);
			}
		} else if(extractor.equalsIgnoreCase("FIELD")) {
			return new FieldExtractor();
		} else if(extractor.equalsIgnoreCase("PRE_MATCH")) {
			// Any option other than AUTO or INITIAL, including empty or unknown text, falls back
			// to PreMatchExtractor, so this name never throws.
			if (option.equalsIgnoreCase("AUTO")) {
				return new PreMatchAutoCompleteExtractor();
			}else if (option.equalsIgnoreCase("INITIAL")) {
				return new PreMatchInitialConsonantExtractor();
			}
			return new PreMatchExtractor();
		} else if(extractor.equalsIgnoreCase("POST_MATCH")) {
			return new PostMatchExtractor();
		} else if(extractor.equalsIgnoreCase("LIKE")) {
			// Every option other than LIKE_ALL, even an unknown one, yields LikeExtractor.
			if(option.equalsIgnoreCase("LIKE_ALL")) {
				return new LikeAllExtractor(); 
			} else {
				return new LikeExtractor();
			}
		} else if(extractor.equalsIgnoreCase("DELIMS")) {
			return new DelimitersExtractor();
		} else if(extractor.equalsIgnoreCase("WILDCARD")) {
			// WILDCARD falls back to PermutationExtractor for an empty or unknown option. PREPOST
			// below has no fallback, so the same option there throws.
			if(option.equalsIgnoreCase("KOREAN")) {
				return new KoreanExtractorSimple();
			} else if(option.equalsIgnoreCase("DELIMS")) {
				return new DelimitersExtractor();
			} else if(option.equalsIgnoreCase("WHITE_SPACE")) {
				return new WhiteSpaceExtractor();
			} else if(option.equalsIgnoreCase("KOREAN_STEM")) {
				return new KoreanExtractorSimple(true, false);
			} else {
				return new PermutationExtractor();
			}
		} else if(extractor.equalsIgnoreCase("PREPOST")) {
			if(option.equalsIgnoreCase("KOREAN")) {
				return new KoreanExtractorSimple();
			} else if(option.equalsIgnoreCase("DELIMS")) {
				return new DelimitersExtractor();
			} else if(option.equalsIgnoreCase("WHITE_SPACE")) {
				return new WhiteSpaceExtractor();
			} else if(option.equalsIgnoreCase("KOREAN_STEM")) {
				return new KoreanExtractorSimple(true, false);
			} 
		} else if (extractor.equalsIgnoreCase("REGEX")) {
			return new RegularExpressionExtractor();
		} else if (extractor.equalsIgnoreCase("RANGE")) {
			// RANGE needs an explicit option, so an empty option reaches the exception.
			if(option.equalsIgnoreCase("WHITE_SPACE")) {
				return new WhiteSpaceExtractor();
			} else if(option.equalsIgnoreCase("DELIMS")) {
				return new DelimitersExtractor();
			}
		} else if (extractor.equalsIgnoreCase("USEREXTRACTOR")) {
			TermExtractor usrExtractor;
			// A limit of 2 splits only at the first comma. For example "com.x.MyEx,a,b" gives the
			// class "com.x.MyEx" and the user option "a,b", and text without a comma gives a
			// single element.
			String[] options = option.split(",", 2);
			usrExtractor = getUserExtractor(options[0]);
			if(options.length == 2) { // check User option
				// Passes the rest of the text to the new instance under the USER_EXTRACTOR_OPTION
				// key, after construction, so the extractor gets it only after its no-argument
				// constructor has run.
				usrExtractor.setValue("USER_EXTRACTOR_OPTION", options[1]);
			}
			return usrExtractor;
		}

		// Reached by an unmatched name or by an option that the matched branch does not accept.
		throw new IRException("Unknwon TermExtractor [" +
				"extractor:" + extractor + ", " +
				"option:" + option + "]");
	}
	
	/**
	 *  사용자정의 추출기를 반환한다.
	 * @param userExtractor 사용자 정의 추출기. extractor 의 파라메터 중 option에 기입함.
	 */
	private static TermExtractor getUserExtractor(String userExtractor) throws IRException {
		TermExtractor termEx = null;
		try {
			// An empty class name is rejected before any reflective lookup.
			if(StringUtil.isEmpty(userExtractor)) {
				throw new IRException("Name of user extractor is not defined.");
			}
			// Loads the class by its fully qualified name and needs an accessible no-argument
			// constructor.
			Object newEx = Class.forName(userExtractor).newInstance();
			// A class that loads and instantiates but does not implement TermExtractor is
			// rejected, so the caller never gets a wrong type.
			if(newEx instanceof TermExtractor) 
				termEx = (TermExtractor) newEx;
			else 
				throw new IRException("Specified class is not instance of user extractor : " + userExtractor);
		} catch (InstantiationException e) {
			// Each reflective failure is wrapped in an IRException that carries the class name and
			// the cause's message.
			throw new IRException("Cannot Instantiate specified class : " + userExtractor + " " + e.getMessage());
		} catch (IllegalAccessException e) {
			throw new IRException("Illegal access  : " + userExtractor + " " + e.getMessage());
		} catch (ClassNotFoundException e) {
			throw new IRException("Class not found : " + userExtractor + " " + e.getMessage());
		}
		
		return termEx;
	}
	
	public static void closeExtractor(TermExtractor extractor) {
		extractor.close();
	}
	
	public static boolean isNGram(String extractor) {
		// A null name gives false. The suffix test ignores case, so "bigram" and "4GRAM" give
		// true, "UNIGRAM" also gives true, and "TRUNCATION" gives false.
		if (extractor != null && extractor.toUpperCase().endsWith("GRAM")) {
			return true;
		}

		return false;
	}

}
