/*
 * Indexed read and write of ListItem entries, implemented by ItemList.
 */
package com.Velnevio.Training.Course;

public interface ItemStore {

    ListItem get(int index);

    void set(int index, ListItem item);

}
