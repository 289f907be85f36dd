/*
 * Checks that leaving the table with the right soft key and returning through Continue restores
 * the same game. It also checks that loadGame brings back the saved copy after play has moved on.
 * snapshot puts stacks, bets, hands, pot, board, the player to act, the blind and the state into
 * one string, so that two moments can be compared with a single equals.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** Continue: the right soft key saves the game and goes to the menu; Continue, or a restart, brings it back as it was. */
public class ContinueTest {

	@Test
	public void aGameLeftForTheMenuComesBackAsItWas() throws Exception {
		Phone.start();
		Phone.pick("New Game");
		Phone.takeTable();
		final PokerTable table = PokerTable.instance;
		Phone.play(1, "your turn on the flop", () -> Phone.yourTurn() && table.board.hand.size() == 3);
		String before = snapshot(table);

		// Key code -7 is the right soft key.
		Phone.key(-7);
		Phone.showing("Main Menu");
		Phone.pick("Continue");
		Phone.takeTable();
		assertEquals(before, snapshot(table));
		// Play moves past the saved moment, so the later snapshot differs and the reload below has
		// something to undo.
		Phone.play(1, "the next player's turn", () -> table.getCurrentPlayer() != table.human);
		assertNotEquals(before, snapshot(table));

		// The reload must match the snapshot taken at the save, not the table as it has since
		// become.
		table.loadGame();
		assertEquals("as saved, on a restart", before, snapshot(table));
		Phone.play(1, "your action after the restart", () -> table.human.cachedLabel.length() > 0);
	}

	static String snapshot(PokerTable table) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < table.players.size(); i++) {
			PokerPlayer p = (PokerPlayer) table.players.elementAt(i);
			// The string only has to be stable enough to compare, so fields are joined with simple
			// separators.
			s.append(p.name).append(' ').append(p.stack).append(' ').append(p.totalBet).append(' ').append(p.hand).append(p.canBet).append('\n');
		}
		// The table-wide fields follow the per-player lines, so any change to pot, board, turn,
		// blind or state alters the string.
		return s.append("pot ").append(table.pot.getTotal()).append(" board ").append(table.board.hand).append(" turn ")
				.append(table.getCurrentPlayer().name).append(" blind ").append(table.bigBlind).append(" state ").append(table.state).toString();
	}
}
