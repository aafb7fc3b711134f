/*
 * Generates typo corrections for a query word by editing its Hangul keystroke sequence and keeping
 * the edited forms that a spell-correction model dictionary knows. The word is split into jamo
 * keystrokes, and four kinds of single edit are applied: deleting, transposing or inserting one
 * jamo, and replacing an initial, medial or final with a similar jamo. Each edit is rebuilt into
 * text through QueryConvert before it is added to a shared candidate set. correct looks each
 * candidate up in a model, ranks the hits by the integer value the model stores, and returns the
 * top ones joined by commas.
 */
package com.seldatix.ir.core.queryConvert.spellcorrect;

import com.seldatix.commons.CharVector;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.queryConvert.QueryConvert;
import com.seldatix.ir.core.queryConvert.spellcorrect.consonant.ConsonantsHandler;
import com.seldatix.ir.core.queryConvert.spellcorrect.consonant.SimilarConsonantMap;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.SpellCorrectModelManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 입력질의의 철자를 유사, 인접자모 이용하여 오타를 교정한다.
 */

public class SpellCorrector {
  /**
   * Shared model used by the two-argument correct and by reloadModel(); it is built once in the
   * static block below.
   */
  private static SpellCorrectModelManager modelDic;
  /**
   * Gives the jamo that may replace a given initial, medial or final during replaces.
   */
  private static SimilarConsonantMap similarConsonantMap = new SimilarConsonantMap();
  /**
   * The 19 initial consonants that resultInsertion tries as inserted keystrokes.
   */
  private static final char[] JAUM = { 'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ',
      'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ' };

  /**
   * The 21 vowels that resultInsertion tries where a vowel is inserted.
   */
  private static final char[] MOUM = { 'ㅏ', 'ㅐ', 'ㅑ', 'ㅒ', 'ㅓ', 'ㅔ', 'ㅕ', 'ㅖ', 'ㅗ', 'ㅘ', 'ㅙ',
      'ㅚ', 'ㅛ', 'ㅜ', 'ㅝ', 'ㅞ', 'ㅟ', 'ㅠ', 'ㅡ', 'ㅢ', 'ㅣ' };

  /**
   * Kept as a raw Comparator because candidate keys are boxed Integer objects taken from
   * dictionary values.
   */
  private static Comparator candidateOrder;
  static {
    try {
      modelDic = new SpellCorrectModelManager();
    } catch (IRException e) {
      e.printStackTrace();
    }
    // Keys sort in descending order, so the candidate with the largest dictionary value comes
    // first. Each correct call sorts its candidates into a new map with this comparator.
    candidateOrder = new Comparator() {
      public int compare(Object o1, Object o2) {
        return ((Integer) o2).intValue() - ((Integer) o1).intValue();
      }
    };
  }

  /**
   * isJaum.
   * 
   * @param c
   *          char
   * @return boolean
   */
  private static boolean isJaum(final char c) {
    // Accepts the Hangul Compatibility Jamo consonant block, U+3131 to U+314E. Compound finals
    // such as ㄳ fall inside it, and precomposed syllables such as 가 fall outside it.
    int intCh = (int) c;
    if (0x3131 <= intCh && intCh <= 0x314e) {
      return true;
    }
    return false;
  }

  /**
   * isMoum.
   * 
   * @param c
   *          char
   * @return boolean
   */
  private static boolean isMoum(final char c) {
    // Accepts the Hangul Compatibility Jamo vowel block, U+314F (ㅏ) to U+3163 (ㅣ), which matches
    // the 21 entries of MOUM.
    int intCh = (int) c;
    if (0x314f <= intCh && intCh <= 0x3163) {
      return true;
    }
    return false;
  }

