package com.seldatix.ir.core.search.symbolmap;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.IrProperties;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * SymbolMappingTable과 SymbolTranformer를 관리하고 관련 작업을 수행하는 클래스
 *
 */
public class SymbolMapManager {
	
	/**
	 * The ids are bit flags (1, 2, 4) that are ORed together to index symbolMaps. A new option
	 * needs the next power of two.
	 */
	public static enum Option {
		ENGLISH(1, false, ENGLISH_FILE, ENGLISH_TABLE, false, SymbolRange.engRange),
		
		HANJA(2, false, HANJA_FILE, HANJA_TABLE, false, 0x3400, 0xFA2D),
		
		SPCHAR(4, false, SPCHAR_FILE, SPCHAR_TABLE, true, SymbolRange.spCharRange),
		;

		final int id;
		final boolean dflt;
		final String file;
		final char[] table;
		
		final boolean html;
		final int rangeFrom, rangeTo;
		final int[] range;
		
		private Option(int id, boolean dflt, String file, char[] table, boolean html, int rangeFrom, int rangeTo) {
			this.id = id;
			this.dflt = dflt;
			this.file = file;
			this.table = table;
			this.rangeFrom = rangeFrom;
			this.rangeTo = rangeTo;
			this.range = null;
			this.html = html;
		}
		
		/**
		 * Array-range form. Here rangeFrom and rangeTo are -1, while the other constructor leaves
		 * range null.
		 */
		private Option(int id, boolean dflt, String file, char[] table, boolean html, int[] range) {
			this.id = id;
			this.dflt = dflt;
			this.file = file;
			this.table = table;
			this.rangeFrom = -1;
			this.rangeTo = -1;
			this.range = range;
			this.html = html;
		}
	}

	/** 영문자 변환 테이블이 저장된 파일 경로 */
	private static final String ENGLISH_FILE = "/resources/symbol/engMap.dcd";
	/** 한자 변환 테이블이 저장된 파일 경로 */
	private static final String HANJA_FILE = "/resources/symbol/hanjaMap.dcd";
	/** 특문자 변환 테이블이 저장된 파일 경로 */
	private static final String SPCHAR_FILE = "/resources/symbol/spCharMap.dcd";
	/** 영문자 변환 테이블 */
	static final char[] ENGLISH_TABLE = new char[65536];
	/** 한자 변환 테이블 */
	static final char[] HANJA_TABLE = new char[65536];
	/** 특문자 변환 테이블 */
	static final char[] SPCHAR_TABLE = new char[65536];
	
	
	/** Option id 조합을 index로 하여 생성된 SymbolTable을 저장하는 배열 */
	private SymbolTable[] symbolMaps;
	private ReentrantLock lock;
	/** Singleton 처리를 위해 사용되는 변수 */
	private static SymbolMapManager instance = null;
	
	
	/**
	 * 파일에서 SymbolMap 리소스를 읽어들이고 Singleton 객체를 생성
	 * @throws IRException 파일을 읽기 중 발생한 IOException으로부터 감싸진 Excpetion
	 */
	private SymbolMapManager() throws IRException {
		// Gives 8 slots for 3 options. Slot 0 stays empty because an empty selection returns null.
		symbolMaps = new SymbolTable[1 << Option.values().length];
		
		for (Option option : Option.values()) {
			// Fills the shared static tables. A missing or short file aborts construction, so
			// instance stays null and the next getInstance call retries.
			load(IrProperties.getHome()+option.file, option.table);
		}
		lock = new ReentrantLock();
	}
	
	/**
	 * Singleton 객체를 리턴
	 * @return Singleton 객체
	 * @throws IRException 파일을 읽기 중 발생한 IOException으로부터 감싸진 Excpetion
	 */
	public static synchronized SymbolMapManager getInstance() throws IRException {
		if(instance == null) {
			instance = new SymbolMapManager();
		}
		return instance;
	}

