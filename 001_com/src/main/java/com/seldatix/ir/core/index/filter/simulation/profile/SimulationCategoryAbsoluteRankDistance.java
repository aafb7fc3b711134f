/*
 * Groups documents into buckets keyed by an integer rank, keeping six parallel arrays per rank
 * (doc id, weight, distance, term info, document ranking info and category ranking info) so that
 * one position in each describes the same document. addDoc grows the outer rank arrays on demand
 * and each rank's inner arrays in steps of five, with rankLength holding how many slots of each
 * rank are filled. trim then packs the non-empty ranks to the front in rank order and cuts each
 * one to its filled length. The getters return the internal arrays themselves rather than copies.
 */
package com.seldatix.ir.core.index.filter.simulation.profile;

import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.ir.common.msg.simulation.CategoryRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

import java.util.Arrays;

public class SimulationCategoryAbsoluteRankDistance {

  /**
   * Starting capacity of a rank's inner arrays, and also the amount they grow by each time they
   * fill up.
   */
  private final int WIDEN_SIZE = 5;

  /**
   * The outer index is the rank. The inner array holds doc ids at positions 0 to
   * rankLength[rank]-1, and the other per-rank arrays are filled at the same positions.
   */
  private int[][] rankDocs;

  private int[][] rankWeights;

  private double[][] rankDistances;

  /**
   * Number of filled slots per rank. Inner arrays can be longer than this, so readers must go by
   * this count rather than by array length.
   */
  private int[] rankLength;

  /**
   * Size of the outer arrays, which is the highest addressable rank plus one.
   */
  private int currentRanks = 0;

  /**
   * The outer size that trim packs the filled ranks into.
   */
  private int rankSize = 0;

  private FieldTermInfo[][] rankTermInfo;

  private DocumentRankingInfo[][] rankDocumentRankingInfo;

  /**
   * Each document carries its own array of category info, so this is one level deeper than the
   * other per-rank arrays.
   */
  private CategoryRankingInfo[][][] rankCategoryRankingInfo;

  /**
   * Every rank slot starts null, and a rank's inner arrays are created only on its first addDoc.
   * An initialSize of zero works, because the first add widens the outer arrays.
   */
  public SimulationCategoryAbsoluteRankDistance(int initialSize) {

    rankDocs = new int[initialSize][];

    rankWeights = new int[initialSize][];

    rankDistances = new double[initialSize][];

    rankLength = new int[initialSize];

    Arrays.fill(rankLength, 0);

    currentRanks = initialSize;

    rankTermInfo = new FieldTermInfo[initialSize][];

    rankDocumentRankingInfo = new DocumentRankingInfo[initialSize][];
    
    rankCategoryRankingInfo = new CategoryRankingInfo[initialSize][][];
    
  }

  public void addDoc(int rank, int doc, int weight, double distance, FieldTermInfo termInfo,
      DocumentRankingInfo documentRankingInfo, CategoryRankingInfo[] categoryRankingInfo) {

    // Grows the outer arrays just enough to make rank a valid index. For example, with
    // currentRanks 4 and rank 6, widen(3) gives 7 slots. A negative rank is not checked and fails
    // on array access.
    if (rank >= currentRanks) {

      widen(rank - currentRanks + 1);

    }

    // A null bucket means this is the first document for the rank, so five slots are allocated in
    // each parallel array and the document is written at position 0.
    if (rankDocs[rank] == null) {

      rankDocs[rank] = new int[WIDEN_SIZE];

      rankWeights[rank] = new int[WIDEN_SIZE];

      rankDistances[rank] = new double[WIDEN_SIZE];

      rankTermInfo[rank] = new FieldTermInfo[WIDEN_SIZE];

      rankDocumentRankingInfo[rank] = new DocumentRankingInfo[WIDEN_SIZE];
      
      rankCategoryRankingInfo[rank] = new CategoryRankingInfo[WIDEN_SIZE][];

      rankDocs[rank][0] = doc;

      rankWeights[rank][0] = weight;

      rankDistances[rank][0] = distance;

      rankTermInfo[rank][0] = termInfo;

      rankDocumentRankingInfo[rank][0] = documentRankingInfo;

      rankCategoryRankingInfo[rank][0] = categoryRankingInfo;
      
      rankLength[rank]++;

      // number of ranks that hold at least one document
      rankSize++;

    } else {

      // The bucket is full, so all six arrays grow together to keep positions lined up. For
      // example, a sixth document finds length 5 equal to count 5, the arrays grow to 10, and the
      // document lands at index 5.
      if (rankDocs[rank].length == rankLength[rank]) {

        rankDocs[rank] = widen(rankDocs[rank], WIDEN_SIZE);

        rankWeights[rank] = widen(rankWeights[rank], WIDEN_SIZE);

        rankDistances[rank] = widen(rankDistances[rank], WIDEN_SIZE);

        rankTermInfo[rank] = widen(rankTermInfo[rank], WIDEN_SIZE);

        rankDocumentRankingInfo[rank] = widen(rankDocumentRankingInfo[rank], WIDEN_SIZE);
        
        rankCategoryRankingInfo[rank] = widen(rankCategoryRankingInfo[rank], WIDEN_SIZE);
        
      }

      rankDocs[rank][rankLength[rank]] = doc;

      rankWeights[rank][rankLength[rank]] = weight;

      rankDistances[rank][rankLength[rank]] = distance;

      rankTermInfo[rank][rankLength[rank]] = termInfo;

      rankDocumentRankingInfo[rank][rankLength[rank]] = documentRankingInfo;

      rankCategoryRankingInfo[rank][rankLength[rank]] = categoryRankingInfo;
      
      rankLength[rank]++;

    }

  }

