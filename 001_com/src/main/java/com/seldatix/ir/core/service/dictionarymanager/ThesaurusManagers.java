package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ThesaurusManagers {
	private final String baseDirectory;
	private static final int dicSize = 7;
	/**
	 * Key is the thesaurus ID bit (0x01, 0x02, 0x04, 0x08). A key mapped to null marks that
	 * dictionary as unused.
	 */
	public Map<Byte, ThesaurusManager> map = new HashMap<Byte, ThesaurusManager>(dicSize);
	/**
	 * Counts distinct IDs added with a manager; overwriting an ID or marking it unused does not
	 * change it.
	 */
	private int usedDicCount;
	
	public ThesaurusManagers(String baseDirectory, boolean create)throws IRException {
		this.baseDirectory = baseDirectory;
		usedDicCount = 0;
	}

	protected ThesaurusManagers() {
		this.baseDirectory = IrProperties.getHome()  + "/resources/systemDics/";
		usedDicCount = 0;
		initializeSystem();
	}
	
	/**
	 * Default 생성자에서 사용한다.
	 */
	private void initializeSystem() {
		// The first failing ID stops the remaining additions, and the error is not reported.
		try {
			addManager((byte)0x01,false);			//EQUIV_SYNONYM
			addManager((byte)0x02,false);			//SYS_EQUIV_SYNONYM
			addManager((byte)0x04,false);			//QUASI_SYNONYM
			addManager((byte)0x08,false);			//SYS_QUASI_SYNONYM
		} catch (IRException e) {
		}
	}

	public ThesaurusManager getManager(byte thesaurusID) {
		return map.get(thesaurusID);
	}
	
	public boolean addManager(byte thesaurusID, boolean create)throws IRException {
		
		ThesaurusManager temp = map.get(thesaurusID);
		if( temp == null ) usedDicCount ++;  
		
		// The file name comes from the ID's bit position, e.g. 0x04 gives index 2 and
		// quasiSynonym.dic.
		map.put(thesaurusID, new ThesaurusManager(new File(baseDirectory, fileNameList.get(getThesaurusIndex(thesaurusID))), create));
		return true;
	}
	
	
	public boolean addManager(byte thesaurusID, ThesaurusManagers managers) throws IRException {
		return addManager(thesaurusID, managers, false);
	}
	
	/**
	 *	ThesaurusManagers객체들로부터 획득하여 map에 집어넣는다.
	 * @param thesaurusID	추가할 동의어 사전 ID
	 * @param managers	추가한 ThesaurusManagers객체
	 * @param isUser	사용하지 않는다.
	 * @return
	 * @throws IRException
	 */
	public boolean addManager(byte thesaurusID, ThesaurusManagers managers, boolean isUser) throws IRException {
		
		ThesaurusManager temp = map.get(thesaurusID);
		if( temp == null ) usedDicCount ++;
		
		// Shares the other container's manager object rather than loading a new one; a missing ID
		// stores null.
		ThesaurusManager thesaurusManager = managers.getManager(thesaurusID);
		map.put(thesaurusID, thesaurusManager);
		return true;
	}
	
	
	/**
	 * map에 key만 줘서 사전을 미사용으로 설정한다.
	 * @param index 미사용으로 설정할 사전 ID
	 * @return
	 * @throws IRException
	 */
	public boolean addManager(byte index) throws IRException {
		map.put(index, null);
		return true;
	}

	
	/**
	 * 지정한 ID를 가진 사전을 map에서 제거한다.
	 * @param thesaurusID 제거할 사전의 ID
	 * @return 제거했으면 true, 해당 사전이 없으면 false
	 * @throws IRException
	 */
	public boolean removeManager(byte thesaurusID) throws IRException {
		
		ThesaurusManager temp = map.get(thesaurusID);
		// A key mapped to null counts as absent here and stays in the map.
		if(temp != null ){
			map.remove(thesaurusID);
			return true;
		}
		return false;
	}
	
	
	/**
	 * 지정한 ID의 해당 사전을 새로운 사전으로 대체한다.
	 * @param thesaurusID 대체할 사전의 ID
	 * @param thesaurusManager 대체할 신규 사전
	 * @return
	 * @throws IRException
	 */
	public boolean replaceManager(byte thesaurusID, ThesaurusManager thesaurusManager) throws IRException {
		
		ThesaurusManager temp = map.get(thesaurusID);
		
		// Only an ID that already holds a non-null manager can be replaced.
		if(temp == null ){
			throw new IRException(IRException.ERROR, "Cannot replace thesaurusManager. This index is not exist.");			
		}
		
		if( thesaurusManager != null){ 
			map.put(thesaurusID, thesaurusManager );
		}else{
			throw new IRException(IRException.ERROR, "Cannot replace thesaurusManager. This thesaurusManager is null.");			
		}
		
		return true;
	}
	
	
	//우선순위 순서의 동의어 사전 ID 목록(정적으로 선언되어 있다.)
	private static List<Byte> priorityUsedDics = new LinkedList<Byte>();
	
	private static List<String> dicNameEN = new ArrayList<String>(dicSize);
	private static List<String> dicNameKO = new ArrayList<String>(dicSize);
	
	static {
		dicNameEN.add("EQUIV_SYNONYM");
		dicNameEN.add("SYS_EQUIV_SYNONYM");
		dicNameEN.add("QUASI_SYNONYM");
		dicNameEN.add("SYS_QUASI_SYNONYM");
		
		dicNameKO.add("동의어");
		dicNameKO.add("시스템 동의어");
		dicNameKO.add("유사동의어");
		dicNameKO.add("시스템 유사동의어");
	}
	
	/**
	 * Order must match the bit position of each ID: 0x01, 0x02, 0x04, 0x08 map to entries 0 to 3.
	 */
	private static List<String> fileNameList = new ArrayList<String>(dicSize); 
	static {
		fileNameList.add("equivSynonym.dic");
		fileNameList.add("equivSynonym.sys.dic" );
		fileNameList.add("quasiSynonym.dic" );
		fileNameList.add("quasiSynonym.sys.dic" );
	}
	
	static {
		priorityUsedDics.add((byte)0x01);
		priorityUsedDics.add((byte)0x02);
		priorityUsedDics.add((byte)0x04);
		priorityUsedDics.add((byte)0x08);
	}
	
	public static String getDicName(byte thesaurusID, boolean korean){
		if(korean) 
			return dicNameKO.get(getThesaurusIndex(thesaurusID));
		else 
			return dicNameEN.get(getThesaurusIndex(thesaurusID));
	}	
	

	/**
	 * 	사전 ID 목록을 우선순위 순서로 반환한다.
	 * @return
	 */
	public Iterator<Byte> getUsedDicIterator(){
			return priorityUsedDics.iterator();
	}

	
	public boolean get(byte index, char[] query, int start, int len, CharVector thesaurus)throws IRException{
		
		return get(index, new String(query, start, len), thesaurus);
	}
	
	public boolean get(byte index, String query, CharVector thesaurus)throws IRException{
		// The result is used directly, so the ID must map to a non-null manager.
		ThesaurusManager manager = getManager(index);
		return manager.get(query, thesaurus);
	}
	
	/**
	*	실제 사전의 번호(index)를 byte로 바꾼다.
	*/	
	public static byte getThesaurusID(int index){
		// index 3 gives 8. From index 7 on, the cast to byte wraps, e.g. 128 becomes -128.
		return (byte)Math.pow(2, index);
	}
	
	/**
	 * 	user 사전의 index를 bit 값으로 변환한다.
	 * @param index 사전의 index
	 * @return	2^index * 2^index 값
	 */
	public static byte getThesaurusIDInheritUser(int index){
		// Equals 4 to the power index: index 0, 1, 2, 3 give 1, 4, 16, 64.
		return (byte)(Math.pow(2, index) * Math.pow(2, index));
	}
	
	/**
	 * 	system 사전의 index를 bit 값으로 변환한다.
	 * @param index 사전의 index
	 * @return	2^index * 2^index 값을 한 비트 왼쪽으로 민 값
	 */
	public static byte getThesaurusIDInheritSystem(int index){
		// index 0, 1, 2 give 2, 8, 32; index 3 gives 128, which wraps to -128 as a byte.
		return (byte)((int)(Math.pow(2, index) * Math.pow(2, index)) << 1);
	}
		

	/**
	 * ThesaurusID값으로부터 해당 동의어 사전이 저장되어 있는 인덱스 번호를 반환한다. 
	 * @param dicID 동의어 사전 ID
	 * @return
	 */
	public static int getThesaurusIndex(byte dicID) {
		// For IDs 0x01 to 0x08 this gives 0 to 3; the mask keeps only the low 8 bits of the int.
		return log2(dicID) & 0xFF;
	}

	/**
	 *	inherit 정보에서 사전의 index를 환산
	 * @param inherited
	 * @return
	 */
	public static  int getThesaurusIndexInherit(byte inherited){
		// User and system IDs of one index map back to it, e.g. 4 gives 2 >> 1 = 1 and 8 gives 3
		// >> 1 = 1.
		return getThesaurusIndex(inherited) >> 1;
	}

	/**
	 * 2를 밑으로 하는 로그값을 정수로 반환한다.
	 * 
	 * @param num 동의어 사전 ID (0x01, 0x02, 0x04, 0x08 ...)
	 */
	public static int log2(byte num){
		// The cast truncates toward zero.
		return (int)(Math.log(num & 0xFF) / Math.log(2));
	}
	
	public static void main(String[] args) {
		System.out.println("1:"+getThesaurusIndex((byte)0x01));
		System.out.println("2:"+getThesaurusIndex((byte)0x02));
		System.out.println("4:"+getThesaurusIndex((byte)0x04));
		System.out.println("8:"+getThesaurusIndex((byte)0x08));
		
		
		
	}
	
	public int getUsedDicCount(){
		return usedDicCount;
	}
}
