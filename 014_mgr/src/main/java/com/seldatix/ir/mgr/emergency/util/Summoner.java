/*
 * Creates objects from class names through their no-argument constructors, caching each loaded
 * Class in a static map by name so later calls skip Class.forName. The first method passes loading
 * and instantiation errors to the caller. The second checks the result against an expected type
 * and returns null instead of throwing for the handled failures.
 */
package com.seldatix.ir.mgr.emergency.util;

import com.seldatix.ir.mgr.emergency.EmergencyGlobal;

import java.util.HashMap;
import java.util.Map;

public class Summoner
{
        /**
         * Only names that loaded successfully are stored, so an unknown name is looked up again on
         * every call.
         */
        private static final Map<String, Class<?>> summonableCache = new HashMap<String, Class<?>>();

        /**
         * 클래스명으로 클래스를 생성한다.
         */
        public static Object summon(String reflector) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
                if (reflector == null) {
                        throw new IllegalArgumentException("Reflector can not be null");
                }

                Class<?> cached = summonableCache.get(reflector);

                if (cached == null) {
                        Class<?> refClass = Class.forName(reflector);
                        // The class is cached before instantiation, so it stays cached even when
                        // newInstance fails.
                        summonableCache.put(reflector, refClass);
                        
                        return refClass.newInstance();
                }
                
                return cached.newInstance();
        }

        /**
         * 클래스명으로 클래스를 생성한다.
         * 
         * @param reflector 클래스명
         * @param expected 특정 클래스 or 인터페이스 상속을 받는 클래스
         * @return null Reflector가 expected의 자손이 아니거나 생성에 실패한 경우 <p>
         * 		   생성된 인스턴스 특정 클래스 이름으로 생성된 클래스가 expected을 상속을 받은 경우
         */
        public static <T> T summon(String reflector, Class<T> expected)
        {
                if ((reflector == null) || (expected == null)) {
                        throw new IllegalArgumentException("Reflector or expected class can not be null");
                }

                String errorMsg = null;
                try
                {
                        Object instance = null;
                        Class<?> cached = summonableCache.get(reflector);

                        if (cached == null) {
                                Class<?> refClass = Class.forName(reflector);
                                summonableCache.put(reflector, refClass);
                                instance = refClass.newInstance();
                        } else {
                                instance = cached.newInstance();
                        }

                        // An instance of the wrong type is built and then dropped, and the caller
                        // gets null, the same as for a failed load. For example, asking for a
                        // Runnable from a class that does not implement it returns null without
                        // logging.
                        if (expected.isInstance(instance)) {
                                return expected.cast(instance);
                        }

                        return null;
                }
                catch (ClassNotFoundException e)
                {
                	errorMsg = new StringBuilder(String.valueOf(Summoner.class.getSimpleName())).append(" : ").append(e.toString()).toString();
                }
                catch (InstantiationException e) {
                        errorMsg = new StringBuilder(String.valueOf(Summoner.class.getSimpleName())).append(" : ").append(e.toString()).toString();
                }
                catch (IllegalAccessException e) {
                        errorMsg = new StringBuilder(String.valueOf(Summoner.class.getSimpleName())).append(" : ").append(e.toString()).toString();
                }

                // Reached only through the three handled exceptions; other throwables from the
                // constructor still propagate.
                EmergencyGlobal.logger.warn(errorMsg);
                return null;                
        }
}
