/*
 * Enters a negative amount and then a valid one in Set All Money. It checks the refusal, and then
 * checks that every saved computer player and your own player get the same stack and buy-in.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** Set All Money: every player's money at once; a bad number is refused. */
public class SetAllMoneyTest {

	@Test
	public void everyPlayersMoneyIsSetAndABadNumberRefused() throws Exception {
		Phone.start();
		Phone.pick("Set All Money");
		Phone.showing("Set All Money");
		Phone.enter("Money", "-1");
		Phone.press("OK");
		assertEquals("Invalid money number.", Phone.alert("Set All Money"));
		// The alert stands in for the form for a while, so the test waits until its text is gone
		// and then expects the form to show no text.
		Phone.waitFor("the form again", () -> !"Invalid money number.".equals(Phone.text()));
		assertEquals("", Phone.text());

		Phone.enter("Money", "2500");
		Phone.press("OK");
		Phone.list("Main Menu");
		Phone.select("Ace - $2,500");
		Vector players = PokerTable.loadPlayers();
		players.addElement(PokerTable.loadAcePlayer());
		// Five computer players plus yours make six.
		assertEquals(6, players.size());
		for (int i = 0; i < players.size(); i++) {
			assertEquals(2500, ((PokerPlayer) players.elementAt(i)).stack);
			assertEquals(2500, ((PokerPlayer) players.elementAt(i)).buyIn);
		}
	}
}