  /**
   * Copies only the outer references into arrays longer by size. The new slots are null with a
   * length of 0, so addDoc's null check treats them as empty ranks.
   */
  private void widen(int size) {

    int[][] newDocs = new int[currentRanks + size][];

    int[][] newWeights = new int[currentRanks + size][];

    double[][] newDistances = new double[currentRanks + size][];

    FieldTermInfo[][] newTermInfos = new FieldTermInfo[currentRanks + size][];

    DocumentRankingInfo[][] newDocumentRankingInfos = new DocumentRankingInfo[currentRanks + size][];
    
    CategoryRankingInfo[][][] newCategoryRankingInfos = new CategoryRankingInfo[currentRanks + size][][];
    
    int[] newLength = new int[currentRanks + size];

    Arrays.fill(newLength, 0);

    System.arraycopy(rankDocs, 0, newDocs, 0, currentRanks);

    System.arraycopy(rankWeights, 0, newWeights, 0, currentRanks);

    System.arraycopy(rankDistances, 0, newDistances, 0, currentRanks);

    System.arraycopy(rankLength, 0, newLength, 0, currentRanks);

    System.arraycopy(rankTermInfo, 0, newTermInfos, 0, currentRanks);

    System.arraycopy(rankDocumentRankingInfo, 0, newDocumentRankingInfos, 0, currentRanks);
    
    System.arraycopy(rankCategoryRankingInfo, 0, newCategoryRankingInfos, 0, currentRanks);
    

    rankDocs = newDocs;

    rankWeights = newWeights;

    rankDistances = newDistances;

    rankLength = newLength;

    rankTermInfo = newTermInfos;

    rankDocumentRankingInfo = newDocumentRankingInfos;
    
    rankCategoryRankingInfo = newCategoryRankingInfos;
        
    currentRanks += size;

  }

  /**
   * Returns a copy longer by widenSize with a zero-filled tail. The caller must store the result,
   * because the old array is left as it was.
   */
  private int[] widen(int[] array, int widenSize) {

    final int[] newArray = new int[array.length + widenSize];

    System.arraycopy(array, 0, newArray, 0, array.length);

    return newArray;

  }

  private double[] widen(double[] array, int widenSize) {

    final double[] newArray = new double[array.length + widenSize];

    System.arraycopy(array, 0, newArray, 0, array.length);

    return newArray;

  }

  private FieldTermInfo[] widen(FieldTermInfo[] array, int widenSize) {

    final FieldTermInfo[] newArray = new FieldTermInfo[array.length + widenSize];

    System.arraycopy(array, 0, newArray, 0, array.length);

    return newArray;
  }

  private DocumentRankingInfo[] widen(DocumentRankingInfo[] array, int widenSize) {

    final DocumentRankingInfo[] newArray = new DocumentRankingInfo[array.length + widenSize];

    System.arraycopy(array, 0, newArray, 0, array.length);

    return newArray;
  }

  /**
   * Only the outer level is copied, so each document's category array is carried over as the same
   * reference.
   */
  private CategoryRankingInfo[][] widen(CategoryRankingInfo[][] array, int widenSize) {

    final CategoryRankingInfo[][] newArray = new CategoryRankingInfo[array.length + widenSize][];

    System.arraycopy(array, 0, newArray, 0, array.length);

    return newArray;
  }
  
