package org.synorel.util.lang;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * A class of static methods to perform array concatenations, 
 * unions, and other related operations.
 *
 * <p>Static methods are available to work with the primitive types 
 * of arrays, and the {@link java.lang.Object[]} type of arrays.
 *
 * <p>The {@link java.lang.Object[]} type of array is the
 * most flexible, since 
 * as well as representing arrays of normal classes 
 * such as Strings, it can also 
 * represent arrays of arrays, by using a member of 
 * the array that is itself another array. 
 * In this way you can have arrays with lists of lists, etc.
 *
 * @see java.lang.System#arraycopy
 *
 * @see java.util.Arrays
 */
public class ArrayUtil {
    /**
     * Creates a new array of {@link java.lang.Object}s equal 
     * to the concatenation 
     * of the 2 arrays passed in.
     *
     * <p>Note that this method creates a new array of length
     * <code>array1.length + array2.length</code> and 
     * copies in the contents of the 2 passed-in arrays.
     *
     * <p>If an <code>Object[]</code> array passed in as argument 
     * happens to represent a multi-dimensional array, on return the caller will find
     * the arrays contained within it pointing to the same
     * data as the arrays internal to the arguments.
     */
    public static Object[] concat(Object[] array1, Object[] array2) {
	// The result takes array1's runtime component type, so a String[] array1 yields a String[],
	// and an array2 element not assignable to it makes the second copy throw ArrayStoreException.
	// Elements are shared, not cloned. A null argument throws NullPointerException, and a summed
	// length past Integer.MAX_VALUE turns negative and throws NegativeArraySizeException.
	Object[] result = (Object[]) Array.newInstance(
	    array1.getClass().getComponentType(), 
	    array1.length + array2.length);
	System.arraycopy(array1, 0, result, 0, array1.length);
	// array2 starts right after array1: with lengths 2 and 3 it fills indexes 2 to 4 of a length 5
	// result.
	System.arraycopy(array2, 0, result, array1.length, array2.length);
	return result;
    }
    
    /**
     * Returns a new array of {@link java.lang.Object}s in which 
     * <code>insertElements</code> have been inserted 
     * into <code>orig</code> starting at element <code>insertAt</code>.</p>
     *
     * <p>Note that 0 is the index of the first element.
     *
     * <p>This method creates a new array of length 
     * <code>orig.length + insertElements.length</code> and 
     * copies in the contents of the 2 passed-in arrays.
     *
     * <p>If <code>orig</code> represents any array beyond 
     * the first dimension, on return the caller will find
     * the elements of <code>orig</code> contained in the result.
     */
    public static Object[] insert(Object[] orig, int insertAt, Object[] insertElements) {
	// insertAt must lie in 0..orig.length; outside that range one of the copies throws
	// IndexOutOfBoundsException. The component type comes from orig, so insertElements must hold
	// elements assignable to it.
	Object[] result = (Object[]) Array.newInstance(orig.getClass().getComponentType(), 
						       orig.length + insertElements.length);
	// Head copy: elements before insertAt keep their indexes.
	if (insertAt > 0)
	    System.arraycopy(orig, 0, result, 0, insertAt);
	System.arraycopy(insertElements, 0, result, insertAt, insertElements.length);
	// Tail copy shifts the rest right by insertElements.length. Example: orig [a,b,c], insertAt 1,
	// insertElements [x,y] gives [a,x,y,b,c], with b and c moved from 1..2 to 3..4. When insertAt
	// equals orig.length there is no tail and the inserted block ends the result.
	if (insertAt < orig.length)
	    System.arraycopy(orig, insertAt, result, insertAt + insertElements.length, orig.length - insertAt);
	return result;
    }
    
