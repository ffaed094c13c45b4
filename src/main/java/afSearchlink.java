/*
 * Loads a text file of link lines, filters them by keywords typed into a text field, and lists the
 * matching titles in a hand-drawn four-row box beside a scrollbar, opening a row's link when it is
 * clicked. init reads the parameters, loads an optional tiled background and places a text field,
 * a checkbox, the scrollbar and two afSearch2 canvases: one is the Search button and the other a
 * scrolling message strip. The button calls runSearch, which loads the file once into a hidden
 * List and then rebuilds resultTitles, resultLinks and displayItems. A background thread repaints
 * the message strip every 30 ms. paint both draws the list and acts on a pending click.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

// Applet that searches a list of links loaded from a file and shows the matches
public class afSearchlink extends Applet implements Runnable {
	boolean doneOnce;
	int LenofSearch;
	boolean greenmain = true;
	private String serialCode = "12345";
	private URL documentBase;
	private String documentBaseString;
	private final int visibleRows=3;
	private String versionText = "Unregistered Version";
	private boolean registered = true;
	private String unusedStatus;
	private String protocol;
	private final String PARAM_UserCode = "Usercode";
	private boolean licensed;
	private Thread thread;
	private String defaultMessage = "To Search the links on this page just type in a keyword or two and press search, scroll through the results and click on the link you favour!!!!";
	private String where = "_self";
	afSearch2 scrollText;
	afSearch2 searchButton;
	private final String PARAM_Message = "Message";
	private final String PARAM_Frame = "Frame";
	Image backImage;
	private final String PARAM_BackGround = "BackImage";
	Scrollbar Scrollbar1;
	final int listLeft=15;
	final int listTop=80;
	/**
	 * listWidth is static and is reassigned in paint from the applet width, so mouse hit tests use
	 * the value from the latest paint.
	 */
	static int listWidth=250;// Here was where i copied the size of the list
	static int listHeight=100;
	/**
	 * hoverRow is 1..4 for the visible row under the pointer and 0 for none; clicked marks a row
	 * press that the next paint acts on.
	 */
	private int hoverRow;
	private boolean clicked;
	private String[] displayItems={"","","","",""};
	/**
	 * selectedRow indexes displayItems, with -1 meaning no selection; a new search resets it.
	 */
	private int selectedRow=-1;
	Font titleFont = new Font("TimesRoman", Font.PLAIN, 18);
	Font smallFont= new Font("timesRoman",Font.PLAIN,12);
	FontMetrics fmetrics = this.getFontMetrics(titleFont);
	private boolean loaded;
	private boolean containAll;
	Checkbox cb1;
	private int startIdx;
	private int endIdx;
	String line;
	int itemCount;
	private int resultCount;
	private String[] resultTitles;
	private String[] resultLinks;
	/**
	 * The List only stores the raw lines of the loaded file; init sizes it 0x0 and moves it off to
	 * 500,500.
	 */
	List listBox = new List();
	TextField Text1;
	String statusText;
	private String m_ListName = "search.dat";
	private final String PARAM_ListName = "ListName";
	int EndIN;
	int lastIndex;
	private Image buffer;
	private Dimension bufferSize;
	private Graphics bufferGraphics;
	public void stop() {
    if (thread != null) {
		// Clearing the field lets start create a fresh repaint thread the next time the applet
		// starts.
		thread.stop();
		thread = null;
		}
	}
	public boolean GotoUrl(int index) {
		// index is a position in resultLinks; a negative index or a null entry returns false
		// without navigating, and with no results the method returns true without opening
		// anything. Links open in the frame named by the Frame parameter; a relative link is read
		// against the document base.
		if(index<0)return(false);
		if (resultCount > 0) {
				String url = resultLinks[index];
				if (url == null)return(false);
				AppletContext ac = this.getAppletContext();
				try {
					URL yahoo = new URL(documentBase, url);
					ac.showDocument(yahoo, where);
					} catch (MalformedURLException e) {
						return(false);
					} catch (java.io.IOException e) {
						return(false);
					}
				}
				return(true);
	}
	
	public void filterList() {
			resultCount = 0;
			selectedRow = -1;
			clicked = false; // a click made before the first search opens nothing
			// The arrays are sized from itemCount, so every loaded line can become a result;
			// addResult adds at most one entry per line.
			resultTitles = new String[itemCount+7];
			resultLinks = new String[itemCount+17];
			if (cb1.getState()) {
				containAll=true;
				} else {
			containAll =false; }
		// This start value is one no line index can take, so the first match is never treated as a
		// repeat.
		lastIndex=-7;
		String text = Text1.getText().toLowerCase(); // Read the text box
		text=text.trim();
		// The trailing space makes the split loop below close off the last word too.
		String textboxtext=text+" ";// adds blank for theParsing routine to work,
		String[] words={"","","","","","","","","",""};
		int lenoftextboxtext=textboxtext.length();
		int wordStart=0;
		int wordCount=0;
		// Splits on spaces into at most five words, each space ending the word begun after the
		// previous one. For example, "red car" becomes "red car ", giving words[0]="red",
		// words[1]="car" and wordCount=2.
		for (int i=0;i < lenoftextboxtext;i++){
			   if(textboxtext.charAt(i)==' ')if(wordCount<=4){
					 words[wordCount]= textboxtext.substring(wordStart,i);
					 wordCount++;
					 wordStart=i+1;
					 }
			}
			// In contain-all mode a line counts only when every word is a substring of its
			// lowercased text; tried counts the words tried and found the words found.
			if(containAll){
			for (int v = 0; v < itemCount; v++) {
				int found=0;
				int tried=0;
				for(int w=0;w<=wordCount-1;w++){
					tried++;
					if(listBox.getItem(v).toLowerCase().indexOf(words[w])>=0){
					found++;
				} }
				if(found==tried) addResult(v);
			} } else {
			// Otherwise each matching word calls addResult; lastIndex stops a line that matches
			// several words from being added more than once.
			for (int v = 0; v < itemCount; v++) {
				for(int w=0;w<=wordCount-1;w++){
					if(listBox.getItem(v).toLowerCase().indexOf(words[w])>=0)	addResult(v);
					}
			}       }
			Makeandfill();
			repaint();
    if (licensed) {
				scrollText.setText("The search has found:"+resultCount+" matches!");}
				else{scrollText.setText("This is an unregistered version of Searchlink3, for more information please visit Example Software at http://software.example");}
		}
		
	public void paint(Graphics g) {
		g.setColor(Color.lightGray);
		g.fillRect(0,0,size().width+2,size().height+2);
   if (backImage != null){
		int tileWidth=backImage.getWidth(this);
		int tileHeight=backImage.getHeight(this);
		// Tile counts are rounded up and the loops run one past them, so the image covers the
		// whole area. For example, width 250 with a 100-pixel tile gives 3, drawing columns at 0,
		// 100, 200 and 300.
		int widMultip=(size().width/tileWidth)+1;
		int heiMultip=(size().height/tileHeight)+1;
		// This is long winded I feel for a quick fill
	for(int x=0;x<=heiMultip;x++) {
		for(int i=0;i<=widMultip;i++) {
    g.drawImage(backImage, i*tileWidth,x*tileHeight, this);
	} }
   }
    g.setFont(smallFont);
	 g.setColor(Color.black);
	g.drawString("Include All Words",37,62);
		g.setColor(Color.lightGray);
		g.setFont (titleFont);
		g.draw3DRect(0, 0, size().width-1, size().height-1, true);
		g.draw3DRect(4, 4, size().width-9, size().height-9, false);
		g.draw3DRect(15, 10, size().width-32, 30, false);
		 // The list width follows the applet width read in init, leaving room on the right for the
		 // scrollbar.
		 listWidth=LenofSearch-50;
		// frame around the result list
		int Offset=listTop;
        g.setColor(Color.lightGray);
		g.draw3DRect(listLeft-3,Offset-3,listWidth+26,listHeight+6,false);
        g.draw3DRect(listLeft-1,Offset-1,listWidth+22,listHeight+2,true);
        g.draw3DRect(listLeft,Offset,listWidth,listHeight,true);
        g.draw3DRect(listLeft+2,Offset+2,listWidth-4,listHeight-4,false);
		// listColor colours the list fill and ordinary rows, and selectedColor the
		// selected row.
		Color listColor= Color.green;
		Color selectedColor= Color.red;
		if (!greenmain){ listColor= Color.red; selectedColor= Color.green;}
		g.setColor(listColor.darker().darker().darker().darker());
		g.fillRect(listLeft+3,Offset+3,listWidth-6,listHeight-6);
        // The scrollbar value is the index of the first result shown; rows are drawn for it and
        // the next visibleRows entries, 18 pixels apart.
        int top=Scrollbar1.getValue();
        g.setColor(listColor.darker());
        int ypos=25,row=1; // This can be played with.  the y pos lowers this y for the text
        for(int i=top;i<=top+visibleRows;i++){
            if(hoverRow==row)
                g.setColor(listColor);
            else
                g.setColor(listColor.darker());
            // A clicked row becomes selected, and selectedRow keeps it highlighted on later paints
            // until a new search resets it.
            if((clicked && hoverRow==row) || i==selectedRow){
                g.setColor(selectedColor.brighter());
                selectedRow=i;
            }
				// Until the first search, paint ends here, so no rows are drawn and neither the
				// pending click nor the status message is handled.
				if(doneOnce==false)return;
            if(displayItems[i]!=null){
                g.drawString((i+1)+": "+displayItems[i],listLeft+10,Offset+ypos);
                ypos+=18;
                row++;
            }
        }
		if(clicked){
			// hoverRow counts from 1, so the clicked result is top+hoverRow-1; for example,
			// scrollbar value 2 with the third row clicked gives result 4. A click outside the four
			// bands (hoverRow 0) opens nothing.
			int x=top+hoverRow-1;
			if (resultCount > 0 && hoverRow > 0) {
				GotoUrl(x);}
			clicked=false;
        }
		if (!licensed) {
		showStatus("Unregistered Version please visit Example Software at http://software.example/");}
	}
			
	public void addResult(int v){
		if(v!=lastIndex){
			// A line is read as a link in its first angle-bracket pair and a title in its last
			// pair. Lines whose first pair holds fewer than two characters add nothing. For
			// example, "<page.html> shop <Shop>" gives link "page.html" and title "Shop"; with
			// only one pair, the title equals the link.
			startIdx = listBox.getItem(v).indexOf("<") + 1;
			endIdx = listBox.getItem(v).indexOf(">");
			if (endIdx - startIdx < 2 || endIdx <= startIdx) {
			} else {
				String link = listBox.getItem(v).substring(startIdx, endIdx).trim();
				String title = "No Title";
				int titleStart=listBox.getItem(v).lastIndexOf("<")+1;
				int titleEnd=listBox.getItem(v).lastIndexOf(">");
				if (titleEnd > titleStart)
					title = listBox.getItem(v).substring(titleStart,titleEnd).trim();
				resultLinks[resultCount] = link;
				resultTitles[resultCount] = title;
				resultCount++;
			}
			lastIndex=v;
		}
	}
	
	public void MouseHandle(int x,int y) {
        // The list top is 80, and listHeight-10 is split into four bands; height 100 gives 80-102,
        // 102-125, 125-147 and 147-170. A y exactly on a boundary gives 0.
        if(y>80 && y<80+(listHeight-10)/4) {
            hoverRow=1;
        } else if(y>80+(listHeight-10)/4 && y<80+(listHeight-10)/2) {
            hoverRow=2;
        } else if(y>80+(listHeight-10)/2 && y<80+3*(listHeight-10)/4) {
            hoverRow=3;
        } else if(y>80+3*(listHeight-10)/4 && y<80+(listHeight-10)) {
            hoverRow=4;
        } else hoverRow=0;
	}  
	
	 

    public void destroy() {
        if (bufferGraphics != null) bufferGraphics.dispose();
    }

	void Makeandfill(){
		doneOnce=true;
		// The scrollbar starts at the top again; with the four visible rows as its visible amount,
		// its largest value is resultCount less four.
		Scrollbar1.setValues(0,visibleRows+1,0,resultCount);
			
		// Eleven spare slots let the four-row loop in paint read past the last result and find
		// null instead of a title.
		displayItems= new String[resultCount+11];
				for(int i=0;i<=resultCount-1;i++){
		    displayItems[i]=resultTitles[i];}
		    for(int i=0;i<=resultCount-1;i++){
		            // Titles too wide for the list, measured in the title font, are cut one
		            // character at a time until they fit within listWidth-25.
		            int xx=fmetrics.stringWidth(displayItems[i]);
		            if(xx>=listWidth-25){
		                while(xx>=listWidth-25){
		                    xx=fmetrics.stringWidth(displayItems[i]);
							displayItems[i]=(displayItems[i].substring(0,displayItems[i].length()-1));}
		            }
						}
		}
		
		public boolean loadList(){
		if (loaded==false){
		
		// loaded is set before reading, so the file is read at most once and a failed read is not
		// retried.
		loaded = true;
		URL base = getDocumentBase();
		try {
		// Create a URL for the desired page
			URL yahoo = new URL(base, m_ListName);
		DataInputStream dis = new DataInputStream(yahoo.openStream());
	itemCount=0;
			while ((line = dis.readLine()) != null) {
				listBox.addItem(line);
				itemCount++;
				}
			dis.close();} 
		catch (MalformedURLException me) {
		line="voidii";
		return(false);}
		catch (IOException ioe) {
		line="voidii";
		return(false);
		}
		}	repaint();
	return(true);
    }  
 
	
	public final synchronized void update(Graphics g) {
		Dimension d = size();
			// The offscreen image is rebuilt only on the first paint or after a size change, as in
			// afSearch2.
			if (buffer == null ||
			 d.width != bufferSize.width || d.height != bufferSize.height) {
		buffer = createImage(d.width, d.height);
		bufferSize = d;
            
		if (bufferGraphics != null) bufferGraphics.dispose();
		bufferGraphics = buffer.getGraphics();
		}

        paint(bufferGraphics);
        g.drawImage(buffer,0,0,null);
    }

    public void start() {
		// SearWord is checked on each start; licensed is never cleared once it is set.
		if(SearWord())
			licensed=true;
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}
	// checks the RegistrationID parameter when the page is loaded over http
	boolean SearWord(){
	// Pages not loaded over http return true at the end without reading any parameter; over http
	// the parameter must be longer than nine characters.
	int divisor=1739;
	String hexstart="f-";
	String hexfin="3S";
	boolean xzxzvv=true;
	URL OoooOo = getDocumentBase();
  	String Oxo = OoooOo.getProtocol();
	int pp = Oxo.compareTo("http");
		if (pp==0){
		xzxzvv=true;
		String xzxzv="";
		String param = getParameter("RegistrationID");
		if ( param == null ){
        return(false);}
        if (param != null){
			xzxzv=param;}
			xzxzv=xzxzv.trim();
			String hexa4="";
		int lengthh=xzxzv.length();
		String bitof="";
		int iii=lengthh;
		int T1=9;
		if(lengthh<=T1)return(false);
		try{
		// Each pass appends one character, moving backwards from the end, so hexa4 is the trimmed
		// parameter reversed, for example "abc" becomes "cba"; the last pass appends an empty
		// string.
		for (int ii = 0; ii<=lengthh; ii++) {
			if (--iii<=0)iii=0;
			bitof=xzxzv.substring(iii,lengthh-ii);
			hexa4=hexa4+bitof;}
		} catch (Exception e) {
		return(false);}
			
			String hexa5=hexa4;
			int hexa7=hexa5.length();
			// The first and last two characters of the reversed code are compared with hexstart
			// and hexfin. The middle, without its third-to-last character, must hold a dash, and
			// the text on both sides, joined, must parse as an int that divisor divides evenly.
			String Licen=hexa5.substring(0,2);
			String ProdnVers=hexa5.substring(hexa7-2,hexa7);
			String rawNum=hexa5.substring(2,hexa7-3);
			
			int moveto=rawNum.indexOf("-");
			if(moveto<0)return(false);
			String bitup=rawNum.substring(0,moveto);
			String bitdn=rawNum.substring(moveto+1,rawNum.length());
			String Num=bitup+bitdn;
String showmessage=("Code:"+xzxzv+" The Reverse:"+hexa4+" licence:"+Licen+"  Version"+ProdnVers+"\n"+rawNum+"  "+Num);
			int original=1;
			try{
				original =Integer.parseInt(Num);
				} catch (Exception e) {
					Num="0";
					return(false);}
				int Result=0;
				Result=original%divisor;
			boolean rtclassconvert = false;
			rtclassconvert = hexfin.equals(ProdnVers);
			boolean KeepCool = true;
			KeepCool =hexstart.equals(Licen);
			String fallornerd="not Registered";
			
				if ((Result==0)&&rtclassconvert&&KeepCool) {
				fallornerd="Licenced";
				return(true);
				} else {
				return(false);}
				} else {
					xzxzvv=false;
					return(true);
			}
		 }
	
	public String getAppletInfo() {
	return "Name: afSearchlink\r\n" +
	"Author: Example Software\r\n" +
	"Address: http://software.example";
    }

	// Method Called by the button on click
	void runSearch() {
			// The file is loaded on the first search only, and each search then runs against it.
			loadList();
			filterList();
			}
	public boolean mouseDown(Event evt, int x, int y) {
        // Only single clicks inside the list box set a pending click; the repaint then opens that
        // row's link and clears the flag.
        if(evt.clickCount==1) 
            if (x>listLeft && x<listLeft+listWidth) // Click on the
				if (y<listTop +listHeight && y>listTop ) { // list
                MouseHandle(x,y);
                repaint();
                clicked=true;
            }
        return true;
    }
	
	public void run() {
		
		// Repaints the message strip about every 30 ms, each repaint moving its text one pixel; an
		// interrupt calls stop.
		while (true) {
		try {
		scrollText.nextFrame();
		Thread.sleep(30);
		} catch (InterruptedException e) {
		stop();
		}
		}
		}	
	public void init() {
		// The applet width drives the layout at the end of init and the list width in paint.
		LenofSearch = size().width;
		documentBase = getDocumentBase();
		documentBaseString = documentBase.toString().toLowerCase();
			// GreenList=false swaps the green and red colours of the list
			String psaram = getParameter("GreenList");
		if ( psaram != null ) {
			greenmain =(new Boolean(psaram)).booleanValue(); }
		protocol = documentBase.getProtocol();
		int pp = protocol.compareTo("http");
		if (pp==0){
			registered = true;
		} else {
			registered = false;
			}
String backImageParam = getParameter("BackImage");
MediaTracker mt = new MediaTracker(this);
	if (backImageParam != null){
            URL dbl = getDocumentBase();

            try{
  
                backImage =getImage(dbl, backImageParam);
		} catch(Exception e){
			backImage = null;
		}
        if (backImage != null){
                mt.addImage(backImage, 0);
            try{
                // Waiting here holds init until the background image has loaded, so paint can read
                // its size for tiling; an interrupt simply continues.
                mt.waitForID(0);
		}catch(InterruptedException e){
	}
    }
	}
    // With no layout manager, every component is placed by the move and resize calls at the end of
    // init.
    setLayout(null);
    Scrollbar1 = new Scrollbar(Scrollbar.VERTICAL,  0, 1, 0, 0); 
    add(Scrollbar1); 
    Scrollbar1.resize(20, listHeight);
    listBox.resize(0,0);
	
	String message = getParameter(PARAM_Message);
        if (message != null)
            defaultMessage =message;
            defaultMessage = defaultMessage + " ";
			
	scrollText = new afSearch2(this, defaultMessage, true);
	// Both canvases get the message text, but the button mode draws its own fixed label and never
	// shows it.
	searchButton = new afSearch2(this, defaultMessage, false);
            
	setLayout(null);
	add(scrollText);
	add(searchButton);

		String paramop = getParameter(PARAM_Frame);
		if (paramop != null){
			where=(paramop);}
		String param = getParameter(PARAM_ListName);
        if ( param != null ) {
        m_ListName=param;}
		
		Text1 = new TextField(60);
		cb1= new Checkbox("Contain all words");
		cb1.setState(false);
		
		add(Text1);
		add(cb1);
		
		cb1.resize(15,15); // resize the heights
		listBox.move(500,500);
		// The scrollbar sits 34 pixels in from the right edge at the list top, for example x=366
		// in a 400-pixel-wide applet.
		Scrollbar1.move(LenofSearch-34, 80);
		scrollText.move(150, 48); // moves the text to behind a rectangle
		scrollText.resize(LenofSearch-180,22);
		Text1.resize(LenofSearch-140,22);
		searchButton.move(LenofSearch-105, 13);
		searchButton.resize(85, 25);
		Text1.move(20,15);
		cb1.move(20,50);
	} 
	

	
	public boolean handleEvent(Event event){
        if(event.target==Scrollbar1){
            // Any scrollbar event clears the hover row and repaints, so the list is redrawn from
            // the new top index.
            hoverRow=0;
            repaint();
            return(true);
        }else return(super.handleEvent(event));
    }
	
    public boolean mouseMove(Event evt, int x, int y) {
        if (x>listLeft && x<listLeft+listWidth) { // within the list area
		MouseHandle(x,y);
        // The hovered row's link is shown in the status bar only after a search with results,
        // using the same top+hoverRow-1 index as paint.
        int scroval = Scrollbar1.getValue()+hoverRow-1;
		if(scroval >-1)
        if (resultCount > 0 &&  // If there is a search happened
		resultLinks[Scrollbar1.getValue()+hoverRow-1] != null &&
		hoverRow!=0 )
            showStatus(resultLinks[Scrollbar1.getValue()+hoverRow-1]);
					repaint();
        }
        return true;
    }
   
}
