package com.seldatix.ir.core.service.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.index.join.BasisMapper;
import com.seldatix.ir.core.index.join.JoinRelationInfo;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.structure.TotalIntToFixedByteMap;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

/**
 * Join ID 서비스
 *
 */
public class JoinIdService {

    private JoinRelationInfo relationInfo; // Join 정보
    private int lastDocId; // 다음에 발급할 Join ID
    private TotalIntToFixedByteMap idMap; // Join ID -> basis ID
    private TotalIntToFixedByteMap reversedMap; // basis ID -> Join ID
    /**
     * joinFieldVector and the two 4-byte arrays are shared scratch buffers reused by every call,
     * so concurrent calls would overwrite each other's bytes.
     */
    private ByteVector joinFieldVector; // 조인 필드 데이터 버퍼
    private byte[] joinId; // Join ID 버퍼
    private byte[] basisId; // basis ID 버퍼

    /**
     * 조인 ID 서비스 생성
     * 
     * 총 2개의 매핑 테이블 생성
     * 하나는 basis_id -> join_id
     * 다른 하나는 join_id -> basis_id
     * 
     * @param cSetting
     * @param baseDir
     * @param create
     * @param incCreate
     * @param isService
     * \param relationInfo: Join 정보
     * @throws IRException
     */
    public JoinIdService(CollectionSettingType cSetting, String baseDir, boolean create, boolean incCreate, boolean isService, JoinRelationInfo relationInfo) throws IRException {
        this.relationInfo = relationInfo;

        joinId = new byte[4];
        basisId = new byte[4];

        int btreeSize = UnitUtil.toInt(cSetting.getBTreePageSize());
        int largeFileSize = UnitUtil.toInt(cSetting.getLargeFileChunksize());

        // Rounds the page size down to a multiple of 4 so 4-byte values fill a page exactly, e.g.
        // 4099 -> 4096.
        int pagesize = (btreeSize / 4) * 4;
		
        // Both maps hold 4-byte values: idMap is keyed by join ID, reversedMap by basis doc ID,
        // stored as join.id and join.reverse under baseDir.
        idMap = new TotalIntToFixedByteMap(baseDir, create, incCreate, 4, pagesize, largeFileSize, 100, "join.id", isService);
        reversedMap = new TotalIntToFixedByteMap(baseDir, create, incCreate, 4, pagesize, largeFileSize, 100, "join.reverse", isService);

        joinFieldVector = new ByteVector();

        // Issuing resumes after the last ID already stored in idMap, so reopened maps keep
        // numbering.
        lastDocId = idMap.getLastDocID();
    }
	
    /**
	 * 임의의 docId에 대하여 join ID를 만들어내는 함수
	 * trigger ID와 before ID 지정이 불가능하다.
     * 
     * \param docId: basis document ID
     * 
	 * @return
	 * @throws IRException 
	 */
	public JoinId addId(int docId) throws IRException {
		// 새 Join ID를 가져온다.
		int newId = getNewId(docId);
		
		// With no trigger given, the basis doc itself is the trigger, and before ID stays -1.
		return new JoinId(newId, docId, docId);
	}
	
    /**
	 * trigger ID와 before ID를 지정하여 join ID를 만들어낸다.
     * 
     * \param docId: basis doc id 
     * \param triggerId: 트리거 document ID
     * \param beforeId: 시점이전 document ID
     * 
	 * @return 
	 */	
    public JoinId addId(int docId, int triggerId, int beforeId) throws IRException {
        int newId = getNewId(docId);
        
        return new JoinId(newId, docId, triggerId, beforeId);
    }

    /**
     * docId에 대하여 연관된 basis docId를 찾아낸다.
     * 
     * \param docId: support document ID (특정 collection의 docId)    
     * \param joinIdx: 조인 index
     * 
     * @return basis_id가 vector로 저장
     */
    public int[] findMappedBasisIds(int docId, int joinIdx) throws IRException {
        if (!relationInfo.getSupportJoinData(docId, joinFieldVector, joinIdx)) {
            throw new IRException(IRException.ERROR, "Cannot find data in " + relationInfo.getSupportMapper(joinIdx).getFieldMap().getName());
        }

        BasisMapper basisMapper = relationInfo.getBasisMapper(joinIdx);
        basisMapper.convertIndexedByte(joinFieldVector);

        // left() is read before any next() so it gives the full count; an empty posting gives an
        // empty array.
        TermPostingIterator iter = basisMapper.getMapDataIndex().getIterator(joinFieldVector, 1);

        int left = iter.left();
        int[] basisId = new int[left];
        // Fills from the back, so the array is the iterator order reversed, e.g. 3, 7, 9 becomes
        // [9, 7, 3].
        for (int i = left - 1; i >= 0; i--) {
            basisId[i] = iter.next();
        }

        return basisId;
    }

	/**
	 * Writes both directions for this pair without touching lastDocId; entries that pointed at the
	 * previous partners are left as they are.
	 */
	public void updateJoinId(int docId, int joinDocId) throws IRException{
		putId(docId, joinDocId);
	}
	