    /**
     * Returns a new array of {@link java.lang.Object}s in which 
     * <code>insertElement</code> has been inserted 
     * into <code>orig</code> starting at element <code>insertAt</code>.
     *
     * <p>Note that 0 is the index of the first element.
     *
     * <p>This method creates a new array of length 
     * <code>orig.length + 1</code> and 
     * copies in the contents of the 2 passed-in arrays.
     */
    public static Object[] insert(Object[] orig, int insertAt, Object insertElement) {
	// Same range rule as the array form: insertAt in 0..orig.length, where orig.length appends.
	Object[] result = (Object[]) Array.newInstance(orig.getClass().getComponentType(), 
						       orig.length + 1);
	if (insertAt > 0)
	    System.arraycopy(orig, 0, result, 0, insertAt);

	// A direct store, so an element not assignable to orig's component type throws
	// ArrayStoreException here, and a negative insertAt throws ArrayIndexOutOfBoundsException.
	result[insertAt] = insertElement;
	if (insertAt < orig.length)
	    System.arraycopy(orig, insertAt, result, insertAt + 1, orig.length - insertAt);
	return result;
    }
    
    /**
     * Returns a new array of {@link java.lang.Object}s in which 
     * <code>insertElement</code> has been appended 
     * to <code>orig</code>.
     *
     * <p>This method is functionally identical to
     * {@link #insert}<code>(orig, orig.length, insertElement)</code>.
     */
    public static Object[] add(Object[] orig, Object insertElement) {
	// Inserting at orig.length skips the tail copy, so this appends. Each call allocates a whole
	// new array, so adding n elements one by one copies on the order of n squared elements.
	return insert(orig, orig.length, insertElement);
    }
    
    
    /**
     * Creates a new list containing the elements of the array passed in.
     */
    public static ArrayList getList(Object[] list) {
	// Order is kept and null entries are copied as they are; a null array throws
	// NullPointerException.
	ArrayList newList = new ArrayList();
	for (int i=0; i < list.length; i++) {
	    newList.add(list[i]);
	}
	return newList;
    }
    
    
    /////////////////////////////////////////////////////////////////////////
    // primitive types of arrays below
    /////////////////////////////////////////////////////////////////////////
    /**
     * Creates a new array equal to the concatenation of the 
     * two integer arrays passed in.
     *
     * <p>Note that this method creates a new array of length
     * <code>array1.length + array2.length</code> and 
     * copies in the contents of the 2 passed-in arrays.
     */
    public static int[] concat(int[] array1, int[] array2) {
	// For primitive arrays the component type is the primitive class, such as int.class, so the
	// cast always holds and values are copied rather than shared. The length and range rules of
	// the Object[] versions apply to every primitive overload below.
	int[] result = (int[]) Array.newInstance(array1.getClass().getComponentType(), array1.length + array2.length);
	System.arraycopy(array1, 0, result, 0, array1.length);
	System.arraycopy(array2, 0, result, array1.length, array2.length);
	return result;
    }
    
    /**
     * Returns a new array of integers in which <code>insertElements</code> have been inserted 
     * into <code>orig</code> starting at element <code>insertAt</code>.</p>
     *
     * <p>Note that the first element is at index 0.
     *
     * <p>This method creates a new array of length 
     * <code>orig.length + insertElements.length</code> and 
     * copies in the contents of the 2 passed-in arrays.
     */
    public static int[] insert(int[] orig, int insertAt, int[] insertElements) {
	int[] result = (int[]) Array.newInstance(orig.getClass().getComponentType(), 
						       orig.length + insertElements.length);
	if (insertAt > 0)
	    System.arraycopy(orig, 0, result, 0, insertAt);
	System.arraycopy(insertElements, 0, result, insertAt, insertElements.length);
	if (insertAt < orig.length)
	    System.arraycopy(orig, insertAt, result, insertAt + insertElements.length, orig.length - insertAt);
	return result;
    }

