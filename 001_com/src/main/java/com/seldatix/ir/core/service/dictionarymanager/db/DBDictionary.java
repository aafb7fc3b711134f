/*
 * Holds the per-keyword dictionary data used at search time: banned and stop word sets, thesaurus
 * maps keyed by a byte id, a ranking model, and category and document ranking records. The
 * database constructor loads the ranking model and the document rankings valid right now. The
 * category ranking set is filled afterwards by prepareCategoryRankingElementSet, which tries an
 * exact database match and then extracted terms or thesaurus expansions, through findExact and
 * findThesaurus. The add and is methods grow and read the in-memory sets and maps. serialize and
 * deserialize write and read every field in one fixed order behind a leading null flag, so both
 * must change together.
 */
package com.seldatix.ir.core.service.dictionarymanager.db;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRanking;
import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRanking;
import com.seldatix.ir.common.database.entity.profile.rankingmodel.ModelingField;
import com.seldatix.ir.common.database.handler.dictionary.CategoryRankingDB;
import com.seldatix.ir.common.database.handler.dictionary.DocumentRankingDB;
import com.seldatix.ir.common.database.handler.dictionary.RankingModelDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElement;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElementSet;
import com.seldatix.ir.common.msg.dictionary.DocumentRankingElement;
import com.seldatix.ir.common.msg.rankingmodel.RankingModel;
import com.seldatix.ir.core.index.extractor.AdditionalResult;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.index.extractor.ThesaurusExtractor;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManagers;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 	하나의 키워드에 대한 DB Dictionary의 컨테이너.
 *  저장하고있는 데이터는 다음과 같다.
 *  1. 금지어 목록
 *  2. 불용어 목록
 *  3. 유의어 정보 목록
 *  4. 유사어 정보 목록
 *  5. 랭킹모델 정보
 *  6. 카테고리 랭킹 정보
 *  7. 다큐먼트 랭킹 정보
 *  8. 카테고리 랭킹셋 정보
 */
public class DBDictionary extends Transmitable {
	
	/** 실제 데이터 존재여부 */
	private boolean isnull;
	
	/** 금지어 목록 */
	private HashSet<String> bannedWords;
	/** 불용어 목록 */
	private HashSet<String> stopWords;
	/** 유의어/유사어 정보 */
	private HashMap<Byte, HashMap<String, List<CharVector>>> thesauruses;
	
	/** 랭킹모델 */
	private RankingModel rankingModel;
	/** 카테고리 랭킹 매칭된 레코드 */
	private CategoryRankingElement categoryRanking;
	/** 다큐먼트 랭킹 매칭된 레코드 */
	private DocumentRankingElement documentRanking;
	/** 카테고리 랭킹 문서셋 정보 */
	private CategoryRankingElementSet categoryRankingSet;
	
	/**
	 * Set only by prepareCategoryRankingElementSet from option bits and read by findThesaurus;
	 * nothing sets them back to false, so once on they stay on for later calls on the same
	 * instance.
	 */
	private boolean useEquivSynonym = false;	// 유의어 적용 여부
	private boolean useQuasiSynonym = false;	// 유사어 적용 여부
	
	/**
	 * serialize 시 사용.
	 */
	public DBDictionary() {
		// Leaves bannedWords, stopWords and thesauruses null, so the set and map methods work only
		// after deserialize has read a data body into this instance.
		isnull = true;
	}
	
