/*
 * Accepts a class name when its text contains the configured package name and the loaded class
 * carries the given annotation. The one-argument constructor uses the app's base package.
 */
package com.selnoren.taxi.driver.networking.scanner;

import java.lang.annotation.Annotation;

public class AnnotationClassFilter implements ClassFilter {
	private String packageName = null;
	private Class<? extends Annotation> annotation = null;
	public AnnotationClassFilter(Class<? extends Annotation> annotation) {
    	this("com.selnoren.taxi.driver",annotation);
    };
    public AnnotationClassFilter(String packageName,Class<? extends Annotation> annotation) {
    	this.packageName = packageName;
    	this.annotation = annotation;
    }
    @Override
    public boolean accept(String className) {
        boolean result = false;
        // This is a substring test, not a prefix test: "x.com.selnoren.taxi.driver.Y" also passes.
        if(className.contains(packageName)) {
        	Annotation annotationObject = null;
            try {
            	// Class.forName loads and initialises every matching class, so scanning runs
            	// static initialisers; any load failure is printed and leaves the result false.
            	Class<?> clz = Class.forName(className);
            	annotationObject = clz.getAnnotation(annotation);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(annotationObject != null) {
                result = true;
            }
        }
        return result;
    }
}
