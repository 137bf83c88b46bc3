/*
 * Combines a seed with an array's content hash as 31 × seed + Arrays.hashCode(array).
 */
package com.Velnevio.Training.Course;

import java.util.Arrays;

public final class HashUtils {

    public static int hash(int seed, Object[] array) {
        return 31 * seed + Arrays.hashCode(array);
    }

}