	/**
	 * Loads the ranking model and the document rankings for one keyword; banned words, stop words
	 * and thesauruses start empty, and category ranking data stays null until
	 * prepareCategoryRankingElementSet is called.
	 */
	public DBDictionary(Connection conn, String collectionID, String profileID, String keyword) throws SQLException, IRException {
		bannedWords = new HashSet<String>();
		stopWords = new HashSet<String>();
		thesauruses = new HashMap<Byte, HashMap<String, List<CharVector>>>();

		// 1. 초기 설정값 가져오기
		long currentTime = System.currentTimeMillis(); 

		//*	2. 랭킹모델 정보 읽어오기.
		com.seldatix.ir.common.database.entity.profile.rankingmodel.RankingModel model = RankingModelDB.get(conn, collectionID, profileID);
		// Copies each modeling field (id, type, weight, use flag) from the database entity into
		// the message-level RankingModel; with no stored model the field stays null and serialize
		// writes false for it.
		if(model != null) {
			ModelingField[] fields = model.getFields();
			RankingModel rmodel = new RankingModel(fields.length);
			for(int i = 0; i < fields.length; i++) {
				rmodel.addField(fields[i].getFieldID().toCharArray(), fields[i].getFieldType(), fields[i].getWeight(), fields[i].isUse());
			}
			rankingModel = rmodel;
		} else {
			rankingModel = null;
		}
		
		//*	3. 카테고리 랭킹 정보 읽어오기.
		//*	4. 카테고리랭킹셋 정보 읽어오기.
		// 카테고리 랭킹셋은 prepareCategoryRankingElementSet()에서 따로 준비한다.
		categoryRanking = null;
		categoryRankingSet = null;
				
		//*	5. 다큐먼트 랭킹 정보 읽어오기.
		DocumentRanking[] documentRankings = DocumentRankingDB.getListDocument(conn, collectionID, profileID, keyword, "REG_DATE DESC");
		
		// 현재 시각에 유효한 항목만 앞으로 모은다.
		int offset = 0;
		for(int i = 0; i < documentRankings.length; i++) {
			// An entry is kept when its start is not after now and its end is 0, meaning
			// open-ended, or not before now. For example with now 1000, start 500 end 0 is kept,
			// start 1500 is dropped and start 200 end 900 is dropped, and kept entries keep their
			// REG_DATE DESC order.
			if(documentRankings[i].getStart() <= currentTime && (documentRankings[i].getEnd() == 0 || documentRankings[i].getEnd() >= currentTime)) {
				documentRankings[offset] = documentRankings[i];
				offset++;
			}
		}
		// Trims to the kept count; if no entry is valid the element holds an empty array, not
		// null.
		DocumentRanking[] dr = new DocumentRanking[offset];
		System.arraycopy(documentRankings, 0, dr, 0, offset);
		DocumentRankingElement d = new DocumentRankingElement(keyword, dr);
		documentRanking = d;
		
		// Marks the instance as carrying data so serialize writes the full body.
		isnull = false;
	}
	
