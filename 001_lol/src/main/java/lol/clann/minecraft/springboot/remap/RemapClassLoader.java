package lol.clann.minecraft.springboot.remap;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSource;
import java.security.cert.Certificate;

import lol.clann.minecraft.springboot.bukkit.plugin.Adapter;
import lol.clann.minecraft.springboot.remap.context.RemapContext;
import lol.clann.minecraft.springboot.remap.remappers.MappingTransformer;
import lol.clann.minecraft.springboot.remap.remappers.NMSMappingTransformer;

import relocate.org.objectweb.asm.ClassReader;
import relocate.org.objectweb.asm.ClassWriter;
import relocate.org.objectweb.asm.commons.ClassRemapper;
import relocate.org.objectweb.asm.commons.Remapper;

/**
 * Loads the SBP plugin jars. Classes that RemapContext.shouldRemap names are defined here, from
 * whichever jar holds them, with their NMS/CraftBukkit references rewritten; the adapter's shared
 * packages and everything else come parent first.
 */
public class RemapClassLoader extends URLClassLoader {

    private final MappingTransformer transformer;
    private final Remapper remapper = new Remapper() {
        @Override
        public String map(String internalName) {
            return transformer.transformClassName(internalName);
        }

        @Override
        public String mapFieldName(String owner, String name, String descriptor) {
            return transformer.transformFieldName(owner, name);
        }

        @Override
        public String mapMethodName(String owner, String name, String descriptor) {
            return transformer.transformMethodName(owner, name, descriptor);
        }
    };

    public RemapClassLoader(URL[] urls, ClassLoader parent, String packageVersion, URL mapping) throws IOException {
        super(urls, parent);
        transformer = new NMSMappingTransformer(packageVersion, mapping, this);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (name.startsWith("lol.clann.minecraft.springboot.bukkit.plugin.") || name.startsWith("lol.clann.minecraft.springboot.remap.")
                || !RemapContext.shouldRemap(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = remap(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private Class<?> remap(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL url = getResource(path);
        if (url == null) throw new ClassNotFoundException(name);
        try {
            ClassWriter writer = new ClassWriter(0);
            try (InputStream in = url.openStream()) {
                new ClassReader(in).accept(new ClassRemapper(writer, remapper), 0);
            }
            byte[] bytes = writer.toByteArray();
            if (RemapContext.printRemapPluginClass) Adapter.getLogger().info("remap class " + name);
            if (RemapContext.dumpRemapPluginClass) {
                Path dump = Paths.get("remap-dump", path);
                Files.createDirectories(dump.getParent());
                Files.write(dump, bytes);
            }
            int dot = name.lastIndexOf('.');
            if (dot > 0 && getPackage(name.substring(0, dot)) == null) {
                definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
            }
            // The CodeSource is the jar (or directory) the class came from.
            String s = url.toString();
            URL location = new URL(s.startsWith("jar:") ? s.substring(4, s.lastIndexOf("!/")) : s.substring(0, s.length() - path.length()));
            return defineClass(name, bytes, 0, bytes.length, new CodeSource(location, (Certificate[]) null));
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
