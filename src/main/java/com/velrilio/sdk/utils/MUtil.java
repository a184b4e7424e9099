/*
 * Random helpers: percent factors drawn from fixed ranges, integer prices within a range, and a
 * price scaled below a maximum.
 */
package com.velrilio.sdk.utils;

import java.util.Random;

/**
 * The random factors and prices that WMBidUtil reports instead of exact ones.
 */
public class MUtil {
    /**
     * One shared Random serves every call.
     */
    private static final Random random = new Random();

    /**
     * A percent in 80..99, by which a price is scaled down.
     */
    public static int getRandom() {
        return 80 + random.nextInt(20);
    }

    /**
     * A percent in 95..99.
     */
    public static int getRandom95() {
        return 95 + random.nextInt(5);
    }

    /**
     * A price in base..base+range-1; base itself when range is not above 0.
     */
    public static int getRandom(int base, int range) {
        // nextInt(range) returns 0..range-1, and the check avoids its exception when range is zero
        // or negative.
        return range > 0 ? base + random.nextInt(range) : base;
    }

    /**
     * A price below max: max scaled by getRandom().
     */
    public static int getMaxRandom(int max) {
        // Multiplying before dividing keeps integer precision: a max of 250 with factor 80 gives
        // 20000 / 100 = 200. A very large max can overflow int in the product.
        return max * getRandom() / 100;
    }
}
