/*
 * Builds cards from two-letter codes, sets the shared board on PokerTable.instance, and checks how
 * PokerPlayer scores Omaha hands. describeHand names the hand, handRank numbers it from 1 to 10,
 * and rankedCards holds the five cards used. board() clears and refills the one shared board, so
 * each case sets it before it scores a player against it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Omaha hands in PokerPlayer: exactly two hole cards and three board cards, every rank, and ties. */
public class HandRankingTest {

	static Card card(String code) {
		// Ranks take their position in the string, ace 1 through king 13. Suits H, D, S and C
		// become 1 to 4. An unknown character gives 0.
		return new Card("A23456789TJQK".indexOf(code.charAt(0)) + 1, "HDSC".indexOf(code.charAt(1)) + 1);
	}

	static void board(String cards) {
		PokerPlayer board = PokerTable.instance.board;
		board.resetHand();
		String[] codes = cards.split(" ");
		for (int i = 0; i < codes.length; i++) board.addCard(card(codes[i]));
	}

	static PokerPlayer player(String hole) {
		// A fresh player with a 1000 stack; the other constructor arguments are the same in every
		// test.
		PokerPlayer player = new PokerPlayer(1, "P", 2, 5, 1000L);
		String[] codes = hole.split(" ");
		for (int i = 0; i < codes.length; i++) player.addCard(card(codes[i]));
		return player;
	}

	@Test
	public void everyRankFromHighCardToRoyalFlush() {
		String[][] hands = {
			{"AC KD 3H 4S", "9H 7S 2C JD 8H", "Ace high"},
			{"AC 8D 3H 4S", "AH JS 9C 6D 2H", "pair of Aces"},
			{"KC 9D 2H 4S", "KH 9S 7C 3D JH", "Kings and 9s"},
			{"QC QD 2H 5S", "QH 9S 7C 4D JH", "three Queens"},
			{"9C 8D 2S 2H", "7H 6S 5C KD AC", "9 straight"},
			{"AH 3H 8C 9D", "KH 7H 2H QC JS", "Ace flush"},
			{"KC KD 2H 3S", "KH 7S 7D JC 4H", "Full House"},
			{"9C 9D 2H 3S", "9H 9S KD 5C 7H", "four 9s"},
			{"9S 8S 2C 2D", "7S 6S 5S KD QC", "Straight Flush"},
			{"AH KH 7C 2D", "QH JH TH 3S 4C", "Royal Flush"},
		};
		// rank starts at 1 so it is also the expected handRank of each row, from high card at 1 to
		// royal flush at 10.
		for (int rank = 1; rank <= hands.length; rank++) {
			board(hands[rank - 1][1]);
			PokerPlayer player = player(hands[rank - 1][0]);
			assertEquals(hands[rank - 1][2], player.describeHand(true));
			assertEquals(hands[rank - 1][2], rank, player.handRank);
			assertEquals(5, player.rankedCards.size());
		}
	}

	@Test
	public void aHandUsesExactlyTwoHoleCardsAndThreeBoardCards() {
		board("2H 3H 9C 8D 4S");
		// Only two of the four hole hearts may be used, and the board has two hearts, so no
		// five-card flush can form.
		assertEquals("four hearts in the hand and two on the board make no flush", "Ace high", player("AH KH QH JH").describeHand(true));
		board("7H 7S 7C 7D QH");
		// Only three of the board's four sevens may be used, and no hole card pairs, so the best
		// hand is three 7s.
		assertEquals("four of a kind on the board plays as three", "three 7s", player("AC KD 2H 3S").describeHand(true));
	}

	@Test
	public void theBetterKickerWinsAndEqualHandsTie() {
		board("KH 9S 7C 3D 2H");
		PokerPlayer queen = player("KC QD 4S 5S");
		PokerPlayer jack = player("KS JD 8C 8D");
		PokerPlayer otherQueen = player("KD QS 4C 5C");
		// Both best hands are a pair of kings with the board's 9 and 7. The queen kicker beats the
		// jack, and the pair of 8s is a lower hand.
		assertTrue(queen.compareHands(jack) > 0);
		assertTrue(jack.compareHands(queen) < 0);
		// The same ranks in other suits compare as 0.
		assertEquals(0, queen.compareHands(otherQueen));
	}
}
