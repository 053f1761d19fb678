/*
 * Keeps one shared ReflectionFactory and wraps classes in ClassRef. The factory is loaded
 * reflectively from the Kotlin implementation when that class is present, and is otherwise the
 * base class.
 */
package unnamed;

public abstract class ClassRefs {

    public static final ReflectionFactory factory;

    public static ClassRef createClassRef(Class clz) {
        factory.getClass();
        return new ClassRef(clz);
    }

    static {
        ReflectionFactory reflectionFactory;
        try {
            // A missing, inaccessible or wrongly typed implementation leaves null, which is
            // replaced by a plain ReflectionFactory below.
            reflectionFactory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        }
        catch (ClassCastException | ClassNotFoundException | IllegalAccessException | InstantiationException throwable) {
            reflectionFactory = null;
        }
        reflectionFactory = reflectionFactory == null ? new ReflectionFactory() : reflectionFactory;
        factory = reflectionFactory;
    }
}
