package org.synorel.util.gui;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.synorel.util.classutil.StackTraceUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility functions for GUI developers.
 */
public class GUIUtil {

    private static final Logger logger = LoggerFactory.getLogger(GUIUtil.class);

    /*
     * Records whether the error dialog code last ran on the event dispatch
     * thread. Reads and writes of this field are not synchronized.
     */
    private static boolean onDispatchThread;

    /**
     * Created lazily and cached. If creation fails it stays null, and the next call tries again.
     */
    private static Robot robot;

    /**
     * Centers the specified window on the screen.
     */
    public static void moveToScreenCenter(Window window) {
        // Uses the default screen size. Example: a 1920x1080 screen and an 800x600 window give
        // (560, 240). A window larger than the screen gets negative coordinates.
        Dimension windowSize = window.getToolkit().getScreenSize();
        window.setLocation(
            ((int)windowSize.getWidth() - window.getWidth()) / 2,
            ((int)windowSize.getHeight() - window.getHeight()) / 2);
    }

    /**
     * Centers the specified window on a parent window.
     */
    public static void moveToParentCenter(Window window, Window parentWindow) {
        
        // Example: a parent at (100,100) sized 1000x800 and a 400x300 window give
        // x=100+500-200=400 and y=100+400-150=350. Odd sizes are truncated by integer division.
        int x = parentWindow.getX() + (parentWindow.getWidth() / 2) -
                                        (window.getWidth() / 2);
        int y = parentWindow.getY() + (parentWindow.getHeight() / 2) -
                                        (window.getHeight() / 2);
                                 
        window.setLocation(x,y);
    }
    
    
    
    /**
     * Launches a URL through the Windows URL protocol handler.
     * 
     * @param url URL to launch.
     */
    public static void launchURL(final String url) {
        
        // Fails fast, before any process is started.
        if( url == null ) {
            throw new NullPointerException("Provided URL was null");
        }
        
        try {
            ArrayList<String> cmds = new ArrayList<String>();
            // rundll32 exists only on Windows. Elsewhere exec throws, and the catch below only
            // prints the exception.
            String cmd = "rundll32";
            cmds.add(cmd);
            cmds.add("url.dll,FileProtocolHandler");
            // The URL is passed as its own argument array element, not through a shell command
            // line.
            cmds.add(url);
            // Only the program name is logged, not the URL.
            logger.info("Executing command : {}", cmd);
            // waitFor blocks the caller until the handler process exits.
            Runtime.getRuntime().exec(cmds.toArray(new String[cmds.size()])).waitFor();
        }
        catch (Throwable e) {
            // Every Throwable, including interruption and Errors, is printed and not rethrown, so
            // the caller never learns of a failure.
            e.printStackTrace();
        }
    }
    
    
    /**
     * Ensures that the specified <code>runnable</code> will be executed on the
     * AWT event dispatch thread. If the current thread is the dispatch thread
     * then the <code>runnable</code> will be executed right away on the calling
     * thread otherwise it will be posted using a <code>invokeLater</code>.
     * This call is <b>asynchronous</b> and will return as soon as the
     * <code>runnable</code> is queued.
     * 
     *  @pre runnable != null
     *  @param runnable Code to run in Swings GUI thread.
     */
    public static void runOnDispatchThread(final Runnable runnable) {
        
        // On the dispatch thread the runnable runs at once, ahead of any events already queued.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } 
        else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Ensures that the specified <code>runnable</code> will be executed on
     * the AWT event dispatch thread. If the current thread is the dispatch
     * thread then the <code>runnable</code> will be executed right away on the
     * calling thread otherwise it will be posted using a
     * <code>invokeAndWait</code>. This call is <b>synchronous</b> and will
     * not return until the <code>runnable</code> is executed on the
     * dispatch thread.
     * 
     * @pre runnable != null
     * @param runnable
     * @throws InvocationTargetException
     * @throws InterruptedException
     */
    public static void runOnDispatchThreadAndWait(final Runnable runnable)
        throws InvocationTargetException, InterruptedException {
        
        // invokeAndWait throws an Error if called from the dispatch thread, so that case runs
        // directly. Exceptions from the runnable propagate unwrapped here but arrive wrapped in
        // InvocationTargetException from the other branch.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } 
        else {
            SwingUtilities.invokeAndWait(runnable);
        }
    }

    /**
     * Lazily load the robot into the screen capture method
     * 
     * @return the robot, or null if it could not be created
     */
    private static Robot getRobot() {
        if (robot == null) {
            try {
                robot = new Robot();
            } catch (AWTException ex) {
                logger.info("Error getting robot.", ex);
            }
        }

        return robot;
    }

    /**
     * Captures a screen shot of the window enclosing <code>component</code>.
     * 
     * @param component
     *            Component in the window to capture
     * @param jpgFile
     *            file to write screen capture image
     * @return true if the jpg was successfully created
     * @see #captureScreen(Window, File)
     */
    public static final boolean captureScreen(Component component, File jpgFile) {
        // A component that is not in a window gives null, which falls back to a full-screen
        // capture.
        Window window = SwingUtilities.getWindowAncestor(component);
        return captureScreen(window, jpgFile);
    }

    /**
     * Captures an image of a particular window. If the window is null or the
     * window is not active or not visible then the entire screen will be
     * captured.
     * 
     * @param window
     *            Window to capture
     * @param file
     *            File to save screen shot to
     * @return True if the screen shot got created. False otherwise.
     */
    public static final boolean captureScreen(Window window, File file) {

        if (file == null) {
            logger.warn("Screen Capture failed: jpgFile parameter is null");
            return false;
        }

        Rectangle bounds;
        // A null, inactive or hidden window captures the whole default screen instead.
        if (window == null || !window.isActive() || !window.isShowing()) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension screenDim = toolkit.getScreenSize();
            bounds = new Rectangle(screenDim);
        } else {
            // getLocationOnScreen needs a showing window, which the check above guarantees.
            bounds = new Rectangle(window.getLocationOnScreen(), window
                .getBounds().getSize());
        }

        if (getRobot() == null) {
            logger.warn("Screen Capture failed: can't get robot");
            return false;
        }

        // The second getRobot call returns the instance cached by the check above.
        BufferedImage image = getRobot().createScreenCapture(bounds);
        return saveImage(image, file);
    }

