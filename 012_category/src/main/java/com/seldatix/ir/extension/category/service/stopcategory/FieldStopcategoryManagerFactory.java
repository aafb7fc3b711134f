/*
 * Creates an object by reflection from a class name, constructor argument types and argument
 * values, and returns it untyped for the caller to cast. Every reflection failure is rethrown as
 * an IRException that keeps the original cause.
 */
package com.seldatix.ir.extension.category.service.stopcategory;

import com.seldatix.ir.common.exception.IRException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class FieldStopcategoryManagerFactory {
	/***
	 * 주어진 클래스 이름으로 Reflection을 이용하여 객체를 동적으로 생성한다.
	 * 생성된 객체를 넘겨준다.
	 * 
	 * @param reflector 생성할 클래스명
	 * @param parameters 생성자 인자 목록
	 * @param parameterTypes 생성자 인자 클래스 목록
	 * @return 생성된 객체
	 */
	public static Object getManager(final String reflector, Object[] parameters, Class<?>[] parameterTypes) throws IRException {
		try {
			Class<?> cClass = Class.forName(reflector);
			// getConstructor sees only public constructors, and the types must match the declared
			// ones exactly, for example {File.class, boolean.class} for
			// FieldStopcategoryManager(File, boolean).
			Constructor<?> constructor = cClass.getConstructor(parameterTypes);
			// If the constructor itself throws, such as an IRException from a failed dictionary
			// read, that exception reaches the InvocationTargetException handler as its cause.
			return constructor.newInstance(parameters);
		} catch (ClassNotFoundException e) {
			throw new IRException("FieldStopcategoryMakerFactory", "[ERROR] make FieldStopcategoryMaker", "FieldStopcategoryMaker not intalled", e);
		} catch (SecurityException e) {
			throw new IRException("FieldStopcategoryMakerFactory", "[ERROR] make FieldStopcategoryMaker", "FieldStopcategoryMaker occur security exception", e);
		} catch (IllegalArgumentException e) {
			throw new IRException("FieldStopcategoryMakerFactory", "[ERROR] make FieldStopcategoryMaker", "FieldStopcategoryMaker class is included Illegal Arguments", e);
		} catch (NoSuchMethodException e) {
			throw new IRException("FieldStopcategoryMakerFactory", "[ERROR] make FieldStopcategoryMaker", "There is no such Method", e);
		} catch (InstantiationException e) {
			throw new IRException("FieldStopcategoryMakerFactory", "[ERROR] make FieldStopcategoryMaker", "Cannot Instantiate CategoryIndex class", e);
		} catch (IllegalAccessException e) {
			throw new IRException("FieldStopcategoryMakerFactory", "[ERROR] make FieldStopcategoryMaker", "Illegal Access FieldStopcategoryMaker class", e);
		} catch (InvocationTargetException e) {
			throw new IRException("FieldStopcategoryMakerFactory", "[ERROR] make FieldStopcategoryMaker", "Cannot invoke Target", e);
		}
	}
}
