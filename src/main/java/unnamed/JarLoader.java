/*
 * Adds files to the system class loader at runtime through reflective calls to its protected
 * addURL, recursing into directories so every file under them is added.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;

public class JarLoader {
	public static void addFileArray(File[] files) {
		addFiles(Arrays.asList(files));
	}

	public static void addFileList(FileList list) {
		addFiles(list.getFiles());
	}

	public static void addFiles(List<File> files) {
		for (File file : files)
			addJar(file);
	}

	public static void addJar(File jar) {
		if (jar.isDirectory()) {
			addFileArray(jar.listFiles());
			return;
		}

		try {
			// On runtimes whose system loader is not a URLClassLoader this cast fails, and like
			// any other error it is only logged.
			URLClassLoader loader = (URLClassLoader) ClassLoader.getSystemClassLoader();
			Method method = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
			method.setAccessible(true);
			method.invoke(loader, jar.getAbsoluteFile().toURI().toURL());
		} catch (Throwable throwable) {
			Log.info("Error while adding jar to classpath");
			throwable.printStackTrace();
		}
	}
}