	/**
	 * Join ID와 Basis ID를 맵에 집어 넣는다.
	 * 
	 * 2개의 맵에 put
	 * 
	 * \param docId
	 * \param curId
	 * @throws IRException 
	 */
    private void putId(int docId, int curId) throws IRException {
        // Both buffers are filled before either put, because each map stores the other side's ID.
        VectorUtil.writeInt(basisId, 0, docId);
        VectorUtil.writeInt(joinId, 0, curId);
		
        idMap.put(curId, basisId);
        reversedMap.put(docId, joinId);
    }

    /**
	 * document ID를 받아서 JoinId 서비스에 JoinId와 basisId를 매핑시킨다.
	 * 
	 * \param docId
	 * @return 
	 * @throws IRException 
	 */
    private int getNewId(int docId) throws IRException {
        // Post-increment hands out the current value, e.g. 10, and leaves 11 for the next call;
        // the counter advances even if putId throws.
        int curId = lastDocId++;
        putId(docId, curId);
        return curId;
    }

    /**
     * 주어진 조인 ID에 해당하는 기준 테이블의 문서 ID 값 리턴
     * 
     * \param joinDocId: 최상위 doc id (Join ID)
     * 
     * @return basis document ID
     * @throws IRException 
     */
	public int getBasisId(int joinDocId) throws IRException{
		// Uses its own buffer, unlike getJoinId, which reads into the shared joinId array.
		byte[] result = new byte[4];
		
		if(!idMap.get(joinDocId, result))
			throw new IRException("cannot find basis docId mapping to joinId. [joinId=" + joinDocId + "]");
		
		return ByteUtil.readInt(result, 0);
	}
	
    /**
     * 주어진 기준 테이블의 문서 ID에 해당하는 조인 ID를 리턴한다. 
     * 
     * \param docId: basis doc ID
     * 
     * @return join id
     * @throws IRException 
     */
    public int getJoinId(int docId) throws IRException {
        VectorUtil.writeInt(basisId, 0, docId);
        if(!reversedMap.get(docId, joinId)){
            throw new IRException("cannot find joinId mapping to basis docId. [docId=" + docId + "]");
		}
		
        return ByteUtil.readInt(joinId, 0);
    }
		
    /**
     * docId에 대하여 연관된 id를 찾아낸다.
     * 
     * \param docId: 문서 ID (support doc ID)
     * \param supportIdx: 지원 테이블 index
     * 
     * @return 연관된 doc id (join id)
     */
    public int[] getJoinIds(int docId, int supportIdx) throws IRException {
        return getJoinIds(docId, supportIdx, true);
    }

    /**
     * docId에 대하여 연관된 id를 찾아낸다.
     * 
     * \param docId: 문서 ID (support doc ID)
     * \param supportIdx: 지원 테이블 index
     * 
     * @return 연관된 doc id (basis doc id)
     */
    public int[] getJoinFullIds(int docId, int supportIdx) throws IRException {
        return getJoinIds(docId, supportIdx, false);
    }

    /**
     * docId에 대하여
     * \param docId
     * \param joinIdx
     * \param isService
     * 
     * 서비스 시에는 basis -> join
     * Service 사용하지 않을 때에는 baseis doc 번호 그대로 사용
     * @return
     * @throws IRException 
     */
	private int[] getJoinIds(int docId, int joinIdx, boolean isService) throws IRException {
    	if(!relationInfo.getSupportJoinData(docId, joinFieldVector, joinIdx))
            throw new IRException(IRException.ERROR, "Cannot find data in " + relationInfo.getSupportMapper(joinIdx).getFieldMap().getName());

        BasisMapper basisMapper = relationInfo.getBasisMapper(joinIdx);
        basisMapper.convertIndexedByte(joinFieldVector);
		
        TermPostingIterator iter = basisMapper.getMapDataIndex().getIterator(joinFieldVector, 1);
			
        int left = iter.left();
        int[] joinIds = new int[left];

        // Each basis ID goes through reversedMap; one missing mapping aborts the whole call with
        // IRException.
        if(isService){
        	for(int i = left -1; i >= 0; i--){
        		int basisId = iter.next();
        		joinIds[i] = getJoinId(basisId);
        	}
        }else{
        	for(int i = left -1; i >= 0; i--){
        		joinIds[i] = iter.next();
        	}
        }
        	
        return joinIds;
    }

    /**
     * This is the next ID to be issued, not the last one given out.
     */
    public int lastDocId(){
    	return lastDocId;
    }
    
    /**
     * 두 매핑 테이블을 flush 한다.
     * 
     * @throws IRException
     */
    public void flush() throws IRException {
        idMap.flush();
        reversedMap.flush();
    }
	
    /**
     * JoinIdService를 닫는다.
     * 
     * @throws IRException
     */
    public void close() throws IRException {
        if(idMap != null) {
            idMap.close();
        }
		
        if(reversedMap != null) {
            reversedMap.close();
        }
		
        // Nulling the maps makes a second close a no-op; any later put or get hits a null map.
        idMap = null;
        reversedMap = null;
    }
	
}
