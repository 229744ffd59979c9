/*
 * Clamps val into min..max; for example, clamp(15, 0, 10) gives 10, and if min exceeds max, min
 * wins.
 */
package com.dorvetec.tune.util;

public class MathUtil {
    public static int clamp(int val, int min, int max) {
        return Math.max(min, Math.min(max, val));
    }
}
