package com.seldatix.ir.core.service.index.mirror;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.repository.provider.MirrorSequencialIndexDocumentProvider;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.io.VirtualFileInputStream;
import com.seldatix.ir.util.io.VirtualFileOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * <pre>
 * 동기화 인덱스 파일 포맷
 * [start_doc vb][add_doc_size vb][indexSchema][term 데이터]
 * [indexSchema] -> [IndexSize,IndexType,IndexId][InfoSize,InfoType,InfoId]
 * </pre>
 *
 */
public class MirrorSyncIndexFile {

	public final static String SYNCINDEX_FILE_SUFFIX = ".syncIndex";
	public final static String SYNCINDEX_FILE_TERMSET_SUFFIX = ".termSet";
	public final static String SYNCINDEX_FILE_INFO = ".info";
	/**
	 * In create mode it writes the sync file (vfo). Otherwise it reads it (vfi) and opens the key
	 * set files for reading.
	 */
	public final static long MAGIC_HEADER = 0x123456789ABCDEFL;
	public final static int HEADER_SIZE = 12;
	private final static int DEFAULT_BULK_FACTOR = 1000;
	
	private boolean create;
	private String fileName;
	private String baseDir;
	
	private VirtualFileOutputStream vfo;
	private VirtualFileInputStream vfi;
	
	private int startDoc;
	private int endDoc;
	private int addDocSize;
	
	private SyncIndexSchema indexSchema;
	
	/** 문서에 추출된 키셋 */
	private VirtualByteKeySetFile keySet;
	/** 문서에 추출된 키셋 */
	private VirtualByteKeySetFile infoKeySet;
	
	
	/** 문서 sync 단위 */
	private int bulkFactor = DEFAULT_BULK_FACTOR;
	

	public MirrorSyncIndexFile(CollectionSettingType cs, boolean create, int indexBulkFactor) throws IOException, IRException
	{
		this.create = create;

		this.baseDir = cs.getBaseDirectory();
		this.fileName = cs.getId() + SYNCINDEX_FILE_SUFFIX;
		
		if (create) {
			// The term set file and the info term set file share the sync file's full path as
			// their prefix.
			this.vfo = new VirtualFileOutputStream(getFullFilename());
			this.keySet = new VirtualByteKeySetFile(getTermSetFilename(), 131072, true, indexBulkFactor);
			this.infoKeySet = new VirtualByteKeySetFile(getInfoTermSetFilename(), 8, true, indexBulkFactor);
		} else {
			this.vfi = new VirtualFileInputStream(getFullFilename());
			this.keySet = new VirtualByteKeySetFile(getTermSetFilename(), 131072, false, indexBulkFactor);
			this.infoKeySet = new VirtualByteKeySetFile(getInfoTermSetFilename(), 8, false, indexBulkFactor);
		}
	}
	
	public OutputStream getOutputStream()
	{
		// Returns null in read mode.
		return create ? vfo : null;
	}
	
	public String getFilename()
	{
		return fileName;
	}

	/**
	 * 동기 인덱스 파일의 full 경로 파일명을 반환한다
	 * @return 동기 인덱스 파일의 full 경로 파일명
	 */
	public String getFullFilename()
	{
		return baseDir + "/" + fileName;
	}
	
	/**
	 * 동기 인덱스 term 파일의 full 경로 파일명을 반환한다
	 * @return 동기 인덱스 term 파일의 full 경로 파일명
	 */
	public String getTermSetFilename()
	{
		return getFullFilename() + SYNCINDEX_FILE_TERMSET_SUFFIX;
	}
	
	/**
	 * 동기 인덱스 info term 파일의 full 경로 파일명을 반환한다
	 * @return 동기 인덱스 info term 파일의 full 경로 파일명
	 */
	public String getInfoTermSetFilename()
	{
		return getFullFilename() + SYNCINDEX_FILE_INFO + SYNCINDEX_FILE_TERMSET_SUFFIX;
	}
	
