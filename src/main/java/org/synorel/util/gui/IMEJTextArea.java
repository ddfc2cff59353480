package org.synorel.util.gui;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.im.InputContext;

import javax.swing.JTextArea;
import javax.swing.text.Document;

public class IMEJTextArea extends JTextArea
{
    //committed character counts of the last two input method text events;
    //input is considered still committing while both are 0
    private int currentCommittedCharCount;
    /**
     * Starts at 1, so the area is not treated as committing before the first input method event;
     * both counts must be 0 for that.
     */
    private int lastCommittedCharCount = 1;
 
    /**
     * Create an IMEJTextArea instance
     */
    public IMEJTextArea() 
    {
        super();
        // Each constructor registers the three listeners exactly once.
        addCustomListeners();
    }

    /**
     * Create an IMEJTextArea instance with text
     */
    public IMEJTextArea(String text) 
    {
        super(text);
    
        addCustomListeners();
    }
    
    /**
     * Create an IMEJTextArea with a Document instance
     */
    public IMEJTextArea(Document doc) 
    {
        super(doc);
        
        addCustomListeners();
    }
    
    /**
     * Sets up the listeners which track input method commits and adjust
     * mouse handling while characters are being composed
     */
    private void addCustomListeners()
    {
        addInputMethodListener(new InputMethodTextListener());
        addMouseListener(new MouseClickHandler());
        addMouseMotionListener(new MouseDragHandler());
    }

    
    void resetCaret()
    {
        //Resets the caret position
        int currentCaretPosition = this.getCaretPosition();
        // setCaretPosition moves both mark and dot, and moveCaretPosition then moves only the dot.
        // Together they leave an empty selection at the caret, undoing a word selection. The order
        // matters.
        this.setCaretPosition(currentCaretPosition);
        this.moveCaretPosition(currentCaretPosition);
    }

    void forceEndComposition()
    {
        //forcefully end the input method composition
        InputContext context = getInputContext();
        context.endComposition();
    }

    /**
     * Adds a mouse click handler to the text area to determine whether to 
     * ignore the mouse click events
     */
    class MouseClickHandler extends MouseAdapter
    {
        public void mouseClicked(MouseEvent event)
        {
            //Reset the caret position for double click events
            if (isInputMethodStillCommitting())
            {
                // While composing, a double-click only clears the selection. Three or more clicks
                // are consumed so listeners that check isConsumed ignore them.
                if (event.getClickCount() == 2) 
                {
                    resetCaret();
                } 
                else if (event.getClickCount() > 2) 
                {
                    event.consume();
                }
            }
        }
    }

    /**
     * Adds a drag adapter that ends the input method composition when the
     * mouse is dragged
     */
    class MouseDragHandler extends MouseMotionAdapter
    {
    
        /**
         * Any drag ends the composition. What happens to the composed text is up to the input
         * method.
         */
        public void mouseDragged(MouseEvent e) 
        {
            //end composition
            forceEndComposition();
        }
    }
    
    /**
     * A private text event listener that keeps track of the number of characters 
     * needing to be committed
     */
    class InputMethodTextListener implements InputMethodListener 
    {
        /**
         * Caret moves do not affect the committed-count state.
         */
        public void caretPositionChanged(InputMethodEvent e) {
        }

        public void inputMethodTextChanged(InputMethodEvent e) {
            
           IMEJTextArea.this.updateCommittedCharState(
                    e.getCommittedCharacterCount());
        }
    }

    private void updateCommittedCharState(int latestCharCount) 
    {
        // Keeps a window of the last two events. For example, counts 0 then 0 mean committing, and
        // a following 3 ends it.
        lastCommittedCharCount = currentCommittedCharCount;
        currentCommittedCharCount = latestCharCount;
    }
    
    
    boolean isInputMethodStillCommitting()
    {
        // True only when neither of the last two text events committed any characters.
        return (lastCommittedCharCount == 0) && (currentCommittedCharCount == 0);
    }

    //Getters and Setters
    
    public int getLastCommittedCharCount()
    {
        return lastCommittedCharCount;
    }

    void setLastCommittedCharCount(int lastCommittedCharCount)
    {
        this.lastCommittedCharCount = lastCommittedCharCount;
    }


    public int getCurrentCommittedCharCount()
    {
        return currentCommittedCharCount;
    }


    void setCurrentCommittedCharCount(int currentCommittedCharCount)
    {
        this.currentCommittedCharCount = currentCommittedCharCount;
    }
}
