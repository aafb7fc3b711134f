/*
 * Holds one popular search keyword within a category, with its current and previous rank, a count,
 * a fix flag, and creation and update times in milliseconds. Both constructors pass the keyword
 * through HotKeywordFormatter.format before storing it. Identity for equals and hashCode rests
 * only on the category plus the stored keyword, so the ranking fields can change without changing
 * which entry an object matches.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.ir.common.database.entity.hotkeyword.HotKeywordFormatter;

/**
 * <code>HotKeyword</code>
 * 
 * 카테고리별 인기 검색어와 그 순위 정보를 담는 클래스
 * 
 */
public class HotKeyword {
    
    private String category;
    private String keyword;
    private int rank;
    private int beforeRank;
    private int count;
    private char fixYN;
    private long created;
    private long updated;

    public HotKeyword(String category, String keyword, int rank, int beforeRank, int count, char fixYN, long created, long updated) {
        super();
        this.category = category;
        this.keyword = HotKeywordFormatter.format(keyword);
        this.rank = rank;
        this.beforeRank = beforeRank;
        this.count = count;
        this.fixYN = fixYN;
        this.created = created;
        this.updated = updated;
    }
    
    /**
     * Takes one currentTimeMillis reading and stores it in both created and updated, so the two
     * are equal on a new instance.
     */
    public HotKeyword(String category, String keyword, int rank, int beforeRank, int count, char fixYN) {
        super();
        
        long currentTime = System.currentTimeMillis();
        this.category = category;
        this.keyword = HotKeywordFormatter.format(keyword);
        this.rank = rank;
        this.beforeRank = beforeRank;
        this.count = count;
        this.fixYN = fixYN;
        this.created = currentTime;
        this.updated = currentTime;
    }

    public String getCategory() {
        return category;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getRank() {
        return rank;
    }

    public int getBeforeRank() {
        return beforeRank;
    }

    public int getCount() {
        return count;
    }

    public char getFixYN() {
        return fixYN;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setCategory(String category) {
        this.category = category;
    }
    
    /**
     * Stores the trimmed, upper-cased argument; for example, " abc " becomes "ABC". A null
     * argument throws NullPointerException at trim.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword.trim().toUpperCase();
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setBeforeRank(int beforeRank) {
        this.beforeRank = beforeRank;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFixYN(char fixYN) {
        this.fixYN = fixYN;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        
        if (obj.getClass().equals(this.getClass())) {
            HotKeyword casted = (HotKeyword) obj;
            // Rank, previous rank, count, fixYN and both times are ignored, so two entries with
            // the same category and keyword are equal whatever their ranking, and they collapse to
            // one element in a HashSet.
            if (this.category.equals(casted.category) &&
                this.keyword.equals(casted.keyword)) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal entries hash alike; a null
        // field contributes 0.
        int result = 17;
        result = 31 * result + (category == null ? 0 : category.hashCode());
        result = 31 * result + (keyword == null ? 0 : keyword.hashCode());
        return result;
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        
        sb.append('[');
        // Prints the category, keyword, ranks, count and flag separated by tabs inside brackets;
        // the two timestamps are left out.
        sb.append(category).append('\t').append(keyword).append('\t').append(rank).append('\t');
        sb.append(beforeRank).append('\t').append(count).append('\t').append(fixYN).append(']');
        
        return sb.toString();
    }

}