    /**
     * Returns a new array of integers in which <code>insertElement</code> has been inserted 
     * into <code>orig</code> starting at element <code>insertAt</code>.</p>
     *
     * <p>Note that the first element is at index 0.
     *
     * <p>This method creates a new array of length 
     * <code>orig.length + 1</code> and 
     * copies in the contents of the 2 passed-in arrays.
     */
    public static int[] insert(int[] orig, int insertAt, int insertElement) {
	int[] result = (int[]) Array.newInstance(orig.getClass().getComponentType(), 
						orig.length + 1);
	if (insertAt > 0)
	    System.arraycopy(orig, 0, result, 0, insertAt);

	// Example: orig [5,6,7], insertAt 1, insertElement 9 gives [5,9,6,7]; insertAt 3 gives
	// [5,6,7,9].
	result[insertAt] = insertElement;
	if (insertAt < orig.length)
	    System.arraycopy(orig, insertAt, result, insertAt + 1, orig.length - insertAt);
	return result;
    }

    /**
     * Returns a new array of integers in which <code>insertElement</code> has been appended 
     * to <code>orig</code>.
     *
     * <p>This method is functionally identical to
     * {@link #insert}<code>(orig, orig.length, insertElement)</code>.
     */
    public static int[] add(int[] orig, int insertElement) {
	return insert(orig, orig.length, insertElement);
    }

    ////////////////////////////////////////////////////////
    /**
     * Creates a new array equal to the concatenation of the 
     * two long arrays passed in.
     *
     * <p>Note that this method creates a new array of length
     * <code>array1.length + array2.length</code> and 
     * copies in the contents of the 2 passed-in arrays.
     */
    public static long[] concat(long[] array1, long[] array2) {
	long[] result = (long[]) Array.newInstance(array1.getClass().getComponentType(), array1.length + array2.length);
	System.arraycopy(array1, 0, result, 0, array1.length);
	System.arraycopy(array2, 0, result, array1.length, array2.length);
	return result;
    }
    
    /**
     * Returns a new array of longs in which <code>insertElements</code> have been inserted 
     * into <code>orig</code> starting at element <code>insertAt</code>.</p>
     *
     * <p>Note that the first element is at index 0.
     *
     * <p>This method creates a new array of length 
     * <code>orig.length + insertElements.length</code> and 
     * copies in the contents of the 2 passed-in arrays.
     */
    public static long[] insert(long[] orig, int insertAt, long[] insertElements) {
	long[] result = (long[]) Array.newInstance(orig.getClass().getComponentType(), 
						       orig.length + insertElements.length);
	if (insertAt > 0)
	    System.arraycopy(orig, 0, result, 0, insertAt);
	System.arraycopy(insertElements, 0, result, insertAt, insertElements.length);
	if (insertAt < orig.length)
	    System.arraycopy(orig, insertAt, result, insertAt + insertElements.length, orig.length - insertAt);
	return result;
    }

    /**
     * Returns a new array of longs in which <code>insertElement</code> has been inserted 
     * into <code>orig</code> starting at element <code>insertAt</code>.</p>
     *
     * <p>Note that the first element is at index 0.
     *
     * <p>This method creates a new array of length 
     * <code>orig.length + 1</code> and 
     * copies in the contents of the 2 passed-in arrays.
     */
    public static long[] insert(long[] orig, int insertAt, long insertElement) {
	long[] result = (long[]) Array.newInstance(orig.getClass().getComponentType(), 
						orig.length + 1);
	if (insertAt > 0)
	    System.arraycopy(orig, 0, result, 0, insertAt);

	result[insertAt] = insertElement;
	if (insertAt < orig.length)
	    System.arraycopy(orig, insertAt, result, insertAt + 1, orig.length - insertAt);
	return result;
    }

    /**
     * Returns a new array of longs in which <code>insertElement</code> has been appended 
     * to <code>orig</code>.
     *
     * <p>This method is functionally identical to
     * {@link #insert}<code>(orig, orig.length, insertElement)</code>.
     */
    public static long[] add(long[] orig, long insertElement) {
	return insert(orig, orig.length, insertElement);
    }   
    
    /////////////////////////////////////////////////////////////
    /**
     * Creates a new array equal to the concatenation of the 
     * two boolean arrays passed in.
     *
     * <p>Note that this method creates a new array of length
     * <code>array1.length + array2.length</code> and 
     * copies in the contents of the 2 passed-in arrays.
     */
    public static boolean[] concat(boolean[] array1, boolean[] array2) {
	boolean[] result = (boolean[]) Array.newInstance(array1.getClass().getComponentType(), array1.length + array2.length);
	System.arraycopy(array1, 0, result, 0, array1.length);
	System.arraycopy(array2, 0, result, array1.length, array2.length);
	return result;
    }
    