	/** 헤더를 기록한다 */
	public void writeHeader(int first, int add, SyncIndexSchema indexSchema) throws IRException
	{
		try {
			//문서 시작 키 w
			ByteUtil.writeVbInt(vfo, first);
			//문서 추가수 w
			ByteUtil.writeVbInt(vfo, add);
			//인덱스 스키마 w
			indexSchema.writeTo(vfo);
		} catch (IOException e) {
			throw new IRException("", e);
		}
	}
	
	/** 동기화 인덱스 파일로 부터 헤더를 읽는다 
	 * @throws IRException */
	public void readHeader() throws IRException
	{
		try {
			//문서번호 r
			startDoc = ByteUtil.readVbInt(vfi);
			addDocSize = ByteUtil.readVbInt(vfi);
			// The ID of the last added document. With start 100 and 5 added it is 104; with 0
			// added it is start-1.
			endDoc = startDoc+addDocSize-1;
			//스키마
			indexSchema = new SyncIndexSchema();
			indexSchema.readFrom(vfi);
		} catch (IOException e) {
			throw new IRException("", e);
		}
	}
	
	/** 동기화 인덱스파일을 닫는다 */
	public void close() throws IOException
	{
		if (create) {
			//vfo 가 null 일 수 있음. 
			if (vfo != null) vfo.close();
		} else {
			if (vfi != null) vfi.close();
		}
		keySet.close();
		infoKeySet.close();
	}
	
	public int getStartDoc()
	{
		return startDoc;
	}
	
	public int getEndDoc()
	{
		return endDoc;
	}
	
	/**
	 * Returns null in create mode. startDoc and endDoc are set only through readHeader, which this
	 * calls.
	 */
	public SequencialDocumentProvider getAddDocs() throws IRException

	{
		if (create) return null;
		readHeader();
		System.out.println("Add document start ID : " + startDoc);
		System.out.println("Documents to add  : " + addDocSize);
		
		return new MirrorSequencialIndexDocumentProvider(startDoc, addDocSize, indexSchema, vfi, keySet, infoKeySet);
	}

	/** 
	 * 바이트 term을 동기화 인덱스 파일에 쓴다
	 * @throws IRException 
	 */
	public void addByteTerm(byte[] data, int begin, int length) throws IRException
	{
		try {
			// Length prefix as a vb int, then the bytes. begin+length must lie within data.
			ByteUtil.writeVbInt(vfo, length);
			for(int i = 0; i < length; i++)
				ByteUtil.writeByte(vfo, data[begin + i]);			
		} catch (IOException e) {
			throw new IRException("", e);
		}
	}
	
	public VirtualByteKeySetFile getKeySet()
	{
		return keySet;
	}
	
	public VirtualByteKeySetFile getInfoKeySet()
	{
		return infoKeySet;
	}
	
	/**
	 * 현재까지 수집된 Key Set 정보를 저장한다.  
	 */
	public void saveKeySet() throws IRException
	{
		keySet.save();
		infoKeySet.save();
	}
	
	/**
	 * Key Set 정보를 초기화 한다. 
	 */
	public void clearKeySet()
	{
		keySet.clear();
		infoKeySet.clear();
	}
	
	/** 
	 * term id 들을 동기화 인덱스 파일에 쓴다
	 * @throws IRException 
	 */
	public void writeTermIDs(Set<Integer> termIDSet) throws IRException
	{
		//TermID 순으로 정렬
			List<Integer> list = new ArrayList<Integer>(termIDSet);
			Collections.sort(list);
		
		try {
			int size = list.size();
			//개수 w
			ByteUtil.writeVbInt(vfo, size);
			
			if (size > 0) {
				//firstID w
				Integer id = list.get(0); 
				int firstID = id;
				ByteUtil.writeVbInt(vfo, firstID);
				
				//diff.vb-1 w
				int diff = 0;
				int prevID = firstID;
				int cur;
				for (int i=1; i<size; i++) {
					Integer curID = list.get(i);
					cur = curID;
					diff = cur-prevID-1;
					ByteUtil.writeVbInt(vfo, diff);
					prevID = cur;
				}
			}
		} catch (IOException e) {
			throw new IRException("", e);
		}
	}

	public int getBulkFactor() {
		return bulkFactor;
	}
	
	
}
