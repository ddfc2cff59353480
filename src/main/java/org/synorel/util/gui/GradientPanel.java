package org.synorel.util.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A wrapper for a JPanel which creates a gradient background using the 2 colors
 * set on instantiation.
 */
public class GradientPanel extends JPanel {
    /**
     * Defaults used by the constructor that takes only a layout manager.
     */
    public static final Color LEFT_GRADIENT = new Color(50, 86, 138);//blue
    public static final Color RIGHT_GRADIENT = new Color(131, 48, 58);//red
    
    //color to paint gradient
    private final Color left, right;
    
    //get the orientation of the panel
    private final boolean left2right;
    
    /**
     * Keeps JPanel's default FlowLayout.
     */
    public GradientPanel(Color left, Color right, boolean left2right){
        super();

        //set the colors
        this.left = left;
        this.right = right;

        // Non-opaque, so the superclass paint skips its background fill and leaves the gradient
        // visible.
        this.setOpaque(false);
        this.left2right = left2right;
    }

    /**
     * Constructor which uses the default colors for the Gradient Panel
     * 
     * @param layoutManager
     */
    public GradientPanel(LayoutManager layoutManager){
        super(layoutManager);
        
        //set the default gradient - from blue to red
        left = LEFT_GRADIENT;
        right = RIGHT_GRADIENT;
        setOpaque(false);
        left2right = true;
    }

    /**
     * 
     * @param layoutManager
     * @param left
     *            left gradient
     * @param right
     *            right gradient
     */
    public GradientPanel(LayoutManager layoutManager, Color left, Color right){
        super(layoutManager);

        //set the colors
        this.left = left;
        this.right = right;
        setOpaque(false);
        left2right = true;
    }
    
    public GradientPanel(LayoutManager layoutManager, Color left, Color right,
                         boolean left2right) {
        super(layoutManager);

        //set the colors
        this.left = left;
        this.right = right;
        setOpaque(false);
        this.left2right = left2right;
    }

    @Override
    public void paint(Graphics g){
        
        final Graphics2D g2 = (Graphics2D)g;
        if (left2right) {
            // The gradient spans the full width and is not repeated. With a width of 200, x=0 is
            // left, x=100 is midway and x=200 is right.
            g2.setPaint(new GradientPaint(0, 0, left, getWidth(), 0, right,
                            false));
        } 
        else {
            // The vertical variant runs from left at the top to right at the bottom.
            g2.setPaint(new GradientPaint(0, 0, left, 0, getHeight(), right,
                            false));
        }
        g2.fillRect(0, 0, getWidth(), getHeight());
        
        // Runs after the fill, so borders and children are drawn on top of the gradient.
        super.paint(g);
    }
}