  /**
   * edits.
   * 
   * @param word
   *          String
   * @return Set
   */
  private static Set edits(final String word) {
    // Collects the candidates of all four edit kinds, each already converted. Because a Set is
    // used, an edit that several kinds produce is looked up only once.
    Set result = new HashSet();
    // Delete, transpose and insert work on the jamo keystroke list. replaces works on the original
    // syllables and splits each one itself.
    List keystroke = makeKeystroke(word.toCharArray());

    delete(result, keystroke);
    transposes(result, keystroke);
    inserts(result, keystroke);
    // Uses the raw word, because replacement swaps one component of a whole syllable and rebuilds
    // that syllable in place.
    replaces(result, word);

    return result;
  }

  /**
   * makeKeystroke
   * 
   * @param inputs
   *          char[]
   * @return List
   */
  private static List makeKeystroke(final char[] inputs) {
    List list = new ArrayList();
    char[] cs = null;

    for (int i = 0; i < inputs.length; i++) {
      // Each character expands to its keystrokes. For a syllable, replaces relies on these being
      // the initial, the medial and, if present, the final.
      cs = ConsonantsHandler.getKeyStroke(inputs[i]);

      for (int j = 0; j < cs.length; j++) {
        list.add(new Character(cs[j]));
      }
    }

    return list;
  }

  /**
   * 문자열에서 음소하나를 지운다.
   * 
   * @param result
   *          Set
   * @param keystroke
   *          List
   */
  private static void delete(Set result, List keystroke) {
    int size = keystroke.size();

    for (int i = 0; i < size; i++) {
      // 첫글자의 초성이면 지우지 않는다.
      if (i == 0 && isJaum(((Character) keystroke.get(i)).charValue())) {
        continue;
      }

      resultDeleting(result, i, keystroke);
    }
  }

  /**
   * resultDeleting
   * 
   * @param result
   *          Set
   * @param idx
   *          int
   * @param keystroke
   *          List
   */
  private static void resultDeleting(Set result, int idx, List keystroke) {
    int size = keystroke.size();
    int pos = 0;
    // One slot shorter than the keystroke list, because exactly the keystroke at idx is left out.
    char[] charArr = new char[size - 1];

    for (int i = 0; i < size; i++) {
      if (i != idx) {
        charArr[pos++] = ((Character) keystroke.get(i)).charValue();
      }
    }

    // The jamo sequence is reassembled into text. A null result is dropped, so unconvertible
    // sequences never become candidates.
    String candidate = makeConverted(new String(charArr));
    if (candidate != null) {
      result.add(candidate);
    }
  }

  /**
   * transposes.
   * 
   * @param result
   *          Set
   * @param keystroke
   *          List
   */
  private static void transposes(Set result, List keystroke) {
    int size = keystroke.size();
    char[] charArr = new char[size];

    for (int i = 0; i < size; i++) {
      charArr[i] = ((Character) keystroke.get(i)).charValue();
    }

    resultTransposes(result, charArr);
  }

  /**
   * 음소를 교체한다.
   * 
   * @param result
   *          Set
   * @param input
   *          char[]
   */
  private static void resultTransposes(Set result, char[] input) {
    int size = input.length;

    for (int i = 0; i < size - 1; i++) {
      // Adjacent pairs that are both consonants or both vowels are not swapped. Only mixed pairs,
      // or pairs involving a non-jamo character, are transposed.
      if (isJaum(input[i]) && isJaum(input[i + 1])) {
        continue;
      }

      if (isMoum(input[i]) && isMoum(input[i + 1])) {
        continue;
      }

      transposeAndPut(result, input, i);
    }
  }

