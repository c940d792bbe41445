package com.norvanor.utils.java.common.model;

import lombok.Getter;
import lombok.ToString;

/**
 * 处理结果: 成功与否、失败信息及数据
 */
@Getter
@ToString
public class Res<T> {

    private final boolean success;
    private final String msg;
    private final T data;

    private Res(boolean success, String msg, T data) {
        this.success = success;
        this.msg = msg;
        this.data = data;
    }

    public static <T> Res<T> fail(String msg) {
        return new Res<>(false, msg, null);
    }

    public static <T> Res<T> empty() {
        return new Res<>(true, null, null);
    }
}