	/**
	 * 카테고리 랭킹셋 정보를 준비한다.
	 */
	public void prepareCategoryRankingElementSet(Connection conn, String collectionID, String profileID, String keyword, ThesaurusManagers usr, int categoryRankingOption) throws SQLException, IRException {
		boolean useMultiTerm = false;
		boolean useKoreanExt = true;	// true-korean, false-whitespace
		TermExtractor extractor = null;
		// Only the low 8 bits of the option are kept. Bit value 2 selects multi-term Korean
		// extraction and takes precedence over bit 1, which selects whitespace extraction; bits 4
		// and 8 enable equivalent and quasi synonyms. For example option 6 gives Korean extraction
		// plus equivalent synonyms, and option 9 gives whitespace extraction plus quasi synonyms.
		byte option = (byte) categoryRankingOption;
		if((option & 2) == 2) {
			useMultiTerm = true;
			useKoreanExt = true;
		} else if((option & 1) == 1) {
			useMultiTerm = true;
			useKoreanExt = false;
		}
		if((option & 4) == 4) {
			useEquivSynonym = true;
		}
		if((option & 8) == 8) {
			useQuasiSynonym = true;
		}
		CategoryRankingElementSet elementSet = null;
		CategoryRankingElement element = null;
		CategoryRankingElement[] elements = null;
		// A whole-keyword database match wins over every other route, even when multi-term
		// extraction or synonyms are enabled.
		element = findExact(conn, collectionID, profileID, keyword);
		if(element != null) {
			// 1. 질의키워드 전체에 대해 매칭되는 검색룰이 있으면 사용
			elementSet = new CategoryRankingElementSet(element, keyword, new String[]{keyword});
		} else {		
			if(useMultiTerm) {
				if(useKoreanExt) {
					extractor = TermExtractorPool.KOREAN_POOL.acquireExtractor();
				} else {
					extractor = TermExtractorPool.WHITE_SPACE_POOL.acquireExtractor();
				}
				// The extractor comes from a shared pool and goes back to that same pool below,
				// once both its main and additional terms are drained.
				extractor.setInput(keyword.toCharArray());
				CharVector result = new CharVector();
				AdditionalResult additional = new AdditionalResult();
				List<String> termArray = new ArrayList<String>();
				List<String> addTermArray = new ArrayList<String>();
				while(extractor.next(result)) {
					String term = new String(result.vector, result.start, result.length);
					termArray.add(term);
				}
				// Additional terms are collected separately and are tried before the main terms.
				while(extractor.nextAdditional(additional)) {
					String term = new String(additional.cv.toCharArray());
					addTermArray.add(term);
				}
				if(useKoreanExt) {
					TermExtractorPool.KOREAN_POOL.releaseExtractor(extractor);
				} else {
					TermExtractorPool.WHITE_SPACE_POOL.releaseExtractor(extractor);
				}
				// elements stays aligned by index with additionals, holding null for terms that
				// matched neither exactly nor through a synonym; the set is built only if at least
				// one term matched.
				if(addTermArray.size() > 0) {
					String[] additionals = new String[addTermArray.size()];
					elements = new CategoryRankingElement[additionals.length];
					boolean empty = true;
					for(int i = 0; i < additionals.length; i++) {
						additionals[i] = addTermArray.get(i);
						elements[i] = findExact(conn, collectionID, profileID, additionals[i]);
						if(elements[i] != null) {
							empty = false;
						} else {
							// Falls back to synonym expansion only when at least one synonym type
							// is enabled; findThesaurus then checks each flag per type.
							if(useEquivSynonym | useQuasiSynonym) {
								elements[i] = findThesaurus(conn, collectionID, profileID, additionals[i], usr);
								if(elements[i] != null) {
									empty = false;
								}
							}
						}
					}
					if(!empty) {
						elementSet = new CategoryRankingElementSet(elements, keyword, additionals);
					}
				}
				// 3. 질의키워드에 대해 다중 단어 추출한 각각의 단어들에 대해 매칭되는 검색룰이 있으면 사용
				if(elementSet == null) {
					// Same per-term matching as for additional terms, applied to the main
					// extracted terms; an empty extraction leaves the set null.
					if(termArray.size() > 0) {
						String[] extracted = new String[termArray.size()];
						elements = new CategoryRankingElement[extracted.length];
						boolean empty = true;
						for(int i = 0; i < extracted.length; i++) {
							extracted[i] = termArray.get(i);
							elements[i] = findExact(conn, collectionID, profileID, extracted[i]);
							if(elements[i] != null) {
								empty = false;
							} else {
								if(useEquivSynonym | useQuasiSynonym) {
									elements[i] = findThesaurus(conn, collectionID, profileID, extracted[i], usr);
									if(elements[i] != null) {
										empty = false;
									}
								}
							}
						}
						if(!empty) {
							elementSet = new CategoryRankingElementSet(elements, keyword, extracted);
						}
					}
				}
			} else {
				// Without multi-term extraction the only fallback is a synonym of the whole
				// keyword.
				if(useEquivSynonym | useQuasiSynonym) {
					// 2. 질의키워드 전체에 대해 매칭되는 검색룰이 없을 경우, 유의어, 유사어중 체크된 것중에, 질의키워드와 매핑된 것으로 매칭되는 검색룰이 있으면 사용
					element = findThesaurus(conn, collectionID, profileID, keyword, usr);
					if(element != null) {
						elementSet = new CategoryRankingElementSet(element, keyword, new String[]{keyword});
					}
				}
			}
		}
		// Overwrites any earlier set, storing null when no route matched.
		this.categoryRankingSet = elementSet;
		return;
	}
	
	/**
	 * 특정 키워드로 카테고리 랭킹정보를 찾는다.
	 * 주의! DB질의로 찾는것이므로, 유의어등의 처리는 findThesaurus()함수를 통해 별도로 해야한다.
	 */
	public CategoryRankingElement findExact(Connection conn, String collectionID, String profileID, String keyword) throws SQLException {
		// Queries rankings stored for exactly this keyword, newest registration first; an empty
		// result gives null rather than an empty element.
		CategoryRanking[] categoryRankings = CategoryRankingDB.getListCategory(conn, collectionID, profileID, keyword, "REG_DATE DESC");
		if(categoryRankings.length > 0){
			return new CategoryRankingElement(keyword, categoryRankings);
		} else {
			return null;
		}
	}
	
