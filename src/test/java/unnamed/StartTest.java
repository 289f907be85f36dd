/*
 * Starts the game headless and checks the Main Menu's first and last entries and that cycleCounter
 * is 3 once the menu shows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest {

	@Test
	public void splashAndLoadingLeadToTheMainMenu() throws Exception {
		Phone.start();
		List menu = (List) Phone.current();
		assertEquals("New Game", menu.getString(0));
		assertEquals("About", menu.getString(menu.size() - 1));
		assertEquals(3, PokerTable.cycleCounter);
	}
}
