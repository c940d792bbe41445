/*
 * Extends the server's translation table with entries from .lang files and answers key lookups
 * from it. init reflects the static instance of the server's locale language class and its
 * non-static Map field, then init0 reads that map and puts into it each classpath en_us.lang and
 * configured language file, followed by files under the plugin's lang folder. Because putAll runs
 * in that order, folder files win over classpath files for the same key. translateKey reads the
 * same map, so it needs init to have run.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.norvanor.utils.java.exception.ExceptionUtils;
import com.norvanor.utils.java.reflect.ReflectUtils;
import com.norvanor.utils.java.reflect.model.FieldFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import lol.clann.minecraft.springboot.api.annotation.config.Configure;
import lol.clann.minecraft.springboot.api.bukkit.utils.LanguageUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.PluginUtils;
import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.core.SBPConfig;
import lol.clann.minecraft.springboot.api.model.reflect.FieldInvoker;
import lol.clann.minecraft.springboot.bukkit.utils.NMSClasses;

import okio.BufferedSource;
import okio.Okio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Service;

@Service
public class LanguageUtilsImpl_all implements LanguageUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(LanguageUtilsImpl_all.class);

    /**
     * Reads the static field whose type is the locale language class itself, which holds its
     * shared instance.
     */
    private FieldInvoker instance;
    private FieldInvoker languageTable;
    @Autowired
    private PluginUtils pluginUtils;
    private Map<String, String> languageMap;

    /**
     * Language code that picks the .lang files, so zh_cn selects zh_cn.lang; set through the
     * configuration key.
     */
    @Configure(value = "springbootplugin.server.language", comment = "服务端语言")
    private String language = "zh_cn";

    @Autowired
    private SBPConfig config;

    @PostConstruct
    private void init() throws Exception {
        instance = new FieldInvoker(ReflectUtils.getField(NMSClasses.getLocaleLanguage()
                , FieldFilter.create().setStatic(true).setType(NMSClasses.getLocaleLanguage())));

        languageTable = new FieldInvoker(ReflectUtils.getField(NMSClasses.getLocaleLanguage(),
                FieldFilter.create().setStatic(false).setType(Map.class)));

        init0();
        LOGGER.info("语言映射已替换为:" + language);
    }

    @Override
    public String translateKey(String key) {
        // Unknown keys come back unchanged, so a missing translation shows the key itself.
        return languageMap.getOrDefault(key, key);
    }

    private void init0() throws Exception {
        // The static field is read with a null target; the map found on that instance receives all
        // parsed entries.
        Object localeLanguage = instance.get(null);
        languageMap = (Map<String, String>) languageTable.get(localeLanguage);
        String langFileName = (language + ".lang");

        LOGGER.info("开始扫描所有语言文件...");
        //先扫描classpath中的语言文件
        List<Resource> resources = SpringContext
                .findResources("classpath*:**/en_us.lang", "classpath*:**/" + language + ".lang");

        for (Resource resource : resources) {
            if (config.isDebugLanguage()) {
                LOGGER.info("注入语言文件:{}", resource.toString());
            }
            try (
                    InputStream in = resource.getInputStream()) {
                Map<String, String> map = parseLangFile(in);
                languageMap.putAll(map);
            } catch (Throwable ex) {
                List<String> msg = new ArrayList<>();
                while (ex != null) {
                    msg.add(ex.getClass().getSimpleName() + ":" + ex.getMessage());
                    ex = ex.getCause();
                }
                LOGGER.warn("读取语言文件失败:" + resource.toString());
                for (String s : msg) {
                    LOGGER.warn(s);
                }
            }
        }

        //然后扫描插件目录下的语言文件
        File dir;//语言文件所在目录
        dir = new File(PluginContext.getPlugin("SpringBootPlugin").getDataFolder().toFile(), "lang");
        LOGGER.info("开始注册自定义语言文件:" + dir.getAbsolutePath());

        // A newly created folder is empty, so custom files are read only from a folder that
        // already existed.
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            // Walks all depths and matches lowercased file names ending with the language file
            // name, so zh_cn.lang matches both ZH_CN.lang and mymod_zh_cn.lang.
            List<File> customLangFiles = Files.walk(dir.toPath(), Integer.MAX_VALUE)
                    .filter(p -> !Files.isDirectory(p))
                    .map(Path::toFile)
                    .filter(f -> f.getName().toLowerCase().endsWith(langFileName))
                    .collect(Collectors.toList());

            for (File file : customLangFiles) {
                if (file.getName().toLowerCase().endsWith(langFileName)) {
                    // Unlike classpath resources, a read error here is not caught and propagates
                    // out of init.
                    try (InputStream is = new FileInputStream(file)) {
                        Map<String, String> map = parseLangFile(is);
                        languageMap.putAll(map);
                        if (config.isDebugLanguage()) {
                            LOGGER.info("注入语言文件:{}", file.getAbsolutePath());
                        }
                    }
                }
            }

        }

    }

    /**
     * Finds numeric printf placeholders, with an optional argument index and optional width or
     * precision, for rewriting as string placeholders.
     */
    private final Pattern placeholderPattern = Pattern.compile("%(\\d+\\$)?[\\d\\.]*[df]");

    /**
     * 解析语言文件
     */
    private Map<String, String> parseLangFile(InputStream inputStream) {
        Map<String, String> map = new HashMap<>();

        try {
            // The limit of 2 splits only at the first '=', so a=b=c gives key a and value b=c;
            // lines without '=' give one part and are skipped.
            Splitter splitter = Splitter.on('=').limit(2);

            BufferedSource buf = Okio.buffer(Okio.source(inputStream));
            String line;

            // 逐行解析 key=value, 跳过空行和#注释, 数字占位符统一换为%s
            while ((line = buf.readUtf8Line()) != null) {
                if (!line.isEmpty() && line.charAt(0) != '#') {
                    String[] keyValue = Iterables.toArray(splitter.split(line), String.class);
                    if (keyValue != null && keyValue.length == 2) {
                        String key = keyValue[0];
                        // Keeps the argument index: %1$d becomes %1$s and %.2f becomes %s.
                        String value = placeholderPattern.matcher(keyValue[1]).replaceAll("%$1s");
                        // A key repeated in one file keeps its last value.
                        map.put(key, value);
                    }
                }
            }
            return map;
        } catch (IOException exception) {
            ExceptionUtils.throwException(exception);
            return null;
        }
    }
}
