/*
 * Instantiates a class named at run time and returns it as a plain Object; getManager resolves the
 * class, picks the public constructor whose parameter types equal types, and invokes it with
 * parameters. Any reflective failure becomes an IRException carrying the original cause.
 */
package com.seldatix.ir.core.service.stopcategory;

import com.seldatix.ir.common.exception.IRException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class StopcategoryManagerFactory {
	public static Object getManager(String reflector, Object[] parameters, Class[] types)
	throws IRException{
		Object stopcategoryMaker;
	
		try{
			Class cClass = Class.forName(reflector);
			// getConstructor finds only public constructors, so a non-public one ends in
			// NoSuchMethodException and the "There is no such Method" error.
			Constructor constructor = cClass.getConstructor(types);
			Object cCon = constructor.newInstance(parameters);
			stopcategoryMaker = cCon;
			return stopcategoryMaker;
		}catch(ClassNotFoundException e1){
			throw new IRException( "StopcategoryMakerFactory"
					, "[ERROR] make StopcategoryMaker"
					, "StopcategoryMaker not intalled"
					, e1 );
		}catch(SecurityException e1){
			throw new IRException( "StopcategoryMakerFactory"
					, "[ERROR] make StopcategoryMaker"
					, "StopcategoryMaker occur security exception"
					, e1 );
		}catch(IllegalArgumentException e1){
			throw new IRException( "StopcategoryMakerFactory"
					, "[ERROR] make StopcategoryMaker"
					, "StopcategoryMaker class is included Illegal Arguments"
					, e1 );
		}catch(NoSuchMethodException e1){
			throw new IRException( "StopcategoryMakerFactory"
					, "[ERROR] make StopcategoryMaker"
					, "There is no such Method"
					, e1 );
		}catch(InstantiationException e1){
			// Reached when the named class is abstract or an interface and so cannot be
			// constructed.
			throw new IRException( "StopcategoryMakerFactory"
					, "[ERROR] make StopcategoryMaker"
					, "Cannot Instantiate CategoryIndex class"
					, e1 );
		}catch(IllegalAccessException e1){
			throw new IRException( "StopcategoryMakerFactory"
					, "[ERROR] make StopcategoryMaker"
					, "Illegal Access StopcategoryMaker class"
					, e1 );
		}catch(InvocationTargetException e1){
		    throw new IRException( "StopcategoryMakerFactory"
			    		, "[ERROR] make StopcategoryMaker"
			    		, "Cannot invoke Target"
			    		, e1 );
		}
	}
}
