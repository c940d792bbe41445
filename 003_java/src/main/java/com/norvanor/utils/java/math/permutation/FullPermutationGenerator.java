/*
 * Lists every ordering of the indices 0 to count-1 by the Steinhaus–Johnson–Trotter method, so
 * consecutive results differ by one swap of neighbours. Each iterator owns its index and direction
 * arrays. hasNext works out and caches the next state, and next hands it out, calling hasNext
 * first when needed.
 */
package com.norvanor.utils.java.math.permutation;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * 全排列组合生成器
 *
 * 索引由 0 - count-1 按自然顺序组成, 将这些索引进行全排列组合
 */
public class FullPermutationGenerator implements Iterable<int[]> {

    /**
     * 参与排列的元素个数
     */
    private final int count;

    /**
     *
     * @param n 参与排列的元素个数
     */
    public FullPermutationGenerator(int n) {
        // A count of 0 is allowed and yields one empty permutation before the iterator ends.
        if (n < 0) {
            throw new IllegalArgumentException(n + "");
        }
        this.count = n;
    }

    public static Stream<int[]> stream(int n) {
        return new FullPermutationGenerator(n).stream();
    }

    public Stream<int[]> stream() {
        return StreamSupport.stream(this.spliterator(), false);
    }

    @Override
    public Iterator<int[]> iterator() {
        return new FullPermutationGeneratorIterator();
    }

    /**
     * 全排列组合生成器迭代器
     *
     * 每次交换一对相邻元素, 依次得到索引 0 - count-1 的所有排列
     */
    public class FullPermutationGeneratorIterator implements Iterator<int[]> {

        /**
         * 索引序列
         */
        private final int[] indexArr;
        /**
         * 移动标志,-1表示向左移动一位,1表示向右移动一位
         */
        private final int[] moveArr;

        /**
         * cached is true while next already holds the result for the coming next call, so repeated
         * hasNext calls do not advance; next becomes null once every order has been produced.
         */
        private boolean cached = false;

        private int[] next;

        private FullPermutationGeneratorIterator() {
            this.indexArr = new int[count];
            this.moveArr = new int[count];
            for (int i = 0; i < count; i++) {
                indexArr[i] = i;
                moveArr[i] = -1;
            }
            // The identity order is the first result, so it is cached without a step.
            this.cached = true;
            this.next = this.indexArr;
        }

        /**
         * 交换数组中两个位置的数据
         * @param intarr 待处理数组
         * @param i 索引1
         * @param j 索引2
         */
        private void swap(int[] intarr, int i, int j) {
            final int temp = intarr[i];
            intarr[i] = intarr[j];
            intarr[j] = temp;
        }

        @Override
        public boolean hasNext() {
            if (this.cached) {
                return this.next != null;
            }
            int i = count - 1, j;
            // 寻找可沿移动方向移动且值最大的元素
            for (j = count; i >= 0; i--) {
                // A value is mobile when the neighbour in its direction exists and is smaller. j
                // keeps the position of the largest mobile value, and stays at count when there is
                // none.
                if (i + this.moveArr[i] < count && i + this.moveArr[i] >= 0 && this.indexArr[i] > this.indexArr[i + this.moveArr[i]]) {
                    if (j == count) {
                        j = i;
                    } else if (this.indexArr[i] > this.indexArr[j]) {
                        j = i;
                    }
                }
            }

            // No mobile value means all count! orders have been produced.
            if (j == count) {
                this.cached = true;
                this.next = null;
                return false;
            }
            // t keeps the moved value, and its direction is swapped along with it. For count 3,
            // starting from 0 1 2 with every direction -1, the largest mobile value is 2, which
            // gives 0 2 1.
            int t = this.indexArr[j];
            i = j + this.moveArr[j];
            swap(this.indexArr, i, j);
            swap(this.moveArr, i, j);
            // Every value larger than the moved one reverses its direction.
            for (i = 0; i < count; i++) {
                if (this.indexArr[i] > t) {
                    this.moveArr[i] = -this.moveArr[i];
                }
            }
            this.cached = true;
            this.next = this.indexArr;
            return this.next != null;
        }

        @Override
        public int[] next() {
            if (!this.cached) {
                this.hasNext();
            }
            this.cached = false;
            if (this.next == null) {
                throw new NoSuchElementException();
            }
            // This is the iterator's working array, which the following hasNext changes in place,
            // so a caller that keeps a result must copy it.
            return this.next;
        }
    }
}
