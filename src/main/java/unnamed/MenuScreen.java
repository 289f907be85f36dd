/*
 * Builds and drives the game's menu and form screens, choosing which one from a byte type code
 * passed to the constructor. The constructor makes an implicit List for codes below 10 and a Form
 * for 10 and above, and adds the title, commands and fixed items. populate then fills the screen
 * from PokerTable's static settings and player data each time it is about to be shown.
 * commandAction dispatches on menuType, writes edits back to PokerTable, saves them, and navigates
 * through Holdem. Many widgets and selection values are static and shared across instances, so a
 * screen must be constructed, then populated, before its commands are handled.
 */
package unnamed;

import com.welronix.holdem.Holdem;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

/**
 * One class serves every menu; menuType decides which branch of the constructor, populate and
 * commandAction applies, and the static fields carry selections from one screen instance to the
 * next.
 */
public final class MenuScreen
  implements CommandListener
{

  /**
   * For codes below 10, selecting a list item delivers List.SELECT_COMMAND, which the handlers
   * accept alongside cmdSelect. Code 20 skips the generic Back because it supplies Cancel and OK
   * of its own.
   */
  public MenuScreen(byte type)
  {
    // faceNames is filled once and shared; the editor's face ChoiceGroup uses it, and
    // selectedPlayer.face is used as an index into it, so faces run from 0 to 7.
    if(faceNames == null)
    {
      String as[] = {
        "male 1", "female 1", "male 2", "male 3", "female 2", "male 4", "male 5", "male 6"
      };
      faceNames = as;
    }
    menuType = type;
    // Form-based codes use the form field and leave list null; commandAction relies on list being
    // null to read the selection as 0.
    if(type >= 10)
    {
      form = new Form(null);
      screen = form;
      if(type != 20)
        screen.addCommand(cmdBack);
    } else
    {
      // Choice type 3 is List.IMPLICIT, so picking an entry fires the command listener at once
      // with List.SELECT_COMMAND.
      list = new List("", 3);
      screen = list;
    }
    screen.setCommandListener(this);
    // Codes 1 to 4 are the blind configuration lists; they share the else branch below, which adds
    // Back after their items.
    if(type != 1 && type != 2 && type != 3 && type != 4)
    {
      if(type == 5)
      {
        screen.setTitle("Other Players");
        screen.setTicker(new Ticker("Some player changes will not take effect until you start a new game."));
        screen.addCommand(cmdBack);
        screen.addCommand(cmdEdit);
        screen.addCommand(cmdMoveUp);
        screen.addCommand(cmdMoveDown);
        screen.addCommand(cmdDelete);
        screen.addCommand(cmdResetAllMoney);
      } else
      if(type == 6)
      {
        // The icons are static, and newGameIcon being null is the guard, so the images load only
        // when the first main menu is built.
        if(newGameIcon == null)
        {
          continueIcon = PokerTable.loadImage("/images/continue.png");
          newGameIcon = PokerTable.loadImage("/images/new_game.png");
          playerIcon = PokerTable.loadImage("/images/player.png");
          playersIcon = PokerTable.loadImage("/images/players.png");
          blindsIcon = PokerTable.loadImage("/images/blinds.png");
          settingsIcon = PokerTable.loadImage("/images/gameSettings.png");
          statsIcon = PokerTable.loadImage("/images/statistics.png");
          setAllMoneyIcon = PokerTable.loadImage("/images/set_all_money.png");
          instructionsIcon = PokerTable.loadImage("/images/instructions.png");
          aboutIcon = PokerTable.loadImage("/images/about.png");
        }
        screen.setTitle("Main Menu");
        screen.addCommand(cmdExit);
      } else
      if(type == 10)
      {
        screen.setTitle("Instructions");
      } else
      if(type == 8)
      {
        screen.setTitle("Instructions");
        screen.addCommand(cmdBack);
        list.append("Overview", null);
        list.append("Rules", null);
        list.append("Controls", null);
        list.append("Main Menu Options", null);
        list.append("Game Settings", null);
        list.append("Contact", null);
      } else
      if(type == 11)
      {
        screen.setTitle("About");
        Image image = PokerTable.loadImage("/images/logo.png");
        form.append("Aces Omaha - No Limit\n");
        form.append("Version 1.0.1\nDemo Version\n\nThis is the demo version of Aces Omaha - No Limit.  You can only play 25 hands.  Please purchase the full version at http://www.examplegames.example/\n\ncreated by\n");
        form.append(image);
        form.append("\nwww.examplegames.example\n");
      } else
      if(type == 13)
      {
        screen.setTitle("Game Settings");
        // Choice type 1 is ChoiceGroup.EXCLUSIVE. The four entries map by position to speedSetting
        // values 4, 10, 16 and 26 in both populate and commandAction.
        speedChoice = new ChoiceGroup("Speed", 1, new String[] {
          "Fastest", "Fast", "Normal", "Slow"
        }, null);
        form.append(speedChoice);
        // The seven yes/no groups are read and written purely by position, using j++ and i1++ in
        // populate and commandAction. A new setting must go in at the same position in all three
        // places, with Yes as index 0 meaning enabled.
        settingChoices = new Vector();
        settingChoices.addElement(new ChoiceGroup("Sound On", 1, yesNoChoices, null));
        settingChoices.addElement(new ChoiceGroup("Auto-popup Actions Menu", 1, yesNoChoices, null));
        settingChoices.addElement(new ChoiceGroup("Full Table (Auto Sit In)", 1, yesNoChoices, null));
        settingChoices.addElement(new ChoiceGroup("Pause at Game End", 1, yesNoChoices, null));
        settingChoices.addElement(new ChoiceGroup("Deal'em Button", 1, yesNoChoices, null));
        settingChoices.addElement(new ChoiceGroup("Raise at least last bet", 1, yesNoChoices, null));
        settingChoices.addElement(new ChoiceGroup("Go fast after I fold", 1, yesNoChoices, null));
        for(int i = 0; i < settingChoices.size(); i++)
          form.append((ChoiceGroup)settingChoices.elementAt(i));

      } else
      if(type == 7)
      {
        // The three entries at indexes 0, 1 and 2 open statistics screens 17, 18 and 19 in
        // commandAction.
        screen.setTitle("Statistics");
        screen.addCommand(cmdBack);
        screen.addCommand(cmdReset);
        list.append("Game Statistics", null);
        list.append("Overall Statistics", null);
        list.append("Tourn. Statistics", null);
      } else
      if(type == 17 || type == 18 || type == 19)
        screen.addCommand(cmdBack);
      else
      if(type == 15)
      {
        screen.setTitle("Blinds");
        screen.addCommand(cmdEdit);
      } else
      if(type == 16)
        screen.addCommand(cmdOk);
      else
      if(type == 20)
      {
        screen.setTitle("Set All Money");
        screen.addCommand(cmdCancel);
        screen.addCommand(cmdOk);
        // Constraint 2 is TextField.NUMERIC with at most six characters; parseMoney still
        // validates the text when OK is pressed.
        setAllMoneyField = new TextField("Money", "", 6, 2);
        form.append(setAllMoneyField);
      }
    } else
    {
      // The blind mode list order matches PokerTable.blindType values: 0 stays the same, 1 is a
      // timer, 2 is by rounds.
      if(type == 1)
      {
        screen.setTitle("Blinds");
        list.append("Stay the Same", null);
        list.append("Increase on a Timer", null);
        list.append("Increase by Rounds", null);
      } else
      if(type == 3)
        screen.setTitle("Time Limit");
      else
      if(type == 4)
        screen.setTitle("Number of Rounds");
      screen.addCommand(cmdBack);
    }
  }

  /**
   * Resets dismissed so the screen handles commands again. p is used by the player editor (12) and
   * the statistics screens (17 to 19). selectedIndex is used by the player list (5) and the main
   * menu (6). The blind arguments are recorded for codes 2, 3, 4 and 17 to 19.
   */
  public void populate(PokerPlayer p, int selectedIndex, int nextBlindType, int nextBlindValue)
  {
    dismissed = false;
    // Every list except codes 1 and 7 has its items deleted, from the end backwards, so that
    // repeated calls rebuild the list rather than append duplicates. Codes 1 and 7 keep the fixed
    // items the constructor added.
    if(list != null && menuType != 1 && menuType != 7)
    {
      for(int i = list.size() - 1; i >= 0; i--)
        list.delete(i);

    }
    if(menuType == 2 || menuType == 3 || menuType == 4 || menuType == 17 || menuType == 18 || menuType == 19)
    {
      // previousDisplay is where Back returns for these codes. blindsMode and pendingValue are
      // static, so the mode and interval chosen on earlier picker screens survive into a separate
      // amount-screen instance.
      previousDisplay = Holdem.display.getCurrent();
      blindsMode = (byte)nextBlindType;
      pendingValue = nextBlindValue;
    }
    if(menuType == 1)
      list.setSelectedIndex(PokerTable.blindType, true);
    else
    if(menuType == 2)
    {
      // Mode 0 means fixed blinds; commandAction applies the chosen amount to the running table
      // immediately in that case. Other modes set only the starting blind for the next game.
      if(blindsMode == 0)
      {
        screen.setTitle("Blind Amounts");
        screen.setTicker(null);
      } else
      {
        screen.setTitle("Starting Blinds");
        screen.setTicker(new Ticker("Starting blinds will not take effect until you start a new game."));
      }
      for(int i = 0; i < moneyAmounts.length; i++)
        list.append(PokerTable.formatBlindLevel(moneyAmounts[i]), null);

      // If the current initialBlind is not a preset, it is appended as an extra entry at index
      // moneyAmounts.length (13). For example, 250 is absent, so it becomes entry 13 and is
      // selected. Choosing that entry leaves initialBlind unchanged in commandAction.
      int l = PokerTable.initialBlind;
      int i1 = indexOfValue(moneyAmounts, l);
      if(i1 >= 0)
      {
        list.setSelectedIndex(i1, true);
      } else
      {
        list.append(PokerTable.formatBlindLevel(l), null);
        list.setSelectedIndex(moneyAmounts.length, true);
      }
    } else
    if(menuType == 3)
    {
      for(int i = 0; i < timeLimitMinutes.length; i++)
      {
        short minutes = timeLimitMinutes[i];
        // The preset value 1 gets the singular form; all other presets go through the "&1 minutes"
        // message format.
        if(minutes == 1)
          list.append("1 minute", null);
        else
          list.append(PokerTable.formatMessage("&1 minutes", Integer.toString(minutes), null), null);
      }

      // Seconds are truncated to whole minutes before the lookup. For example, 150 seconds gives
      // 2, found at index 1. A value that is not a preset, such as 45 minutes, is appended as an
      // extra entry.
      int j = PokerTable.timeLimitSeconds / 60;
      int j1 = indexOfValue(timeLimitMinutes, j);
      if(j1 >= 0)
      {
        list.setSelectedIndex(j1, true);
      } else
      {
        list.append(PokerTable.formatMessage("&1 minutes", Integer.toString(j), null), null);
        list.setSelectedIndex(timeLimitMinutes.length, true);
      }
    } else
    if(menuType == 4)
    {
      for(int i = 0; i < roundCounts.length; i++)
        list.append(Integer.toString(roundCounts[i]), null);

      // maxActions holds the round count; a value that is not a preset is appended after the six
      // presets, as with the other pickers.
      int k = PokerTable.maxActions;
      int k1 = indexOfValue(roundCounts, k);
      if(k1 >= 0)
      {
        list.setSelectedIndex(k1, true);
      } else
      {
        list.append(Integer.toString(k), null);
        list.setSelectedIndex(roundCounts.length, true);
      }
    } else
    if(menuType == 5)
    {
      // Reloads the players into the static otherPlayers. The "<NEW>" entry sits at list index 0,
      // so player k of the Vector is list index k + 1 in both this method and commandAction.
      otherPlayers = PokerTable.loadPlayers();
      list.append("<NEW>", null);
      for(int i = 0; i < otherPlayers.size(); i++)
      {
        PokerPlayer p1 = (PokerPlayer)otherPlayers.elementAt(i);
        list.append(new StringBuffer().append(p1.name).append(" - ").append(PokerTable.formatCount(p1.stack)).toString(), null);
      }

      // The requested selection is applied only if it exists. After a delete the caller passes the
      // old index, which may now be past the end.
      if(selectedIndex >= 0 && selectedIndex < list.size())
        list.setSelectedIndex(selectedIndex, true);
    } else
    if(menuType == 6)
    {
      // Each entry's list position is recorded from append's return value, so commandAction
      // compares against these variables rather than fixed numbers. When gameOver is set, Continue
      // is left out and continueIndex is -1, which shifts every later entry up by one.
      humanPlayer = PokerTable.loadAcePlayer();
      if(PokerTable.instance.gameOver)
        continueIndex = -1;
      else
        continueIndex = list.append("Continue", continueIcon);
      newGameIndex = list.append("New Game", newGameIcon);
      humanPlayerIndex = list.append(new StringBuffer().append("").append(humanPlayer.name).append(" - ").append(PokerTable.formatCount(humanPlayer.stack)).append("").toString(), playerIcon);
      otherPlayersIndex = list.append("Other Players", playersIcon);
      byte currentBlindType = PokerTable.blindType;
      // A bigBlind of 0 on the table falls back to the configured initialBlind for the label.
      int l1 = PokerTable.instance.bigBlind;
      if(l1 == 0)
        l1 = PokerTable.initialBlind;
      blindsIndex = list.append(new StringBuffer().append("Blinds - ").append(PokerTable.formatBlindLevel(l1)).append("").toString(), blindsIcon);
      settingsIndex = list.append("Game Settings", settingsIcon);
      statsIndex = list.append("Statistics", statsIcon);
      setAllMoneyIndex = list.append("Set All Money", setAllMoneyIcon);
      instructionsIndex = list.append("Instructions", instructionsIcon);
      aboutIndex = list.append("About", aboutIcon);
      list.setSelectedIndex(selectedIndex, true);
    } else
    if(menuType == 12)
    {
      selectedPlayer = p;
      // Players whose variant is not 2 are titled "Current Player". Variant 2 with slot -1 is
      // titled "New Player"; otherwise the player's name is used.
      screen.setTitle(selectedPlayer.variant != 2 ? "Current Player" : selectedPlayer.slot != -1 ? selectedPlayer.name : "New Player");
      // The form and every command that might be attached are removed before rebuilding. This
      // ensures a reused editor never shows the previous player's items or command set;
      // removeCommand does nothing for a command that is not present.
      for(int j1 = form.size() - 1; j1 >= 0; j1--)
        form.delete(j1);

      screen.removeCommand(cmdResetDollar);
      screen.removeCommand(cmdOptions);
      screen.removeCommand(cmdMoveUp);
      screen.removeCommand(cmdMoveDown);
      screen.removeCommand(cmdDelete);
      screen.removeCommand(cmdBack);
      screen.removeCommand(cmdOk);
      screen.removeCommand(cmdCancel);
      // Constraint 0 is TextField.ANY, limited to six characters.
      nameField = new TextField("Name", selectedPlayer.name, 6, 0);
      form.append(nameField);
      String s = Long.toString(selectedPlayer.stack);
      String s1 = Long.toString(selectedPlayer.buyIn);
      // The size is at least 6, widened to the longer of the stack and buyIn digit counts so
      // existing values fit. For example, a stack of 1234567 gives a size of 7. Constraint 2 is
      // NUMERIC.
      moneyField = new TextField("Money", s, Math.max(6, Math.max(s.length(), s1.length())), 2);
      form.append(moneyField);
      // Leaving these null tells commandAction to skip the face and intelligence updates for
      // players who are not variant 2.
      intelligenceChoice = null;
      faceChoice = null;
      if(selectedPlayer.variant == 2)
      {
        previousDisplay = Holdem.display.getCurrent();
        faceChoice = new ChoiceGroup("Face", 1, faceNames, null);
        faceChoice.setSelectedIndex(selectedPlayer.face, true);
        form.append(faceChoice);
        intelligenceChoice = new ChoiceGroup("Intelligence", 1, new String[] {
          "Hold'em Pro", "Smart", "Amateur", "Below Average", "Dead Money"
        }, null);
        // Intelligence levels 10, 7, 5, 3, 1 map to choices 0..4
        switch(selectedPlayer.intelligence)
        {
        // An intelligence other than 1, 3, 5, 7 or 10 matches no case and leaves the group's
        // default selection.
        case 1: // '\001'
          intelligenceChoice.setSelectedIndex(4, true);
          break;

        case 3: // '\003'
          intelligenceChoice.setSelectedIndex(3, true);
          break;

        case 5: // '\005'
          intelligenceChoice.setSelectedIndex(2, true);
          break;

        case 7: // '\007'
          intelligenceChoice.setSelectedIndex(1, true);
          break;

        case 10: // '\n'
          intelligenceChoice.setSelectedIndex(0, true);
          break;
        }
        form.append(intelligenceChoice);
        // An unsaved player (slot -1) gets Cancel and OK. A stored player gets Back, which also
        // saves, plus Reset $.
        if(selectedPlayer.slot == -1)
        {
          screen.addCommand(cmdCancel);
          screen.addCommand(cmdOk);
        } else
        {
          screen.addCommand(cmdBack);
          screen.addCommand(cmdResetDollar);
        }
      } else
      {
        screen.addCommand(cmdBack);
        screen.addCommand(cmdResetDollar);
      }
    } else
    if(menuType == 13)
    {
      // A speedSetting other than the four known values leaves the choice at its default.
      switch(PokerTable.speedSetting)
      {
      case 4: // '\004'
        speedChoice.setSelectedIndex(0, true);
        break;

      case 10: // '\n'
        speedChoice.setSelectedIndex(1, true);
        break;

      case 16: // '\020'
        speedChoice.setSelectedIndex(2, true);
        break;

      case 26: // '\032'
        speedChoice.setSelectedIndex(3, true);
        break;
      }
      int j = 0;
      int k = 0;
      // Each boolean becomes index 0 (Yes) when true and 1 (No) when false, written in the same
      // order the constructor built the groups.
      boolean enabled = PokerTable.soundOn;
      ((ChoiceGroup)settingChoices.elementAt(j++)).setSelectedIndex(enabled ? 0 : 1, true);
      enabled = PokerTable.autoPopupActions;
      ((ChoiceGroup)settingChoices.elementAt(j++)).setSelectedIndex(enabled ? 0 : 1, true);
      enabled = PokerTable.fullTable;
      ((ChoiceGroup)settingChoices.elementAt(j++)).setSelectedIndex(enabled ? 0 : 1, true);
      enabled = PokerTable.pauseAtGameEnd;
      ((ChoiceGroup)settingChoices.elementAt(j++)).setSelectedIndex(enabled ? 0 : 1, true);
      enabled = PokerTable.dealEmButton;
      ((ChoiceGroup)settingChoices.elementAt(j++)).setSelectedIndex(enabled ? 0 : 1, true);
      enabled = PokerTable.minRaiseEnforced;
      ((ChoiceGroup)settingChoices.elementAt(j++)).setSelectedIndex(enabled ? 0 : 1, true);
      enabled = PokerTable.reduceOnFold;
      ((ChoiceGroup)settingChoices.elementAt(j++)).setSelectedIndex(enabled ? 0 : 1, true);
    } else
    if(menuType == 17 || menuType == 18 || menuType == 19)
    {
      if(menuType == 17)
        screen.setTitle("Game Statistics");
      else
      if(menuType == 18)
        screen.setTitle("Overall Statistics");
      else
      if(menuType == 19)
        screen.setTitle("Tourn. Statistics");
      for(int j1 = form.size() - 1; j1 >= 0; j1--)
        form.delete(j1);

      // With no player passed, the stored human player is shown.
      if(p == null)
        p = PokerTable.loadAcePlayer();
      selectedPlayer = p;
      // Percentages use integer division and truncate; a count of 0 hands shows 0 instead of
      // dividing by zero. For example, 7 wins in 30 hands gives 700/30 = 23%. The tournament text
      // derives losses as played minus won, shows the average position as positionTotal/played,
      // and shows N/A when there are no tournaments or fewestHandsToWin is 0.
      if(menuType == 17)
        form.append(new StringBuffer().append(PokerTable.formatMessage("Game Stats for &1:", selectedPlayer.name, null)).append("\nHands: ").append(selectedPlayer.gameHandsPlayed).append("\nWins: ").append(selectedPlayer.gameHandsWon).append("\nPercent Won: ").append(selectedPlayer.gameHandsPlayed <= 0 ? 0 : (100 * selectedPlayer.gameHandsWon) / selectedPlayer.gameHandsPlayed).append("%").append("\nFolds: ").append(selectedPlayer.gameFoldCount).append("\nPercent Folded: ").append(selectedPlayer.gameHandsPlayed <= 0 ? 0 : (100 * selectedPlayer.gameFoldCount) / selectedPlayer.gameHandsPlayed).append("%").append("\nRaises: ").append(selectedPlayer.gameRaiseCount).append("\nAll-ins: ").append(selectedPlayer.gameAllInCount).append("\nPercent All-in: ").append(selectedPlayer.gameHandsPlayed <= 0 ? 0 : (100 * selectedPlayer.gameAllInCount) / selectedPlayer.gameHandsPlayed).append("%").append("\nTotal Amount Bet: ").append(PokerTable.formatCount(selectedPlayer.gameAmountBet)).append("\nTotal Amount Won: ").append(PokerTable.formatCount(selectedPlayer.gameAmountWon)).append("\nLargest Pot Won: ").append(PokerTable.formatCount(selectedPlayer.gameLargestPotWon)).toString());
      else
      if(menuType == 18)
        form.append(new StringBuffer().append(PokerTable.formatMessage("Overall Stats for &1:", selectedPlayer.name, null)).append("\nHands: ").append(selectedPlayer.handsPlayed).append("\nWins: ").append(selectedPlayer.handsWon).append("\nPercent Won: ").append(selectedPlayer.handsPlayed <= 0 ? 0 : (100 * selectedPlayer.handsWon) / selectedPlayer.handsPlayed).append("%").append("\nFolds: ").append(selectedPlayer.foldCount).append("\nPercent Folded: ").append(selectedPlayer.handsPlayed <= 0 ? 0 : (100 * selectedPlayer.foldCount) / selectedPlayer.handsPlayed).append("%").append("\nRaises: ").append(selectedPlayer.raiseCount).append("\nAll-ins: ").append(selectedPlayer.allInCount).append("\nPercent All-in: ").append(selectedPlayer.handsPlayed <= 0 ? 0 : (100 * selectedPlayer.allInCount) / selectedPlayer.handsPlayed).append("%").append("\nTotal Amount Bet: ").append(PokerTable.formatCount(selectedPlayer.amountBet)).append("\nTotal Amount Won: ").append(PokerTable.formatCount(selectedPlayer.amountWon)).append("\nLargest Pot Won: ").append(PokerTable.formatCount(selectedPlayer.largestPotWon)).toString());
      else
      if(menuType == 19)
        form.append(new StringBuffer().append(PokerTable.formatMessage("Tournament Stats for &1:", selectedPlayer.name, null)).append("\nTournaments Won: ").append(selectedPlayer.tournamentsWon).append("\nTournaments Lost: ").append(selectedPlayer.tournamentsPlayed - selectedPlayer.tournamentsWon).append("\nAverage Position: ").append(selectedPlayer.tournamentsPlayed <= 0 ? "N/A" : Integer.toString(selectedPlayer.positionTotal / selectedPlayer.tournamentsPlayed)).append("\nLowest Hands to Win: ").append(selectedPlayer.fewestHandsToWin != 0 ? Integer.toString(selectedPlayer.fewestHandsToWin) : "N/A").toString());
    } else
    if(menuType == 15)
    {
      // This form holds a single summary string, so removing item 0 clears it before the new text
      // goes in.
      if(form.size() > 0)
        form.delete(0);
      byte mode = PokerTable.blindType;
      String interval = null;
      // Only modes 1 (timer) and 2 (rounds) produce an interval; any other mode shows just the
      // starting blind.
      if(mode == 1)
      {
        int k1 = PokerTable.timeLimitSeconds / 60;
        if(k1 == 1)
          interval = "1 minute";
        else
          interval = PokerTable.formatMessage("&1 minutes", Integer.toString(k1), null);
      } else
      if(mode == 2)
      {
        short rounds = PokerTable.maxActions;
        if(rounds == 1)
          interval = "1 round";
        else
          interval = PokerTable.formatMessage("&1 rounds", Integer.toString(rounds), null);
      }
      String startBlind = PokerTable.formatBlindLevel(PokerTable.initialBlind);
      // For example, mode 1 with 600 seconds gives "10 minutes", which is merged into "Increase
      // every 10 minutes, starting at" followed by the formatted blind.
      String text = interval == null ? startBlind : PokerTable.formatMessage("Increase every &1, starting at &2", interval, startBlind);
      form.append(text);
    } else
    if(menuType == 16)
    {
      // previousDisplay is recorded so the Back added in the constructor returns here. noteText
      // must be set by the caller before populate.
      previousDisplay = Holdem.display.getCurrent();
      form.append(PokerTable.formatMessage("Note: &1", noteText, null));
    } else
    if(menuType == 10)
    {
      // pageIndex must be set before this call. Pages run from 0 to 5, and only pages below 5 get
      // Next; an index outside the range appends no text.
      if(pageIndex < 5)
        screen.addCommand(cmdNext);
      String page;
      switch(pageIndex)
      {
      case 0: // '\0'
        page = "Aces Omaha - No Limit by Example Games.\n\nThis is the demo version of Aces Omaha - No Limit.  You can only play 25 hands.  Please purchase the full version at http://www.examplegames.example/\n\nAces Omaha - No Limit is a no limit Omaha poker game where you take on virtual players of all different skill levels.  Start with easier players and lower limit tables and then bluff, raise, and go all-in until you're ready to take on the pros! \n\n";
        break;

      case 1: // '\001'
        page = "Rules:\n  Omaha is much like the popular Texas Hold'em with one big difference - each player recieved 4 cards instead of 2.  Each player must use exactly 2 cards from his/her hand and 3 cards from the community cards to make his/her best hand.  Below are the complete rules to Omaha.\n\n  1. First 2 players left of the dealer chip pay the small and large blinds. (amounts depend on blinds settings)\n  2. Each player is dealt four cards of which only the best two cards will be used.\n  3. There is a betting round starting with the player to the left of the large blind.\n  4. 3 community cards are flipped up which anyone can use.\n  5. Another betting round starting with the player to the left of the dealer.\n  6. 1 more community card is flipped up.\n  7. Another betting round.\n  8. Final community card is flipped up.\n  9. Final betting round.\n  10. Player with highest poker hand using exactly two of the four cards in their hand and three cards from the community cards wins!\nRank of Poker Hands: Royal Flush, Straight Flush, 4 of a Kind, Full House, Flush, Straight, 3 of a Kind, 2 Pair, Pair, High Card\n\n";
        break;

      case 2: // '\002'
        page = "Game Controls:\n  Left Soft Key - Brings up the Actions menu when it is your turn to bet\n  Right Soft Key - Go to the main menu (pauses and saves the game), or back out of a menu you are in\n  Center-Select Key - Used to select highlighted options\n  Up/Down Arrows - Used in menus to select a different option\n  Select Key - Used in menus to choose the selected option\n  Left/Right Arrows - Scroll left/right to other players\n  Bet/Raise Widget - Use the arrow keys to select on different amounts and press the Center-Select key to have that amount added to the total bet/raise.  If you go over the desired amount, select Clear to start over.  Choose OK or press the Left soft key to bet/raise with the displayed amount.\n  Shortcuts -  0 - Fold, 1 - Call/Check, 2 - Bet/Raise, 3 - All In\n\n";
        break;

      case 3: // '\003'
        page = "Main Menu Options:\n  The 'Ace' option allows you to change your money and name.  The 'Other Players' option allows you to change computer players' intelligence, name, picture, and money and add more players.  The 'Blinds' option allows you to set the amount of money the blinds will start at and how quickly the blinds increase.  You can have the blinds increase by a timer, number of rounds played, or stay the same.  The 'Set All Money' option lets you set all players' money to a set amount.";
        break;

      case 4: // '\004'
        page = "The 'Game Settings' option allows you to set the following options:\n  Game Speed - How fast the game is.\n  Sound On - Whether to play sound during the game.\n  Auto-Popup Action Menu - When it is your turn, the actions menu will appear automatically.\n  Full Table (Auto Sit In) - When a player is eliminated, another player will automatically sit down at the table.\n  Pause at Game End - At the end of a hand, pause the game until you press the Continue button.\n  Deal'em Button - At the end of each hand if not all the community cards are played out the Deal'em button allows you to see what the community cards would have been.\n  Raise at least last bet - during a betting round, it requires that the next raise be at least as large as the last bet or raise.\n  Go fast after I fold - after you fold, the game will go much faster.\n\n";
        break;

      case 5: // '\005'
        page = "For any issues with this game, please contact support@examplegames.example or check us out on the web at www.examplegames.example\n";
        break;

      default:
        page = null;
        break;
      }
      if(page != null)
        form.append(page);
    }
  }

  /**
   * Commands are handled one at a time per instance. When Holdem.gameStarted is set, the next
   * command is swallowed and the flag cleared. While dismissed is true, every command is ignored
   * until populate runs again.
   */
  public final synchronized void commandAction(Command c, Displayable d)
  {
    if(Holdem.gameStarted)
    {
      Holdem.gameStarted = false;
      return;
    }
    if(dismissed)
      return;
    // Form screens read as index 0. An empty list returns -1, which the handlers guard against
    // with i >= 0 checks.
    int i = list == null ? 0 : list.getSelectedIndex();
    boolean goBack = false;
    boolean refreshMain = false;
    // Returning from the player editor or the blind amount screen asks showMainScreen to refresh,
    // since those screens change what the main menu labels show.
    if(menuType == 12 || menuType == 2)
      refreshMain = true;
    if(c == cmdBack || c == cmdCancel)
      goBack = true;
    if(menuType == 1)
    {
      // "Stay the Same" commits straight away with mode 0 and value 0. The timer and rounds modes
      // first open picker screens 3 and 4.
      if(c == cmdSelect || c == javax.microedition.lcdui.List.SELECT_COMMAND)
        if(i == 0)
          Holdem.showBlindsChanges(i, 0);
        else
        if(i == 1)
          Holdem.showScreen((byte)3);
        else
        if(i == 2)
          Holdem.showScreen((byte)4);
    } else
    if(menuType == 2)
    {
      if((c == cmdSelect || c == javax.microedition.lcdui.List.SELECT_COMMAND) && i >= 0)
      {
        // Commits the mode and the interval recorded during populate: seconds for mode 1, rounds
        // for mode 2.
        PokerTable.blindType = blindsMode;
        if(blindsMode == 1)
          PokerTable.timeLimitSeconds = pendingValue;
        else
        if(blindsMode == 2)
          PokerTable.maxActions = (short)pendingValue;
        // Indexes past the presets are the appended current value, so initialBlind is kept. Only
        // fixed mode 0 also changes the running table's bigBlind.
        if(i < moneyAmounts.length)
        {
          short amount = moneyAmounts[i];
          PokerTable.initialBlind = amount;
          if(blindsMode == 0)
            PokerTable.instance.bigBlind = amount;
        }
        PokerTable.saveSettings();
        Holdem.showMainScreen(true);
      }
    } else
    if(menuType == 3)
    {
      if((c == cmdSelect || c == javax.microedition.lcdui.List.SELECT_COMMAND) && i >= 0)
      {
        // The minutes are converted to seconds. For example, index 3 gives 10 × 60 = 600. The
        // extra entry gives the current seconds rounded down to a whole minute.
        int k = i >= timeLimitMinutes.length ? (PokerTable.timeLimitSeconds / 60) * 60 : timeLimitMinutes[i] * 60;
        Holdem.showBlindsChanges(blindsMode, k);
      }
    } else
    if(menuType == 4)
    {
      if((c == cmdSelect || c == javax.microedition.lcdui.List.SELECT_COMMAND) && i >= 0)
      {
        // The extra entry past the presets keeps the current maxActions.
        int l = i >= roundCounts.length ? PokerTable.maxActions : roundCounts[i];
        Holdem.showBlindsChanges(blindsMode, l);
      }
    } else
    if(menuType == 5)
    {
      // Index 0 is the "<NEW>" entry; players start at index 1
      boolean isNew = i == 0;
      // The i <= size() bound keeps the i - 1 lookup inside the Vector even if the list and the
      // Vector disagree.
      selectedPlayer = null;
      if(i > 0 && i <= otherPlayers.size() && !isNew)
        selectedPlayer = (PokerPlayer)otherPlayers.elementAt(i - 1);
      if(c == cmdEdit || c == cmdAdd || c == javax.microedition.lcdui.List.SELECT_COMMAND)
      {
        if(isNew)
        {
          // At ten players the alert is shown and nothing opens. Otherwise the new player's seat
          // is one past the last player's, and its listIndex is the list position just after the
          // last entry.
          PokerPlayer p = new PokerPlayer();
          if(otherPlayers.size() >= 10)
          {
            Holdem.showAlert("New Player", PokerTable.formatMessage("You can not have more than &1 computer players.", "10", null));
            return;
          }
          if(otherPlayers.size() > 0)
          {
            p.seat = ((PokerPlayer)otherPlayers.elementAt(otherPlayers.size() - 1)).seat + 1;
            p.listIndex = list.size();
          }
          Holdem.showEvent(p);
          // After handing off to the editor, this list ignores further commands until it is
          // populated again.
          dismissed = true;
        } else
        if(selectedPlayer != null)
        {
          selectedPlayer.listIndex = i;
          Holdem.showEvent(selectedPlayer);
          dismissed = true;
        }
      } else
      if(c == cmdMoveUp && selectedPlayer != null && i >= 2)
        movePlayer(i, true);
      else
      if(c == cmdMoveDown && selectedPlayer != null && i <= otherPlayers.size() - 1)
        movePlayer(i, false);
      else
      if(c == cmdDelete && selectedPlayer != null)
        deletePlayer(i);
      else
      if(c == cmdResetAllMoney)
      {
        // showPlayerChanges is passed the current index so the rebuilt list keeps the same
        // selection.
        PokerTable.resetChips(false);
        Holdem.showPlayerChanges(i);
      } else
      if(c == cmdBack)
        dismissed = true;
    } else
    if(menuType == 6)
    {
      if(c == cmdSelect || c == javax.microedition.lcdui.List.SELECT_COMMAND)
      {
        int j = list.getSelectedIndex();
        // Main menu entries are matched against the positions recorded in populate, so inserting
        // an entry there needs no change to this dispatch.
        if(continueIndex >= 0 && j == continueIndex)
          Holdem.startNewGame(false);
        if(j == newGameIndex)
          Holdem.startNewGame(true);
        else
        if(j == humanPlayerIndex)
          Holdem.showEvent(humanPlayer);
        else
        if(j == otherPlayersIndex)
          Holdem.showPlayerChanges(0);
        else
        if(j == blindsIndex)
        {
          // In fixed mode the blind picker opens directly; otherwise summary screen 15 is shown,
          // and its Edit command leads to the picker.
          if(PokerTable.blindType == 0)
            Holdem.showScreen((byte)1);
          else
            Holdem.showScreen((byte)15);
        } else
        if(j == settingsIndex)
          Holdem.showScreen((byte)13);
        else
        if(j == statsIndex)
          Holdem.showScreen((byte)7);
        else
        if(j == setAllMoneyIndex)
          Holdem.showScreen((byte)20);
        else
        if(j == instructionsIndex)
          Holdem.showScreen((byte)8);
        else
        if(j == aboutIndex)
          Holdem.showScreen((byte)11);
      } else
      if(c == cmdExit)
        Holdem.instance.destroyApp(true);
    } else
    if(menuType == 12)
    {
      // Back and OK both save. Cancel, which only a new player has, skips to the goBack block
      // without saving.
      if(c == cmdBack || c == cmdOk)
      {
        // A blank or whitespace-only name blocks leaving the editor until it is fixed.
        if(nameField.getString() == null || nameField.getString().trim().length() == 0)
        {
          Holdem.showAlert("Save Player", "The player must have a name.");
          return;
        }
        boolean changed = false;
        if(moneyField != null)
        {
          // parseMoney returns -1 for bad input and has already shown an alert; the field is
          // restored to the stored stack.
          long l1 = parseMoney("Save Player", moneyField.getString());
          if(l1 < 0L)
          {
            moneyField.setString(Long.toString(selectedPlayer.stack));
            return;
          }
          if(l1 != selectedPlayer.stack)
          {
            // A value longer than six digits is rejected only when it raises the stack. For
            // example, going from 500 to 1000000 fails, but a stack already above six digits can
            // still be lowered.
            if(Long.toString(l1).length() > 6 && l1 > selectedPlayer.stack)
            {
              moneyField.setString(Long.toString(selectedPlayer.stack));
              Holdem.showAlert("Save Player", PokerTable.formatMessage("Can not increase the money past &1 digits.", "6", null));
              return;
            }
            // buyIn is set to the same amount, so Reset $ later restores the stack to this value.
            PokerPlayer player = selectedPlayer;
            selectedPlayer.stack = l1;
            player.buyIn = l1;
            changed = true;
          }
        }
        if(!selectedPlayer.name.equals(nameField.getString().trim()))
        {
          selectedPlayer.name = nameField.getString().trim();
          changed = true;
        }
        if(intelligenceChoice != null)
        {
          // This is the reverse of the populate mapping; index 0, or any unmatched index, yields
          // 10.
          int j1 = 10;
          switch(intelligenceChoice.getSelectedIndex())
          {
          case 1: // '\001'
            j1 = 7;
            break;

          case 2: // '\002'
            j1 = 5;
            break;

          case 3: // '\003'
            j1 = 3;
            break;

          case 4: // '\004'
            j1 = 1;
            break;
          }
          if(j1 != selectedPlayer.intelligence)
          {
            selectedPlayer.intelligence = j1;
            changed = true;
          }
        }
        if(faceChoice != null && faceChoice.getSelectedIndex() != selectedPlayer.face)
        {
          selectedPlayer.face = (byte)faceChoice.getSelectedIndex();
          changed = true;
        }
        // The player is saved only when a field actually differs from what is stored.
        if(changed)
          PokerTable.savePlayer(selectedPlayer);
        goBack = true;
      } else
      if(c == cmdResetDollar)
      {
        // The stack is restored to buyIn, saved immediately, and shown in the field, all without
        // leaving the editor.
        selectedPlayer.stack = selectedPlayer.buyIn;
        PokerTable.savePlayer(selectedPlayer);
        moneyField.setString(Long.toString(selectedPlayer.stack));
      } else
      if(c == cmdMoveUp)
        movePlayer(selectedPlayer.listIndex, true);
      else
      if(c == cmdMoveDown)
        movePlayer(selectedPlayer.listIndex, false);
      else
      if(c == cmdDelete)
        deletePlayer(selectedPlayer.listIndex);
    } else
    if(menuType == 13)
    {
      // Settings are committed only on Back; this screen has no discard path.
      if(c == cmdBack)
      {
        goBack = true;
        switch(speedChoice.getSelectedIndex())
        {
        case 0: // '\0'
          PokerTable.speedSetting = 4;
          break;

        case 1: // '\001'
          PokerTable.speedSetting = 10;
          break;

        case 2: // '\002'
          PokerTable.speedSetting = 16;
          break;

        case 3: // '\003'
          PokerTable.speedSetting = 26;
          break;
        }
        int i1 = 0;
        int k1 = 0;
        // Index 0 (Yes) means enabled, read in the same positional order the constructor used.
        PokerTable.soundOn = ((ChoiceGroup)settingChoices.elementAt(i1++)).getSelectedIndex() == 0;
        PokerTable.autoPopupActions = ((ChoiceGroup)settingChoices.elementAt(i1++)).getSelectedIndex() == 0;
        PokerTable.fullTable = ((ChoiceGroup)settingChoices.elementAt(i1++)).getSelectedIndex() == 0;
        PokerTable.pauseAtGameEnd = ((ChoiceGroup)settingChoices.elementAt(i1++)).getSelectedIndex() == 0;
        PokerTable.dealEmButton = ((ChoiceGroup)settingChoices.elementAt(i1++)).getSelectedIndex() == 0;
        PokerTable.minRaiseEnforced = ((ChoiceGroup)settingChoices.elementAt(i1++)).getSelectedIndex() == 0;
        PokerTable.reduceOnFold = ((ChoiceGroup)settingChoices.elementAt(i1++)).getSelectedIndex() == 0;
        PokerTable.saveSettings();
      }
    } else
    if(menuType == 7)
    {
      if(c == cmdReset)
      {
        // The stored human player's counters are cleared and saved. During a game the table's live
        // human object is cleared as well.
        PokerPlayer acePlayer = PokerTable.loadAcePlayer();
        acePlayer.resetCounters();
        PokerTable.savePlayer(acePlayer);
        if(!PokerTable.instance.gameOver)
          PokerTable.instance.human.resetCounters();
        Alert alert = new Alert("Statistics", "All stats have been reset, except for the game stats.  You need to start a new game to reset the game stats.", null, AlertType.CONFIRMATION);
        // A timeout of -2 is Alert.FOREVER, so the alert stays until the user dismisses it.
        alert.setTimeout(-2);
        Holdem.display.setCurrent(alert);
      } else
      if((c == cmdSelect || c == javax.microedition.lcdui.List.SELECT_COMMAND) && i >= 0 && i < 3)
        Holdem.showScreen(i == 0 ? (byte)17 : i != 1 ? (byte)19 : (byte)18);
    } else
    if(menuType == 15)
    {
      if(c == cmdEdit)
        Holdem.showScreen((byte)1);
    } else
    if(menuType == 16)
    {
      // returnDisplay is set by the caller. If it is the table canvas, OK starts a new game;
      // otherwise the display returns to it.
      if(c == cmdOk)
        if(returnDisplay instanceof TableCanvas)
          Holdem.startNewGame(true);
        else
          Holdem.display.setCurrent(returnDisplay);
    } else
    if(menuType == 20)
    {
      if(c == cmdOk)
      {
        // An invalid amount clears the field and keeps the form open.
        long l = parseMoney("Set All Money", setAllMoneyField.getString());
        if(l < 0L)
        {
          setAllMoneyField.setString("");
          return;
        }
        // The computer players and the stored human player are put into one Vector, each gets the
        // same stack and buyIn, and the whole Vector goes to a single savePlayerList call.
        Vector vector = PokerTable.loadPlayers();
        vector.addElement(PokerTable.loadAcePlayer());
        for(int k = 0; k < vector.size(); k++)
        {
          PokerPlayer player = (PokerPlayer)vector.elementAt(k);
          player.buyIn = l;
          player.stack = l;
        }

        PokerTable.savePlayerList(vector);
        Holdem.showMainScreen(true);
      }
    } else
    if(menuType == 10)
    {
      if(c == cmdNext)
      {
        // Each page is a new type-10 instance; pageIndex must be assigned before populate, because
        // populate reads it to choose the text.
        MenuScreen nextPage = new MenuScreen((byte)10);
        nextPage.pageIndex = (byte)(pageIndex + 1);
        nextPage.populate(null, 0, 0, 0);
        Holdem.display.setCurrent(nextPage.screen);
      }
    } else
    if(menuType == 8 && (c == cmdSelect || c == javax.microedition.lcdui.List.SELECT_COMMAND && i >= 0 && i <= 5))
    {
      // The six contents entries map by position to page indexes 0 to 5.
      MenuScreen page = new MenuScreen((byte)10);
      page.pageIndex = (byte)i;
      page.populate(null, 0, 0, 0);
      Holdem.display.setCurrent(page.screen);
    }
    // Screens that recorded previousDisplay return to it. The editor for a variant-2 player
    // returns to the player list, selecting index 0 for an unsaved player or its listIndex
    // otherwise. Instruction pages return to the contents, and everything else returns to the main
    // screen.
    if(goBack)
      if(menuType == 2 || menuType == 3 || menuType == 4 || menuType == 16 || menuType == 17 || menuType == 18 || menuType == 19)
        Holdem.display.setCurrent(previousDisplay);
      else
      if(menuType == 12 && selectedPlayer.variant == 2)
        Holdem.showPlayerChanges(selectedPlayer.slot < 0 ? 0 : selectedPlayer.listIndex);
      else
      if(menuType == 10)
        Holdem.showScreen((byte)8);
      else
        Holdem.showMainScreen(refreshMain);
  }

  /**
   * Shifts selectedPlayer one place in otherPlayers, renumbers seats, saves, and rebuilds the list
   * with the selection following the player. For example, list index 3 is Vector index 2; moving
   * up puts it at Vector index 1 and selects list index 2.
   */
  private void movePlayer(int i, boolean up)
  {
    int j = otherPlayers.indexOf(selectedPlayer);
    otherPlayers.removeElementAt(j);
    otherPlayers.insertElementAt(selectedPlayer, j + (!up ? 1 : -1));
    renumberPlayers();
    PokerTable.savePlayerList(otherPlayers);
    Holdem.showPlayerChanges(i + (!up ? 1 : -1));
  }

  /**
   * After the delete, the list is rebuilt at the same index; populate drops the selection when
   * that index is now past the end.
   */
  private void deletePlayer(int i)
  {
    PokerTable.deletePlayer(selectedPlayer);
    Holdem.showPlayerChanges(i);
  }

  /**
   * After any reorder, each seat equals the player's 0-based position in otherPlayers.
   */
  private void renumberPlayers()
  {
    for(int i = 0; i < otherPlayers.size(); i++)
      ((PokerPlayer)otherPlayers.elementAt(i)).seat = i;

  }

  /**
   * Linear search comparing each short, widened to int, against the target; returns the first
   * matching position, or -1 when none matches, which the pickers treat as "append the current
   * value".
   */
  private static int indexOfValue(short values[], int i)
  {
    for(int j = 0; j < values.length; j++)
      if(values[j] == i)
        return j;

    return -1;
  }

  /**
   * Returns the parsed amount, or -1 as a failure signal after showing an alert titled s. Negative
   * numbers, empty text and non-numeric text all fail.
   */
  private long parseMoney(String s, String s1)
  {
    try
    {
      long l = Long.parseLong(s1);
      if(l >= 0L)
        return l;
      Holdem.showAlert(s, "Invalid money number.");
    }
    catch(NumberFormatException e)
    {
      Holdem.showAlert(s, "Invalid money number.");
    }
    return -1L;
  }

  /**
   * Commands are shared static instances and are matched by reference in commandAction. The second
   * argument is the MIDP type (1 SCREEN, 2 BACK, 4 OK, 7 EXIT), and the third is the priority,
   * where lower values are more important.
   */
  private static final Command cmdAdd = new Command("Add", 1, 1);
  private static final Command cmdEdit = new Command("Edit", 1, 2);
  public static final Command cmdMoveUp = new Command("Move Up", 1, 4);
  public static final Command cmdMoveDown = new Command("Move Down", 1, 5);
  public static final Command cmdDelete = new Command("Delete", 1, 6);
  public static final Command cmdOptions = new Command("Options", 1, 8);
  private static final Command cmdResetAllMoney = new Command("Reset All Money", 1, 7);
  private static final Command cmdResetDollar = new Command("Reset $", 1, 2);
  private static final Command cmdReset = new Command("Reset", 1, 2);
  public static final Command cmdBack = new Command("Back", 2, 1);
  public static final Command cmdSelect = new Command("Select", 4, 1);
  public static final Command cmdExit = new Command("Exit", 7, 1);
  public static final Command cmdOk = new Command("OK", 4, 1);
  public static final Command cmdCancel = new Command("Cancel", 2, 1);
  private static final Command cmdEmpty = new Command("", 1, 1);
  public static final Command cmdNext = new Command("Next", 1, 1);
  /**
   * List entries follow this array's order, and commandAction maps indexes back through it; values
   * past index 12 do not fit in these entries.
   */
  private static final short moneyAmounts[] = {
    5, 10, 15, 25, 50, 75, 100, 150, 200, 300, 
    400, 600, 1000
  };
  /**
   * Values are in minutes and are multiplied by 60 when committed.
   */
  private static final short timeLimitMinutes[] = {
    1, 2, 5, 10, 15, 20, 30, 60, 90, 120
  };
  private static final short roundCounts[] = {
    1, 2, 3, 4, 5, 10
  };
  private static final String yesNoChoices[] = {
    "Yes", "No"
  };
  /**
   * Filled by the player list's populate and shared with movePlayer and renumberPlayers. List
   * index k corresponds to element k - 1.
   */
  public static Vector otherPlayers;
  public byte menuType;
  private static Image continueIcon;
  private static Image newGameIcon;
  private static Image playerIcon;
  private static Image playersIcon;
  private static Image blindsIcon;
  private static Image settingsIcon;
  private static Image statsIcon;
  private static Image setAllMoneyIcon;
  private static Image instructionsIcon;
  private static Image aboutIcon;
  /**
   * Set by the player list and read by the editor, so it passes between separate screen instances;
   * the editor's handlers assume it is non-null.
   */
  private static PokerPlayer selectedPlayer;
  private static PokerPlayer humanPlayer;
  /**
   * A value of -1 means the main menu currently has no Continue entry.
   */
  private static int continueIndex = -1;
  private static int newGameIndex;
  private static int humanPlayerIndex;
  private static int otherPlayersIndex;
  private static int blindsIndex;
  private static int settingsIndex;
  private static int statsIndex;
  private static int setAllMoneyIndex;
  private static int instructionsIndex;
  private static int aboutIndex;
  /**
   * The mode and interval recorded by the blind screens' populate and committed by the amount
   * screen's select.
   */
  private static byte blindsMode = 0;
  private static int pendingValue = 0;
  public List list;
  public Form form;
  public Screen screen;
  /**
   * Captured per instance in populate; the goBack block returns here for codes 2 to 4 and 16 to
   * 19.
   */
  private Displayable previousDisplay;
  public Displayable returnDisplay;
  public String noteText;
  /**
   * These widgets are static, so only the most recently populated editor's fields are reachable
   * from commandAction.
   */
  private static TextField nameField = null;
  private static TextField moneyField;
  private static ChoiceGroup faceChoice;
  private static ChoiceGroup intelligenceChoice;
  private static ChoiceGroup speedChoice;
  private static Vector settingChoices;
  /**
   * Set when a list hands off to another screen or is backed out of; it blocks commands until
   * populate clears it.
   */
  private boolean dismissed;
  private static TextField setAllMoneyField;
  /**
   * Selects the instruction page text and must be set before populate for code 10.
   */
  public byte pageIndex;
  private static String faceNames[];

}
