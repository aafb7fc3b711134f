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

/**
 * 설정xml중에서 비교하길 원하지 않는 항목이 있을경우
 * 비교하지 않게끔 사용할 수 있는 컬렉션 비교 util. 인터페이스를 이용한다
 *
 */
public final class SettingComparatorUtil {
	
	static Class classCache;
	
	/**
	 * default로 source와 target을 Collections.EMPTY_MAP로 비교하지만
	 * 컬렉션의 아이템을 비교할 때 순서에 문제가 있을 수 있다
	 */
	public static final boolean equals(Object source, Object target, Set exceptions, boolean attributeOnly){
		// With no identifiers, lists are compared position by position. The same items in a
		// different order count as unequal.
		return equals(source, target, Collections.EMPTY_MAP, exceptions, attributeOnly, "");
	}
	
	/**
	 * source, target은 xsd의 interface이어야 함
	 * identifiers는 특정 컬렉션(List)에 정렬이 필요한 경우에 사용
	 * source.getList1는 source.getList1.getField2로 정렬. 그러므로 identifiers.put("source.getList1", "getField2")
	 * source.getList1.getList1은 source.getList1.getList1.getField4로 정렬. 그러므로 identifiers.put("source.getList1.getList1", "getField4")
	 * exceptions는 비교를 하지 않을 항목들의 목록. getter 형태로 붙여주어야 한다(is, get 다 포함) "xx.getGetterName"
	 * @param source 소스 오브젝트. 또는 타겟 오브젝트
	 * @return 같을 때 true
	 */
	public static final boolean equals(Object source, Object target, Map identifiers, Set exceptions, boolean attributeOnly, String prefix){
		// Reflection failures are rethrown as RuntimeException with the cause attached, so callers
		// handle no checked exceptions.
		try {
			return equals0(source, target, identifiers, exceptions, attributeOnly, prefix);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	protected static final boolean equals0(Object source, Object target,
			Map identifiers, Set exceptions, boolean attributeOnly, String prefix)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, SecurityException, NoSuchMethodException, ClassNotFoundException {
		// These run only when assertions are enabled. debug always returns true, so the asserts
		// never fail.
		assert debug(prefix);
		assert debug(new StringBuffer("\t").append(source).append("\t").append(target).toString());

		if(source==target){
			return true;
		}
		if(source==null || target==null){
			return false;
		}
		if(source.equals(target)){
			return true;
		}
		//목록일경우
		if(source instanceof List && target instanceof List){
			if(attributeOnly){//attribute 비교에서는 컬렉션을 무시
				return true;
			}
			List xl=(List)source;
			List yl=(List)target;
			if(xl.size()!=yl.size()){//사이즈가 다름
				return false;
			}
			if(xl.isEmpty() && yl.isEmpty()){//둘 다 비었을 경우
				return true;
			}
			
			//sample을 이용한 메소드 획득
			String idMethodName=(String)identifiers.get(prefix);
			// Methods come from the first non-null element of either list. If every element is
			// null, no method is found and the lists are compared unsorted.
			Object sample=getSample(xl, yl);
			Method[] declaredMethods = sample instanceof Element ? extractMethods(sample) : new Method[0];
			Method idMethod=getMethodOf(declaredMethods, idMethodName);
			
			Object[] xs=null;
			Object[] ys=null;
			if(idMethod==null){//정렬메소드가 없을 경우 정렬을 시키지 않고 비교한다
				xs=xl.toArray();
				ys=yl.toArray();
			}else{
				xs=sortBy(xl.toArray(), idMethod);
				ys=sortBy(yl.toArray(), idMethod);
			}
			//값 비교
			for(int i=0; i<xs.length; i++){
				Object xelem=xs[i];
				Object yelem=ys[i];
				// Elements inherit the list's prefix with no index. Exceptions and identifiers for
				// element getters are therefore written as "list.getter".
				boolean subEquals=equals0(xelem, yelem, identifiers, exceptions, attributeOnly, prefix);
				if(subEquals==false){
					return false;
				}
			}
		}else if(source instanceof Element || target instanceof Element){
			//메소드 추출
			Method[] declaredMethods = extractMethods(source);
			//순회하면서 비교
			for(int m=0; m<declaredMethods.length; m++){
				Method method=declaredMethods[m];
				String name=method.getName();
				String newPrefix=append(prefix, name);
				if(!(name.startsWith("is") || name.startsWith("get"))){
					continue;
				}
				// Exceptions match the full dotted path. "getDescription" skips only the root
				// getter, not nested ones such as "getSortSetting.getDescription".
				if(exceptions.contains(newPrefix)){//블랙리스트
					continue;
				}
				Object xelem=method.invoke(source, null);
				Object yelem=method.invoke(target, null);
				boolean subEquals=equals0(xelem, yelem, identifiers, exceptions, attributeOnly, newPrefix);
				if(subEquals==false){
					return false;
				}
			}
		}else{
			// Values that are neither lists nor Elements are equal only by their own equals.
			return source.equals(target);
		}
		return true;
	}
	
	private static final Object getSample(List xl, List yl){
		for(Iterator xs=xl.iterator(); xs.hasNext(); ){
			Object x=xs.next();
			if(x!=null){
				return x;
			}
		}
		for(Iterator ys=yl.iterator(); ys.hasNext(); ){
			Object y=ys.next();
			if(y!=null){
				return y;
			}
		}
		return null;
	}


	private static final boolean debug(Object object) {
		System.out.println(object);
		return true;
	}

	private static final String append(String prefix, String name){
		// Example: append("getIndexSetting", "getId") gives "getIndexSetting.getId". An empty
		// prefix gives just the name.
		return prefix.length()>0?new StringBuffer(prefix).append(".").append(name).toString():name;
	}
	
	/**
	 * identifiers를 이용해서 관련된 메소드를 가져온다
	 * @return 이름이 일치하는 메소드, 없으면 null
	 */
	private static final Method getMethodOf(Method[] declaredMethods, String name ){
		Method idMethod=null;
		if(name!=null){
			for(int m=0; m < declaredMethods.length; m++){
				if(declaredMethods[m].getName().equals(name)){
					idMethod=declaredMethods[m];
					break;
				}
			}
		}
		return idMethod;
	}
	
	/**
	 * 인터페이스타입인 sample이 있을 때 이 인터페이스는 타입인 것을 이용해 해당 타입에 존재하는 메소드를 획득
	 * @param sample equals0에서 비교하는 XSD타입의 오브젝트
	 * @return sample에 해당하는 메소드들
	 */
	private static final Method[] extractMethods(Object sample)
			throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException, ClassNotFoundException {
		if(sample==null){
			return new Method[0];
		}
		//메소드 추출
		Method method = sample.getClass().getMethod("getPrimaryInterface", null);
		Class primary = (Class)method.invoke(sample, null);
		// Loads the interface named by getPrimaryInterface with "Type" appended, e.g. Foo becomes
		// FooType. getDeclaredMethods leaves out inherited getters, so those are never compared.
		Method[] declaredMethods = Class.forName(new StringBuffer(primary.getName()).append("Type").toString()).getDeclaredMethods();
		return declaredMethods;
	}

	/**
	 * 컬렉션까지 비교를 할 경우 순서의 영향을 받게 된다. 즉 좌-우가 0-1의 혹은 1-0의 인덱스성질을 가진 데이터인데 이 데이터가 x,y로 됐을 경우
	 * x,y로 변환된 이후에는 
	 * x[0]은  @id가 0인 데이터인지 @id가 1인 데이터인지를 알지 못하기 때문에 정렬을 해서 같은 데이터를 비교할 수 있게끔 정렬을 해주어야 한다 
	 * @param objs 정렬할 오브젝트
	 * @param m 메소드
	 */
	protected static final Object[] sortBy(Object[] objs, final Method m){
		// Sorts the array copies made by toArray, so the callers' lists keep their order. The sort
		// is stable, so elements with equal IDs stay in list order and are compared by position.
		Arrays.sort(objs, new Comparator(){
			public int compare(Object o1, Object o2) {
				try {
					// Identifier values must be mutually Comparable; otherwise the cast or
					// compareTo fails during the sort.
					Comparable s1=(Comparable)m.invoke(o1, null);
					Comparable s2=(Comparable)m.invoke(o2, null);
					
					if(s1!=null){
						return s2==null ? 1 : s1.compareTo(s2);
					}else if(s2==null){
						return 0;
					}else{
						return -1;
					}
				} catch (IllegalArgumentException e) {
					throw new RuntimeException(e);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e);
				}
			}
		});
		return objs;
	}

}
