/*
 * Plays two hands, folding every time, then goes to the menu. It compares the text of each
 * statistics page with the counters of the saved player from loadAcePlayer, and then resets them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Statistics: the Game, Overall and Tournament pages show your player's counts; Reset clears them. */
public class StatisticsTest {

	@Test
	public void statisticsPagesShowYourCountsAndResetClearsThem() throws Exception {
		Phone.start();
		Phone.pick("New Game");
		Phone.takeTable();
		// Shortcut 0 folds at every turn. The Tournament page below then expects no tournament won
		// or lost.
		Phone.playHands(0, 2);
		Phone.key(-7);
		Phone.list("Main Menu");
		PokerPlayer ace = PokerTable.loadAcePlayer();
		// Only a lower bound is checked, so counts already in storage do not break the test.
		assertTrue(ace.handsPlayed >= 2);

		Phone.pick("Statistics");
		Phone.list("Statistics");
		Phone.pick("Game Statistics");
		Phone.showing("Game Statistics");
		// The expected text is built from the saved counters rather than fixed numbers, so it
		// holds whatever those counts are.
		assertTrue(Phone.text(), Phone.text().startsWith("Game Stats for Ace:\nHands: " + ace.gameHandsPlayed + "\nWins: " + ace.gameHandsWon));
		Phone.press("Back");
		Phone.list("Statistics");
		Phone.pick("Overall Statistics");
		Phone.showing("Overall Statistics");
		assertTrue(Phone.text(), Phone.text().startsWith("Overall Stats for Ace:\nHands: " + ace.handsPlayed + "\nWins: " + ace.handsWon));
		// Folds sits in the middle of the text, so indexOf greater than 0 confirms the line is
		// present.
		assertTrue(Phone.text(), Phone.text().indexOf("\nFolds: " + ace.foldCount + "\n") > 0);
		Phone.press("Back");
		Phone.list("Statistics");
		Phone.pick("Tourn. Statistics");
		Phone.showing("Tourn. Statistics");
		// With no tournament finished, the average position and the lowest hands to win both show
		// N/A.
		assertEquals("Tournament Stats for Ace:\nTournaments Won: 0\nTournaments Lost: 0\nAverage Position: N/A\nLowest Hands to Win: N/A", Phone.text());
		Phone.press("Back");

		Phone.list("Statistics");
		Phone.press("Reset");
		assertTrue(Phone.alert("Statistics").startsWith("All stats have been reset"));
		// Reset writes to storage, so a freshly loaded player has zero hands and zero folds.
		assertEquals(0, PokerTable.loadAcePlayer().handsPlayed);
		assertEquals(0, PokerTable.loadAcePlayer().foldCount);
	}
}
