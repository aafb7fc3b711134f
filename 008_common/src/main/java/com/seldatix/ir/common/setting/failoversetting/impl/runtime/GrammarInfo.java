package com.seldatix.ir.common.setting.failoversetting.impl.runtime;
import com.sun.tools.xjc.runtime.UnmarshallingContext;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
 * グラマー情報。
 */
public interface GrammarInfo {
	/**
	 * Creates the handler for the root element named by uri and local; upstream is the
	 * unmarshalling context it works under.
	 */
	UnmarshallingEventHandler createUnmarshaller( String uri, String local, UnmarshallingContext upstream );
	Class getRootElement( String uri, String local );
	String[] getProbePoints();
	boolean recognize( String uri, String local );
	
	
	/** 指定されたインターフェースのデフォルトの実装クラスを返す。 */
	Class getDefaultImplementation( Class inf );
	
	/**
	 * このグラマーに対応するMSVライブラリのGrammarを返す。
	 * this method can be further specialized to return more strict type.
	 * 
	 * @exception JAXBException
	 *      Grammarを返すことができない場合に発生する。
	 */
	Grammar getGrammar() throws JAXBException;
	
	XMLSerializable castToXMLSerializable(Object o);
	ValidatableObject castToValidatableObject(Object o);
}
