/*
 * Writes UTF-8 text to one file through a BufferedWriter: the constructor makes any missing parent
 * folders and creates or truncates the file, print and newLine go to the buffer, and close flushes
 * it and releases the file.
 */
package lol.clann.minecraft.springboot.plugin.module.devtools;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes a dump file afresh, creating its parent folder.
 */
public class Dumpper implements Closeable {

    private final BufferedWriter writer;

    public Dumpper(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        // The result of mkdirs is ignored; if the folder can't be made, newBufferedWriter below
        // fails with the IOException instead.
        parent.mkdirs();
        writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8);
    }

    public void print(String text) throws IOException {
        writer.write(text);
    }

    public void newLine() throws IOException {
        writer.newLine();
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}
