/*
 * Picks a betting action for a computer-controlled poker player at the shared PokerTable.
 * chooseAction builds a hand score from evaluateHand and then adds random, position, table-size
 * and board-threat adjustments. It also reads a stack-depth level and a bluff roll, and passes all
 * three to classifyRisk, which returns 1, 2 or 3. A 3 is turned into a chip amount by computeBet;
 * any other result takes one of the two table-supplied options. Nearly every step branches on
 * player.intelligence, and all random draws share PokerTable.random.
 */
package unnamed;

import java.util.Vector;

public final class ActionPlanner {
    /**
     * The constructor reads PokerTable.instance when the class loads, so game keeps whatever table
     * that field held at that moment.
     */
    public static final ActionPlanner INSTANCE = new ActionPlanner();
    private final PokerTable game;
    public boolean enabled;
    public boolean active;

    public ActionPlanner() {
        this.game = PokerTable.instance;
        this.enabled = false;
        this.active = false;
    }

    /**
     * level is 0 for deep, 1 for medium and 2 for short stacks (see getStackDepth). The score
     * starts at -1 when fewer than four cards are held, and each adjust step adds a signed amount
     * to it.
     */
    public final void chooseAction(PokerPlayer player) {
        int level = this.getStackDepth(player);
        int score = this.evaluateHand(player);
        int bonus = this.rollBluff(player);
        score = this.addRandomOffset(score, player);
        score = this.adjustForPosition(score, player);
        score = this.adjustForTableSize(score, player);
        score = this.adjustForBoardThreats(score, player);
        long[] options = this.game.getBetOptions(player);
        // -2 in the first option means there is nothing to decide
        if (options[0] != -2L) {
            int risk = this.classifyRisk(score, level, bonus, player);
            // A 3 raises only when canRaise allows it; otherwise it falls through to options[1]. A
            // 1 also takes options[1] once the player has matched the pot gap, and a 2 always
            // takes options[1].
            if (risk >= 3 && this.game.canRaise(player)) {
                long bet = this.computeBet(score, level, bonus, player);
                this.game.applyAction(player, bet, false);
            } else if (risk < 2 && !this.hasMatchedBet(player)) {
                this.game.applyAction(player, options[0], false);
            } else {
                this.game.applyAction(player, options[1], false);
            }

        }
    }

    /**
     * Cuts the score only while a pot gap is open. The suited-group penalty applies below handRank
     * 6 and the connected-group penalty below handRank 5, and the two add up. Larger tables and
     * intelligence above 7 get bigger cuts, while intelligence 3 or less gets none. Example: six
     * players, intelligence 8, handRank 3, with both group kinds on the board gives -25 and then
     * -15, for -40.
     */
    private int adjustForBoardThreats(int score, PokerPlayer player) {
        int playerCount = this.game.players.size();
        int adjustment = 0;
        if (this.game.pot.getGap() != 0L && !this.game.board.suitedGroups.isEmpty() && player.handRank < 6) {
            if (playerCount >= 9) {
                if (player.intelligence > 7) {
                    adjustment = -40;
                } else if (player.intelligence > 3) {
                    adjustment = -20;
                }
            } else if (playerCount >= 5) {
                if (player.intelligence > 7) {
                    adjustment = -25;
                } else if (player.intelligence > 3) {
                    adjustment = -15;
                }
            } else if (playerCount >= 3) {
                if (player.intelligence > 7) {
                    adjustment = -20;
                } else if (player.intelligence > 3) {
                    adjustment = -10;
                }
            } else if (player.intelligence > 7) {
                adjustment = -10;
            } else if (player.intelligence > 3) {
                adjustment = -5;
            }
        }

        score += adjustment;
        // The reset keeps the suited penalty from being applied a second time when the connected
        // test fails.
        adjustment = 0;
        if (this.game.pot.getGap() != 0L && !this.game.board.connectedGroups.isEmpty() && player.handRank < 5) {
            if (playerCount >= 9) {
                if (player.intelligence > 7) {
                    adjustment = -20;
                } else if (player.intelligence > 3) {
                    adjustment = -10;
                }
            } else if (playerCount >= 5) {
                if (player.intelligence > 7) {
                    adjustment = -15;
                } else if (player.intelligence > 3) {
                    adjustment = -8;
                }
            } else if (playerCount >= 3) {
                if (player.intelligence > 7) {
                    adjustment = -10;
                } else if (player.intelligence > 3) {
                    adjustment = -5;
                }
            } else if (player.intelligence > 7) {
                adjustment = -5;
            }
        }

        score += adjustment;
        return score;
    }