	/**
	 * 유의어, 유사어중 체크된 것중 하나에 라도 매칭되는 카테고리 랭킹정보를 찾는다.
	 * 각각의 유의어를 뽑은후, DB질의로 매칭되는 것을 획득한다.
	 */
	public CategoryRankingElement findThesaurus(Connection conn, String collectionID, String profileID, String keyword, ThesaurusManagers thesaurusManagers) throws SQLException, IRException {
		// Returns null without a thesaurus manager, when the expansion yields no entries, or when
		// no enabled synonym matches.
		if(thesaurusManagers == null) return null;
		Map<Integer, CharVector[]> dicMap = ThesaurusExtractor.extendThesauruses(thesaurusManagers, new CharVector(keyword));
		if(dicMap.size() < 1) return null;
		// 0: 유의어, 1: 유사어
		CharVector[][] synonyms = new CharVector[2][];
		// Key 0 is used only when equivalent synonyms are enabled and key 1 only when quasi
		// synonyms are; the other slot stays null and is skipped below.
		if(useEquivSynonym && dicMap.containsKey(0)) {
			synonyms[0] = dicMap.get(0);
		}
		if(useQuasiSynonym && dicMap.containsKey(1)) {
			synonyms[1] = dicMap.get(1);
		}
		// Equivalent synonyms are tried before quasi synonyms, each in the order returned, with
		// one database query per candidate until the first match.
		for(int i = 0; i < synonyms.length; i++) {
			if(synonyms[i] == null) continue;
			for(int j = 0; j < synonyms[i].length; j++) {
				String thesaurusTerm = new String(synonyms[i][j].vector, synonyms[i][j].start, synonyms[i][j].length);
				CategoryRankingElement element = findExact(conn, collectionID, profileID, thesaurusTerm);
				if(element != null) {
					// 하나라도 매칭되면 빠져나감
					return element;
				}
			}
		}
		return null;
	}

	/**
	 * 금지어 목록에 있는지 비교한다.
	 */
	public boolean isBannedWord(String keyword) {
		// Needs a non-null bannedWords, which exists only after the database constructor or after
		// deserialize with data.
		return bannedWords.contains(keyword);
	}
	
	/**
	 * 불용어 목록에 있는지 비교한다.
	 */
	public boolean isStopWord(String keyword) {
		return stopWords.contains(keyword);
	}
	
	/**
	 * 유의어, 유사어를 읽어옴.
	 */
	public List<CharVector> getThesaurus(byte thesaurusID, String keyword) {
		// Returns the stored list itself, so a caller that modifies it changes this dictionary;
		// null when either the id or the keyword is absent.
		HashMap<String, List<CharVector>> thesaurus = thesauruses.get(thesaurusID); 
		if(thesaurus != null) {
			List<CharVector> keywords = thesaurus.get(keyword);
			if(keywords != null) {
				return keywords;
			}
		}
		return null;
	}
	
	/**
	 * 금지어를 추가함.
	 */
	public void addBannedWord(String bannedWord) {
		bannedWords.add(bannedWord);
	}
	
	/**
	 * 불용어를 추가함.
	 */
	public void addStopWord(String stopword) {
		stopWords.add(stopword);
	}
	
	/**
	 * 유의어, 유사어를 추가.
	 */
	public void addThesaurus(byte thesaurusID, String keyword, CharVector[] syms) {
		// Appends to any existing list for the keyword, so repeated calls accumulate and
		// duplicates are kept.
		HashMap<String, List<CharVector>> thesaurus = thesauruses.get(thesaurusID);
		List<CharVector> list = null;
		if(thesaurus != null) {
			list = thesaurus.get(keyword);
			if(list == null) {
				list = new ArrayList<CharVector>(1);
			}
			for(int i = 0; i < syms.length; i++) {
				list.add(syms[i]);
			}
			thesaurus.put(keyword, list);
		} else {
			// The first keyword for a new id creates that id's map; syms must be non-null in both
			// branches.
			thesaurus = new HashMap<String, List<CharVector>>(2);
			list = new ArrayList<CharVector>();
			list.addAll(Arrays.asList(syms));
			thesaurus.put(keyword, list);
			thesauruses.put(thesaurusID, thesaurus);
		}
	}

