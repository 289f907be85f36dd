package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Exit from the Main Menu saves the game in progress first. */
public class ExitTest {

	@Test
	public void exitSavesTheGameInProgress() throws Exception {
		Phone.start();
		Phone.pick("New Game");
		Phone.takeTable();
		final PokerTable table = PokerTable.instance;
		Phone.play(1, "your turn", Phone::yourTurn);
		String before = ContinueTest.snapshot(table);
		Phone.key(-7);
		Phone.list("Main Menu");
		// With the saved game deleted, only Exit can have written the record read below.
		RecordStore.deleteRecordStore("Game");

		Phone.press("Exit");
		// loadGame must clear gameOver for a saved game to come back.
		table.gameOver = true; // as on a restart, with nothing in memory
		table.loadGame();
		assertFalse(table.gameOver);
		assertEquals(before, ContinueTest.snapshot(table));
	}
}
