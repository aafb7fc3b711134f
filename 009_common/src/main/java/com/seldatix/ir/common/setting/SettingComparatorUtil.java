/*
 * Compares two settings object trees by reflection, so that two distinct instances holding the
 * same values count as equal. The public equals methods enter equals0 and turn its checked
 * reflection exceptions into RuntimeException. equals0 recurses over lists and over JAXB Element
 * getters, and carries a dotted path of getter names as its prefix. That path picks the getters to
 * skip (exceptions) and, for lists, the getter whose value orders the elements (identifiers),
 * which getMethodOf, extractMethods and sortBy resolve and apply.
 */
package com.seldatix.ir.common.setting;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.Element;

public final class SettingComparatorUtil
{

	/**
	 * Starts at the root with an empty path and an empty identifier map, so no list is sorted and
	 * lists are compared in their stored order.
	 */
	public static final boolean equals( Object source, Object target, Set exceptions, boolean attributeOnly )
	{
		return equals( source, target, Collections.EMPTY_MAP, exceptions, attributeOnly, "" );
	}

	public static final boolean equals( Object source, Object target, Map identifiers, Set exceptions, boolean attributeOnly,
			String prefix )
	{
		try
		{
			return equals0( source, target, identifiers, exceptions, attributeOnly, prefix );
		}
		catch ( IllegalArgumentException e )
		{
			throw new RuntimeException( e );
		}
		catch ( SecurityException e )
		{
			throw new RuntimeException( e );
		}
		catch ( IllegalAccessException e )
		{
			throw new RuntimeException( e );
		}
		catch ( InvocationTargetException e )
		{
			throw new RuntimeException( e );
		}
		catch ( NoSuchMethodException e )
		{
			throw new RuntimeException( e );
		}
		catch ( ClassNotFoundException e )
		{
			throw new RuntimeException( e );
		}
	}

	protected static final boolean equals0( Object source, Object target, Map identifiers, Set exceptions, boolean attributeOnly,
			String prefix ) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException,
			NoSuchMethodException, ClassNotFoundException
	{
		// debug runs only when assertions are enabled; it returns true, so these asserts never
		// fail and only print the path and both values.
		assert debug( prefix );
		assert debug( new StringBuffer( "\t" ).append( source ).append( "\t" ).append( target ).toString() );
		if( source == target )
		{
			return true;
		}
		if( source == null || target == null )
		{
			return false;
		}
		if( source.equals( target ) )
		{
			return true;
		}

		if( source instanceof List && target instanceof List )
		{
			// With attributeOnly set, any two lists count as equal without their contents being
			// read, so only non-list values decide the result.
			if( attributeOnly )
			{
				return true;
			}

			List xl = ( List ) source;
			List yl = ( List ) target;

			if( xl.size() != yl.size() )
			{
				return false;
			}

			if( xl.isEmpty() && yl.isEmpty() )
			{
				return true;
			}

			// Elements are sorted by their identifier getter, if one is configured for this path
			Method idMethod;
			// The key is the dotted getter path of the getter that returned this list, for example
			// getBroker.getCollection; the value is a method name, or null when no entry exists,
			// which leaves the order unchanged.
			String idMethodName = ( String ) identifiers.get( prefix );

			// Methods come from the first non-null element, looked for in source before target; a
			// list of plain values yields no methods and keeps its order.
			Object sample = getSample( xl, yl );
			Method[] methods = sample instanceof Element ? extractMethods( sample ) : new Method[ 0 ];
			idMethod = getMethodOf( methods, idMethodName );
			Object[] xs = null;
			Object[] ys = null;
			if( idMethod == null )
			{
				xs = ( xl.toArray() );
				ys = ( yl.toArray() );
			}
			else
			{
				xs = sortBy( xl.toArray(), idMethod );
				ys = sortBy( yl.toArray(), idMethod );
			}

			// Element i is compared with element i, so without an identifier getter the lists must
			// hold equal elements in the same order; elements keep the list's own prefix.
			for( int i = 0; i < xs.length; i++ )
			{
				Object xelem = xs[ i ];
				Object yelem = ys[ i ];
				boolean subEquals = equals0( xelem, yelem, identifiers, exceptions, attributeOnly, prefix );

				if( subEquals )
				{
					continue;
				}
				return false;
			}
			return true;
		}
		else if( source instanceof Element || target instanceof Element )
		{
			// Getters come from the source's type interface; a getter whose path, such as
			// getBroker.getId, is listed in exceptions is skipped, and only names starting with is
			// or get are invoked, so setters are ignored.
			Method[] declaredMethods = extractMethods( source );

			for( int i = 0; i < declaredMethods.length; i++ )
			{
				Method method = declaredMethods[ i ];
				String name = method.getName();
				String newPrefix = append( prefix, name );
				if( ( name.startsWith( "is" ) || name.startsWith( "get" ) ) && !exceptions.contains( newPrefix ) )
				{
					Object xelem = method.invoke( source, null );
					Object yelem = method.invoke( target, null );
					boolean subEquals = equals0( xelem, yelem, identifiers, exceptions, attributeOnly, newPrefix );

					if( subEquals )
					{
						continue;
					}
					return false;
				}
			}
			return true;
		}
		else
		{
			return source.equals( target );
		}
	}