	public RankingModel getRankingModel() {
		return rankingModel;
	}

	public CategoryRankingElement getCategoryRanking() {
		return categoryRanking;
	}

	public DocumentRankingElement getDocumentRanking() {
		return documentRanking;
	}
	
	public CategoryRankingElementSet getCategoryRankingSet() {
		return categoryRankingSet;
	}
	
	public void setCategoryRankingSet(CategoryRankingElementSet categoryRankingSet) {
		this.categoryRankingSet = categoryRankingSet;
	}
	
	public void serialize(OutputStream out) throws IOException {
		if(!isnull) {
			// The leading boolean is the null flag, so false here means a body follows;
			// deserialize reads it back into isnull.
			ByteUtil.writeBoolean(out, false);
			ByteUtil.writeVbInt(out, bannedWords.size());
			Iterator<String> banIter = bannedWords.iterator();
			while(banIter.hasNext()) {
				String bann = banIter.next();
				ByteUtil.writeString(out, bann);
			}
			ByteUtil.writeVbInt(out, stopWords.size());
			Iterator<String> stopIter = stopWords.iterator();
			while(stopIter.hasNext()) {
				String stop = stopIter.next();
				ByteUtil.writeString(out, stop);
			}
			// Each thesaurus group is written as its entry count, then its byte id, then for each
			// keyword the keyword, its synonym count and each synonym as a string; deserialize
			// reads the count before the id.
			ByteUtil.writeVbInt(out, thesauruses.size());
			Iterator<Byte> thesaurusesIter = thesauruses.keySet().iterator();
			while(thesaurusesIter.hasNext()) {
				Byte index = thesaurusesIter.next();
				HashMap<String, List<CharVector>> thesaurusMap = thesauruses.get(index);
				ByteUtil.writeVbInt(out, thesaurusMap.size());
				ByteUtil.writeByte(out, index);
				Iterator<String> thesaurusIter = thesaurusMap.keySet().iterator();
				while(thesaurusIter.hasNext()) {
					String thesaurus = thesaurusIter.next();
					List<CharVector> thes = thesaurusMap.get(thesaurus);
					ByteUtil.writeString(out, thesaurus);
					ByteUtil.writeVbInt(out, thes.size());
					for(int i = 0; i < thes.size(); i++) {
						ByteUtil.writeString(out, thes.get(i).toString());
					}
				}
			}
			// Each optional object is preceded by a presence flag, in the order ranking model,
			// category ranking, document ranking, category ranking set.
			if(rankingModel == null) {
				ByteUtil.writeBoolean(out, false);
			} else {
				ByteUtil.writeBoolean(out, true);
				rankingModel.writeTo(out);
			}
			if(categoryRanking == null) {
				ByteUtil.writeBoolean(out, false);
			} else {
				ByteUtil.writeBoolean(out, true);
				categoryRanking.writeTo(out);
			}
			if(documentRanking == null) {
				ByteUtil.writeBoolean(out, false);
			} else {
				ByteUtil.writeBoolean(out, true);
				documentRanking.writeTo(out);
			}
			if(categoryRankingSet == null) {
				ByteUtil.writeBoolean(out, false);
			} else {
				ByteUtil.writeBoolean(out, true);
				categoryRankingSet.writeTo(out);
			}
		} else {
			// An empty instance writes only the single true flag.
			ByteUtil.writeBoolean(out, true);
		}
	}

