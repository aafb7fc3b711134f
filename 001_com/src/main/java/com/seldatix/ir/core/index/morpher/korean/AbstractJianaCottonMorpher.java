package com.seldatix.ir.core.index.morpher.korean;

import com.seldatix.ir.core.index.morpher.AbstractMorphAnalyzer;
import com.seldatix.ir.core.index.morpher.MorphResult;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.jiana.morph.CottonBuffer;
import com.seldatix.jiana.morph.JianaCotton;

import java.util.Properties;

/**
 * Jiana 형태소 분석기 실제 구현 구분.
 *
 */
public class AbstractJianaCottonMorpher extends AbstractMorphAnalyzer
{
	/**
	 * 품사사전이 있는 디렉토리 경로 상수
	 */
	private static final String JIANA_HOME = "JIANA_HOME";
	/**
	 * "USE_COMPOUND_NOUN" 판독
	 */
	private static final String USE_COMPOUND_NOUN = "USE_COMPOUND_NOUN";
	
	/**
	 * "USE_COMPOUND_NOUN" 판독
	 */
	private boolean useCompoundNoun = false;

	/**
	 * jiana 경로
	 */
	protected String jianaHome;
	
	/**
	 * Jiana 형태소 분석 엔진
	 */
	private JianaCotton extractor;

	/**
	 * Jiana 에서 제공하는 Input/Output Buffer interface
	 */
	private CottonBuffer cb;

	
	public AbstractJianaCottonMorpher (Properties prop)
	{
		super (prop);

		// If JIANA_HOME is absent, jianaHome stays unset here; the concrete subclasses overwrite
		// it after this constructor.
		String property = prop.getProperty(JIANA_HOME);

		if (property != null)
		{
			jianaHome = property;
		}
		
		property = prop.getProperty(USE_COMPOUND_NOUN);
		
		if (property != null) {
			// parseBoolean gives true only for "true" in any case; any other value turns compound
			// nouns off.
			useCompoundNoun = Boolean.parseBoolean(property);
		}
	}

	@Override
	protected void closeImpl ()
	{
		cb = null;

		// Needs openImpl to have run first, since extractor is created only there.
		extractor.fine();
	}

	@Override
	protected void openImpl ()
	{
		// This flag comes from the server settings at open time, not from the properties.
		boolean useFullUnknownFlag = SettingManagerClient.getInstance().getServerSetting().getBasic().isUseFullUnknownFlag();
		
		extractor = new JianaCotton();
		// 초기화 옵션: 1 = 복합명사 사용, 32 = 전체 미등록어 플래그
		if(useFullUnknownFlag) {
			// The flags combine by bit: 33 = 32 + 1 turns on both options.
			extractor.init(jianaHome, useCompoundNoun ? (byte) 33 : (byte) 32);
		}
		else {
			extractor.init(jianaHome, useCompoundNoun ? (byte) 1 : (byte) 0);
		}
		cb = new CottonBuffer();
	}
	
	public MorphResult analyze (char[] contents, int offset, int length)
	{
		// 형태소 분석의 대상이되는 텍스트를 설정한다.(Morpher 에 Set Input 되어졌다고 보면되겠음)
		// Term 엔진에 Set Input 을 하면서 offset에 따라서 대상 contents에서 제외되어야 하므로
		// 형태소 분석 엔진의 set input 전에 내용물을 재 설정한다.
		char[] input = new char[length];
		System.arraycopy(contents, offset, input, 0, length);
		
		// cb is reused on every call, so one instance must not run analyze from two threads at
		// once. JianaMorphResult copies the term arrays out of cb.
		cb.init (input);
		
		// 본 형태소 분석엔진의 진수는 이하의 코드가 되겠으므로. 캡슐화 하면서 잘 주목해 두도록한다.
		extractor.analyze(cb);
		
		return new JianaMorphResult (cb);
	}
}
