/*
 * Runs a configured entry point by reflection. It first adds the configured classpath files
 * through JarLoader, loads the target class from the system class loader, finds a declared method
 * with the configured name and exact parameter types, and invokes it with the configured
 * arguments, returning the result. An instance method gets its receiver from the initializer
 * factory, which defaults to this launcher's own no-argument newInstance. Each failure is logged
 * and turns into a null return, so null can also mean the method returned null or void.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class MainMethodLauncher implements ClassFactory
{

    public LaunchConfig profile;
    public ClassFactory initializer;

    public MainMethodLauncher(LaunchConfig profile)
    {
        this(profile, null);
    }

    public MainMethodLauncher(LaunchConfig profile, ClassFactory initializer)
    {
        this.profile = profile;
        // With no initializer given, the launcher acts as its own factory.
        this.initializer = (initializer != null) ? initializer : this;
    }

    public Object launch()
    {
        if (profile.getClasspath() != null)
            for (File f : profile.getClasspath())
                JarLoader.addJar(f);

        Class<?> theClass;
        Method method = null;
        try
        {
            theClass = ClassLoader.getSystemClassLoader().loadClass(profile.getTargetClass());
        }catch(Exception e)
        {
            Log.info("Target class not found");
            return null;
        }

        try
        {
            for (Method m : theClass.getDeclaredMethods())
            {
                // Only methods declared on the class itself are searched, and parameter types must
                // match the configured array exactly; subtypes do not match.
                if (m.getName().equals(profile.getTargetMethod()) && Arrays.equals(m.getParameterTypes(), profile.getParameterTypes()))
                {
                    method = m;
                    Log.info("Main method found!");
                    break;
                }
            }
        }
        catch (Exception e)
        {
            Log.info("Main method not found");
            return null;
        }

        if (method == null)
        {
            Log.info("Main method not found");
            return null;
        }

        Object initClass = null;
        // A static method is invoked with a null receiver, so no instance is created for it.
        if (!Modifier.isStatic(method.getModifiers()))
            try
            {
                initClass = initializer.createInstance(theClass);
            }catch(Throwable t)
            {
                Log.info("Error while init class");
                return null;
            }

        // Makes non-public methods invocable as well.
        method.setAccessible(true);

        try
        {
            // An exception thrown by the target method arrives wrapped in
            // InvocationTargetException and is logged here.
            return method.invoke(initClass, profile.getParameters());
        }
        catch (Exception e)
        {
            Log.info("Error while invoke method");
            Log.logException(e);
            return null;
        }
    }

    public LaunchConfig getProfile()
    {
        return profile;
    }

    public void setProfile(LaunchConfig profile)
    {
        this.profile = profile;
    }

    public ClassFactory getInitializer()
    {
        return initializer;
    }

    public void setInitializer(ClassFactory initializer)
    {
        this.initializer = initializer;
    }

    @Override
    public Object createInstance(Class<?> toInit) throws IllegalAccessException, InstantiationException
    {
        // Class.newInstance needs an accessible no-argument constructor.
        return toInit.newInstance();
    }
}
