package org.synorel.util.gui;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Helper class which provides methods for loading image icons which are placed
 * in the source folders. Instead of using the relative name of the file with
 * {@link Class#getResource(String)}, this class uses the package of the
 * calling method to find the icon, so an icon is loaded from the folder of
 * the package which asks for it.
 */
public final class ImageLoader {
    /**
     * Private constructor to prevent instantiation
     */
    private ImageLoader() {
        
    }

    /**
     * Method which will load in the icon image and returned as an
     * {@link Icon}. The location of the icon is taken from the package of the
     * calling method. This method also handles when ImageIcon provides a
     * broken icon.
     * 
     * @param filename
     *            name of the icon to load with its extension
     * @return the icon which was loaded from the file
     * @throws IOException
     *             if unable to load the icon from the path or if the icon
     *             has an invalid size
     */
    public static Icon getIcon(String filename) throws IOException {
        // A missing resource gives a null URL, and new ImageIcon(null) throws
        // NullPointerException. That, and any null from the stack parse, is reported as
        // IOException.
        try {
            // find the caller package path
            String path = getCallerPackagePath().concat(filename);
            // The path starts with "/", so it resolves from the classpath root. An empty package
            // path leaves the name relative to ImageLoader's own package.
            URL url = ImageLoader.class.getResource(path);

            // A failed image load reports -1 for width and height, which the check below catches.
            final Icon icon = new ImageIcon(url);

            // verify that the image loaded has the right size
            if (icon.getIconHeight() == -1 || icon.getIconWidth() == -1) {
                throw new IOException("The image " + filename 
                                    + " has an improper size.");
            }
            return icon;
        } catch (NullPointerException e) {
            throw new IOException("Icon " + filename
                    + " could not be loaded (" + e.getMessage() + ").");
        }
    }

    /**
     * In order to locate the location of where to load the icon from. This tool
     * will pull the package location of the method which called getIcon.
     * Then append that value to the file name to find the desired icon.
     * 
     * @return the package path of the calling method
     * @throws IOException 
     * 
     */
    private static String getCallerPackagePath() throws IOException {
        // read the current stack trace
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Relies on the printed trace format and a fixed depth. getIcon must be called directly by
        // the code whose package is wanted; an extra helper in between shifts the line read.
        new Throwable().printStackTrace(new PrintStream(baos));
        InputStreamReader reader = new InputStreamReader(
                new ByteArrayInputStream(baos.toByteArray()));
        BufferedReader br = new BufferedReader(reader);

        String line;
        try{
            br.readLine(); // skip the exception line of the stack trace
            br.readLine(); // skip the line of this method
            br.readLine(); // skip the line of getIcon

            line = br.readLine(); // get the line of the calling method
            // If the trace is too short, readLine returns null and substring throws
            // NullPointerException.
            line = line.substring(4); // remove the leading "\tat "
        }finally{
            try{
                // The stream is in memory, so a close failure is ignored.
                br.close();
            } catch (IOException ex){
                
            }
        }
        
        // find the dot before the method name
        int pos1 = line.indexOf('(');
        // Example: "org.synorel.app.Main.run(Main.java:10)". pos2 is the dot before "run" and pos3
        // the dot before "Main", giving "/org/synorel/app/".
        int pos2 = line.lastIndexOf('.', pos1);
        int pos3 = line.lastIndexOf('.', pos2 - 1);

        // find the full package
        String packagePath = "";
        // A caller in the default package gives pos3 = -1 and an empty path.
        if (pos3 >= 0) {
            String pack = line.substring(0, pos3);
            packagePath = "/" + pack.replace('.', '/') + "/";
        }

        return packagePath;
    }
}
