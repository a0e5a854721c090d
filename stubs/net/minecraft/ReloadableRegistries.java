// Stand-in for the game's ReloadableRegistries.Lookup: the data-driven registries (loot tables) read from the class path.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class ReloadableRegistries {
    private static final Pattern LOOT_TABLE = Pattern.compile("data/([^/]+)/loot_table/(.+)\\.json");
    private final RegistryWrapper.WrapperLookup lookup;

    private ReloadableRegistries(RegistryWrapper.WrapperLookup lookup) { this.lookup = lookup; }

    // Called by the server at start: every data/<ns>/loot_table/<path>.json on the class path becomes the loot table <ns>:<path>.
    public static ReloadableRegistries load(ClassLoader loader) {
        TreeSet<class_2960> lootTables = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path data = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(data)) {
                        files.forEach(f -> addLootTable(lootTables, "data/" + data.relativize(f).toString().replace('\\', '/')));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    String jarUri = url.getPath().substring(0, url.getPath().indexOf("!/"));
                    try (JarFile jar = new JarFile(Path.of(URI.create(jarUri)).toFile())) {
                        jar.stream().forEach(e -> addLootTable(lootTables, e.getName()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        // Only loot table ids exist here: no file is parsed and there are no predicates or item
        // modifiers, unlike the game, which loads all three from data pack contents.
        return new ReloadableRegistries(new RegistryWrapper.WrapperLookup(new RegistryWrapper<>(class_7924.field_50079, lootTables)));
    }

    private static void addLootTable(TreeSet<class_2960> out, String name) {
        Matcher m = LOOT_TABLE.matcher(name);
        if (m.matches()) out.add(class_2960.method_60655(m.group(1), m.group(2)));
    }

    public RegistryWrapper.WrapperLookup method_58294() { return lookup; }
}
