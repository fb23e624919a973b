/*
 * When this shadow is configured, Robolectric runs the method here in place of ClassUtils' own. It
 * asks the class loader for every class-path entry that holds the package folder and collects the
 * classes lying directly in that package, from directories and jars alike. It returns fully
 * qualified names, and the HashSet merges duplicates found in more than one entry.
 */
package testing;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter.init finds the route tables (com.alibaba.android.arouter.routes.ARouter$$Root$$...) by
 * listing the classes of the app's dex files. Under Robolectric there are no dex files: this lists
 * the same package on the JVM's class path instead, so ARouter loads the routes as on a device.
 */
@Implements(ClassUtils.class)
public class ShadowARouterClassUtils {

    /**
     * The context is not used; a package such as "a.b" is searched as the folder "a/b".
     */
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        String folder = packageName.replace('.', '/');
        // getResources returns every matching entry, so a package spread over several output
        // folders or jars is covered.
        Enumeration<URL> places = ShadowARouterClassUtils.class.getClassLoader().getResources(folder);
        while (places.hasMoreElements()) {
            URL place = places.nextElement();
            if ("file".equals(place.getProtocol())) {
                try {
                    // list() gives null if the path is not a readable directory, which is treated
                    // as no files.
                    String[] files = new File(place.toURI()).list();
                    for (String file : files == null ? new String[0] : files) {
                        if (file.endsWith(".class")) {
                            // The six characters of ".class" are cut, so
                            // "ARouter$$Root$$app.class" becomes packageName +
                            // ".ARouter$$Root$$app".
                            classNames.add(packageName + "." + file.substring(0, file.length() - 6));
                        }
                    }
                } catch (URISyntaxException e) {
                    // Wrapped so it fits the method's IOException signature.
                    throw new IOException(e);
                }
            } else if ("jar".equals(place.getProtocol())) {
                // A jar: URL opens as a JarURLConnection, which gives the whole jar file.
                JarFile jar = ((JarURLConnection) place.openConnection()).getJarFile();
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                    String name = entries.nextElement().getName();
                    // With folder "com/x", "com/x/A.class" is kept; "com/x/sub/B.class" has a
                    // slash after the folder and is skipped, and "com/xy/C.class" fails the
                    // "com/x/" prefix.
                    if (name.startsWith(folder + "/") && name.endsWith(".class") && name.indexOf('/', folder.length() + 1) < 0) {
                        classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        // Empty when the package is found nowhere on the class path.
        return classNames;
    }
}
