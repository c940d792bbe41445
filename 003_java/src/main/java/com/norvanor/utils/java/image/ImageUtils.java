/*
 * Tests whether data is a readable image and reads its basic metadata through Java ImageIO. Each
 * File, URL and InputStream overload opens a stream, wraps it in an ImageInputStream and hands it
 * to the ImageInputStream overload, closing what it opened on return. That overload asks ImageIO
 * for a reader that recognises the image header.
 */
package com.norvanor.utils.java.image;

import com.norvanor.utils.java.image.val.ImageMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ImageUtils {
    public boolean isImage(ImageInputStream input) {
        // A null stream counts as not an image, which also covers ImageIO.createImageInputStream
        // returning null when no stream provider fits.
        if (input == null) return false;
        return ImageIO.getImageReaders(input).hasNext();
    }

    public boolean isImage(InputStream input) throws IOException {
        if (input == null) return false;
        try (final ImageInputStream iis = ImageIO.createImageInputStream(input)) {
            return isImage(iis);
        }
    }

    public boolean isImage(File input) throws IOException {
        if (input == null) return false;
        try (final InputStream stream = new FileInputStream(input)) {
            return isImage(stream);
        }
    }

    public boolean isImage(URL input) throws IOException {
        if (input == null) return false;
        try (final InputStream stream = input.openStream()) {
            return isImage(stream);
        }
    }

    public static ImageMetadata readImageMetadata(ImageInputStream iis) throws IOException {
        final Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
        if (!readers.hasNext()) return null;
        // 不是图片
        final ImageReader reader = readers.next();
        try {
            // Seek-forward-only mode is set because only header fields of the first image are
            // read.
            reader.setInput(iis, true);
            final ImageMetadata meta = new ImageMetadata();
            meta.setWidth(reader.getWidth(0));
            meta.setHeight(reader.getHeight(0));
            meta.setFormat(reader.getFormatName());
            reader.getHeight(0);
            // The channel count comes from the first image type the reader offers: a
            // byte-interleaved RGB model gives 3 data elements per pixel, while a packed-int model
            // gives 1.
            final int channel = reader
                    .getImageTypes(0)
                    .next()
                    .getSampleModel()
                    .getNumDataElements();
            meta.setChannel(channel);
            return meta;
        } finally {
            // Disposing releases the reader's resources but leaves the stream open, so the
            // overload that created the stream must close it.
            reader.dispose();
        }
    }

    public static ImageMetadata readImageMetadata(File file) throws IOException {
        try (final InputStream stream = new FileInputStream(file)) {
            return readImageMetadata(stream);
        }
    }
    public static ImageMetadata readImageMetadata(URL url) throws IOException {
        try (final InputStream stream = url.openStream()) {
            return readImageMetadata(stream);
        }
    }
    public static ImageMetadata readImageMetadata(InputStream stream) throws IOException {
        try (final ImageInputStream iis = ImageIO.createImageInputStream(stream)) {
            return readImageMetadata(iis);
        }
    }
}
