/*
 * Jiana morpher that loads its dictionaries from resources/korean under the IR home, replacing any
 * JIANA_HOME property value.
 */
package com.seldatix.ir.core.index.morpher.korean;

import com.seldatix.ir.util.common.IrProperties;

import java.util.Properties;

/**
 * Jiana 형태소 분석기.
 *
 */
public class JianaCottonMorpher extends AbstractJianaCottonMorpher
{
	public JianaCottonMorpher (Properties prop)
	{
		super (prop);
		this.jianaHome = IrProperties.getHome() + "/resources/korean";
	}
}
