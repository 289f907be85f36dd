/*
 * Sets each option in the Game Settings form and leaves with Back. It then sets the static fields
 * to the opposite values and calls loadSettings, so the checks can only pass if the values come
 * back from storage. Finally it starts a game to see the speed and the auto-popup take effect at
 * the table.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Game Settings: chosen in the form, saved in the Settings3 record, read back, used by the table. */
public class SettingsTest {

	@Test
	public void settingsAreSavedReadBackAndUsed() throws Exception {
		Phone.start();
		Phone.pick("Game Settings");
		Phone.showing("Game Settings");
		// For the yes/no options, index 0 reads back as true and index 1 as false, as the checks
		// below show. Speed index 0 reads back as 4.
		Phone.enter("Speed", Integer.valueOf(0));
		Phone.enter("Sound On", Integer.valueOf(1));
		Phone.enter("Auto-popup Actions Menu", Integer.valueOf(0));
		Phone.enter("Full Table (Auto Sit In)", Integer.valueOf(0));
		Phone.enter("Pause at Game End", Integer.valueOf(1));
		Phone.enter("Deal'em Button", Integer.valueOf(0));
		Phone.enter("Raise at least last bet", Integer.valueOf(1));
		Phone.enter("Go fast after I fold", Integer.valueOf(1));
		Phone.press("Back");
		Phone.list("Main Menu");

		// Each field is set to the opposite of what was saved, so any field that loadSettings
		// fails to set shows up as wrong.
		PokerTable.speedSetting = 16;
		PokerTable.soundOn = PokerTable.pauseAtGameEnd = PokerTable.minRaiseEnforced = PokerTable.reduceOnFold = true;
		PokerTable.autoPopupActions = PokerTable.fullTable = PokerTable.dealEmButton = false;
		PokerTable.loadSettings();
		assertEquals(4, PokerTable.speedSetting);
		assertFalse(PokerTable.soundOn);
		assertTrue(PokerTable.autoPopupActions);
		assertTrue(PokerTable.fullTable);
		assertFalse(PokerTable.pauseAtGameEnd);
		assertTrue(PokerTable.dealEmButton);
		assertFalse(PokerTable.minRaiseEnforced);
		assertFalse(PokerTable.reduceOnFold);

		Phone.pick("New Game");
		Phone.takeTable();
		PokerTable table = PokerTable.instance;
		// The table's turn delay takes the speed setting's value, 4.
		assertEquals(4, table.turnDelay);
		Phone.play(1, "your turn", Phone::yourTurn);
		// With auto-popup on, the Actions dialog is already open when your turn comes.
		assertTrue("Auto-popup Actions Menu", TableScreen.digitDialog.visible);
	}
}
