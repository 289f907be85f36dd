/*
 * Runs a hold'em table as a state machine that advances one step per tick() call. startGame seats
 * players read from the MIDP "Player" record store. tick then moves through seating, blinds, hole
 * cards, betting streets, showdown, pot awards and eliminations, and applyAction feeds each fold,
 * check, bet, call, raise or all-in into the betting step. All game state sits in the single
 * instance: the players Vector, seat indices such as actingIndex and dealerIndex, the pot Segment
 * and the board pseudo-player that holds community cards. phase picks the street and state picks
 * the step within it; many steps return early while the seat reel scrolls or a tick countdown
 * runs, so the same step repeats on later ticks. saveGame and loadGame snapshot this state to the
 * "Game" store, and static helpers persist players and settings, format amounts and messages, and
 * encode big-endian integers in growable buffers.
 */
package unnamed;

import com.welronix.holdem.Holdem;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class PokerTable
{
	/**
	 * Seeded from the clock and shared by the random dealer choice, random seat names and random
	 * buy-ins.
	 */
	public static final Random random = new Random(System.currentTimeMillis());
	/**
	 * Parallel to intelligences and faces: the same index picks a seat's name, intelligence and
	 * face in seedPlayers and assignRandomName, which is why the constructor checks that the
	 * lengths match.
	 */
	private static final String[] playerNames = { "Slick", "Jackie", "Theo", "Pierre", "Alex",
	                                              "Lucky", "Chang", "Jun", "Jack", "Sam",
	                                              "Verbal", "Nick", "Cindy", "Joe", "Shan",
	                                              "Fu", "Rick", "Amy", "Hooks", "Ron" };
	//名称-智力
	private static final byte[] intelligences = { 10, 7, 3, 7, 5,
	                                              5, 3, 7, 1, 10, 
	                                              10, 3, 7, 7, 1,
	                                              3, 10, 10, 10, 5 };
	//名称-头像
	private static byte[] faces;

	/**
	 * Built during class initialisation, so the constructor's deck setup and length checks run
	 * before any other table code.
	 */
	public static final PokerTable instance= new PokerTable();
	private TableCanvas view;
	public Vector players;
	public PokerPlayer human;
	/**
	 * Index into players of the seat whose turn it is; getCurrentPlayer returns null when it is
	 * out of range.
	 */
	private int actingIndex;
	private int dealerIndex;
	/**
	 * Seat that opened the current betting round; advanceActor returns -1 on reaching it again,
	 * which ends the round, and commitBet moves it to any seat whose bet the pot accepts, so
	 * action must go round again.
	 */
	private int firstActorIndex;
	/**
	 * Compared with dealerIndex by isRoundComplete for the counted blind rule; the elimination
	 * step shifts it when a seat leaves.
	 */
	private int roundEndIndex;
	/**
	 * pot.getGap() is used throughout as the total each seat must reach to stay in, so gap minus a
	 * seat's totalBet is its call.
	 */
	public final Segment pot= new Segment();
	/**
	 * Ensures the turn sound and popup for a variant-1 seat fire only on the first tick of that
	 * turn.
	 */
	private boolean freshTurn= true;
	/**
	 * Temporary list: eliminated variant-2 players are queued here and savePlayers appends the
	 * seated players, saves them all, then empties it.
	 */
	private Vector scratchPlayers= new Vector();
	/**
	 * Street counter: 0 while seating, posting blinds and dealing hole cards, 1 preflop betting, 2
	 * to 4 flop, turn and river, 5 showdown.
	 */
	public byte phase= 0;
	public int state= 1;
	/**
	 * Used by the elimination step: -1 means clear highlights and restart at seat 0, 0 means the
	 * seat's elimination is not yet announced, 1 means it has been.
	 */
	private int subState;
	/**
	 * Base for pause lengths in ticks, taken from speedSetting; it drops by 8 (not below 0) when
	 * the variant-1 seat folds and reduceOnFold is set, so the rest of the hand plays faster.
	 */
	public byte turnDelay;
	/**
	 * Seat that receives the next hole card during the deal.
	 */
	private int nextActorIndex;
	private int waitTicks;
	private int pauseTicks;
	/**
	 * Remembers awardPot's showWinner argument, so that when awardPot returns to wait for a
	 * scroll, the retry from state 10 passes the same value.
	 */
	private boolean pendingReveal;
	/**
	 * Asks the next tick to move on from the current seat; while set, applyAction and
	 * getBetOptions refuse input.
	 */
	private boolean advanceTurn;
	/**
	 * When false, prepareRound keeps the button where it is; set false for a fresh game and when
	 * the button seat is eliminated.
	 */
	private boolean moveButton=true;
	/**
	 * True until the first prepareRound after a fresh deal, and until then isRoundComplete stays
	 * false.
	 */
	private boolean firstPass=true;
	/**
	 * Toggle kept by scrollToPlayer so a step that starts a scroll is retried once before it
	 * proceeds.
	 */
	private boolean scrollPending;
	/**
	 * Pseudo-player whose hand holds the community cards.
	 */
	public final PokerPlayer board= new PokerPlayer(0,null,3,0,0L);
	/**
	 * Starts true so the first startGame deals a fresh game rather than resuming.
	 */
	public boolean gameOver=true;
	public boolean handFinished;
	/**
	 * Set after a tournament winner is recorded so the next prepareRound reseats everyone from the
	 * stored records.
	 */
	private boolean needsRedeal;
	/**
	 * True only between dealNewHand and the following prepareRound, letting the first hand skip
	 * the seating pass.
	 */
	private boolean newHand;
	public boolean promptPending;
	/**
	 * The amount posted as the small blind; postBlind charges twice this for the big blind, and
	 * formatBlindLevel shows it as "$x-2x".
	 */
	public int bigBlind;
	private int lastBigBlind;
	/**
	 * Blind ladder walked by raiseBlinds; a value not found on it (including the last entry) makes
	 * the next level double the previous one.
	 */
	private static final short[] blindLevels= { 5, 10, 15, 25, 50, 75, 100, 150, 200, 300, 400,
	                                            600, 1000, 1500, 2000, 3000 };
	/**
	 * Rule that applyBlindRule last applied; the timer and count are re-armed only when blindType
	 * differs from it or a fresh game starts.
	 */
	public byte lastBlindType;
	private long timerStart;
	private int timeoutMillis;
	private short actionLimit;
	/**
	 * Written as the first field of the settings record.
	 */
	static public byte saveVersion= 1;
	
	/**
	 * Blind rule chosen in settings: 0 keeps blinds fixed, 1 raises them after timeLimitSeconds, 2
	 * raises them after maxActions completed rounds counted by shouldAutoAct.
	 */
	public static byte blindType= 1;
	public static int initialBlind= 5;
	public static int timeLimitSeconds= 120;
	public static short maxActions= 2;
	public static int speedSetting= 16;
	public static boolean soundOn= true;
	public static boolean autoPopupActions= false;
	public static int gamesPlayed= 0;
	public static boolean fullTable= false;
	public static boolean pauseAtGameEnd= true;
	public static boolean dealEmButton= false;
	public static boolean minRaiseEnforced= true;
	public static boolean reduceOnFold= true;
	public static boolean playersNoteShown= false;
	public static boolean blindsNoteShown= false;
	/**
	 * Starts at -1; nextCycle moves it up to 3 and then holds it there.
	 */
	public static byte cycleCounter= (byte) -1;
	/**
	 * Record id of the stored settings; -1 until loadSettings finds a record or saveSettings adds
	 * one.
	 */
	private static int settingsRecordId= -1;
	/**
	 * Private, so the static instance is the only table built in this class; it prepares the deck
	 * and the face pool.
	 */
	private PokerTable()
	{
		Card.initDeck();
		
		// 0-7
		byte[] tmp1={ 0, 1, 2, 3, 4, 5, 6, 7 };
		//0-7,0-7,0-3
		faces= new byte[20];
		System.arraycopy(tmp1, 0, faces, 0, 8);
		System.arraycopy(tmp1, 0, faces, 8, 8);
		byte[] tmp2={0, 1, 2, 3};
		System.arraycopy(tmp2, 0, faces, 16, 4);
		// A length mismatch throws here, during class initialisation, instead of failing later on
		// an index in assignRandomName.
		if(playerNames.length!=faces.length)
			throw new RuntimeException("NAME_POOL and FACE_POOL don't match");
		if(playerNames.length!=intelligences.length)
			throw new RuntimeException("NAME_POOL and INTELLIGENCE_POOL don't match");
	}

	/**
	 * Resumes a saved or interrupted game when forceReload is false and gameOver is false;
	 * otherwise it deals a fresh game. Returns false only when prepareRound fails.
	 */
	public final boolean startGame(boolean forceReload)
	{
		this.view= Holdem.tableCanvas;
		this.turnDelay= (byte) speedSetting;
		// If the variant-1 seat is already out of the hand, play resumes at reduced delay, for
		// example speedSetting 16 gives turnDelay 8.
		if (human!=null && !human.canBet && reduceOnFold)
		{
			this.turnDelay= (byte) Math.max(turnDelay-8,0);
		}
		// Resume path: re-arm the blind rule without resetting its timer or count, then overlay
		// stored player records on the current seats.
		if (!forceReload && !gameOver)
		{
			applyBlindRule(false);
			mergeSavedPlayers();
			this.view.seatReel.resetScroll();
			this.handFinished= false;
			return true;
		}
		this.gameOver= false;
		this.dealNewHand();
		return this.prepareRound();
	}

	/**
	 * Loads every stored player record, resets stacks to buy-ins, pulls out the variant-1 seat
	 * (creating one if absent), seeds default opponents when none exist, and places the variant-1
	 * seat at index 0 with a random button.
	 */
	private void dealNewHand()
	{
		this.players= loadPlayersFiltered(-1,-1);
		int i;
		for(i=0; i<this.players.size(); i++)
		{
			PokerPlayer player= (PokerPlayer) this.players.elementAt(i);
			// Stacks equal buy-ins after this loop, so the zero-stack removal below drops only
			// players whose buy-in is zero.
			player.stack= player.buyIn;
		}
		this.human= takeAce(this.players);
		if (this.players.isEmpty())
			seedPlayers(this.players);
		//清除破产的人
		for(i=this.players.size()-1; i>=0; i--)
		{
			if(((PokerPlayer)this.players.elementAt(i)).stack==0L)
				this.players.removeElementAt(i);
		}
		//ace玩家
		this.players.insertElementAt(this.human, 0);
		for(i=0; i<this.players.size(); i++)
			((PokerPlayer) this.players.elementAt(i)).resetGame();
		//庄家位置为随机位置
		this.dealerIndex= Math.abs(random.nextInt()) % this.players.size();
		// Moves the button forward one seat when its holder has no chips, but never past the last
		// seat.
		if((this.getButtonPlayer().stack==0L) 
		  && (this.dealerIndex<this.players.size()-1))
			this.dealerIndex++;
		roundEndIndex= firstActorIndex= actingIndex= this.dealerIndex;
		firstPass= true;
		// Keeps the randomly chosen button for the first hand instead of letting prepareRound move
		// it.
		moveButton= false;
		applyBlindRule(true);
		bigBlind= lastBigBlind= initialBlind;
		view.showBlinds();
		newHand= true;
	}

	//blindType用户选择的规则类型
	private void applyBlindRule(boolean forceTimerInit)
	{
		if (blindType==0)
		{
			bigBlind= lastBigBlind= initialBlind;
			timeoutMillis= 0;
			timerStart= 0L;
			actionLimit= 0;
		}
		else if (blindType==1)
		{
			timerStart= System.currentTimeMillis();
			//规则改变时才重置时间限制
			if(forceTimerInit || lastBlindType!=blindType)
				timeoutMillis= timeLimitSeconds*1000;
		}
		else if (blindType==2)
		{
			if (forceTimerInit || lastBlindType!=blindType)
				actionLimit= maxActions;
		}
		lastBlindType= blindType;
	}

	/**
	 * Matches each current seat to a stored record by its slot and copies the stored values in;
	 * the variant-1 record is added to the candidates so it is matched too.
	 */
	private void mergeSavedPlayers()
	{
		Vector saved= loadPlayers();
		//将ace玩家保存于数组首
		saved.insertElementAt(loadAcePlayer(), 0);
		//用保存的信息覆盖本次开局的信息
		for(int i=0; i<players.size(); i++)
		{
			PokerPlayer newPlayer= (PokerPlayer) this.players.elementAt(i);
			boolean found= false;
			for(int j=0; j<saved.size() && !found; j++)
			{
				PokerPlayer oldPlayer= (PokerPlayer) saved.elementAt(j);
				if(oldPlayer.slot==newPlayer.slot)
				{
					newPlayer.copyFrom(oldPlayer);
					// A seat still in the hand but with no chips left cannot act, so it is marked
					// as all in.
					if(newPlayer.canBet && newPlayer.stack==0L)
						newPlayer.folded=true;
					found=true;
				}
			}
			// Seats whose record has gone are flagged deleted, so savePlayer and savePlayerList
			// never write them back.
			if (!found) 
			{
				newPlayer.deleted = true;
			}
		}
	}

	/**
	 * Resets everything per hand, saves the player list, moves the button, and picks the first
	 * state; returns false and ends the game only if saveSettingsIfNeeded fails.
	 */
	private boolean prepareRound()
	{
		if (needsRedeal)
			this.dealNewHand();
		
		for(int i=0; i<players.size(); i++)
			((PokerPlayer) players.elementAt(i)).resetHand();
		savePlayerList(players);
		// nextSittingSeat passes over seats that are eliminated with no chips; a broke but still
		// occupied button seat is then pushed one further unless it is the last seat.
		if (moveButton)
		{
			dealerIndex= nextSittingSeat(dealerIndex);
			PokerPlayer dealer= getButtonPlayer();
			if ((dealer.stack==0L) && !dealer.vacant && dealerIndex<(players.size()-1))
				dealerIndex++;
		}
		phase= 0;
		// A new hand with at least two players able to bet goes straight to blinds (state 4);
		// otherwise state 3 runs the seating pass first.
		if(newHand && countActive()>1)
			state= 4;
		else
			state= 3;
		
		// After the first hand the seating pass scans from seat 0.
		if(!newHand)
		{
			firstPass= false;
			firstActorIndex= dealerIndex;
			actingIndex= 0;
		}
		newHand= false;
		turnDelay= (byte) speedSetting;
		board.resetHand();
		Card.shuffle();
		pot.clear();
		waitTicks= pauseTicks= 0;
		advanceTurn= false;
		freshTurn= true;
		promptPending= false;
		needsRedeal= false;
		scrollPending= false;
		pendingReveal= false;
		subState= 0;
		
		moveButton= true;
		// saveSettingsIfNeeded is called once per hand, before the deal sound.
		if(!saveSettingsIfNeeded())
		{
			gameOver= true;
			return false;
		}
		view.playSound((byte) 1);
		resetHandFlags();
		view.seatReel.resetScroll();
		handFinished= false;
		return true;
	}

	public final PokerPlayer getCurrentPlayer()
	{
		return (PokerPlayer)((actingIndex>=0 && actingIndex<players.size()) ? players.elementAt(actingIndex) : null);
	}

	public final PokerPlayer getButtonPlayer()
	{
		return (PokerPlayer)((dealerIndex>=0 && dealerIndex<players.size()) ? players.elementAt(dealerIndex) : null);
	}

	/**
	 * Runs at most once per hand, since handFinished is set here and makes tick return false until
	 * prepareRound clears it.
	 */
	public final void stop()
	{
		if (!handFinished)
		{
			saveGame();
			savePlayers();
			handFinished= true;
			Holdem.showMainScreen(true);
		}
	}

	/**
	 * Saves players queued in scratchPlayers during eliminations together with every seated player
	 * in one store session, then empties the list.
	 */
	public final void savePlayers()
	{
		for(int i=0; i<players.size(); i++)
			scratchPlayers.addElement(players.elementAt(i));
		savePlayerList(scratchPlayers);
		scratchPlayers.removeAllElements();
	}

	/**
	 * Advances the table by one step; a step that starts a reel scroll returns at once and runs
	 * again on the next tick, and countdowns in waitTicks and pauseTicks return false until they
	 * reach zero.
	 */
	public final boolean tick()
	{
		if (gameOver || handFinished)
			return false;
		if (phase==0)
		{
			switch (state)
			{
			case 0:
				return false;
			// First tick of each hand; a failed preparation stops the machine in state 0 and shows
			// an alert.
			case 1:
				if(!prepareRound())
				{
					Holdem.showDemoAlert();
					state= 0;
					return false;
				}
				return true;
			// Reached when fewer than two seats can bet; the game ends unless the count has since
			// recovered.
			case 2:
				if(countActive()>1)
				{
					state= 3;
					return true;
				}
				view.showBigMessage("Not enough players");
				gameOver= true;
				return true;
			// Seating pass from actingIndex to the last seat: vacant seats are filled and
			// announced one per tick, and players who were eliminated but hold chips return owing
			// the big blind.
			case 3:
				while(true)
				{
					if(advanceTurn)
					{
						advanceTurn= false;
						if(actingIndex>=players.size()-1)
						{
							actingIndex= dealerIndex;
							++state;
							break;
						}
						++actingIndex;
					}
					PokerPlayer player= getCurrentPlayer();
					if(player.vacant)
					{
						// A vacant seat gets a new random identity only when it has no chips left.
						if(player.stack==0L)
							assignRandomName(player);
						// The first call starts the scroll and returns; the next tick finds
						// scrollPending set, clears it, and seats the player.
						if(scrollToPlayer(player))
							return true;
						player.vacant= false;
						view.showBigMessage(formatMessage("&1 sits down!",player.name,null));
						advanceTurn= true;
						return true;
					}
					if(player.stack>0L && player.eliminated)
					{
						player.eliminated= false;
						player.owesBigBlind= true;
					}
					advanceTurn= true;
				}
				// fall through
			case 4:
				// Entry to blinds: the first hole card goes to the seat after the button, and when
				// the blind rule says a raise is due the new level is announced and this tick
				// ends.
				if(countActive()<2)
				{
					state= 2;
					return false;
				}
				++state;
				nextActorIndex= nextSeat(dealerIndex);
				if(shouldAutoAct())
				{
					raiseBlinds();
					pot.minimumBet= 2*bigBlind;
					view.showBigMessage(formatMessage("Blinds:&1",
					                                       formatBlindLevel(bigBlind),null));
					return true;
				}
				pot.minimumBet= 2*bigBlind;
				// fall through
			case 5:
				// A button seat that cannot bet passes the button on, and the first card recipient
				// follows it.
				if(!getButtonPlayer().canBet)
				{
					dealerIndex= nextSeat(dealerIndex);
					nextActorIndex= nextSeat(dealerIndex);
				}
				// Blind posting walks seats after the button until it wraps back to the button;
				// postBlinds returns true when a seat owed a blind, and if that call only started
				// a scroll, advanceTurn stays unset so the same seat posts on the next tick.
				if(advanceTurn)
				{
					advanceTurn= false;
					actingIndex= nextSeat(actingIndex);
					if(actingIndex==dealerIndex)
					{
						++state;
					}
				}
				while(state==5)
				{
					if(postBlinds())
					{
						if(!scrollPending)
							advanceTurn= true;
						return true;
					}
					actingIndex= nextSeat(actingIndex);
					if(actingIndex==dealerIndex)
					{
						++state;
					}
				}
				actingIndex= dealerIndex;
				// fall through
			case 6:
				// Deals one hole card per tick to each visible seat, with a 3-tick pause between
				// cards; seats off screen get their card in the same tick without sound.
				PokerPlayer pocketReceiver= getNextActor();
				if(waitTicks>0)
				{
					--waitTicks;
					return false;
				}
				boolean start= true;
				boolean repeat= true;
				while(repeat)
				{
					if(start)
						view.playSound((byte) 2);
					Card dealt= Card.draw();
					pocketReceiver.addCard(dealt);
					start= false;
					repeat= false;
					// The deal ends when the card went to the button seat and it holds four cards;
					// preflop action then starts at the button when heads-up, or at the third seat
					// after the button, for example seat 3 when the button is seat 0 of five.
					if(nextActorIndex==dealerIndex && pocketReceiver.hand.size()==4)
					{
						// second round of cards dealt, preflop betting is next
						if(countActive()==2)
							firstActorIndex= actingIndex= dealerIndex;
						else
							firstActorIndex= actingIndex= nextSeat(nextSeat(nextSeat(dealerIndex)));
						// A variant-1 first actor starts betting at once; any other first actor
						// gets a pause of twice turnDelay before state 7 opens betting.
						if (getCurrentPlayer().variant == 1)
						{
							phase++;
							state= 8;
						}
						else
						{
							state= 7;
							waitTicks= 2*(int) turnDelay;
						}
						continue;
					}
					//拿牌的人移到下一家
					nextActorIndex= nextSeat(nextActorIndex);
					// Cards to seats the reel does not show are dealt at once by looping instead
					// of waiting a tick.
					if(!view.seatReel.isSlotVisible(pocketReceiver))
					{
						pocketReceiver= getNextActor();
						repeat= true;
						continue;
					}
					waitTicks= 3;
				}
				break;
			case 7:
				// Pause before preflop betting: scroll to the first actor, count down, then move
				// to phase 1 betting.
				if(scrollToPlayer(getCurrentPlayer()))
					return true;
				if(waitTicks>0)
				{
					--waitTicks;
					return false;
				}
				++phase;
				state= 8;
				return true;
			default:
				return true;
			}
		}
		else
		{
			// Betting step: skip seats that cannot act, award the pot when only one seat can still
			// bet, and close the street once action returns to firstActorIndex.
			if(state==8)
			{
				if(getCurrentPlayer().folded)
					advanceTurn= true;
				boolean justStartedPhase= true;
				while(justStartedPhase || advanceTurn)
				{
					justStartedPhase= false;
					boolean wasAdvancing= advanceTurn;
					advanceTurn= false;
					// A single seat left able to bet wins without a showdown.
					int onlyAvailable= findSoleLiveSeat();
					if (onlyAvailable>=0)
					{
						actingIndex= onlyAvailable;
						awardPot(false);
						return true;
					}
					// Only after a move has been requested does advanceActor run; a -1 result
					// means every seat has acted since firstActorIndex.
					if (wasAdvancing && advanceActor()<0)
					{
						nextStreet();
						return true;
					}
					if (getCurrentPlayer().folded)
						advanceTurn= true;
				}
				PokerPlayer currentPlayer = getCurrentPlayer();
				// With fewer than two seats still able to act, the street ends as soon as the
				// current seat is all in or has matched the gap, since no further betting can
				// change anything.
				if ((countContenders()<2) &&
					(currentPlayer.folded || currentPlayer.totalBet==pot.getEnd()))
				{
					nextStreet();
					return true;
				}
				// A variant-1 seat waits here, returning each tick, until the UI calls
				// applyAction.
				if (currentPlayer.variant == 1)
				{
					view.refreshLayout();
					if (freshTurn)
					{
						view.playSound((byte) 5);
						if (autoPopupActions || promptPending)
						{
							view.reset();
							promptPending= false;
						}
					}
					freshTurn= false;
					return true;
				}
				// Other seats ask ActionPlanner for a move once the reel shows them.
				if (scrollToPlayer(currentPlayer))
					return true;
				view.playSound((byte) 6);
				this.freshTurn= true;
				ActionPlanner.INSTANCE.chooseAction(currentPlayer);
				return true;
			}
			else if (state==6)
			{
				// Deals board cards one per tick, 3 ticks apart, until the board holds 3, 4 or 5
				// cards for phases 2, 3 or 4.
				if(waitTicks>0)
				{
					--waitTicks;
					return false;
				}
				if(phase==2 && board.hand.size()==3 ||
				   phase==3 && board.hand.size()==4 ||
				   phase==4 && board.hand.size()==5)
				{
					// Betting follows only when no single seat is left alone and either this is
					// the river or at least two seats can still act; otherwise the board runs on
					// after a pause of 4 times turnDelay (for example 64 ticks at delay 16) on
					// flop and turn, and none on the river.
					if (findSoleLiveSeat()<0 && (phase>3 || countContenders()>=2))
					{
						if (getCurrentPlayer().variant==1)
						{
							state= 8;
						}
						else
						{
							state= 7;
							waitTicks= 2*(int) turnDelay;
						}
					}
					else
					{
						state= 7;
						waitTicks= (phase<=3) ? 4*(int) turnDelay : 0;
					}
					return false;
				}
				else
				{
					board.addCard(Card.draw());
					waitTicks=3;
					return true;
				}
			}
			else if (state==7)
			{
				// Pause before betting or between run-out streets; with exactly one seat able to
				// bet, the remaining streets are dealt and phase 4 leads straight into awarding
				// the pot.
				if (findSoleLiveSeat()<0 && countContenders()>=2)
					if (scrollToPlayer(getCurrentPlayer()))
						return true;
				if(waitTicks>0)
				{
					--waitTicks;
					return false;
				}
				if (findSoleLiveSeat()>=0)
				{
					if(phase==4)
						startAwardPhase();
					else
					{
						++phase;
						state= 6;
					}
				}
				else
					state= 8;
				return false;
			}
			else if (state==9)
			{
				// Showdown: each seat still in the hand reveals one at a time from
				// firstActorIndex, with a pause of turnDelay ticks; after the last one the pot
				// works out its candidates and the first award runs.
				if(pauseTicks>0)
				{
					--pauseTicks;
					return false;
				}
				setHandFlags(board.hand,false);
				if (getCurrentPlayer() !=null)
					setHandFlags(getCurrentPlayer().hand,false);
				if(advanceTurn)
				{
					advanceTurn= false;
					if(advanceActor()<0)
					{
						pot.updateCandidates();
						actingIndex= players.indexOf(pot.getCandidate());
						awardPot(true);
						return true;
					}
				}
				// Highlights only the showing seat's ranked cards, since the board and previous
				// seat were cleared above.
				PokerPlayer showdownPlayer= getCurrentPlayer();
				if(scrollToPlayer(showdownPlayer))
					return true;
				showdownPlayer.showdown();
				setHandFlags(showdownPlayer.rankedCards,true);
				view.showLongMessage(formatMessage("&1 has &2",showdownPlayer.name,
				                                        showdownPlayer.describeHand(true)));
				advanceTurn= true;
				pauseTicks= turnDelay;
			}
			else if (state==10)
			{
				// Awards one pot portion per pass; awardPot calls startAwardPhase, which returns
				// here while pot.getCandidate() still names a winner and moves to state 11 once it
				// does not.
				if (getCurrentPlayer() !=null)
					setHandFlags(getCurrentPlayer().rankedCards,false);
				PokerPlayer winner= pot.getCandidate();
				if (winner!=null)
					actingIndex= players.indexOf(winner);
				awardPot(pendingReveal);
			}
			else if (state==11)
			{
				// On entry from the award step, highlights are cleared and the scan starts at seat
				// 0.
				if (subState<0)
				{
					if (getCurrentPlayer() !=null)
						setHandFlags(getCurrentPlayer().rankedCards,false);
					subState= 0;
					actingIndex= 0;
				}
				// oldDealer is where prepareRound will put the button, so blind duties can be
				// assigned relative to the next hand.
				int oldDealer= moveButton ? nextSittingSeat(dealerIndex) : dealerIndex;
				int activePlayers= 0;
				for(int i=0; i<players.size(); i++)
				{
					PokerPlayer playerClone= (PokerPlayer) players.elementAt(i);
					if(!playerClone.eliminated && playerClone.stack>0L)
						++activePlayers;
				}
				// One above the count of players still holding chips; it is passed to
				// recordElimination for each player knocked out in this pass.
				++activePlayers;
				while (true)
				{
					if(advanceTurn)
					{
						advanceTurn= false;
						if(actingIndex<players.size()-1)
						{
							subState= 0;
							++actingIndex;
						}
						else
							break;
					}
					PokerPlayer player=getCurrentPlayer();
					// Each broke seat is scrolled to and announced once (subState moves 0 to 1),
					// then handled on a later tick.
					if(player.stack==0L)
					{
						if (scrollToPlayer(player))
							return true;
						if(subState==0 && !player.eliminated)
						{
							view.showBigMessage(formatMessage("&1 is eliminated!",player.name,null));
							subState= 1;
							return true;
						}
						else if((subState==0 || subState==1))
						{
							// With fullTable on, a variant-2 seat with a stored record becomes
							// vacant and is refilled by the next seating pass instead of being
							// removed.
							if ((fullTable) && (player.variant==2) &&
							    player.slot>=0)
							{
								player.vacant= true;
								// clear existing message, if any
								view.showMessage("");
								advanceTurn= true;
								return true;
							}
							// Removing the button or the seat after it would leave the big blind
							// unassigned, so the following sitting seat is made to owe it.
							int nextPlayer= nextSittingSeat(oldDealer);
							if (actingIndex==oldDealer || actingIndex==nextPlayer)
							{
								PokerPlayer checker=(PokerPlayer) players.elementAt(nextSittingSeat(nextPlayer));
								checker.owesBigBlind= true;
							}
							// Variant-2 seats leave the reel and are queued for saving; the button
							// and round-end indices above the removed seat move down by one, and
							// indices that run off the end wrap to seat 0, or to 1 when the
							// variant-1 seat is eliminated.
							if (player.variant==2)
							{
								view.seatReel.removeElement(player);
								scratchPlayers.addElement(player);
								if (actingIndex==dealerIndex)
								{
									moveButton= false;
									oldDealer= dealerIndex;
								}
								else if (actingIndex<dealerIndex)
								{
									--dealerIndex;
									if (actingIndex<oldDealer)
										--oldDealer;
								}
								if (actingIndex<roundEndIndex)
									--roundEndIndex;
								if(dealerIndex>=players.size())
									dealerIndex= human.eliminated ? 1 : 0;
								if(oldDealer>=players.size())
								{
									int wrappedDealer= human.eliminated ? 1 : 0;
								}
								if(roundEndIndex>=players.size())
									roundEndIndex= human.eliminated ? 1 : 0;
								// The same index now points at the next seat, so this tick ends
								// and the scan resumes there with subState reset.
								if (actingIndex<players.size())
								{
									subState= 0;
									player.recordElimination(activePlayers);
									return true;
								}
								else
								{
									actingIndex= 0;
									break;
								}
							}
							else
							{
								// The variant-1 seat keeps its place, so the round end, next
								// button and current button are moved past it; with the button
								// moved here, prepareRound must not move it again.
								if (actingIndex==roundEndIndex)
									roundEndIndex= nextSittingSeat(actingIndex);
								if (actingIndex==oldDealer)
									oldDealer= nextSittingSeat(actingIndex);
								if (actingIndex==dealerIndex)
								{
									dealerIndex= nextSittingSeat(actingIndex);
									moveButton= false;
									oldDealer= dealerIndex;
								}
								if(actingIndex<players.size()-1)
								{
									advanceTurn= true;
									subState= 0;
									if (!player.eliminated)
										player.recordElimination(activePlayers);
									continue;
								}
								else
									break;
							}
						}
					}
					else if(actingIndex<players.size()-1)
					{
						advanceTurn= true;
						continue;
					}
					else
						break;
				}
				// The tournament continues unless exactly one player holds chips; with fullTable
				// it always continues.
				if(fullTable || getSoleChipHolder()==null)
				{
					phase= 0;
					state= 1;
				}
				else
					state= 12;
				return true;
			}
			else if (state==12)
			{
				// Records the win for the only player with chips, saves everyone, and forces a
				// full redeal on the next hand.
				PokerPlayer chipHolder= getSoleChipHolder();
				chipHolder.recordTournamentWin();
				savePlayers();
				view.setCurrentEvent(chipHolder);
				needsRedeal= true;
				phase= 0;
				state= 1;
			}
		}
		return true;
	}

	/**
	 * Input from the UI or ActionPlanner; the call is ignored when the amount classifies as
	 * invalid, when it is not this player's turn, when a move is already pending, or outside
	 * betting.
	 */
	public final void applyAction(PokerPlayer player, long actionAmount, boolean allInConfirmed)
	{
		int type= classifyAction(player,actionAmount);
		if(type==-2)
			return; // unhandled
		if((player!= getCurrentPlayer()) || advanceTurn ||
		   (state!=8))
		{
			return;
		}
		// Variant-2 bets and raises below the minimum raise are lifted to it, for example options
		// {-1, 20, 60, 400} turn a 40 bet into 60, which is then reclassified.
		if ((player.variant == 2) &&
		    (type==1 || type==3))
		{
			long[] options= getBetOptions(player);
			if ((options.length>2) && (actionAmount<options[2]))
			{
				actionAmount= options[2];
				type= classifyAction(player,actionAmount);
			}
		}
		freshTurn= true;
		// A fold takes the seat out of the hand (canBet false) and zeroes its running bet.
		if(type==-1)
		{
			view.playSound((byte) 3);
			player.recordAction(-1L,allInConfirmed);
			player.totalBet= 0L;
			player.canBet= false;
			advanceTurn= true;
			if(player.variant==1 && reduceOnFold)
				turnDelay= (byte) Math.max(turnDelay-8,0);
			view.showBigMessage(formatMessage("&1 folds",player.name,null));
		}
		else if(type==0)
		{
			// A check is ignored, without advancing the turn, when the seat has not yet matched
			// the gap.
			if(player.totalBet<pot.getGap())
				return;
			player.recordAction(0L,allInConfirmed);
			advanceTurn= true;
			view.showBigMessage(formatMessage("&1 checks",player.name,null));
		}
		else if (type==4 ||
				 type==2 ||
			   ((player.totalBet+actionAmount)>=pot.getGap()))
		{
			// A call larger than the gap is rejected; bets or raises that fail to reach the gap
			// fall through this branch and are ignored.
			if(type == 2 
					&& (actionAmount+ player.totalBet) > pot.getGap())
				return;
			player.recordAction(actionAmount,allInConfirmed);
			// raiseCost and originalGap are taken before commitBet, which can change totalBet and
			// the gap, so the message shows the raise size over the old call.
			long raiseCost= raiseCost(player,actionAmount);
			long stack= player.stack;
			boolean originalGap= (player.totalBet==pot.getGap());
			commitBet(actionAmount,true);
			if (type==2)
				view.showBigMessage(formatMessage("&1 calls",player.name,null));
			else if (type==1 ||
					(type==4 && !allInConfirmed &&
					 actionAmount<stack && originalGap))
			{
				view.playSound((byte) 4);
				view.showBigMessage(formatMessage("&1 bets &2",player.name,formatCount(actionAmount)));
			}
			else if (type==3 || 
					(type==4 && !allInConfirmed && actionAmount<stack))
			{
				view.playSound((byte) 4);
				view.showBigMessage(formatMessage("&1 raises &2",player.name,formatCount(raiseCost)));
			}
			else if (type==4)
			{
				view.playSound((byte) 4);
				view.showBigMessage(formatMessage("&1 is all in",player.name,null));
			}
			advanceTurn= true;
		}
	}
	
	/**
	 * subState -1 makes the elimination step clear highlights and restart at seat 0.
	 */
	public void startAwardPhase()
	{
		subState= -1;
		if(pot.getCandidate()==null)
			state= 11;
		else
			state= 10;
	}

	/**
	 * Steps to the next street and runs one tick at once, so dealing starts without waiting for
	 * the next frame.
	 */
	public void nextPhase()
	{
		phase++;
		state= 6;
		this.tick();
	}

	/**
	 * Raise size above the call, for example gap 100, totalBet 40 and amount 120 give 60.
	 */
	public long raiseCost(PokerPlayer player, long actionAmount)
	{
		return player.totalBet + actionAmount - pot.getGap();
	}

	/**
	 * Inverse of raiseCost: the chips to put in so the raise size equals raiseTarget, for example
	 * target 60, totalBet 40 and gap 100 give 120.
	 */
	public long extraChips(PokerPlayer player, long raiseTarget)
	{
		return raiseTarget-player.totalBet + pot.getGap();
	}                    

	// -1 fold, 0 check, 1 bet, 2 call, 3 raise, 4 all in, -2 invalid amount
	public final int classifyAction(PokerPlayer player, long actionAmount)
	{
		// Checked in this order, so any amount at or above the stack is all in even when it would
		// also be a check or a call; for example with stack 500, largest opponent stake 300 and a
		// call of 100, amount 100 is a call, 300 is all in and 200 is a raise.
		if(actionAmount==-1L)
			return -1;
		if((player.stack-actionAmount)<=0L)
			return 4;
		if (actionAmount==0L)
			return 0;
		// callAmount is capped by maxOpponentStake, so a short-stacked opponent lowers what counts
		// as a call.
		if(actionAmount==callAmount(player))
			return 2;
		// Check for all-in raise or bet
		long contenderMax= maxOpponentStake(player);
		// Betting enough to cover every opponent's remaining chips counts as all in.
		if((contenderMax-actionAmount)<=0L)
			return 4;
		// Check for non-all-in bet or raise
		if (player.totalBet==pot.getGap() && actionAmount>0L)
			return 1;
		if ((player.totalBet+actionAmount)>pot.getGap())
			return 3;
		return -2;
	}

	/**
	 * Returns {-2} when the player may not act; otherwise 2 to 4 amounts: fold (-1), call or check
	 * (0), the minimum raise, and the largest useful bet.
	 */
	public final long[] getBetOptions(PokerPlayer player)
	{
		if((player!=getCurrentPlayer()) || advanceTurn || !player.canBet ||
		   (state!=8))
		{
			return new long[] {-2L};
		}
		// Minimum raise is twice bigBlind, raised to pot.overflow when minRaiseEnforced; for
		// example bigBlind 10, gap 100, totalBet 40, stack 500 and opponent stake 400 give {-1,
		// 60, 80, 400}.
		long minimumRaise= bigBlind*2;
		if ((minimumRaise<pot.overflow) && minRaiseEnforced)
			minimumRaise= pot.overflow;
		int optionCount= 2;
		// A fourth option is offered only when both the stack and the opponents' reach exceed the
		// call plus the minimum raise.
		if(canRaise(player))
		{
			++optionCount;
			if(player.stack > (pot.getGap()-player.totalBet+minimumRaise) &&
				maxOpponentStake(player) > (pot.getGap()-player.totalBet+minimumRaise))
			{
				++optionCount;
			}
		}
		long[] v= new long[optionCount];
		v[0]= -1L;
		// The call is capped by the stack, so a short stack's call is its whole stack.
		v[1]= Math.min(callAmount(player),player.stack);
		if(optionCount>=3)
			v[2]= Math.min(v[1]+minimumRaise,
                           Math.min(maxOpponentStake(player),player.stack));
		if (optionCount>=4)
			v[3]= Math.min(player.stack,maxOpponentStake(player));
		return v;
	}

	/**
	 * Same conditions getBetOptions uses, plus gameOver, as a plain yes or no.
	 */
	public boolean canAct(PokerPlayer player)
	{
		return !gameOver && player == getCurrentPlayer() &&
		       !advanceTurn && player.canBet &&
		       state == 8;
	}

	/**
	 * A raise needs chips beyond the call, an opponent able to cover more than the call, and at
	 * least two seats still able to act.
	 */
	public final boolean canRaise(PokerPlayer player)
	{
		return player.stack >(pot.getGap()-player.totalBet) &&
		       maxOpponentStake(player)>pot.getGap()-player.totalBet &&
		       countContenders()>1;
	}

	private long callAmount(PokerPlayer player)
	{
		return Math.min(maxOpponentStake(player),pot.getGap()-player.totalBet);
	}

	/**
	 * Sets the highlight flag on each card; a null hand is accepted.
	 */
	private void setHandFlags(Vector hand, boolean displayFlag)
	{
		for(int i=0; hand!=null && i<hand.size(); i++)
			((Card) hand.elementAt(i)).selected= displayFlag;
	}

	/**
	 * Seats from the button round to the actor, for example 6 seats, button 4 and actor 1 give 3;
	 * an actor on the button gives the full seat count.
	 */
	public final int countSeatsToAct()
	{
		int distance=0;
		distance= (actingIndex>dealerIndex) ? (actingIndex-dealerIndex) : (players.size()-dealerIndex+actingIndex);
		return distance;
	}

	/**
	 * Decides whether blinds go up this hand: rule 1 once the elapsed time reaches timeoutMillis
	 * (120 s is 120000 ms), rule 2 after actionLimit completed rounds; each call under rule 2 at a
	 * completed round uses up one round.
	 */
	private boolean shouldAutoAct()
	{
		if((lastBlindType==1) &&
		   (System.currentTimeMillis()-timerStart>=timeoutMillis))
		{
			return true;
		}
		if((lastBlindType==2) && isRoundComplete())
		{
			--actionLimit;
			if(actionLimit<=0)
				return true;
		}
		return false;
	}

	/**
	 * Re-arms the timer or round count, then moves to the next ladder level.
	 */
	private void raiseBlinds()
	{
		if(lastBlindType==1)
		{
			this.timeoutMillis= timeLimitSeconds*1000;
			this.timerStart= System.currentTimeMillis();
		}
		else if (lastBlindType==2)
			actionLimit= maxActions;
		// Examples: 25 goes to 50; 3000 is the last entry and is not matched, so after 2000 it
		// becomes 4000; an initialBlind of 7 goes to 14.
		int newBigBlind= 2*lastBigBlind; // default for out-of-range blinds
		for(int i=0; i<blindLevels.length-1; i++)
		{
			if (blindLevels[i]==bigBlind)
			{
				newBigBlind= blindLevels[i+1];
				break;
			}
		}
		lastBigBlind= bigBlind;
		bigBlind= newBigBlind;
		view.showBlinds();
	}

	/**
	 * Never true during the first pass after a fresh deal.
	 */
	private boolean isRoundComplete()
	{
		return (dealerIndex==roundEndIndex) && !firstPass;
	}

	/**
	 * Posts any blind the current seat owes and returns true, or returns false when it owes none
	 * so the caller moves to the next seat.
	 */
	private boolean postBlinds()
	{
		PokerPlayer player= getCurrentPlayer();
		// Heads-up: the button posts the small blind and the other seat the big blind, and any
		// owed blinds are cleared first.
		if(countActive()==2)
		{ // heads up blinds
			player.owesSmallBlind= player.owesBigBlind= false;
			if (actingIndex==dealerIndex)
			{
				postBlind(true,false,false);
				return true;
			}
			else
			{
				postBlind(false,true,true);
				return true;
			}
		}
		boolean noSB= false;
		// seat after the dealer owes the small blind
		if(actingIndex==nextSeat(dealerIndex) && !player.owesBigBlind)
			player.owesSmallBlind= true;
		// second seat after the dealer owes the big blind
		if(actingIndex==nextSeat(nextSeat(dealerIndex)))
		{
			player.owesBigBlind= true;
			noSB= true;
		}
		// A seat owing the big blind posts it, plus the small blind when that is owed too, for
		// example 30 at bigBlind 10.
		if(player.owesBigBlind)
		{
			if(postBlind(player.owesSmallBlind,true,noSB))
			{
				player.owesSmallBlind= true;
				player.owesBigBlind= false;
			}
			return true;
		}
		else if(player.owesSmallBlind)
		{
			if(postBlind(true,false,false))
			{
				player.owesSmallBlind= false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns false without posting while a scroll starts, so postBlinds runs again on the next
	 * tick.
	 */
	private boolean postBlind(boolean smallBlind, boolean bigBlind, boolean missedBlind)
	{
		PokerPlayer actor= getCurrentPlayer();
		if(scrollToPlayer(actor))
			return false;
		// Small blind is bigBlind and big blind is twice that, so with bigBlind 10 the sizes are
		// 10, 20 or 30 for both.
		long blindSize= (smallBlind?this.bigBlind:0)+(bigBlind?this.bigBlind*2:0);
		long cappedSize= Math.min(blindSize,maxOpponentStake(actor));
		// A stack below the blind that is also within the opponents' reach goes all in; otherwise
		// the blind is capped by what opponents can match.
		if(actor.stack<blindSize && actor.stack<=cappedSize)
		{
			commitBet(actor.stack,missedBlind);
			view.showBigMessage(formatMessage("&1 is all in",actor.name,null));
		}
		else
		{
			commitBet(cappedSize,missedBlind);
			if (smallBlind && bigBlind)
				view.showMessage(formatMessage("Both blinds",actor.name,null));
			else if (smallBlind)
				view.showMessage(formatMessage("Small blind",actor.name,null));
			else if (bigBlind)
				view.showMessage(formatMessage("Large blind",actor.name,null));
		}
		return true;
	}

	/**
	 * Phase 1 opens preflop betting directly, phase 5 starts the showdown at firstActorIndex, and
	 * other phases deal board cards with action starting after the button.
	 */
	private void nextStreet()
	{
		phase++;
		if (phase==1)
		{
			state= 8;
			return;
		}
		if (phase==5)
		{
			actingIndex= firstActorIndex;
			state= 9;
			for(int i=0; i<players.size(); i++)
				((PokerPlayer) players.elementAt(i)).clearLabel();
			return;
		}
		state= 6;
		actingIndex= nextSeat(dealerIndex);
		firstActorIndex= actingIndex;
		pot.reset();
		for(int i=0; i<players.size(); i++)
			((PokerPlayer) players.elementAt(i)).clearLabel();
		waitTicks= 0;
		// With fewer than two seats able to act, every hand still in is turned face up for the
		// run-out.
		if(countContenders()< 2)
		{
			for (int i=0; i<players.size(); i++)
			{
				PokerPlayer player=(PokerPlayer) players.elementAt(i);
				if (player.canBet)
				{
					player.faceUp= true;
					player.shownDown= true;
				}
			}
		}
	}

	/**
	 * State is set to 10 first so that when the scroll makes this return early, the award step
	 * retries with pendingReveal.
	 */
	private boolean awardPot(boolean showWinner)
	{
		PokerPlayer winner= getCurrentPlayer();
		this.pendingReveal= showWinner;
		state= 10;
		if (scrollToPlayer(winner))
			return false;
		long awarded= pot.release(winner,true);
		if(awarded==0L)
		{ // no eligible winner
			startAwardPhase();
			return true;
		}
		// Without a showdown the announced amount leaves out pot.overflow.
		if (!showWinner)
			awarded-= pot.overflow;
		if (winner.shownDown)
			setHandFlags(winner.rankedCards,true);
		view.showLongMessage(formatMessage("&1 wins &2", winner.name, formatCount(awarded)));
		if (pauseAtGameEnd)
			view.showContinue();
		if (winner.variant==1)
			view.playSound((byte) 7);
		startAwardPhase();
		return true;
	}

	/**
	 * Puts chips into the pot for the current seat; when posting and the pot accepts, a bet that
	 * uses the whole stack or covers every opponent marks the seat unable to act, and the round
	 * reopens from this seat.
	 */
	private void commitBet(long chips,boolean posting)
	{
		PokerPlayer player= getCurrentPlayer();
		// Capped when the stack or the largest opponent stake is no larger than the chips, so no
		// further action can matter for this seat.
		boolean capped= !((player.stack >chips) && (maxOpponentStake(player)>chips));
		if(pot.insert(player,player.totalBet,chips,posting))
		{
			if (posting)
			{
				if (capped)
					player.folded= true;
				firstActorIndex= actingIndex;
			}
		}
	}

	/**
	 * Returns the one player with chips, or null when none or several have chips.
	 */
	private PokerPlayer getSoleChipHolder()
	{
		PokerPlayer result= null;
		for(int i=0; i<players.size(); i++)
		{
			PokerPlayer player= (PokerPlayer) players.elementAt(i);
			if(player.stack>0L)
			{
				if (result!=null)
				{
					result= null;
					break;
				}
				else
					result= player;
			}
		}
		return result;
	}

	/**
	 * Index of the only seat still in the hand, or -1 when there are none or several.
	 */
	private int findSoleLiveSeat()
	{
		int result= -1;
		for(int i=0; i<players.size(); i++)
		{
			PokerPlayer player= (PokerPlayer) players.elementAt(i);
			if(player.canBet)
			{
				if (result!=-1)
				{
					result= -1;
					break;
				}
				else
				{
					result= i;
				}
			}
		}
		return result;
	}

	/**
	 * Most this player can be called for: each other seat in the hand contributes its stack plus
	 * how far its bet is ahead of this player's, for example stack 300 and a bet 30 ahead give
	 * 330; a null player just takes the largest stack.
	 */
	private long maxOpponentStake(PokerPlayer player)
	{
		long result= 0L;
		for(int i=0; i<players.size(); i++)
		{
			PokerPlayer other= (PokerPlayer) players.elementAt(i);
			if(other!=player && other.canBet)
			{
				long contestantMax= other.stack+(player!=null ? (other.totalBet-player.totalBet) : 0L);
				if(contestantMax>result)
					result= contestantMax;
			}
		}
		return result;
	}

	/**
	 * Seats still in the hand, whether or not they can act.
	 */
	private int countActive()
	{
		int result= 0;
		for(int i= 0; i<players.size(); i++)
		{
			if(((PokerPlayer) players.elementAt(i)).canBet)
				result++;
		}
		return result;
	}

	/**
	 * Seats still in the hand and still able to act.
	 */
	private int countContenders()
	{
		int result= 0;
		for(int i= 0; i<players.size(); i++)
		{
			PokerPlayer player= (PokerPlayer) players.elementAt(i);
			if(player.canBet && !player.folded)
				result++;
		}
		return result;
	}

	/**
	 * Next seat that is not both eliminated and broke.
	 */
	private int nextSittingSeat(int start)
	{
		return findSeat(start,start,false,true);
	}

	/**
	 * Next seat still in the hand.
	 */
	private int nextSeat(int start)
	{
		return findSeat(start,start,false,false);
	}

	/**
	 * Moves to the next seat still in the hand, or returns -1 without moving when that seat is
	 * firstActorIndex.
	 */
	private int advanceActor()
	{
		int nextSeat= findSeat(actingIndex,actingIndex,true,false);
		if(nextSeat>=0)
			actingIndex= nextSeat;
		return nextSeat;
	}

	/**
	 * Steps one seat clockwise with wrap-around (from the last of 4 seats to 0) and recurses past
	 * unwanted seats; it stops at start if every seat is skipped, and with detectFirst returns -1
	 * on reaching firstActorIndex.
	 */
	private int findSeat(int oldSeat, int start, boolean detectFirst, boolean passOnLeavers)
	{
		int nextSeat;
		if (oldSeat>=players.size()-1)
			nextSeat= 0;
		else
			nextSeat= oldSeat+1;
		if (detectFirst && (nextSeat==firstActorIndex))
			return -1;
		PokerPlayer newNextActor= (PokerPlayer) players.elementAt(nextSeat);
		// Without passOnLeavers, seats out of the hand are skipped; with it, only eliminated seats
		// with no chips are.
		if ((nextSeat!=start) &&
		    (passOnLeavers || !newNextActor.canBet) &&
		    (!passOnLeavers || (newNextActor.eliminated && newNextActor.stack<=0L)))
		{
			nextSeat= findSeat(nextSeat,start,detectFirst,passOnLeavers);
		}
		return nextSeat;
	}

	private PokerPlayer getNextActor()
	{
		return (PokerPlayer) players.elementAt(nextActorIndex);
	}

	/**
	 * Only variant-1 hole cards start face up.
	 */
	private void resetHandFlags()
	{
		for(int i=0; i<players.size(); i++)
		{
			PokerPlayer player= (PokerPlayer) players.elementAt(i);
			player.faceUp= player.variant==1;
		}
	}

	/**
	 * Labels each amount for the human seat, whoever is acting.
	 */
	public String[] formatOptions(long[] amounts)
	{
		String[] params= new String[amounts.length];
		for(int i=0; i<amounts.length; i++)
		{
			params[i]= describeOption(human,amounts[i]);
		}
		return params;
	}

	/**
	 * Variant-2 labels carry amounts, for example "R $60" for a raise; a -2 classification yields
	 * null.
	 */
	public String describeOption(PokerPlayer player, long amount)
	{
		switch (classifyAction(player,amount))
		{
			case -1:
				return "Fold";
			case 0:
				return "Check";
			case 1:
				if(player.variant==2)
					return formatMessage("B &1 ",formatCount(amount),null);
				return "Bet";
			case 2:
				if (player.variant==2)
					return formatMessage("Call",formatCount(amount),null);
				return formatMessage("Call (&1)",formatCount(amount),null);
			case 3:
				if (player.variant==2)
					return formatMessage("R &1 ",formatCount(raiseCost(player,amount)),null);
				return "Raise";
			case 4:
				return "All In";
		}
		return null;
	}

	/**
	 * 0 for seat index 1, 2 for the last seat, 1 otherwise; with two or fewer seats, or a player
	 * not seated, the result is 1.
	 */
	public byte getSeatPosition(PokerPlayer player)
	{
		if (players.size()<=2)
			return 1;
		int newSeat= players.indexOf(player);
		return (newSeat==1) ? (byte) 0 :
		(newSeat==(players.size()-1)) ? (byte) 2 : 1;
	}

	/**
	 * Layout: version 2, gameOver, then only for a running game the four seat indices, player
	 * count and player states, and with at least two players the pot, a flag word, phase, state,
	 * subState, board cards, blinds, blind rule, timeout, action limit and turn delay; loadGame
	 * reads the same order.
	 */
	public void saveGame()
	{
		try
		{
			byte[][] data=new byte[1][1024];
			int cursor= 0;
			// writeInt returns a byte count to add, while writeState, serialize and writeHand
			// return the new cursor.
			cursor+= writeInt(2,data,cursor);
			cursor+= writeInt(gameOver ? 1 : 0,data,cursor);
			if (!gameOver)
			{
				cursor+= writeInt(actingIndex,data,cursor);
				cursor+= writeInt(dealerIndex,data,cursor);
				cursor+= writeInt(firstActorIndex,data,cursor);
				cursor+= writeInt(nextActorIndex,data,cursor);
				cursor+= writeInt((players!=null) ? players.size() : 0,data,cursor);
				for(int i=0; i<((players!=null) ? players.size() : 0); i++)
				{
					cursor= ((PokerPlayer) players.elementAt(i)).writeState(data,cursor,true);
				}
				if(players.size()>=2)
				{
					cursor= pot.serialize(data,cursor);
					int flags= (freshTurn ?        0x01 : 0) |
						       (advanceTurn ?      0x02 : 0) |
						       (handFinished ?     0x04 : 0) |
						       (needsRedeal ?      0x08 : 0) |
					           (firstPass ?        0x10 : 0) |
					           (pendingReveal ?    0x20 : 0) |
				               (moveButton ?       0x40 : 0) ;
					cursor+= writeInt(flags,data,cursor);
					cursor+= writeInt(phase,data,cursor);
					cursor+= writeInt(state,data,cursor);
					cursor+= writeInt(subState,data,cursor);
					cursor= board.writeHand(data,cursor);
					cursor+= writeInt(bigBlind,data,cursor);
					cursor+= writeInt(lastBigBlind,data,cursor);
					cursor+= writeInt(lastBlindType,data,cursor);
					cursor+= writeInt(timeoutMillis,data,cursor);
					cursor+= writeInt(actionLimit,data,cursor);
					cursor+= writeInt(turnDelay,data,cursor);
				}
			}
			// The store is deleted and recreated so it holds a single record; any failure leaves
			// no save.
			try
			{
				RecordStore.deleteRecordStore("Game");
			}
			catch (Exception e)
			{
			} // may not yet exist
			RecordStore store= null;
			try
			{
				store=RecordStore.openRecordStore("Game",true);
				store.addRecord(data[0],0,cursor);
			}
			finally
			{
				closeStore(store);
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * Reads the single "Game" record in the saveGame layout; a wrong version or too few players
	 * marks the game over, and an exception leaves whatever fields were already read.
	 */
	public void loadGame()
	{
		try
		{
			int cursor=0;
			byte[] data= null;
			RecordStore store=null;
			try
			{
				store=RecordStore.openRecordStore("Game",false);
				if(store!=null && store.getNumRecords()>0)
				{
					RecordEnumeration re=store.enumerateRecords(null,null,true);
					if(re.hasNextElement())
					{
						data= re.nextRecord();
					}
				}
			}
			finally {
				closeStore(store);
			}
			if (data==null)
				return;
			int version= readInt(data,cursor);
			cursor+= 4;
			if (version!=2)
			{
				gameOver= true;
				return;
			}
			gameOver=(readInt(data,cursor)==1);
			cursor+= 4;
			if (gameOver)
				return;
			actingIndex= readInt(data,cursor);
			cursor+= 4;
			dealerIndex= readInt(data,cursor);
			cursor+= 4;
			firstActorIndex= readInt(data,cursor);
			cursor+= 4;
			nextActorIndex= readInt(data,cursor);
			cursor+= 4;
			int playersSize= readInt(data,cursor);
			cursor+= 4;
			players= new Vector();
			for(int i=0; i<playersSize; i++)
			{
				PokerPlayer player= new PokerPlayer();
				cursor= player.readState(data,cursor,true);
				players.addElement(player);
				if (player.variant==1)
					human= player;
			}
			// saveGame writes the fields after the players only when there are at least two, so
			// fewer ends the game here.
			if (players.size()<2)
			{
				gameOver= true;
				return;
			}
			cursor= pot.deserialize(data,cursor,players);
			int flags= readInt(data,cursor);
			cursor+= 4;
			freshTurn=           (flags&0x01)!=0;
			advanceTurn=         (flags&0x02)!=0;
			handFinished=        (flags&0x04)!=0;
			needsRedeal=         (flags&0x08)!=0;
			firstPass=           (flags&0x10)!=0;
			pendingReveal=       (flags&0x20)!=0;
			moveButton=          (flags&0x40)!=0;
			phase= (byte)        readInt(data,cursor);
			cursor+= 4;
			state=               readInt(data,cursor);
			cursor+= 4;
			subState=            readInt(data,cursor);
			cursor+= 4;
			// A saved tournament end cannot resume, so the game counts as over.
			if (state==12)
			{
				gameOver= true;
				return;
			}
			// A showdown restarts from its first seat, and the countdowns restart at zero.
			if (state==9)
				actingIndex= firstActorIndex;
			waitTicks= 0;
			pauseTicks= 0;
			cursor=board.readHand(data,cursor);
			bigBlind=            readInt(data,cursor);
			cursor+= 4;
			lastBigBlind=        readInt(data,cursor);
			cursor+= 4;
			lastBlindType=(byte) readInt(data,cursor);
			cursor+= 4;
			timeoutMillis=       readInt(data,cursor);
			cursor+= 4;
			actionLimit=(short)  readInt(data,cursor);
			cursor+= 4;
			turnDelay=  (byte)   readInt(data,cursor);
			cursor+= 4;
			
			// The deck is reshuffled and each card already on the board or in a hand goes to
			// Card.discard, so the restored deck is rebuilt around the cards in play.
			Card.shuffle();
			for(int i=0; i<board.hand.size(); i++)
				Card.discard(board.getCard(i));
			for(int i=0; i<players.size(); i++)
			{
				PokerPlayer player= (PokerPlayer) players.elementAt(i);
				for(int j=0; j<player.hand.size(); j++)
					Card.discard(player.getCard(j));
			}
		}
		catch(Exception e) { }
	}

	/**
	 * Returns true once when it starts a scroll, then false on the next call whatever the reel
	 * reports, so each caller retries its step one tick later and then proceeds.
	 */
	private boolean scrollToPlayer(PokerPlayer seated)
	{
		if (!scrollPending)
		{
			scrollPending= view.seatReel.scrollToElement(seated);
		}
		else
			scrollPending= false;
		return scrollPending;
	}

	/**
	 * Slot -1 means no record yet: a new record is added and its id kept as the slot; a deleted
	 * player is not written back.
	 */
	public static void savePlayer(PokerPlayer player)
	{
		RecordStore store= null;
		try
		{
			store= RecordStore.openRecordStore("Player",true);
			byte[][] bo= new byte[1][256];
			int cursor= player.writeState(bo,0,false);
			if(player.slot==-1)
				player.slot= store.addRecord(bo[0],0,cursor);
			else if(player.slot>=0 && !player.deleted)
				store.setRecord(player.slot,bo[0],0,cursor);
		}
		catch(Exception ex)
		{
		}
		finally
		{
			closeStore(store);
		}
	}

	/**
	 * Same rules as savePlayer, applied to a whole list within one store session.
	 */
	public static void savePlayerList(Vector playerList)
	{
		RecordStore store= null;
		try
		{
			store= RecordStore.openRecordStore("Player",true);
			byte[][] bo= new byte[1][256];
			for(int i=0;i<playerList.size();i++)
			{
				PokerPlayer player= (PokerPlayer) playerList.elementAt(i);
				int cursor= player.writeState(bo,0,false);
				if(player.slot==-1)
					player.slot= store.addRecord(bo[0],0,cursor);
				else if(player.slot>=0 && !player.deleted)
					store.setRecord(player.slot,bo[0],0,cursor);
			}
		}
		catch(Exception ex)
		{
		}
		finally
		{
			closeStore(store);
		}
	}

	/**
	 * Removes the player's record if it has one and marks the player deleted so later saves skip
	 * it.
	 */
	public static void deletePlayer(PokerPlayer player)
	{
		RecordStore store= null;
		try
		{
			store= RecordStore.openRecordStore("Player",true);
			if(player.slot>=0 && !player.deleted)
			{
				store.deleteRecord(player.slot);
				player.deleted= true;
			}
		}
		catch(Exception ex)
		{
		}
		finally
		{
			closeStore(store);
		}
	}

	/**
	 * Variant-2 records with no limit; when there are none, five defaults are created and stored.
	 */
	public static Vector loadPlayers()
	{
		Vector loadedPlayers= null;
		try
		{
			loadedPlayers= loadPlayersFiltered(2,-1);
		}
		catch(Exception ex)
		{
			loadedPlayers= new Vector();
		}
		if(loadedPlayers.isEmpty())
			seedPlayers(loadedPlayers);
		return loadedPlayers;
	}

	/**
	 * The first stored variant-1 record, or a new one created and saved by takeAce.
	 */
	public static PokerPlayer loadAcePlayer()
	{
		Vector v= null;
		try
		{
			v= loadPlayersFiltered(1,1);
		}
		catch(Exception ex)
		{
			v= new Vector();
		}
		return takeAce(v);
	}

	/**
	 * Removes and returns the first variant-1 player in the list; if there is none, a new "Ace"
	 * with 1000 chips is created and saved, which gives it a record slot.
	 */
	private static PokerPlayer takeAce(Vector aces)
	{
		for(int i=0; i<aces.size(); i++)
		{
			PokerPlayer player= (PokerPlayer) aces.elementAt(i);
			if(player.variant==1)
			{
				aces.removeElementAt(i);
				return player;
			}
		}
		PokerPlayer newAce= new PokerPlayer(1,"Ace",1,5,1000L);
		savePlayer(newAce);
		return newAce;
	}

	private static void seedPlayers(Vector loadedPlayers)
	{
		for(int i=0;i<5;i++)
		{
			loadedPlayers.addElement(new PokerPlayer(i,playerNames[i],
					2,intelligences[i],1000L));
		}
		// Faces go to the last five entries in order 0 to 4, for example entries 2 to 6 of a
		// seven-player list.
		for(int i=loadedPlayers.size()-5;i<loadedPlayers.size();i++)
			((PokerPlayer) loadedPlayers.elementAt(i)).face= faces[i-loadedPlayers.size()+5];
		savePlayerList(loadedPlayers);
	}

	/**
	 * A variantFilter of 0 or less accepts any variant and a maxPlayers of 0 or less means no
	 * limit; only accepted records count toward the limit.
	 */
	public static Vector loadPlayersFiltered(int variantFilter, int maxPlayers)
	{
		Vector loadedPlayers= new Vector(16);
		RecordStore store= null;
		try
		{
			store= RecordStore.openRecordStore("Player",true);
			if(store.getNumRecords()>0)
			{
				int playersLoaded= 0;
				RecordEnumeration enumeration= store.enumerateRecords(null,null,true);
				while(enumeration.hasNextElement() &&
					  (maxPlayers<=0 || playersLoaded<maxPlayers))
				{
					PokerPlayer newPlayer= new PokerPlayer();
					newPlayer.slot=enumeration.nextRecordId();
					byte[] storedState= store.getRecord(newPlayer.slot);
					newPlayer.readState(storedState,0,false);
					// Insertion keeps the list sorted by seat, with equal seats after those
					// already present; for example seats 3, 1, 2 load as 1, 2, 3.
					if(variantFilter<=0 || newPlayer.variant==variantFilter)
					{
						boolean inserted= false;
						for(int i=0; !inserted; i++)
						{
							if((i>=loadedPlayers.size()) ||
							   (newPlayer.seat<((PokerPlayer) loadedPlayers.elementAt(i)).seat))
							{
								loadedPlayers.insertElementAt(newPlayer,i);
								inserted= true;
							}
						}
						playersLoaded++;
					}
				}
			}
		}
		catch(Exception ex)
		{
		}
		finally
		{
			closeStore(store);
		}
		return loadedPlayers;
	}

	/**
	 * Reads the settings record in saveSettings' order; when no store exists the open throws and
	 * the defaults stay.
	 */
	public static void loadSettings()
	{
		RecordStore store= null;
		try
		{
			store= RecordStore.openRecordStore("Settings3",false);
			if(store.getNumRecords()>0)
			{
				RecordEnumeration re= store.enumerateRecords(null,null,true);
				if(re.hasNextElement())
				{
					int cursor= 0;
					settingsRecordId= re.nextRecordId();
					byte[] data= store.getRecord(settingsRecordId);
					int loadedVersion= readInt(data,cursor);
					cursor+= 4;
					blindType= (byte) readInt(data,cursor);
					cursor+= 4;
					initialBlind= readInt(data,cursor);
					cursor+= 4;
					timeLimitSeconds= readInt(data,cursor);
					cursor+= 4;
					maxActions= (short) readInt(data,cursor);
					cursor+= 4;
					speedSetting= readInt(data,cursor);
					cursor+= 4;
					// A speed outside the four allowed values reverts to 16.
					if (speedSetting!=4 &&
					    speedSetting!=10 &&
					    speedSetting!=16 &&
					    speedSetting!=26)
					{
						speedSetting= 16;
					}
					int flags= readInt(data,cursor);
					cursor+= 4;
					soundOn=          (flags&0x001)!=0;
					autoPopupActions= (flags&0x002)!=0;
					fullTable=        (flags&0x004)!=0;
					pauseAtGameEnd=   (flags&0x008)!=0;
					dealEmButton=     (flags&0x010)!=0;
					minRaiseEnforced= (flags&0x020)!=0;
					reduceOnFold=     (flags&0x080)!=0;
					playersNoteShown= (flags&0x100)!=0;
					blindsNoteShown=  (flags&0x200)!=0;
					gamesPlayed=      readInt(data,cursor);
					cursor+= 4;
				}
			} // first time through, defaults are used
		}
		catch(Exception ex)
		{
		}
		finally
		{
			closeStore(store);
		}
	}

	/**
	 * Gives a seat a random stored name not used by any variant-2 record, its matching
	 * intelligence and face, a buy-in and stack of 1000 to 5000, and a big-blind duty, then saves
	 * it.
	 */
	public static void assignRandomName(PokerPlayer playerToBlame)
	{
		String newName= null;
		Vector players= loadPlayers();
		// The scan starts at a random name and wraps, for example from 18 to 19 then 0; if every
		// name is taken it falls back to the start name.
		int startIndex= Math.abs(random.nextInt()) % playerNames.length;
		int index= startIndex;
		boolean firstTry= true;
		while (true)
		{
			newName= playerNames[index];
			if (!firstTry && index==startIndex)
			{ // we have gone completely around without finding an unused name
				playerToBlame.name= newName;
				break;
			}
			boolean nameUsed= false;
			for(int i= 0; i<players.size() && !nameUsed; i++)
			{
				if(((PokerPlayer) players.elementAt(i)).name.equals(newName))
					nameUsed= true;
			}
			if(!nameUsed)
			{
				playerToBlame.name= newName;
				break;
			}
			firstTry= false;
			index++;
			if (index>=playerNames.length)
				index= 0;
		}
		// The remainder of nextInt by 5 lies in -4..4, so its absolute value plus 1 gives 1 to 5
		// thousands.
		playerToBlame.buyIn=
		playerToBlame.stack= (Math.abs(random.nextInt()%5)+1)*1000;
		playerToBlame.intelligence= intelligences[index];
		playerToBlame.face= faces[index];
		playerToBlame.eliminated= false;
		playerToBlame.owesBigBlind= true;
		playerToBlame.owesSmallBlind= false;
		playerToBlame.canBet= true;
		PokerTable.savePlayer(playerToBlame);
	}

	/**
	 * Restores every stored variant-2 player, and optionally the variant-1 player, to their buy-in
	 * and saves them.
	 */
	public static void resetChips(boolean includeAce)
	{
		Vector players= loadPlayers();
		if (includeAce)
			players.addElement(loadAcePlayer());
		for(int i=0;i<players.size();i++)
		{
			PokerPlayer player= (PokerPlayer) players.elementAt(i);
			player.stack= player.buyIn;
		}
		savePlayerList(players);
	}

	/**
	 * Settings are written only while gamesPlayed is below 26; both paths return true.
	 */
	public static boolean saveSettingsIfNeeded()
	{
		if (gamesPlayed>=26)
			return true;
		gamesPlayed+= 0;
		saveSettings();
		return true;
	}

	/**
	 * Layout must match loadSettings: version, blind rule, initial blind, time limit, round count,
	 * speed, flag word, games played.
	 */
	public static synchronized void saveSettings()
	{
		byte[][] buffer= new byte[1][64];
		int cursor= 0;
		cursor+= writeInt(saveVersion, buffer, cursor);
		cursor+= writeInt(blindType, buffer,cursor);
		cursor+= writeInt(initialBlind, buffer,cursor);
		cursor+= writeInt(timeLimitSeconds, buffer,cursor);
		cursor+= writeInt(maxActions, buffer,cursor);
		cursor+= writeInt(speedSetting, buffer,cursor);
		int flags= (soundOn ?                        0x001 : 0) +
	    	       (autoPopupActions ?               0x002 : 0) +
		           (fullTable ?                      0x004 : 0) +
				   (pauseAtGameEnd ?                 0x008 : 0) +
		           (dealEmButton ?                   0x010 : 0) +
				   (minRaiseEnforced ?               0x020 : 0) +
		           0 + // unused bit
		           (reduceOnFold ?                   0x080 : 0) +
		           (playersNoteShown ?               0x100 : 0) +
				   (blindsNoteShown ?                0x200 : 0) ;
		cursor+= writeInt(flags,buffer,cursor);
		cursor+= writeInt(gamesPlayed, buffer,cursor);
		RecordStore store= null;
		try
		{
			store= RecordStore.openRecordStore("Settings3",true);
			// The first save adds a record and keeps its id; later saves overwrite that record.
			if (settingsRecordId<0)
				settingsRecordId= store.addRecord(buffer[0],0,cursor);
			else
				store.setRecord(settingsRecordId,buffer[0],0,cursor);
		}
		catch (Exception e)
		{
		}
		finally
		{
			closeStore(store);
		}
	}

	/**
	 * Close failures are ignored so they cannot mask the caller's result.
	 */
	private static void closeStore(RecordStore store)
	{
		if (store!=null)
		{
			try {store.closeRecordStore();}
			catch (Exception e) {}
		}
	}

	/**
	 * Recursion skips 0 and 1: from -1 the first call returns 2, the next returns 3, and every
	 * later call returns 3.
	 */
	public static byte nextCycle()
	{
		if (cycleCounter!=3)
		{
			cycleCounter++;
			// cycles 0 and 1 are skipped
			if (cycleCounter == 0)
			{
				return nextCycle();
			}
			if(cycleCounter == 1)
			{
				return nextCycle();
			}
		}
		return cycleCounter;
	}
	/**
	 * Values above 10000 are scaled to K, M or B and truncated, for example 12345 gives "$12K" and
	 * 1234567 gives "$1,234K"; values above 999999999999 show as "$999B+".
	 */
	public static String formatCount(long number)
	{
		String scaler= "$&1";
		if(number>999999999999L)
		{
			number= 999;
			scaler= "$&1B+";
		}
		else if(number>9999999999L)
		{
			number/= 1000000000L;
			scaler= "$&1B";
		}
		else if(number>9999999L)
		{
			number/= 1000000L;
			scaler= "$&1M";
		}
		else if(number>10000)
		{
			number/= 1000;
			scaler= "$&1K";
		}
		StringBuffer result= new StringBuffer(java.lang.Long.toString(number));
		int digits= 1;
		// Walks digits from the right and inserts a comma after every third, so "1234" becomes
		// "1,234".
		for(int pos=result.length()-1; pos>=0; pos--)
		{
			if (digits==4)
			{
				result.insert(pos+1,",");
				digits= 1;
			}
			digits++;
		}
		return formatMessage(scaler,result.toString(),null);
	}

	/**
	 * For example 10 gives "$10-20".
	 */
	public static String formatBlindLevel(int blind)
	{
		return formatMessage("$&1-&2",java.lang.Integer.toString(blind),
                                     java.lang.Integer.toString(blind*2));
	}

	/**
	 * Returns an Image loaded from the resource file, or null if it cannot be read.
	 * @param resName  The location of the resource to load
	 * @return The loaded Image
	 */
	public synchronized static Image loadImage( String resName) {
		Image image= null;
		try {
			image= Image.createImage(resName);
		} catch (IOException ex) {
			System.err.println("Error getting image " + resName);
		}
		return image;
	}

	/**
	 * Determines if a point is in a rect, inclusive of left and top sides of rect 
	 * and exclusive right and bottom sides of rect. Otherwise, points on the 
	 * boundaries between rectangles could be considered to be in both of them.
	 * @return true if the point is in the rectangle.
	 */
	public static final boolean inRect( final int px, final int py, final int rx, final int ry,
										final int rw, final int rh) {
		return ((px >= rx) && (py >= ry) && (px < (rx + rw)) && (py < (ry + rh))); 
	}
	
	/**
	 * Formats a message given a string tmplt that contains place holders of the form "&1"
	 * and "&2" for well known parameters p1 &p2.
	 */
	public static String formatMessage(String tmplt, String p1, String p2)
	{
		tmplt= tmplt.trim();
		StringBuffer msg= new StringBuffer(tmplt.length()+30);
		int pos= 0;
		int newPos;
		// Placeholders other than &1 and &2, or with a null parameter, are copied as written; a
		// trailing & is kept; for example "&1 wins &2" with "Sam" and "$50" gives "Sam wins $50".
		while((pos>=0) && (pos<(tmplt.length()-1)))
		{
			newPos= tmplt.indexOf('&',pos);
			if((newPos<0) || (newPos>=(tmplt.length()-1)))
				break;
			if(newPos!=pos)
				msg.append(tmplt.substring(pos,newPos));
			char argNum= tmplt.charAt(newPos+1);
			if (argNum=='1' && p1!=null)
				msg.append(p1);
			else if (argNum=='2' && p2!=null)
				msg.append(p2);
			else
			{
				msg.append(tmplt.substring(newPos,newPos+2));
			}
			pos=newPos+2;
		}
		if(pos<tmplt.length())
		{
			msg.append(tmplt.substring(pos));
		}
		return msg.toString();
	}

	/**
	 * Returns the Player matching given unique id.
	 * @param id
	 * @param vect set of players
	 * @return player
	 */
	public static PokerPlayer findPlayerById(int id, Vector vect)
	{
		if (vect!=null)
		{
			for(int i=0; i<vect.size(); i++)
			{
				PokerPlayer candidate= (PokerPlayer) vect.elementAt(i);
				if(candidate.slot==id)
					return candidate;
			}
		}
		return null;
	}

	/**
	 * Reads a 4 byte integer from a byte array.
	 */
	public static int readInt(byte[] src, int start)
	{
		// Big-endian; masking each byte with 0xff stops sign extension, so bytes 00 00 01 2C give
		// 300.
		return   (int) ((src[start++] & 0xff) << 24) |
                 (int) ((src[start++] & 0xff) << 16) |
                 (int) ((src[start++] & 0xff) << 8)  |
                 (int) ((src[start++] & 0xff) << 0);
	}

	/**
	 * Reads an 8 byte long from a byte array.
	 */

	public static long readLong(byte[] src, int start)
	{
		return (long) ((long)(src[start++] & 0xff) << 56) |
				   (long) ((long)(src[start++] & 0xff) << 48) |
				   (long) ((long)(src[start++] & 0xff) << 40) |
				   (long) ((long)(src[start++] & 0xff) << 32) |
				   (long) ((long)(src[start++] & 0xff) << 24) |
				   (long) ((long)(src[start++] & 0xff) << 16) |
				   (long) ((long)(src[start++] & 0xff) << 8) |
				   (long) ((long)(src[start++] & 0xff) << 0);
	}

	/**
	 * Size of a length-prefixed item at initial: its stored length plus the 4-byte prefix, for
	 * example length 5 gives 9.
	 */
	public static int nextOffset(byte[] s, int initial)
	{
		return readInt(s,initial)+4;
	}

	/**
	 * Reads a serialized string preceded by a 4 byte integer from a byte array.
	 */
	public static String readString(byte[] src, int start)
	{
		String result=null;
		int length= readInt(src,start);
		start+= 4;
		// Decodes with the platform default charset, matching writeString's getBytes().
		result= new String(src, start, length);
		return result;
	}

	/**
	 * Writes a 4 byte integer to a byte array.
	 * @return number of bytes written
	 */
	public static int writeInt(int value, byte[][] buffer, int offset)
	{
		// The buffer is passed as byte[][] because ensureCapacity may replace buffer[0] with a
		// larger array.
		ensureCapacity(buffer,offset,4);
		byte[] buf=buffer[0];
		buf[offset++]=(byte) ((value >>> 24) & 0x000000FF);
		buf[offset++]=(byte) ((value >>> 16) & 0x000000FF);
		buf[offset++]=(byte) ((value >>> 8)  & 0x000000FF);
		buf[offset]=  (byte) ((value >>> 0)  & 0x000000FF);
		return 4;
	}

	/**
	 * Writes an 8 byte long to a byte array.
	 * @return number of bytes written
	 */
	public static int writeLong(long value, byte[][] buffer, int offset) {
		ensureCapacity(buffer, offset, 8);
		byte[] buf = buffer[0];
		buf[offset++] = (byte) ((int) (value >>> 56) & 0x000000FF);
		buf[offset++] = (byte) ((int) (value >>> 48) & 0x000000FF);
		buf[offset++] = (byte) ((int) (value >>> 40) & 0x000000FF);
		buf[offset++] = (byte) ((int) (value >>> 32) & 0x000000FF);
		buf[offset++] = (byte) ((int) (value >>> 24) & 0x000000FF);
		buf[offset++] = (byte) ((int) (value >>> 16) & 0x000000FF);
		buf[offset++] = (byte) ((int) (value >>> 8) & 0x000000FF);
		buf[offset] = (byte) ((int) (value >>> 0) & 0x000000FF);
		return 8;
	}

	/**
	 * Writes a serialized string preceded by a 4 byte integer to a byte array.
	 * @return number of bytes written
	 */
	public static int writeString(String s,byte[][] buffer,int offset)
	{
		byte[] bits=null;
		bits=s.getBytes();
		// The length prefix is written first and the bytes follow it at the advanced cursor.
		int cursor=offset+writeInt(bits.length,buffer,offset);
		ensureCapacity(buffer,cursor,bits.length);
		for(int i=0;i<bits.length;i++)
			buffer[0][cursor++]=bits[i];
		return bits.length+4;
	}

	/**
	 * Grows to twice the required size, copying only the first offset bytes; for example 4 more
	 * bytes at offset 1022 of a 1024 buffer give 2052.
	 */
	private static void ensureCapacity(byte[][] buffer, int offset, int additional)
	{
		if(buffer[0].length<(offset+additional))
		{
			int newLength= (offset+additional)*2;
			byte[] newBuffer=new byte[newLength];
			if (offset>0)
				System.arraycopy(buffer[0],0,newBuffer,0,offset);
			buffer[0]= newBuffer;
		}
	}
}
