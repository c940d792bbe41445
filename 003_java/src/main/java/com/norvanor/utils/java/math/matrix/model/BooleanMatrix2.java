package com.norvanor.utils.java.math.matrix.model;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Objects;

/**
 * 布尔类型值的矩阵类
 * <p>
 * 基于 {@link BitSet} 提供布尔矩阵管理，按位存储
 */
public class BooleanMatrix2 {
    /**
     * 矩阵的长
     */
    private int with;
    /**
     * 矩阵的高
     */
    private int height;
    /**
     * 矩阵信息
     */
    private BitSet[] matrix2;

    /**
     * 创建新的矩阵，所有值为 默认的 0
     *
     * @param with 长
     * @param height 高
     */
    public BooleanMatrix2(int with, int height) {
        // Storage is column-major: one BitSet per column w, with bit h inside it; height only sets
        // the initial size of each BitSet.
        this.with = with;
        this.height = height;
        matrix2 = new BitSet[with];
        for (int i = 0; i < with; i++) {
            matrix2[i] = new BitSet(height);
        }
    }

    /**
     * @return 获取矩阵的长
     */
    public int getWith() {
        return with;
    }

    /**
     * 设置矩阵的长
     *
     * @param with 长度
     */
    public void setWith(int with) {
        // The column array follows the new width; added columns start all 0.
        int old = matrix2.length;
        matrix2 = Arrays.copyOf(matrix2, with);
        for (int i = old; i < with; i++) {
            matrix2[i] = new BitSet(height);
        }
        this.with = with;
    }

    /**
     * @return 获取矩阵的高
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 判定指定位置的数据是否为 1
     *
     * @param w 列
     * @param h 行
     * @return 是否为１
     */
    public boolean isOn(int w, int h) {
        return get(w, h);
    }

    /**
     * 判定指定位置的数据是否为 0
     *
     * @param w 列
     * @param h 行
     * @return 是否为０
     */
    public boolean isOff(int w, int h) {
        return !get(w, h);
    }

    /**
     * 将指定位置的数据针对性地设置为 1
     * <p>
     * 当此位置的值本来为 1,返回 false,反之为 true
     *
     * @param w 列
     * @param h 高
     * @return 是否发生了修改
     */
    public boolean setOnIfOff(int w, int h) {
        // The read checks the bounds, so an out-of-range position throws before anything is
        // changed.
        if (isOff(w, h)) {
            setOn(w, h);
            return true;
        }
        return false;
    }

    /**
     * 将指定位置的数据针对性地设置为 0
     * <p>
     * 当此位置的值本来为 0,返回 false,反之为 true
     *
     * @param w 列
     * @param h 高
     * @return 是否发生了修改
     */
    public boolean setOffIfOn(int w, int h) {
        if (isOn(w, h)) {
            setOff(w, h);
            return true;
        }
        return false;
    }

    /**
     * 将指定位置的数据不管原来的是 0 还是 1,统一设置为 1
     * @param w 列
     * @param h 高
     */
    public BooleanMatrix2 setOn(int w, int h) {
        check(w, h);
        matrix2[w].set(h);
        return this;
    }

    /**
     * 将指定位置的数据不管原来的是 0 还是 1,统一设置为 0
     * @param w 列
     * @param h 高
     */
    public BooleanMatrix2 setOff(int w, int h) {
        check(w, h);
        matrix2[w].clear(h);
        return this;
    }

    /**
     * 将指定位置的数据不管原来的是 0 还是 1,统一按照 status 标志来进行设置
     * @param w 列
     * @param h 高
     * @param status 指定的状态实际上是一个布尔值,0表示 false, 非零表示 true
     */
    public BooleanMatrix2 set(int w, int h, int status) {
        // Any nonzero status, including a negative one, sets the bit.
        if (status != 0) {
            return setOn(w, h);
        }
        return setOff(w, h);
    }

    /**
     * @param w 列
     * @param h 高
     * @return 指定位置的值
     */
    public boolean get(int w, int h) {
        check(w, h);
        return matrix2[w].get(h);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BooleanMatrix2 that = (BooleanMatrix2) o;
        // BitSet equality compares only the set bits, so matrices of the same size and content are
        // equal whatever their BitSet capacity.
        return with == that.with && height == that.height && Arrays.equals(matrix2, that.matrix2);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(with, height);
        // Built from the same fields as equals, so equal matrices hash alike.
        result = 31 * result + Arrays.hashCode(matrix2);
        return result;
    }

    private void check(int w, int h) {
        // Only upper bounds are tested here; a negative w fails on the array access and a negative
        // h inside BitSet, both with an IndexOutOfBoundsException.
        if (w >= with) {
            throw new IndexOutOfBoundsException(with + "," + w);
        } else if (h >= height) {
            throw new IndexOutOfBoundsException(height + "," + h);
        }
    }
}
