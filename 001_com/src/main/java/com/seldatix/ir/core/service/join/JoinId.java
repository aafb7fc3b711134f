package com.seldatix.ir.core.service.join;

/**
 * 조인 클래스는 4개의 ID (Join ID, basis ID, trigger ID, before ID)를 갖는다.
 */
public class JoinId {
    /**
     * Plain mutable holder: every ID can be changed after construction through the setters.
     */
    private int joinId;
    private int basisId;
    private int triggerId;
    private int beforeId;
	
    /**
     * Join ID와 basis ID, trigger ID를 이용해서 조인 클래스 생성
     * 
     * beforeId는 -1으로 표시
     * 
     * @param joinId
     * @param basisId
     * @param triggerId
     */
    public JoinId(int joinId, int basisId, int triggerId) {
        // -1 marks that no before ID was given.
        this(joinId, basisId, triggerId, -1);
    }
	
    /**
     * Join ID와 basis ID, trigger ID, before ID를 이용해서 조인 클래스 생성
     * 
     * @param joinId
     * @param basisId
     * @param triggerId
     * @param beforeId
     */
    public JoinId(int joinId, int basisId, int triggerId, int beforeId) {
        this.joinId = joinId;
        this.basisId = basisId;
        this.triggerId = triggerId;
        this.beforeId = beforeId;
    }

    public int getJoinId() { return joinId; }
    public int getBasisId() { return basisId; }
    public int getTriggerId() { return triggerId; }
    public int getBeforeId() { return beforeId; }

    public void setJoinId(int joinId) { this.joinId = joinId; }
    public void setBasisId(int basisId) { this.basisId = basisId; }
    public void setTriggerId(int triggerId) { this.triggerId = triggerId; }
    public void setBeforeId(int beforeId) { this.beforeId = beforeId; }
	
}
