/*
 * Builds and draws a poker table screen, runs its frame loop, and turns key presses and dialog
 * choices into actions on the shared PokerTable game. Nearly all state is static: builder methods
 * fill a fixed widget array and named widget fields, the two-pass paint reads them, and input
 * handlers change them. The update thread and paint both lock on the canvas, and clearSelections
 * takes the same lock. The order is: constructor, initSplash, then init, which loads the button
 * sheet and adds the background first. Next come the builders, then show, which loads the
 * background image, and finally start, which launches the thread only in mode 3.
 */
package unnamed;

import com.welronix.holdem.Holdem;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class TableScreen implements Runnable {
	private TableCanvas canvas;
	/**
	 * Set from PokerTable.instance in the constructor, so every TableScreen instance overwrites it
	 * for all of them.
	 */
	private static PokerTable game;
	/**
	 * Reel built by buildBoard; paint, refreshNeeded and pauseAfter dereference it, so buildBoard
	 * must run before they do.
	 */
	private static Widget panel;
	/**
	 * Off-screen image that paint draws into before copying it to the screen; when it is null,
	 * paint draws straight onto the given Graphics.
	 */
	public static Image backBuffer;
	/**
	 * Index of the next free slot in widgets; paint walks slots 0 through this value and skips
	 * nulls.
	 */
	public static byte widgetCount;
	/**
	 * Widgets in the order they were added, which is also the order they are drawn in each paint
	 * pass.
	 */
	public static Widget[] widgets = new Widget[40];
	public static Thread thread;
	/**
	 * Read by the update loop on every iteration; clearing it ends the loop.
	 */
	public static volatile boolean running = true;
	/**
	 * Zero forces the first loop iteration to run a frame at once.
	 */
	public static long lastUpdate;
	/**
	 * Last mapped key action: -101 for a digit key, a raw soft key code, or the canvas game
	 * action.
	 */
	public static int gameAction;
	public static int pointerY;
	public static int pointerX;
	/**
	 * Digit 0-9 of the last number key pressed, -1 until one is pressed.
	 */
	public static int digitKey = -1;
	/**
	 * Mode 2 turns on the splash progress bar, and mode 3 turns on the update thread.
	 */
	public byte mode;
	public static Widget statusLabel;
	public static Widget potLabel;
	public static Widget digitDialog;
	public static Widget reelDialog;
	public static Widget betDialog;
	public static Widget responseDialog;
	public static Widget bonusDialog;
	public static Widget action3Panel;
	public static Widget action1Panel;
	public static Widget awardPanel;
	public static Widget action2Label;
	public static PokerPlayer currentEvent;
	/**
	 * Countdown that consumeTick decrements; pauseAfter sets it to 10.
	 */
	public static int pauseTicks;
	public static boolean dirty;
	public static Widget hintButton;
	public static Widget frame0;
	public static Widget frame1;
	public static Widget frame2;
	public static Widget okButton;
	public static Widget leftBorder;
	public static Widget rightBorder;
	public static Widget background;
	public static boolean animating = false;
	public boolean loading;
	// x, y, width and height of the splash progress bar
	public static short[] progressRect = {30, 220, 118, 8};
	/**
	 * Incremented by each requestRepaint that does not forward to another canvas, and drawn as
	 * splash progress.
	 */
	public short progressValue;
	public short progressMax;
	public static Object foldSound;
	public static Object shuffleSound;
	public static Object dealSound;
	public static Object raiseSound;
	public static Object turnSound;
	public static Object congratsSound;
	private static final byte[] encodedBytes = {2, 74, 58, 64, 4, 0, 27, 28, -125, 77, 33, 67, 81, 53, 19, 80, 52, -46, 20, 56,
			-46, 20, 73, 48, 0, 0};
	public static Image splashImage;
	/**
	 * Action values bound to keys 1, 0, 2 and 3; -2 marks a key with no action, and tryAct rejects
	 * -2.
	 */
	public static long digitOne = -2L;
	public static long digitZero = -2L;
	public static long digitTwo = -2L;
	public static long digitThree = -2L;
	public static Image buttonsImage;
	/**
	 * Three rows of seven widgets: the template row from buildBoard plus two rows built the same
	 * way.
	 */
	public static Widget[][] reelWidgets;
	public boolean moved;
	/**
	 * Sticky flag: handlers OR their results into it instead of overwriting, so one handler cannot
	 * clear another's request.
	 */
	public static boolean needsRepaint;

	/**
	 * Captures PokerTable.instance, so the game must exist before any screen is constructed.
	 */
	public TableScreen (TableCanvas c, byte m) {
		canvas = c;
		mode = m;
		game = PokerTable.instance;
	}

	/**
	 * Only mode 2 loads the splash and arms the progress bar with size as its maximum; the return
	 * value is false only in mode 3.
	 */
	public boolean initSplash (int size) {
		if (mode == 2) {
			splashImage = PokerTable.loadImage ("/images/splash.png");
			progressMax = (short)size;
			loading = true;
		}
		return mode != 3;
	}

	public void init (boolean init) {
		// The back buffer is created only when asked, so paint draws directly to the screen
		// otherwise.
		if (init) backBuffer = Image.createImage (canvas.getWidth (), canvas.getHeight ());
		// Builders that use buttonsImage must run after this load, or their widgets get a null
		// image.
		buttonsImage = PokerTable.loadImage ("/images/buttons.png");
		requestRepaint ();
		// Added first so it takes slot 0 and is drawn beneath everything else in each pass; its
		// image is set later by show.
		background = new Widget (0, 0,  new short[]{(short)0, (short)0, (short)0, (short)0, (short)0, (short)0},  null,  null);
		addWidget (background);
	}

	/**
	 * Builds an image widget from the button sheet with the geometry array x, y, u, t, w, h and
	 * registers it.
	 */
	public Widget addButton (int v,  int x,  int y,  int u,  int t,  int w,  int h, boolean vis) {
		Widget b = new Widget (0, v,  new short[]{(short)x, (short)y, (short)u, (short)t, (short)w, (short)h},  buttonsImage,  null);
		b.visible = vis;
		addWidget (b);
		return b;
	}

	/**
	 * Builds three rows of the same seven-widget layout and hands them to Widget.createReel as its
	 * cell templates. The first row uses the original widgets; the other two get copies or fresh
	 * widgets. cell1 and cell2 are constructed just above, so their null checks always pass. Only
	 * padding may be null, and then its slot in the copied rows is null too. It also installs the
	 * four scroll arrow widgets and the two edge panels, and adds the reel last.
	 */
	public Widget buildBoard (int size, Widget padding, int df) {
		Widget caption = new Widget (10, 0,  new short[]{(short)27, (short)58},  null,  Font.getFont (64, 0, Font.SIZE_SMALL));
		Widget backdrop = new Widget (5, 0,  new short[]{(short)0, (short)60, (short)42, (short)120, (short)12, (short)10},  buttonsImage,  null);
		Widget cell1 = new Widget (8, 0,  new short[]{(short)12, (short)15, (short)32, (short)32},  null,  null);
		Widget cell2 = new Widget (9, 0,  new short[]{(short)12, (short)15, (short)31, (short)31},  null,  null);
		cell2.colors = new int[]{16776960};
		Widget button = new Widget (1, 0,  new short[]{(short)15, (short)61, (short)5, (short)0, (short)0, (short)0, (short)42, (short)133, (short)11, (short)15},  buttonsImage,  null);
		Widget number = new Widget (1, 1,  new short[]{(short)3, (short)50, (short)13, (short)0, (short)1, (short)df},  null,  null);
		// Each row is ordered cell1, cell2, button, number, backdrop, padding, caption; the copies
		// repeat the original positions through copyAt.
		Widget[][] cards = new Widget[][]{{cell1, cell2, button, number, backdrop, padding, caption},  {cell1 != null ? cell1.copyAt (12, 15) : null, cell2 != null ? cell2.copyAt (12, 15) : null, 
		new Widget (1, 0,  new short[]{(short)15, (short)61, (short)5, (short)0, (short)0, (short)0, (short)42, (short)133, (short)11, (short)15},  buttonsImage,  null), 
		new Widget (1, 1,  new short[]{(short)3, (short)50, (short)13, (short)0, (short)1, (short)df},  null,  null), backdrop.copyAt (0, 60), padding != null ? padding.copyAt (46, 46) : null, caption.copyAt (27, 58)
		}, {cell1 != null ? cell1.copyAt (12, 15) : null, cell2 != null ? cell2.copyAt (12, 15) : null, 
			new Widget (1, 0,  new short[]{(short)15, (short)61, (short)5, (short)0, (short)0, (short)0, (short)42, (short)133, (short)11, (short)15},  buttonsImage,  null), 
			new Widget (1, 1,  new short[]{(short)3, (short)50, (short)13, (short)0, (short)1, (short)df},  null,  null), backdrop.copyAt (0, 60), padding != null ? padding.copyAt (46, 46) : null, caption.copyAt (27, 58)
		}
		};
		reelWidgets = cards;
		panel = Widget.createReel (cards,  size + 2, 4, 0, 56, canvas);
		panel.variant = 1;
		// Three identical layouts, one per row of reelWidgets.
		Widget.slotLayouts = new short[][]{{(short)12, (short)15, (short)32, (short)32}, {(short)12, (short)15, (short)32, (short)32}, {(short)12, (short)15, (short)32, (short)32}
		};
		Widget.scrollLeft = new Widget (0, 1,  new short[]{(short)8, (short)0, (short)0, (short)134, (short)18, (short)14},  buttonsImage,  null);
		Widget.scrollRight = new Widget (0, 1,  new short[]{(short)150, (short)0, (short)18, (short)134, (short)18, (short)14},  buttonsImage,  null);
		Widget.scrollLeftFast = new Widget (0, 1,  new short[]{(short)8, (short)0, (short)0, (short)120, (short)18, (short)14},  buttonsImage,  null);
		Widget.scrollRightFast = new Widget (0, 1,  new short[]{(short)150, (short)0, (short)18, (short)120, (short)18, (short)14},  buttonsImage,  null);
		// The edge panels are 4 pixels wide at x 0 and x 172, and are added before the reel so the
		// reel draws over them within a pass.
		leftBorder = addPanel (0, 14, 0, 14, 4, 73);
		rightBorder = addPanel (172, 14, 172, 14, 4, 73);
		addWidget (panel);
		return panel;
	}

	/**
	 * Registers a widget with no image. For the border panels, x equals u and y equals v, and show
	 * later gives them the background image.
	 */
	public Widget addPanel (int x, int y, int u, int v, int w, int h) {
		Widget panel = new Widget (0, 1,  new short[]{(short)x, (short)y, (short)u, (short)v, (short)w, (short)h},  null,  null);
		addWidget (panel);
		return panel;
	}

	public Widget addStatusLabel (int padding, int y, int size, Font font) {
		// Stored in a static field because hide, canAct, paint's scroll path and several handlers
		// use it directly, so it must be created before they run.
		statusLabel = new Widget (3, 0,  new short[]{(short)padding, (short)y, (short)size},  null,  font);
		addWidget (statusLabel);
		return statusLabel;
	}

	public Widget addCaption (int padding, int y, Font font) {
		potLabel = new Widget (3, 0,  new short[]{(short)padding, (short)y, (short)0},  null,  font);
		addWidget (potLabel);
		return potLabel;
	}

	public Widget addLabel (String label, int padding, int y, Font font, int color) {
		Widget label2 = new Widget (3, 0,  new short[]{(short)padding, (short)y, (short)0},  null,  font);
		// -1 is the same duration argument onYourTurn uses for text that stays until replaced.
		label2.setText (label, -1);
		label2.colors = new int[]{color};
		addWidget (label2);
		return label2;
	}

	public Widget addCard (int x, int y, int h, int w) {
		Widget card = new Widget (1, 0,  new short[]{(short)x, (short)y, (short)h, (short)0, (short)1, (short)w},  null,  null);
		// Bound to the table's board object so it can display the shared cards.
		card.element = game.board;
		addWidget (card);
		return card;
	}

	/**
	 * The optional action widget and the returned label both read from game.pot. The action widget
	 * is added first, so it is drawn before the label in each pass.
	 */
	public Widget addHint (int x, int y, Font font, Widget action) {
		if (action != null) {
			action.source = game.pot;
			addWidget (action);
		}
		Widget label2 = new Widget (2, 0,  new short[]{(short)x, (short)y, (short)0},  null,  font);
		label2.source = game.pot;
		addWidget (label2);
		return label2;
	}

	public void buildResultPanel (Widget winnerindex, Font resultfont, Font actionfont1, int winhandtype) {
		Widget resultLabel = new Widget (2, 0,  new short[]{(short)144, (short)186, (short)1},  null,  resultfont);
		Widget actionLabel = new Widget (2, 0,  new short[]{(short)88, (short)210, (short)0},  null,  actionfont1);
		// Slot 1 holds the caller's widget, which may be null; addWidget skips a null, but
		// Widget.fixedWidgets still keeps the null entry.
		Widget[] actionpanels = new Widget[]{new Widget (1, 1,  new short[]{(short)62, (short)172, (short)13, (short)0, (short)1, (short)winhandtype},  null,  null), winnerindex, resultLabel, actionLabel, new Widget (5, 0,  new short[]{(short)218, (short)181, (short)42, (short)120, (short)12, (short)10},  buttonsImage,  null)
		};
		Widget.fixedWidgets = actionpanels;
		addWidget (actionpanels[0]);
		addWidget (actionpanels[1]);
		addWidget (actionpanels[2]);
		addWidget (actionpanels[3]);
		addWidget (actionpanels[4]);
	}

	public Widget addDigitDialog (boolean v, Font font) {
		// The third layout value is 1 when v is true and 0 otherwise, the same encoding every list
		// builder here uses.
		digitDialog = Widget.createList (1, 32,  new short[]{(short)4, (short)196, (short)(v != false ? 1 : 0), (short)8, (short)0, (short)3, (short)18, (short)0, (short)18, (short)3, (short) -4},  null,  font,  null,  new int[]{0, 0, 0, 16777215, 0, 9869055, 0}, null,  (short[][])null, null, null, null);
		addWidget (digitDialog);
		return digitDialog;
	}

	/**
	 * The two dialogs differ only in the seventh layout value (0 versus 62) and share the same two
	 * hit regions. Because they are always created together, other methods check only reelDialog
	 * for null before using bonusDialog.
	 */
	public void addReelDialogs(boolean v, Image image) {
		reelDialog = Widget.createList (1, 9,  new short[]{(short)23, (short)73, (short)(v != false ? 1 : 0), (short)8, (short)0, (short)0, (short)0, (short)125, (short)62},  image,  null,  null,  null, null,  new short[][]{{(short)39, (short)114, (short)126, (short)0, (short)47, (short)20}, {(short)86, (short)115, (short)126, (short)43, (short)47, (short)20}
		}, null, null, null);
		addWidget (reelDialog);
		bonusDialog = Widget.createList (1, 9,  new short[]{(short)23, (short)73, (short)(v != false ? 1 : 0), (short)8, (short)0, (short)0, (short)62, (short)125, (short)62},  image,  null,  null,  null, null,  new short[][]{{(short)39, (short)114, (short)126, (short)0, (short)47, (short)20}, {(short)86, (short)115, (short)126, (short)43, (short)47, (short)20}
		}, null, null, null);
		addWidget (bonusDialog);
	}

	public Widget addDialog (boolean flag) {
		// Its two regions return 1 and 0, which onConfirmClicked treats as continue and stop.
		responseDialog = Widget.createList (1, 9,  new short[]{(short)0, (short)164, (short)(flag != false ? 1 : 0), (short)8, (short)0, (short)67, (short)24, (short)60, (short)56},  buttonsImage,  null,  null,  null, null,  new short[][]{{(short)0, (short)181, (short)67, (short)80, (short)60, (short)20}, {(short)0, (short)201, (short)67, (short)100, (short)60, (short)20}
		}, null,  new long[]{1L, 0L}, null);
		((Widget)responseDialog).hasItems = false;
		addWidget (responseDialog);
		return responseDialog;
	}

	public Widget addBetDialog(boolean v) {
		// Eight hit regions, each mapped in order to the value at the same position in the long
		// array.
		betDialog = Widget.createList (1, 73,  new short[]{(short)0, (short)116, (short)(v != false ? 1 : 0), (short)8, (short)12, (short)60, (short)160, (short)67, (short)80, (short)61, (short)131},  buttonsImage,  Font.getFont (32, 0, Font.SIZE_SMALL),  null,  null, null,  new short[][]{{(short)3, (short)138, (short)0, (short)182, (short)60, (short)13}, {(short)3, (short)151, (short)0, (short)195, (short)20, (short)13}, {(short)23, (short)151, (short)20, (short)195, (short)20, (short)13}, {(short)43, (short)151, (short)40, (short)195, (short)20, (short)13}, {(short)3, (short)164, (short)0, (short)208, (short)20, (short)13}, {(short)23, (short)164, (short)20, (short)208, (short)20, (short)13}, {(short)43, (short)164, (short)40, (short)208, (short)20, (short)13}, {(short)3, (short)177, (short)0, (short)221, (short)60, (short)16}
		}, new short[]{(short)1, (short)3, (short)3, (short)1},  new long[]{-2L, 1L, 5L, 10L, 25L, 100L, 500L, -1L}, null);
		addWidget (betDialog);
		return betDialog;
	}

	public void addItem(boolean v) {
		// Its image is loaded lazily by onWin; it stays hidden until a win is shown.
		action1Panel = new Widget (0, 1,  new short[]{(short)0, (short)0, (short)0, (short)0, (short)0, (short)0},  null,  null);
		action1Panel.visible = false;
		addWidget (action1Panel);
		// awardPanel is added only when it has been assigned before this call.
		if (awardPanel != null) addWidget (awardPanel);
		action2Label = new Widget (3, 1,  new short[]{(short)88, (short)77, (short)0},  null,  Font.getFont (64, 1, Font.SIZE_LARGE));
		action2Label.visible = false;
		addWidget (action2Label);
		// Its two regions return 1 and 0, which onActionClicked handles.
		action3Panel = Widget.createList (1, 8,  new short[]{(short)0, (short)0, (short)(v != false ? 1 : 0), (short)8, (short)0},  buttonsImage,  null,  null,  null, null,  new short[][]{{(short)0, (short)180, (short)67, (short)140, (short)57, (short)20}, {(short)0, (short)200, (short)67, (short)120, (short)57, (short)20}
		}, null,  new long[]{1L, 0L}, null);
		((Widget)action3Panel).hasItems = false;
		addWidget (action3Panel);
	}

	public void show() {
		// The null check makes the load happen once. The same image is given to the background and
		// both edge panels, and the splash image is released at that point.
		if (background.image == null) {
			splashImage = null;
			background.image = rightBorder.image = leftBorder.image = PokerTable.loadImage ("/images/game_background.png");
			canvas.syncState ();
		}
	}

	/**
	 * Closes the input dialogs and clears pending key state without touching the result or
	 * confirmation widgets that hide(true) handles.
	 */
	public void hideAll() {
		if (betDialog != null) betDialog.hide ();
		if (digitDialog != null) digitDialog.hide ();
		if (reelDialog != null) {
			reelDialog.hide ();
			bonusDialog.hide ();
		}
		gameAction = 0;
		dirty = false;
		pauseTicks = 0;
	}

	public void hide(boolean v) {
		if (v) {
			// The status text is cleared with a duration of twice the table's turn delay.
			statusLabel.setText ("", 2 * PokerTable.instance.turnDelay);
			if (okButton != null) okButton.visible = false;
			if (responseDialog != null) responseDialog.hide ();
			if (action3Panel != null) action3Panel.hide ();
			currentEvent = null;
			if (action2Label != null) action2Label.visible = false;
			if (action1Panel != null) action1Panel.visible = false;
			if (awardPanel != null) awardPanel.visible = false;
			// Unbinds every digit shortcut, so keys pressed after the turn do not trigger stale
			// actions.
			digitThree = digitTwo = digitZero = digitOne = -2L;
		}
	}

	public void paintSplash(Graphics g) {
		// Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4).
		g.drawImage (splashImage, 0, 0, 20);
		// Bar width is scaled and capped at full. For example, progressValue 30 with progressMax
		// 60 gives 118 * 30 / 60 = 59 pixels; any value above the maximum gives 118.
		if (progressValue > 0) Widget.drawClipped (g, 30, 194, progressRect[0], progressRect[1], progressRect[2] * Math.min (progressValue, progressMax) / progressMax, progressRect[3], splashImage);
	}

	public void paint(Graphics g, boolean scroller, int u) {
		Graphics screen = null;
		if (backBuffer != null) {
			screen = g;
			// Drawing goes to the back buffer with the screen's clip copied, then one drawImage at
			// the end shows the finished frame.
			g = backBuffer.getGraphics ();
			g.setClip (screen.getClipX (), screen.getClipY (), screen.getClipWidth (), screen.getClipHeight ());
		}
		// Same lock as the update thread's advanceFrame and clearSelections, so widgets are not
		// changed while a frame is drawn.
		synchronized (canvas) {
			// Fast path, used only from the second scrolling frame onward, because animating is
			// set at the end of the previous scroller paint.
			if (scroller && backBuffer != null && animating && Widget.scrolling) {
				// while the reel scrolls only the area above it is redrawn
				g.clipRect (0, 0, g.getClipWidth (), u);
				if (background != null && background.image != null) g.drawImage (background.image, 0, 0, 20);
				// Pass 0 of the reel cells is drawn, then the status label, then pass 1 of the
				// cells, then the borders and reel on top.
				Vector backup = Widget.slotWidgets;
				int i = 0;
				while (i < backup.size ()) {
					((Widget)backup.elementAt (i)).draw (g, (byte)0);
					i++;
				}
				statusLabel.draw (g, (byte)0);
				for (i = 0; i < backup.size (); i++) ((Widget)backup.elementAt (i)).draw (g, (byte)1);
				if (leftBorder != null) leftBorder.draw (g, (byte)1);
				if (rightBorder != null) rightBorder.draw (g, (byte)1);
				panel.draw (g, (byte)1);
			} else {
				// Full redraw: every registered widget is drawn in pass 0, then again in pass 1,
				// so pass 1 output always lies above all pass 0 output.
				byte pass = 0;
				while (pass < 2) {
					int i = 0;
					while (i <= widgetCount) {
						Widget widget = widgets[i];
						if (widget != null) widget.draw (g, pass);
						i++;
					}
					pass++;
				}
			}
			// Records whether a scroll was running, so the next scroller paint can choose the fast
			// path.
			if (scroller) animating = Widget.scrolling ? true : false;
		}
		if (backBuffer != null) screen.drawImage (backBuffer, 0, 0, 20);
	}

	/**
	 * Null widgets are ignored, so optional widgets can be passed straight through.
	 */
	public void addWidget(Widget widget) {
		if (widget != null) widgets[widgetCount++] = widget;
	}

	public void requestRepaint() {
		// While another canvas is active, it is updated instead; otherwise the call counts as
		// splash progress and repaints only during loading.
		if (canvas != Holdem.activeCanvas && Holdem.activeCanvas != null) Holdem.activeCanvas.update ();
		else {
			progressValue++;
			if (loading) canvas.repaint ();
		}
	}

	/**
	 * Only mode 3 starts a thread, and only when none is running. moved decides whether scrolling
	 * frames are painted synchronously.
	 */
	public void start(boolean flag) {
		moved = flag;
		if (mode == 3) synchronized (this) {
			animating = false;
			if (thread == null) {
				running = true;
				thread = new Thread (this);
				thread.start ();
			}
		}
	}

	public void stop() {
		if (mode == 3) synchronized (this) {
			if (thread != null) {
				// The loop sees this within one frame wait (at most 25 ms) and exits. Clearing
				// thread lets a later start create a new one.
				running = false;
				thread = null;
			}
		}
	}

	/**
	 * -6, -7 and -8 pass through unchanged. Character codes '0' to '9' become action -101 with the
	 * digit kept; for example key 51 gives digitKey 3. All other keys go through the canvas
	 * game-action mapping.
	 */
	public int mapKey(int key) {
		if (key != -6 && key != -7 && key != -8) {
			// number keys 0-9
			if (key >= 48 && key <= 57) {
				gameAction = -101;
				digitKey = key - 48;
			} else {
				gameAction = canvas.getGameAction (key);
			}
		} else {
			gameAction = key;
		}
		return gameAction;
	}

	public void clearSelections(boolean flag) {
		if (flag) synchronized (canvas) {
			gameAction = 0;
			dirty = false;
			pauseTicks = 0;
			if (digitDialog != null) digitDialog.repeatCount = digitDialog.repeatDelay = 0;
			if (reelDialog != null) {
				reelDialog.repeatCount = reelDialog.repeatDelay = 0;
				bonusDialog.repeatCount = bonusDialog.repeatDelay = 0;
			}
			if (responseDialog != null) responseDialog.repeatCount = responseDialog.repeatDelay = 0;
			if (action3Panel != null) action3Panel.repeatCount = action3Panel.repeatDelay = 0;
			if (betDialog != null) betDialog.repeatCount = betDialog.repeatDelay = 0;
		}
	}

	public void run() {
		try {
			while (running) {
				long now = System.currentTimeMillis ();
				// Frames run about every 25 ms; advanceFrame reports whether anything changed.
				if (lastUpdate == 0 || now - lastUpdate >= 25L) {
					lastUpdate = now;
					boolean repaint = false;
					boolean scroll = false;
					synchronized (canvas) {
						repaint = canvas.advanceFrame ();
						// A scrolling frame is forced out through serviceRepaints only if start
						// was given true, so the reel moves smoothly rather than waiting for the
						// queued repaint.
						scroll = moved && repaint && Widget.scrolling && Widget.scrollStarted;
					}
					if (repaint) {
						canvas.repaint ();
						if (scroll) canvas.serviceRepaints ();
					}
				}
				// Sleeps only for the rest of the frame. For example, if the frame took 10 ms, it
				// waits 15; if it took 25 ms or more, there is no wait.
				long wait = 25L - (System.currentTimeMillis () - lastUpdate);
				if (running && wait > 0) {
					synchronized (this) {
						try {
							wait (wait);
						} catch (InterruptedException ex) {
							;
						}
					}
				}
			}
		}
		catch (Exception e) {
			System.err.println ("Update exception");
			e.printStackTrace ();
		}
	}

	public boolean refreshNeeded() {
		// While scrolling, the reel is polled with empty input. It is evaluated before the OR, so
		// it is called even when needsRepaint is already set.
		return Widget.scrolling ? needsRepaint = panel.handleInput (0, 0, 0, 0) || needsRepaint : needsRepaint;
	}

	/**
	 * Requires currentEvent and the widgets from addItem to be set. It shows the congratulations
	 * panel with the event name, offers the two action3Panel choices, and stops any scroll.
	 */
	public boolean onWin() {
		if (action1Panel.image == null) action1Panel.image = PokerTable.loadImage ("/images/congrats.png");
		// Sound 8 is the congratulations sound in playSound, played only for variant 1 events.
		if (currentEvent.variant == 1) canvas.playSound ((byte)8);
		action2Label.setText (currentEvent.name, -1);
		action1Panel.visible = true;
		action2Label.visible = true;
		action3Panel.setItems (null, null, 1);
		currentEvent = null;
		Widget.scrolling = false;
		return true;
	}

	public boolean canAct() {
		// False in game states 6 and 7. Otherwise true when the status label reports input
		// activity or a scroll is in progress.
		return game.state != 6 && game.state != 7 && (statusLabel.handleInput (0, 0, 0, 0) || Widget.scrolling) ? true : false;
	}

	public void checkAllEvents() {
		// Starts at index 1 and stops at the first player whose cache has expired.
		int i = 1;
		while (!needsRepaint && i < game.players.size ()) {
			needsRepaint = ((PokerPlayer)game.players.elementAt (i)).isCacheExpired ();
			i++;
		}
	}

	public boolean tryStart() {
		// Starts only when no dialog or win panel is open. If the human cannot act, it records a
		// pending prompt for the game instead.
		if ((digitDialog == null || !digitDialog.visible) && (reelDialog == null || !reelDialog.visible) && (responseDialog == null || !responseDialog.visible) && (betDialog == null || !betDialog.visible) && (bonusDialog == null || !bonusDialog.visible) && (action1Panel == null || !action1Panel.visible)) {
			if (game.canAct (game.human)) {
				canvas.reset ();
				needsRepaint = true;
				return stampEvents ();
			}
			game.promptPending = true;
			return false;
		}
		return false;
	}

	public void showShowdown() {
		long[] actions = game.getBetOptions (game.human);
		String[] labels = game.formatOptions (actions);
		// The initial selection is index 1 when there is more than one option, and index 0
		// otherwise.
		digitDialog.setItems (actions, labels, actions.length > 1 ? 1 : 0);
		if ((reelDialog != null) && (reelDialog.visible || bonusDialog.visible)) {
			reelDialog.hide ();
			bonusDialog.hide ();
		}
		updateButtons (true, false);
	}

	public boolean tryHide() {
		// Returns false when there is nothing to close, so the caller can handle the key another
		// way.
		if ((digitDialog == null || !digitDialog.visible) && (betDialog == null || !betDialog.visible) && (reelDialog == null || !reelDialog.visible) && (bonusDialog == null || !bonusDialog.visible)) return false;
		if (digitDialog != null) digitDialog.hide ();
		if (reelDialog != null) reelDialog.hide ();
		if (bonusDialog != null) bonusDialog.hide ();
		if (betDialog != null) betDialog.hide ();
		updateButtons (false, false);
		canvas.refreshLayout ();
		needsRepaint = true;
		return true;
	}

	public boolean tryConfirm() {
		if (betDialog.visible) {
			// Applies the value -1, which matches the last entry of the bet dialog's value table.
			betDialog.applyValue (-1L);
			needsRepaint = true;
			return true;
		}
		return false;
	}

	public void cancelBet() {
		game.startAwardPhase ();
		if (okButton != null) okButton.visible = false;
		statusLabel.setText ("", 0);
		updateButtons (false, false);
	}

	/**
	 * Only visible widgets consume input; the return value tells the caller whether this widget
	 * took the event.
	 */
	public boolean handleWidget(Widget widget) {
		if (widget.visible) {
			needsRepaint = widget.handleInput (gameAction, pointerY, pointerX, digitKey) || needsRepaint;
			return true;
		}
		return false;
	}

	public boolean handleAmountKey() {
		if (betDialog.visible) {
			if (gameAction == -8) {
				if (betDialog.currentValue > 0) {
					// Action -8 removes the last digit: 125 becomes 12, then 1, then 0, and it
					// stops at 0.
					betDialog.currentValue = betDialog.currentValue / 10;
					needsRepaint = true;
				}
			} else {
				needsRepaint = betDialog.handleInput (gameAction, pointerY, pointerX, digitKey) || needsRepaint;
			}
			return true;
		}
		return false;
	}

	public boolean handleDigitKey() {
		// Keys 0 to 3 map to the bound actions, and key 3 falls back to digitOne when nothing is
		// bound to it. Other digits map to -2, which tryAct rejects.
		if (gameAction == -101 && tryAct (digitKey == 0 ? digitZero : digitKey == 1 ? digitOne : digitKey == 2 ? digitTwo : digitKey == 3 ? (digitThree != -2L ? digitThree : digitOne) : -2L)) {
			needsRepaint = true;
			return true;
		}
		return false;
	}

	public boolean consumeTick() {
		if (pauseTicks > 0) {
			pauseTicks--;
			return true;
		}
		return false;
	}

	public boolean pauseAfter(boolean card) {
		// Arms a pause of ten consumeTick calls only when the reel actually scrolled.
		if (panel.scrollBy (card)) pauseTicks = 10;
		return stampEvents ();
	}

	public boolean hasPendingBet() {
		// True while a continue button or confirmation is showing, unless the game is in state 6
		// or 7.
		return (okButton != null && okButton.visible || responseDialog != null && responseDialog.visible) && game.state != 6 && game.state != 7;
	}

	public void onYourTurn() {
		if (hintButton != null) hintButton.visible = true;
		statusLabel.setText ("Your Turn", -1);
		digitThree = digitTwo = digitZero = digitOne = -2L;
		// Binds each bet option to a digit key by its class: -1 to key 0, 0 or 2 to key 1, 1 or 3
		// to key 2, and 4 to key 3. A later option in the same group overwrites an earlier one,
		// and other classes are left unbound.
		long[] actions = game.getBetOptions (game.human);
		for (int i = 0; i < actions.length; i++) {
			long action = actions[i];
			switch(game.classifyAction (game.human, action)){
				case -1: {
					digitZero = action;
				}
				;
				break;
				case 0: 
				case 2: {
					digitOne = action;
				}
				;
				break;
				case 1: 
				case 3: {
					digitTwo = action;
				}
				;
				break;
				case 4: {
					digitThree = action;
				}
				;
				break;
			}
		}
	}

	public boolean stampEvents() {
		long now = System.currentTimeMillis ();
		int i = 1;
		// Skips index 0 and stamps the current time on each other player showing a non-empty
		// label.
		while (i < game.players.size ()) {
			PokerPlayer player = (PokerPlayer)game.players.elementAt (i);
			if (player.cachedLabel.length () > 0) player.lastActionMillis = now;
			i++;
		}
		needsRepaint = true;
		return true;
	}

	public boolean onLeftClicked(Widget widget,  long action) {
		if (widget == digitDialog) {
			tryAct (action);
			return true;
		}
		return false;
	}

	public boolean onPanelClicked(Widget widget,  long action) {
		if (widget == reelDialog) {
			// Positive values are applied with the all-in flag set; any other value closes the
			// prompt.
			if (action > 0) resetAndSelect (action, true);
			else updateButtons (false, false);
			return true;
		}
		return false;
	}

	public boolean onRaiseClicked(Widget widget,  long action) {
		if (widget == bonusDialog) {
			// Only negative values are applied, without the all-in flag; others close the prompt.
			if (action < 0) resetAndSelect (action, false);
			else updateButtons (false, false);
			return true;
		}
		return false;
	}

	public boolean onConfirmClicked(Widget widget,  long action) {
		if (widget == responseDialog) {
			// 0 starts the award phase and clears the status; 1 advances the game and shows the
			// continue button.
			if (action == 0) {
				game.startAwardPhase ();
				statusLabel.setText ("", 0);
				updateButtons (false, false);
			} else if (action == 1) {
				game.nextPhase ();
				okButton.visible = true;
			}
			return true;
		}
		return false;
	}

	public boolean onActionClicked(Widget widget,  long action) {
		if (widget == action3Panel) {
			if (action == 1) {
				// 1 saves the game and players before switching to screen 17. 0 dismisses the win
				// display.
				game.saveGame ();
				game.savePlayers ();
				Holdem.showScreen ((byte)17);
				dirty = true;
			} else if (action == 0) {
				action1Panel.visible = false;
				action2Label.visible = false;
				if (awardPanel != null) awardPanel.visible = false;
				statusLabel.setText ("", 0);
			}
			return true;
		}
		return false;
	}

	public void applyBetAmount(long amount, boolean isRaise) {
		// A raise amount is first converted through extraChips. If the result equals the human's
		// full stack, it goes through the reelDialog confirmation; otherwise it is applied at
		// once.
		if (isRaise) amount = game.extraChips (game.human, amount);
		if (amount == game.human.stack) commitBet (amount);
		else resetAndSelect (amount, false);
	}

	public void showContinue() {
		if (hintButton != null) hintButton.visible = false;
		// With the deal button setting on and at most four board cards, the choice goes through
		// responseDialog; otherwise only the continue button is shown.
		if (PokerTable.dealEmButton && game.board.hand.size () <= 4) responseDialog.setItems (null, null, 1);
		else okButton.visible = true;
	}

	public void commitBet(long amount) {
		// The dialog returns either the amount or 0, and onPanelClicked applies only the positive
		// one.
		reelDialog.setItems (new long[]{amount, 0L}, null, 0);
		updateButtons (true, false);
		dirty = true;
	}

	public void commitRaise(long amount) {
		bonusDialog.setItems (new long[]{amount, 0L}, null, 0);
		updateButtons (true, false);
		dirty = true;
	}

	/**
	 * Rejects unbound actions and turns the human cannot take. Class 3 opens the bet dialog from
	 * the raise cost of the action up to that of the whole stack, and class 1 opens it from the
	 * action up to the stack. Class 4 needs confirmation. Class -1 asks through bonusDialog when
	 * key 1 is bound to 0, and everything else is applied directly. It returns false only for
	 * class -2.
	 */
	public boolean tryAct(long action) {
		if (action == -2L || !game.canAct (game.human)) return false;
		int type = game.classifyAction (game.human, action);
		if (type == 3) {
			long min = game.raiseCost (game.human, action);
			long max = game.raiseCost (game.human, game.human.stack);
			betDialog.setRange (min, max, true);
			dirty = true;
			updateButtons (false, true);
		} else if (type == 1) {
			betDialog.setRange (action, game.human.stack, false);
			dirty = true;
			updateButtons (false, true);
		} else if (type == 4) {
			commitBet (action);
		} else if (type == -1 && digitOne == 0) {
			commitRaise (action);
		} else resetAndSelect (action, false);
		return type != -2 ? true : false;
	}

	public void resetAndSelect(long action, boolean allInConfirmed) {
		// Shortcuts are cleared before applying, so a repeated key cannot act twice.
		digitThree = digitTwo = digitZero = digitOne = -2L;
		game.applyAction (game.human, action, allInConfirmed);
		updateButtons (false, false);
		dirty = true;
	}

	/**
	 * frame0, frame1 and frame2 show for recap, for finalize or recap without frame0, and for
	 * either flag. For example, finalize alone shows frame2 and frame1 and hides frame0. Both
	 * flags false hide all three. The hint is hidden when its frames are in use or the human
	 * cannot act.
	 */
	public void updateButtons(boolean finalize, boolean recap) {
		if (hintButton != null) {
			if (finalize && frame1 != null || recap && (frame0 != null || frame1 != null) || !game.canAct (game.human)) hintButton.visible = false;
			else hintButton.visible = true;
		}
		if (frame2 != null) frame2.visible = finalize || recap;
		if (frame1 != null) frame1.visible = finalize || frame0 == null && recap;
		if (frame0 != null) frame0.visible = recap;
	}

	public void loadFaces() {
		// Loaded once into a shared static field on TableCanvas.
		if (TableCanvas.tableImage == null) TableCanvas.tableImage = PokerTable.loadImage ("/images/faces.png");
	}

	public void playSound(byte id) {
		try {
			// Ids 1 to 5 and 8 each play one sound if it loaded, and the raise sound plays with a
			// loop count of 2. Unknown ids do nothing, and playback errors are printed.
			if (id == 1 && shuffleSound != null) {
				((Player)shuffleSound).setLoopCount (1);
				((Player)shuffleSound).start ();
			} else if (id == 2 && dealSound != null) {
				((Player)dealSound).setLoopCount (1);
				((Player)dealSound).start ();
			} else if (id == 3 && foldSound != null) {
				((Player)foldSound).setLoopCount (1);
				((Player)foldSound).start ();
			} else if (id == 4 && raiseSound != null) {
				((Player)raiseSound).setLoopCount (2);
				((Player)raiseSound).start ();
			} else if (id == 5 && turnSound != null) {
				((Player)turnSound).setLoopCount (1);
				((Player)turnSound).start ();
			} else if (id == 8 && congratsSound != null) {
				((Player)congratsSound).setLoopCount (1);
				((Player)congratsSound).start ();
			}
		}
		catch (Exception ex) {
			System.err.println ("Error playing sound " + id);
			ex.printStackTrace ();
		}
	}

	public Object loadSound(String file, boolean fetch) {
		Object sound = null;
		try {
			sound = null;
			// The MIME type is chosen by extension: .wav files are treated as WAV and everything
			// else as MIDI. Prefetching is optional, and any failure returns null, which playSound
			// skips.
			Player player = Manager.createPlayer (getClass ().getResourceAsStream (file),  file.endsWith (".wav") ? "audio/x-wav" : "audio/midi");
			if (fetch) player.prefetch ();
			return player;
		}
		catch (Exception ex) {
			System.err.println ("Error loading sound " + file);
			ex.printStackTrace ();
		}
		return null;
	}
}