	/**
	 * SymbolMapping 정보가 저장된 파일을 읽어 TransForm table에 저장
	 * @param fName : 읽을 파일의 경로
	 * @param table : 데이터를 저장할 table
	 * @throws IRException 파일을 읽는 중 발생한 IOException을 감싸진 Exception
	 */
	private void load(String fName, char[] table) throws IRException {
		System.out.println("Loading Map ["+fName+"] ...");
		try {
			// load map file
			DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(fName)));	
			try {
		        // Reads exactly 65536 chars. Extra bytes are ignored, and a shorter file ends in
		        // EOFException, which is wrapped as IRException.
		        for(int i = 0, length = table.length; i < length; i++) {
		        	table[i] = dis.readChar();
		        }
			} finally {
				dis.close();
			}
		} catch(IOException e) {
			throw new IRException(IRException.ERROR, "Cannot load symbolMap : "+fName, e);
		}
	}
	
	/**
	 * 모든 Option을 적용한 Symbol map을 반환
	 * @return Symbol을 변환하는 SymbolTransformer를 관리하는 SymbolTable
	 * @throws IRException SymbolTable을 생성하는 중 발생한 Exception
	 */
	public SymbolTable getSymbolMap() throws IRException {
		// Same as all three flags set, which is cache index 7.
		return getSymbolMap(true,true,true);
		
	}
	
	/**
	 * 입력된 순서, 즉 Option#ordinal() 순서에 따라 적용할 Option을 지정한다.
	 * @param optionFlags : 생성하고자 하는 SymbolTable의 Option값
	 * @return Symbol을 변환하는 SymbolTransformer를 관리하는 SymbolTable
	 * @throws IRException SymbolTable을 생성하는 중 발생한 Exception
	 */
	public SymbolTable getSymbolMap(boolean... optionFlags) throws IRException {
		Option[] allOptions = Option.values();
		Option[] temp = new Option[optionFlags.length];
		int j = 0;
		// Flag i selects the Option at ordinal i, so at most Option.values().length flags may be
		// passed.
		for(int i=0; i<optionFlags.length; ++i) {
			if(optionFlags[i]) {
				temp[j++] = allOptions[i];	
			}
		}
		
		Option[] options = new Option[j];
		System.arraycopy(temp, 0, options, 0, j);
		return getSymbolMap(options);
	}
	
	/**
	 * Symbol을 맵 테이블에서 옵션을 적용시킬 수 있다.
	 * @param options : 생성하고자 하는 SymbolTable의 Option값
	 * @return SymbolTable : Symbol을 변환하는 SymbolTranformer를 관리하는 SymbolTable
	 * @throws IRException SymbolTable을 생성하는 중 발생한 Exception
	 */
	public SymbolTable getSymbolMap(Option ... options) throws IRException {
		// An empty selection gives null rather than an identity table, so callers must check for
		// it.
		if(options.length == 0) {
			return null;
		}
		
		// Order and duplicates do not matter. {SPCHAR, ENGLISH} and {ENGLISH, SPCHAR, SPCHAR} both
		// give index 5 and share one cached table.
		int index = 0;
		for (Option option : options) {
			index |= option.id;
		}
		
		// Fast path without the lock. The check is repeated under the lock so each combination is
		// allocated once.
		if(symbolMaps[index] != null)
			return symbolMaps[index];

		lock.lock();
		try {
			if(symbolMaps[index] == null) {
				symbolMaps[index] = allocateSymbolMap(options);
			}
			
			return symbolMaps[index];
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * 입력된 순서, 즉 Option#ordinal() 순서에 따라 적용할 Option을 지정한다.
	 * @param useEngMap : 영문자 변환 적용 여부
	 * @param useHanjaMap : 한자 변환 적용 여부
	 * @param useSpCharMap : 특문자 변환 적용 여부
	 * @return Symbol을 변환하는 SymbolTranformer를 관리하는 SymbolTable
	 * @throws IRException SymbolTable을 생성하는 중 발생한 Exception
	 */
	public SymbolTable getSymbolMap(boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap) throws IRException {
		return getSymbolMap(new boolean[]{useEngMap, useHanjaMap, useSpCharMap});
	}
	
	/**
	 * Symbol을 변환하는 SymbolTable 생성하고 반환한다.
	 * @param options : 적용할 Option 목록
	 * @return SymbolTable
	 * @throws IRException SymbolTable을 생성하는 중 발생한 Exception
	 */
	private SymbolTable allocateSymbolMap(Option ... options) throws IRException {
		if(options.length == 0) {
			return null;
		}
		
		// A single option keeps its own html flag. Several options go through the Option-array
		// constructor instead.
		if(options.length == 1) {
			return new SymbolTable(options[0].table, options[0].html);
		} else {
			return new SymbolTable(options);
		}
	}
	
	public static void main(String[] args) throws IRException {
		SymbolMapManager manager = getInstance();
		SymbolTable symbolMap = manager.getSymbolMap(true, true, true);
		SymbolTransformer symbolTransformer = symbolMap.getSymbolTransformer();
		String string = "한글漢文aBcD&nbsp;&gt;&lt; &#xAC00;";
		char[] transform = symbolTransformer.transform(string.toCharArray());
		System.out.println(new String(transform));

		int[] position = symbolTransformer.getPosition();
		TextBridge textBridge = new TextBridge(string.toCharArray(), transform, position);
		TextBridge.IndexIterator inputIndexIterator = textBridge.getInputIndexIterator();
		TextBridge.IndexIterator outputIndexIterator = textBridge.getOutputIndexIterator();
		for(int index = 0; (index = inputIndexIterator.next()) >= 0; ) {
			int length = inputIndexIterator.length();
			int oIndex = outputIndexIterator.next();
			int oLength = outputIndexIterator.length();
			System.out.println(string.substring(index, index + length) + "\t" + new String(transform).substring(oIndex, oIndex + oLength));
		}
	}

}
