/*
 * Keeps a LinkedList limited to its latest entries: an add that would exceed the capacity first
 * removes the head, so with capacity 3, adding a fourth item drops the first.
 */
package com.jalnoren.plugin.recordnew;

import java.util.LinkedList;

public class BoundedList<T> extends LinkedList<T> {

    private static final long serialVersionUID = 3292612616231532364L;
    private int capacity;

    public BoundedList(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean add(T object) {
        // 当超过设定的长度时，删除最早的元素
        if (super.size() + 1 > capacity) {
            super.removeFirst();
        }
        return super.add(object);
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }
}