	public void deserialize(InputStream in) throws IOException {
		// Reads in exactly the order serialize writes; any change there must be mirrored here.
		isnull = ByteUtil.readBoolean(in);
		if(!isnull) {
			int bannedWordsize = ByteUtil.readVbInt(in);
			bannedWords = new HashSet<String>();
			for(int i = 0; i < bannedWordsize; i++) {
				String bann = ByteUtil.readString(in);
				bannedWords.add(bann);
			}
			int stopWordsSize = ByteUtil.readVbInt(in);
			stopWords = new HashSet<String>();
			for(int i = 0; i < stopWordsSize; i++) {
				String stop = ByteUtil.readString(in);
				stopWords.add(stop);
			}
			int thesaurusesSize = ByteUtil.readVbInt(in);
			thesauruses = new HashMap<Byte, HashMap<String, List<CharVector>>>();
			for(int i = 0; i < thesaurusesSize; i++) {
				HashMap<String, List<CharVector>> thesaurusMap = new HashMap<String, List<CharVector>>();
				int thesaurusSize = ByteUtil.readVbInt(in);
				Byte index = ByteUtil.readByte(in);
				for(int j = 0; j < thesaurusSize; j++) {
					String sym = ByteUtil.readString(in);
					int symsCount = ByteUtil.readVbInt(in);
					List<CharVector> syms = new ArrayList<CharVector>(symsCount);
					for(int k = 0; k < symsCount; k++) {
						// Synonyms travel as strings, so each is rebuilt as a new CharVector from
						// its text.
						syms.add(new CharVector(ByteUtil.readString(in)));
					}
					thesaurusMap.put(sym, syms);
				}
				thesauruses.put(index, thesaurusMap);
			}
			// An absent object leaves the field unchanged, which is null on an instance from
			// getInstance.
			if(ByteUtil.readBoolean(in)) {
				rankingModel = (RankingModel)Transmitable.readFrom(in);
			}
			if(ByteUtil.readBoolean(in)) {
				categoryRanking = (CategoryRankingElement)Transmitable.readFrom(in);
			}
			if(ByteUtil.readBoolean(in)) {
				documentRanking = (DocumentRankingElement)Transmitable.readFrom(in);
			}
			if(ByteUtil.readBoolean(in)) {
				categoryRankingSet = (CategoryRankingElementSet)Transmitable.readFrom(in);
			}
		}
	}

	public Transmitable getInstance() {
		// Returns an empty instance with isnull true, to be filled through deserialize.
		return new DBDictionary();
	}
	
	public boolean isNull() {
		return isnull;
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("DBDictionary : isNull=" + isnull).append('\n');
		// Stops after the flag for an empty instance, since the sets and maps are null then.
		if(isnull) return buf.toString();
		buf.append("BannedWords(" + bannedWords.size() + ") : ");
		Iterator<String> biter = bannedWords.iterator();
		while(biter.hasNext()) {
			buf.append("[" + biter.next() + "]");
		}
		buf.append('\n');
		buf.append("StopWords(" + stopWords.size() + ") : ");
		Iterator<String> stiter = stopWords.iterator();
		while(stiter.hasNext()) {
			buf.append("[" + stiter.next() + "]");
		}
		buf.append('\n');
		buf.append("Thesauruses(" + thesauruses.size() + ") : ");
		Iterator<Byte> siteres = thesauruses.keySet().iterator();
		while(siteres.hasNext()) {
			Byte index = siteres.next();
			// Each thesaurus group is labelled by the name ThesaurusManagers gives its id.
			buf.append("["+ ThesaurusManagers.getDicName(index.byteValue(), false) +"]");
			buf.append('\n');
			HashMap<String, List<CharVector>> thesaurus = thesauruses.get(index);
			Iterator<String> siter = thesaurus.keySet().iterator();
			while(siter.hasNext()) {
				String k = siter.next();
				buf.append("["+k+"]->");
				List<CharVector> v = thesaurus.get(k);
				for(int i = 0; i < v.size(); i++) {
					buf.append("[" + v.get(i) + "]");
				}
				buf.append('\n');
			}
		}
		buf.append("RankingModel").append('\n');
		if(rankingModel == null) {
			buf.append("[null]").append('\n');
		} else {
			buf.append(rankingModel.toString());
		}
		buf.append("CategoryRanking").append('\n');
		if(categoryRanking == null) {
			buf.append("[null]").append('\n');
		} else {
			buf.append(categoryRanking.toString());
		}
		buf.append("DocumentRanking").append('\n');
		if(documentRanking == null) {
			buf.append("[null]").append('\n');
		} else {
			buf.append(documentRanking.toString());
		}
		return buf.toString();
	}
}
