/*
 * Holds a target class name, a method name, argument values with their matching parameter types,
 * and a classpath list that starts empty; the getters return the live fields, not copies.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LaunchConfig {
   public String targetClass;
   public String targetMethod;
   public Object[] parameters;
   public Class[] parameterTypes;
   public List<File> classpath;

   /**
    * Calls main with no arguments, passed as an empty String[].
    */
   public LaunchConfig(String targetClass) {
      this(targetClass, new String[0]);
   }

   public LaunchConfig(String targetClass, String[] parameters) {
      // The array is wrapped as a single element, so it is passed as one String[] argument rather
      // than spread into several.
      this(targetClass, "main", new Object[]{parameters}, new Class[]{String[].class});
   }

   public LaunchConfig(String targetClass, String targetMethod, Object[] parameters, Class[] parameterTypes) {
      this.classpath = new ArrayList();
      this.targetClass = targetClass;
      this.targetMethod = targetMethod;
      this.parameters = parameters;
      this.parameterTypes = parameterTypes;
   }

   public String getTargetClass() {
      return this.targetClass;
   }

   public void setTargetClass(String targetClass) {
      this.targetClass = targetClass;
   }

   public String getTargetMethod() {
      return this.targetMethod;
   }

   public void setTargetMethod(String targetMethod) {
      this.targetMethod = targetMethod;
   }

   public Object[] getParameters() {
      return this.parameters;
   }

   public void setParameters(Object[] parameters) {
      this.parameters = parameters;
   }

   public Class[] getParameterTypes() {
      return this.parameterTypes;
   }

   public void setParameterTypes(Class[] parameterTypes) {
      this.parameterTypes = parameterTypes;
   }

   public List<File> getClasspath() {
      return this.classpath;
   }

   public void setClasspath(List<File> classpath) {
      this.classpath = classpath;
   }
}
