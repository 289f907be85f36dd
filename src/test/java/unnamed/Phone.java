package unnamed;

import static org.junit.Assert.fail;

import com.welronix.holdem.Holdem;

import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/** Starts the MIDlet as MicroEmulator starts it, headless, once per test JVM. */
public class Phone {

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Starts the game and waits for its Main Menu. */
	public static void start() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "--quiet", "com.welronix.holdem.Holdem"});
		waitFor("the Main Menu", new Condition() {
			public boolean holds() {
				return Holdem.display != null && current() != null && "Main Menu".equals(current().getTitle());
			}
		});
	}

	public static Displayable current() {
		return Holdem.display.getCurrent();
	}

	public static void waitFor(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}
}
