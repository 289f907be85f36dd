package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Manages user interaction and graphic animations for the game table.
 * This class references a PokerTable instance for game info.
 */
public class TableCanvas extends Canvas {

	/** Panel that draws the screen */
	private TableScreen board;

	/** Game state for the table */
	private static PokerTable gameState;

	/**
	 * Static, so every full table canvas replaces the reel left by the one before it.
	 */
	public static Widget seatReel;

	/** Background picture */
	public static Image tableImage;

	/**
	 * Loads images, sounds, and widgets for the panel.
	 */
	public TableCanvas(byte cycle) {
		// Set before layout so that getWidth(), used for the status label, reports the full-screen
		// width.
		setFullScreenMode(true);
		// Initialize a panel to enter the starting splash screen mode
		board = new TableScreen(this, cycle);
		// Splash canvases return here, leaving gameState, seatReel and the Card statics untouched.
		if (board.initSplash(14)) {
			/** Skip the table setup when only a splash screen is needed.
			 */
			return;
		}
		/** Set the game state for the table */
		gameState = PokerTable.instance;

		/** Initialize the panel */
		board.init(!isDoubleBuffered());
		/** Load table buttons and labels */
		board.hintButton = board.addButton(0, 0, 196, 0, 0, 60, 24, true);
		board.frame1 = board.addButton(0, 0, 196, 0, 48, 60, 24, true);
		board.frame0 = board.addButton(0, 0, 196, 0, 72, 60, 24, true);
		board.okButton = board.addButton(1, 0, 196, 0, 24, 60, 24, false);
		board.requestRepaint();

		Font labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		board.addLabel("Pot", 34, 171, labelFont, 0);
		board.addLabel("Bet", 143, 171, labelFont, 0);
		/** Load small chip animation */
		TiledSprite chips = new TiledSprite(0, 46, 46, 9, 10, 3, 1, 4, true, PokerTable.loadImage("/images/small_chips.png"), new short[] {5000, 1000, 500, 100, 50, 20, 10, 5, 1});
		board.requestRepaint();
		/** Initialize button panel */
		seatReel = board.buildBoard(3, chips, 0);
		/** Initialize execution status label */
		board.addStatusLabel(88, 98, getWidth() - 10, null);
		board.addCaption(88, 158, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		board.addCard(20, 102, 27, 1);

		Font holeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		// One image and one denomination array are reused by both pot sprites below.
		Image potImage = PokerTable.loadImage("/images/big_chips.png");
		short[] potDenom = new short[] {5000, 1000, 500, 100, 50, 20, 10, 5, 1};
		chips = new TiledSprite(0, 6, 174, 13, 15, 3, 1, 5, false, potImage, potDenom);
		board.requestRepaint();
		board.addHint(34, 186, holeFont, chips);
		chips = new TiledSprite(0, 156, 174, 13, 15, 3, 1, 5, true, potImage, potDenom);
		board.buildResultPanel(chips, holeFont, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0);

		/** Initialize the tip dialog */
		board.addDigitDialog(true, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		board.requestRepaint();
		/** Initialize the amount slider */
		Image sliderImage = PokerTable.loadImage("/images/allin_menu.png");
		board.addReelDialogs(true, sliderImage);
		/** Initialize the confirm menu */
		board.addDialog(true);
		board.requestRepaint();
		/** Initialize the amount picker */
		board.addBetDialog(false);
		/** Initialize the action menu */
		board.addItem(true);
		// Card image and frame data are static and set only here, so cards can be drawn only after
		// one full table canvas is built.
		Card.cardImage = PokerTable.loadImage("/images/cards.png");
		Card.frameData = new short[][] {{68, 0, 13, 0, 74, 13, 13, 0, 0, 0, 0, 0, 0, 0, 0, 0, 87, 13, 13, 0, 26, 108, 35, 12, 2}, {68, 0, 0, 0, 32, 27, 42, 5, 1, 5, 1, 5, 1, 5, 1, 0, 0, 16, 16, 0, 42, 108, 32, 26, 3}};
		board.requestRepaint();
		board.shuffleSound = board.loadSound("/sounds/shuffling.wav", true);
		board.dealSound = board.loadSound("/sounds/dealcard.wav", true);
		board.foldSound = board.loadSound("/sounds/fold.wav", true);
		board.raiseSound = board.loadSound("/sounds/raise.wav", true);
		board.turnSound = board.loadSound("/sounds/playersturn.wav", true);
		board.congratsSound = board.loadSound("/sounds/humancongrats.wav", true);
		board.requestRepaint();
	}

	/**
	 * Starts a new game if the game state allows it.
	 * @param canUndo  Passed on to the game state and the round reset
	 * @return returns true if New Game is allowed
	 */
	public final boolean newGame(boolean canUndo) {
		/** Return false if the game can't start */
		if (!gameState.startGame(canUndo)) return false;
		/** Load the background image */
		board.show();
		/** Hide buttons and event displays */
		board.hideAll();
		board.updateButtons(false, false);
		showBlinds();
		board.hide(canUndo);
		return true;
	}

	/**
	 * Baseclass paint function that renders the board state.
	 */
	public void paint(Graphics gr) {
		// Throwable is caught so a paint failure is only printed and does not leave paint.
		try {
			// The clip is reset to the whole canvas on every paint.
			gr.setClip(0, 0, getWidth(), getHeight());
			// Mode 2 draws only the splash.
			if (board.mode == 2) {
				board.paintSplash(gr);
			} else {
				/** Render the page */
				board.paint(gr, false, 0);
			}
		} catch (Throwable t) {
			System.err.println("Paint exception");
			t.printStackTrace();
		}
	}

	/**
	 * Adds a widget to the board.
	 * @param widget  Widget to add
	 */
	public void addWidget(Widget widget) {
		board.addWidget(widget);
	}

	/**
	 * Registers that the screen needs to be redrawn
	 */
	public void update() {
		board.requestRepaint();
	}

	/**
	 * Called when the MIDlet is shown to start the animation cycle inside the
	 * panel.
	 */
	public void showNotify() {
		board.start(false);
	}

	/**
	 * Called when the MIDlet is hidden to suspend the animation cycle as soon
	 * as possible.
	 */
	public void hideNotify() {
		board.stop();
	}

	/*
	 * Handles a key press.  Has a synchronized block, so only one event may be
	 * active at a time.
	 * @param keyCode  Key being pressed
	 */
	public void keyPressed(int keyCode) {
		// Keys are ignored outside mode 3.
		if (board.mode != 3) {
			return;
		}
		// Key -11 is handled exactly like -7.
		if (keyCode == -11) keyCode = -7;
		boolean paint = false;
		synchronized (this) {
			/** Queue the action and render if necessary */
			board.mapKey(keyCode);
			if (board.gameAction != 0) {
				processPendingAction();
				// Read inside the lock; repaint is requested only after the lock is released.
				paint = board.needsRepaint;
			}
		}
		if (paint) repaint();
	}

	/**
	 * Releases any key state when a key is released.
	 * @param keyCode  Key being released
	 */
	public void keyReleased(int keyCode) {
		if (board.mode != 3) {
			return;
		}
		// Runs for every release in mode 3.
		board.clearSelections(true);
	}

	/**
	 * Advances to the next frame of play.  Processes any pending user input
	 * first.
	 * @return true if the next tick should run immediately, false if the run
	 * loop should wait for new input
	 */
	public final boolean advanceFrame() {
		/** Execute any pending user actions */
		if (processPendingAction()) {
			return board.refreshNeeded();
		}

		/** Handle a pending event */
		if (board.currentEvent != null) {
			return board.onWin();
		/** Have the panel select automatic actions */
		} else if (board.canAct()) {
			return board.refreshNeeded();
		}
		// Its result is ignored here; needsRepaint is checked below instead.
		board.refreshNeeded();
		/** Update the game and end if nothing changed */
		if (!gameState.tick() && !board.needsRepaint) {
			return false;
		}
		return true;
	}

	/**
	 * Handles the pending key action.
	 * @return true if the action was handled
	 */
	private boolean processPendingAction() {
		// Reset on each call so keyPressed repaints only for this action.
		board.needsRepaint = false;
		try {
			board.checkAllEvents();
			// If none of the three steps applies, -6 falls through to the widget chain below.
			if (board.gameAction == -6) {
				/** Commit the amount if the slider accepts it */
				if (board.tryConfirm()) {
					return true;
				}
				/** Cancel the bet if the OK button is visible */
				if (board.okButton.visible) {
					// Returns false even though the bet was cancelled.
					board.cancelBet();
					return false;
				/** Advance the board*/
				} else if (board.tryStart()) {
					return true;
				}
			/** Close open dialogs, or end the game if there are none */
			} else if (board.gameAction == -7) {
				if (board.tryHide()) {
					return true;
				}
				gameState.stop();
				return true;
			}
			// Chain order sets priority; the first handler that consumes the key wins.
			if (board.handleWidget(board.action3Panel)) {
				return true;
			} else if (board.handleWidget(board.digitDialog)) {
				return true;
			/** Adjust the bet amount if the slider is visible */
			} else if (board.handleAmountKey()) {
				return true;
			} else if (board.handleWidget(board.reelDialog)) {
				return true;
			} else if (board.handleWidget(board.bonusDialog)) {
				return true;
			} else if (board.handleWidget(board.responseDialog)) {
				return true;
			} else if (board.handleDigitKey()) {
				return true;
			} else if (board.consumeTick()) {
				return true;
			} else if (board.gameAction == 2) {
				return board.pauseAfter(true);
			} else if (board.gameAction == 5) {
				return board.pauseAfter(false);
			} else if (board.gameAction == 8) {
				return board.stampEvents();
			} else if (board.hasPendingBet()) {
				return true;
			}
			return false;
		} finally {
			/** Clear the key state when needed */
			board.clearSelections(board.gameAction == -6 || board.gameAction == -7 || board.gameAction == -101 || board.dirty || board.gameAction == -8);
		}
	}

	/**
	 * Finalizes a board layout change.
	 */
	public final void refreshLayout() {
		board.onYourTurn();
	}

	/**
	 * Sets the event that the board should handle next.
	 * @param event  Game or hand event
	 */
	public final void setCurrentEvent(PokerPlayer event) {
		board.currentEvent = event;
	}

	/**
	 * Resets the table display.
	 */
	public final void reset() {
		board.showShowdown();
	}

	/**
	 * Displays the current blind level in the center panel
	 */
	public void showBlinds() {
		// The &1 placeholder takes the formatted big blind.
		board.potLabel.setText(PokerTable.formatMessage("Blinds: &1", PokerTable.formatBlindLevel(gameState.bigBlind), null), -1);
	}

	/**
	 * Passes a widget click to each panel in turn.
	 * @param src    Widget that was clicked
	 * @param param  Click parameter
	 */
	public final boolean handleWidgetClick(Widget src, long param) {
		// Clicks that no panel accepts still return true.
		if (board.onLeftClicked(src, param)) {
			return true;
		} else if (board.onPanelClicked(src, param)) {
			return true;
		/** Select a bet amount or raise action */
		} else if (board.onRaiseClicked(src, param)) {
			return true;
		/** Complete a raise or non-betting action */
		} else if (board.onConfirmClicked(src, param)) {
			return true;
		/** Complete a user action */
		} else if (board.onActionClicked(src, param)) {
			// False only when param is 1.
			return param != 1;
		} else {
			return true;
		}
	}

	/**
	 * Passes an amount picked in the bet dialog to the board.
	 * @param amount   Amount picked
	 * @param isRaise  True if the amount is a raise over the current bet
	 */
	public final void applyBetAmount(long amount, boolean isRaise) {
		board.applyBetAmount(amount, isRaise);
	}

	/**
	 * Shows a message inside the execution status label.
	 * @param message  Message to show
	 */
	public final void showMessage(String message) {
		// The three message durations are 4, 5 and 10 times turnDelay; a turnDelay of 500 gives
		// 2000, 2500 and 5000.
		board.statusLabel.setText(message, 4*PokerTable.instance.turnDelay);
	}

	/**
	 * Shows a large message inside the execution status label.
	 * @param message  Message to show
	 */
	public final void showBigMessage(String message) {
		board.statusLabel.setText(message, 5*PokerTable.instance.turnDelay);
	}


	/**
	 * Shows a long message inside the execution status label.
	 * @param message  Message to show
	 */
	public final void showLongMessage(String message) {
		board.statusLabel.setText(message, 10*PokerTable.instance.turnDelay);
	}

	public final void showContinue() {
		board.showContinue();
	}

	public final void syncState() {
		board.loadFaces();
	}

	public void playSound(byte sound) {
		// With sound off the board is never called.
		if (!PokerTable.soundOn) return;
		board.playSound(sound);
	}
}
