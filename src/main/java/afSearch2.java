/*
 * Draws a small AWT canvas in one of two modes fixed at construction: a pressable button labelled
 * "Search>>", or a strip whose text slides from right to left. In button mode, the up and armed
 * flags track a press. mouseDown inside the face arms and sinks it, mouseExit and mouseEnter raise
 * or sink it while armed, and mouseUp fires runSearch on the owning afSearchlink only if it is
 * still armed and released over the button. In scroll mode the text moves one pixel per paint,
 * driven by the owner's thread calling nextFrame. update paints into an offscreen image the size
 * of the canvas, so both modes redraw without flicker.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

// Canvas used both as the search button and as the scrolling message strip
class afSearch2 extends Canvas {
	int test;
	int labelWidth;
	Font font = new Font("TimesRoman", Font.PLAIN, 14);
	FontMetrics fontMetrics; 
	String text;
	int value;
	afSearchlink link;
	boolean scroll;
	Color bgColor = Color.gray; // set a default color
	int scrollOffset;
	/**
	 * up is the state the button face is drawn in; armed is set only by a press inside the face
	 * and is cleared on every release.
	 */
	boolean up = true, armed;

    public boolean mouseEnter(Event evt, int x, int y) {
        if (armed)
            setUp(false);
        return true; // event was handled
    }
    
	public afSearch2(afSearchlink link, String text, boolean scroll) {
		this.link = link;
		this.text = text;
		this.scroll = scroll;
        fontMetrics = getFontMetrics(font);
        // The pixel width is cached so paintScroll can tell when the text has fully left the left
        // edge.
        labelWidth = fontMetrics.stringWidth(this.text);
	}

	public void setUp(boolean state) {
		// Repaints only on a real change, so repeated enter and exit events while armed cost
		// nothing.
		if (up != state) {
            up = state;
            repaint();  // could just expose this region
        }
	}
	 // reset the contents of the label
    public void setText(String text) {
        this.text = text;
        labelWidth = fontMetrics.stringWidth(text);
        // Resetting to zero makes the next paintScroll wrap at once and bring the new text in from
        // the right edge.
        scrollOffset = 0;
        repaint();  // could just expose this region
    }
 		
	public boolean mouseExit(Event evt, int x, int y) {
        if (armed)
            setUp(true);
        return true; // event was handled
    }
	 public void paint(Graphics g) {
        if (!scroll){

			g.setColor(bgColor);
			g.fillRect(0, 0, size().width, size().height);
			g.setColor(bgColor);
      		if (up) {
				paintUp(g);
	       	} else {
				// The pressed look paints the raised face first and then overdraws its inner part
				// with paintDown.
				paintUp(g);
				paintDown(g);
			}
    	paintLabel(g,up);
		}
        else{paintScroll(g);    
		}
	}

    // Called by the applet's thread to repaint
    public void nextFrame() {
		 repaint();
    }
    public boolean mouseUp(Event evt, int x, int y) {
        setUp(true);
        if (armed && inside(x, y))
            runSearch(); // fire the button
        // Clearing armed after every release means the next firing needs a fresh press inside the
        // face.
        armed = false;
        return true;
    }
    public void destroy() {
        if (bufferGraphics != null) bufferGraphics.dispose();
    }
    // methods to handle the double buffering
    private Image buffer;
    private Dimension bufferSize;
    private Graphics bufferGraphics;
    
   
    public final synchronized void update(Graphics g) {
        Dimension d = size();
        // in paint mode for the first time, or
        // size changed. We create image of the right size.
        if (buffer == null ||
            d.width != bufferSize.width || d.height != bufferSize.height) {
            // A new image is made on the first paint or when the canvas size changes, with a
            // Graphics taken from that new image.
            buffer = createImage(d.width, d.height);
            bufferSize = d;
            // get a Graphics to draw into the buffer, releasing the old one
            if (bufferGraphics != null) bufferGraphics.dispose();
            bufferGraphics = buffer.getGraphics();
            
         }
 
        // Paint into the offscreen buffer
        paint(bufferGraphics);
        // Draw the buffer on the screen
        g.drawImage(buffer,0,0,null);
    }

    public void paintUp(Graphics g) {
        g.setColor(bgColor);
        g.fill3DRect(0,0,size().width,size().height,true);
        g.setColor(bgColor);
        g.fill3DRect(3,3,size().width-6,size().height-6,true);
        g.setColor(Color.black);
        g.drawRect(2,2,size().width-5,size().height-5);

	}


    /**
     * Only the button instance forwards to the applet; the scroll strip ignores the call.
     */
    public void runSearch() {
		if(!scroll){
		link.runSearch();}
    }
	
	public void paintLabel(Graphics g, boolean up) {
        g.setFont(font);
        
        int offset = 0;
        g.setColor (Color.red);
        
        if (!up) {
            offset = 1;
         	g.setColor(Color.green);
            }
        // The label is drawn twice, one pixel apart, with red (green when pressed) behind black as
        // a shadow; pressing shifts both by one pixel.
        g.drawString("Search>>", 15+offset,17+offset);
        g.setColor(Color.black);
        g.drawString("Search>>", 14+offset,16+offset);
	}

   public boolean mouseDown(Event evt, int x, int y) {
        int xlim = size().width-4;
        int ylim = size().height-4;
        // Only presses inside the 3-pixel border arm the button; for the 85x25 size set by the
        // applet, that is x 3..81 and y 3..21.
        if (x >= 3 & x <= xlim & y >= 3 & y <= ylim) {
            setUp(false);
            armed = true;
        }
        return true;
    }
    public void paintScroll(Graphics g){
		g.setFont(font);
		g.setColor(Color.black);
		g.fillRect(0, 0, size().width, size().height);
		g.setColor(Color.red);
		// Each paint moves the text one pixel left. When the offset reaches zero it resets to
		// labelWidth plus the width, so the text starts just past the right edge. For example,
		// width 200 and labelWidth 300 give 500, drawn at x=200, and 500 frames later it has slid
		// fully off the left.
		scrollOffset--;
		if (scrollOffset <= 0) {
			scrollOffset = labelWidth + size().width;
			}
		g.drawString(text, scrollOffset-labelWidth, size().height/2+5);
			// now draw the frame around the scroll area
		g.setColor(Color.lightGray);
		g.draw3DRect(0, 0, size().width - 1, size().height - 1, true);
    }	
    public void paintDown(Graphics g) {
        g.setColor(bgColor);
        g.fillRect(3,3,size().width-3,size().height-4);
        g.setColor(Color.darkGray);
        g.drawLine(3,3,size().width-5,3);
        g.drawLine(3,3,3,size().height-4);
        g.setColor(Color.black);
        g.drawRect(2,2,size().width-5,size().height-5);
    }   
}
