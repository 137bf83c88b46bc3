/*
 * Reports whether the bit with value 8 is set in an int.
 */
package com.Velnevio.Training.Course;

public final class BitFlags {

    public static boolean isBit8Set(int bits) {
        return ((bits & 8) != 0);
    }

}