    private static boolean saveImage(BufferedImage image, File jpgFile) {
        try {
            ImageIO.write(image, "jpg", jpgFile);
            logger.info("Saved window capture image to file :{}", 
                    jpgFile.getAbsolutePath());
            return true;
        } catch (Exception ex) {
            logger.warn("Failed to save image to file :{}", 
                    jpgFile.getAbsolutePath());
            return false;
        }
    }

    /**
     * Displays an error to the user with the specified message and provides
     * the stack trace in another tab. The dialog is shown on the Swing event
     * dispatch thread and this call blocks until the user dismisses it.
     * 
     * @param shortMessage
     *            Short message explaining error.
     * @param marqueeMessage
     *            Marquee area for wrapping long messages. Can be null.
     * @param stacktrace
     *            Stacktrace of exception or error. Can be null.
     * @see #displayError(Component, String, String, Throwable)
     */
    public static void displayError(String shortMessage, String marqueeMessage,
                                    Throwable stacktrace) {
        
        // A null parent lets JOptionPane place the dialog on its default frame.
        displayError(null, shortMessage, marqueeMessage, stacktrace);
    }

    /**
     * Displays an error to the user with the specified message and provides
     * the stack trace in another tab. This is a static method which guarantees
     * that it will display the message on a Swing event dispatch thread and
     * will block until the user dismisses the dialog box.
     * 
     * @param parent
     *            Parent component.
     * @param shortMessage
     *            Short message explaining error. Can't be null.
     * @param marqueeMessage
     *            Marquee area for wrapping long messages. Can be null.
     * @param stacktrace
     *            Stacktrace of exception or error. Can be null.
     */
    public static void displayError(final Component parent,
                                    final String shortMessage,
                                    final String marqueeMessage,
                                    final Throwable stacktrace) {
        
        try {
            // The modal dialog blocks until dismissed, both when called on the dispatch thread and
            // when waiting from another thread.
            runOnDispatchThreadAndWait(new Runnable() {

                public void run() {
                    
                    // This always records true, since the runnable runs on the dispatch thread in
                    // both branches.
                    GUIUtil.setOnDispatchThread
                        (SwingUtilities.isEventDispatchThread());

                    // A null marquee or stack trace becomes empty text, so "null" never shows in
                    // the Details tab.
                    String marqueeMessageCopy = marqueeMessage == null ? "" :
                        marqueeMessage;

                    final String stackTraceStr = stacktrace == null ? "" :
                        "Stacktrace:\n\n"
                        + StackTraceUtil.getStackTrace(stacktrace);

                    // Create main message
                    final JTextArea mainMessage = new JTextArea(shortMessage);
                    mainMessage.setEditable(false);
                    mainMessage.setWrapStyleWord(true);
                    mainMessage.setLineWrap(true);
                    mainMessage.setBorder(BorderFactory.createEtchedBorder());

                    // Create the advanced message
                    final JTextArea marqueeArea = new JTextArea();
                    marqueeArea.setWrapStyleWord(true);
                    marqueeArea.setLineWrap(true);

                    final JScrollPane marqueeScroller = new
                                                    JScrollPane(marqueeArea);
                    marqueeScroller.setBorder(BorderFactory.createEtchedBorder());
                    // The 500x250 preferred size sizes the Details tab and therefore the dialog.
                    marqueeScroller.
                        setPreferredSize(new Dimension(500, 250));

                    marqueeArea.setEditable(false);

                    marqueeArea.setText(marqueeMessageCopy + "\n\n" 
                                    + stackTraceStr);

                    JTabbedPane tabPane = new JTabbedPane();
                    tabPane.add("Message", mainMessage);
                    tabPane.add("Details", marqueeScroller);

                    JPanel optionPanel = new JPanel();
                    optionPanel.setLayout(new BorderLayout());
                    optionPanel.add(tabPane, BorderLayout.CENTER);

                    // The error icon comes from ERROR_MESSAGE, and the dialog is titled "Error".
                    JDialog dialog = (new JOptionPane(optionPanel,
                                    JOptionPane.ERROR_MESSAGE)).createDialog(
                                    parent, "Error");
                    dialog.setModal(true);                    
                    // The dialog is modal, so setVisible returns only after the user closes it.
                    dialog.setVisible(true);                                
                }
            });
        } 
        catch (InvocationTargetException ex) {
            // Both checked exceptions are rethrown unchecked. A failure inside the runnable
            // arrives here wrapped in InvocationTargetException.
            throw new RuntimeException(ex);
        } 
        catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Displays the specified error to the user from a newly started thread
     * instead of queuing it on the Swing event dispatch thread. This can be
     * used when the event dispatch thread may be blocked. The caller waits
     * for the display thread to finish, but no longer than the given timeout.
     * 
     * @param parent
     *            Parent component.
     * @param shortMessage
     *            Short message explaining error. Can't be null.
     * @param marqueeMessage
     *            Marquee area for wrapping long messages. Can be null.
     * @param stacktrace
     *            Stacktrace of exception or error. Can be null.
     * @param timeoutInMillis
     *            Max number of milliseconds to wait for the display thread to
     *            finish. The thread keeps running after the timeout.
     */
    public static void displayError(final Component parent,
                                    final String shortMessage,
                                    final String marqueeMessage,
                                    final Throwable stacktrace,
                                    int timeoutInMillis) {

        try {
            // The dialog is built on this new thread, not the dispatch thread, so
            // isOnDispatchThread reports false afterwards.
            Thread errorThread = new Thread(new Runnable() {

                public void run() {
                    
                    GUIUtil.setOnDispatchThread
                        (SwingUtilities.isEventDispatchThread());

                    String marqueeMessageCopy = marqueeMessage == null ? "" :
                        marqueeMessage;

                    final String stackTraceStr = stacktrace == null ? "" :
                              "Stacktrace:\n\n"
                            + StackTraceUtil.getStackTrace(stacktrace);

                    // Create main message
                    final JTextArea mainMessage = new JTextArea(shortMessage);
                    mainMessage.setEditable(false);
                    mainMessage.setWrapStyleWord(true);
                    mainMessage.setLineWrap(true);
                    mainMessage.setBorder(BorderFactory.createEtchedBorder());

                    // Create the advanced message
                    final JTextArea marqueeArea = new JTextArea();
                    marqueeArea.setWrapStyleWord(true);
                    marqueeArea.setLineWrap(true);

                    final JScrollPane marqueeScroller = 
                        new JScrollPane(marqueeArea);
                    marqueeScroller.
                        setBorder(BorderFactory.createEtchedBorder());
                    marqueeScroller.
                        setPreferredSize(new Dimension(500, 250));

                    marqueeArea.setEditable(false);
                    marqueeArea.setText(marqueeMessageCopy + "\n\n" +
                                    stackTraceStr);

                    JTabbedPane tabPane = new JTabbedPane();
                    tabPane.add("Message", mainMessage);
                    tabPane.add("Details", marqueeScroller);

                    JPanel optionPanel = new JPanel();
                    optionPanel.setLayout(new BorderLayout());
                    optionPanel.add(tabPane, BorderLayout.CENTER);

                    final JDialog dialog = (new JOptionPane(optionPanel,
                                    JOptionPane.ERROR_MESSAGE)).createDialog(
                                    parent, "Error");
                    dialog.setModal(true);                    
                    dialog.setVisible(true);                                
                }
            });

            // The new thread inherits the daemon status of the calling thread.
            errorThread.start();
            // A timeout of 0 waits until the dialog closes. A negative timeout throws
            // IllegalArgumentException, which the catch below wraps.
            errorThread.join(timeoutInMillis);
        } 
        catch (Exception ex) {
            // rethrown unchecked so this method needs no checked exception
            throw new RuntimeException(ex);
        }
    }

    /**
     * Indicates whether the error dialog code last ran on the Swing event
     * dispatch thread.
     */
    static boolean isOnDispatchThread() {
        return onDispatchThread;
    }
    
    /**
     * Sets whether the error dialog code is running on the Swing event
     * dispatch thread.
     */
    static void setOnDispatchThread(boolean isOnDispatchThread) {
        onDispatchThread = isOnDispatchThread;
    }
    
    /**
     * Helper method for making a component of a fixed size.
     * 
     * @param comp Component whose size is to be forced to yield to the 
     *      specified size.
     * @param newSize New desired size.
     */
    public static void forceComponentFixedSize(Component comp, Dimension newSize){
        
        // Setting all three sizes pins the component under layouts that honour minimum and maximum
        // sizes. FlowLayout reads only the preferred size.
        comp.setMinimumSize(newSize);
        comp.setPreferredSize(newSize);
        comp.setMaximumSize(newSize);
    }
}
