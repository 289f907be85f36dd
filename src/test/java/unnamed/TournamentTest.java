/*
 * Sets your money to 50 and the blinds to rise every round, then goes all in at every turn
 * (shortcut 3) until you are knocked out. At that moment it counts the players who still have
 * chips, to check your recorded position. It plays on to check the loss is counted once, waits for
 * the winner's panel, and checks the saved players show exactly one tournament won.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Players are eliminated, the last chip holder is congratulated, and Tournament Statistics count your knockout once and the tournament that ended. */
public class TournamentTest {

	@Test
	public void aKnockoutCountsOnceHoweverManyHandsFollowAndTheLastChipHolderWins() throws Exception {
		Phone.start();
		Phone.pick("Ace");
		Phone.showing("Current Player");
		Phone.enter("Money", "50");
		Phone.press("Back");
		Phone.showing("Main Menu");
		// These are the values that Increase by Rounds with one round sets in the menus, as
		// BlindsTest shows.
		PokerTable.blindType = 2;
		PokerTable.maxActions = 1;
		Phone.pick("New Game");
		Phone.takeTable();
		final PokerTable table = PokerTable.instance;
		final PokerPlayer ace = table.human;
		final int[] withChips = new int[1];
		// Until tournamentsPlayed rises, each poll recounts the stacks above zero, so withChips
		// holds the count from the last poll before the knockout.
		Phone.play(3, "your knockout", () -> {
			if (ace.tournamentsPlayed == 0) {
				withChips[0] = 0;
				for (int i = 0; i < table.players.size(); i++)
					if (((PokerPlayer) table.players.elementAt(i)).stack > 0) withChips[0]++;
			}
			return ace.tournamentsPlayed > 0;
		});
		assertEquals(0, ace.stack);
		Phone.playHands(3, 3);
		assertEquals("Tournaments Lost", 1, ace.tournamentsPlayed - ace.tournamentsWon);
		// You finish one place behind those still holding chips: with three left, your position is
		// 4.
		assertEquals("your position", withChips[0] + 1, ace.positionTotal);

		Phone.play(3, "the winner's congratulations", () -> TableScreen.action1Panel.visible);
		// The winner is the player, from seat index 1 onward, with the largest stack.
		PokerPlayer winner = (PokerPlayer) table.players.elementAt(1);
		for (int i = 2; i < table.players.size(); i++) {
			PokerPlayer p = (PokerPlayer) table.players.elementAt(i);
			if (p.stack > winner.stack) winner = p;
		}
		assertEquals(winner.name, TableScreen.action2Label.text);
		assertEquals(1, winner.tournamentsWon);
		assertEquals(1, ace.tournamentsPlayed);

		// The next tournament seats a different human player object, so a change of table.human
		// marks its start.
		Phone.play(3, "the next tournament", () -> table.human != ace);
		Vector saved = PokerTable.loadPlayers();
		int won = 0;
		for (int i = 0; i < saved.size(); i++)
			won += ((PokerPlayer) saved.elementAt(i)).tournamentsWon;
		// Summed over the saved computer players, exactly one win is recorded.
		assertEquals("Tournaments Won, as saved", 1, won);
	}
}
