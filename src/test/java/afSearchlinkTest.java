/*
 * One test for each job in shared/JOBS.md, run through the applet as its host joins it (TestHost),
 * then the rules those jobs rest on. The page is served over http, so the applet runs unregistered.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Event;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class afSearchlinkTest {
	/**
	 * Seven list lines, each a link in angle brackets, its search words, then a title in angle
	 * brackets; the pepper link is relative and the salad title is too long for the list width,
	 * and the closing empty string ends the text with a newline.
	 */
	static final String LIST = String.join("\n",
			"<http://food.example/apple> Red fruit apple <Red Apple>",
			"<http://food.example/cherry> red fruit cherry <Cherry>",
			"<http://food.example/lime> green fruit lime <Lime>",
			"<http://food.example/leek> green vegetable leek <Leek>",
			"<pepper.html> red vegetable pepper <Pepper>",
			"<http://food.example/grape> green fruit grape <Grape>",
			"<http://food.example/salad> green salad <A title far too long to fit in the width of the list box>",
			"");
	TestHost host;

	/**
	 * Every test gets a fresh host on its own free port, with LIST served as search.dat, the list
	 * the applet reads when no ListName parameter is given.
	 */
	@Before
	public void serve() throws Exception {
		host = new TestHost();
		host.files.put("search.dat", LIST.getBytes(StandardCharsets.ISO_8859_1));
	}

	@After
	public void close() {
		host.close();
	}

	/**
	 * Counts pixels of exactly this colour in rows top to bottom-1 and columns 15 to 364, the list
	 * box left of the scrollbar at x 366.
	 */
	static int count(BufferedImage image, Color colour, int top, int bottom) {
		int n = 0;
		for (int y = top; y < bottom; y++)
			for (int x = 15; x < 365; x++)
				if (image.getRGB(x, y) == colour.getRGB())
					n++;
		return n;
	}

	/**
	 * The PNG is a solid blue 8 by 8 tile, so a blue pixel at (300, 188) under the list shows the
	 * BackImage background; GreenList false gives the red list fill darkened four times.
	 */
	@Test
	public void job1_initReadsTheParametersAndLaysOutTheApplet() throws Exception {
		BufferedImage tile = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++)
				tile.setRGB(x, y, Color.blue.getRGB());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(tile, "png", png);
		host.files.put("back.png", png.toByteArray());
		host.files.put("links.txt", "<http://food.example/kiwi> kiwi <Kiwi>".getBytes(StandardCharsets.ISO_8859_1));
		host.params.put("ListName", "links.txt");
		host.params.put("Message", "Hello strip");
		host.params.put("GreenList", "false");
		host.params.put("BackImage", "back.png");
		afSearchlink applet = host.start();

		assertEquals(new Rectangle(20, 15, 260, 22), applet.Text1.getBounds());
		assertEquals("Contain all words", applet.cb1.getLabel());
		assertEquals(new Rectangle(295, 13, 85, 25), applet.searchButton.getBounds());
		assertEquals(new Rectangle(150, 48, 220, 22), applet.scrollText.getBounds());
		assertEquals(new Rectangle(366, 80, 20, 100), applet.Scrollbar1.getBounds());
		// The strip text is the Message parameter with a space added after it.
		assertEquals("Hello strip ", applet.scrollText.text);
		assertTrue(host.paint().contains("Include All Words"));
		assertEquals(Color.blue.getRGB(), host.image.getRGB(300, 188));
		Color listFill = Color.red.darker().darker().darker().darker();
		assertEquals(listFill.getRGB(), host.image.getRGB(200, 175));

		// Only links.txt is searched, so the kiwi line is the single result.
		host.search("kiwi");
		assertEquals(List.of("1: Kiwi"), host.rows());
	}

	/**
	 * Matching ignores case, so "LIME" finds the Lime line and "red" finds Red Apple; only four
	 * rows are drawn.
	 */
	@Test
	public void job2_searchListsLinesHoldingAnyWordAndReadsTheListOnce() {
		afSearchlink applet = host.start();
		host.paint();
		host.search("LIME red");
		assertEquals(List.of("1: Red Apple", "2: Cherry", "3: Lime", "4: Pepper"), host.rows());

		host.search("green");
		List<String> rows = host.rows();
		// Four lines hold "green", and the fourth row is the salad title cut to fit.
		assertEquals(List.of("1: Lime", "2: Leek", "3: Grape"), rows.subList(0, 3));
		// substring(3) drops the "4: " prefix.
		String title = rows.get(3).substring(3);
		assertTrue(title, "A title far too long to fit in the width of the list box".startsWith(title));
		assertTrue(applet.fmetrics.stringWidth(title) < afSearchlink.listWidth - 25);
		// A single read after two searches shows the list is fetched once and then reused.
		assertEquals(Integer.valueOf(1), host.reads.get("search.dat"));
	}

	/**
	 * Pepper holds "red" but not "fruit", so with the box ticked only two lines remain.
	 */
	@Test
	public void job3_tickedCheckboxListsLinesHoldingEveryWord() {
		afSearchlink applet = host.start();
		applet.cb1.setState(true);
		host.search("fruit red");
		assertEquals(List.of("1: Red Apple", "2: Cherry"), host.rows());
	}

	/**
	 * A press at x 1 leaves the button up and its release lists nothing; a press at x 40 pushes it
	 * down, leaving raises it, coming back lowers it, and the release searches.
	 */
	@Test
	public void job4_searchButtonFiresOnlyWhenArmed() {
		afSearchlink applet = host.start();
		afSearch2 button = applet.searchButton;
		applet.Text1.setText("red");

		button.mouseDown(null, 1, 12);
		assertTrue(button.up);
		button.mouseUp(null, 1, 12);
		assertEquals(List.of(), host.rows());

		button.mouseDown(null, 40, 12);
		assertFalse(button.up);
		button.mouseExit(null, 90, 12);
		assertTrue(button.up);
		button.mouseEnter(null, 40, 12);
		assertFalse(button.up);
		button.mouseUp(null, 40, 12);
		assertTrue(button.up);
		// "red" matches Red Apple, Cherry and Pepper.
		assertEquals(3, host.rows().size());
	}

	/**
	 * "fruit vegetable" matches six lines, all but salad; AWT clamps setValue(99) to the
	 * scrollbar's maximum, and the SCROLL_ABSOLUTE event makes the list show results 3 to 6.
	 */
	@Test
	public void job5_scrollbarAtItsEndShowsTheLastFourResults() {
		afSearchlink applet = host.start();
		host.search("fruit vegetable");
		applet.Scrollbar1.setValue(99);
		applet.handleEvent(new Event(applet.Scrollbar1, Event.SCROLL_ABSOLUTE, null));
		assertEquals(List.of("3: Lime", "4: Leek", "5: Pepper", "6: Grape"), host.rows());
		applet.mouseMove(null, 100, TestHost.rowY(4));
		assertEquals("http://food.example/grape", host.lastStatus());

		// With three results the range allows no value above 0, so setValue(99) leaves 0.
		host.search("red");
		applet.Scrollbar1.setValue(99);
		assertEquals(0, applet.Scrollbar1.getValue());
	}

	/**
	 * y 175 falls below the fourth row band, which ends at 80 + 22 * 4 = 168, so hovering there
	 * adds no status entry.
	 */
	@Test
	public void job6_hoverShowsTheRowsLinkInTheStatusBar() {
		afSearchlink applet = host.start();
		host.search("red");
		host.paint();
		applet.mouseMove(null, 100, TestHost.rowY(2));
		assertEquals("http://food.example/cherry", host.lastStatus());
		int shown = host.status.size();
		applet.mouseMove(null, 100, 175);
		assertEquals(shown, host.status.size());
	}

	/**
	 * The Frame parameter becomes the showDocument target; the brighter red fill marks the
	 * selection in row 2's band, from 104 to 126, and nowhere above it.
	 */
	@Test
	public void job7_clickSelectsTheRowAndOpensItsLinkInTheFrame() throws Exception {
		host.params.put("Frame", "results");
		afSearchlink applet = host.start();
		host.search("red");
		host.paint();
		host.click(100, TestHost.rowY(2));
		host.paint();
		assertEquals(List.of("http://food.example/cherry results"), host.documents);
		Color selected = Color.red.brighter();
		assertTrue(count(host.image, selected, 104, 126) > 0);
		assertEquals(0, count(host.image, selected, 80, 104));

		// A repaint keeps the selection without opening the link again.
		host.paint();
		assertTrue(count(host.image, selected, 104, 126) > 0);
		assertEquals(1, host.documents.size());

		// A new search clears the selection; pepper.html resolves against the http document base.
		host.search("red");
		host.paint();
		assertEquals(0, count(host.image, selected, 80, 180));
		host.click(100, TestHost.rowY(3));
		host.paint();
		assertEquals(new URL(host.getDocumentBase(), "pepper.html") + " results", host.documents.get(1));

		host.search("fruit vegetable");
		applet.Scrollbar1.setValue(1);
		// A click below the rows opens nothing.
		host.click(100, 175);
		host.paint();
		assertEquals(2, host.documents.size());
	}

	/**
	 * After setText, the first paint starts the offset at the label width plus the 220 pixel strip
	 * width, and each later paint lowers it by 1; shown in a window, the repaints keep it falling.
	 */
	@Test
	public void job8_messageStripSlidesLeftOnTheAppletsRepaints() throws Exception {
		afSearch2 strip = host.start().scrollText;
		BufferedImage image = new BufferedImage(220, 22, BufferedImage.TYPE_INT_RGB);
		strip.setText("New text");
		strip.paint(image.getGraphics());
		assertEquals(strip.labelWidth + 220, strip.scrollOffset);
		strip.paint(image.getGraphics());
		assertEquals(strip.labelWidth + 219, strip.scrollOffset);

		host.show();
		int before = strip.scrollOffset;
		Thread.sleep(500);
		assertTrue(strip.scrollOffset < before);
	}

	/**
	 * Over http with no RegistrationID, both the strip text and the status bar carry the
	 * unregistered notice.
	 */
	@Test
	public void job9_overHttpWithoutAValidRegistrationIdStaysUnregistered() throws Exception {
		afSearchlink applet = host.start();
		host.search("red");
		assertTrue(applet.scrollText.text.startsWith("This is an unregistered version"));
		host.paint();
		assertTrue(host.lastStatus().startsWith("Unregistered Version"));

		// A second host, given a RegistrationID that this test expects to be refused, must still
		// show the notice.
		TestHost wrong = new TestHost();
		try {
			wrong.files.put("search.dat", LIST.getBytes(StandardCharsets.ISO_8859_1));
			wrong.params.put("RegistrationID", "f-1234-5678-3S");
			wrong.start();
			wrong.search("red");
			assertTrue(wrong.applet.scrollText.text.startsWith("This is an unregistered version"));
		} finally {
			wrong.close();
		}
	}

	/**
	 * The 200 ms wait after stop lets pending repaints finish; the offset must then hold still
	 * until start.
	 */
	@Test
	public void job10_appletInfoAndStartStopStart() throws Exception {
		afSearchlink applet = host.start();
		assertTrue(applet.getAppletInfo().contains("afSearchlink"));
		afSearch2 strip = applet.scrollText;
		host.show();
		Thread.sleep(300);
		applet.stop();
		Thread.sleep(200);
		int stopped = strip.scrollOffset;
		Thread.sleep(300);
		assertEquals(stopped, strip.scrollOffset);
		applet.start();
		Thread.sleep(300);
		assertNotEquals(stopped, strip.scrollOffset);
	}

	/**
	 * The one-character link "<x>" and the line with no bracket pair are skipped, and a line with
	 * a single pair uses its link as the title.
	 */
	@Test
	public void linesNeedATwoCharacterFirstPairAndOnePairGivesTheLinkAsTitle() {
		host.files.put("search.dat", String.join("\n",
				"<x> red short link <Skipped>",
				"no pair at all, red",
				"<http://food.example/plum> red plum").getBytes(StandardCharsets.ISO_8859_1));
		host.start();
		host.search("red");
		assertEquals(List.of("1: http://food.example/plum"), host.rows());
	}

	/**
	 * Repeating a word yields the same three rows as giving it once.
	 */
	@Test
	public void aRepeatedWordAddsALineOnce() {
		host.start();
		host.search("red red");
		assertEquals(List.of("1: Red Apple", "2: Cherry", "3: Pepper"), host.rows());
	}

	/**
	 * The server answers 404 for the missing file, the applet lists nothing, and the test checks
	 * that it tried the file once.
	 */
	@Test
	public void aMissingListGivesNoResults() {
		host.params.put("ListName", "missing.dat");
		host.start();
		host.search("red");
		assertEquals(List.of(), host.rows());
		assertEquals(Integer.valueOf(1), host.reads.get("missing.dat"));
	}
}