  // Packs the non-empty ranks to the front and cuts each rank's arrays to its length.
  public void trim() {

    // Sized by rankSize, which addDoc raises once per rank on its first document, so the loop
    // below fills each packed slot.
    int[][] newDocs = new int[rankSize][];

    int[][] newWeights = new int[rankSize][];

    double[][] newDistances = new double[rankSize][];

    FieldTermInfo[][] newTermInfos = new FieldTermInfo[rankSize][];

    DocumentRankingInfo[][] newDocumentRankingInfos = new DocumentRankingInfo[rankSize][];
    
    CategoryRankingInfo[][][] newCategoryRankingInfos = new CategoryRankingInfo[rankSize][][];
    
    int currentPos = 0;
    
    // Ascending order keeps ranks in their order after packing. For example, filled ranks 1 and 4
    // end up at positions 0 and 1.
    for (int i = 0; i < currentRanks; i++) {

      if (rankLength[i] > 0) {

        // Primitive arrays use ArrayUtil, and the object arrays use the local overloads below.
        // Each call shortens a bucket to its filled count before it is moved.
        rankDocs[i] = ArrayUtil.trimToCapacity(rankDocs[i], rankLength[i]);

        rankWeights[i] = ArrayUtil.trimToCapacity(rankWeights[i], rankLength[i]);

        rankDistances[i] = ArrayUtil.trimToCapacity(rankDistances[i], rankLength[i]);

        rankTermInfo[i] = trimToCapacity(rankTermInfo[i], rankLength[i]);
        
        rankDocumentRankingInfo[i] = trimToCapacity(rankDocumentRankingInfo[i], rankLength[i]);
        
        rankCategoryRankingInfo[i] = trimToCapacity(rankCategoryRankingInfo[i], rankLength[i]);
        
        newDocs[currentPos] = rankDocs[i];

        newWeights[currentPos] = rankWeights[i];

        newDistances[currentPos] = rankDistances[i];

        newTermInfos[currentPos] = rankTermInfo[i];

        newDocumentRankingInfos[currentPos] = rankDocumentRankingInfo[i];      
        
        newCategoryRankingInfos[currentPos] = rankCategoryRankingInfo[i];
        
        currentPos++;

      }

    }

 
    rankDocs = newDocs;

    rankWeights = newWeights;

    rankDistances = newDistances;

    rankTermInfo = newTermInfos;

    rankDocumentRankingInfo = newDocumentRankingInfos;
    
    rankCategoryRankingInfo = newCategoryRankingInfos;
    
  }

  /**
   * Returns the same array when it is already no longer than maxCapacity; otherwise it returns a
   * new array holding the first maxCapacity entries.
   */
  private static FieldTermInfo[] trimToCapacity(FieldTermInfo[] array, int maxCapacity) {

    if (array.length > maxCapacity) {

      FieldTermInfo[] oldArray = array;

      array = new FieldTermInfo[maxCapacity];

      System.arraycopy(oldArray, 0, array, 0, maxCapacity);

    }

    return array;

  }

  private static DocumentRankingInfo[] trimToCapacity(DocumentRankingInfo[] array, int maxCapacity) {

    if (array.length > maxCapacity) {

      DocumentRankingInfo[] oldArray = array;

      array = new DocumentRankingInfo[maxCapacity];

      System.arraycopy(oldArray, 0, array, 0, maxCapacity);

    }

    return array;

  }

  private static CategoryRankingInfo[][] trimToCapacity(CategoryRankingInfo[][] array, int maxCapacity) {

    if (array.length > maxCapacity) {

      CategoryRankingInfo[][] oldArray = array;

      array = new CategoryRankingInfo[maxCapacity][];

      System.arraycopy(oldArray, 0, array, 0, maxCapacity);

    }

    return array;

  }
  
  /**
   * Returns the internal array directly, so changes made by the caller are seen here. After trim,
   * the outer index is the packed position rather than the rank.
   */
  public int[][] getRankDocs() {
    return rankDocs;
  }

  public int[][] getRankWeights() {
    return rankWeights;
  }

  public double[][] getRankDistances() {
    return rankDistances;
  }

  public int[] getRankLength() {
    return rankLength;
  }

  public int getCurrentRanks() {
    return currentRanks;
  }

  public int getRankSize() {
    return rankSize;
  }
  
  public FieldTermInfo[][] getRankTermInfo() {
    return rankTermInfo;
  }

  public DocumentRankingInfo[][] getRankDocumentRankingInfo() {
    return rankDocumentRankingInfo;
  }

  public CategoryRankingInfo[][][] getRankCategoryRankingInfo() {
    return rankCategoryRankingInfo;
  }
  
}
