package com.seldatix.ir.common.database.entity;

import java.util.Date;

public class RecommendUpdateSetting {
    
	private String  name;
	private String  collectionID;
	private char    type;
    private int     maxNeighbor;
    private int     minClkCnt;
	private Date 	startDate;
	private long 	period;
    private boolean enable;
    
    public RecommendUpdateSetting(){}
    /**
     * maxNeighbor and minClkCnt are adjacent int parameters, so swapped arguments at a call site
     * still compile and go unnoticed.
     */
    public RecommendUpdateSetting(   String name,       String collectionID     , char type           , int max_neighbor
                                   , int 	min_clk_cnt, Date 	startDate        , long period      , boolean enable ){
        super();
        this.name           = name;
        this.collectionID   = collectionID; 
        this.type           = type;
        this.maxNeighbor    = max_neighbor;
        this.minClkCnt      = min_clk_cnt;
        // The caller's Date object is kept as is, so later changes to it show through
        // getStartDate, which returns the same instance.
        this.startDate      = startDate;
        this.period         = period;
        this.enable         = enable;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @return the collectionID
     */
    public String getCollectionID() {
        return collectionID;
    }
    /**
     * @return the type
     */
    public char getType() {
        return type;
    }
    /**
     * @return the maxNeighbor
     */
    public int getMaxNeighbor() {
        return maxNeighbor;
    }
    /**
     * @return the minClkCnt
     */
    public int getMinClkCnt() {
        return minClkCnt;
    }
    /**
     * @return the startDate
     */
    public Date getStartDate() {
        return startDate;
    }
    /**
     * @return the period
     */
    public long getPeriod() {
        return period;
    }
    /**
     * @return the enable
     */
    public boolean isEnable() {
        return enable;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @param collectionID the collectionID to set
     */
    public void setCollectionID(String collectionID) {
        this.collectionID = collectionID;
    }
    /**
     * @param type the type to set
     */
    public void setType(char type) {
        this.type = type;
    }
    /**
     * @param maxNeighbor the maxNeighbor to set
     */
    public void setMaxNeighbor(int maxNeighbor) {
        this.maxNeighbor = maxNeighbor;
    }
    /**
     * @param minClkCnt the minClkCnt to set
     */
    public void setMinClkCnt(int minClkCnt) {
        this.minClkCnt = minClkCnt;
    }
    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
    /**
     * @param period the period to set
     */
    public void setPeriod(long period) {
        this.period = period;
    }
    /**
     * @param enable the enable to set
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    
    @Override
    public String toString() {
        final String TAB = ", ";
        
        // Written fully qualified because the simple name StringBuilder would otherwise resolve to
        // java.lang.StringBuilder.
        com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder();
        buf.append("[")
            .append("name=")          .append(this.name).append(TAB)
            .append("collectionID=")  .append(this.collectionID).append(TAB)
            .append("type=")          .append(this.type).append(TAB)
            .append("maxNeighbor=")   .append(this.maxNeighbor).append(TAB)
            .append("minClkCnt=")     .append(this.minClkCnt).append(TAB)
            .append("startDate=")     .append(this.startDate).append(TAB)
            .append("period=")        .append(this.period).append(TAB)
            .append("enable=")        .append(this.enable)
        .append("]");

        return buf.toString();
    }
}
