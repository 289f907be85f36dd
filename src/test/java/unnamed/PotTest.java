package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Pots in Segment: a short all-in makes a side pot, each pot goes to the best hand in it, equal hands split. */
public class PotTest {

	static PokerPlayer player(String name, long stack, String hole) {
		// Starts from a $1,000 player, then the name and stack are overwritten.
		PokerPlayer player = HandRankingTest.player(hole);
		player.name = name;
		player.stack = stack;
		return player;
	}

	/** Pays every pot as PokerTable's showdown does: the best candidate first, then the next, until none is left. */
	static void award(Segment pot) {
		// Candidates must be worked out before the first getCandidate. The loop stops at null,
		// when no pot is left.
		pot.updateCandidates();
		for (PokerPlayer winner = pot.getCandidate(); winner != null; winner = pot.getCandidate())
			pot.release(winner, true);
	}

	@Test
	public void aShortAllInMakesASidePotThatTheBestOtherHandWins() {
		HandRankingTest.board("KH 9S 7C 3D 2H");
		PokerPlayer shortStack = player("short", 100, "KC KD 4S 5S");
		PokerPlayer second = player("second", 500, "AC AD 8S 6H");
		PokerPlayer third = player("third", 500, "QC JD 4C 5C");
		Segment pot = new Segment();
		// insert takes the amount from the stack. The short stack's 100 caps the main pot at 3 ×
		// 100 = 300, and the other 2 × 200 = 400 makes a side pot.
		pot.insert(shortStack, 0, 100, true);
		pot.insert(second, 0, 300, true);
		pot.insert(third, 0, 300, true);
		assertEquals(700, pot.getTotal());

		award(pot);
		// Three Kings takes the main pot: 0 + 300. Aces over Q-J takes the side pot: 500 - 300 +
		// 400 = 600. The loser keeps 500 - 300 = 200.
		assertEquals("the main pot", 300, shortStack.stack);
		assertEquals("the side pot", 200 + 400, second.stack);
		assertEquals(200, third.stack);
		assertEquals(0, pot.getTotal());
		assertNull(pot.getCandidate());
	}

	@Test
	public void equalHandsSplitThePot() {
		HandRankingTest.board("KH 9S 7C 3D 2H");
		PokerPlayer one = player("one", 500, "KC QD 4S 5S");
		PokerPlayer other = player("other", 500, "KD QS 4C 5C");
		PokerPlayer loser = player("loser", 500, "JC JD 8S 6H");
		Segment pot = new Segment();
		pot.insert(one, 0, 100, true);
		pot.insert(other, 0, 100, true);
		pot.insert(loser, 0, 100, true);

		award(pot);
		// The same Kings with Queen split 300: each gets 500 - 100 + 150 = 550.
		assertEquals(550, one.stack);
		assertEquals(550, other.stack);
		assertEquals(400, loser.stack);
	}
}
