/*
 * Loads extensions reflectively by simple class name from this package, calls init on each and
 * caches it by name. Both lookups share one cache and one class lock, so for a given name an
 * extension is built and initialised once, whichever method reaches it first. For result JSON, the
 * cached extension is returned if it also implements ResultJsonExtension; otherwise a shared
 * pass-through instance is returned.
 */
package com.seldatix.ir.rest.extension;

import com.seldatix.ir.common.exception.IRException;

import java.util.HashMap;
import java.util.Map;

public class RestExtensionManager {

    private static final String EXTENSION_PACKAGE = "com.seldatix.ir.rest.extension.";

    /**
     * Shared by both lookup methods and touched only while holding the class lock that both static
     * synchronized methods take.
     */
    private static final Map<String, QuerySetExtension> queryExtensions = new HashMap<String, QuerySetExtension>();
    /**
     * Keeps no state, so one instance serves every name whose extension does not implement
     * ResultJsonExtension.
     */
    private static final EmptyResultJsonExtension EMPTY_RESULT_JSON_EXTENSION = new EmptyResultJsonExtension();

    public static synchronized QuerySetExtension getQuerySetExtension(String name) throws IRException {

        QuerySetExtension extension = queryExtensions.get(name);
        if (extension == null) {

            // For example, "MyExt" resolves to com.seldatix.ir.rest.extension.MyExt.
            String classFullName = new StringBuilder(EXTENSION_PACKAGE).append(name).toString();

            try {

                @SuppressWarnings("rawtypes")
                Class extensionClass = Class.forName(classFullName);

                Object extensionObj = extensionClass.newInstance();

                if ((extensionObj instanceof QuerySetExtension) == false) {
                    throw new IRException(new StringBuilder("Input Object is not a instance of QuerySetExtension : ").append(classFullName).toString());
                }

                extension = (QuerySetExtension) extensionObj;
                // init runs before caching. If it throws, nothing is stored, and the next lookup
                // for that name loads a fresh instance.
                extension.init();

                queryExtensions.put(name, extension);
            } catch (ClassNotFoundException e) {
                // All three reflection failures become an IRException carrying the cause, so
                // callers need to catch only one type.
                throw new IRException(new StringBuilder("Cannot create QuerySetExtension : ").append(name).toString(), e);
            } catch (InstantiationException e) {
                throw new IRException(new StringBuilder("Cannot create QuerySetExtension : ").append(name).toString(), e);
            } catch (IllegalAccessException e) {
                throw new IRException(new StringBuilder("Cannot create QuerySetExtension : ").append(name).toString(), e);
            }
        }

        return extension;
    }

    public static synchronized ResultJsonExtension getResultJsonExtension(String name) throws IRException {

        // Reads the query-set cache, so an extension loaded here is also what getQuerySetExtension
        // returns for the same name, and the reverse.
        QuerySetExtension extension = queryExtensions.get(name);
        if (extension == null) {

            String classFullName = new StringBuilder(EXTENSION_PACKAGE).append(name).toString();

            try {

                @SuppressWarnings("rawtypes")
                Class extensionClass = Class.forName(classFullName);

                Object extensionObj = extensionClass.newInstance();

                // A class must implement QuerySetExtension even when only its result JSON role is
                // wanted.
                if ((extensionObj instanceof QuerySetExtension) == false) {
                    throw new IRException(new StringBuilder("Input Object is not a instance of QuerySetExtension : ").append(classFullName).toString());
                }

                extension = (QuerySetExtension) extensionObj;
                extension.init();

                queryExtensions.put(name, extension);
            } catch (ClassNotFoundException e) {
                throw new IRException(new StringBuilder("Cannot create QuerySetExtension : ").append(name).toString(), e);
            } catch (InstantiationException e) {
                throw new IRException(new StringBuilder("Cannot create QuerySetExtension : ").append(name).toString(), e);
            } catch (IllegalAccessException e) {
                throw new IRException(new StringBuilder("Cannot create QuerySetExtension : ").append(name).toString(), e);
            }
        }

        // Applies to cached and freshly loaded extensions alike, so a query-set-only extension
        // yields the pass-through instance rather than an error.
        if ((extension instanceof ResultJsonExtension) == false) {
            return EMPTY_RESULT_JSON_EXTENSION;
        }

        return (ResultJsonExtension) extension;
    }
}
