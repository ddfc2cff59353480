package org.synorel.util.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A modal dialog to pick a day of a month and year: the month and year are
 * chosen in two combo boxes, then a click on a day picks the date.
 */
@SuppressWarnings("serial")
public class DateChooserImpl extends JDialog implements DateChooser {

    protected final JComboBox month = new JComboBox();
    protected final JComboBox year = new JComboBox();
    private final JPanel days = new JPanel(new GridLayout(0, 7));
    private int minYear = 1900;
    private int maxYear = 2100;
    private Date selected;

    public DateChooserImpl(JFrame owner, String title) {
        super(owner, title, true);
        String[] months = new DateFormatSymbols().getMonths();
        for (int i = 0; i < 12; i++) {
            month.addItem(months[i]);
        }
        month.addActionListener(e -> showDays());
        year.addActionListener(e -> showDays());

        JPanel top = new JPanel();
        top.add(month);
        top.add(year);
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> setVisible(false));
        JPanel bottom = new JPanel();
        bottom.add(cancel);

        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(createCenter(), BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    /**
     * @return the part that picks within the chosen month: the days of the month.
     */
    protected Component createCenter() {
        return days;
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public Date select(Date initial) {
        Calendar cal = Calendar.getInstance();
        if (initial != null) {
            cal.setTime(initial);
        }
        int initialYear = Math.max(minYear, Math.min(maxYear, cal.get(Calendar.YEAR)));
        year.removeAllItems();
        for (int y = minYear; y <= maxYear; y++) {
            year.addItem(Integer.valueOf(y));
        }
        year.setSelectedItem(Integer.valueOf(initialYear));
        month.setSelectedIndex(cal.get(Calendar.MONTH));
        showDays();

        selected = null;
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return selected;
    }

    /**
     * Picks the given day of the chosen month and year, and closes the dialog.
     */
    protected void pick(int day) {
        selected = new GregorianCalendar(((Integer) year.getSelectedItem()).intValue(),
                month.getSelectedIndex(), day).getTime();
        setVisible(false);
    }

    private void showDays() {
        if (year.getSelectedItem() == null || month.getSelectedIndex() < 0) {
            return;
        }
        days.removeAll();
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            days.add(new JLabel(weekdays[i], SwingConstants.CENTER));
        }
        Calendar first = new GregorianCalendar(((Integer) year.getSelectedItem()).intValue(),
                month.getSelectedIndex(), 1);
        for (int i = Calendar.SUNDAY; i < first.get(Calendar.DAY_OF_WEEK); i++) {
            days.add(new JLabel());
        }
        for (int d = 1; d <= first.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            final int day = d;
            JButton button = new JButton(String.valueOf(d));
            button.addActionListener(e -> pick(day));
            days.add(button);
        }
        days.revalidate();
        days.repaint();
    }
}