  /**
   * transposeAndPut.
   * 
   * @param result
   *          Set
   * @param input
   *          char[]
   * @param index
   *          int
   */
  private static void transposeAndPut(Set result, char[] input, int index) {
    char[] outputArr = new char[input.length];
    int i;

    // Swaps positions index and index+1, then jumps past both. Every other position up to length-2
    // is copied.
    for (i = 0; i < input.length - 1; i++) {
      if (i == index) {
        outputArr[i] = input[i + 1];
        outputArr[i + 1] = input[i];
        i++;
      } else {
        outputArr[i] = input[i];
      }
    }

    // When the swap ends before the last slot, the loop never reaches it, so it is copied here.
    // For input [a,b,c,d] with index 0, the loop writes b,a,c and this line adds d. With index 2,
    // the swap itself fills the last slot.
    if (index < input.length - 2) {
      outputArr[outputArr.length - 1] = input[input.length - 1];
    }

    String candidate = makeConverted(new String(outputArr));
    if (candidate != null) {
      result.add(candidate);
    }
  }

  /**
   * 문자열에 음소하나를 추가한다.
   * 
   * @param result
   *          Set
   * @param keystroke
   *          List
   */
  private static void inserts(Set result, List keystroke) {
    int size = keystroke.size();
    char[] charArr = new char[size];

    for (int i = 0; i < size; i++) {
      charArr[i] = ((Character) keystroke.get(i)).charValue();
    }

    resultInsertion(result, charArr);
  }

  /**
   * 음소를 추가한다.
   * 
   * @param result
   *          Set
   * @param input
   *          char[]
   */
  private static void resultInsertion(Set result, char[] input) {
    int size = input.length;
    // Inserted jamo are spliced into this string. Each candidate is front + inserted + rest, so
    // the new keystroke lands just before input[i].
    String origin = String.valueOf(input);

    for (int i = 0; i < size - 1; i++) {
      // Nothing is inserted before a leading consonant, which keeps the word's first initial in
      // place, as delete does.
      if (i == 0 && isJaum(input[i])) {
        continue;
      }

      // Before a leading vowel, each consonant is tried as a missing initial. Because this is not
      // an else branch, the pair checks below also run for i == 0.
      if (i == 0 && isMoum(input[i])) {
        for (int changeIndex = 0; changeIndex < JAUM.length; changeIndex++) {
          makeAndPut(result, i, origin.substring(0, i), String.valueOf(JAUM[changeIndex]),
              origin.substring(i));
        }
      }

      // Between two consonants, a vowel is the likely missing keystroke. In every other mixed or
      // vowel pair a consonant is tried instead.
      if (isJaum(input[i]) && isJaum(input[i + 1])) {
        for (int changeIndex = 0; changeIndex < MOUM.length; changeIndex++) {
          makeAndPut(result, i, origin.substring(0, i), String.valueOf(MOUM[changeIndex]),
              origin.substring(i));
        }
      } else if (isMoum(input[i]) && isMoum(input[i + 1])) {
        for (int changeIndex = 0; changeIndex < JAUM.length; changeIndex++) {
          makeAndPut(result, i, origin.substring(0, i), String.valueOf(JAUM[changeIndex]),
              origin.substring(i));
        }
      } else if (isJaum(input[i]) && isMoum(input[i + 1])) {
        for (int changeIndex = 0; changeIndex < JAUM.length; changeIndex++) {
          makeAndPut(result, i, origin.substring(0, i), String.valueOf(JAUM[changeIndex]),
              origin.substring(i));
        }
      } else if (isMoum(input[i]) && isJaum(input[i + 1])) {
        for (int changeIndex = 0; changeIndex < JAUM.length; changeIndex++) {
          makeAndPut(result, i, origin.substring(0, i), String.valueOf(JAUM[changeIndex]),
              origin.substring(i));
        }
      }

    }

    // The loop stops at size-2 and only inserts before a keystroke. Vowels are appended after a
    // trailing consonant here, so a word such as one ending in ㄱ can gain a final syllable vowel.
    if (input.length > 0 && isJaum(input[input.length - 1])) {
      for (int changeIndex = 0; changeIndex < MOUM.length; changeIndex++) {
        makeAndPut(result, input.length - 1, origin, String.valueOf(MOUM[changeIndex]), "");
      }
    } else {
      return;
    }
  }

