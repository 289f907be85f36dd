package com.welronix.holdem;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import unnamed.MenuScreen;
import unnamed.PokerTable;
import unnamed.PokerPlayer;
import unnamed.TableCanvas;

/**
 * Main entry point for the app.  Carries out initialization and other
 * one-time actions.  Also responsible for managing each screen and its menu.
 */
public class Holdem extends MIDlet implements Runnable {

	/** Splash screen durations, in milliseconds */
	private static long[] delays = {1000, 1000, 4000};

	/** Single game screen */
	public static TableCanvas tableCanvas;

	/** Top menu screen */
	private static MenuScreen mainScreen;
	/** Events menu screen */
	private static MenuScreen eventScreen;
	/** Players menu screen */
	private static MenuScreen playerScreen;
	/** Players Edit menu screen */
	private static MenuScreen playerChangesScreen;
	/** Rules menu screen */
	private static MenuScreen rulesScreen;
	/** Pot menu screen */
	private static MenuScreen potScreen;
	/** Blinds menu screen */
	private static MenuScreen blindsScreen;
	/** Limits menu screen */
	private static MenuScreen limitsScreen;
	/** Table menu screen */
	private static MenuScreen tableScreen;
	/** History menu screen */
	private static MenuScreen historyScreen;
	/** Stats menu screen */
	private static MenuScreen statsScreen;
	/** Help menu screen */
	private static MenuScreen helpScreen;
	/** Prizes menu screen */
	private static MenuScreen prizesScreen;
	/** Options menu screen */
	private static MenuScreen optionsScreen;
	/** About menu screen */
	private static MenuScreen aboutScreen;

	/** Game rules and settings */
	private static PokerTable gameState;
	/** The single instance of the app active during this session */
	public static Holdem instance;
	/** Display object global to the MIDLet */
	public static Display display;

	/** True if the app is paused or stopped */
	private static boolean destroyed = false;
	/** Current splash screen canvas */
	public static TableCanvas activeCanvas;
	public static boolean gameStarted = false;

	public Holdem() {
		instance = this;
	}

	/**
	 * The destroyed flag makes the save run at most once when pauseApp is followed by destroyApp;
	 * notifyDestroyed is called either way.
	 */
	public void destroyApp(boolean unconditional) {
		if (!destroyed) {
			destroyed = true;
			PokerTable.instance.saveGame();
		}
		notifyDestroyed();
	}

	/**
	 * Saves and sets destroyed, so a destroyApp that follows does not save again until startApp
	 * clears the flag.
	 */
	public void pauseApp() {
		if (!destroyed) {
			destroyed = true;
			PokerTable.instance.saveGame();
		}
	}

	public void startApp() {
		// Setup runs only on the first start; a resume after pauseApp skips it and only re-arms
		// saving.
		if (display == null) {
			display = Display.getDisplay(this);
			// The first splash canvas takes the phase returned by nextCycle and is shown before
			// the loader thread starts.
			activeCanvas = new TableCanvas(PokerTable.nextCycle());
			display.setCurrent(activeCanvas);
			(new Thread(this)).start();
		}
		destroyed = false;
	}

