package com.seldatix.ir.core.index.morpher;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

/**
 * Creates a MorphAnalyzer by class name, through its constructor taking Properties or, if it has
 * none, its no-argument constructor. Gives null when the class cannot be made into an analyzer.
 */
public class MorphAnalyzerFactory {

	public static MorphAnalyzer getInstance(String clazz, Properties prop) {
		try {
			Class<?> c = Class.forName(clazz);
			Object analyzer;
			try {
				analyzer = c.getConstructor(Properties.class).newInstance(prop);
			} catch (NoSuchMethodException e) {
				analyzer = c.getConstructor().newInstance();
			}
			if (analyzer instanceof MorphAnalyzer) {
				return (MorphAnalyzer) analyzer;
			}
			System.out.println("[MorphAnalyzerFactory] Not a MorphAnalyzer : " + clazz);
		} catch (ClassNotFoundException e) {
			System.out.println("[MorphAnalyzerFactory] Class not found : " + clazz);
		} catch (NoSuchMethodException e) {
			System.out.println("[MorphAnalyzerFactory] No usable constructor : " + clazz);
		} catch (InstantiationException e) {
			System.out.println("[MorphAnalyzerFactory] Cannot instantiate : " + clazz);
		} catch (IllegalAccessException e) {
			System.out.println("[MorphAnalyzerFactory] Illegal access : " + clazz);
		} catch (InvocationTargetException e) {
			System.out.println("[MorphAnalyzerFactory] Constructor failed : " + clazz + " : " + e.getCause());
		}
		return null;
	}
}
