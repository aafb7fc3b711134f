/*
 * Builds category index makers, index services and managers by reflection and returns them as
 * Object for the caller to cast. For makers and services, a classifier name matched ignoring case
 * against four model constants selects a fully qualified class name. That class is then loaded,
 * its public constructor matching the given parameter types is looked up, and it is invoked with
 * the given arguments. Every reflective failure is rethrown as an IRException carrying the
 * original cause.
 */
package com.seldatix.ir.core.index.category;

import com.seldatix.ir.common.exception.IRException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CategoryInstanceFactory {
  
  /**
   * Model names accepted by both lookups, compared ignoring case, so "svm" and "SVM" select the
   * same class.
   */
  public static final String MODEL_NAIVEBAYES = "NAIVEBAYES";
  public static final String MODEL_SVM = "SVM";
  public static final String MODEL_DL_CNN = "DL_CNN";
  public static final String MODEL_DL_BERT = "DL_BERT";
	
	/**
	 * Maps the classifier to an index maker class and constructs it. parameters must match
	 * parameterTypes in count and order, or construction fails with an IRException.
	 */
	public static Object getCategoryIndexMaker(String classifier, Object[] parameters, Class[] parameterTypes) throws IRException {
  	String reflector = null;
  	// classifier is dereferenced here, so a null classifier throws NullPointerException before any
  	// lookup.
  	if (classifier.equalsIgnoreCase(MODEL_NAIVEBAYES)) {
  		reflector = "com.seldatix.ir.extension.category.index.nb.NaiveBayesIndexMaker";
  	} else if (classifier.equalsIgnoreCase(MODEL_SVM)) {
      reflector = "com.seldatix.ir.extension.category.index.svm.SVMIndexMaker";    
    } else if (classifier.equalsIgnoreCase(MODEL_DL_CNN)) {
      reflector = "com.seldatix.ir.extension.category.index.dl.DLCnnIndexMaker";    
    } else if (classifier.equalsIgnoreCase(MODEL_DL_BERT)) {
      reflector = "com.seldatix.ir.extension.category.index.dl.DLBertIndexMaker";    
    } else {
    	// An unmatched classifier is printed to standard output and then rejected with an
    	// IRException, so no class loading is tried.
    	System.out.println("[CategoryInstanceFactory] Unknown Category Index : " + classifier);
    	throw new IRException("CategoryInstanceFactory", "[ERROR] check classifier.", "[CategoryInstanceFactory] Unknown Category Index : " + classifier);
    }
		
		// name is set only after Class.forName succeeds, so a ClassNotFoundException is reported
		// with name still null, which concatenates as "nullFactory".
		String name = null;
		
		try {
			Class cClass = Class.forName(reflector);
			name = cClass.getName();
			// getConstructor matches only a public constructor whose declared types equal
			// parameterTypes exactly; otherwise NoSuchMethodException is thrown.
			Constructor constructor = cClass.getConstructor(parameterTypes);
			// An exception thrown inside the constructor reaches here wrapped in
			// InvocationTargetException. A mismatch between the arguments and the constructor
			// raises IllegalArgumentException.
			return constructor.newInstance(parameters);
		} catch (ClassNotFoundException e) {
			// Each catch keeps the reflective exception as the cause, so the failing step stays
			// visible in the IRException.
			throw new IRException(name + "Factory", "[ERROR] make " + name, "CategoryInstanceFactory not intalled", e);
		} catch (SecurityException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "CategoryInstanceFactory occur security exception", e);
		} catch (IllegalArgumentException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "CategoryInstanceFactory class is included Illegal Arguments", e);
		} catch (NoSuchMethodException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "There is no such Method", e);
		} catch (InstantiationException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "Cannot Instantiate CategoryIndexMaker class", e);
		} catch (IllegalAccessException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "Illegal Access CategoryInstanceFactory class", e);
		} catch (InvocationTargetException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "Cannot invoke Target", e);
		}
	}
	
	/**
	 * Same lookup and construction as the maker method, but it selects the index service class for
	 * each model.
	 */
	public static Object getCategoryIndexService(String classifier, Object[] parameters, Class[] parameterTypes) throws IRException {
	  String reflector = null;
    if (classifier.equalsIgnoreCase(MODEL_NAIVEBAYES)) {
      reflector = "com.seldatix.ir.extension.category.index.nb.NaiveBayesIndexService";
    } else if (classifier.equalsIgnoreCase(MODEL_SVM)) {
      reflector = "com.seldatix.ir.extension.category.index.svm.SVMIndexService";    
    } else if (classifier.equalsIgnoreCase(MODEL_DL_CNN)) {
      reflector = "com.seldatix.ir.extension.category.index.dl.DLCnnIndexService";    
    } else if (classifier.equalsIgnoreCase(MODEL_DL_BERT)) {
      reflector = "com.seldatix.ir.extension.category.index.dl.DLBertIndexService";    
    } else {
      System.out.println("[CategoryInstanceFactory] Unknown Category Service : " + classifier);
      // An unknown classifier is rejected here in the same way as for makers, with "Service" in
      // the message.
      throw new IRException("CategoryInstanceFactory", "[ERROR] check classifier.", "[CategoryInstanceFactory] Unknown Category Service : " + classifier);
    }
	  
		String name = null;
		
		try {
			Class cClass = Class.forName(reflector);
			name = cClass.getName();
			Constructor constructor = cClass.getConstructor(parameterTypes);
			return constructor.newInstance(parameters);
		} catch (ClassNotFoundException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "CategoryInstanceFactory not intalled", e);
		} catch (SecurityException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "CategoryInstanceFactory occur security exception", e);
		} catch (IllegalArgumentException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "CategoryInstanceFactory class is included Illegal Arguments", e);
		} catch (NoSuchMethodException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "There is no such Method", e);
		} catch (InstantiationException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "Cannot Instantiate CategoryIndexService class", e);
		} catch (IllegalAccessException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "Illegal Access CategoryInstanceFactory class", e);
		} catch (InvocationTargetException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "Cannot invoke Target", e);
		}
	}
	
	/**
	 * Takes a fully qualified class name directly instead of a model name, so any loadable class
	 * with a matching public constructor can be built.
	 */
	public static Object getCategoryManager(String reflector, Object[] parameters, Class[] parameterTypes) throws IRException {
		String name = null;
		
		try {
			Class cClass = Class.forName(reflector);
			name = cClass.getName();
			Constructor constructor = cClass.getConstructor(parameterTypes);
			return constructor.newInstance(parameters);
		} catch (ClassNotFoundException e) {
			// Error mapping is identical to the two lookups above; only the instantiation message
			// names CategoryManager.
			throw new IRException(name + "Factory", "[ERROR] make " + name, "CategoryInstanceFactory not intalled", e);
		} catch (SecurityException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "CategoryInstanceFactory occur security exception", e);
		} catch (IllegalArgumentException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "CategoryInstanceFactory class is included Illegal Arguments", e);
		} catch (NoSuchMethodException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "There is no such Method", e);
		} catch (InstantiationException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "Cannot Instantiate CategoryManager class", e);
		} catch (IllegalAccessException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "Illegal Access CategoryInstanceFactory class", e);
		} catch (InvocationTargetException e) {
			throw new IRException(name + "Factory", "[ERROR] make " + name, "Cannot invoke Target", e);
		}
	}
}