  /**
   * makeAndPut.
   * 
   * @param result
   *          Set
   * @param idx
   *          int
   * @param front
   *          String
   * @param middle
   *          String
   * @param end
   *          String
   */
  private static void makeAndPut(Set result, int idx, String front, String middle, String end) {
    // The idx parameter is not used. The insertion point is already fixed by how front and end
    // were split.
    String candidate = new StringBuilder(front).append(middle).append(end).toString();
    candidate = makeConverted(candidate);
    if (candidate != null) {
      result.add(candidate);
    }
  }

  /**
   * 문자열에 음소하나를 교체한다.
   * 
   * @param result
   *          Set
   * @param words
   *          String
   */
  private static void replaces(Set result, String words) {
    char[] input = words.toCharArray();
    for (int i = 0; i < input.length; i++) {
      char[] consonants = ConsonantsHandler.getKeyStroke(input[i]);
      char[] changes = null;

      // Only characters that split into two or more keystrokes, which are syllables, get component
      // replacements. Single jamo and other characters pass through untouched.
      if (consonants.length > 1) {
        changes = similarConsonantMap.getSimilarInit(consonants[0]);

        // 초성 교체
        if (changes != null) {
          for (int j = 0; j < changes.length; j++) {
            String changeCharacter = makeComp(changes[j], consonants, 0);
            String candidate = makeChangeString(changeCharacter, input, i);
            // Each replacement is added directly, without the null check the other edit kinds use.
            result.add(candidate);
          }
        }

        // 중성 교체
        changes = similarConsonantMap.getSimilarMed(consonants[1]);
        if (changes != null) {
          for (int j = 0; j < changes.length; j++) {
            String changeCharacter = makeComp(changes[j], consonants, 1);
            String candidate = makeChangeString(changeCharacter, input, i);
            result.add(candidate);
          }
        }

        // 종성 교체
        if (consonants.length > 2) {
          changes = similarConsonantMap.getSimilarFin(consonants[2]);
          if (changes != null) {
            for (int j = 0; j < changes.length; j++) {
              String changeCharacter = makeComp(changes[j], consonants, 2);
              String candidate = makeChangeString(changeCharacter, input, i);
              result.add(candidate);
            }
          }
        }
      }
    }

    return;
  }

  /**
   * makeComp.
   * 
   * @param c
   *          char
   * @param consonants
   *          char[]
   * @param index
   *          int
   * @return String
   */
  private static String makeComp(final char c, char[] consonants, int index) {
    // Copies the syllable's keystrokes with one component swapped. For instance, keystrokes
    // [ㄱ,ㅏ,ㄴ] with index 2 and c = ㅇ give [ㄱ,ㅏ,ㅇ], which makeFromKeyStrokes composes into one
    // character.
    char[] outputArr = new char[consonants.length];
    for (int i = 0; i < outputArr.length; i++) {
      if (i == index) {
        outputArr[i] = c;
      } else {
        outputArr[i] = consonants[i];
      }
    }

    char output = ConsonantsHandler.makeFromKeyStrokes(outputArr);

    return String.valueOf(output);
  }

  /**
   * makeChangeString.
   * 
   * @param change
   *          String
   * @param input
   *          char[]
   * @param index
   *          int
   * @return String
   */
  private static String makeChangeString(final String change, char[] input, int index) {

    char[] outputArr = new char[input.length];
    // Only the first character of change is used, because makeComp returns a single composed
    // syllable.
    char c = change.charAt(0);

    for (int i = 0; i < outputArr.length; i++) {
      if (i == index) {
        outputArr[i] = c;
      } else {
        outputArr[i] = input[i];
      }
    }

    return makeConverted(String.valueOf(outputArr));
  }

  /**
   * makeConverted.
   * 
   * @param source
   *          String
   * @return String
   */
  private static String makeConverted(final String source) {
    // All edit kinds funnel through here, so every candidate is converted the same way before it
    // is looked up in the model.
    return QueryConvert.convert(source, 4);
  }

