/*
 * Checks the betting choices a three-player table offers the human seat, with the table set up in
 * memory rather than through the menus. The table is the shared PokerTable.instance and keeps its
 * fields between tests, so each test calls seat() first to reset players, human, state, blind and
 * pot. getBetOptions returns the amounts for fold, check or call, bet or raise, and all in, or
 * only -2 for a player who may not act. classifyAction turns an amount into an action code.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** PokerTable.classifyAction and getBetOptions for the player to act, and the minimum raise. */
public class BettingTest {

	/**
	 * The single shared table: every test changes it, so seat() must run before any assertion.
	 */
	final PokerTable table = PokerTable.instance;
	final PokerPlayer ace = PotTest.player("Ace", 1000, "AC KD 3H 4S");
	final PokerPlayer bob = PotTest.player("Bob", 1000, "QC JD 4C 5C");
	final PokerPlayer cat = PotTest.player("Cat", 1000, "9C 8D 2S 2H");

	void seat() {
		table.players = new Vector();
		table.players.addElement(ace);
		table.players.addElement(bob);
		table.players.addElement(cat);
		table.human = ace;
		ace.variant = 1;
		// In state 8 ace is offered choices; the last test shows that state 6 offers none.
		table.state = 8;
		table.bigBlind = 5;
		table.pot.clear();
	}

	@Test
	public void withNothingBetYouFoldCheckBetOrGoAllIn() {
		seat();
		// With nothing bet: fold -1, check 0, a bet of 10 (two big blinds of 5), and all in at the
		// whole stack of 1000.
		assertArrayEquals(new long[] {-1, 0, 10, 1000}, table.getBetOptions(ace));
		assertEquals(-1, table.classifyAction(ace, -1));
		assertEquals(0, table.classifyAction(ace, 0));
		assertEquals(1, table.classifyAction(ace, 10));
		assertEquals(4, table.classifyAction(ace, 1000));
		assertEquals("Check", table.describeOption(ace, 0));
	}

	@Test
	public void facingABetYouCallRaiseByAtLeastTheLastBetOrGoAllIn() {
		seat();
		PokerTable.minRaiseEnforced = true;
		// Bob puts in 100. With the minimum raise enforced, ace's raise is the 100 call plus the
		// last bet of 100, which is 200.
		table.pot.insert(bob, 0, 100, true);
		assertArrayEquals(new long[] {-1, 100, 200, 1000}, table.getBetOptions(ace));
		assertEquals(2, table.classifyAction(ace, 100));
		assertEquals(3, table.classifyAction(ace, 200));
		// 50 is below the 100 to call and is neither a fold nor all in, so it is refused with -2.
		assertEquals(-2, table.classifyAction(ace, 50));
		assertEquals("Call ($100)", table.describeOption(ace, 100));

		PokerTable.minRaiseEnforced = false;
		// Without the rule the raise is the 100 call plus two big blinds of 5, which is 110.
		assertEquals("the raise is then two big blinds", 110, table.getBetOptions(ace)[2]);
	}

	@Test
	public void nothingIsOfferedToAPlayerWhoIsNotToAct() {
		seat();
		assertArrayEquals(new long[] {-2}, table.getBetOptions(bob));
		table.state = 6;
		assertArrayEquals(new long[] {-2}, table.getBetOptions(ace));
	}
}
