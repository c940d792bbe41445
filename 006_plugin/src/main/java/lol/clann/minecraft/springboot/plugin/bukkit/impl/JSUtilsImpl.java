/*
 * Runs JavaScript through a Nashorn engine. Scripts come either as files under the plugin's
 * javascript data folder or as source strings; they are compiled once, kept in caches and
 * evaluated with a map of named objects. init picks the engine, builds both caches and fills the
 * default objects. Other beans implementing JSScriptContextProvider add more defaults through the
 * nested post-processor. The reloadJavaScript command drops cached file scripts, so the next use
 * recompiles them from disk.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import com.norvanor.utils.java.exception.ExceptionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import lol.clann.minecraft.springboot.api.annotation.command.Command;
import lol.clann.minecraft.springboot.api.annotation.command.CommandDefine;
import lol.clann.minecraft.springboot.api.annotation.command.Optional;
import lol.clann.minecraft.springboot.api.annotation.command.Sender;
import lol.clann.minecraft.springboot.api.bukkit.utils.EntityUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.JSUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.PlayerUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.PluginUtils;
import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.LazyField;
import lol.clann.minecraft.springboot.api.spi.extend.JSScriptContextProvider;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.stereotype.Component;

import relocate.com.google.common.cache.CacheBuilder;
import relocate.com.google.common.cache.CacheLoader;
import relocate.com.google.common.cache.LoadingCache;

@CommandDefine(
        name = "springboot"
)
public class JSUtilsImpl implements JSUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(JSUtilsImpl.class);

    @Autowired
    private PlayerUtils playerUtils;
    @Autowired
    private PluginUtils pluginUtils;
    @Autowired
    private EntityUtils entityUtils;

    private ScriptEngine scriptEngine;
    private LoadingCache<String, CompiledScript> scriptFileCache;
    private LoadingCache<String, CompiledScript> scriptCache;
    private File scriptDir;
    /**
     * Objects offered to every script unless the caller's bindings already use the same name;
     * written by init and by JSScriptContextProviderHook.
     */
    private Map<String, Object> defaultBindings = new HashMap<>();

    @PostConstruct
    private void init() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        ScriptEngineFactory factory = null;
        // Engines are listed through the server's class loader, and the first one named "Oracle
        // Nashorn" (Java 8) or "OpenJDK Nashorn" (standalone), ignoring case, is used.
        for (ScriptEngineFactory f : new ScriptEngineManager(Bukkit.class.getClassLoader()).getEngineFactories()) {
            LOGGER.info("available script engine:" + f.getEngineName());
            if (f.getEngineName().equalsIgnoreCase("Oracle Nashorn") || f.getEngineName().equalsIgnoreCase("OpenJDK Nashorn")) {
                factory = f;
                break;
            }
        }
        // With no matching engine, init ends in a NullPointerException and the bean fails to
        // start.
        if (factory == null) {
            throw new NullPointerException();
        }

        // Nashorn options passed through the factory's getScriptEngine(String[]) overload
        String[] nashornOptions = {"-doe", "--global-per-engine"};

        // Fetched by reflection because the options overload is not part of the
        // ScriptEngineFactory interface. Wrapping the options in an Object array makes invoke pass
        // them as the single String[] argument instead of spreading them as varargs.
        Method getScriptEngine = factory.getClass().getDeclaredMethod("getScriptEngine", String[].class);
        scriptEngine = (ScriptEngine) getScriptEngine.invoke(factory, new Object[]{nashornOptions});


        // Keys are paths relative to scriptDir. An entry expires 60 seconds after its last read,
        // so a file left unused for a minute is read and compiled again on its next use.
        scriptFileCache = CacheBuilder.newBuilder().expireAfterAccess(60, TimeUnit.SECONDS)
                .build(new CacheLoader<String, CompiledScript>() {
                    @Override
                    public CompiledScript load(String scriptPath) throws Exception {
                        // scriptDir is assigned later in init; that works because the loader runs
                        // only on a cache get.
                        File file = new File(scriptDir, scriptPath);
                        // An unchecked exception thrown by a loader reaches callers wrapped by the
                        // cache, not as an ExecutionException, so compileScriptFile's catch does
                        // not handle it.
                        if (!file.exists() || !file.isFile()) {
                            throw new IllegalArgumentException("找不到指定的脚本,请检查文件是否存在:" + file.getAbsolutePath());
                        }
                        StringBuilder sb = new StringBuilder();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));

                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Lines are rejoined with the platform line separator, so the compiled
                            // text uses the server's line endings rather than the file's.
                            sb.append(line).append(System.lineSeparator());
                        }
                        reader.close();

                        return ((Compilable) scriptEngine).compile(sb.toString());
                    }
                });
        scriptCache = CacheBuilder.newBuilder().expireAfterAccess(60, TimeUnit.SECONDS)
                .build(new CacheLoader<String, CompiledScript>() {
                    @Override
                    public CompiledScript load(String script) throws Exception {
                        // Keyed by the full source text, so identical strings share one compiled
                        // script and a change of even one character compiles a new entry.
                        return ((Compilable) scriptEngine).compile(script);
                    }
                });

        File dir = new File(PluginContext.getPlugin("SpringBootPlugin").getDataFolder().toFile(), "javascript");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.scriptDir = dir;
        // putIfAbsent keeps any entry a provider placed earlier under the same name.
        defaultBindings.putIfAbsent("logger", LOGGER);
        defaultBindings.putIfAbsent("random", ThreadLocalRandom.current());
        defaultBindings.putIfAbsent("playerUtils", playerUtils);
        defaultBindings.putIfAbsent("entityUtils", entityUtils);
        defaultBindings.putIfAbsent("server", Bukkit.getServer());
        defaultBindings.putIfAbsent("scheduler", Bukkit.getScheduler());
        defaultBindings.putIfAbsent("plugin", pluginUtils.getSelf());
    }

    @Command(showArgs = "reloadJavaScript [<path>]", des = "重载JavaScript脚本")
    private void reloadJavaScript(@Sender CommandSender sender, @Optional String scriptPath) {
        // Only that entry is dropped, and the message is sent even if the path was not cached.
        if (scriptPath != null) {
            scriptFileCache.invalidate(scriptPath);
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "重载脚本:" + scriptPath));
        } else {
            // Drops every cached file, copied and sorted first so the messages come out in name
            // order; files not read in the last minute are not in the cache and so are not listed.
            List<String> scriptPaths = new ArrayList<>(scriptFileCache.asMap().keySet());
            scriptPaths.sort(String::compareTo);
            for (String path : scriptPaths) {
                scriptFileCache.invalidate(path);
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "重载脚本:" + path));
            }
        }
    }

    public CompiledScript compileScriptFile(String file) {
        try {
            return scriptFileCache.get(file);
        } catch (ExecutionException e) {
            // ExecutionException carries a loader's checked failures, such as a ScriptException
            // from compile; the return after it is reached only if throwException returns.
            ExceptionUtils.throwException(e);
            return null;
        }
    }

    @Override
    public CompiledScript compileScript(String javascript) {
        try {
            return scriptCache.get(javascript);
        } catch (ExecutionException e) {
            ExceptionUtils.throwException(e);
            return null;
        }
    }

    @Override
    public Object evelScriptFile(String scriptPath, Map<String, Object> bindings) {
        try {
            // Defaults are copied into the caller's own map, so the call changes it and a null map
            // fails here; the caller's values win over defaults with the same name.
            fillDefaultBindings(bindings);
            Map<String, Object> paramMap = new HashMap<>();
            // Scripts see a single global, context, and reach everything through it, e.g.
            // context.logger or context.server.
            paramMap.put("context", bindings);
            return compileScriptFile(scriptPath).eval(new SimpleBindings(paramMap));
        } catch (ScriptException e) {
            ExceptionUtils.throwException(e);

            return null;
        }
    }

    @Override
    public Object evelScript(String script, Map<String, Object> bindings) {
        try {
            fillDefaultBindings(bindings);
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("context", bindings);
            return compileScript(script).eval(new SimpleBindings(paramMap));
        } catch (ScriptException e) {
            ExceptionUtils.throwException(e);

            return null;
        }
    }

    private void fillDefaultBindings(Map<String, Object> bindings) {
        defaultBindings.forEach((k, v) -> {
            bindings.putIfAbsent(k, v);
        });
    }

    public ScriptEngine getScriptEngine() {
        return scriptEngine;
    }

    /**
     * Collects extra default bindings from every JSScriptContextProvider bean as Spring finishes
     * initializing it.
     */
    @Component
    public static class JSScriptContextProviderHook implements BeanPostProcessor {

        /**
         * Resolved lazily, so JSUtilsImpl is looked up only when the first provider bean is seen.
         */
        private LazyField<JSUtilsImpl> jsUtils = LazyField.of(() -> SpringContext.getBean(JSUtilsImpl.class));

        @Override
        public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
            // Runs for every bean after it is initialized; a provider returning null adds nothing,
            // and a later provider overwrites an earlier one on shared names.
            if (bean instanceof JSScriptContextProvider) {
                Map<String, Object> extendDefaultBindings = ((JSScriptContextProvider) bean).provide();
                if (extendDefaultBindings != null) {
                    jsUtils.get().defaultBindings.putAll(((JSScriptContextProvider) bean).provide());
                }
            }
            return bean;
        }
    }
}
