/*
 * Represents one loaded plugin: its identity, jar, data folder, HOCON config file and the set of
 * class names scanned for it. The static factory `from` is the only place the private setters run.
 * It finds the jar, creates and loads `config.conf`, collects class names and starts with an empty
 * bean list. Callers later add beans to that list, and `reload` and `saveConfig` then sync the
 * shared `configurationNode` with each bean and write it back through the same loader.
 */
package lol.clann.minecraft.springboot.api.model.core;

import com.norvanor.utils.java.exception.ExceptionUtils;
import com.norvanor.utils.java.io.file.FileUtils;
import com.norvanor.utils.java.io.jar.JarUtils;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lol.clann.minecraft.springboot.SpringBootPlugin;
import lol.clann.minecraft.springboot.api.annotation.reload.PostReload;
import lol.clann.minecraft.springboot.api.annotation.reload.PreReload;
import lol.clann.minecraft.springboot.api.spi.plugin.PluginDefine;
import lol.clann.minecraft.springboot.api.utils.CallbackUtils;
import lol.clann.minecraft.springboot.api.utils.ConfigUtils;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.bukkit.Bukkit;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;

import relocate.ninja.leaping.configurate.ConfigurationOptions;
import relocate.ninja.leaping.configurate.commented.CommentedConfigurationNode;
import relocate.ninja.leaping.configurate.hocon.HoconConfigurationLoader;
import relocate.ninja.leaping.configurate.loader.ConfigurationLoader;

/**
 * Setters are private and chained (each returns this), so fields are set only inside this class.
 * The generated toString prints every field, including the config node and the bean list.
 */
@Getter
@Setter(AccessLevel.PRIVATE)
@Accessors(chain = true)
@ToString
public class Plugin {

    /**
     * Shared by every load in this class. Copy-defaults makes default values read from the node be
     * written into it, so the next save persists them.
     */
    private static final ConfigurationOptions option = ConfigurationOptions.defaults().setShouldCopyDefaults(true);

    private String id;

    private String displayName;

    private String version;

    private Path file;

    private Path dataFolder;

    private Path config;

    private CommentedConfigurationNode configurationNode;

    private ConfigurationLoader<CommentedConfigurationNode> configurationLoader;

    private Set<String> basePackages;

    /**
     * Fully qualified names without the ".class" suffix, built once in `from`.
     */
    private Set<String> classes;

    /**
     * Starts empty in `from`, and the reload and save loops iterate it in list order.
     */
    private List<Object> beans;

    /**
     * Reads the file into a fresh node first, so every bean is resolved against the new contents.
     * Each bean then goes through PreReload callbacks, `ConfigUtils.resolve` and PostReload
     * callbacks in turn. The node is saved only after all beans are done, so defaults added during
     * resolution reach the file.
     */
    public void reload() throws IOException {
        configurationNode = configurationLoader.load(option);
        for (Object bean : beans) {
            try {
                CallbackUtils.invok(bean, PreReload.class);
                ConfigUtils.resolve(this, bean);
                CallbackUtils.invok(bean, PostReload.class);
            } catch (Throwable e) {
                ExceptionUtils.throwException(e);
            }
        }
        configurationLoader.save(configurationNode);
    }

    /**
     * Writes the node exactly as it is in memory, without first asking the beans for their current
     * values.
     */
    public void directSaveConfig() {
        try {
            configurationLoader.save(configurationNode);
        } catch (IOException e) {
            ExceptionUtils.throwException(e);
        }
    }

    /**
     * Unlike directSaveConfig, each bean first writes its values into the shared node, then the
     * node is saved once.
     */
    public void saveConfig() {
        try {
            for (Object o : getBeans()) {
                ConfigUtils.saveConfig(getConfigurationNode(), o);
            }
            configurationLoader.save(configurationNode);
        } catch (Throwable e) {
            ExceptionUtils.throwException(e);
        }
    }

    /**
     * Builds a Plugin and registers it in `container` under its id before any file work, so the
     * map holds it even if a later step throws. An existing entry with the same id is replaced.
     */
    public static Plugin from(PluginDefine pluginDefine, Map<String, Plugin> container) throws Exception {
        Path jarPath;
        if (pluginDefine instanceof SpringBootPlugin) {
            // The SpringBootPlugin define takes its jar from the Bukkit plugin registered under
            // that name, not from the define's own class.
            jarPath = JarUtils.getJar(Bukkit.getPluginManager().getPlugin("SpringBootPlugin").getClass());
        } else {
            jarPath = JarUtils.getJar(pluginDefine.getClass());
        }
        Plugin plugin = new Plugin();
        container.put(pluginDefine.getId(), plugin);
        plugin.setId(pluginDefine.getId());
        plugin.setDisplayName(pluginDefine.getDisplayName());
        plugin.setVersion(pluginDefine.getVersion());
        plugin.setFile(jarPath);
        // The data folder sits beside the jar and is named after the id. For example, jar
        // plugins/Foo.jar with id "foo" gives config plugins/foo/config.conf.
        plugin.setDataFolder(plugin.getFile().getParent().resolve(plugin.getId()));
        plugin.setConfig(plugin.getDataFolder().resolve("config.conf"));
        FileUtils.createFileIfNotExist(plugin.getConfig().toFile());
        plugin.setConfigurationLoader(HoconConfigurationLoader.builder().setPath(plugin.getConfig()).build());
        plugin.setConfigurationNode(plugin.getConfigurationLoader().load(option));

        // A null base-package set becomes empty, which means the jar scan below records no
        // classes.
        plugin.setBasePackages(pluginDefine.getBasePackages() == null ? new HashSet<>() : pluginDefine.getBasePackages());
        plugin.setClasses(new HashSet<>());
        if (pluginDefine instanceof SpringBootPlugin) {
            CachingMetadataReaderFactory metadataReaderFactory = new CachingMetadataReaderFactory();
            PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver(Plugin.class.getClassLoader());
            // Scans every matching class under this package tree visible to this class loader,
            // with no base-package filtering.
            Resource[] rs = resolver.getResources("classpath*:lol/clann/minecraft/springboot/**/*.class");
            for (Resource r : rs) {
                MetadataReader metadata = metadataReaderFactory.getMetadataReader(r);
                plugin.getClasses().add(metadata.getClassMetadata().getClassName());
            }
        } else {
            ZipInputStream in = new ZipInputStream(pluginDefine.getClass().getProtectionDomain().getCodeSource().getLocation().openStream());
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {

                if (entry.isDirectory() || !entry.getName().endsWith(".class")) {
                    continue;
                }

                String name = entry.getName();
                name = name.replace("/", ".");
                // A leading "/" in the entry name would otherwise leave a leading dot in the class
                // name.
                if (name.startsWith(".")) {
                    name = name.substring(1);
                }
                for (String basePackage : plugin.getBasePackages()) {
                    // The trailing dot keeps "com.a" from matching "com.ab". Subpackages still
                    // match: for base "com.a", entry "com/a/b/C.class" becomes "com.a.b.C.class",
                    // then "com.a.b.C" after removing 6 characters. The break stops a class being
                    // tested against other base packages once one matches.
                    if (name.startsWith(basePackage + ".")) {
                        // strip the ".class" suffix
                        plugin.getClasses().add(name.substring(0, name.length() - 6));
                        break;
                    }
                }
            }
            in.close();
        }
        plugin.setBeans(new ArrayList<>());
        return plugin;
    }

    /**
     * Equality and hashCode use only the id, so two instances built for the same id count as equal
     * in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            Plugin plugin = (Plugin) o;
            return Objects.equals(id, plugin.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

}