    /**
     * Returns a new array of booleans in which <code>insertElements</code> have been inserted 
     * into <code>orig</code> starting at element <code>insertAt</code>.</p>
     *
     * <p>Note that the first element is at index 0.
     *
     * <p>This method creates a new array of length 
     * <code>orig.length + insertElements.length</code> and 
     * copies in the contents of the 2 passed-in arrays.
     */
    public static boolean[] insert(boolean[] orig, int insertAt, boolean[] insertElements) {
	boolean[] result = (boolean[]) Array.newInstance(orig.getClass().getComponentType(), 
						       orig.length + insertElements.length);
	if (insertAt > 0)
	    System.arraycopy(orig, 0, result, 0, insertAt);
	System.arraycopy(insertElements, 0, result, insertAt, insertElements.length);
	if (insertAt < orig.length)
	    System.arraycopy(orig, insertAt, result, insertAt + insertElements.length, orig.length - insertAt);
	return result;
    }

    /**
     * Returns a new array of booleans in which <code>insertElement</code> has been inserted 
     * into <code>orig</code> starting at element <code>insertAt</code>.</p>
     *
     * <p>Note that the first element is at index 0.
     *
     * <p>This method creates a new array of length 
     * <code>orig.length + 1</code> and 
     * copies in the contents of the 2 passed-in arrays.
     */
    public static boolean[] insert(boolean[] orig, int insertAt, boolean insertElement) {
	boolean[] result = (boolean[]) Array.newInstance(orig.getClass().getComponentType(), 
						orig.length + 1);
	if (insertAt > 0)
	    System.arraycopy(orig, 0, result, 0, insertAt);

	result[insertAt] = insertElement;
	if (insertAt < orig.length)
	    System.arraycopy(orig, insertAt, result, insertAt + 1, orig.length - insertAt);
	return result;
    }

    /**
     * Returns a new array of booleans in which <code>insertElement</code> has been appended 
     * to <code>orig</code>.
     *
     * <p>This method is functionally identical to
     * {@link #insert}<code>(orig, orig.length, insertElement)</code>.
     */
    public static boolean[] add(boolean[] orig, boolean insertElement) {
	return insert(orig, orig.length, insertElement);
    }   
    
    //////////////////////////////////////////////////////////////////
    /**
     * Creates a new array equal to the concatenation of the 
     * two array passed in.
     *
     * <p>Note that this method creates a new array of length
     * <code>array1.length + array2.length</code> and 
     * copies in the contents of the 2 passed-in arrays.
     */
    public static double[] concat(double[] array1, double[] array2) {
	double[] result = (double[]) Array.newInstance(array1.getClass().getComponentType(), array1.length + array2.length);
	System.arraycopy(array1, 0, result, 0, array1.length);
	System.arraycopy(array2, 0, result, array1.length, array2.length);
	return result;
    }
    
    /**
     * Returns a new array of doubles in which <code>insertElements</code> have been inserted 
     * into <code>orig</code> starting at element <code>insertAt</code>.</p>
     *
     * <p>Note that the first element is at index 0.
     *
     * <p>This method creates a new array of length 
     * <code>orig.length + insertElements.length</code> and 
     * copies in the contents of the 2 passed-in arrays.
     */
    public static double[] insert(double[] orig, int insertAt, double[] insertElements) {
	double[] result = (double[]) Array.newInstance(orig.getClass().getComponentType(), 
						       orig.length + insertElements.length);
	if (insertAt > 0)
	    System.arraycopy(orig, 0, result, 0, insertAt);
	System.arraycopy(insertElements, 0, result, insertAt, insertElements.length);
	if (insertAt < orig.length)
	    System.arraycopy(orig, insertAt, result, insertAt + insertElements.length, orig.length - insertAt);
	return result;
    }

