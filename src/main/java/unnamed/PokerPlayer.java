/*
 * Holds one seat's chips, cards, per-hand betting flags and its lifetime and per-game statistics,
 * and ranks the seat's cards against the shared board held by PokerTable.instance. Cards arrive
 * through addCard or readHand, and both clear every derived result. evaluateHand then sorts them
 * and lists suited, connected and same-rank groups among the player's own cards. Once the board
 * has cards, it merges both into bestHand and ranks it from 10 down to 1 through recursive
 * searches that backtrack on one shared work vector. compareHands and describeHand read that
 * ranking, while showdown, recordAction and receiveChips update the counters. writeState and
 * readState carry the same fields in the same order, adding the betting flags and cards only in
 * full mode.
 */
package unnamed;

import java.util.Vector;

public class PokerPlayer {
    public static final byte[] rankOrder = new byte[]{10, 7, 5, 3, 1};
    public int slot = -1;
    public String name = "";
    public long stack = 1000;
    public long buyIn = 1000;
    /**
     * Chips committed in the current hand; commitChips adds to it, and resetHand and clearLabel
     * set it back to zero.
     */
    public long totalBet;
    /**
     * Text of the last action, which displayLabel shows in place of the stack for up to 5000 ms
     * after lastActionMillis.
     */
    public String cachedLabel = "";
    /**
     * Variants 1 and 3 keep cards face up; variant 3 also searches groups of three in
     * findCombinations and skips the board ranking in evaluateHand.
     */
    public byte variant = 2;
    public boolean folded;
    public boolean canBet = true;
    public boolean eliminated;
    public int seat;
    public int intelligence = 5;
    public byte face;
    public boolean owesBigBlind;
    public boolean owesSmallBlind;
    public boolean deleted;
    public boolean faceUp;
    public boolean shownDown;
    public Vector hand;
    /**
     * Zero means no live label; isCacheExpired resets it to zero once the label has expired.
     */
    public long lastActionMillis;
    /**
     * Guards the own-card analysis in evaluateHand; clearHandState resets it whenever the cards
     * change.
     */
    public boolean evaluated;
    public Vector sortedHand;
    public Vector suitedGroups;
    public Vector connectedGroups;
    /**
     * quads and trips stay null until findCombinations finds such a group, while pairs is a list
     * that can hold several groups.
     */
    public Vector quads;
    public Vector trips;
    public Vector pairs;
    /**
     * Set only for three- or four-card hands; any other size leaves it false.
     */
    public boolean allDistinctSuits;
    /**
     * Zero means not ranked yet or nothing found; 1 to 10 run from high card up to royal flush, as
     * assigned in rankBestHand.
     */
    public byte handRank;
    /**
     * Own cards plus board cards, sorted; evaluateHand compares its size with the current card
     * count to detect a stale ranking.
     */
    public Vector bestHand;
    /**
     * Cards behind handRank, best first; compareHands breaks ties on them card by card.
     */
    public Vector rankedCards;
    /**
     * Flush and straight candidates may hold four-card sets as well as complete five-card ones,
     * and every list keeps each matching group, not only the one that set handRank.
     */
    public Vector flushCandidates;
    public Vector straightCandidates;
    public Vector fourCandidates;
    public Vector threeCandidates;
    public Vector pairCandidates;
    /**
     * Set by recordAction for a raise made in phase 4 and read by showdown; resetHand clears it.
     */
    private boolean raisedOnRiver = false;
    public boolean vacant = false;
    public transient int listIndex = 0;
    /**
     * Lifetime counters, cleared by resetCounters; the game* copies below are cleared by resetGame
     * instead.
     */
    public int handsPlayed;
    public int showdowns;
    public int handsWon;
    public int weakRiverRaises;
    public int foldCount;
    public int raiseCount;
    public long amountBet;
    public long amountWon;
    public int allInCount;
    public long largestPotWon;
    public int gameHandsPlayed;
    public int gameShowdowns;
    public int gameHandsWon;
    public int gameWeakRiverRaises;
    public int gameFoldCount;
    public int gameRaiseCount;
    public long gameAmountBet;
    public long gameAmountWon;
    public int gameAllInCount;
    public long gameLargestPotWon;
    public int tournamentsWon;
    public int tournamentsPlayed;
    /**
     * Sum of finishing positions: recordElimination adds the position it is given and
     * recordTournamentWin adds 1.
     */
    public int positionTotal;
    /**
     * Zero until the first tournament win.
     */
    public int fewestHandsToWin;

    public PokerPlayer() {
        this.hand = new Vector();
        this.sortedHand = new Vector();
        this.suitedGroups = new Vector();
        this.connectedGroups = new Vector();
        this.pairs = new Vector();
        this.bestHand = new Vector();
        this.flushCandidates = new Vector();
        this.straightCandidates = new Vector();
        this.fourCandidates = new Vector();
        this.threeCandidates = new Vector();
        this.pairCandidates = new Vector();
    }

    /**
     * stack and buyIn both start at chips, and faceUp follows the same variant rule that resetHand
     * applies.
     */
    public PokerPlayer(int seat, String name, int variant, int intelligence, long chips) {
        this();
        this.seat = seat;
        this.name = name;
        this.variant = (byte) variant;
        this.intelligence = intelligence;
        this.stack = chips;
        this.buyIn = chips;
        this.faceUp = variant == 1 || variant == 3;
    }

    /**
     * Clears per-hand state but keeps stack, seat and counters; a player with an empty stack or
     * marked eliminated gets canBet false.
     */
    public void resetHand() {
        this.totalBet = 0;
        this.cachedLabel = "";
        this.lastActionMillis = 0;
        this.folded = false;
        this.canBet = this.stack > 0 && !this.eliminated;
        this.raisedOnRiver = false;
        this.faceUp = this.variant == 1 || this.variant == 3;
        this.shownDown = false;
        this.hand.removeAllElements();
        this.clearHandState();
    }

