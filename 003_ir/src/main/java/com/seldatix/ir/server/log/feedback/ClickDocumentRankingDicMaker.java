/*
 * Builds a click document ranking dictionary from one merged click log in a single pass over its
 * records. Records are grouped by extInfos and, inside each group, by keyword. Each keyword run is
 * trimmed to its documentTopN most-clicked documents, and a min-heap keeps only the keywordTopN
 * keywords with the highest click totals in each group. write then keeps the first groupTopN
 * groups in file order, and makeEntry turns each keyword's documents into dense ranks.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.ClickDocumentRankingDictionary;
import com.seldatix.ir.common.msg.dictionary.ClickDocumentRankingEntry;
import com.seldatix.ir.common.msg.feedback.ClickDocumentRanking;
import com.seldatix.ir.common.msg.feedback.ClickDocumentRankingFeedbackElement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

public class ClickDocumentRankingDicMaker {
    
    private int groupTopN;
    private int keywordTopN;
    private int documentTopN;
    
    /**
     * Holds the total clicks of one keyword run in the current group; ordering by count makes the
     * PriorityQueue a min-heap whose head is the weakest keyword kept so far. The subtraction
     * assumes two counts whose difference fits in an int.
     */
    private class KeywordCount implements Comparable<KeywordCount> {
        String keyword;
        int count;
        
        public KeywordCount(String keyword, int count) {
            this.keyword = keyword;
            this.count = count;
        }
        
        public String getKeyword() {
            return keyword;
        }
        
        public int getCount() {
            return count;
        }
        
        public void addCount(int count) {
            this.count += count;
        }
        
        @Override
        public int compareTo(KeywordCount o) {
            return this.count - o.count;
        }
    }
    
    public ClickDocumentRankingDicMaker(int groupTopN, int keywordTopN, int documentTopN) {
        this.groupTopN = groupTopN;
        this.keywordTopN = keywordTopN;
        this.documentTopN = documentTopN;
    }
    
    public ClickDocumentRankingDictionary makeDictionary(FeedbackMsgUtil.CollectionFiles cf) throws IRException {
        
        LinkedHashMap <String, LinkedHashMap <String, List<ClickDocumentRankingFeedback>>> dicMap 
                    = new LinkedHashMap <String, LinkedHashMap<String, List<ClickDocumentRankingFeedback>>>();
        // Only the first file of the group is read.
        File file = cf.files.get(0);
        ClickDocumentRankingReader reader = null;
        // isMerge records whether at least one record was read, so an empty file leaves dicMap
        // empty instead of storing a null key.
        boolean isMerge = false;
        try {
            reader = new ClickDocumentRankingReader(file);
            reader.open();
            
            String currentExtInfos;
            KeywordCount currentKeywordCount;
            
            LinkedHashMap <String, List<ClickDocumentRankingFeedback>> subMap 
                = new LinkedHashMap <String, List<ClickDocumentRankingFeedback>>();
            List<ClickDocumentRankingFeedback> currentList = new ArrayList<ClickDocumentRankingFeedback>();
            // The initial capacity is keywordTopN, so keywordTopN must be at least 1, or the
            // PriorityQueue constructor throws IllegalArgumentException.
            PriorityQueue<KeywordCount> heap = new PriorityQueue<KeywordCount>(keywordTopN);
            
            currentExtInfos = null;
            currentKeywordCount = null;
            // The first record seeds the current group, keyword run and list, so the loop always
            // has a previous record to compare against.
            if(reader.read()) {
                ClickDocumentRankingFeedback feedback = reader.getCurrent();
                currentExtInfos = feedback.getExtInfos();
                currentKeywordCount = new KeywordCount(feedback.getKeyword(), feedback.getClickCnt());
                
                currentList.add(feedback);
                isMerge = true;
            }
            
            while (reader.read()) {
                ClickDocumentRankingFeedback feedback = reader.getCurrent();
                // 지금까지 읽었던 extInfos와 현재 읽은 extInfos가 다르면 지금까지 읽었던 것들은 다 처리해야 한다.
                // 처리한 후에는 heap에 데이터들은 clear() 되어야 한다.
                if (!currentExtInfos.equals(feedback.getExtInfos())) {
                    remainKeywordTopN(heap, subMap, currentKeywordCount, currentList);
                    // subMap is replaced right after this put, so the stored map is not changed
                    // again; if the same extInfos shows up in a later run, its entry is
                    // overwritten.
                    dicMap.put(currentExtInfos, subMap);
                    
                    currentExtInfos = feedback.getExtInfos();
                    currentKeywordCount = new KeywordCount(feedback.getKeyword(), feedback.getClickCnt());
                    subMap = new LinkedHashMap <String, List<ClickDocumentRankingFeedback>>();
                    currentList = new ArrayList<ClickDocumentRankingFeedback>();
                    heap.clear();
                    
                    currentList.add(feedback);
                } else {
                    // 그 외의 경우는 현재 extInfos와 읽은 extInfos가 같을 경우이다.
                    if (currentKeywordCount.keyword.equals(feedback.getKeyword())) {
                        currentKeywordCount.addCount(feedback.getClickCnt());
                        currentList.add(feedback);
                    } else {
                        // keyword가 바뀌면 지금까지 모은 keyword를 topN에 반영한다.
                        remainKeywordTopN(heap, subMap, currentKeywordCount, currentList);
                        
                        currentKeywordCount = new KeywordCount(feedback.getKeyword(), feedback.getClickCnt());
                        currentList = new ArrayList<ClickDocumentRankingFeedback>();
                        currentList.add(feedback);
                    }
                }
            }
            
            // Flushes the last keyword run and group, which the loop never closes because no later
            // record follows them.
            if (isMerge) {
                remainKeywordTopN(heap, subMap, currentKeywordCount, currentList);
                
                dicMap.put(currentExtInfos, subMap);
                heap.clear();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new IRException("cannot make click document ranking dictionary. " + e);
        } finally {
            try {
                // The close always runs, and an exception thrown here takes the place of any
                // IRException thrown from the catch above.
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw new IRException("ClickDocumentRankingReader close fail. " + e);
            }
        }
        
        try {
            return write(dicMap);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IRException("cannot make click document ranking dictionary. " + e);
        }
    }
    
    
    
    private ClickDocumentRankingDictionary write(LinkedHashMap<String, LinkedHashMap<String, List<ClickDocumentRankingFeedback>>> dicMap) throws IOException {
        // groupTopN caps the number of groups: with 5 groups and groupTopN 3, only the first three
        // put into dicMap are written, at positions 0 to 2.
        int dicSize = (dicMap.size() > groupTopN) ? groupTopN : dicMap.size();
        
        ClickDocumentRankingDictionary dictionary = new ClickDocumentRankingDictionary(dicSize);
        
        int pos = 0;
        for ( Map.Entry <String, LinkedHashMap<String, List<ClickDocumentRankingFeedback>>> elem : dicMap.entrySet() ) {
            String extInfos = elem.getKey();
            LinkedHashMap<String, List<ClickDocumentRankingFeedback>> data = elem.getValue();
            
            dictionary.add(extInfos, pos, makeEntry(data));
            pos++;
            if (pos == dicSize) {
                break;
            }
        }
        return dictionary;
    }
    
    private ClickDocumentRankingEntry makeEntry(LinkedHashMap<String, List<ClickDocumentRankingFeedback>> data) throws IOException {
        ClickDocumentRankingEntry clickDocumentRankingEntry = new ClickDocumentRankingEntry(data.size());
        
        for (Map.Entry<String, List<ClickDocumentRankingFeedback>> elem : data.entrySet()) {
            String keyword = elem.getKey();
            List<ClickDocumentRankingFeedback> feedbacks = elem.getValue();
            
            ClickDocumentRankingFeedback [] feedbackArray = new ClickDocumentRankingFeedback[feedbacks.size()];
            feedbacks.toArray(feedbackArray);
            
            // 높은 순서대로 sorting
            Arrays.sort(feedbackArray, new Comparator<ClickDocumentRankingFeedback>() {
                public int compare(ClickDocumentRankingFeedback o1, ClickDocumentRankingFeedback o2) {
                    return o2.getClickCnt() - o1.getClickCnt();
                }
            });
            
            int size = feedbackArray.length;
            int rank = 0;
            // Ranks are dense. beforeCount starts at Integer.MAX_VALUE, so the first document gets
            // rank 1, and the rank rises only when the count drops, so counts 9, 9, 5 give ranks
            // 1, 1, 2.
            int beforeCount = Integer.MAX_VALUE;
            
            ClickDocumentRanking [] rankings = new ClickDocumentRanking[size];
            
            for (int i = 0; i < size; i++) {
                ClickDocumentRankingFeedback f = feedbackArray[i];
                if (f.getClickCnt() < beforeCount) {
                    rank++;
                }
                rankings[i] = new ClickDocumentRanking(f.getDocumentId().toCharArray(), rank, f.getClickCnt());
                beforeCount = f.getClickCnt();
            }
            
            clickDocumentRankingEntry.add(new ClickDocumentRankingFeedbackElement(keyword, rankings));
        }
        
        return clickDocumentRankingEntry;
    }

    /**
     * Trims the run to documentTopN first, then admits it while the heap has room. Once the heap
     * is full, the run replaces the current minimum only when its total is strictly larger, and
     * that keyword's list is removed from the map. With keywordTopN 2 and kept totals 4 and 7, a
     * run totalling 5 evicts the 4, while a run totalling 4 is dropped, because a tie keeps the
     * earlier keyword.
     */
    private void remainKeywordTopN(PriorityQueue<KeywordCount> heap, Map<String, List<ClickDocumentRankingFeedback>> map, KeywordCount current, List<ClickDocumentRankingFeedback> currentList) {
        remainDocumentTopN(currentList);
        if (heap.size() < keywordTopN) {
            heap.offer(current);
            map.put(current.keyword, currentList);
        } else {
            if (heap.peek().count < current.count) {
                KeywordCount min = heap.remove();
                map.remove(min.keyword);
                
                heap.offer(current);
                map.put(current.keyword, currentList);
            }
        }
    }

    /**
     * Sorts the list by ascending clicks and removes rows from the front, so the documentTopN
     * most-clicked rows remain. With documentTopN 2 and counts 1, 5 and 3, the row with 1 goes and
     * the rows with 3 and 5 stay, left in ascending order for makeEntry to sort again.
     */
    private void remainDocumentTopN(List<ClickDocumentRankingFeedback> currentList) {
        if (currentList.size() > documentTopN) {
            int remove = currentList.size() - documentTopN;
            
            Collections.sort(currentList, new Comparator<ClickDocumentRankingFeedback>() {
                @Override
                public int compare(ClickDocumentRankingFeedback o1, ClickDocumentRankingFeedback o2) {
                    return o1.getClickCnt() - o2.getClickCnt();
                }
            });
            for (int i = 0; i < remove; i++) {
                currentList.remove(0);
            }
        }
    }
    
}
