/*
 * Builds an undecorated, draggable window of five stacked rows, each showing an icon, a "count /
 * max" label and plus/minus buttons. go() creates the BorderlessWindow, reads each row's icon from
 * a classpath resource and adds one SubCounter per row. Inside a SubCounter, one ChangeableInteger
 * is shared by four handlers (two window-wide key bindings and two buttons), and each handler
 * changes it by one and rewrites the label. The count is not held within 0 and max, so it can go
 * below zero or past max.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class Counter {
	/**
	 * Mutable holder, so that the anonymous handlers, which can only capture final locals, can
	 * still change the shared count.
	 */
	class ChangeableInteger{
		int integer = 0;
		public ChangeableInteger(int value){integer = value;}
		public int getValue(){return integer;}
		public void setValue(int value){integer = value;}
	}
	class ImgIcon extends JPanel{
		private static final long serialVersionUID = 1L;
		BufferedImage icon;
		public ImgIcon(BufferedImage iconImg){
			icon = iconImg;
		}
		public void paintComponent(Graphics g){
			// The icon is drawn in the largest square that fits the panel, with a 4-pixel margin
			// on each side; for example, a 69x48 cell gives size 48 and a 40x40 image at (4,4).
			int size = Math.min(getWidth(),getHeight());
			Image resize = icon.getScaledInstance(size-8,size-8,Image.SCALE_SMOOTH);
			g.drawImage(resize,4,4,size-8,size-8,null);
		}
	}
	class SubCounter extends JPanel{
		private static final long serialVersionUID = 1L;
		public SubCounter(BufferedImage iconImg, int max, KeyStroke up, KeyStroke down){
			setLayout(new GridLayout(1,3));
			setBackground(new Color(0,0,0));
			add(new ImgIcon(iconImg));
			// GridLayout(1,3) splits this 208x48 preferred size into three cells of about 69
			// pixels: icon, label and buttons.
			setPreferredSize(new Dimension(208,48));
			final ChangeableInteger count = new ChangeableInteger(0);
			final JLabel frac = new JLabel(count.getValue() + " / " + max);
			frac.setForeground(new Color(255,255,255));
			frac.setFont(new Font("sansserif",Font.PLAIN,16));
			add(frac);
			// WHEN_IN_FOCUSED_WINDOW lets the keys fire wherever focus is in the window, not only
			// on this panel; each row is passed its own pair of keystrokes.
			getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(up,"up");
			getActionMap().put("up",new AbstractAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
					count.setValue(count.getValue()+1);
					frac.setText(count.getValue() + " / " + max);
				}
			});
			getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(down,"down");
			getActionMap().put("down",new AbstractAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
					count.setValue(count.getValue()-1);
					frac.setText(count.getValue() + " / " + max);
				}
			});
			JPanel upDown = new JPanel();
			upDown.setBackground(new Color(0,0,0));
			upDown.setLayout(new GridLayout(2,1));
			upDown.setBorder(new EmptyBorder(1,0,1,0));
			// Captions come from the key code, so a row bound to "1" shows "+(1)".
			JButton upButton = new JButton("+(" + KeyEvent.getKeyText(up.getKeyCode()) + ")");
			JButton downButton = new JButton("-(" + KeyEvent.getKeyText(down.getKeyCode()) + ")");
			upButton.setBackground(Color.BLACK);
			upButton.setForeground(Color.WHITE);
			upButton.setFont(new Font("monospaced",Font.PLAIN,14));
			downButton.setBackground(Color.BLACK);
			downButton.setForeground(Color.WHITE);
			downButton.setFont(new Font("monospaced",Font.PLAIN,14));
			upButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					count.setValue(count.getValue()+1);
					frac.setText(count.getValue() + " / " + max);
				}
			});
			downButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					count.setValue(count.getValue()-1);
					frac.setText(count.getValue() + " / " + max);
				}
			});
			upDown.add(upButton);
			upDown.add(downButton);
			add(upDown);
		}
	}
	class BorderlessWindow extends JFrame{
		private static final long serialVersionUID = 1L;
		/**
		 * Press point relative to the frame's corner, kept so the frame follows the cursor without
		 * jumping.
		 */
		int posX = 0;
		int posY = 0;
		public BorderlessWindow(){
			setUndecorated(true);
			// remember where the window was grabbed so dragging moves it by that point
			addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					posX = e.getX();
					posY = e.getY();
				}
			});
			addMouseMotionListener(new MouseAdapter(){
				public void mouseDragged(MouseEvent e){
					// A press at (10,5) followed by a drag to screen point (500,300) moves the
					// frame to (490,295).
					setLocation(e.getXOnScreen()-posX, e.getYOnScreen()-posY);
				}
			});
		}
	}
	public void go(){
		BorderlessWindow frame = new BorderlessWindow();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setLayout(new GridLayout(5,1));
		try{
			// Names resolve relative to Counter's package. If one is missing, getResource returns
			// null, ImageIO.read throws, and the catch below skips that row and every later one,
			// while rows already added stay.
			frame.add(new SubCounter(ImageIO.read(getClass().getResource("01 - Star Piece.png")),160,KeyStroke.getKeyStroke("1"),KeyStroke.getKeyStroke("Q")));
			frame.add(new SubCounter(ImageIO.read(getClass().getResource("02 - Badge.png")),80,KeyStroke.getKeyStroke("2"),KeyStroke.getKeyStroke("W")));
			frame.add(new SubCounter(ImageIO.read(getClass().getResource("03 - Recipe.png")),50,KeyStroke.getKeyStroke("3"),KeyStroke.getKeyStroke("E")));
			frame.add(new SubCounter(ImageIO.read(getClass().getResource("04 - Upgrade.png")),16,KeyStroke.getKeyStroke("4"),KeyStroke.getKeyStroke("R")));
			frame.add(new SubCounter(ImageIO.read(getClass().getResource("05 - Quizmo.png")),64,KeyStroke.getKeyStroke("5"),KeyStroke.getKeyStroke("T")));
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// pack sizes the frame from the rows' preferred sizes, so five 208x48 rows give about
		// 208x240.
		frame.pack();
		frame.requestFocus();
		frame.setVisible(true);
	}
	public static void main(String[] args){new Counter().go();}
}
