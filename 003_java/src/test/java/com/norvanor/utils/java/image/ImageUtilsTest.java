package com.norvanor.utils.java.image;

import com.norvanor.utils.java.image.val.ImageMetadata;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ImageUtilsTest {

    private static byte[] png(int w, int h, int type) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(ImageIO.write(new BufferedImage(w, h, type), "png", out));
        return out.toByteArray();
    }

    @Test
    void readsPngMetadata() throws IOException {
        ImageMetadata rgb = ImageUtils.readImageMetadata(new ByteArrayInputStream(png(5, 3, BufferedImage.TYPE_INT_RGB)));
        assertEquals(5, rgb.getWidth());
        assertEquals(3, rgb.getHeight());
        assertEquals("png", rgb.getFormat());
        assertEquals(3, rgb.getChannel());
        assertEquals(4, ImageUtils.readImageMetadata(new ByteArrayInputStream(png(2, 2, BufferedImage.TYPE_INT_ARGB))).getChannel());
    }

    @Test
    void nonImages() throws IOException {
        byte[] text = "not an image".getBytes();
        assertNull(ImageUtils.readImageMetadata(new ByteArrayInputStream(text)));
        ImageUtils utils = new ImageUtils();
        assertFalse(utils.isImage(new ByteArrayInputStream(text)));
        assertTrue(utils.isImage(new ByteArrayInputStream(png(1, 1, BufferedImage.TYPE_BYTE_GRAY))));
        assertFalse(utils.isImage((java.io.InputStream) null));
    }

    @Test
    void leavesNoCacheFile(@TempDir File dir) throws IOException {
        ImageIO.setUseCache(true);
        ImageIO.setCacheDirectory(dir);
        try {
            assertTrue(new ImageUtils().isImage(new ByteArrayInputStream(png(1, 1, BufferedImage.TYPE_BYTE_GRAY))));
            assertEquals(1, ImageUtils.readImageMetadata(new ByteArrayInputStream(png(1, 1, BufferedImage.TYPE_BYTE_GRAY))).getWidth());
            assertArrayEquals(new String[0], dir.list());
        } finally {
            ImageIO.setCacheDirectory(null);
        }
    }
}
