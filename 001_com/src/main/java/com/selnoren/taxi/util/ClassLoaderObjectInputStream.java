/*
 * Deserializes objects by resolving each class name through the loader given at construction
 * before falling back to ObjectInputStream's default resolution.
 */
package com.selnoren.taxi.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

final class ClassLoaderObjectInputStream extends ObjectInputStream {
    final ClassLoader loader;

    ClassLoaderObjectInputStream(InputStream stream,
                                        ClassLoader loader) throws IOException {
        super(stream);
        this.loader = loader;
    }

    @Override
    public Class<?> resolveClass(ObjectStreamClass osc)
            throws IOException, ClassNotFoundException {
        Class c;
        try {
            // Passing false skips static initialization; a class this loader cannot find leaves c
            // null, so the superclass lookup decides.
            c = Class.forName(osc.getName(), false, this.loader);
        } catch (ClassNotFoundException e) {
            c = null;
        }
        return c == null ? super.resolveClass(osc) : c;
    }
}
