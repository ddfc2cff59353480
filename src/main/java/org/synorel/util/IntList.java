/*
 * Keeps ints in an array where only the first count slots are live. add appends and first doubles
 * the array when it is full. The searches, remove and removeAt scan or shift only within that live
 * prefix, so slots past count never affect their results.
 */
package org.synorel.util;

public class IntList {
  private int[] data;
  /**
   * Number of live elements, from 0 up to data.length; every slot at or past it is ignored by the
   * scans.
   */
  private int count;

  public IntList() {
    this(10);
  }

  public IntList(int capacity){
    data = new int[capacity];
    count = 0;
  }

  /**
   * The given array becomes the storage itself, with every slot counted as live.
   */
  public IntList(int[] data) {
    this.data = data;
    this.count = data.length;
  }

  public void add(int value) {
    // Grows only when the array is exactly full, e.g. adding an 11th value to a default list of
    // 10.
    if (count + 1 > data.length) {
      grow();
    }
    data[count] = value;
    ++count;
  }

  public boolean addUnique(int value) {
    for (int i = 0; i < count; i++){
      if (data[i] == value){
        return false;
      }
    }
    add(value);
    return true;
  }

  public boolean remove(int value) {
    for (int i = 0; i < count; i++){
      if (data[i] == value){
        // Shifts the tail left over the first match, e.g. removing 7 from [3,7,9] copies 9 into
        // index 1 and leaves [3,9].
        System.arraycopy(data, i + 1, data, i, count - i - 1);
        count--;
        return true;
      }
    }
    return false;
  }

  public int removeAt(int index) throws IndexOutOfBoundsException {
    // Only the upper bound is checked here; a negative index fails in the array access instead.
    if (index >= count){
      throw new IndexOutOfBoundsException("Index is out of bounds " + index);
    }
    int value = data[index];
    System.arraycopy(data, index + 1, data, index, count - index - 1);
    count--;
    return value;
  }

  public boolean isEmpty() {
    return count == 0;
  }

  public void clear() {
    // Old values stay in the array and are overwritten by later adds.
    count = 0;
  }

  public int indexOf(int value){
    for (int i = 0; i < count; i++) {
      if (data[i] == value){
        return i;
      }
    }
    return -1;
  }

  public boolean contains(int value) {
    for (int i = 0; i < count; i++){
      if (data[i] == value){
        return true;
      }
    }
    return false;
  }

  public int set(int index, int element) throws IndexOutOfBoundsException {
    if (index >= count){
      throw new IndexOutOfBoundsException("Index is out of bounds " + index);
    }
    int oldValue = data[index];
    data[index] = element;
    return oldValue;
  }

  public int get(int index){
    return data[index];
  }

  public int size() {
    return count;
  }

  /**
   * Math.max keeps a zero-capacity list growing: 0 becomes 1, then 2, 4 and so on.
   */
  private void grow() {
    // Expand the size by 2 times.
    int[] newData = new int[Math.max(data.length * 2, 1)];
    System.arraycopy(data, 0, newData, 0, data.length);
    data = newData;
  }
}
