package org.synorel.util.classutil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Common methods that can be used to get information about class/object
 * or perform some operations through reflection
 */
public class ReflectionUtil {
	/**
	 * Gets the name of a get/set bean method for the given property name.
	 * @param setMethod
	 *            Indicates if the method is a set or get method.
	 * @param property
	 *            The property name to generate the method name for.
	 * @return The name of the get/set method.
	 */
	public static String getBeanName(boolean setMethod, String property) {
		// Only one leading underscore is dropped: "_count" gives "getCount" or "setCount".
		if (property.startsWith("_")) {
			property = property.substring(1);
		}
		// An empty property name makes substring(0, 1) throw StringIndexOutOfBoundsException.
		return (setMethod ? "set" : "get") + property.substring(0, 1).toUpperCase() + property.substring(1);
	}

	/**
	 * Sets the specified property value of the object. This assumes the
	 * property will be set using a setter bean method.
	 * @param object
	 *            The object whose property to set
	 * @param property
	 *            The name of the property to set
	 * @param value
	 *            To value to set the property to
	 * @throws NoSuchMethodException
	 *             Thrown if object does not have the setter bean method.
	 * @throws IllegalAccessException
	 *             Thrown if function being called is not public.
	 * @throws InvocationTargetException
	 *             Thrown if exception occurs while calling function.
	 */
	public static void setValue(Object object, String property, Object value) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		// the one-argument setter whose parameter takes the value, primitives by their wrappers
		String name = getBeanName(true, property);
		Method m = null;
		// getMethods lists public methods only, inherited ones included, in no guaranteed order.
		Method[] methods = object.getClass().getMethods();
		for (int i = 0; i < methods.length && m == null; i++) {
			Class[] parms = methods[i].getParameterTypes();
			// The first compatible overload in getMethods order is used. wrap() maps a primitive
			// parameter such as int to Integer, so an Integer value matches it. A null value only
			// matches reference parameters, since invoke cannot unbox null.
			if (methods[i].getName().equals(name) && parms.length == 1
					&& (value == null ? !parms[0].isPrimitive()
							: java.lang.invoke.MethodType.methodType(parms[0]).wrap().returnType().isInstance(value)))
				m = methods[i];
		}
		if (m == null)
			throw new NoSuchMethodException(object.getClass().getName() + "." + name);

		Object[] args = new Object[1];
		args[0] = value;

		// Any exception thrown by the setter itself arrives wrapped in InvocationTargetException.
		m.invoke(object, args);
	}
	
	/**
	 * Gets the value of the specified object's property. This assumes the
	 * property has a corresponding getter bean method. If a getter method for
	 * the property cannot be found, an exception is raised.
	 * @param object
	 *            The object whose property to get
	 * @param property
	 *            The name of the property to get
	 * @return The property value
	 * @throws NoSuchMethodException
	 *             Thrown if the object does not have a corresponding getter
	 *             method
	 * @throws IllegalAccessException
	 *             Thrown if getter method is not public
	 * @throws InvocationTargetException
	 *             Thrown if exception occurs while calling function.
	 */
	public static Object getValue(Object object, String property) throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {
		Object result = null;
		// Needs a public no-argument getter named get<Property>; an "is" accessor is not looked
		// up.
		Method m = object.getClass().getMethod(getBeanName(false, property));
		result = m.invoke(object);
		return result;
	}

	/**
	 * Gets a value from a specified non-static field in the given object.
	 * @param object
	 *            The object containing the specified field.
	 * @param fieldName
	 *            The name of the field to read and return the value.
	 * @throws NoSuchFieldException
	 *             Thrown if the field cannot be read.
	 * @throws IllegalAccessException
	 *             Thrown if no access is allowed for this field.
	 * @return The value of the specified field.
	 */
	public static Object getField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
		// A null name is reported as NoSuchFieldException rather than the NullPointerException
		// Class.getField would throw.
		if (fieldName == null) {
			throw new NoSuchFieldException("No such field as " + fieldName);
		}
		// getField finds public fields only, inherited ones included.
		return object.getClass().getField(fieldName).get(object);
	}
	
	/**
	 * Gets a value from a specified static field in the given class.
	 * @param clazz
	 *            The class containing the specified field.
	 * @param fieldName
	 *            The name of the field to read and return the value.
	 * @throws NoSuchFieldException
	 *             Thrown if the field cannot be read.
	 * @throws IllegalAccessException
	 *             Thrown if no access is allowed for this field.
	 * @return The value of the specified field.
	 */
	public static Object getField(Class clazz, String fieldName) throws NoSuchFieldException, IllegalAccessException {
		if (fieldName == null) {
			throw new NoSuchFieldException("No such field as " + fieldName);
		}
		// get(null) works only for a static field; an instance field makes it throw
		// NullPointerException.
		return clazz.getField(fieldName).get(null);
	}
	
	/**
	 * Takes a Serializable object and returns a copy of that object. For this
	 * method to work to return an exact copy of the original, the Object must
	 * implement the Serializable interface.
	 * @param object
	 *            The object to clone.
	 * @return A copy of the object that is specified.
	 * @throws IOException
	 *             Thrown if the object cannot be serialized into the stream.
	 * @throws ClassNotFoundException
	 *             Thrown if the class is not found and/or serialized.
	 */
	public static Object clone(Serializable object) throws IOException, ClassNotFoundException {
		// Deep copy by a serialization round trip. Every reachable object must be serializable or
		// writeObject throws, and transient fields come back with default values.
		ByteArrayOutputStream boS = new ByteArrayOutputStream();
		ObjectOutputStream oS = new ObjectOutputStream(boS);
		oS.writeObject(object);
		oS.close();
		ByteArrayInputStream bIS = new ByteArrayInputStream(boS.toByteArray());
		ObjectInputStream oI = new ObjectInputStream(bIS);
		Object copy = oI.readObject();
		oI.close();
		return copy;
	}

}
