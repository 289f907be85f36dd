/*
 * Plays one game through the Phone helper: it starts a new game, takes a seat and waits for the
 * human's turn. It then checks that seats scroll, and that keys '2', '3' and '0' open the amount
 * picker, the all-in confirmation and the fold confirmation. Each Phone.play call advances the
 * game until its condition holds, so the checks rely on the game reaching those turns in this
 * order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welronix.holdem.Holdem;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Your turn: seats scrolled, the amount picker, the all-in and fold confirmations, shortcut keys. */
public class TurnTest {

	@Test
	public void yourTurnKeysActThroughTheirDialogs() throws Exception {
		Phone.start();
		Phone.pick("New Game");
		Phone.takeTable();
		final PokerTable table = PokerTable.instance;
		final PokerPlayer ace = table.human;
		Phone.play(1, "your turn", Phone::yourTurn);

		PokerPlayer first = (PokerPlayer) table.players.elementAt(1);
		PokerPlayer last = (PokerPlayer) table.players.elementAt(5);
		// Four RIGHT scrolls bring seat 5 into view and push seat 1 out of view; the four LEFT
		// scrolls reverse this.
		for (int i = 0; i < 4; i++) scroll(Canvas.RIGHT);
		assertTrue(Widget.isSlotVisible(last));
		assertFalse(Widget.isSlotVisible(first));
		for (int i = 0; i < 4; i++) scroll(Canvas.LEFT);
		assertTrue(Widget.isSlotVisible(first));
		assertFalse(Widget.isSlotVisible(last));

		Phone.play(1, "a turn where you can raise", () -> Phone.yourTurn() && TableScreen.digitTwo != -2L);
		long before = ace.totalBet;
		Phone.key('2');
		assertTrue("2 opens the amount picker", TableScreen.betDialog.visible);
		// As the assertion states, FIRE, RIGHT, FIRE picks 1 and then 5, so the picker's value
		// sums to 6.
		Phone.key(Holdem.tableCanvas.getKeyCode(Canvas.FIRE));
		Phone.key(Holdem.tableCanvas.getKeyCode(Canvas.RIGHT));
		Phone.key(Holdem.tableCanvas.getKeyCode(Canvas.FIRE));
		assertEquals("1 and 5 picked", 6, TableScreen.betDialog.currentValue);
		Phone.key(Holdem.tableCanvas.getKeyCode(Canvas.UP));
		Phone.key(Holdem.tableCanvas.getKeyCode(Canvas.FIRE));
		assertEquals("Clear", 0, TableScreen.betDialog.currentValue);
		// Typed digits build the number one place at a time: 1, 5 and 0 give 150.
		Phone.key('1');
		Phone.key('5');
		Phone.key('0');
		assertEquals(150, TableScreen.betDialog.currentValue);
		while (TableScreen.betDialog.visible) Phone.key(-6);
		// Once key -6 has closed the picker, the label must read Raise or Bet, and the total bet
		// must have grown by at least 150.
		assertTrue(ace.cachedLabel, ace.cachedLabel.equals("Raise") || ace.cachedLabel.equals("Bet"));
		assertTrue(ace.totalBet >= before + 150);

		Phone.play(1, "a turn where you can go all in", () -> Phone.yourTurn() && TableScreen.digitThree != -2L);
		Phone.key('3');
		assertTrue("3 asks to confirm all in", TableScreen.reelDialog.visible);
		// Key -7 closes the all-in confirmation without going all in, so the human can still act.
		Phone.key(-7);
		assertFalse(TableScreen.reelDialog.visible);
		assertTrue(table.canAct(ace));

		Phone.play(1, "a turn where you could check", () -> Phone.yourTurn() && TableScreen.digitOne == 0);
		Phone.key('0');
		assertTrue("0 asks before folding where you could check", TableScreen.bonusDialog.visible);
		// Here key -6 confirms the fold, which clears canBet.
		Phone.key(-6);
		assertEquals("Fold", ace.cachedLabel);
		assertFalse(ace.canBet);
	}

	private static void scroll(int direction) throws Exception {
		Phone.key(Holdem.tableCanvas.getKeyCode(direction));
		// Without these 100 ticks the scroll could still be moving when the assertion and the
		// visibility checks run.
		for (int frame = 0; frame < 100; frame++) Phone.tick();
		assertFalse(Widget.scrolling);
	}
}
