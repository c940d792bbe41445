/*
 * Produces primes in ascending order as an endless Iterator. The first eleven come straight from a
 * fixed table. Later ones are found by stepping an odd candidate up from 31 and testing it by
 * trial division. nextInt hands each new prime to cache, which keeps up to cacheSize of them in
 * primeCache, so isPrime can divide by known primes before falling back to plain odd divisors.
 */
package com.norvanor.utils.java.math.prime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 素数生成器
 **/
public class PrimeGenerator implements Iterator<Integer> {

    private static final int[] staticPrimeCache = {2, 3, 5, 7, 11, 13, 17, 19, 23, 29, 31};
    private static final int staticCacheSize = staticPrimeCache.length;
    // staticCacheSize = 11，对应staticPrimeCache[10] = 31

    private static final int zeroCandidate;
    // zeroCandidate = staticPrimeCache[staticCacheSize - 1]

    private static final Skip skips;
    // 确切的值：skip.skip = 4，skip.next.skip = 2，skip.next.next.skip = 4 ……
    static {
        // 31 - 1 = 30 is divisible by 3, so 31 + 2 = 33 would be a multiple of 3; the first step
        // is therefore 4, and the two steps sum to 6.
        int grow = (((staticPrimeCache[staticPrimeCache.length - 1] - 1) % 3) == 0) ? 4 : 2;
        zeroCandidate = staticPrimeCache[staticPrimeCache.length - 1];
        skips = new Skip();
        skips.skip = grow;
        skips.next = new Skip();
        skips.next.skip = 6 - grow;
        // Pointing the second node back to the first closes a two-node cycle of steps.
        skips.next.next = skips;
    }

    private int count = 0;
    private int candidate;
    private Skip skip;
    private int cacheSize;
    private final List<Integer> primeCache;

    private static class Skip {
        private int skip;
        private Skip next;
    }

    public PrimeGenerator() {
        this(16);
    }

    /**
     * Zero is accepted and means no primes are kept in primeCache.
     */
    public PrimeGenerator(int cacheSize) {
        if (cacheSize < 0) {
            throw new IllegalArgumentException(cacheSize + "");
        }
        this.cacheSize = cacheSize;
        this.primeCache = new ArrayList<>(cacheSize);
        this.candidate = zeroCandidate;
        this.skip = skips;
    }

    @Override
    public boolean hasNext() {
        return true;    // 素数的个数有无穷多个
    }

    @Override
    public Integer next() {
        return nextInt();
    }

    public int count() {
        return this.count;
    }

    public int nextInt() {

        // count doubles as the table index for the first eleven calls.
        if (count < staticCacheSize) {
            return staticPrimeCache[count++];
        }

        candidate += skip.skip;
        // skip then points at the second node, so the first search steps 31 + 4 = 35, which fails,
        // then 35 + 2 = 37, which passes.
        skip = skips.next;

        while (!isPrime(candidate)) {
            candidate += skip.skip;
            skip = skips.next;
        }

        cache(candidate);
        count++;
        return candidate;
    }

    private boolean isPrime(int number) {

        // if it's an even number, it's not a prime
        if ((number & 1) == 0) {
            return false;
        }

        // The first number in staticPrimeCache is 2, which skips even numbers,
        // So, ones starting from 3.
        int ratio = staticPrimeCache[1];
        if (number % ratio == 0) {
            return false;
        }

        // Any composite has a factor no larger than its integer square root, so larger divisors
        // need no test; an exact square such as 1369 = 37 * 37 is rejected at once.
        int top = (int) Math.sqrt(number);
        if (top * top == number) {
            return false;
        }

        // primes in staticPrimeCache
        for (int i = 2; i < staticPrimeCache.length; i++) {
            ratio = staticPrimeCache[i];
            if (ratio > top) {
                return true;
            }
            if (number % ratio == 0) {
                return false;
            }
        }

        // primes in primeCache
        for (int i : primeCache) {
            ratio = i;
            if (ratio > top) {
                return true;
            }
            if (number % ratio == 0) {
                return false;
            }
        }


        // primes out of the generator
        int last = primeCache.isEmpty() ? staticPrimeCache[staticCacheSize - 1] : primeCache.get(primeCache.size() - 1);
        for (ratio = last + 2; ratio <= top; ratio += 2) {
            if (number % ratio == 0) {
                return false;
            }
        }

        return true;
    }

    private void cache(int prime) {
        if (staticPrimeCache[staticCacheSize - 1] < prime) {
            // Once the list is full, later primes are dropped and isPrime relies on the odd-number
            // loop.
            if (primeCache.size() < cacheSize) {
                primeCache.add(prime);
            }
        }
    }
}
