/*
 * Contract for producing unique long ids and turning an id back into text, plus a static shortcut
 * to the default builder.
 */
package com.norvanor.utils.java.uid;

/**
 * @see DefaultUidGenerator
 */
public interface UidGenerator {

    /**
     * 获取全局唯一的id
     * @return id
     * @throws UidGenerateException
     */
    long getUID() throws UidGenerateException;

    /**
     * 解析id
     */
    String parseUID(long uid);

    static DefaultUidGenerator.DefaultUidGeneratorBuilder defaultUidGeneratorBuilder() {
        return new DefaultUidGenerator.DefaultUidGeneratorBuilder();
    }
}
