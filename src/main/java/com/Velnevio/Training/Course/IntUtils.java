/*
 * Compares two primitive int values for equality with ==.
 */
package com.Velnevio.Training.Course;

public final class IntUtils {

    public static boolean areEqual(int a, int b) {
        return a == b;
    }

}
