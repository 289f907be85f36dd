package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Your player: name and money are saved from the editor; an empty name or a bad money number is refused. */
public class PlayerEditorTest {

	@Test
	public void yourNameAndMoneyAreSavedAndBadEntriesRefused() throws Exception {
		Phone.start();
		// Your player heads the Main Menu as name and money.
		Phone.pick("Ace - $1,000");
		Phone.showing("Current Player");
		// A name of one space counts as no name.
		Phone.enter("Name", " ");
		Phone.press("Back");
		assertEquals("The player must have a name.", Phone.alert("Save Player"));

		Phone.showing("Current Player");
		// With the name fixed, the money check is the next refusal.
		Phone.enter("Name", "Bob");
		Phone.enter("Money", "-5");
		Phone.press("Back");
		assertEquals("Invalid money number.", Phone.alert("Save Player"));

		Phone.showing("Current Player");
		Phone.enter("Money", "2500");
		Phone.press("Back");
		Phone.showing("Main Menu");
		// select fails unless the menu now shows the new name and money. buyIn is set with the
		// stack.
		Phone.select("Bob - $2,500");
		PokerPlayer ace = PokerTable.loadAcePlayer();
		assertEquals("Bob", ace.name);
		assertEquals(2500, ace.stack);
		assertEquals(2500, ace.buyIn);
	}
}
