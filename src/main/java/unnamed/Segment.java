/*
 * Splits the chips bet in a hand into a chain of layered pots joined through next. Each layer
 * records who paid into it, the chips it holds, and how deep a bet it covers, measured from where
 * the previous layer ends. insert routes a bet down the chain and splits a layer when an all-in
 * bet stops inside it. At showdown updateCandidates picks the best hands in each layer and release
 * then pays a winner. The getters sum over the chain, and serialize and deserialize walk it in the
 * same field order.
 */
package unnamed;

import java.util.Vector;

public class Segment {
    /**
     * Players who put chips into this layer; release pays nobody from a layer they did not join.
     */
    private Vector contributors = new Vector();
    /**
     * Chips held by this layer alone; getTotal adds the chips of the layers after it.
     */
    private long total;
    private long end;
    public long gap;
    public int count;
    public long overflow;
    public long minimumBet;
    private Segment next;
    /**
     * Best hands among the contributors, filled by updateCandidates and emptied as release pays
     * each one.
     */
    private Vector candidates = new Vector();

    /**
     * min is how far into this layer the player's earlier chips already reach, and maxBet is the
     * chips added now. Returns true only when the bet extends the last layer of the chain.
     */
    public boolean insert(PokerPlayer player, long min, long maxBet, boolean counted) {
        if (player.folded) {
            return false;
        }
        if (!contributors.contains(player)) {
            contributors.addElement(player);
        }
        // Example: end 100, min 0, all-in of 40. The new layer gets end 60, every player past 40
        // moves the excess there, and this layer closes at 40.
        if (min + maxBet < end && maxBet >= player.stack) {
            // need to split this segment in two at the point of the current bet
            Segment s = new Segment();
            s.gap = gap - (min + maxBet);
            s.end = end - (min + maxBet);
            s.count = count;
            for (int i = 0; i < contributors.size(); ++i) {
                PokerPlayer p = (PokerPlayer) contributors.elementAt(i);
                if (p.totalBet > min + maxBet) {
                    // move bets higher than new segment to other segment
                    s.contributors.addElement(p);
                    s.total += p.totalBet - (min + maxBet);
                }
            }
            // This layer keeps only the first 40 of each bet and then takes the all-in chips.
            total -= s.total;
            gap = end = min + maxBet;
            s.next = next;
            next = s;
            total += maxBet;
            // move in player's all chips and mark as folded so won't get mixed with remainder of this segment
            player.commitChips(maxBet);
            player.folded = true;
        } else {
            // overflow records how far the bet reaches past this layer's end.
            if (min + maxBet > end) {
                overflow = min + maxBet - end;
                if (next != null) {
                    // The bet fills this layer up to end, and the rest enters the next layer at
                    // depth 0: with end 50, min 30 and maxBet 40, 20 stays here and 20 goes on.
                    if (min < end) {
                        long appliedToThis = end - min;
                        total += appliedToThis;
                        player.commitChips(appliedToThis);
                        return next.insert(player, 0, maxBet - appliedToThis, counted);
                    }
                    // The earlier chips already passed this layer, so min is rebased onto the next
                    // one.
                    return next.insert(player, min - end, maxBet, counted);
                }
                // need to expand this segment
                total += maxBet;
                player.commitChips(maxBet);
                end = min + maxBet;
                if (end > gap) {
                    gap = end;
                }
                // count grows only for counted bets that extend the last layer, and getCount reads
                // only that layer.
                if (counted) {
                    count++;
                }
                if (player.folded) {
                    // folded, so no player can bet into this segment
                    // create new segment
                    next = new Segment();
                    next.gap = gap - end;
                    gap = end;
                }
                return true;
            }
            total += maxBet;
            player.commitChips(maxBet);
            if (player.folded && next == null) {
                next = new Segment();
                next.gap = gap - end;
                gap = end;
            }
        }
        return false;
    }

    /**
     * Among contributors who can still bet, keeps every player tied with the best hand so far,
     * dropping the old list when compareHands finds a better one. Each layer then recurses so it
     * picks its own winners.
     */
    public void updateCandidates() {
        for (int i = 0; i < contributors.size(); ++i) {
            PokerPlayer player = (PokerPlayer) contributors.elementAt(i);
            if (player.canBet) {
                if (candidates.isEmpty()) {
                    candidates.addElement(player);
                } else {
                    int over = player.compareHands((PokerPlayer) candidates.elementAt(0));
                    if (over >= 0) {
                        if (over > 0) {
                            // this player has a better hand, ditch the old candidates
                            candidates.removeAllElements();
                        }
                        candidates.addElement(player);
                    }
                }
            }
        }
        if (next != null) {
            next.updateCandidates();
        }
    }