    /**
     * Returns true only once for a given label, when a non-empty label is more than 5000 ms old.
     * It zeroes lastActionMillis so that displayLabel afterwards falls back to the stack without
     * reading the clock again.
     */
    public boolean isCacheExpired() {
        if (this.lastActionMillis > 0 && this.cachedLabel.length() > 0 && System.currentTimeMillis() - this.lastActionMillis > 5000L) {
            this.lastActionMillis = 0;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the last action's label for 5000 ms after recordAction, and otherwise shows the stack
     * formatted by PokerTable.formatCount.
     */
    public String displayLabel() {
        return this.lastActionMillis == 0L || this.cachedLabel.length() == 0 || this.isCacheExpired() ? PokerTable.formatCount(this.stack) : this.cachedLabel;
    }

    /**
     * Drops every result derived from the cards but keeps the cards themselves; quads and trips
     * return to null so the next findCombinations can search again.
     */
    private void clearHandState() {
        this.sortedHand.removeAllElements();
        this.suitedGroups.removeAllElements();
        this.connectedGroups.removeAllElements();
        this.quads = null;
        this.trips = null;
        this.pairs.removeAllElements();
        this.allDistinctSuits = false;
        this.evaluated = false;
        this.clearBestHand();
    }

    private void clearBestHand() {
        this.bestHand.removeAllElements();
        this.rankedCards = null;
        this.flushCandidates.removeAllElements();
        this.straightCandidates.removeAllElements();
        this.fourCandidates.removeAllElements();
        this.threeCandidates.removeAllElements();
        this.pairCandidates.removeAllElements();
        this.handRank = 0;
    }

    /**
     * Starts a new game: a seat with an empty stack is marked eliminated, the game* counters
     * restart and the lifetime counters are kept.
     */
    public void resetGame() {
        this.owesBigBlind = false;
        this.owesSmallBlind = false;
        this.eliminated = this.stack == 0;
        this.vacant = false;
        this.gameAllInCount = 0;
        this.gameRaiseCount = 0;
        this.gameFoldCount = 0;
        this.gameWeakRiverRaises = 0;
        this.gameHandsWon = 0;
        this.gameShowdowns = 0;
        this.gameHandsPlayed = 0;
        this.gameLargestPotWon = 0;
        this.gameAmountWon = 0;
        this.gameAmountBet = 0;
    }

    /**
     * Clears lifetime and tournament counters only; the game* counters are left for resetGame.
     */
    public void resetCounters() {
        this.allInCount = 0;
        this.raiseCount = 0;
        this.foldCount = 0;
        this.weakRiverRaises = 0;
        this.handsWon = 0;
        this.showdowns = 0;
        this.handsPlayed = 0;
        this.largestPotWon = 0;
        this.amountWon = 0;
        this.amountBet = 0;
        this.fewestHandsToWin = 0;
        this.positionTotal = 0;
        this.tournamentsPlayed = 0;
        this.tournamentsWon = 0;
    }

    public void clearLabel() {
        this.totalBet = 0;
        this.cachedLabel = "";
    }

    /**
     * A new card invalidates any earlier evaluation, so derived state is cleared before the card
     * is appended; the card's selected flag is also reset.
     */
    public void addCard(Card card) {
        this.clearHandState();
        card.selected = false;
        this.hand.addElement(card);
    }

    public Card getCard(int index) {
        return (Card) this.hand.elementAt(index);
    }

    /**
     * Works in two stages. The own-card analysis runs once per set of cards, guarded by evaluated.
     * The combined ranking is rebuilt from this.hand plus the board's hand whenever it is missing
     * or stale. Callers can therefore call it repeatedly, as compareHands, describeHand and
     * showdown do.
     */
    public void evaluateHand() {
        if (!this.evaluated && !this.hand.isEmpty()) {
            sortCards(this.sortedHand, this.hand);
            this.findCombinations();
        }

        Vector boardCards = PokerTable.instance.board.hand;
        // Rebuilds when no rank is set or the board has gained or lost cards since bestHand was
        // built; a ranking that found nothing leaves handRank 0, so such a hand is rebuilt on
        // every call.
        if (this.variant != 3 && (this.handRank == 0 || this.bestHand.size() != this.hand.size() + boardCards.size())) {
            this.clearBestHand();
            Vector allCards = new Vector(9);

            int index;
            for (index = 0; index < this.hand.size(); ++index) {
                allCards.addElement(this.hand.elementAt(index));
            }

            for (index = 0; index < boardCards.size(); ++index) {
                allCards.addElement(boardCards.elementAt(index));
            }

            sortCards(this.bestHand, allCards);
            // With an empty board, bestHand is only the sorted own cards and handRank stays 0.
            if (boardCards.size() > 0) {
                this.rankBestHand();
            }
        }

    }

    /**
     * Searches sortedHand, the player's own cards only, with requireHoleCards false, so every
     * group counts whatever cards it uses. Results go to suitedGroups, connectedGroups, quads,
     * trips and pairs, and group searches of three or four fill the rest of the group with kickers
     * up to five cards.
     */
    private void findCombinations() {
        int groupSize = this.variant == 3 ? 3 : 2;
        Vector work = new Vector(5);

        int index;
        int pairStart;
        // Every start index that leaves room for groupSize cards is tried for suited and connected
        // groups; the searches drop groups already contained in an earlier one.
        for (index = 0; index <= this.hand.size() - groupSize; ++index) {
            this.searchSameSuit(index, groupSize, groupSize, false, 0, this.sortedHand, work, this.suitedGroups);
            this.searchStraight(index, false, groupSize, groupSize, false, 0, this.sortedHand, work, this.connectedGroups);
        }

        // An extra start at the last, lowest card lets it join an ace through the low-straight
        // branch of searchStraight; e.g. sorted A,3 yields the group 3,A.
        this.searchStraight(this.hand.size() - groupSize + 1, false, groupSize, groupSize, false, 0, this.sortedHand, work, this.connectedGroups);

        // Stops at the first four of a kind; trips and pairs are searched only when none exists.
        for (index = 0; index <= this.hand.size() - 4 && this.quads == null; ++index) {
            this.quads = this.searchRankGroup(index, 4, 0, false, 0, this.sortedHand, work);
        }

        if (this.quads == null) {
            for (index = 0; index <= this.hand.size() - 3 && this.trips == null; ++index) {
                this.trips = this.searchRankGroup(index, 3, 0, false, 0, this.sortedHand, work);
                if (this.trips != null && this.hand.size() == 5 && (index == 0 || index == 3)) {
                    pairStart = index == 0 ? 4 : 0;
                    Vector pair = this.searchRankGroup(pairStart, 2, 0, false, 0, this.sortedHand, work);
                    if (pair != null) {
                        this.pairs.addElement(pair);
                    }
                }
            }

            if (this.trips == null) {
                // Pairs are searched only without trips or quads, and each one found is extended
                // with kickers.
                for (index = 0; index <= this.hand.size() - 2; ++index) {
                    Vector pair = this.searchRankGroup(index, 2, 0, false, 0, this.sortedHand, work);
                    if (pair != null) {
                        this.pairs.addElement(pair);
                        // Moves past the pair's second card before searching again; e.g. sorted
                        // K,K,7,7 is searched at 0 and 2, giving K,K,7,7 and 7,7,K,K.
                        ++index;
                    }
                }
            }
        }

        if (this.hand.size() == 3) {
            this.allDistinctSuits = this.getCard(0).suit != this.getCard(1).suit && this.getCard(0).suit != this.getCard(2).suit && this.getCard(1).suit != this.getCard(2).suit;
        } else if (this.hand.size() == 4) {
            this.allDistinctSuits = this.getCard(0).suit != this.getCard(1).suit && this.getCard(0).suit != this.getCard(2).suit && this.getCard(0).suit != this.getCard(3).suit && this.getCard(1).suit != this.getCard(2).suit && this.getCard(1).suit != this.getCard(3).suit && this.getCard(2).suit != this.getCard(3).suit;
        }

        this.evaluated = true;
    }

    /**
     * Ranks bestHand from royal flush (10) down to high card (1). Every search passes
     * requireHoleCards true, so a result must use exactly two of this.hand's cards. The first
     * category found sets handRank and rankedCards. The later loops keep running to fill the
     * candidate lists, and quadRank and tripRank limit which lower groups they may collect.
     */
    private void rankBestHand() {
        byte quadRank = 0;
        byte tripRank = 0;
        Vector work = new Vector(5);

        int index;
        Vector found;
        // Only leading aces can top a royal flush, so the scan stops at the first non-ace, which
        // relies on the sort placing aces first.
        for (index = 0; index <= this.bestHand.size() - 5 && cardAt(this.bestHand, index).rank == 1; ++index) {
            found = this.searchStraight(index, true, 5, 5, true, 0, this.bestHand, work, (Vector) null);
            if (found != null) {
                this.handRank = 10;
                this.rankedCards = found;
                break;
            }
        }

        if (this.handRank == 0) {
            // A straight's top card must be an ace or at least a 5, so the scan stops below that;
            // the bound of size minus 4 leaves the 5-4-3-2 start room for the ace that closes it.
            for (index = 0; index <= this.bestHand.size() - 4 && (cardAt(this.bestHand, index).rank >= 5 || cardAt(this.bestHand, index).rank == 1); ++index) {
                found = this.searchStraight(index, true, 5, 5, true, 0, this.bestHand, work, (Vector) null);
                if (found != null) {
                    this.handRank = 9;
                    this.rankedCards = found;
                    break;
                }
            }
        }

        // Keeps scanning after the first match so that fourCandidates collects every four of a
        // kind; quadRank keeps the highest one's rank.
        for (index = 0; index <= this.bestHand.size() - 4; ++index) {
            found = this.searchRankGroup(index, 4, 0, true, 0, this.bestHand, work);
            if (found != null) {
                if (this.handRank == 0) {
                    this.handRank = 8;
                    this.rankedCards = found;
                }

                this.fourCandidates.addElement(found);
                if (quadRank == 0) {
                    quadRank = cardAt(found, 0).rank;
                }
            }
        }

        if (this.handRank == 0) {
            for (index = 0; index <= this.bestHand.size() - 3; ++index) {
                // Asks for three of one rank and then two of another; e.g. bestHand 9,9,9,K,K,...
                // gives 9,9,9,K,K, and the pair may rank above or below the trips.
                found = this.searchRankGroup(index, 3, 2, true, 0, this.bestHand, work);
                if (found != null) {
                    this.handRank = 7;
                    this.rankedCards = found;
                    break;
                }
            }
        }

        for (index = 0; index <= this.bestHand.size() - 4; ++index) {
            // Passing needed 4 with depth 5 records four-card same-suit sets that cannot reach
            // five, as well as full flushes; only a five-card result sets rank 6.
            found = this.searchSameSuit(index, 4, 5, true, 0, this.bestHand, work, this.flushCandidates);
            if (found != null && found.size() == 5 && this.handRank == 0) {
                this.handRank = 6;
                this.rankedCards = found;
            }
        }

        for (index = 0; index <= this.bestHand.size() - 3; ++index) {
            // Cards must fall strictly within five ranks of the top card, so four-card candidates
            // may have a gap; e.g. 9,8,6,5 is kept as a candidate, while a five-card result is
            // always an unbroken run.
            found = this.searchStraight(index, false, 4, 5, true, 0, this.bestHand, work, this.straightCandidates);
            if (found != null && found.size() == 5 && this.handRank == 0) {
                this.handRank = 5;
                this.rankedCards = found;
            }
        }

        // Collects only trips ranked above the quads, with aces counted highest, and collects none
        // when the quads are aces; tripRank keeps the first trips found.
        for (index = 0; index <= this.bestHand.size() - 3 && quadRank != 1 && (cardAt(this.bestHand, index).rank == 1 || cardAt(this.bestHand, index).rank > quadRank); ++index) {
            found = this.searchRankGroup(index, 3, 0, true, 0, this.bestHand, work);
            if (found != null) {
                if (this.handRank == 0) {
                    this.handRank = 4;
                    this.rankedCards = found;
                }

                this.threeCandidates.addElement(found);
                if (tripRank == 0) {
                    tripRank = cardAt(found, 0).rank;
                }
            }
        }

        if (this.handRank == 0) {
            for (index = 0; index <= this.bestHand.size() - 4; ++index) {
                // The first match is the highest two pair, because the second pair is searched
                // only below the first.
                found = this.searchRankGroup(index, 2, 2, true, 0, this.bestHand, work);
                if (found != null) {
                    this.handRank = 3;
                    this.rankedCards = found;
                    break;
                }
            }
        }

        // Collects pairs ranked above both quadRank and tripRank, with aces counted highest; no
        // pair is collected when the quads or trips are aces.
        for (index = 0; index <= this.bestHand.size() - 2 && quadRank != 1 && tripRank != 1 && (cardAt(this.bestHand, index).rank == 1 || cardAt(this.bestHand, index).rank > quadRank && cardAt(this.bestHand, index).rank > tripRank); ++index) {
            found = this.searchRankGroup(index, 2, 0, true, 0, this.bestHand, work);
            if (found != null) {
                if (this.handRank == 0) {
                    this.handRank = 2;
                    this.rankedCards = found;
                }

                this.pairCandidates.addElement(found);
            }
        }

        if (this.handRank == 0) {
            // Takes the highest five cards that include exactly two own cards, or fewer cards when
            // bestHand has fewer than five.
            found = this.searchKickers(0, true, 0, this.bestHand, work);
            if (found != null) {
                this.handRank = 1;
                this.rankedCards = found;
            }
        }

    }

    /**
     * Copies identity and chips but not counters, cards or flags; a positive stack clears vacant,
     * and nothing here sets it.
     */
    public void copyFrom(PokerPlayer other) {
        this.name = other.name;
        this.face = other.face;
        this.intelligence = other.intelligence;
        this.stack = other.stack;
        this.buyIn = other.buyIn;
        if (this.stack > 0L) {
            this.vacant = false;
        }

    }

    /**
     * Writes fields in the exact order readState reads them, starting with format version 2. Each
     * write returns its byte count, which advances pos, and the returned value is the offset just
     * past the last field. Any field added here must be added to readState at the same point.
     */
    public int writeState(byte[][] buffers, int offset, boolean full) {
        int pos = offset;
        pos += PokerTable.writeInt(2, buffers, offset);
        pos += PokerTable.writeInt(this.seat, buffers, pos);
        pos += PokerTable.writeInt(this.variant, buffers, pos);
        pos += PokerTable.writeString(this.name, buffers, pos);
        pos += PokerTable.writeInt(this.intelligence, buffers, pos);
        pos += PokerTable.writeLong(this.stack, buffers, pos);
        pos += PokerTable.writeLong(this.buyIn, buffers, pos);
        pos += PokerTable.writeInt(this.handsPlayed, buffers, pos);
        pos += PokerTable.writeInt(this.showdowns, buffers, pos);
        pos += PokerTable.writeInt(this.handsWon, buffers, pos);
        pos += PokerTable.writeInt(this.weakRiverRaises, buffers, pos);
        pos += PokerTable.writeInt(this.foldCount, buffers, pos);
        pos += PokerTable.writeInt(this.raiseCount, buffers, pos);
        pos += PokerTable.writeInt(this.face, buffers, pos);
        pos += PokerTable.writeLong(this.amountBet, buffers, pos);
        pos += PokerTable.writeLong(this.amountWon, buffers, pos);
        pos += PokerTable.writeInt(this.allInCount, buffers, pos);
        pos += PokerTable.writeLong(this.largestPotWon, buffers, pos);
        pos += PokerTable.writeInt(this.gameHandsPlayed, buffers, pos);
        pos += PokerTable.writeInt(this.gameShowdowns, buffers, pos);
        pos += PokerTable.writeInt(this.gameHandsWon, buffers, pos);
        pos += PokerTable.writeInt(this.gameWeakRiverRaises, buffers, pos);
        pos += PokerTable.writeInt(this.gameFoldCount, buffers, pos);
        pos += PokerTable.writeInt(this.gameRaiseCount, buffers, pos);
        pos += PokerTable.writeLong(this.gameAmountBet, buffers, pos);
        pos += PokerTable.writeLong(this.gameAmountWon, buffers, pos);
        pos += PokerTable.writeInt(this.gameAllInCount, buffers, pos);
        pos += PokerTable.writeLong(this.gameLargestPotWon, buffers, pos);
        pos += PokerTable.writeInt(this.tournamentsWon, buffers, pos);
        pos += PokerTable.writeInt(this.tournamentsPlayed, buffers, pos);
        pos += PokerTable.writeInt(this.positionTotal, buffers, pos);
        pos += PokerTable.writeInt(this.fewestHandsToWin, buffers, pos);
        // Full mode adds the seat slot, the bet, the flag word and the cards, in that order.
        if (full) {
            pos += PokerTable.writeInt(this.slot, buffers, pos);
            pos += PokerTable.writeLong(this.totalBet, buffers, pos);
            // boolean state packed as bit flags
            int flags = (this.folded ? 1 : 0) | (this.canBet ? 2 : 0) | (this.owesSmallBlind ? 4 : 0) | (this.owesBigBlind ? 8 : 0) | (this.raisedOnRiver ? 16 : 0) | (this.deleted ? 32 : 0) | (this.shownDown ? 64 : 0) | (this.eliminated ? 128 : 0) | (this.vacant ? 256 : 0);
            pos += PokerTable.writeInt(flags, buffers, pos);
            pos = this.writeHand(buffers, pos);
        }

        return pos;
    }

    /**
     * Returns the offset just past what it read. A stream whose version is below 2 has only the
     * fields up to raiseCount before the optional full block, so the later statistics keep the
     * values the object already held.
     */
    public int readState(byte[] data, int offset, boolean full) {
        int pos = offset;
        int version = PokerTable.readInt(data, pos);
        pos += 4;
        this.seat = PokerTable.readInt(data, pos);
        pos += 4;
        this.variant = (byte) PokerTable.readInt(data, pos);
        pos += 4;
        // The name takes a variable number of bytes, so its size comes from nextOffset before the
        // string itself is read.
        int nameLength = PokerTable.nextOffset(data, pos);
        this.name = PokerTable.readString(data, pos);
        pos += nameLength;
        this.intelligence = PokerTable.readInt(data, pos);
        pos += 4;
        this.stack = PokerTable.readLong(data, pos);
        pos += 8;
        this.buyIn = PokerTable.readLong(data, pos);
        pos += 8;
        this.handsPlayed = PokerTable.readInt(data, pos);
        pos += 4;
        this.showdowns = PokerTable.readInt(data, pos);
        pos += 4;
        this.handsWon = PokerTable.readInt(data, pos);
        pos += 4;
        this.weakRiverRaises = PokerTable.readInt(data, pos);
        pos += 4;
        this.foldCount = PokerTable.readInt(data, pos);
        pos += 4;
        this.raiseCount = PokerTable.readInt(data, pos);
        pos += 4;
        if (version >= 2) {
            this.face = (byte) PokerTable.readInt(data, pos);
            pos += 4;
            this.amountBet = PokerTable.readLong(data, pos);
            pos += 8;
            this.amountWon = PokerTable.readLong(data, pos);
            pos += 8;
            this.allInCount = PokerTable.readInt(data, pos);
            pos += 4;
            this.largestPotWon = PokerTable.readLong(data, pos);
            pos += 8;
            this.gameHandsPlayed = PokerTable.readInt(data, pos);
            pos += 4;
            this.gameShowdowns = PokerTable.readInt(data, pos);
            pos += 4;
            this.gameHandsWon = PokerTable.readInt(data, pos);
            pos += 4;
            this.gameWeakRiverRaises = PokerTable.readInt(data, pos);
            pos += 4;
            this.gameFoldCount = PokerTable.readInt(data, pos);
            pos += 4;
            this.gameRaiseCount = PokerTable.readInt(data, pos);
            pos += 4;
            this.gameAmountBet = PokerTable.readLong(data, pos);
            pos += 8;
            this.gameAmountWon = PokerTable.readLong(data, pos);
            pos += 8;
            this.gameAllInCount = PokerTable.readInt(data, pos);
            pos += 4;
            this.gameLargestPotWon = PokerTable.readLong(data, pos);
            pos += 8;
            this.tournamentsWon = PokerTable.readInt(data, pos);
            pos += 4;
            this.tournamentsPlayed = PokerTable.readInt(data, pos);
            pos += 4;
            this.positionTotal = PokerTable.readInt(data, pos);
            pos += 4;
            this.fewestHandsToWin = PokerTable.readInt(data, pos);
            pos += 4;
        }

        if (full) {
            this.slot = PokerTable.readInt(data, pos);
            pos += 4;
            this.totalBet = PokerTable.readLong(data, pos);
            pos += 8;
            int flags = PokerTable.readInt(data, pos);
            pos += 4;
            // Tests the same bits that writeState sets; e.g. a flag word of 129 means folded and
            // eliminated.
            this.folded = (flags & 1) != 0;
            this.canBet = (flags & 2) != 0;
            this.owesSmallBlind = (flags & 4) != 0;
            this.owesBigBlind = (flags & 8) != 0;
            this.raisedOnRiver = (flags & 16) != 0;
            this.deleted = (flags & 32) != 0;
            this.shownDown = (flags & 64) != 0;
            // faceUp is not stored; it is rebuilt from the variant and the shown-down bit.
            this.faceUp = this.variant == 1 || this.variant == 3 || this.shownDown;
            this.eliminated = (flags & 128) != 0;
            this.vacant = (flags & 256) != 0;
            pos = this.readHand(data, pos);
        }

        return pos;
    }

    /**
     * Layout is a card count followed by rank and suit as two ints per card; readHand expects
     * exactly this.
     */
    public int writeHand(byte[][] buffers, int offset) {
        int pos = offset;
        pos += PokerTable.writeInt(this.hand.size(), buffers, offset);

        for (int index = 0; index < this.hand.size(); ++index) {
            Card card = (Card) this.hand.elementAt(index);
            pos += PokerTable.writeInt(card.rank, buffers, pos);
            pos += PokerTable.writeInt(card.suit, buffers, pos);
        }

        return pos;
    }

    /**
     * Replaces the cards with new Card objects built from rank and suit and clears all derived
     * state first, so evaluateHand starts over.
     */
    public int readHand(byte[] data, int offset) {
        this.clearHandState();
        int pos = offset;
        int count = PokerTable.readInt(data, offset);
        pos += 4;
        this.hand.removeAllElements();

        for (int index = 0; index < count; ++index) {
            int rank = PokerTable.readInt(data, pos);
            pos += 4;
            int suit = PokerTable.readInt(data, pos);
            pos += 4;
            this.hand.addElement(new Card(rank, suit));
        }

        return pos;
    }

    /**
     * Moves chips from stack to totalBet; a stack that reaches exactly zero sets folded. The
     * amount is not checked against the stack.
     */
    public void commitChips(long amount) {
        this.stack -= amount;
        this.totalBet += amount;
        if (this.stack == 0L) {
            this.folded = true;
        }

    }

    /**
     * Always adds to stack and to both amountWon totals; only a counted win updates hands won and
     * the largest-pot records.
     */
    public void receiveChips(long amount, boolean counted) {
        this.stack += amount;
        this.amountWon += amount;
        this.gameAmountWon += amount;
        if (counted) {
            ++this.handsWon;
            ++this.gameHandsWon;
            // A player who reached showdown already had handsPlayed raised there, so only a win
            // without showdown counts the hand here.
            if (!this.shownDown) {
                ++this.handsPlayed;
                ++this.gameHandsPlayed;
            }

            if (amount > this.largestPotWon) {
                this.largestPotWon = amount;
            }

            if (amount > this.gameLargestPotWon) {
                this.gameLargestPotWon = amount;
            }
        }

    }

    /**
     * Stores the label from describeOption and stamps its time for displayLabel, then sorts the
     * action into the counters using classifyAction's code.
     */
    public final void recordAction(long amount, boolean allInConfirmed) {
        int action = PokerTable.instance.classifyAction(this, amount);
        this.cachedLabel = PokerTable.instance.describeOption(this, amount);
        this.lastActionMillis = System.currentTimeMillis();
        if (action == 4 || allInConfirmed) {
            ++this.allInCount;
            ++this.gameAllInCount;
        }

        // Putting in more than the pot's gap counts as a raise; a fold is checked only when the
        // action is not a raise.
        if (this.totalBet + amount > PokerTable.instance.pot.getGap()) {
            ++this.raiseCount;
            ++this.gameRaiseCount;
            if (PokerTable.instance.phase == 4) {
                this.raisedOnRiver = true;
            }
        } else if (action == -1) {
            ++this.handsPlayed;
            ++this.gameHandsPlayed;
            ++this.foldCount;
            ++this.gameFoldCount;
        }

        if (amount > 0L) {
            this.amountBet += amount;
            this.gameAmountBet += amount;
        }

    }

    /**
     * Reveals and evaluates the cards and counts the hand as played and shown down. After a raise
     * in phase 4, a rank of 4 or lower, three of a kind at most, counts as a weak river raise.
     */
    public final void showdown() {
        this.faceUp = true;
        this.shownDown = true;
        this.evaluateHand();
        ++this.handsPlayed;
        ++this.gameHandsPlayed;
        ++this.showdowns;
        ++this.gameShowdowns;
        if (this.raisedOnRiver) {
            this.evaluateHand();
            PokerTable.instance.board.evaluateHand();
            if (this.handRank <= 4) {
                ++this.weakRiverRaises;
                ++this.gameWeakRiverRaises;
            }
        }

    }

    /**
     * Adds the finishing position to positionTotal; e.g. busting out in third adds 3.
     */
    public void recordElimination(int position) {
        this.eliminated = true;
        ++this.tournamentsPlayed;
        this.positionTotal += position;
    }

    public void recordTournamentWin() {
        ++this.tournamentsWon;
        ++this.tournamentsPlayed;
        ++this.positionTotal;
        // Keeps the smallest gameHandsPlayed across wins; e.g. wins after 120 and then 80 hands
        // leave 80, and 0 means no win yet.
        if (this.fewestHandsToWin == 0 || this.fewestHandsToWin > this.gameHandsPlayed) {
            this.fewestHandsToWin = this.gameHandsPlayed;
        }

    }

    public String toString() {
        return "player " + this.name;
    }

    /**
     * Returns 1, -1 or 0 for this hand against other: a higher handRank wins, and equal ranks are
     * decided by the first differing card of rankedCards, compared by compareRank with aces high.
     */
    public int compareHands(PokerPlayer other) {
        this.evaluateHand();
        other.evaluateHand();
        if (this.handRank > other.handRank) {
            return 1;
        } else if (this.handRank < other.handRank) {
            return -1;
        } else {
            if (this.rankedCards != null) {
                for (int index = 0; index < this.rankedCards.size() && index < other.rankedCards.size(); ++index) {
                    int result = ((Card) this.rankedCards.elementAt(index)).compareRank((Card) other.rankedCards.elementAt(index), true);
                    if (result != 0) {
                        return result;
                    }
                }
            }

            return 0;
        }
    }

    /**
     * Builds a label from handRank and rankedCards; for two pair, elements 0 and 2 are the first
     * cards of the higher and the lower pair.
     */
    public String describeHand(boolean verbose) {
        this.evaluateHand();
        byte rank = this.handRank;
        Vector cards = this.rankedCards;
        if (rank == 10) {
            return "Royal Flush";
        } else if (rank == 9) {
            return "Straight Flush";
        } else if (rank == 8) {
            return PokerTable.formatMessage("four &1", ((Card) cards.elementAt(0)).rankName((byte) 2), (String) null);
        } else if (rank == 7) {
            return "Full House";
        } else if (rank == 6) {
            return PokerTable.formatMessage("&1 flush", ((Card) cards.elementAt(0)).rankName((byte) 1), (String) null);
        } else if (rank == 5) {
            return PokerTable.formatMessage("&1 straight", ((Card) cards.elementAt(0)).rankName((byte) 1), (String) null);
        } else {
            return rank == 4 ? PokerTable.formatMessage("three &1", ((Card) cards.elementAt(0)).rankName((byte) 2), (String) null) : (rank == 3 ? PokerTable.formatMessage("&1 and &2", ((Card) cards.elementAt(0)).rankName((byte) 2), ((Card) cards.elementAt(2)).rankName((byte) 2)) : (rank == 2 ? PokerTable.formatMessage("pair of &1", ((Card) cards.elementAt(0)).rankName((byte) 2), (String) null) : (rank == 1 ? PokerTable.formatMessage("&1 high", ((Card) cards.elementAt(0)).rankName((byte) 1), (String) null) : "Unknown")));
        }
    }

    /**
     * Insertion sort into target, highest first as judged by compareRank; a card is placed before
     * the first card it outranks, so equal cards keep their source order.
     */
    public static void sortCards(Vector target, Vector source) {
        target.removeAllElements();

        for (int index = 0; index < source.size(); ++index) {
            Card card = (Card) source.elementAt(index);
            boolean inserted = false;

            for (int pos = 0; pos < target.size() && !inserted; ++pos) {
                if (card.compareRank((Card) target.elementAt(pos), true) > 0) {
                    target.insertElementAt(card, pos);
                    inserted = true;
                }
            }

            if (!inserted) {
                target.addElement(card);
            }
        }

    }

    public static Card cardAt(Vector cards, int index) {
        return (Card) cards.elementAt(index);
    }

    /**
     * Depth-first search for cards of strictly falling rank within five ranks of the chain's top
     * card. It adds one card to current per call and removes it before returning. It returns the
     * longest chain found below start, and records a chain once needed reaches 1 and nothing
     * longer exists. depth caps the chain length, and with sameSuit every card must match the
     * first card's suit.
     */
    private Vector searchStraight(int start, boolean sameSuit, int needed, int depth, boolean requireHoleCards, int ownCount, Vector cards, Vector current, Vector found) {
        Vector best = null;
        Card card = cardAt(cards, start);
        current.addElement(card);
        byte suit = card.suit;
        byte currentRank = card.rank;
        if (currentRank == 1) {
            currentRank = 14;
        }

        byte topRank = cardAt(current, 0).rank;
        if (topRank == 1) {
            topRank = 14;
        }

        if (this.hand.contains(card)) {
            ++ownCount;
        }

        // Cards of equal rank are skipped rather than ending the scan, and the scan stops once
        // ranks drop to the top rank minus 5, since later cards in the descending order can only
        // be lower.
        for (int limit = Math.min(cards.size() - 1, cards.size() - needed + 2), next = start + 1; depth > 1 && next <= limit; ++next) {
            Card nextCard = cardAt(cards, next);
            byte nextRank = nextCard.rank;
            if (nextRank == 1) {
                nextRank = 14;
            }

            if ((!sameSuit || nextCard.suit == suit) && nextCard.rank < currentRank && nextCard.rank > topRank - 5) {
                Vector result = this.searchStraight(next, sameSuit, Math.max(1, needed - 1), depth - 1, requireHoleCards, ownCount, cards, current, found);
                if (result != null && (best == null || result.size() > best.size())) {
                    best = result;
                }
            } else if (nextRank <= topRank - 5) {
                break;
            }
        }

        // an ace may also close a low straight
        if (topRank <= 5 && depth > 1 && needed <= 2) {
            // Aces sit at the front of cards, so the leading aces are tried as the card that
            // completes a low chain; e.g. 5,4,3,2 with needed 2 at the 2 adds an ace to make five.
            for (int aceIndex = 0; aceIndex < cards.size() && cardAt(cards, aceIndex).rank == 1; ++aceIndex) {
                Card ace = cardAt(cards, aceIndex);
                if (!sameSuit || ace.suit == suit) {
                    Vector result = this.searchStraight(aceIndex, sameSuit, 1, 1, requireHoleCards, ownCount, cards, current, found);
                    if (result != null && (best == null || result.size() > best.size())) {
                        best = result;
                    }
                }
            }
        }

        // A chain is recorded only as a leaf, when no deeper chain was found. With
        // requireHoleCards, exactly two of the player's own cards must be in it, and a chain
        // already contained in a recorded group is dropped.
        if (needed == 1 && best == null && (!requireHoleCards || ownCount == 2)) {
            boolean duplicate = false;

            for (int i = 0; found != null && i < found.size() && !duplicate; ++i) {
                duplicate = this.containsAll((Vector) found.elementAt(i), current);
            }

            if (!duplicate) {
                best = this.copyCards(current);
                if (found != null) {
                    found.addElement(best);
                }
            }
        }

        // Undoes this call's addition, so the shared work vector is back to how the caller left
        // it.
        current.removeElementAt(current.size() - 1);
        return best;
    }

    /**
     * Same backtracking scheme as searchStraight, but any later card of the first card's suit may
     * follow, with no rank limit. The loop bound stops early enough to leave room for the cards
     * still needed.
     */
    private Vector searchSameSuit(int start, int needed, int depth, boolean requireHoleCards, int ownCount, Vector cards, Vector current, Vector found) {
        Vector best = null;
        Card card = cardAt(cards, start);
        current.addElement(card);
        byte suit = card.suit;
        if (this.hand.contains(card)) {
            ++ownCount;
        }

        for (int limit = Math.min(cards.size() - 1, cards.size() - needed + 1), next = start + 1; depth > 1 && next <= limit; ++next) {
            Card nextCard = cardAt(cards, next);
            if (nextCard.suit == suit) {
                Vector result = this.searchSameSuit(next, Math.max(1, needed - 1), depth - 1, requireHoleCards, ownCount, cards, current, found);
                if (result != null && (best == null || result.size() > best.size())) {
                    best = result;
                }
            }
        }

        if (needed == 1 && best == null && (!requireHoleCards || ownCount == 2)) {
            boolean duplicate = false;

            for (int i = 0; found != null && i < found.size() && !duplicate; ++i) {
                duplicate = this.containsAll((Vector) found.elementAt(i), current);
            }

            if (!duplicate) {
                best = this.copyCards(current);
                if (found != null) {
                    found.addElement(best);
                }
            }
        }

        current.removeElementAt(current.size() - 1);
        return best;
    }

    /**
     * Collects count cards of start's rank, then fills the group with either secondCount cards of
     * another rank or with kickers up to five cards. At a complete five-card group it requires
     * exactly two own cards when requireHoleCards is set. It returns the first match in sorted
     * order, not the longest.
     */
    private Vector searchRankGroup(int start, int count, int secondCount, boolean requireHoleCards, int ownCount, Vector cards, Vector current) {
        Vector result = null;
        Card card = cardAt(cards, start);
        current.addElement(card);
        byte rank = card.rank;
        if (this.hand.contains(card)) {
            ++ownCount;
        }

        int limit = Math.min(cards.size() - 1, cards.size() - count + 1);
        // Only adjacent cards of the same rank can join, which relies on cards being sorted so
        // that equal ranks sit together.
        for (int next = start + 1; count > 1 && next <= limit && cardAt(cards, next).rank == rank; ++next) {
            result = this.searchRankGroup(next, count - 1, secondCount, requireHoleCards, ownCount, cards, current);
            if (result != null) {
                break;
            }
        }

        int next;
        if (count == 1) {
            if (secondCount > 0) {
                // For two pair, current already holds secondCount cards, so the second pair is
                // searched only after start and ranks below the first; for a full house the pair
                // may sit anywhere, so the scan starts at 0.
                for (next = secondCount != current.size() ? 0 : start + 1; next <= limit; ++next) {
                    if (cardAt(cards, next).rank != rank) {
                        result = this.searchRankGroup(next, secondCount, 0, requireHoleCards, ownCount, cards, current);
                        if (result != null) {
                            break;
                        }
                    }
                }
            } else if (current.size() < cards.size() && current.size() < 5) {
                // Tries kicker chains from the highest card not already in the group and stops at
                // the first that succeeds, so kickers may rank above the group.
                for (next = 0; next < cards.size() && (current.contains(cardAt(cards, next)) || (result = this.searchKickers(next, requireHoleCards, ownCount, cards, current)) == null); ++next) {
                    ;
                }
            } else if (!requireHoleCards || ownCount == 2) {
                result = this.copyCards(current);
            }
        }

        current.removeElementAt(current.size() - 1);
        return result;
    }

    /**
     * Extends current with the highest remaining cards until it holds five cards, or every card
     * when there are fewer. With requireHoleCards, exactly two own cards must be included, and the
     * search backtracks to lower cards until that holds.
     */
    private Vector searchKickers(int start, boolean requireHoleCards, int ownCount, Vector cards, Vector current) {
        Vector result = null;
        Card card = cardAt(cards, start);
        current.addElement(card);
        if (this.hand.contains(card)) {
            ++ownCount;
        }

        int target = Math.min(cards.size(), 5);
        // Last index the next card may take and still leave enough later cards; e.g. with seven
        // cards and one chosen, the next card may be at index 3 at most.
        int lastStart = cards.size() - (target - current.size());

        for (int next = start + 1; current.size() < target && next <= lastStart && (current.contains(cardAt(cards, next)) || (result = this.searchKickers(next, requireHoleCards, ownCount, cards, current)) == null); ++next) {
            ;
        }

        if (current.size() == target && (!requireHoleCards || ownCount == 2)) {
            result = this.copyCards(current);
        }

        current.removeElementAt(current.size() - 1);
        return result;
    }

    // true when all cards appear in the group in the same order
    private boolean containsAll(Vector group, Vector cards) {
        int groupIndex = 0;
        int matched = 0;

        // A single forward pass over group; e.g. group K,Q,J,T,9 contains K,J,9 but not J,K,
        // because the scan never moves back. An empty cards vector counts as contained.
        while (matched < cards.size() && groupIndex < group.size()) {
            Card card = cardAt(cards, matched);
            for (; groupIndex < group.size(); ++groupIndex) {
                if (card.equals(cardAt(group, groupIndex))) {
                    ++groupIndex;
                    ++matched;
                    break;
                }
            }
        }

        return matched == cards.size();
    }

    /**
     * Shallow copy that keeps a result intact after the backtracking searches remove cards from
     * the shared work vector.
     */
    private Vector copyCards(Vector cards) {
        Vector copy = new Vector(cards.size());

        for (int index = 0; index < cards.size(); ++index) {
            copy.addElement(cards.elementAt(index));
        }

        return copy;
    }
}
