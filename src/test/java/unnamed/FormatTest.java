/*
 * Tests the static text helpers directly, without starting the emulator.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** PokerTable.formatCount, formatMessage and formatBlindLevel, as the table and menus show money. */
public class FormatTest {

	@Test
	public void moneyIsGroupedThenShortenedToKMAndB() {
		assertEquals("$0", PokerTable.formatCount(0));
		assertEquals("$999", PokerTable.formatCount(999));
		assertEquals("$1,000", PokerTable.formatCount(1000));
		assertEquals("$10,000", PokerTable.formatCount(10000));
		// Up to 10,000 the whole amount is shown with grouping. Above that it is cut to thousands
		// without rounding, so 10001 becomes $10K and 9999999 becomes $9,999K.
		assertEquals("$10K", PokerTable.formatCount(10001));
		assertEquals("$9,999K", PokerTable.formatCount(9999999));
		assertEquals("$12M", PokerTable.formatCount(12345678));
		assertEquals("$12B", PokerTable.formatCount(12345678901L));
		// From a trillion upward the display stops at $999B+.
		assertEquals("$999B+", PokerTable.formatCount(1000000000000L));
	}

	@Test
	public void messagesFillTheirPlaceHolders() {
		assertEquals("Ace wins $50", PokerTable.formatMessage("&1 wins &2", "Ace", "$50"));
		// Surrounding spaces are trimmed. A null value leaves its placeholder as written, as the
		// next line shows.
		assertEquals("Ace folds", PokerTable.formatMessage(" &1 folds ", "Ace", null));
		assertEquals("a missing &2 stays", PokerTable.formatMessage("a missing &2 stays", "x", null));
		assertEquals("$25-50", PokerTable.formatBlindLevel(25));
	}
}
