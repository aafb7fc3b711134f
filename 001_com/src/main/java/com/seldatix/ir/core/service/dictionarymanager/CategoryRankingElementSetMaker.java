/*
 * Maps a search keyword to category ranking elements by looking it up in a category manager,
 * optionally after splitting it into terms and expanding it through thesaurus synonyms. The
 * constructor decodes an option bit mask into flags. makeElementSet then either stops at the first
 * lookup stage that finds anything, or, in collect-all mode, gathers every hit together with the
 * term that produced it. findExact performs the category lookup and records matched terms, and
 * findThesaurus feeds synonym expansions back into findExact.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElement;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElementSet;
import com.seldatix.ir.core.index.extractor.AdditionalResult;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.index.extractor.ThesaurusExtractor;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryRankingElementSetMaker {
	private CategoryRankingManager cateManager;
	private ThesaurusManagers thesaurusManagers;
	private String searchKeyword;
	/**
	 * Raw option mask; the boolean flags below are decoded from it once in the constructor.
	 */
	private int categoryRankingOption;
	private boolean useMultiTerm = false;
	private boolean useEquivSynonym = false;
	private boolean useQuasiSynonym = false;
	private boolean useConditionAll = false;

	private int extractorType;

	/**
	 * Internal selectors for the term extractor pool. They are not the option bits: option bit
	 * 0x02 selects KOREAN, and bit 0x01 selects WHITESPACE.
	 */
	private static final int KOREAN = 0x01;
	private static final int WHITESPACE = 0x02;

	public CategoryRankingElementSetMaker() {
		this(null, null, null, 0);
	}

	public CategoryRankingElementSetMaker(CategoryRankingManager manager) {
		this(manager, null, null, 0);
	}

	public CategoryRankingElementSetMaker(CategoryRankingManager manager, char[] searchKeyword) {
		this(manager, null, searchKeyword, 0);
	}

	public CategoryRankingElementSetMaker(ThesaurusManagers thesaurusManagers, char[] searchKeyword, int categoryRankingOption) {
		this(null, thesaurusManagers, searchKeyword, categoryRankingOption);
	}

	public CategoryRankingElementSetMaker(CategoryRankingManager cateManager, ThesaurusManagers thesaurusManagers, char[] searchKeyword, int categoryRankingOption) {
		this.cateManager = cateManager;
		this.thesaurusManagers = thesaurusManagers;
		// A null keyword is kept as null rather than turned into an empty string.
		this.searchKeyword = searchKeyword == null ? null : String.copyValueOf(searchKeyword);
		this.categoryRankingOption = categoryRankingOption;

		// Only the low eight bits of the option are examined. When both extractor bits are set,
		// Korean wins (option 0x03 gives KOREAN); with neither bit, multi-term splitting stays
		// off. For example, 0x16 turns on Korean terms, equivalent synonyms and collect-all.
		byte option = (byte) this.categoryRankingOption;

		// option bits: 0x02 korean terms, 0x01 whitespace terms, 0x04 equivalent synonyms,
		// 0x08 quasi synonyms, 0x10 collect all matches
		if ((option & 0x02) == 0x02) {
			this.extractorType = KOREAN;
			this.useMultiTerm = true;
		}
		else if ((option & 0x01) == 0x01) {
			this.extractorType = WHITESPACE;
			this.useMultiTerm = true;
		}

		if ((option & 0x04) == 0x04)
			this.useEquivSynonym = true;
		if ((option & 0x08) == 0x08)
			this.useQuasiSynonym = true;
		if ((option & 0x10) == 0x10)
			this.useConditionAll = true;
	}

	/**
	 * Returns null when no stage matches in the first mode, or when collect-all ends with
	 * differing element and term counts.
	 */
	public CategoryRankingElementSet makeElementSet() throws IOException, IRException {
		CategoryRankingElementSet elementSet = null;
		CategoryRankingElement element = null;
		CategoryRankingElement[] elements = null;
		List<CategoryRankingElement> elementlist = new ArrayList<CategoryRankingElement>();
		List<String> termlist = new ArrayList<String>();

		// First mode, in this order: the whole keyword exactly, then additional extracted terms,
		// then plain terms, then thesaurus expansion of the whole keyword. The first stage with
		// any hit wins.
		if (this.useConditionAll == false) {
			if ((element = this.findExact(this.searchKeyword, null)) != null) {
				elementSet = new CategoryRankingElementSet(element, this.searchKeyword, new String[] { this.searchKeyword });

				return elementSet;
			} else {
				if (this.useMultiTerm) {
					// extractorType is set whenever useMultiTerm is, so one of the two pools
					// always supplies an extractor here.
					TermExtractor extractor = null;
					if (this.extractorType == KOREAN) {
						extractor = TermExtractorPool.KOREAN_POOL.acquireExtractor();
					}
					else if (this.extractorType == WHITESPACE) {
						extractor = TermExtractorPool.WHITE_SPACE_POOL.acquireExtractor();
					}

					extractor.setInput(this.searchKeyword.toCharArray());
					CharVector result = new CharVector();
					AdditionalResult additional = new AdditionalResult();
					List<String> termArray = new ArrayList<String>();
					List<String> addTermArray = new ArrayList<String>();
					// Plain terms and additional terms are drained into separate lists before the
					// extractor is released, because the extractor is returned to its pool
					// afterwards.
					while (extractor.next(result)) {
						String term = new String(result.vector, result.start, result.length);
						termArray.add(term);
					}
					while (extractor.nextAdditional(additional)) {
						String term = new String(additional.cv.toCharArray());
						addTermArray.add(term);
					}

					if (this.extractorType == KOREAN) {
						TermExtractorPool.KOREAN_POOL.releaseExtractor(extractor);
					} else if (this.extractorType == WHITESPACE) {
						TermExtractorPool.WHITE_SPACE_POOL.releaseExtractor(extractor);
					}

					// Additional terms are tried before plain terms. A set is returned if at least
					// one matches, and the terms that matched nothing keep null entries at their
					// index.
					if (addTermArray.size() > 0) {
						boolean empty = true;
						String[] additionals = new String[addTermArray.size()];
						elements = new CategoryRankingElement[additionals.length];
						for (int i = 0; i < additionals.length; i++) {
							additionals[i] = addTermArray.get(i);
							elements[i] = this.findExact(additionals[i], null);
							if (elements[i] != null) {
								empty = false;
							} else if (this.useEquivSynonym | this.useQuasiSynonym) {
								elements[i] = this.findThesaurus(additionals[i], null);
								if (elements[i] != null) {
									empty = false;
								}
							}
						}
						if (empty == false) {
							// elements and additionals are parallel by index, so entry i's element
							// belongs to term i.
							elementSet = new CategoryRankingElementSet(elements, this.searchKeyword, additionals);

							return elementSet;
						}

					}

					if (termArray.size() > 0) {
						boolean empty = true;
						String[] terms = new String[termArray.size()];
						elements = new CategoryRankingElement[terms.length];
						for (int i = 0; i < terms.length; i++) {
							terms[i] = termArray.get(i);
							elements[i] = this.findExact(terms[i], null);
							if (elements[i] != null) {
								empty = false;
							} else if (this.useEquivSynonym | this.useQuasiSynonym) {
								elements[i] = this.findThesaurus(terms[i], null);
								if (elements[i] != null) {
									empty = false;
								}
							}
						}
						if (empty == false) {
							elementSet = new CategoryRankingElementSet(elements, this.searchKeyword, terms);

							return elementSet;
						}
					}

				}

				// Last resort: expand the whole keyword through the thesaurus, used also when
				// multi-term splitting is off.
				if (this.useEquivSynonym | this.useQuasiSynonym) {
					if ((element = this.findThesaurus(this.searchKeyword, null)) != null) {
						elementSet = new CategoryRankingElementSet(element, this.searchKeyword, new String[] { this.searchKeyword });

						return elementSet;
					}
				}
			}
		} else if (this.useConditionAll == true) {
			element = this.findExact(this.searchKeyword, termlist);
			if (element != null)
				elementlist.add(element);
			if (this.useMultiTerm) {
				TermExtractor extractor = null;
				if (this.extractorType == KOREAN) {
					extractor = TermExtractorPool.KOREAN_POOL.acquireExtractor();
				}
				else if (this.extractorType == WHITESPACE) {
					extractor = TermExtractorPool.WHITE_SPACE_POOL.acquireExtractor();
				}

				extractor.setInput(this.searchKeyword.toCharArray());
				CharVector result = new CharVector();
				AdditionalResult additional = new AdditionalResult();
				List<String> termArray = new ArrayList<String>();
				List<String> addTermArray = new ArrayList<String>();
				while (extractor.next(result)) {
					String term = new String(result.vector, result.start, result.length);
					termArray.add(term);
				}
				while (extractor.nextAdditional(additional)) {
					String term = new String(additional.cv.toCharArray());
					addTermArray.add(term);
				}
				if (this.extractorType == KOREAN) {
					TermExtractorPool.KOREAN_POOL.releaseExtractor(extractor);
				} else if (this.extractorType == WHITESPACE) {
					TermExtractorPool.WHITE_SPACE_POOL.releaseExtractor(extractor);
				}
				if (addTermArray.size() > 0) {
					String[] additionals = new String[addTermArray.size()];
					elements = new CategoryRankingElement[additionals.length];
					for (int i = 0; i < additionals.length; i++) {
						additionals[i] = addTermArray.get(i);
						elements[i] = this.findExact(additionals[i], termlist);
						if (elements[i] != null)
							elementlist.add(elements[i]);
						// Unlike the first mode, the thesaurus is tried even after an exact hit,
						// so one term can add two elements.
						if (this.useEquivSynonym | this.useQuasiSynonym) {
							// Overwriting elements[i] loses nothing, because the exact hit was
							// already added to elementlist.
							elements[i] = this.findThesaurus(additionals[i], termlist);
							if (elements[i] != null)
								elementlist.add(elements[i]);
						}
					}
				}

				if (termArray.size() > 0) {
					String[] terms = new String[termArray.size()];
					elements = new CategoryRankingElement[terms.length];
					for (int i = 0; i < terms.length; i++) {
						if (i < termArray.size()) {
							terms[i] = termArray.get(i);
							elements[i] = this.findExact(terms[i], termlist);
							if (elements[i] != null)
								elementlist.add(elements[i]);
						}
						if (this.useEquivSynonym | this.useQuasiSynonym) {
							elements[i] = this.findThesaurus(terms[i], termlist);
							if (elements[i] != null)
								elementlist.add(elements[i]);
						}
					}
				}
			}

			if (this.useEquivSynonym | this.useQuasiSynonym) {
				element = this.findThesaurus(this.searchKeyword, termlist);
				if (element != null)
					elementlist.add(element);
			}

			// termlist and elementlist grow together: findExact adds a term only on a hit, and
			// each returned hit is added to elementlist. For example, a keyword hit plus one
			// synonym hit gives two terms and two elements.
			String[] terms = new String[termlist.size()];
			elements = new CategoryRankingElement[elementlist.size()];
			for (int i = 0; i < termlist.size(); i++) {
				terms[i] = termlist.get(i);
				elements[i] = elementlist.get(i);
			}

			// With no hits, both arrays are empty and their lengths agree, so an element set with
			// empty arrays is returned rather than null.
			if (elements.length == terms.length) {
				elementSet = new CategoryRankingElementSet(elements, this.searchKeyword, terms);

				return elementSet;
			}
		}

		return null;
	}

	/**
	 * Returns the element of the first synonym that has one, trying equivalent synonyms before
	 * quasi synonyms. The keyword itself is not looked up here.
	 */
	public CategoryRankingElement findThesaurus(String keyword, List<String> termlist) throws IOException, IRException {
		if (this.thesaurusManagers != null) {
			Map<Integer, CharVector[]> dicMap = new HashMap<Integer, CharVector[]>(2);
			dicMap = ThesaurusExtractor.extendThesauruses(this.thesaurusManagers, new CharVector(keyword));

			// With no thesaurus managers, or no expansions for the keyword, the result is null.
			if (dicMap.size() < 1)
				return null;

			// index 0: equivalent synonyms, index 1: quasi synonyms
			CharVector[][] synonyms = new CharVector[2][];

			// A group whose option flag is off stays null and is skipped by the loop below, even
			// if the dictionary supplied it.
			if (this.useEquivSynonym) {
				if (dicMap.containsKey(0))
					synonyms[0] = dicMap.get(0);
			}
			if (this.useQuasiSynonym) {
				if (dicMap.containsKey(1))
					synonyms[1] = dicMap.get(1);
			}
			CategoryRankingElement element = null;
			for (int i = 0; i < synonyms.length; i++) {
				if (synonyms[i] != null) {
					for (int j = 0; j < synonyms[i].length; j++) {
						String thesaurusTerm = new String(synonyms[i][j].vector, synonyms[i][j].start, synonyms[i][j].length);

						// When termlist is given, the synonym that matched is recorded, not the
						// original keyword.
						if ((element = this.findExact(thesaurusTerm,termlist)) != null)
							return element;
					}
				}
			}
		}

		return null;
	}

	/**
	 * termlist gains the keyword only on a hit, so it stays in step with the matched elements.
	 * Without a category manager nothing is found.
	 */
	public CategoryRankingElement findExact(String keyword, List<String> termlist) throws IOException, IRException {
		CategoryRankingElement element = this.cateManager == null ? null : this.cateManager.get(keyword);
		if(termlist!=null&&element!=null){
			termlist.add(keyword);
		}

		return element;
	}
}
