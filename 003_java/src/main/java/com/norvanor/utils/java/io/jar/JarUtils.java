package com.norvanor.utils.java.io.jar;

import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSource;

public class JarUtils {

    /**
     * @return 类所在jar(或目录)的路径, 无来源时为null
     */
    public static Path getJar(Class<?> clazz) throws URISyntaxException {
        CodeSource source = clazz.getProtectionDomain().getCodeSource();
        return source == null || source.getLocation() == null ? null : Paths.get(source.getLocation().toURI());
    }
}