	/**
	 * Returns null when both lists hold only nulls, and extractMethods then yields no methods.
	 */
	private static final Object getSample( List xl, List yl )
	{
		Iterator xs = xl.iterator();
		while( xs.hasNext() )
		{
			Object x = xs.next();
			if( x != null )
			{
				return x;
			}
		}
		Iterator ys = yl.iterator();
		while( ys.hasNext() )
		{
			Object y = ys.next();
			if( y != null )
			{
				return y;
			}
		}

		return null;
	}

	private static final boolean debug( Object object )
	{
		System.out.println( object );
		return true;
	}

	/**
	 * append("", "getBroker") gives getBroker, and append("getBroker", "getId") gives
	 * getBroker.getId.
	 */
	private static final String append( String prefix, String name )
	{
		return prefix.length() > 0 ? new StringBuffer( String.valueOf( prefix ) ).append( "." ).append( name ).toString() : name;
	}

	/**
	 * Returns the first method with the given name, or null for a null name or no match; parameter
	 * types are not checked.
	 */
	private static final Method getMethodOf( Method[] declaredMethods, String name )
	{
		Method idMethod = null;
		if( name == null )
		{
			return idMethod;
		}

		for( int i = 0; i < declaredMethods.length; i++ )
		{
			if( declaredMethods[ i ].getName().equals( name ) )
			{
				idMethod = declaredMethods[ i ];
				break;
			}
		}
		return idMethod;
	}

	/**
	 * Calls the no-argument getPrimaryInterface on the object, loads the interface whose fully
	 * qualified name is that interface's name followed by Type, and returns only the methods
	 * declared there, not inherited ones.
	 */
	private static final Method[] extractMethods( Object sample ) throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException, ClassNotFoundException
	{
		if( sample == null )
		{
			return new Method[ 0 ];
		}
		Method method = sample.getClass().getMethod( "getPrimaryInterface", null );
		Class primary = ( Class ) method.invoke( sample, null );

		// Getters are taken from the "<primary interface>Type" interface
		Class cachedClass;

		cachedClass = Class.forName( new StringBuffer( String.valueOf( primary.getName() ) ).append( "Type" ).toString() );
		return cachedClass.getDeclaredMethods();
	}

	/**
	 * Sorts the array in place by the Comparable values idMethod returns; a null identifier orders
	 * before any non-null one and two nulls tie, and reflection failures surface as
	 * RuntimeException.
	 */
	protected static final Object[] sortBy( Object[] objs, final Method idMethod )
	{
		Arrays.sort( objs, new Comparator()
		{
			public int compare( Object o1, Object o2 )
			{
				try
				{
					Comparable s1 = ( Comparable ) idMethod.invoke( o1, null );
					Comparable s2 = ( Comparable ) idMethod.invoke( o2, null );
					if( s1 != null )
					{
						return s2 != null ? s1.compareTo( s2 ) : 1;
					}
					if( s2 != null )
					{
						return -1;
					}
					return 0;
				}
				catch ( IllegalArgumentException e )
				{
					throw new RuntimeException( e );
				}
				catch ( IllegalAccessException e )
				{
					throw new RuntimeException( e );
				}
				catch ( InvocationTargetException e )
				{
					throw new RuntimeException( e );
				}
			}

		} );

		return objs;
	}
}
