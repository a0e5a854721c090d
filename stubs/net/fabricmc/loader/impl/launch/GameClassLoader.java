// Stand-in for Fabric Loader's Knot class loader: defines every game, Fabric and mod class once, through the Mixin transformer.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class GameClassLoader extends ClassLoader {
    private static final String LAUNCH_PACKAGE = GameClassLoader.class.getPackageName() + ".";
    private final String root;

    static {
        registerAsParallelCapable();
    }

    /** Classes found under {@code root} (the project's own output) are the game's, Fabric's and the mod's. */
    public GameClassLoader(ClassLoader parent, URL root) {
        super("game", parent);
        this.root = root.toString();
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                URL url = name.startsWith(LAUNCH_PACKAGE) ? null
                        : getParent().getResource(name.replace('.', '/') + ".class");
                if (url == null || !url.toString().startsWith(root)) {
                    return getParent().loadClass(name);
                }
                byte[] bytes;
                try (InputStream in = url.openStream()) {
                    bytes = in.readAllBytes();
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                bytes = StandInMixinService.transformer.transformClassBytes(name, name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }
}
