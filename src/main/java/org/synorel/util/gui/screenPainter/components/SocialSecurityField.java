/*
 * Text field for a nine-digit number shown as ###-##-#### or, for the business type, ##-#######,
 * with the layout chosen by ssType. setSSN and the constructors take a string only when its first
 * nine characters are digits, else a blank mask, and formatSS adds the hyphens. Typing and
 * deleting go through SSDocument, which overwrites in place, keeps the hyphens at fixed offsets
 * and posts an action event after each edit. getSSN strips all but the digits and returns nine of
 * them, "" for a field set empty and still empty, or null. keyPressed and processInputMethodEvent
 * work together to drop the input method event that follows an Alt key combination.
 */
package org.synorel.util.gui.screenPainter.components;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class SocialSecurityField extends JTextField implements KeyListener
{
  public final static int SS_INDIVIDUAL = 1;
  public final static int SS_BUSINESS = 2;

  /**
   * SS_INDIVIDUAL or SS_BUSINESS; any other value is treated as the individual layout by formatSS
   * and layoutPosition.
   */
  private int ssType;
  /**
   * Set by keyPressed when Alt is held with another key; the next input method event is then
   * discarded and the flag cleared.
   */
  private boolean ignoreKey;
  /**
   * True only when the last setSSN call got ""; it lets getSSN return "" instead of null for a
   * field left blank.
   */
  private boolean emptyDefault;

  public void setSSN(String ss)
  {
    // Computed before ss is replaced; a null argument gives false.
    this.emptyDefault = "".equals(ss);
    if(!hasNineDigits(ss))
    {
       // Nine spaces are enough for formatSS, which reads only indices 0 to 8; for example "12345"
       // becomes "   -  -    ".
       ss = "         ";
    }
    setText( formatSS(ss) );
  }

  public String getSSN()
  {
    String ss = this.getText();
    if(ss == null)
    {
       return ss;
    }

    String digits = "";
    for (int i = 0; i < ss.length(); i++)
    {
      try
      {
        if (Character.isDigit(ss.charAt(i)))
        {
          digits = digits +ss.charAt(i);
        }
      }
      catch (IndexOutOfBoundsException ex)
      {
        return null;
      }
    }
    // For example "123-45-6789" gives "123456789", while "12 -45-6789" yields only eight digits
    // and so null.
    if(digits.length() != 9)
    {
      if(emptyDefault && digits.equals(""))
      {
        digits = "";
      }
      else
      {
        digits = null;
      }
    }
    return digits;
  }

  public SocialSecurityField()
  {
    this(SS_INDIVIDUAL, null);
  }

  public SocialSecurityField(String ss)
  {
    this(SS_INDIVIDUAL, ss);
  }

  public SocialSecurityField(int ssType)
  {
    this(ssType, null);
  }

  public SocialSecurityField(int ssType, String ss)
  {
    // Twelve columns hold the eleven-character mask.
    super(12);
    this.setFont( new Font("MonoSpaced", Font.PLAIN, 12));

    this.ssType = ssType;
    // Null or too-short input becomes a blank mask; formatSS uses only the first nine of these
    // spaces.
    if(!hasNineDigits(ss))
    {
       ss = "           ";
    }
    setText(formatSS(ss));
    // The field listens to its own keys so keyPressed can see Alt combinations.
    addKeyListener(this);
  }

  public void keyTyped(KeyEvent ev)
  {
  }

  public void keyReleased(KeyEvent ev)
  {
  }

  public void keyPressed(KeyEvent ev)
  {
    // Pressing Alt alone does not set the flag; only Alt together with another key does.
    if(ev.isAltDown() && ev.getKeyCode()!=KeyEvent.VK_ALT )
    {
      ignoreKey = true;
    }
  }

  protected void processInputMethodEvent(InputMethodEvent ev)
  {
    // One event is dropped after an Alt combination, and the flag is cleared whether or not the
    // event was dropped.
    if(!ignoreKey)
    {
      super.processInputMethodEvent(ev);
    }
    ignoreKey = false;
  }


  protected void processFocusEvent(FocusEvent ev)
  {
    if(ev.getID()==FocusEvent.FOCUS_GAINED
    && !ev.isTemporary() )
    {
      // On a permanent focus gain the caret moves to the start, so typing begins overwriting from
      // the first digit.
      setCaretPosition(0);
    }
    super.processFocusEvent(ev);
  }

  /**
   * ss must have at least nine characters; for the business type "123456789" becomes "12-3456789",
   * and otherwise "123-45-6789".
   */
  String formatSS(String ss )
  {
    if (ssType == SS_BUSINESS)
      return ss.substring(0, 2) +"-"+ss.substring(2, 9);
    else
      return ss.substring(0, 3) +"-" + ss.substring(3, 5) + "-" + ss.substring(5, 9);
  }


  /*
   * We need our own SS Document which keeps the hyphens in place
   * while digits are typed or removed.
   */
  protected Document createDefaultModel()
  {
    return new SSDocument();
  }

  private static boolean hasNineDigits(String ssn)
  {
    if(ssn==null)
    {
      return false;
    }

    boolean allDigits = true;
    // Only the first nine characters are checked, so "1234567890" passes; a shorter string throws
    // IndexOutOfBoundsException, which is caught and counted as false.
    for(int i=0; i<9; i++)
    {
      try
      {
        if(!Character.isDigit(ssn.charAt(i)))
        {
          allDigits = false;
          break;
        }
      }
      catch(IndexOutOfBoundsException x)
      {
        allDigits = false;
        break;
      }
    }
    return allDigits;
  }

  /**
   * An inner class, so it reads ssType from the enclosing field at each call rather than keeping a
   * copy.
   */
  class SSDocument extends PlainDocument
  {
    public SSDocument()
    {
    }

    public void remove (int offset, int len) throws BadLocationException
    {
      if (len <= 0)
      {
        return;
      }

      // Each removed character is replaced by a space so the length of the text never changes; for
      // individual remove(2, 3), offsets 2 and 4 are blanked and the hyphen at 3 stays.
      for (int i = 0; i < len; i++)
      {
        // blank out removed characters, leaving the hyphens at 3 and 6
        int position = layoutPosition(offset+i);
        if(position!=3 && position!=6)
        {
          super.remove (offset+i, 1);
          super.insertString (offset+i, " ", null);
        }
        // The caret is put back at the start of the removed range, where the next typed digit will
        // land.
        setCaretPosition(offset);
      }

      postActionEvent();
    }


    /*
     * This method knows all about the SS fields: digits and spaces fill
     * the digit positions and the hyphens are kept at their fixed places.
     */
    public void insertString( int offset, String string, AttributeSet attributes)
      throws BadLocationException
    {
      if (string == null)
      {
        return;
      }

      // offs advances once for each character placed; rejected characters do not move it.
      int offs = offset;

      for (int i = 0; i < string.length(); i++)
      {
        switch (layoutPosition(offs))
        {
          case 2:
          case 5:
            if(string.charAt(i)=='-')
            {
              super.remove(offs, 1);
              super.insertString(offs-1, " ", attributes);
              offs++;
              setCaretPosition(offs);
              break;
            }
            // otherwise handle it like any other digit position
          case 0:
          case 1:
            if (Character.isDigit(string.charAt(i)) == false && string.charAt(i)!=' ')
            {
              // continue moves on to the next input character, since it applies to the for loop
              // and not the switch.
              continue;
            }
          case 4:
          case 7:
          case 8:
          case 9:
          case 10:
            if (Character.isDigit(string.charAt(i)) == false && string.charAt(i)!=' ')
            {
              continue;
            }

            if (getLength() > offs)
            {
              String rest = getText(offs, 1);

              if (rest.equals("-"))
              {
                // skip over this position
              }
              else
              {
                // overwrite the character at this position
                super.remove(offs, 1);
              }
            }
            // The character goes in at offs and offs then moves one place to the right.
            super.insertString(offs++, string.substring(i,i+1), attributes);
            break;

          // For example typing '4' at offset 3 of "123-45-6789" removes the hyphen, puts it back
          // at 3, then overwrites offset 4 with '4', leaving offs at 5.
          case 3:
          case 6:
            //replace the hyphen position
            if(getLength()>offs)
            {
              super.remove(offs, 1);
            }

            // offs is at least 2 here in both layouts, so reading offs-1 stays inside the text.
            String prevDigit=getText(offs-1,1);
            if(prevDigit.equals("-"))
            {
              super.insertString(offs-2, " ", attributes);
            }
            else
            {
              super.insertString(offs, "-", attributes);
            }
            offs++;
            // then enter the character after the hyphen
            if (Character.isDigit(string.charAt(i)) == false && string.charAt(i)!=' ')
            {
              continue;
            }

            if (getLength() > offs)
            {
              super.remove(offs, 1);
            }
            super.insertString(offs++, string.substring(i,i+1), attributes);
            break;

           // Layout position 11 and beyond, past the end of either mask, is ignored, so typing
           // there does nothing.
           default:
            break;
        }
      }
      // Action listeners are told after each insert, even if every character was rejected.
      postActionEvent();
    }

    /*
     * Maps an offset of the business layout (##-#######) onto the case of the
     * individual layout (###-##-####) that handles it: 1 is the digit before
     * the hyphen, 2 the hyphen, 3 to 9 plain digits.
     */
    private int layoutPosition(int offs)
    {
      if (ssType != SS_BUSINESS)
      {
        return offs;
      }
      // Offsets 10 and above map to 11, which insertString's default case drops.
      return offs == 0 ? 0 : offs == 1 ? 2 : offs == 2 ? 3 : offs < 10 ? 4 : 11;
    }

    /**
     * Counts digit characters only; for "123-4 -    " it returns 4.
     */
    public int ssDigits() throws BadLocationException
    {
      String s = getText (0, getLength ());
      int digits = 0;

      if (s == null)
      {
        return digits;
      }

      for (int i = 0; i < s.length (); i++)
      {
        if (Character.isDigit (s.charAt (i)))
        {
          digits ++;
        }
      }
      return digits;
    }

  }

}
