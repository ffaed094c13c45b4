/*
 * The tests' applet host, standing in for the browser's Java plug-in: it serves the page's files
 * over http on 127.0.0.1 with the JDK's HttpServer, gives the applet that http document base and
 * its parameters, and records what the applet hands back through showStatus and showDocument.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.DebugGraphics;
import com.sun.net.httpserver.HttpServer;

class TestHost implements AppletStub, AppletContext {
	final afSearchlink applet = new afSearchlink();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, Integer> reads = new HashMap<>();
	final Map<String, String> params = new HashMap<>();
	final List<String> status = new ArrayList<>();
	final List<String> documents = new ArrayList<>();
	BufferedImage image;
	private final HttpServer server;
	private Frame frame;

	TestHost() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring(1);
			reads.merge(name, 1, Integer::sum);
			byte[] body = files.get(name);
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	/** Sizes the applet and calls init and start, as the plug-in does. */
	afSearchlink start() {
		applet.setStub(this);
		applet.resize(400, 200);
		applet.init();
		applet.start();
		return applet;
	}

	/** Shows the started applet in a window, so that its components repaint for real. */
	void show() {
		frame = new Frame();
		frame.setLayout(null);
		frame.add(applet);
		frame.setSize(500, 300);
		frame.setVisible(true);
	}

	void close() {
		applet.stop();
		if (frame != null)
			frame.dispose();
		server.stop(0);
	}

	/** Types the words and presses and releases the Search>> button inside its face. */
	void search(String words) {
		applet.Text1.setText(words);
		applet.searchButton.mouseDown(null, 40, 12);
		applet.searchButton.mouseUp(null, 40, 12);
	}

	/** Mouse y at the middle of list row 1 to 4. */
	static int rowY(int row) {
		return 80 + 22 * row - 11;
	}

	void click(int x, int y) {
		Event down = new Event(applet, 0, Event.MOUSE_DOWN, x, y, 0, 0);
		down.clickCount = 1;
		applet.mouseDown(down, x, y);
	}

	/** Paints the applet into image and returns the strings it draws, as DebugGraphics logs them. */
	List<String> paint() {
		image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		DebugGraphics.setLogStream(new PrintStream(log, true));
		DebugGraphics g = new DebugGraphics(image.getGraphics());
		g.setDebugOptions(DebugGraphics.LOG_OPTION);
		applet.paint(g);
		List<String> drawn = new ArrayList<>();
		Matcher m = Pattern.compile("Drawing string: \"(.*)\" at").matcher(log.toString());
		while (m.find())
			drawn.add(m.group(1));
		return drawn;
	}

	/** The "n: title" rows that a paint draws in the list. */
	List<String> rows() {
		List<String> rows = new ArrayList<>();
		for (String s : paint())
			if (s.matches("\\d+: .*"))
				rows.add(s);
		return rows;
	}

	String lastStatus() {
		return status.isEmpty() ? null : status.get(status.size() - 1);
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() {
		try {
			return new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/page.html");
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}
	public URL getCodeBase() { return getDocumentBase(); }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	// AppletContext
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
	public void showStatus(String text) { status.add(text); }
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String target) { documents.add(url + " " + target); }
	public AudioClip getAudioClip(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(List.of(applet)); }
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
