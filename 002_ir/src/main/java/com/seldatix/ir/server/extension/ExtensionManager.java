/*
 * Loads extension code by reflection in two ways. Modifier factories are found by extension name
 * under a fixed package and cached per name, and each request gets a new modifier from the cached
 * factory. Start and stop hooks listed in the extension-list setting run through loadExtensions
 * and unloadExtensions, with isLoaded tracking which state is current. If loading fails partway,
 * the configured stop hooks run at once. Every public method that changes shared state is
 * synchronized on the class.
 */
package com.seldatix.ir.server.extension;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.extensionlist.Argument;
import com.seldatix.ir.common.setting.extensionlist.Extension;
import com.seldatix.ir.common.setting.extensionlist.ExtensionList;
import com.seldatix.ir.common.setting.extensionlist.Start;
import com.seldatix.ir.common.setting.extensionlist.Stop;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.log.msg.AbstractQueryLogger;
import com.seldatix.ir.server.log.msg.IQueryLoggerManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtensionManager {
	/**
	 * This is the parameter type used to find hook methods that take a single String[] argument.
	 */
	private static final Class<? extends String[]> STRING_ARRAY_CLASS = new String[0].getClass();
	/**
	 * The extension name and a fixed class name are appended to this prefix. For example, "abc"
	 * gives com.seldatix.ir.extension.abc.QueryModifierFactory.
	 */
	private static final String EXTENSION_PACKAGE = "com.seldatix.ir.extension.";

	/**
	 * These three deprecated accessors always throw UnsupportedOperationException.
	 */
	@Deprecated
	public static IQueryLoggerManager[] getQueryLoggerManagers() {
		throw new UnsupportedOperationException();
	}

	@Deprecated
	public static List<AbstractQueryLogger> getQueryLoggers() {
		throw new UnsupportedOperationException();
	}

	@Deprecated
	public static IQueryLoggerManager getQueryLoggerManager(String cid) throws IRException {
		throw new UnsupportedOperationException();
	}

	/**
	 * These are plain HashMaps, accessed only from the synchronized getters, with one factory kept
	 * per extension name.
	 */
	private static final Map<String, IQueryModifierFactory> queryModifiers = new HashMap<String, IQueryModifierFactory>();
	private static final Map<String, IResultModifierFactory> resultModifiers = new HashMap<String, IResultModifierFactory>();

	/**
	 * Loads com.seldatix.ir.extension.<extName>.QueryModifierFactory by its no-arg constructor and
	 * caches only the factory. create() runs on every call. The lock guards the plain HashMap
	 * cache.
	 */
	public static synchronized IQueryModifier getQueryModifier(String extName) throws IRException {
		IQueryModifierFactory factory = queryModifiers.get(extName);
		if (factory == null) {
			String factoryClassStr = EXTENSION_PACKAGE + extName + ".QueryModifierFactory";
			try {
				Class<?> factoryClass = Class.forName(factoryClassStr);
				Object factoryObj = factoryClass.newInstance();

				// A class of the wrong type is not cached, so a later call loads and checks it
				// again.
				if (!(factoryObj instanceof IQueryModifierFactory)) {
					throw new SearchException("Input QueryModifierFactory is not a instance of IQueryModifierFactory : " + factoryClassStr, 39);
				}
				factory = (IQueryModifierFactory) factoryObj;
				queryModifiers.put(extName, factory);
			} catch (ClassNotFoundException e) {
				throw new SearchException("Cannot create QueryModifierFactory : " + extName, e, 39);
			} catch (InstantiationException e) {
				throw new SearchException("Cannot create QueryModifierFactory : " + extName, e, 39);
			} catch (IllegalAccessException e) {
				throw new SearchException("Cannot create QueryModifierFactory : " + extName, e, 39);
			}
		}

		return factory.create();
	}

	/**
	 * Works like getQueryModifier but for ResultModifierFactory, using error code 40. The factory
	 * is cached, and create runs on every call.
	 */
	public static synchronized IResultModifier getResultModifier(String extName) throws IRException {
		IResultModifierFactory factory = resultModifiers.get(extName);
		if (factory == null) {
			String factoryClassStr = EXTENSION_PACKAGE + extName + ".ResultModifierFactory";
			try {
				Class<?> factoryClass = Class.forName(factoryClassStr);
				Object factoryObj = factoryClass.newInstance();

				if (!(factoryObj instanceof IResultModifierFactory)) {
					throw new SearchException("Input ResultModifierFactory is not a instance of IResultModifierFactory : " + factoryClassStr, 40);
				}
				factory = (IResultModifierFactory) factoryObj;
				resultModifiers.put(extName, factory);
			} catch (ClassNotFoundException e) {
				throw new SearchException("Cannot create ResultModifierFactory : " + extName, e, 40);
			} catch (InstantiationException e) {
				throw new SearchException("Cannot create ResultModifierFactory : " + extName, e, 40);
			} catch (IllegalAccessException e) {
				throw new SearchException("Cannot create ResultModifierFactory : " + extName, e, 40);
			}
		}

		return factory.create();
	}

	private static boolean isLoaded = false;

	/**
	 * Runs only once until unloadExtensions is called. The default extension runs first, then each
	 * configured extension's start hooks in list order. If any step throws, isLoaded stays false
	 * and the finally block runs the stop hooks of every configured extension, including ones that
	 * never started. An exception from that cleanup is discarded, so the original one propagates.
	 */
	public static synchronized void loadExtensions() throws IRException {
		if (isLoaded) {
			return;
		}
		
		try {
			defaultLoadExtension();
			
			ExtensionList el = (ExtensionList)SettingManagerClient.getInstance().getSetting(SettingKey.createExtensionListKey());
			if (el != null) {
				for (Extension e : el.getExtension()) {
					loadExtension(e);
				}
			}
			// The flag is set only after every start hook has returned.
			isLoaded = true;
		} finally {
			if (!isLoaded) {
				try {
					unload0();
				} catch (IRException ex) {
					// Keep the start failure as the reported cause.
				}
			}
		}
	}
	
	public static boolean isLoaded() {
		return isLoaded;
	}

	/**
	 * Runs only when both classes load. It calls DiverManager's static onStart with the
	 * one-element array built below. Any listed exception, including a missing class, is
	 * swallowed, so startup goes on without this extension.
	 */
	private static void defaultLoadExtension() {
		try {
			/*
			 * 기본으로 제공되는 Extension이 있다면 실행한다.
			 */
			Class<?> analyzer = Class.forName("com.seldatix.queryanalyzer.QueryAnalyzer");
			Class<?> diverManager = Class.forName("com.seldatix.ir.extension.diver.DiverManager");
			
			if (analyzer != null && diverManager != null) {
				Method method = diverManager.getMethod("onStart", STRING_ARRAY_CLASS);
				// Casting to Object passes the array as the single argument instead of spreading
				// it as varargs.
				method.invoke(null, (Object)new String[]{String.valueOf(10)});
			}
		} catch (RuntimeException e) {
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}

	/**
	 * The flag is cleared before the stop hooks run, so a failing stop still leaves the state as
	 * unloaded.
	 */
	public static synchronized void unloadExtensions() throws IRException {
		if (!isLoaded) {
			return;
		}
		isLoaded = false;
		unload0();
	}

	/**
	 * The setting is read again here, so the stop hooks come from the list as it is at unload
	 * time.
	 */
	private static void unload0() throws IRException {
		ExtensionList el = (ExtensionList)SettingManagerClient.getInstance().getSetting(SettingKey.createExtensionListKey());
		if (el != null) {
			for (Extension e : el.getExtension()) {
				unloadExtension(e);
			}
		}
	}

	/**
	 * For each start hook, the argument values are copied into a String[] in order. It then calls
	 * a static method with that name taking String[]. If no such method exists and there are no
	 * arguments, it calls the no-arg version instead. A hook that has arguments but no String[]
	 * method is skipped without error.
	 */
	private static void loadExtension(Extension e) throws IRException {
		try {
			String extensionId = e.getId();
			List<Start> starts = e.getStart();
			if (starts != null) {
				System.out.println("Load Extension: " + extensionId);
				for (Start s : starts) {
					System.out.println("> start: " + s.getJavaClass() + "#" + s.getMethod());
					// This flag only decides whether the failure line is printed. Any exception
					// still reaches the outer catches, which stops the remaining hooks of this and
					// later extensions.
					boolean welldone = false;
					try {
						Class<?> clazz = Class.forName(s.getJavaClass());
						List<Argument> arguments = s.getArgument();
						String[] args = new String[0];
						if (arguments != null) {
							args = new String[arguments.size()];
							for (int i = 0; i < args.length; i++)
								args[i] = arguments.get(i).getValue();
						}
						Method method = null;
						try {
							method = clazz.getMethod(s.getMethod(), STRING_ARRAY_CLASS);
							// The target is null because hooks are invoked as static methods.
							method.invoke(null, (Object)args);
						} catch (NoSuchMethodException ex) {
							if (args.length == 0) {
								// A null parameter-type array means a method that takes no
								// parameters.
								method = clazz.getMethod(s.getMethod(), (Class[])null);
								method.invoke(null, (Object[])null);
							}
						}
						welldone = true;
					} finally {
						if (!welldone) {
							System.out.println("< failed: " + s.getJavaClass() + "#" + s.getMethod());
						}
					}
				}
			}
		} catch (ClassNotFoundException ex) {
			// Each checked reflection failure is wrapped in IRException. For
			// InvocationTargetException, the hook's own exception is kept as the cause.
			throw new IRException(IRException.ERROR, "Class not found problem", ex);
		} catch (IllegalArgumentException ex) {
			throw new IRException(IRException.ERROR, "Illegal argument problem", ex);
		} catch (IllegalAccessException ex) {
			throw new IRException(IRException.ERROR, "Illegal access problem", ex);
		} catch (InvocationTargetException ex) {
			throw new IRException(IRException.ERROR, "Invocation problem", ex);
		} catch (SecurityException ex) {
			throw new IRException(IRException.ERROR, "Security problem", ex);
		} catch (NoSuchMethodException ex) {
			throw new IRException(IRException.ERROR, "No such method problem", ex);
		}
	}

	/**
	 * Works the same as loadExtension, but walks the extension's stop hooks.
	 */
	private static void unloadExtension(Extension e) throws IRException {
		try {
			String extensionId = e.getId();
			List<Stop> stops = e.getStop();
			if (stops != null) {
				System.out.println("Unload Extension: " + extensionId);
				for (Stop s : stops) {
					System.out.println("> stop: " + s.getJavaClass() + "#" + s.getMethod());
					boolean welldone = false;
					try {
						Class<?> clazz = Class.forName(s.getJavaClass());
						List<Argument> arguments = s.getArgument();
						String[] args = new String[0];
						if (arguments != null) {
							args = new String[arguments.size()];
							for (int i = 0; i < args.length; i++)
								args[i] = arguments.get(i).getValue();
						}
						Method method = null;
						try {
							method = clazz.getMethod(s.getMethod(), STRING_ARRAY_CLASS);
							method.invoke(null, (Object)args);
						} catch (NoSuchMethodException ex) {
							if (args.length == 0) {
								method = clazz.getMethod(s.getMethod(), (Class[])null);
								method.invoke(null, (Object[])null);
							}
						}
						welldone = true;
					} finally {
						if (!welldone) {
							System.out.println("< failed: " + s.getJavaClass() + "#" + s.getMethod());
						}
					}
				}
			}
		} catch (ClassNotFoundException ex) {
			throw new IRException(IRException.ERROR, "Class not found problem", ex);
		} catch (IllegalArgumentException ex) {
			throw new IRException(IRException.ERROR, "Illegal argument problem", ex);
		} catch (IllegalAccessException ex) {
			throw new IRException(IRException.ERROR, "Illegal access problem", ex);
		} catch (InvocationTargetException ex) {
			throw new IRException(IRException.ERROR, "Invocation problem", ex);
		} catch (SecurityException ex) {
			throw new IRException(IRException.ERROR, "Security problem", ex);
		} catch (NoSuchMethodException ex) {
			throw new IRException(IRException.ERROR, "No such method problem", ex);
		}
	}
}
