/*
 * Appends a file or URL to the JVM's system class loader at run time by reflectively calling the
 * protected URLClassLoader.addURL. Classes loaded later through that loader can then come from it.
 */
package com.seldatix.ir.mgr.emergency.util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class ClasspathManager
{
        private static final Class<?>[] parameters = { URL.class };

        public static void addFile(String classpath)
                throws IOException
        {
                File file = new File(classpath);
                addFile(file);
        }

        public static void addFile(File classpath)
                throws IOException
        {
                addURL(classpath.toURL());
        }

        public static void addURL(URL classpath)
                throws IOException
        {
                Class<?> sysclass = URLClassLoader.class;
                // The cast sits outside the try, so a system loader that is not a URLClassLoader
                // raises ClassCastException rather than IOException.
                URLClassLoader sysloader = (URLClassLoader)ClassLoader.getSystemClassLoader();
                try
                {
                        Method method = sysclass.getDeclaredMethod("addURL", parameters);
                        method.setAccessible(true);
                        method.invoke(sysloader, new Object[] { classpath });
                } catch (Throwable t) {
                        // Any reflection failure is reported as this IOException without its
                        // cause.
                        throw new IOException("Error, could not add URL to system classloader");
                }
        }
}