  /**
   * correct.
   * 
   * @param word
   *          String
   * @param resultNum
   *          int
   * @return String
   */
  public static final String correct(String word, int resultNum) {
    CharVector result = new CharVector();
    // A word the model already contains is returned unchanged, and no edits are generated.
    if (modelDic.get(word, result)) {
      return word;
    }

    Set list = edits(word);
    Map candidates = new HashMap();
    String s = null;

    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      s = (String) iter.next();

      if (modelDic.get(s, result)) {
        // The model value must parse as an int, because new Integer throws on any other text.
        // Candidates with equal values share a key, and the later one put replaces the earlier
        // one.
        candidates.put(new Integer(result.toString()), s);
      }
    }

    if (candidates.size() > 0) {
      TreeMap sortedCandidates = new TreeMap(candidateOrder);
      sortedCandidates.putAll(candidates);
      Iterator treeMapIter = sortedCandidates.keySet().iterator();
      List resultList = new ArrayList();
      // Takes at most resultNum keys in descending order. For hits {12:"a", 30:"b", 5:"c"} and
      // resultNum 2, the result list is b, a, so the method returns "b,a". A resultNum of zero or
      // less yields an empty string.
      for (int cnt = 0; treeMapIter.hasNext() && cnt < resultNum; cnt++) {
        int key = (Integer) treeMapIter.next();
        resultList.add(candidates.get(new Integer(key)));
      }

      return makeResult(resultList);
    } else {
      // When no edit is found in the model, the input word comes back as is.
      return word;
    }
  }

  /**
   * Behaves like the two-argument correct but consults the given manager, such as a collection's
   * own model, instead of the shared static one.
   */
  public static final String correct(String word, int resultNum, SpellCorrectModelManager manager) {
    CharVector result = new CharVector();
    if (manager.get(word, result)) {
      return word;
    }

    Set list = edits(word);
    Map candidates = new HashMap();
    String s = null;

    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      s = (String) iter.next();

      if (manager.get(s, result)) {
        candidates.put(new Integer(result.toString()), s);
      }
    }

    if (candidates.size() > 0) {
      // TreeMap : Key 값 기준 정렬
      TreeMap sortedCandidates = new TreeMap(candidateOrder);
      sortedCandidates.putAll(candidates);
      Iterator treeMapIter = sortedCandidates.keySet().iterator();
      List resultList = new ArrayList();

      // 파라미터 개수 만큼 결과 리스트 수집
      for (int cnt = 0; treeMapIter.hasNext() && cnt < resultNum; cnt++) {
        int key = (Integer) treeMapIter.next();
        resultList.add(candidates.get(new Integer(key)));
      }

      return makeResult(resultList);
    } else {
      return word;
    }
  }

  private static String makeResult(List resultList) {
    // Joins names with commas and no trailing separator. For [b, a] the loop appends b, then a
    // comma because more follow, then a.
    String resultString = "";
    // 마지막을 제외하고 ','를 붙여서 출력
    Iterator iter = resultList.iterator();
    while (iter.hasNext()) {
      resultString += (String) iter.next();
      if (iter.hasNext()) {
        resultString += ",";
      }
    }
    return resultString;
  }

  public static void reloadModel() throws IRException {
    System.out.println("QueryConvert : Reload SpellCorrector Model...");
    // Reloads only the shared static model. Per-collection managers are reloaded through the
    // overload below.
    modelDic.reload();
    System.out.println("QueryConvert : Reload SpellCorrector Model Finished...");
  }

  public static void reloadModel(String collectionID) throws IRException {
    // Looks up the collection's own model manager through the core service and reloads that one.
    // The shared static model is left as it was.
    CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
    SpellCorrectModelManager manager = cs.getDictionaryManager().getSpellCorrectModelManager();
    System.out.println("QueryConvert : Reload SpellCorrector Model...");
    manager.reload();
    System.out.println("QueryConvert : Reload SpellCorrector Model Finished...");
  }

}
