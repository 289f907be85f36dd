/*
 * Represents a playing card as a rank of 1 to 13, where 1 is the ace, and a suit of 1 to 4, and
 * keeps a static 52-card deck and a draw pile shared by all code. initDeck fills the deck, shuffle
 * rebuilds the pile from it, and draw takes cards off the front until none remain. Each card
 * paints itself from frameData over the shared cardImage.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Card {

    private static Vector drawPile = new Vector(54);
    /**
     * Stays empty until initDeck runs, and initDeck must run before shuffle copies these cards
     * into the pile.
     */
    private static Card[] fullDeck = new Card[52];
    public boolean selected;
    public static Image cardImage;
    public static short[][] frameData;
    public final byte rank;
    public final byte suit;

    public Card(int rank, int suit) {
        this.rank = (byte) rank;
        this.suit = (byte) suit;
    }

    // frame layout: control word, then the suit part, the optional rank part and the optional selection overlay
    public void draw(Graphics g, int x, int y, int id) {
        if (id < 0) {
            id = 0;
        }
        short[] frameData = Card.frameData[id];
        short control = frameData[0];
        int pos = 1;
        // Suits 1 to 4 become columns 0 to 3, and source x moves by element 5 per column, so suit
        // 1 reads at element 3 and suit 4 at element 3 plus three times element 5.
        int suitColOffs = suit - 1;
        Widget.drawClipped(g, x + frameData[pos + 0], y + frameData[pos + 1], frameData[pos + 2] + suitColOffs * frameData[pos + 4], frameData[pos + 3], frameData[pos + 4], frameData[pos + 5], cardImage);
        pos += 6;

        int rankColOffs = rank - 1;

        // With bit 16 set there is no rank part and pos stays put. Otherwise entries 0 to 7 hold
        // an x,y offset for each suit and source x steps by rank. Source y moves a row per suit
        // under bit 2, a row per pair of suits under bit 4 (suits 3 and 4 give 1), or not at all.
        if ((control & 16) == 0) {
            Widget.drawClipped(g, x + frameData[pos + (0 + 2 * suitColOffs)], y + frameData[pos + (1 + 2 * suitColOffs)], frameData[pos + 8] + rankColOffs * frameData[pos + 10], frameData[pos + 9] + ((control & 2) != 0 ? suitColOffs * frameData[pos + 11] : ((control & 4) != 0 ? suitColOffs / 2 * frameData[pos + 11] : 0)), frameData[pos + 10], frameData[pos + 11], cardImage);
            pos += 12;
        }
        // Bit 64 marks a six-entry overlay that is drawn only for selected cards.
        if ((control & 64) != 0) {
            if (selected) {
                Widget.drawClipped(g, x + frameData[pos], y + frameData[pos + 1], frameData[pos + 2], frameData[pos + 3], frameData[pos + 4], frameData[pos + 5], cardImage);
            }
            pos += 6;
        }
    }

    public boolean equals(Object o) {
        if (o instanceof Card) {
            Card c = (Card) o;
            return c.suit == suit && c.rank == rank;
        }
        return false;
    }

    /**
     * Equal cards hash alike, but distinct cards can collide: rank 2 of suit 1 and rank 1 of suit
     * 2 both give 3.
     */
    public int hashCode() {
        return rank ^ suit;
    }

    /**
     * With aceHigh the ace counts as 14 and beats a king; otherwise it is the lowest rank.
     */
    public int compareRank(Card c, boolean aceHigh) {
        int c1 = rank;
        int c2 = c.rank;
        if (aceHigh && c1 == 1) {
            c1 = 14;
        }
        if (aceHigh && c2 == 1) {
            c2 = 14;
        }
        return c1 > c2 ? 1 : (c1 < c2 ? -1 : 0);
    }

    /**
     * fmt 1 gives the full name, 2 the plural and 3 the short form. Number ranks return their
     * digits except under fmt 2, which goes through formatMessage.
     */
    public String rankName(byte fmt) {
        switch (this.rank) {
            case 1: {
                switch (fmt) {
                    case 1:
                        return "Ace";
                    case 2:
                        return "Aces";
                    case 3:
                        return "A";
                }
                break;
            }
            case 11:
            case 12:
            case 13: {
                switch (this.rank) {
                    case 11: {
                        switch (fmt) {
                            case 1:
                                return "Jack";
                            case 2:
                                return "Jacks";
                            case 3:
                                return "J";
                        }
                    }
                    case 12: {
                        switch (fmt) {
                            case 1:
                                return "Queen";
                            case 2:
                                return "Queens";
                            case 3:
                                return "Q";
                        }
                    }
                    case 13: {
                        switch (fmt) {
                            case 1:
                                return "King";
                            case 2:
                                return "Kings";
                            case 3:
                                return "K";
                        }
                    }
                }
            }
        }
        switch (fmt) {
            case 1: {
                return Integer.toString(this.rank);
            }
            case 2: {
                return PokerTable.formatMessage("&1s", Integer.toString(this.rank), null);
            }
            default: {
                return Integer.toString(this.rank);
            }
        }
    }

    /**
     * Suit s and rank r land at index (s-1)*13 + r-1, so the king of suit 2 sits at 25.
     */
    public static void initDeck() {
        int idx = 0;
        for (int suit = 1; suit <= 4; suit++) {
            for (int rank = 1; rank <= 13; rank++) {
                fullDeck[idx] = new Card(rank, suit);
                idx++;
            }
        }
    }

    /**
     * Each card goes in at a random index from 0 to the pile's current size, so it can land
     * before, between or after the cards already placed.
     */
    public static void shuffle() {
        drawPile.removeAllElements();
        for (int i = 0; i < 52; i++) {
            int pos = Math.abs(PokerTable.random.nextInt()) % (drawPile.size() + 1);
            drawPile.insertElementAt(fullDeck[i], pos);
        }
    }

    public static Card draw() {
        Card c = drawPile.isEmpty() ? null : (Card) drawPile.elementAt(0);
        if (c != null) {
            drawPile.removeElementAt(0);
        }
        return c;
    }

    /**
     * Matches through equals, so a card with the same rank and suit is removed; a card that is not
     * in the pile leaves it unchanged.
     */
    public static void discard(Card card) {
        drawPile.removeElement(card);
    }

    public String toString() {
        // Gives forms such as QS or 10H: the rank in format 3, then H, D or S for suits 1 to 3 and
        // C for any other suit.
        return rankName((byte) 3) + (suit == 1 ? "H" : (suit == 2 ? "D" : (suit == 3 ? "S" : "C")));
    }
}
