package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.welronix.holdem.Holdem;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.app.Headless;

/** Starts the MIDlet as MicroEmulator starts it, headless, and works its screens as a player does. */
public class Phone {

	public interface Condition {
		/**
		 * Checks may throw, so they can call the other helpers here.
		 */
		boolean holds() throws Exception;
	}

	/** Starts the game and waits for its Main Menu. */
	public static void start() throws Exception {
		// The game runs in the test's class loader. Otherwise the static fields the tests read,
		// like PokerTable.instance, would be a separate copy.
		Headless.main(new String[] {"--usesystemclassloader", "--quiet", "com.welronix.holdem.Holdem"});
		// Holdem.display stays null until the MIDlet has started.
		waitFor("the Main Menu", () -> Holdem.display != null && current() != null && "Main Menu".equals(current().getTitle()));
	}

	public static Displayable current() {
		return Holdem.display.getCurrent();
	}

	public static void waitFor(String what, Condition condition) throws Exception {
		// Polls every 10 ms for up to 60 seconds. fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(10);
		}
	}

	/** Waits until the screen with this title shows. */
	public static Displayable showing(String title) throws Exception {
		waitFor(title, () -> current() != null && title.equals(current().getTitle()));
		return current();
	}

	/** Waits until the list with this title shows. */
	public static List list(String title) throws Exception {
		waitFor("the list " + title, () -> current() instanceof List && title.equals(current().getTitle()));
		return (List) current();
	}

	/** Highlights the list entry that starts with the text. */
	public static void select(String entry) {
		// The first entry that starts with the text wins, so a prefix must not also begin an
		// earlier entry.
		List list = (List) current();
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).startsWith(entry)) {
				list.setSelectedIndex(i, true);
				return;
			}
		}
		fail("no entry " + entry + " on " + list.getTitle());
	}

	/** Picks the list entry that starts with the text, as the select key does. */
	public static void pick(String entry) throws Exception {
		select(entry);
		// The implicit select command goes straight to the screen's listener, as the select key
		// sends it.
		send(List.SELECT_COMMAND);
	}

	/** Presses the soft-key command with this label on the current screen. */
	public static void press(String label) throws Exception {
		Command c = command(label);
		assertNotNull("no command " + label + " on " + current().getTitle(), c);
		send(c);
	}

	/** The current screen's command with this label, or null. */
	public static Command command(String label) throws Exception {
		// getCommands is not public on Displayable, so it is read through hidden. Labels must
		// match exactly.
		Vector commands = (Vector) hidden("getCommands");
		for (int i = 0; i < commands.size(); i++)
			if (((Command) commands.elementAt(i)).getLabel().equals(label)) return (Command) commands.elementAt(i);
		return null;
	}

	/** Types into the text field, or picks the entry of the choice group, with this label. */
	public static void enter(String label, Object value) {
		// value must be a String for a TextField and an Integer index for a ChoiceGroup; anything
		// else throws ClassCastException.
		Form form = (Form) current();
		for (int i = 0; i < form.size(); i++) {
			Item item = form.get(i);
			if (label.equals(item.getLabel())) {
				if (item instanceof TextField) ((TextField) item).setString((String) value);
				else ((ChoiceGroup) item).setSelectedIndex(((Integer) value).intValue(), true);
				return;
			}
		}
		fail("no field " + label + " on " + form.getTitle());
	}

	/** The text that the current form or alert shows. */
	public static String text() {
		// Only StringItem text is joined, with no labels or field contents. Lists and the table
		// give "".
		if (current() instanceof Alert) return ((Alert) current()).getString();
		if (!(current() instanceof Form)) return "";
		Form form = (Form) current();
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < form.size(); i++)
			if (form.get(i) instanceof StringItem) text.append(((StringItem) form.get(i)).getText());
		return text.toString();
	}

	/** Waits for an alert with this title and returns its text. */
	public static String alert(final String title) throws Exception {
		waitFor("the alert " + title, () -> current() instanceof Alert && title.equals(current().getTitle()));
		return text();
	}

	private static void send(Command c) throws Exception {
		CommandListener listener = (CommandListener) hidden("getCommandListener");
		assertNotNull(listener);
		// The command runs on the test thread, and returns only when the listener does.
		listener.commandAction(c, current());
	}

	private static Object hidden(String name) throws Exception {
		// Displayable's own methods, made accessible by reflection; subclasses' methods are not
		// looked up.
		Method m = Displayable.class.getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(current());
	}

	/** Presses and releases a key on the table. */
	public static void key(int code) {
		// Both are sent, so code that reacts on either press or release sees the key.
		Holdem.tableCanvas.keyPressed(code);
		Holdem.tableCanvas.keyReleased(code);
	}

	/**
	 * One 176 × 220 off-screen image, made once and painted every tick.
	 */
	private static Graphics screen;

	/** Waits for the table, then stops its own thread: the test ticks it from here on. */
	public static void takeTable() throws Exception {
		waitFor("the table", () -> current() == Holdem.tableCanvas && TableScreen.thread != null);
		// From here only tick() advances frames, so a test sees the same table until it ticks or
		// presses a key.
		Holdem.tableCanvas.hideNotify();
		if (screen == null) screen = Image.createImage(176, 220).getGraphics();
	}

	/** One frame, as TableScreen.run and the repaint that follows it. */
	public static void tick() {
		// The frame advances under the canvas's monitor. The paint runs after the monitor is let
		// go.
		synchronized (Holdem.tableCanvas) {
			Holdem.tableCanvas.advanceFrame();
		}
		Holdem.tableCanvas.paint(screen);
	}

	/**
	 * Ticks the table until the condition holds. The player (Ace) acts with the shortcut key
	 * (0 fold, 1 check/call, 2 bet/raise, 3 all in), or folds when that key offers nothing,
	 * and accepts every dialog and pause with the left soft key.
	 */
	public static void play(int shortcut, String what, Condition until) throws Exception {
		PokerTable table = PokerTable.instance;
		for (int frame = 0; !until.holds(); frame++) {
			// A wait cap counted in frames, not time, since frames only advance here.
			if (frame > 200000) fail("never reached " + what);
			if (dialogOpen()) {
				key(-6);
			} else if (yourTurn()) {
				// The shortcut is sent as its digit character. If you can still act and no dialog
				// opened, that key offered nothing, so '0' folds.
				key('0' + shortcut);
				if (table.canAct(table.human) && !dialogOpen()) key('0');
			}
			tick();
		}
	}

	/** Your player is to act and the table has worked out the shortcut keys. */
	public static boolean yourTurn() {
		PokerTable table = PokerTable.instance;
		// digitZero stays -2 until the shortcut keys have been worked out for this turn.
		return table.canAct(table.human) && TableScreen.digitZero != -2L;
	}

	public static boolean dialogOpen() {
		// Any of these visible means play answers with the left soft key instead of acting.
		return TableScreen.okButton.visible || TableScreen.digitDialog.visible || TableScreen.reelDialog.visible
				|| TableScreen.bonusDialog.visible || TableScreen.responseDialog.visible || TableScreen.betDialog.visible
				|| TableScreen.action3Panel.visible;
	}

	/** Plays until the given number of new hands have been dealt. */
	public static void playHands(int shortcut, int hands) throws Exception {
		PokerTable table = PokerTable.instance;
		for (int i = 0; i < hands; i++) {
			// The first wait reaches the end of a hand and the second leaves it, so each pass
			// counts one new deal. gameOver ends both, so a lost game does not time out.
			play(shortcut, "the end of the hand", () -> table.state == 1 && table.phase == 0 || table.gameOver);
			play(shortcut, "a new hand", () -> table.state != 1 || table.gameOver);
		}
	}
}
