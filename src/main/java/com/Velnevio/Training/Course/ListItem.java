/*
 * Declares ListItem, an empty marker interface with no methods.
 */
package com.Velnevio.Training.Course;

public interface ListItem {
}
