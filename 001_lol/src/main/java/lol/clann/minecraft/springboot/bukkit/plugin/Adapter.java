package lol.clann.minecraft.springboot.bukkit.plugin;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

import lol.clann.minecraft.springboot.bukkit.plugin.bukkit.CloseSpringContextRequestEvent;
import lol.clann.minecraft.springboot.bukkit.plugin.logger.LoggerFactory;
import lol.clann.minecraft.springboot.bukkit.utils.BukkitUtils;
import lol.clann.minecraft.springboot.remap.RemapClassLoader;
import lol.clann.minecraft.springboot.remap.context.RemapContext;

import org.slf4j.Logger;

public class Adapter {

    private static final String PLUGIN_DEFINE = "META-INF/services/lol.clann.minecraft.springboot.api.spi.plugin.PluginDefine";

    public static Logger getLogger() {
        return LoggerFactory.getLogger(Adapter.class);
    }

    /**
     * Spring is reached by name through the new class loader, so this module needs it only at run time.
     */
    public static void start(File pluginsDir) throws Throwable {
        // Logs the server versions into the console and platformInfo before anything else.
        BukkitUtils.getBukkitVersionNumber();
        File self = new File(Adapter.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<URL> urls = new ArrayList<>();
        for (File file : pluginsDir.listFiles((dir, name) -> name.endsWith(".jar"))) {
            if (file.getCanonicalFile().equals(self.getCanonicalFile())) continue;
            try (JarFile jar = new JarFile(file)) {
                if (jar.getEntry(PLUGIN_DEFINE) != null) urls.add(file.toURI().toURL());
            }
        }
        ClassLoader loader = new RemapClassLoader(urls.toArray(new URL[0]), Adapter.class.getClassLoader(),
                AdapterContext.getPackageVersion(), RemapContext.enableNMSRemap ? AdapterContext.getRemappingResource() : null);
        Thread.currentThread().setContextClassLoader(loader);
        Closeable context;
        try {
            Class<?> primary = loader.loadClass("lol.clann.minecraft.springboot.SpringBootPlugin");
            Class<?> app = loader.loadClass("org.springframework.boot.SpringApplication");
            Object resourceLoader = loader.loadClass("org.springframework.core.io.DefaultResourceLoader").getConstructor(ClassLoader.class).newInstance(loader);
            Object application = app.getConstructor(loader.loadClass("org.springframework.core.io.ResourceLoader"), Class[].class)
                    .newInstance(resourceLoader, new Class[]{primary});
            context = (Closeable) app.getMethod("run", String[].class).invoke(application, (Object) new String[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        GlobalEventBus.register(CloseSpringContextRequestEvent.class, event -> {
            try {
                context.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