    /**
     * Two or three players add 15 (intelligence above 7) or 5 (4–7). Four or five players add
     * nothing, and six or more subtract. Intelligence 3 or below is never changed, and a table of
     * fewer than two players leaves the score as it is.
     */
    private int adjustForTableSize(int score, PokerPlayer player) {
        int playerCount = this.game.players.size();
        int adjustment = 0;
        if (playerCount >= 9) {
            if (player.intelligence > 7) {
                adjustment = -10;
            } else if (player.intelligence > 3) {
                adjustment = -5;
            }
        } else if (playerCount >= 6) {
            if (player.intelligence > 7) {
                adjustment = -5;
            } else if (player.intelligence > 3) {
                adjustment = -3;
            }
        } else if (playerCount >= 4) {
            adjustment = 0;
        } else if (playerCount >= 2) {
            if (player.intelligence > 7) {
                adjustment = 15;
            } else if (player.intelligence > 3) {
                adjustment = 5;
            }
        }

        score += adjustment;
        return score;
    }

    /**
     * Only intelligence above 5 reads position. A percent above 90 adds 4, 76–90 adds 2, below 10
     * subtracts 4, 10–29 subtracts 2, and 30–75 leaves the score unchanged.
     */
    private int adjustForPosition(int score, PokerPlayer player) {
        if (player.intelligence > 5) {
            int percent = this.getPositionPercent();
            if (percent > 90) {
                score += 4;
            } else if (percent > 75) {
                score += 2;
            } else if (percent < 10) {
                score += -4;
            } else if (percent < 30) {
                score += -2;
            }
        }

        return score;
    }

