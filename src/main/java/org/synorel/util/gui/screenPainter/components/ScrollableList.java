/*
 * Wraps a JList in a scroll pane that always shows a vertical scrollbar and never a horizontal
 * one, and starts the list with a fixed three-word message. A focus listener on the pane passes
 * any permanent focus gain on to the list, so keyboard selection works as soon as the pane is
 * focused.
 */
package org.synorel.util.gui.screenPainter.components;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ScrollableList extends JScrollPane {
  private JList list;

  public ScrollableList()
  {
    super(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    Object s[] = new String[] { "Problem", "retrieving", "list" };
    list = new JList(s);

    setViewportView(list);
    setViewportBorder(BorderFactory.createEtchedBorder());

    this.setPreferredSize(new Dimension(220, 150));

    // Temporary focus changes, such as a window losing focus, are ignored so the list is not asked
    // for focus again when they end.
    addFocusListener (new FocusAdapter()
      {
        public void focusGained(FocusEvent event)
        {
          if(!event.isTemporary())
          {
            list.requestFocus();
          }
        }
      });
  }

  public JList getListComponent()
  {
    return list;
  }

  /**
   * True allows several separate ranges to be selected; false limits the list to one item at a
   * time.
   */
  public void setMultiSelect(boolean multi) {
      if(multi) {
          list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      }
      else {
          list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      }
  }

}
