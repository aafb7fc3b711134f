/*
 * Builds an object by reflection from a class name, a constructor signature and matching
 * arguments. Each reflection failure is wrapped in an IRException with its own message and the
 * original as the cause.
 */
package com.seldatix.ir.core.service.categoryRecommend;

import com.seldatix.ir.common.exception.IRException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CategoryRecommendManagerFactory {

	public static Object getManager(String reflector, Object[] parameters, Class[] parameterTypes) throws IRException {
		try {

			Class cClass = Class.forName(reflector);

			Constructor constructor;
			// getConstructor finds only public constructors whose parameter types match
			// parameterTypes exactly. Any mismatch surfaces as NoSuchMethodException.
			constructor = cClass.getConstructor(parameterTypes);

			return constructor.newInstance(parameters);

		} catch (ClassNotFoundException e) {
			throw new IRException("RecommendCatMaker not intalled", e);
		} catch (SecurityException e) {
			throw new IRException("RecommendCatMaker occur security exception", e);
		} catch (IllegalArgumentException e) {
			throw new IRException("RecommendCatMaker class is included Illegal Arguments", e);
		} catch (NoSuchMethodException e) {
			throw new IRException("There is no such Method", e);
		} catch (InstantiationException e) {
			throw new IRException("Cannot Instantiate CategoryIndex class", e);
		} catch (IllegalAccessException e) {
			throw new IRException("Illegal Access RecommendCatMaker class", e);
		} catch (InvocationTargetException e) {
			// An exception thrown inside the constructor itself arrives wrapped as
			// InvocationTargetException.
			throw new IRException("Cannot invoke Target", e);
		}
	}
}