	/**
	 * Loads a game or picks up loading at the end of each splash screen.  Also
	 * changes splash screen appearance to match the loading state after the
	 * first loading phase.
	 */
	public void run() {
		// Each splash phase runs on its own thread; any exception ends the chain, so no further
		// splash or menu is shown.
		try {
			// Taken before loading so that loading time counts toward the splash duration.
			long startTime = System.currentTimeMillis();

			// Heavy loading happens only in the phase whose cycleCounter is 2, under the longest
			// splash delay.
			if (PokerTable.cycleCounter == 2)  {
				activeCanvas.update();
				// Load game settings
				PokerTable.loadSettings();
				activeCanvas.update();
				// Load the saved game
				gameState = PokerTable.instance;
				activeCanvas.update();
				gameState.loadGame();
				activeCanvas.update();
				// Initialize game screen
				tableCanvas = new TableCanvas((byte)3);
				activeCanvas.update();
				// Load menu screens
				mainScreen = new MenuScreen((byte)6);
				eventScreen = new MenuScreen((byte)12);
				playerScreen = new MenuScreen((byte)5);
				playerChangesScreen = new MenuScreen((byte)5);
				rulesScreen = new MenuScreen((byte)15);
				potScreen = new MenuScreen((byte)1);
				activeCanvas.update();

				blindsScreen = new MenuScreen((byte)2);
				limitsScreen = new MenuScreen((byte)3);
				tableScreen = new MenuScreen((byte)4);
				historyScreen = new MenuScreen((byte)13);
				statsScreen = new MenuScreen((byte)7);
				helpScreen = new MenuScreen((byte)17);
				prizesScreen = new MenuScreen((byte)20);
				optionsScreen = new MenuScreen((byte)8);
				aboutScreen = new MenuScreen((byte)11);

				activeCanvas.update();
			}

			// Wait for the splash screen target duration, if it hasn't passed.
			long timeLeft = delays[PokerTable.cycleCounter] - (System.currentTimeMillis() - startTime);
			if (timeLeft > 0) {
				try {
					// An interrupt only shortens the wait.
					Thread.sleep(timeLeft);
				} catch (Exception ex) {}
			}
			// Show the next splash screen or the menu, if loading is complete
			byte cycle = PokerTable.nextCycle();
			// Phase 3 means loading is done; any other phase gets a fresh splash canvas and a new
			// thread that runs this method again.
			if (cycle == 3) {
				showMainScreen(true);
			} else {
				display.setCurrent(new TableCanvas(cycle));
				(new Thread(this)).start();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Causes the main menu to show, pre-filling it if necessary.
	 * @param reset  If true, the menu is filled again before it is shown
	 */
	public static final void showMainScreen(boolean reset) {
		MenuScreen menu = mainScreen;
		if (reset) menu.populate(null, 0, 0, 0);
		display.setCurrent(menu.screen);
	}

	/**
	 * Begins a new game if allowed.
	 * @param canUndo  If true, ask before erasing a game in progress from a
	 * menu screen
	 */
	public static void startNewGame(boolean canUndo) {
		/** Show a parameter display to confirm the new game, if it would erase
		 * a game in progress and we're coming from a menu screen.
		 */
		if (canUndo && !PokerTable.instance.gameOver && display.getCurrent() instanceof List) {
			// The note returns to tableCanvas, not to the menu it replaced.
			MenuScreen menu = new MenuScreen((byte)16);
			menu.noteText = "Starting a new game will erase the current game in progress.";
			menu.returnDisplay = tableCanvas;
			menu.populate(null, 0, 0, 0);
			menu.screen.setTitle("New Game");
			display.setCurrent(menu.screen);
		/** Start the new game if the table allows it.
		 */
		} else if (tableCanvas.newGame(canUndo)) {
			display.setCurrent(tableCanvas);
		/** Otherwise, alert the user that this is the demo version.
		 */
		} else {
			showDemoAlert();
		}
	}

	/**
	 * Shows an alert that this is the demo version of the game.
	 */
	public static void showDemoAlert() {
		Alert alert = new Alert("Demo Version", "This is the demo version of Aces Omaha - No Limit.  You can only play 25 hands.  Please purchase the full version at http://www.pokergames.example/", null, AlertType.ERROR);
		// FOREVER keeps the alert up until the user dismisses it.
		alert.setTimeout(Alert.FOREVER);
		/** If a menu screen is showing, just show the alert.
		 */
		if (display.getCurrent() instanceof List) {
			display.setCurrent(alert);
		/** Otherwise, return to the main menu after the alert.
		 */
		} else {
			MenuScreen menu = mainScreen;
			menu.populate(null, 0, 0, 0);
			// The main menu is refilled first so it is current once the alert is dismissed.
			display.setCurrent(alert, menu.screen);
		}
	}

	/**
	 * Shows details about a history event.
	 * @param event  Event for the history view
	 */
	public static final void showEvent(PokerPlayer event) {
		MenuScreen next = eventScreen;
		next.populate(event, 0, 0, 0);
		display.setCurrent(next.screen);
	}

	/**
	 * Shows or edits a player list.
	 * @param returnMenu  Value passed to the player screen
	 */
	public static final void showPlayerChanges(int returnMenu) {
		MenuScreen next = null;
		/** Show the edit menu if the player list is open */
		if (display.getCurrent() == playerScreen.screen) {
			next = playerChangesScreen;
			next.populate(null, returnMenu, 0, 0);
		/** Show the player list if the edit menu is open
		 */
		} else {
			next = playerScreen;
			next.populate(null, returnMenu, 0, 0);
		}
		/** Show a note that player changes won't take effect until a new game
		 * begins.
		 */
		if (!PokerTable.playersNoteShown) {
			// The flag is saved before the note is shown, so the note appears only once, even
			// across sessions.
			PokerTable.playersNoteShown = true;
			PokerTable.saveSettings();
			MenuScreen note = new MenuScreen((byte)16);
			note.noteText = "Some player changes will not take effect until you start a new game.";
			// The note hands back to the screen it covers and borrows its title.
			note.returnDisplay = next.screen;
			note.populate(null, 0, 0, 0);
			note.screen.setTitle(next.screen.getTitle());
			display.setCurrent(note.screen);
		} else {
			display.setCurrent(next.screen);
		}
	}

	/**
	 * Shows or edits blind levels.
	 * @param mode     Blind edit mode
	 * @param amount   Selected blind amount
	 */
	public static final void showBlindsChanges(int mode, int amount) {
		MenuScreen next = blindsScreen;
		next.populate(null, 0, mode, amount);
		/** Show a note that blinds changes won't take effect until a new game
		 * begins.
		 */
		if (mode != 0 && !PokerTable.blindsNoteShown) {
			PokerTable.blindsNoteShown = true;
			PokerTable.saveSettings();
			MenuScreen note = new MenuScreen((byte)16);
			note.returnDisplay = next.screen;
			note.noteText = "Starting blinds will not take effect until you start a new game.";
			note.populate(null, 0, 0, 0);
			note.screen.setTitle(next.screen.getTitle());
			display.setCurrent(note.screen);
		} else {
			display.setCurrent(next.screen);
		}
	}

	/**
	 * Shows the menu screen of the given kind.
	 * @param menu   Screen to show
	 */
	public static final void showScreen(byte menu) {
		MenuScreen next;
		/** Get the appropriate screen, or null if not supported */
		if (menu == 1) {
			next = potScreen;
		} else if (menu == 15) {
			next = rulesScreen;
		} else if (menu == 3) {
			next = limitsScreen;
		} else if (menu == 4) {
			next = tableScreen;
		} else if (menu == 13) {
			next = historyScreen;
		} else if (menu == 7) {
			next = statsScreen;
		} else if (menu == 17 || menu == 18 || menu == 19) {
			next = helpScreen;
		} else if (menu == 20) {
			next = prizesScreen;
		} else if (menu == 8) {
			next = optionsScreen;
		} else if (menu == 11) {
			next = aboutScreen;
		} else {
			next = null;
		}
		/** Populate the screen with appropriate menu text */
		switch (menu) {
			case 17:
			case 18:
			case 19:
				// Records which help page to show, then falls through on purpose to the refill
				// below.
				helpScreen.menuType = menu;
			case 1:
			case 13:
			case 15:
				next.populate(null, 0, 0, 0);
				break;
			// Limits and table screens are filled with modes 1 and 2 and shown directly.
			case 3:
				next.populate(null, 0, 1, 0);
				display.setCurrent(next.screen);
				return;
			case 4:
				next.populate(null, 0, 2, 0);
				display.setCurrent(next.screen);
				return;
			// These screens are shown with their previous contents, without a refill.
			case 7:
			case 8:
			case 11:
			case 20:
				break;
			/** Don't support unknown screens */
			default:
				return;
		}
		display.setCurrent(next.screen);
	}

	/**
	 * Shows an error alert.
	 * @param title    Alert title
	 * @param message  Alert message
	 */
	public static final void showAlert(String title, String message) {
		Alert alert = new Alert(title, message, null, AlertType.ERROR);
		// After 3000 ms the display goes back to the screen that was current.
		alert.setTimeout(3000);
		display.setCurrent(alert);
	}

}