    /**
     * Any positive bonus returns 3, except that intelligence 7 or more with a score above 75
     * returns 2. Without a bonus, the score is tested against 75 + raiseMargin and then against
     * getCallThreshold + callMargin. A positive margin raises the bar and a negative one lowers
     * it.
     */
    private int classifyRisk(int score, int level, int bonus, PokerPlayer player) {
        if (player.intelligence >= 7 && bonus > 0 && score > 75) {
            return 2;
        } else if (bonus > 0) {
            return 3;
        } else {
            int raiseMargin = 0;
            int callMargin = 0;
            // potRatio is -1 when no gap is open, so none of the pot-odds cuts below fire then.
            long potRatio = this.getPotToCallRatio();
            // Example: a pot of 400 against a gap of 50 gives ratio 8. That cuts 3 here for
            // intelligence 7 or more, and nothing in the next block for intelligence 5, which
            // needs a ratio above 8.
            if (player.intelligence >= 7) {
                if (potRatio > 35L) {
                    callMargin -= 30;
                } else if (potRatio > 20L) {
                    callMargin -= 20;
                } else if (potRatio > 10L) {
                    callMargin -= 6;
                } else if (potRatio > 5L) {
                    callMargin -= 3;
                } else if (potRatio > 2L) {
                    --callMargin;
                }
            }

            if (player.intelligence == 5) {
                if (potRatio > 35L) {
                    callMargin -= 20;
                } else if (potRatio > 20L) {
                    callMargin -= 15;
                } else if (potRatio > 8L) {
                    callMargin -= 5;
                }
            }

            long stackRatio = this.getStackToCallRatio(player);
            // For deep stacks, a call that is large against the stack raises the call bar.
            // Example: intelligence 7 (threshold 35), stack 500, gap 200 gives ratio 2, so
            // callMargin gains 40 and a call needs more than 75 plus the other margins. Ratios
            // from 20 to 50 leave the margins alone.
            if (level == 0) {
                if (stackRatio < 3L) {
                    if (player.intelligence > 5) {
                        callMargin += 75 - this.getCallThreshold(player);
                    } else {
                        callMargin += 20;
                    }

                    raiseMargin += 5;
                } else if (stackRatio < 5L) {
                    raiseMargin += 3;
                    callMargin += 15;
                } else if (stackRatio < 10L) {
                    callMargin += 10;
                } else if (stackRatio < 20L) {
                    callMargin += 5;
                } else if (stackRatio > 100L) {
                    callMargin -= 25;
                } else if (stackRatio > 90L) {
                    callMargin -= 20;
                } else if (stackRatio > 50L) {
                    callMargin -= 10;
                }
            } else if (level == 1) {
                raiseMargin -= 20;
            } else if (level == 2) {
                raiseMargin -= 40;
            }

            // A getCount of 2 or 3 raises the raise bar only for deep stacks, while a count above
            // 3 adds 30 at any depth.
            if (this.game.pot.getCount() == 2 && level == 0) {
                raiseMargin += 10;
            } else if (this.game.pot.getCount() == 3 && level == 0) {
                raiseMargin += 20;
            } else if (this.game.pot.getCount() > 3) {
                raiseMargin += 30;
            }

            // The gameAllInCount check keeps the divisor non-zero, and the division truncates.
            // Example: 10 hands with 4 all-ins gives 2, so callMargin drops by 10.
            if (this.game.human.gameHandsPlayed > 3 && this.game.human.gameAllInCount > 0) {
                int ratio = this.game.human.gameHandsPlayed / this.game.human.gameAllInCount;
                if (ratio <= 1) {
                    callMargin -= 20;
                } else if (ratio <= 2) {
                    callMargin -= 10;
                } else if (ratio <= 4) {
                    callMargin -= 5;
                }
            }

            int foldedCount = 0;

            // The ratio test does not depend on index, so either every folded player is counted or
            // none is (when the stack exceeds ten times the gap). A single folded player adds
            // nothing.
            for (int index = 0; this.game.players.size() > index; ++index) {
                if (((PokerPlayer) this.game.players.elementAt(index)).folded && this.getStackToCallRatio(player) <= 10L) {
                    ++foldedCount;
                }
            }

            if (foldedCount == 2) {
                callMargin += 20;
            } else if (foldedCount == 3) {
                callMargin += 40;
            } else if (foldedCount > 3) {
                callMargin += 60;
            }

            // The raise bar is tested first, so a score above both bars returns 3.
            if (score > 75 + raiseMargin) {
                return 3;
            } else if (score > this.getCallThreshold(player) + callMargin) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    /**
     * The quotient truncates. Example: a stack of 900 against a gap of 200 gives 4.
     */
    private long getStackToCallRatio(PokerPlayer player) {
        if (this.game.pot.getGap() != 0L && player.stack != 0L) {
            return player.stack / this.game.pot.getGap();
        } else {
            return 100L;
        }
    }

    /**
     * Pot total divided by the gap, truncated. The result is -1 whenever the gap is not positive.
     */
    private long getPotToCallRatio() {
        return this.game.pot.getGap() > 0L ? this.game.pot.getTotal() / this.game.pot.getGap() : -1L;
    }

    /**
     * When countSeatsToAct is zero, the full table is used, which gives 100. Example: 2 seats of 8
     * gives 25.
     */
    private int getPositionPercent() {
        int seats = this.game.countSeatsToAct() == 0 ? this.game.players.size() : this.game.countSeatsToAct();
        return 100 * seats / this.game.players.size();
    }

    /**
     * The stack is counted in units of two big blinds: up to 5 units gives 2, 6–10 gives 1, and
     * more gives 0. Example: big blind 10 and stack 150 gives 7 units, so 1.
     */
    private int getStackDepth(PokerPlayer player) {
        long blinds = player.stack / (2 * this.game.bigBlind);
        if (blinds <= 5L) {
            return 2;
        } else {
            return blinds <= 10L ? 1 : 0;
        }
    }

    private long computeBet(int score, int level, int bonus, PokerPlayer player) {
        // The default is 6 or 8 big blinds, chosen by the sign of a random int. Intelligence
        // values without a case below keep this default.
        long bet = 2 * this.game.bigBlind * (PokerTable.random.nextInt() > 0 ? 3 : 4);
        if (level > 0 && player.intelligence > 5) {
            bet = player.stack;
        } else {
            switch (player.intelligence) {
                case 1:
                    // Example: intelligence 1, score 80, big blind 10 gives 20 * 8 = 160. Levels 3
                    // and 5 divide the score by 15 and 20 instead, and each level has its own
                    // all-in score.
                    bet = score > 99 ? player.stack : this.game.bigBlind * 2 * (score / 10);
                    break;
                case 2:
                case 4:
                case 6:
                case 8:
                case 9:
                default:
                    break;
                case 3:
                    bet = score > 103 ? player.stack : this.game.bigBlind * 2 * (score / 15);
                    break;
                case 5:
                    bet = score > 109 ? player.stack : this.game.bigBlind * 2 * (score / 20);
                    break;
                case 7:
                    bet = score > 115 ? player.stack : this.game.bigBlind * 2 * (score > 85 ? 4 : 3);
                    break;
                case 10:
                    // Intelligence 10 sizes by pot. A pot of 35 big blinds or more bets 32, or the
                    // whole stack when the score is above 110 with no bluff. A pot of 24–34 bets
                    // 16, and a smaller pot bets 8.
                    if (this.game.pot.getTotal() >= (long) (35 * this.game.bigBlind)) {
                        bet = score > 110 && bonus == 0 ? player.stack : (long) (32 * this.game.bigBlind);
                    } else if (this.game.pot.getTotal() >= (long) (24 * this.game.bigBlind)) {
                        bet = (long) (16 * this.game.bigBlind);
                    } else {
                        bet = (long) (8 * this.game.bigBlind);
                    }
            }
        }

        // The bet is first raised to the gap and then capped at the stack, so a stack smaller than
        // the gap ends as the whole stack.
        if (bet < this.game.pot.getGap()) {
            bet = this.game.pot.getGap();
        }

        if (bet > player.stack) {
            bet = player.stack;
        }

        return bet;
    }

    /**
     * Noise narrows as intelligence rises: level 1 adds 0–15, 3 adds 0–11, 5 adds 0–7, 7 adds 0–3
     * and 10 adds 0–1. Every other value adds exactly 1.
     */
    private int addRandomOffset(int score, PokerPlayer player) {
        int roll = Math.abs(PokerTable.random.nextInt());
        int offset = 1;
        switch (player.intelligence) {
            case 1:
                offset = roll % 16;
                break;
            case 2:
            case 4:
            case 6:
            case 8:
            case 9:
            case 11:
            case 13:
            default:
                break;
            case 3:
                offset = roll % 12;
                break;
            case 5:
                offset = roll % 8;
                break;
            case 7:
                offset = roll % 4;
                break;
            case 10:
                offset = roll % 2;
        }

        score += offset;
        return score;
    }

    /**
     * Returns 1 for the random bluffs at 3, 5 and 7, and 3 for positional bluffs at 6 or above 7;
     * otherwise it returns 0. Java's % keeps the dividend's sign, so only non-negative rolls can
     * leave remainder 1. Positional bluffs need a percent of exactly 100 and a matched bet.
     */
    private int rollBluff(PokerPlayer player) {
        int roll = PokerTable.random.nextInt();
        switch (player.intelligence) {
            case 3:
                return roll % 20 == 1 ? 1 : 0;
            case 5:
                return roll % 30 == 1 ? 1 : 0;
            case 7:
                return roll % 50 == 1 ? 1 : 0;
            default:
                if (player.intelligence > 7) {
                    // The table-size tests are joined by ||. Fewer than four players try the
                    // halves test and then the thirds test, four or five try only thirds, and six
                    // or more try only quarters. A new number is drawn only when a test is
                    // reached.
                    if (this.getPositionPercent() == 100 && this.hasMatchedBet(player) && (this.game.players.size() < 4 && PokerTable.random.nextInt() % 2 == 1 || this.game.players.size() < 6 && PokerTable.random.nextInt() % 3 == 1 || this.game.players.size() > 5 && PokerTable.random.nextInt() % 4 == 1)) {
                        return 3;
                    }
                } else if (player.intelligence > 5 && this.getPositionPercent() == 100 && this.hasMatchedBet(player) && PokerTable.random.nextInt() % 5 == 1) {
                    return 3;
                }

                return 0;
        }
    }

    /**
     * Base call bar: level 1 gives 10, 3 gives 20, 5 gives 30, 7 gives 35 and 10 gives 40. Every
     * other value gives 0.
     */
    private int getCallThreshold(PokerPlayer player) {
        switch (player.intelligence) {
            case 1:
                return 10;
            case 2:
            case 4:
            case 6:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            default:
                return 0;
            case 3:
                return 20;
            case 5:
                return 30;
            case 7:
                return 35;
            case 10:
                return 40;
        }
    }

    private boolean hasMatchedBet(PokerPlayer player) {
        return player.totalBet >= this.game.pot.getGap();
    }

    /**
     * The player is evaluated first because bestHand and handRank are read afterwards. Exactly
     * four best cards use the hole-card score, more use the made-hand score, and fewer give 0.
     */
    private int evaluateHand(PokerPlayer player) {
        player.evaluateHand();
        if (player.hand.size() < 4) {
            return -1;
        } else if (player.bestHand.size() == 4) {
            return scoreHoleCards(player);
        } else {
            return player.bestHand.size() > 4 ? this.scoreMadeHand(player) : 0;
        }
    }

    /**
     * Sums scorePair over all six pairs of the first four cards. It subtracts 20 for four of one
     * rank or 10 for three, and the four tests cover every triple. It subtracts 25 for more than
     * three suited groups or 10 for exactly three, then adds scoreCard for each card.
     */
    private static int scoreHoleCards(PokerPlayer player) {
        int score = 0;
        Card first = player.getCard(0);
        Card second = player.getCard(1);
        Card third = player.getCard(2);
        Card fourth = player.getCard(3);
        score += scorePair(first, second);
        score += scorePair(first, third);
        score += scorePair(first, fourth);
        score += scorePair(second, third);
        score += scorePair(second, fourth);
        score += scorePair(third, fourth);
        if (first.rank == second.rank && second.rank == third.rank && third.rank == fourth.rank) {
            score = score + -20;
        } else if (first.rank == second.rank && second.rank == third.rank || second.rank == third.rank && third.rank == fourth.rank || first.rank == third.rank && third.rank == fourth.rank || first.rank == second.rank && second.rank == fourth.rank) {
            score += -10;
        }

        if (player.suitedGroups.size() > 3) {
            score += -25;
        } else if (player.suitedGroups.size() > 2) {
            score += -10;
        }

        score += scoreCard(first) + scoreCard(second) + scoreCard(third) + scoreCard(fourth);
        return score;
    }

    /**
     * Aces count as 14. A pair above rank 7 scores 2*(rank-2), so kings give 22 and aces 24; lower
     * pairs give 10. Adjacent ranks score by the first card's rank. Any suited pair then adds 8–20
     * by its higher card. Example: ace then king of one suit gives 18+5+20=43, and king then ace
     * gives 15+5+20=40.
     */
    private static int scorePair(Card first, Card second) {
        byte firstRank = (byte) (first.rank == 1 ? 14 : first.rank);
        byte secondRank = (byte) (second.rank == 1 ? 14 : second.rank);
        int distance = Math.abs(firstRank - secondRank);
        boolean suited = first.suit == second.suit;
        int score = 0;
        if (distance == 0) {
            if (firstRank > 7) {
                score += 2 * (firstRank - 2);
            } else {
                score += 10;
            }
        } else if (distance == 1) {
            if (firstRank > 13) {
                score += 18;
            } else if (firstRank > 12) {
                score += 15;
            } else if (firstRank > 11) {
                score += 12;
            } else if (firstRank > 8) {
                score += 10;
            } else {
                score += 5;
            }

            if (first.suit == second.suit) {
                score += 5;
            }
        } else if (distance == 2) {
            score += 10;
        } else if (distance == 3) {
            score += 3;
        }

        if (suited) {
            if (firstRank <= 13 && secondRank <= 13) {
                if (firstRank <= 12 && secondRank <= 12) {
                    if (firstRank <= 9 && secondRank <= 9) {
                        score += 8;
                    } else {
                        score += 12;
                    }
                } else {
                    score += 16;
                }
            } else {
                score += 20;
            }
        }

        return score;
    }

    private static int scoreCard(Card card) {
        // An ace scores 5, jack to king 2, five to ten 0, and two to four -2.
        byte rank = (byte) (card.rank == 1 ? 14 : card.rank);
        if (rank > 13) {
            return 5;
        } else if (rank > 10) {
            return 2;
        } else {
            if (rank < 5) {
                return -2;
            }
            return 0;
        }
    }

    /**
     * The board is evaluated first because the one-pair branch reads board.sortedHand. Any
     * handRank without a branch starts at 0. Draw bonuses are then added only when phase is not 4.
     */
    private int scoreMadeHand(PokerPlayer player) {
        byte phase = this.game.phase;
        PokerPlayer board = PokerTable.instance.board;
        board.evaluateHand();
        int handRank = player.handRank;
        int value = 0;
        if (handRank == 10) {
            value = 150;
        } else if (handRank == 9) {
            value = 100;
        } else if (handRank == 8) {
            value = 150;
        } else if (handRank == 7) {
            value = 100;
        } else if (handRank == 6) {
            byte topRank = ((Card) ((Vector) player.flushCandidates.elementAt(0)).elementAt(0)).rank;
            if (topRank == 0) {
                value = 150;
            } else if (topRank == 13) {
                value = 95;
            } else if (topRank >= 11) {
                value = 80;
            } else if (topRank >= 9) {
                value = 70;
            } else {
                value = 60;
            }
        } else if (handRank == 5) {
            // Scores a straight by whether its first two ranks appear in the player's hand.
            // Neither appearing gives 150, only the second gives 100, and any other case gives 80.
            Card firstCard = (Card) ((Vector) player.straightCandidates.elementAt(0)).elementAt(0);
            Card secondCard = (Card) ((Vector) player.straightCandidates.elementAt(0)).elementAt(1);
            if (!this.containsMatch(firstCard, player.hand) && !this.containsMatch(secondCard, player.hand)) {
                value = 150;
            } else if (!this.containsMatch(firstCard, player.hand) && this.containsMatch(secondCard, player.hand)) {
                value = 100;
            } else {
                value = 80;
            }
        } else if (handRank == 4) {
            value = 65;
        } else if (handRank == 3) {
            value = 50;
        } else if (handRank == 2) {
            // Compares the player's top ranked card with the board's two highest. Above the top
            // gives 30 and equal gives 20; above the second gives 10 and equal gives 5; anything
            // else gives 2.
            Vector boardCards = board.sortedHand;
            Card boardFirst = (Card) boardCards.elementAt(0);
            Card boardSecond = (Card) boardCards.elementAt(1);
            Card best = (Card) player.rankedCards.elementAt(0);
            int firstCompare = best.compareRank(boardFirst, true);
            int secondCompare = best.compareRank(boardSecond, true);
            if (firstCompare > 0) {
                value = 30;
            } else if (firstCompare == 0) {
                value = 20;
            } else if (secondCompare > 0) {
                value = 10;
            } else if (secondCompare == 0) {
                value = 5;
            } else {
                value = 2;
            }
        }

        if (phase != 4) {
            if (handRank != 6) {
                Vector flushList = player.flushCandidates;
                byte firstSuit = -1;

                // firstSuit is set once, so the first candidate and every later candidate of a
                // different suit are scored. Later candidates sharing the first one's suit are
                // skipped.
                for (int index = 0; index < flushList.size(); ++index) {
                    Vector candidate = (Vector) flushList.elementAt(index);
                    if (firstSuit >= 0) {
                        if (firstSuit == ((Card) candidate.elementAt(0)).suit) {
                            continue;
                        }
                    } else {
                        firstSuit = ((Card) candidate.elementAt(0)).suit;
                    }

                    byte topRank = ((Card) candidate.elementAt(0)).rank;
                    if (topRank == 1) {
                        value += 50;
                    } else if (topRank == 13) {
                        value += 45;
                    } else if (topRank == 12) {
                        value += 35;
                    } else if (topRank >= 10) {
                        value += 30;
                    } else if (topRank >= 8) {
                        value += 25;
                    } else {
                        value += 20;
                    }

                    if (phase == 4) {
                        value += -15;
                    }
                }
            }

            if (handRank != 5) {
                Vector straightList = player.straightCandidates;
                // Only the first straight candidate is scored, and the spacing test reads four of
                // its cards. Example: 9,8,6,5 has steps of 1 and 2, so it loses 10.
                if (straightList.size() > 0) {
                    Vector candidate = (Vector) straightList.elementAt(0);
                    byte topRank = ((Card) candidate.elementAt(0)).rank;
                    if (topRank == 1) {
                        value += 30;
                    } else if (topRank == 13) {
                        value += 35;
                    } else if (topRank == 12) {
                        value += 30;
                    } else if (topRank >= 10) {
                        value += 25;
                    } else if (topRank >= 8) {
                        value += 20;
                    } else {
                        value += 15;
                    }

                    // penalise candidates whose ranks are not evenly spaced
                    if (((Card) candidate.elementAt(0)).rank - ((Card) candidate.elementAt(1)).rank != ((Card) candidate.elementAt(1)).rank - ((Card) candidate.elementAt(2)).rank || ((Card) candidate.elementAt(1)).rank - ((Card) candidate.elementAt(2)).rank != ((Card) candidate.elementAt(2)).rank - ((Card) candidate.elementAt(3)).rank) {
                        value += -10;
                    }

                    if (phase == 4) {
                        value += -10;
                    }
                }
            }
        }

        return value;
    }

    /**
     * A linear scan by rank. An empty vector gives false.
     */
    private boolean containsMatch(Card card, Vector cards) {
        for (int index = 0; index < cards.size(); ++index) {
            if (((Card) cards.elementAt(index)).compareRank(card, true) == 0) {
                return true;
            }
        }

        return false;
    }
}
