package com.norvanor.utils.java.image.val;

import lombok.Data;

/**
 * 图片元数据
 */
@Data
public class ImageMetadata {
    private int width;
    private int height;
    private String format;
    /**
     * 每像素的数据元素个数
     */
    private int channel;
}
