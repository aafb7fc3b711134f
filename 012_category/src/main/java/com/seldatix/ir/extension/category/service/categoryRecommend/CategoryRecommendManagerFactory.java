/*
 * Builds an object by reflection from a class name, constructor parameter types and arguments,
 * wrapping each reflection failure in an IRException with its own message.
 */
package com.seldatix.ir.extension.category.service.categoryRecommend;

import com.seldatix.ir.common.exception.IRException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CategoryRecommendManagerFactory {

	public static Object getManager(String reflector, Object[] parameters,
			Class[] parameterTypes) throws IRException {
		try {
			Class cClass = Class.forName(reflector);
			Constructor constructor = cClass.getConstructor(parameterTypes);
			// parameters must match parameterTypes in count and order; an exception thrown inside
			// the constructor itself arrives as InvocationTargetException, and its cause is kept
			// in the IRException.
			return constructor.newInstance(parameters);
		} catch (ClassNotFoundException e1) {
			throw new IRException("RecommendCatMaker not intalled",e1);
		} catch (SecurityException e1) {
			throw new IRException("RecommendCatMaker occur security exception",e1);
		} catch (IllegalArgumentException e1) {
			throw new IRException("RecommendCatMaker class is included Illegal Arguments",e1);
		} catch (NoSuchMethodException e1) {
			throw new IRException("There is no such Method",e1);
		} catch (InstantiationException e1) {
			throw new IRException("Cannot Instantiate CategoryIndex class",e1);
		} catch (IllegalAccessException e1) {
			throw new IRException("Illegal Access RecommendCatMaker class",e1);
		} catch (InvocationTargetException e1) {
			throw new IRException("Cannot invoke Target",e1);
		}
	}

}
