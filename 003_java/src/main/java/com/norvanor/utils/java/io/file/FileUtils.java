package com.norvanor.utils.java.io.file;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * 文件不存在时创建它及其父目录
     */
    public static void createFileIfNotExist(File file) throws IOException {
        if (file.exists()) {
            return;
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can not create directory " + parent);
        }
        file.createNewFile();
    }
}
