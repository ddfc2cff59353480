package org.synorel.util.lang;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Implements i18n of the platform.
 */ 
public final class Resources  {

    /**
     * The name of the resource bundle.
     */
    private static String bundleName = "org.synorel.util.lang.Resources";

    /**
     * The resource bundle.
     */
    private static ResourceBundle bundle;

    // ------ Initialization -----
    /**
     * Initializing the resource bundle to the default locale
     */
    static {
        // Runs once at class load with the default Locale of that moment; a later
        // Locale.setDefault, as LocaleSwitch does, has no effect until setLocale is called. A
        // missing bundle fails class initialization.
        setLocale(Locale.getDefault());
    }

    // ----- Public methods -----
    
    /**
     * Sets the locale for language selecting.
     */
    public static void setLocale(Locale locale) {
        // getBundle falls back to a less specific bundle when no exact match exists, so getLocale
        // may differ from the requested locale.
        bundle = ResourceBundle.getBundle(bundleName, locale);
    }

    /**
     * Returns a string from the resource bundle.
     */
    public static String getString(ResourceIDs key) 
	    throws NullPointerException {
        if (key == null) {
            throw new NullPointerException("key was null");
        }
        return bundle.getString(key.getID());
    }

    /**
     * Returns a formated string from the resource bundle.
     * This method uses MessageFormat.
     */
    public static String getString(ResourceIDs key, Object [] args) 
	    throws NullPointerException {
        if (key == null) {
            throw new NullPointerException("key was null");
        }
        // MessageFormat fills {0}, {1} and so on from args and treats single quotes as escapes, so
        // a literal apostrophe is written as two.
        return MessageFormat.format(bundle.getString(key.getID()), args);
    }

    /**
     * Returns a string array from the resource bundle.
     */
    public static String [] getStringArray(ResourceIDs key) {
        return bundle.getStringArray(key.getID());
    }

    /**
     * Returns an object from the resource bundle.
     */
    public static Object getObject(ResourceIDs key) {
        return bundle.getObject(key.getID());
    }

    /**
     * Returns current locale.
     */
    public static Locale getLocale() {
        return bundle.getLocale();
    }
    
    // ------ Getters ------

    /**
     * Returns an enumeration of the bundle keys.
     */
    public static Enumeration getKeys() {
        return bundle.getKeys();
    }

} //end of Resources