    /**
     * Returns the first candidate of the first layer that has any, or null when none remain.
     */
    public PokerPlayer getCandidate() {
        if (!candidates.isEmpty()) {
            return (PokerPlayer) candidates.elementAt(0);
        }
        if (next != null) {
            return next.getCandidate();
        }
        return null;
    }

    /**
     * A layer with no candidates gives all its chips, and otherwise a candidate takes an equal
     * share, with the remainder kept by integer division (100 chips, 3 candidates: 33 each).
     * Shares from later layers are summed and paid in one receiveChips call when last is true. A
     * candidate outside this layer gets 0 and later layers are not visited.
     */
    public long release(PokerPlayer candidate, boolean last) {
        long result = 0;
        if (!contributors.contains(candidate)) {
            return 0;
        }
        if (candidates.isEmpty()) {
            result = total;
        } else if (candidates.contains(candidate)) {
            result = total / candidates.size();
            candidates.removeElement(candidate);
        }
        if (result > 0) {
            total -= result;
            if (contributors.size() <= 1) {
                // only one contributor in this segment, so the chips go straight back
                candidate.receiveChips(result, false);
                result = 0;
            }
        }
        if (next != null) {
            result += next.release(candidate, false);
        }
        if (last) {
            candidate.receiveChips(result, true);
        }
        return result;
    }

    /**
     * Drops every layer after this one, so the next hand starts with a single empty layer.
     */
    public void clear() {
        contributors.removeAllElements();
        candidates.removeAllElements();
        total = 0;
        next = null;
        reset();
    }

    /**
     * Unlike clear, keeps contributors, chips and the chain, and zeroes only depth, overflow and
     * count in every layer.
     */
    public void reset() {
        count = 0;
        overflow = end = gap = 0;
        if (next != null) {
            next.reset();
        }
    }

    public int getCount() {
        if (next != null) {
            return next.getCount();
        }
        return count;
    }

    public long getGap() {
        return gap + (next != null ? next.getGap() : 0);
    }

    public long getEnd() {
        return end + (next != null ? next.getEnd() : 0);
    }

    public long getTotal() {
        return total + (next != null ? next.getTotal() : 0);
    }

    /**
     * Writes this layer's fields and player slots, then a flag of 1 or 0 and, after a 1, the next
     * layer in turn. Returns the position after the last write.
     */
    public int serialize(byte[][] data, int offset) {
        int pos = offset;
        pos += PokerTable.writeLong(total, data, pos);
        pos += PokerTable.writeLong(end, data, pos);
        pos += PokerTable.writeLong(gap, data, pos);
        pos += PokerTable.writeInt(count, data, pos);
        pos += PokerTable.writeLong(overflow, data, pos);
        pos += PokerTable.writeInt(contributors.size(), data, pos);
        for (int i = 0; i < contributors.size(); ++i) {
            pos += PokerTable.writeInt(((PokerPlayer) contributors.elementAt(i)).slot, data, pos);
        }
        pos += PokerTable.writeInt(candidates.size(), data, pos);
        for (int i = 0; i < candidates.size(); ++i) {
            pos += PokerTable.writeInt(((PokerPlayer) candidates.elementAt(i)).slot, data, pos);
        }
        pos += PokerTable.writeInt(next != null ? 1 : 0, data, pos);
        if (next != null) {
            pos = next.serialize(data, pos);
        }
        return pos;
    }

    /**
     * Reads in serialize's order, taking 8 bytes per long and 4 per int, and maps stored slots to
     * players through findPlayerById. Later layers look up their players among this layer's
     * contributors.
     */
    public int deserialize(byte[] data, int offset, Vector players) {
        int pos = offset;
        total = PokerTable.readLong(data, pos);
        pos += 8;
        end = PokerTable.readLong(data, pos);
        pos += 8;
        gap = PokerTable.readLong(data, pos);
        pos += 8;
        count = PokerTable.readInt(data, pos);
        pos += 4;
        overflow = PokerTable.readLong(data, pos);
        pos += 8;
        int numContributors = PokerTable.readInt(data, pos);
        pos += 4;
        contributors.removeAllElements();
        for (int i = 0; i < numContributors; ++i) {
            contributors.addElement(PokerTable.findPlayerById(PokerTable.readInt(data, pos), players));
            pos += 4;
        }
        int numCandidates = PokerTable.readInt(data, pos);
        pos += 4;
        candidates.removeAllElements();
        for (int i = 0; i < numCandidates; ++i) {
            candidates.addElement(PokerTable.findPlayerById(PokerTable.readInt(data, pos), players));
            pos += 4;
        }
        next = null;
        boolean createNext = PokerTable.readInt(data, pos) == 1;
        pos += 4;
        if (createNext) {
            next = new Segment();
            pos = next.deserialize(data, pos, contributors);
        }
        return pos;
    }
}
