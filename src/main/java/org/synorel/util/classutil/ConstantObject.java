/*
 * Gives constant types a name and bases equality and hashing on toString. toString joins the class
 * name, without its package, to the constant name with "->", for example "Color->RED".
 */
package org.synorel.util.classutil;

import java.io.Serializable;

/**
 * Base class for constant object types.
 *
 */
public abstract class ConstantObject implements Serializable {
  private final String _name;

  protected ConstantObject(String name) {
    _name = name;
  }

  public final String getName() {
    return _name;
  }

  public String toString() {
    return ((getClass().getPackage() != null) ? (getClass().getName().substring(getClass().getPackage().getName().length() + 1) + "->" + getName()) : (getClass().getName() + "->" + getName()));
  }

  public boolean equals(Object o) {
    // Classes from different packages with the same simple name and constant name compare equal.
    return ((o instanceof ConstantObject) && o.toString().equals(toString()));
  }

  public int hashCode() {
    return toString().hashCode();
  }
}
