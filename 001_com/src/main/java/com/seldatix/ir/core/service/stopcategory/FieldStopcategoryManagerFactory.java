/*
 * Builds an object from a class name through reflection: getManager loads the named class, finds
 * the public constructor matching the given parameter types and calls it with the given arguments.
 * Each reflective failure is rethrown as an IRException that keeps the cause.
 */
package com.seldatix.ir.core.service.stopcategory;

import com.seldatix.ir.common.exception.IRException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class FieldStopcategoryManagerFactory {
	/**
	 * The types array must match a public constructor exactly in order and count, and parameters
	 * must line up with it; the caller casts the returned Object to the interface it expects.
	 */
	public static Object getManager(String reflector, Object[] parameters, Class[] types)
	throws IRException{
		Object fieldStopcategoryMaker;
	
		try{
			Class cClass = Class.forName(reflector);
			Constructor constructor = cClass.getConstructor(types);
			Object cCon = constructor.newInstance(parameters);
			fieldStopcategoryMaker = cCon;
			return fieldStopcategoryMaker;
		}catch(ClassNotFoundException e1){
			throw new IRException( "FieldStopcategoryMakerFactory"
					, "[ERROR] make FieldStopcategoryMaker"
					, "FieldStopcategoryMaker not intalled"
					, e1 );
		}catch(SecurityException e1){
			throw new IRException( "FieldStopcategoryMakerFactory"
					, "[ERROR] make FieldStopcategoryMaker"
					, "FieldStopcategoryMaker occur security exception"
					, e1 );
		}catch(IllegalArgumentException e1){
			throw new IRException( "FieldStopcategoryMakerFactory"
					, "[ERROR] make FieldStopcategoryMaker"
					, "FieldStopcategoryMaker class is included Illegal Arguments"
					, e1 );
		}catch(NoSuchMethodException e1){
			throw new IRException( "FieldStopcategoryMakerFactory"
					, "[ERROR] make FieldStopcategoryMaker"
					, "There is no such Method"
					, e1 );
		}catch(InstantiationException e1){
			throw new IRException( "FieldStopcategoryMakerFactory"
					, "[ERROR] make FieldStopcategoryMaker"
					, "Cannot Instantiate CategoryIndex class"
					, e1 );
		}catch(IllegalAccessException e1){
			throw new IRException( "FieldStopcategoryMakerFactory"
					, "[ERROR] make FieldStopcategoryMaker"
					, "Illegal Access FieldStopcategoryMaker class"
					, e1 );
		}catch(InvocationTargetException e1){
			// Raised when the constructor itself throws; that exception is reachable as the cause
			// of the wrapped one.
			throw new IRException( "FieldStopcategoryMakerFactory"
					, "[ERROR] make FieldStopcategoryMaker"
					, "Cannot invoke Target"
					, e1 );
		}
	}
}
