/*
 * Defines a fixed set of typed keys for Resources. Each constant wraps one bundle key string, and
 * Resources reads it through getID to look up localized text. Because the constructor is private,
 * callers can only pass the constants declared here, never arbitrary strings.
 */
package org.synorel.util.lang;

/**
 * Resource names for i18n of the platform.
 */
public final class ResourceIDs  {

    /**
     * Token character to be used in the properties file.
     */
    public static final char TOKEN_CHAR = '%';

    /**
     * The resource key.
     */
    private String id;

    /**
     * Restricting access to this class
     */
    private ResourceIDs(String id) {
        // Stores the key exactly as given; nothing checks that the bundle contains it.
        this.id = id;
    }

    // ------ Getters ------
    public String getID() {
        // Resources passes this string to ResourceBundle, which throws MissingResourceException
        // when the bundle lacks the key.
        return id;
    }

    // ------ common IDs ------
    public static final ResourceIDs OK = 
	    new ResourceIDs("common.Ok");
    
    /**
     * Each accelerator key appends ".accelerator" to its label's key, so a label and its
     * accelerator need separate bundle entries.
     */
    public static final ResourceIDs OK_ACCELERATOR =
	    new ResourceIDs("common.Ok.accelerator");

    public static final ResourceIDs CANCEL = 
	    new ResourceIDs("common.Cancel");
    
    public static final ResourceIDs CANCEL_ACCELERATOR =
	    new ResourceIDs("common.Cancel.accelerator");
    
    public static final ResourceIDs CLEAR = 
	    new ResourceIDs("common.Clear");
    
    public static final ResourceIDs CLEAR_ACCELERATOR =
	    new ResourceIDs("common.Clear.accelerator");
    
    public static final ResourceIDs NEXT = 
	    new ResourceIDs("common.Next");

    public static final ResourceIDs NEXT_ACCELERATOR =
	    new ResourceIDs("common.Next.accelerator");
    
    public static final ResourceIDs PREV = 
	    new ResourceIDs("common.Prev");
    
    public static final ResourceIDs PREV_ACCELERATOR =
	    new ResourceIDs("common.Prev.accelerator");
    
    public static final ResourceIDs EDIT = 
	    new ResourceIDs("common.Edit");
    
    public static final ResourceIDs EDIT_ACCELERATOR =
	    new ResourceIDs("common.Edit.accelerator");

    public static final ResourceIDs ADD = 
	    new ResourceIDs("common.Add");
    
    public static final ResourceIDs ADD_ACCELERATOR =
	    new ResourceIDs("common.Add.accelerator");

    public static final ResourceIDs REMOVE = 
	    new ResourceIDs("common.Remove");
    
    public static final ResourceIDs REMOVE_ACCELERATOR =
	    new ResourceIDs("common.Remove.accelerator");

    public static final ResourceIDs DONE = 
	    new ResourceIDs("common.Done");
    
    /**
     * The Done pair follows the same naming; any new ID also needs a matching entry in the
     * properties bundle.
     */
    public static final ResourceIDs DONE_ACCELERATOR =
	    new ResourceIDs("common.Done.accelerator");

}
