/*
 * Drives the real menus in the headless emulator. It reads the blinds summary, switches to an
 * increase every round, and picks a starting level. It then checks the static PokerTable fields
 * that the choices set. Last, it starts a game and plays until the blinds step up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Blinds: the summary, Edit, Increase by Rounds, the starting blind; the table raises them on that rule. */
public class BlindsTest {

	@Test
	public void blindsChosenInTheMenusRiseByRoundsAtTheTable() throws Exception {
		Phone.start();
		Phone.pick("Blinds - $5-10");
		Phone.showing("Blinds");
		assertEquals("Increase every 2 minutes, starting at $5-10", Phone.text());
		Phone.press("Edit");
		Phone.list("Blinds");
		Phone.pick("Increase by Rounds");
		Phone.list("Number of Rounds");
		Phone.pick("1");
		// The note appears before the list, so the test waits for its text before it presses OK.
		Phone.waitFor("the note", () -> Phone.text().startsWith("Note: Starting blinds will not take effect"));
		Phone.press("OK");
		Phone.list("Starting Blinds");
		Phone.pick("$25-50");
		Phone.list("Main Menu");
		assertEquals(2, PokerTable.blindType);
		assertEquals(1, PokerTable.maxActions);
		// The $25-50 level is stored by its lower figure, 25, which formatBlindLevel turns back
		// into "$25-50".
		assertEquals(25, PokerTable.initialBlind);
		Phone.pick("Blinds - $25-50");
		Phone.showing("Blinds");
		assertEquals("Increase every 1 round, starting at $25-50", Phone.text());
		Phone.press("Back");

		Phone.list("Main Menu");
		Phone.pick("New Game");
		Phone.takeTable();
		final PokerTable table = PokerTable.instance;
		assertEquals(25, table.bigBlind);
		// Ace folds every turn (shortcut 0). With the blinds rising every round, the level doubles
		// from 25 to 50, which the pot label shows as $50-100.
		Phone.play(0, "the blinds raised", () -> table.bigBlind != 25);
		assertEquals(50, table.bigBlind);
		assertEquals("Blinds: $50-100", TableScreen.potLabel.text);
	}
}
