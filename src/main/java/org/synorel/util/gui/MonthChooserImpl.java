package org.synorel.util.gui;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A modal dialog to pick a month and year only: OK picks the first day of the
 * chosen month.
 */
@SuppressWarnings("serial")
public class MonthChooserImpl extends DateChooserImpl {

    public MonthChooserImpl(JFrame owner, String title) {
        super(owner, title);
    }

    @Override
    protected Component createCenter() {
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> pick(1));
        JPanel panel = new JPanel();
        panel.add(ok);
        return panel;
    }
}
