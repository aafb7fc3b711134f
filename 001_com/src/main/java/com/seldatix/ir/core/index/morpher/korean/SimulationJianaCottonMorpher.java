/*
 * Jiana morpher variant that loads dictionaries from resources/korean_sim under the IR home,
 * overriding any JIANA_HOME property value.
 */
package com.seldatix.ir.core.index.morpher.korean;

import com.seldatix.ir.util.common.IrProperties;

import java.util.Properties;

/**
 * Jiana 형태소 분석기.
 *
 */
public class SimulationJianaCottonMorpher extends AbstractJianaCottonMorpher
{
	public SimulationJianaCottonMorpher (Properties prop)
	{
		super (prop);
		this.jianaHome = IrProperties.getHome() + "/resources/korean_sim";
	}
}
