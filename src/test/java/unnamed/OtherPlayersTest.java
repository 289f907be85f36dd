/*
 * Works the Other Players list in the emulator and checks each change against
 * PokerTable.loadPlayers, which reads the saved players back. The list has one more entry than
 * there are saved players: five saved give six entries, and ten saved would give eleven.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

/** Other Players: the note, a <NEW> player added and saved, moved up, deleted; at most 10. */
public class OtherPlayersTest {

	@Test
	public void playersAreAddedMovedDeletedAndCappedAtTen() throws Exception {
		Phone.start();
		Phone.pick("Other Players");
		Phone.waitFor("the note", () -> Phone.text().startsWith("Note: Some player changes will not take effect"));
		Phone.press("OK");
		List list = Phone.list("Other Players");
		assertEquals(6, list.size());

		Phone.pick("<NEW>");
		Phone.showing("New Player");
		Phone.enter("Name", "Zed");
		Phone.press("OK");
		list = Phone.list("Other Players");
		// A new player starts with $1,000 and is listed last, at index 6 after the existing
		// entries.
		assertEquals("Zed - $1,000", list.getString(6));
		assertEquals("Zed", ((PokerPlayer) PokerTable.loadPlayers().lastElement()).name);

		Phone.select("Zed");
		Phone.press("Move Up");
		// Moving up is awaited on the screen list. Screen indexes run one ahead of saved ones: Zed
		// shown at 6 was saved at 5, so after the move Zed is shown at 5 and saved at 4.
		Phone.waitFor("Zed one up", () -> ((List) Phone.current()).getString(5).startsWith("Zed"));
		assertEquals("Zed", ((PokerPlayer) PokerTable.loadPlayers().elementAt(4)).name);

		Phone.select("Zed");
		Phone.press("Delete");
		Phone.waitFor("Zed deleted", () -> ((List) Phone.current()).size() == 6);
		assertEquals(5, PokerTable.loadPlayers().size());

		// Five more players raise the saved count from 5 to the limit of 10.
		for (int i = 5; i < 10; i++) {
			Phone.pick("<NEW>");
			Phone.showing("New Player");
			Phone.enter("Name", "P" + i);
			Phone.press("OK");
			Phone.list("Other Players");
		}
		Phone.pick("<NEW>");
		// An eleventh is refused with an alert, and the saved count stays at 10.
		assertTrue(Phone.alert("New Player").startsWith("You can not have more than 10 computer players."));
		assertEquals(10, PokerTable.loadPlayers().size());
	}
}
