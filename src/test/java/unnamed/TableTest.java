/*
 * Plays the first hand of a New Game at the table. While waiting, it records each computer
 * player's shown action. It checks six seats holding four hole cards each, with the blinds in the
 * pot, and acts through the Actions menu. It waits for the status line to announce a winner,
 * checks that no chips were lost, and then checks the next hand is dealt.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welronix.holdem.Holdem;

import java.util.Hashtable;

import org.junit.Test;

/** New Game: blinds, four hole cards, the computer players' actions, your pick and the pot to its winner (Sound On, no audio device). */
public class TableTest {

	@Test
	public void newGamePlaysAHandToItsWinnerWithoutLosingChips() throws Exception {
		Phone.start();
		Phone.pick("New Game");
		Phone.takeTable();
		final PokerTable table = PokerTable.instance;
		final Hashtable acted = new Hashtable();
		// Wraps Phone.yourTurn so that every poll also records, by name, any non-empty label on
		// seats from index 1 onward.
		Phone.Condition yourTurn = () -> {
			for (int i = 1; i < table.players.size(); i++) {
				PokerPlayer p = (PokerPlayer) table.players.elementAt(i);
				if (p.cachedLabel.length() > 0) acted.put(p.name, p.cachedLabel);
			}
			return Phone.yourTurn();
		};
		Phone.play(1, "your turn", yourTurn);
		assertEquals(6, table.players.size());
		assertTrue(PokerTable.soundOn);
		// The blind level is stored by its lower figure, so the two blinds together make three
		// times bigBlind: 25 plus 50 is 75 for a level of 25.
		assertTrue("the blinds are in the pot", table.pot.getTotal() >= 3 * table.bigBlind);
		for (int i = 0; i < table.players.size(); i++)
			assertEquals(4, ((PokerPlayer) table.players.elementAt(i)).hand.size());

		String[] actions = table.formatOptions(table.getBetOptions(table.human));
		assertEquals("Fold", actions[0]);
		// The first press of the left soft key (-6) opens the Actions menu. The second picks the
		// highlighted entry, which should be the second option, check or call. A reel dialog, if
		// one shows, needs a third press.
		Phone.key(-6);
		assertTrue("the left soft key opens the Actions menu", TableScreen.digitDialog.visible);
		Phone.key(-6);
		if (TableScreen.reelDialog.visible) Phone.key(-6);
		assertEquals("the pick acts", actions[1], table.human.cachedLabel);

		final String[] winner = new String[1];
		Phone.play(1, "the pot awarded", () -> {
			yourTurn.holds();
			// The announcement is captured while polling, because the check on it comes only after
			// the state reaches 1.
			if (TableScreen.statusLabel.text.indexOf(" wins ") > 0) winner[0] = TableScreen.statusLabel.text;
			return table.state == 1;
		});
		assertTrue("computer players acted", acted.size() > 0);
		assertTrue(winner[0], winner[0] != null);
		long chips = 0;
		for (int i = 0; i < table.players.size(); i++) chips += ((PokerPlayer) table.players.elementAt(i)).stack;
		// Six players with 1000 each: once the pot is paid, every chip is back in a stack.
		assertEquals(6000, chips);
		assertEquals(0, table.pot.getTotal());

		Phone.play(1, "the next hand", () -> table.state != 1);
		// Phase 0 with a state above 1 marks a freshly dealt hand.
		assertEquals("the next hand is dealt", 0, table.phase);
		assertTrue(table.state > 1);
		assertSame(Holdem.tableCanvas, Phone.current());
	}
}
