package org.synorel.util.gui;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.io.Serializable;

import javax.swing.JPanel;

import org.synorel.util.classutil.ReflectionUtil;

/**
 * A panel which enables you to have 2 cards which are visible one at a time
 * permitting you to flip them. It is also possible to add components to the
 * back card and then flip to view it.
 */
public class FlipPanel extends JPanel {
    /**
     * Two fixed cards. _frontCard mirrors which one CardLayout shows, because CardLayout does not
     * report the visible card.
     */
    private JPanel _panel1;
    private JPanel _panel2;

    private Card _frontCard;

    /**
     * Internal enum to identify the 2 things which can be the front most card
     */
    private static final class Card 
    {
        /**
         * Instances are compared with ==, so only these two may ever exist.
         */
        public static final Card FIRST = new Card("Card1");
        public static final Card SECOND = new Card("Card2");
        private String label;
        
        private Card(String s){
            label = s;
        }
        public String toString() {
          return label;
        }
    }

    /**
     * Constructor which will create the cards and associate with a FlowLayout.
     * 
     * @see FlowLayout
     */
    public FlipPanel() {
        this(new FlowLayout());
    }

    /**
     * Create the flip panel
     * 
     * @param nLayout
     *            the {@link LayoutManager} to use for each card on the panel.
     */
    public FlipPanel(LayoutManager nLayout) {
        super();
        // The outer panel always uses CardLayout. nLayout applies only to the two cards.
        setLayout(new CardLayout());

        _panel1 = new JPanel(nLayout);
        // each card lays out its own components, so the second gets a copy of the layout
        try {
            // A non-Serializable layout is shared by both cards. Any copy failure is rethrown as
            // IllegalArgumentException.
            _panel2 = new JPanel(nLayout instanceof Serializable
                    ? (LayoutManager) ReflectionUtil.clone((Serializable) nLayout) : nLayout);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot copy the layout " + nLayout, e);
        }
        getCard1().setVisible(true);
        getCard2().setVisible(true);

        // These names must match the ones passed to CardLayout.show.
        add(getCard1(), Card.FIRST.toString());
        add(getCard2(), Card.SECOND.toString());

        ((CardLayout) getLayout()).show(this, Card.FIRST.toString());

        //by default the first card will always be the front card
        setFrontCard(Card.FIRST);
    }
    
    /**
     * Internal method to set the front most card
     * 
     * @param card
     */
    private void setFrontCard(Card card){
        _frontCard = card;
    }
    
    /**
     * method to get the front card
     * 
     * @return the front card
     */
    private Card getFrontCard(){
        return _frontCard;
    }

    /**
     * Method which will add the component to the back side panel
     * 
     * @param comp
     *            component to add to the back card
     */
    public void addToBack(Component comp) {

        //if the front card is the first card than add to the secomd card
        if (getFrontCard() == Card.FIRST)
            getCard2().add(comp);
        else
            getCard1().add(comp);
    }

    /**
     * Method which will flip the front card with the one behind it.
     * <p>
     * The card which was in front before the flip is cleared of all its
     * components.
     */
    public void flip() {
        
        //flip to the different card
        ((CardLayout) getLayout()).next(this);

        //set the front card and get the garbage card to clean
        JPanel garbageCard = null;
        // next() alternates between exactly two cards, so toggling _frontCard keeps it in step.
        // Adding other children to this panel with add() would break that.
        if (getFrontCard() == Card.FIRST){
            setFrontCard(Card.SECOND);
            // The card that just went to the back is emptied, so the next addToBack starts from a
            // blank card.
            garbageCard = getCard1();
        }else{
            setFrontCard(Card.FIRST);
            garbageCard = getCard2();
        }
        
        //wipe the panel of all components
        garbageCard.removeAll();
    }

    /**
     * Method to retrieve the current visible card
     * 
     * @return the current visible card
     */
    public JPanel getVisibleCard() {
        if (getFrontCard() == Card.FIRST)
            return getCard1();
        return getCard2();
    }

    /**
     * Override the {@link JPanel}.setBackground method to set the background of
     * both cards
     * 
     * @param color
     *            the background color of the card
     * 
     * @see JPanel#setBackground(Color)
     */
    public void setBackground(Color color) {
        // JPanel's constructor sets the background while installing its look and feel, before the
        // cards exist. Hence the null checks. The outer panel's own background is not changed.
        if (getCard1() != null)
            getCard1().setBackground(color);

        if (getCard2() != null)
            getCard2().setBackground(color);
    }

    /**
     * Method which returns card 1
     * 
     * @return card 1
     */
    JPanel getCard1() {
        return _panel1;
    }

    /**
     * Method which returns card 2
     * 
     * @return card 2
     */
    JPanel getCard2() {
        return _panel2;
    }
}
