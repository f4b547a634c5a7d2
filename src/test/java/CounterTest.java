/*
 * Tests a Swing counter window by calling Counter.go() and reading back the newest frame's
 * component tree: five rows, each holding an icon, a "count / max" label and a panel of plus and
 * minus buttons. The helpers reach components purely by child index, so any change to the row
 * layout order breaks every test. Each test opens a window, then drives it with keys, button
 * clicks, a mouse drag, off-screen painting or a class loader that hides one image, and closeAll
 * disposes the frames afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

public class CounterTest {
	/**
	 * Indexed by row: MAX is the maximum shown after the slash, and UP and DOWN give the keys that
	 * count that row up or down, so row 1 counts down on 'W'.
	 */
	static final int[] MAX = {160, 80, 50, 16, 64};
	static final String UP = "12345", DOWN = "QWERT";

	static JFrame open() {
		new Counter().go();
		return newest();
	}

	/**
	 * Takes the last entry of Frame.getFrames as the window just opened.
	 */
	static JFrame newest() {
		Frame[] frames = Frame.getFrames();
		return (JFrame) frames[frames.length - 1];
	}

	static Container row(JFrame frame, int i) {
		return (Container) frame.getContentPane().getComponent(i);
	}

	static String label(JFrame frame, int i) {
		return ((JLabel) row(frame, i).getComponent(1)).getText();
	}

	/**
	 * A value of 0 for which selects the plus button and 1 selects the minus button.
	 */
	static JButton button(JFrame frame, int i, int which) {
		return (JButton) ((Container) row(frame, i).getComponent(2)).getComponent(which);
	}

	/**
	 * Disposes every frame so windows from one test do not stay open into the next.
	 */
	@After
	public void closeAll() {
		for (Frame f : Frame.getFrames()) f.dispose();
	}

	@Test
	public void startOpensBorderlessWindowOfFiveRows() {
		JFrame frame = open();
		assertTrue(frame.isVisible() && frame.isUndecorated());
		assertEquals(208, frame.getWidth());
		assertEquals(240, frame.getHeight());
		assertEquals(5, frame.getContentPane().getComponentCount());
		for (int i = 0; i < 5; i++) {
			assertEquals("0 / " + MAX[i], label(frame, i));
			assertEquals("+(" + UP.charAt(i) + ")", button(frame, i, 0).getText());
			assertEquals("-(" + DOWN.charAt(i) + ")", button(frame, i, 1).getText());
		}
	}

	@Test
	public void keysCountTheirRowOnlyWithoutBounds() {
		JFrame frame = open();
		// pressed on a button of another row: the binding works wherever focus is in the window
		Component target = button(frame, 4, 0);
		// W is DOWN at index 1, so two presses give row 1 a count of -2. The seventeen presses of
		// 4 that follow reach row 3, whose maximum is 16, and the expected "17 / 16" shows the
		// count is not clamped.
		for (int i = 0; i < 2; i++) target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_W, 'w'));
		assertEquals("-2 / 80", label(frame, 1));
		for (int i = 0; i < 17; i++) target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_4, '4'));
		assertEquals("17 / 16", label(frame, 3));
		for (int i : new int[] {0, 2, 4}) assertEquals("0 / " + MAX[i], label(frame, i));
	}

	@Test
	public void buttonsCountTheirRow() {
		JFrame frame = open();
		button(frame, 2, 0).doClick();
		button(frame, 2, 0).doClick();
		button(frame, 2, 1).doClick();
		assertEquals("1 / 50", label(frame, 2));
		button(frame, 0, 1).doClick();
		assertEquals("-1 / 160", label(frame, 0));
	}

	@Test
	public void draggingKeepsTheGrabbedPointUnderThePointer() throws Exception {
		JFrame frame = open();
		// (90,20) lies on the first row's label, not on a button
		frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 90, 20, 190, 120, 1, false, MouseEvent.BUTTON1));
		// The pointer moves from screen (190,120) to (300,250) while holding frame point (90,20),
		// so the frame should land at (300-90, 250-20) = (210,230).
		frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 90, 20, 300, 250, 0, false, MouseEvent.NOBUTTON));
		// the window system confirms moves late, and may first report an older place
		for (int i = 0; i < 100 && !new Point(210, 230).equals(frame.getLocation()); i++) Thread.sleep(20);
		assertEquals(new Point(210, 230), frame.getLocation());
	}

	@Test
	public void iconFillsTheLargestSquareLessAFourPixelMargin() throws Exception {
		Component icon = row(open(), 0).getComponent(0);
		// The icon is 69 by 48. Its largest square, 48, less 4 pixels on each side, leaves a
		// 40-pixel image spanning (4,4) to (43,43), so the pixels just outside must differ from
		// the image's top-left colour.
		assertEquals(new Dimension(69, 48), icon.getSize());
		BufferedImage shot = new BufferedImage(69, 48, BufferedImage.TYPE_INT_ARGB);
		icon.paint(shot.getGraphics());
		int colour = ImageIO.read(Counter.class.getResource("01 - Star Piece.png")).getRGB(0, 0);
		assertEquals(colour, shot.getRGB(4, 4));
		assertEquals(colour, shot.getRGB(43, 43));
		for (int[] p : new int[][] {{3, 3}, {44, 44}, {44, 4}, {4, 44}}) assertNotEquals(colour, shot.getRGB(p[0], p[1]));
	}

	@Test
	public void missingImageKeepsEarlierRowsAndStillOpens() throws Exception {
		URL classes = Counter.class.getProtectionDomain().getCodeSource().getLocation();
		// Passing a null parent makes Counter load afresh from the compiled classes location, and
		// hiding "03 - Recipe.png" makes the third row's image lookup return null.
		ClassLoader loader = new URLClassLoader(new URL[] {classes}, null) {
			public URL getResource(String name) {
				return name.equals("03 - Recipe.png") ? null : super.getResource(name);
			}
		};
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream oldErr = System.err;
		// Standard error is captured and then restored in finally, even if go throws.
		System.setErr(new PrintStream(err, true));
		try {
			Object counter = loader.loadClass("Counter").getConstructor().newInstance();
			counter.getClass().getMethod("go").invoke(counter);
		} finally {
			System.setErr(oldErr);
		}
		JFrame frame = newest();
		assertTrue(frame.isVisible());
		// Only the two rows built before the hidden image remain, and the captured output must
		// name IllegalArgumentException.
		assertEquals(2, frame.getContentPane().getComponentCount());
		assertTrue(err.toString(), err.toString().contains("IllegalArgumentException"));
	}
}