    /**
     * Returns a new array of doubles in which <code>insertElement</code> has been inserted 
     * into <code>orig</code> starting at element <code>insertAt</code>.</p>
     *
     * <p>Note that the first element is at index 0.
     *
     * <p>This method creates a new array of length 
     * <code>orig.length + 1</code> and 
     * copies in the contents of the 2 passed-in arrays.
     */
    public static double[] insert(double[] orig, int insertAt, double insertElement) {
	double[] result = (double[]) Array.newInstance(orig.getClass().getComponentType(), 
						orig.length + 1);
	if (insertAt > 0)
	    System.arraycopy(orig, 0, result, 0, insertAt);

	result[insertAt] = insertElement;
	if (insertAt < orig.length)
	    System.arraycopy(orig, insertAt, result, insertAt + 1, orig.length - insertAt);
	return result;
    }

    /**
     * Returns a new array of doubles in which <code>insertElement</code> has been appended 
     * to <code>orig</code>.
     *
     * <p>This method is functionally identical to
     * {@link #insert}<code>(orig, orig.length, insertElement)</code>.
     */
    public static double[] add(double[] orig, double insertElement) {
	return insert(orig, orig.length, insertElement);
    }    

    ////////////////////////////////////////////////////////////////////////
    /**
     * Returns a new array of type <code>Object[]</code> formed by removing 
     * <code>removeNumber</code> elements starting at position <code>removeAt</code>
     * and shortening the array.
     *
     * <p>For example if <code>arr</code> is an array of length 9, calling
     * <code>remove(arr, 2, 3)</code> creates and returns a 
     * new array of <code>Object</code> of length 6,
     * which starts with the elements 0 and 1 of the old array, 
     * followed by elements 5, 6, 7 and 8 of the old array.
     *
     * @param removeAt position of first element to remove. Note first element is at position 0.
     */
    public static Object[] remove(Object[] orig, int removeAt, int removeNumber) {
	// Preconditions: removeAt >= 0, removeNumber >= 0 and removeAt + removeNumber <= orig.length.
	// A removeNumber above orig.length gives a negative size and NegativeArraySizeException; any
	// other run past the end makes the head copy overrun the shorter result and throw. A
	// removeNumber of 0 returns an equal copy.
	Object[] result = (Object[]) Array.newInstance(orig.getClass().getComponentType(), 
						       orig.length - removeNumber);
	if (removeAt > 0)
	    System.arraycopy(orig, 0, result, 0, removeAt);
	// Tail copy: the elements after the removed run move left by removeNumber. For length 9,
	// removeAt 2, removeNumber 3, source indexes 5..8 land at 2..5, a count of 9 - 3 - 2 = 4.
	if (removeAt + removeNumber < orig.length)
	    System.arraycopy(orig, removeAt + removeNumber, 
			     result, removeAt, orig.length - removeNumber - removeAt);
	return result;
    }

    /**
     * As <code>remove(orig, removeAt, 1)</code>.
     */
    public static Object[] remove(Object[] orig, int removeAt) {
	return remove(orig, removeAt, 1);
    }
    
    /**
     * Returns a new array of type <code>Object[]</code> formed by removing 
     * all occurrences of the element <code>element</code>.
     * Note elements are compared by use of the each element's
     * <code>equals</code> method; a <code>null</code> element removes the
     * <code>null</code> entries.
     */
    public static Object[] remove(Object[] orig, Object element) {
	// If nothing matches, orig itself is returned, not a copy, so writes to the result then reach
	// the caller's array.
	Object[] result = orig;
	for (int i=0; i < result.length; i++) {
	    // Objects.equals calls the array element's equals with element as the argument, and a null
	    // element matches only null entries.
	    if (java.util.Objects.equals(result[i], element)) {
		// Each match builds a new array one shorter, so k matches cost k full copies.
		result = remove(result, i, 1);
		// The next element has shifted into index i, so i is stepped back to test it; without
		// this, adjacent matches would be skipped.
		i--;
	    }
	}
	return result;
    }
    
}
/* end of file ArrayUtil.java */
