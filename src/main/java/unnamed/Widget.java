package unnamed;

import com.welronix.holdem.Holdem;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One class serves every kind, and kind picks the drawAt branch; only kinds 3, 7 and 11 respond in
 * handleInput. params always begins with x and y, and the meaning of later entries depends on kind
 * and flags.
 */
public class Widget {
  public byte kind;
  /**
   * Layer number: drawAt draws this widget only when called with the same layer, except that kind
   * 6 slots ignore the layer and visibility test there.
   */
  public byte variant;
  public short[] params;
  public int flags;
  public boolean visible;
  public int[] colors;
  public Image image;
  public Font font;
  public int anchor;
  /**
   * Player whose data is drawn; for slots, placeSlot reassigns it as the row scrolls.
   */
  public PokerPlayer element;
  public Segment source;
  public String prefix;
  public static boolean fontsInitialized;
  public static Font boldFont;
  public static Font boldSmallFont;
  public static Font plainSmallFont;
  public String text;
  /**
   * drawAt sets this once the text is on screen, and handleInput clears kind 3 text only after
   * that.
   */
  public boolean textDrawn;
  public int pendingTicks;
  /**
   * Rows indexed by seat position (elementIndex); createReel gives every slot the same table.
   */
  public Widget[][] children;
  /**
   * -1 means the seat position has not been looked up yet.
   */
  public byte elementIndex;
  public Font labelFont;
  public String[] labels;
  /**
   * Each row holds x, y, source x, source y, width and height for one item's image region.
   */
  public short[][] itemBounds;
  /**
   * Counts of consecutive items per group, used for moving between groups in numeric mode.
   */
  private short[] groupSizes;
  private long[] itemValues;
  private String[] itemLabels;
  public boolean hasItems;
  private long rangeMin;
  private long rangeMax;
  public long currentValue;
  private boolean persistent;
  public boolean navigable;
  public boolean reversed;
  private byte selectedIndex;
  /**
   * Tap selection handshake: pendingConfirm is set on the tap, confirmed is set when drawAt next
   * runs, and handleInput then applies the value.
   */
  private boolean pendingConfirm;
  private boolean confirmed;
  /**
   * Position inside a group, remembered while the selection passes through a one-item group.
   */
  private byte lastSubIndex;
  private short itemWidth;
  /**
   * repeatDelay throttles navigation and repeatCount throttles accepts; both count down once per
   * handleInput call.
   */
  public byte repeatDelay;
  public byte repeatCount;
  /**
   * Arrow widgets drawn by the reel; the fast pair replaces the normal one while a scroll in that
   * direction runs.
   */
  public static Widget scrollLeft;
  public static Widget scrollRight;
  public static Widget scrollLeftFast;
  public static Widget scrollRightFast;
  /**
   * -1 for left, 1 for right, 0 for a jump or when idle.
   */
  private static int scrollDirection;
  public static boolean scrolling;
  /**
   * True during a jump from scrollToElement; scrollBy refuses to start while it is set.
   */
  public static boolean scrollStarted;
  /**
   * Player index shown by the slot at scrollOffset, which is the slot resting at leftEdgeX.
   */
  private static int firstVisibleSlot;
  private static int scrollOffset;
  public static short leftEdgeX;
  /**
   * x of the rightmost visible slot position; visible positions run from leftEdgeX to here in
   * slotSpacing steps.
   */
  public static short lastSlotX;
  public static short slotSpacing;
  private static short scrollStep;
  public static Widget[] fixedWidgets;
  /**
   * Slot widgets in left-to-right order; removeSlot moves entries between the ends as the row
   * scrolls.
   */
  public static Vector slotWidgets;
  public static short[][] slotLayouts;

  public Widget(int kind, int variant, short[] params, Image image, Font font) {
    this.visible = true;
    // 65 is Graphics.HCENTER | Graphics.BASELINE, used by the drawString calls of kinds 2, 3, 4
    // and 10.
    this.anchor = 65;
    this.prefix = "";
    this.text = "";
    this.elementIndex = -1;
    this.navigable = true;
    this.kind = (byte)kind;
    this.variant = (byte)variant;
    this.params = params;
    this.image = image;
    this.font = font;
    // The first widget built creates the shared fonts: face 32 is monospace, and the style and
    // size give bold medium, bold small and plain small.
    if(!fontsInitialized) {
      fontsInitialized = true;
      boldFont = Font.getFont(32, 1, 0);
      boldSmallFont = Font.getFont(32, 1, 8);
      plainSmallFont = Font.getFont(32, 0, 8);
    }

  }

  /**
   * Builds a hidden kind 11 list that setItems or setRange later shows. Flag bits used in drawing:
   * 1 draws a background image region, 8 draws only the selected item's image region, 32 draws
   * stacked text boxes, 64 enables numeric entry and shows currentValue.
   */
  public static Widget createList(int variant, int flags, short[] params, Image image, Font font, Font labelFont, int[] colors, String[] labels, short[][] itemBounds, short[] groupSizes, long[] itemValues, String[] itemLabels) {
    Widget widget = new Widget(11, variant, params, image, font);
    widget.visible = false;
    widget.flags = flags;
    widget.labelFont = labelFont;
    widget.colors = colors;
    widget.labels = labels;
    widget.itemBounds = itemBounds;
    widget.groupSizes = groupSizes;
    widget.itemValues = itemValues;
    widget.itemLabels = itemLabels;
    widget.hasItems = true;
    return widget;
  }

  /**
   * Creates the reel widget and slotCount slot widgets at row y, each added to the view and
   * sharing the children table. resetScroll must run before the slots get real positions and
   * players.
   */
  public static Widget createReel(Widget[][] children, int slotCount, int leftX, int y, int spacing, TableCanvas view) {
    Widget reel = new Widget(7, 0, new short[]{(short)0, (short)0}, (Image)null, (Font)null);
    leftEdgeX = (short)leftX;
    slotSpacing = (short)spacing;
    // Visible positions number slotCount - 2, leaving one spare slot beyond each edge; e.g.
    // slotCount 5, leftX 10, spacing 40 give lastSlotX 90 and positions 10, 50, 90.
    lastSlotX = (short)(leftX + (slotCount - 3) * spacing);
    slotWidgets = new Vector(slotCount);

    for(int i = 0; i < slotCount; ++i) {
      Widget slot = new Widget(6, 0, new short[]{(short)0, (short)y}, (Image)null, (Font)null);
      slot.children = children;
      slotWidgets.addElement(slot);
      view.addWidget(slot);
    }

    return reel;
  }

  /**
   * ticks is how many handleInput calls keep the text before it may be cleared; a negative value
   * keeps it until replaced.
   */
  public void setText(String text, int ticks) {
    this.text = text;
    this.pendingTicks = ticks;
    this.textDrawn = false;
  }

  public void draw(Graphics g, byte layer) {
    if(this.visible) {
      this.drawAt(g, layer, this.params[0], this.params[1], this.element);
    }

  }

  public void drawAt(Graphics g, byte layer, int x, int y, PokerPlayer player) {
    if(this.variant == layer && this.visible || this.kind == 6) {
      boolean highlighted = false;
      if(player != null) {
        // The ternary binds loosest, so highlighted is true only when player is the table's
        // current player and the widget is not kind 2 with params[2] == 1.
        highlighted = this.kind == 2 && this.params[2] == 1 || PokerTable.instance.getCurrentPlayer() != player ? false : true;
        if(this.font != null && highlighted) {
          // The highlight color is set only for widgets with a font, and the normal color below is
          // then skipped.
          g.setColor(16776960);
        }
      }

      if(this.font != null) {
        g.setFont(this.font);
        if(!highlighted) {
          g.setColor(this.colors != null?this.colors[0]:0);
        }
      }

      switch(this.kind) {
      case 1:
        // Card i is offset by i * params[2] across and i * params[3] down.
        if(player != null && (player.variant == 3 || player.canBet)) {
          for(int i = 0; i < player.hand.size(); ++i) {
            // Face-up cards need params[4] == 1 and draw with params[5]; face-down cards draw the
            // back from image region params[6], params[7] with size params[8] by params[9]. A
            // face-up hand with params[4] != 1 draws nothing.
            if(this.params[4] == 1 && player.faceUp) {
              player.getCard(i).draw(g, x + i * this.params[2], y + i * this.params[3], this.params[5]);
            } else if(this.image != null && !player.faceUp) {
              drawClipped(g, x + i * this.params[2], y + i * this.params[3], this.params[6], this.params[7], this.params[8], this.params[9], this.image);
            }
          }
        }
        break;
      case 2:
        if(player != null || this.source != null) {
          // A Segment source overrides the player; otherwise params[2] == 1 shows totalBet and any
          // other value shows stack. Negative amounts draw nothing.
          long amount = this.source != null?this.source.getTotal():(this.params[2] == 1?player.totalBet:player.stack);
          if(amount >= 0L) {
            g.drawString(this.prefix + PokerTable.formatCount(amount), x, y, this.anchor);
          }
        }
        break;
      case 3:
        if(this.text != null && !this.text.equals("")) {
          if(this.font == null) {
            // Pick the largest font that fits the available width
            if(boldFont != null && boldFont.stringWidth(this.text) < this.params[2]) {
              g.setFont(boldFont);
            } else if(boldSmallFont != null && boldSmallFont.stringWidth(this.text) < this.params[2]) {
              g.setFont(boldSmallFont);
            } else {
              g.setFont(plainSmallFont);
            }

            // Auto-fitted text is always black, while a widget with its own font keeps the color
            // chosen above.
            g.setColor(0);
          }

          g.drawString(this.text, x, y, this.anchor);
          this.textDrawn = true;
        }
        break;
      case 4:
        if(player != null) {
          g.drawString(player.name, x, y, this.anchor);
        }
        break;
      case 5:
      default:
        // Kind 5 and any kind without its own case land here; kind 5 draws only for the player
        // returned by getButtonPlayer.
        if(this.kind == 5 && (player == null || PokerTable.instance.getButtonPlayer() != player) || this.kind == 9 && !highlighted) {
          return;
        }

        if(this.image != null) {
          // params[4] == 0 draws the whole image with anchor 20 (TOP | LEFT); otherwise it draws
          // region params[2], params[3] sized params[4] by params[5].
          if(this.params[4] == 0) {
            g.drawImage(this.image, x, y, 20);
          } else {
            drawClipped(g, x, y, this.params[2], this.params[3], this.params[4], this.params[5], this.image);
          }
        }
        break;
      case 6:
        if(player == null || player.vacant) {
          break;
        }

        // Cached until placeSlot, removeElement or the end of a slot's scroll step refreshes it.
        if(this.elementIndex == -1) {
          this.elementIndex = PokerTable.instance.getSeatPosition(player);
        }

        // Skips slots at or beyond one spacing outside the visible span; e.g. leftEdgeX 10,
        // spacing 40, lastSlotX 90 draw only x between -30 and 130, exclusive.
        if(x <= leftEdgeX - slotSpacing || x >= lastSlotX + slotSpacing) {
          break;
        }

        // Each child draws at its own params offset from the slot and does its own layer test.
        Widget[] seatWidgets = this.children[this.elementIndex];

        for(int i = 0; i < seatWidgets.length; ++i) {
          Widget child = seatWidgets[i];
          if(child != null) {
            child.drawAt(g, layer, x + child.params[0], y + child.params[1], player);
          }
        }
        break;
      case 7:
        // Scroll indicators on either side of the reel
        byte selectedSlot = this.findSelectedSlot();
        Widget selected = (Widget)slotWidgets.elementAt(selectedSlot);
        // The selected slot holds player index selectedSlot - scrollOffset + firstVisibleSlot; the
        // left arrow needs that index above 1, so an earlier player exists, and that player's seat
        // position to be 1.
        if(selected.element != null && selectedSlot - scrollOffset + firstVisibleSlot > 1 && PokerTable.instance.getSeatPosition(selected.element) == 1) {
          if(scrolling && scrollDirection < 0) {
            scrollLeftFast.draw(g, layer);
          } else {
            scrollLeft.draw(g, layer);
          }
        }

        Widget nearest = null;
        byte nearestSlot = 0;

        for(byte i = 0; i < slotWidgets.size(); ++i) {
          Widget slot = (Widget)slotWidgets.elementAt(i);
          // Finds the occupied slot at or left of lastSlotX that lies closest to it, which is the
          // rightmost visible player.
          if(slot.element != null && slot.params[0] <= lastSlotX && (nearest == null || lastSlotX - slot.params[0] < lastSlotX - nearest.params[0])) {
            nearest = slot;
            nearestSlot = i;
          }
        }

        // The right arrow needs a later player, that is an index below players.size() - 1, and
        // seat position 1 for that slot's player.
        if(nearest != null && nearest.element != null && nearestSlot - scrollOffset + firstVisibleSlot < PokerTable.instance.players.size() - 1 && PokerTable.instance.getSeatPosition(nearest.element) == 1) {
          if(scrolling && scrollDirection > 0) {
            scrollRightFast.draw(g, layer);
          } else {
            scrollRight.draw(g, layer);
          }
        }
        break;
      case 8:
        if(player != null && player.face >= 0 && player.face < 8) {
          // face picks one of 8 frames laid side by side in TableCanvas.tableImage, each params[2]
          // wide and params[3] high; e.g. face 2 with width 16 reads from source x 32.
          drawClipped(g, x, y, player.face * this.params[2], 0, this.params[2], this.params[3], TableCanvas.tableImage);
        }
        break;
      case 9:
        if(this.image == null && highlighted) {
          // With no image, a highlighted kind 9 outlines a params[2] by params[3] rectangle in
          // colors[0], or in black without colors.
          g.setStrokeStyle(0);
          g.setColor(this.colors != null?this.colors[0]:0);
          g.drawRect(x, y, this.params[2], this.params[3]);
        }
        break;
      case 10:
        if(player != null) {
          String label = player.displayLabel();
          if(label.length() > 0) {
            g.drawString(label, x, y, this.anchor);
          }
        }
        break;
      case 11:
        // params[0..4] are x, y, the -6 accept switch, repeatDelay and repeatCount reload values;
        // optional blocks start at index 5 in flag order, and offset advances past each block
        // present.
        int offset = 5;
        g.setStrokeStyle(0);
        if((this.flags & 1) != 0) {
          // The background block has four entries: source x, source y, width and height.
          drawClipped(g, x, y, this.params[offset], this.params[offset + 1], this.params[offset + 2], this.params[offset + 3], this.image);
          offset += 4;
        }

        if(this.font != null) {
          g.setFont(this.font);
        }

        for(int i = 0; this.itemValues != null && i < this.itemValues.length; ++i) {
          if((this.flags & 8) != 0) {
            if(i == this.selectedIndex) {
              drawClipped(g, this.itemBounds[i][0], this.itemBounds[i][1], this.itemBounds[i][2], this.itemBounds[i][3], this.itemBounds[i][4], this.itemBounds[i][5], this.image);
            }
          } else if((this.flags & 32) != 0) {
            // Box entries from offset are extra width, height, x step, y step, text x inset and
            // baseline drop. Item i sits (i - n) steps from x, y; e.g. 3 items with y step 20 sit
            // at y-60, y-40 and y-20, all before the anchor.
            int itemX = x + this.params[offset + 2] * (i - this.itemValues.length);
            int itemY = y + this.params[offset + 3] * (i - this.itemValues.length);
            // colors[5] and colors[6] fill and label the selected box, and colors[3] and colors[4]
            // the others.
            g.setColor(i == this.selectedIndex?this.colors[5]:this.colors[3]);
            g.fillRect(itemX, itemY, this.itemWidth, this.params[offset + 1]);
            g.setColor(0);
            g.drawRect(itemX, itemY, this.itemWidth, this.params[offset + 1]);
            g.setColor(i == this.selectedIndex?this.colors[6]:this.colors[4]);
            g.setFont(this.font);
            // Anchor 68 is LEFT | BASELINE; the baseline is the box bottom plus the baseline drop.
            g.drawString(this.itemLabels[i], itemX + this.params[offset + 4], itemY + this.params[offset + 1] + this.params[offset + 5], 68);
          }
        }

        if((this.flags & 32) != 0) {
          offset += 6;
        }

        if((this.flags & 64) != 0) {
          g.setColor(0);
          g.setFont(this.font);
          // Anchor 72 is RIGHT | BASELINE, and the position comes straight from params, not offset
          // by x, y.
          g.drawString(PokerTable.formatCount(this.currentValue), this.params[offset], this.params[offset + 1], 72);
          offset += 2;
        }

        if(this.pendingConfirm) {
          // Marks a tap selection as now on screen, which lets handleInput apply it on its next
          // call.
          this.confirmed = true;
        }
      }

    }
  }

  public Widget copyAt(int x, int y) {
    // params is copied so the copy can move on its own; colors, image and font stay shared
    // references, and fields not set here keep constructor defaults.
    short[] copy = new short[this.params.length];
    System.arraycopy(this.params, 0, copy, 0, this.params.length);
    copy[0] = (short)x;
    copy[1] = (short)y;
    Widget widget = new Widget(this.kind, this.variant, copy, this.image, this.font);
    widget.colors = this.colors;
    widget.visible = this.visible;
    widget.anchor = this.anchor;
    return widget;
  }

  /**
   * Null arrays keep the previous ones, so a call can change only the selection; it also shows the
   * widget and clears repeat and confirm state.
   */
  public void setItems(long[] values, String[] labels, int selected) {
    if(values != null) {
      this.itemValues = values;
    }

    if(labels != null) {
      this.itemLabels = labels;
    }

    if(this.flags == 32) {
      int maxWidth = 0;

      for(int i = 0; this.itemLabels != null && this.font != null && i < this.itemLabels.length; ++i) {
        maxWidth = Math.max(maxWidth, this.font.stringWidth(this.itemLabels[i]));
      }

      // Only for flags exactly 32: width is the widest label plus the extra width and text inset;
      // e.g. label widths 30 and 42 with params[9] 4 and params[5] 6 give 52. Without a font the
      // labels count as 0.
      this.itemWidth = (short)(this.params[9] + maxWidth + this.params[5]);
    }

    this.selectedIndex = (byte)selected;
    this.visible = true;
    this.repeatCount = 0;
    this.repeatDelay = 0;
    this.confirmed = false;
    this.pendingConfirm = false;
  }

  /**
   * Starts a fresh numeric entry: value 0, selection on item 1 and remembered group position 0;
   * persistent is passed on to applyBetAmount when the value is confirmed.
   */
  public void setRange(long min, long max, boolean persistent) {
    this.rangeMin = min;
    this.rangeMax = max;
    this.persistent = persistent;
    this.currentValue = 0L;
    this.visible = true;
    this.repeatCount = 0;
    this.repeatDelay = 0;
    this.selectedIndex = 1;
    this.confirmed = false;
    this.pendingConfirm = false;
    this.lastSubIndex = 0;
  }

  /**
   * Clearing the counters and the tap handshake lets a later setItems or setRange start cleanly.
   */
  public void hide() {
    this.visible = false;
    this.repeatCount = 0;
    this.repeatDelay = 0;
    this.confirmed = false;
    this.pendingConfirm = false;
  }

  /**
   * Returns true when the event was used or state moved on. startScroll also calls this with event
   * 0 to step the reel.
   */
  public boolean handleInput(int event, int pointerX, int pointerY, int digit) {
    if(this.kind == 3) {
      // Example: setText("x", 2) makes two calls return true as ticks drop to 0; the third clears
      // the text if drawAt has drawn it and returns false. Text that was never drawn keeps
      // returning true.
      if(this.pendingTicks > 0) {
        --this.pendingTicks;
        return true;
      }

      if(this.text == null || this.text.equals("") || this.textDrawn && this.pendingTicks >= 0) {
        this.text = "";
      } else {
        return true;
      }
    } else if(this.kind == 11) {
      // A tap selection waiting for its first draw blocks all input until drawAt has shown it.
      if(this.pendingConfirm && !this.confirmed) {
        return false;
      }

      if(this.confirmed) {
        this.confirmed = false;
        this.pendingConfirm = false;
        this.applyValue(this.itemValues[this.selectedIndex]);
        return true;
      }

      if((this.flags & 64) != 0 && event == -101) {
        // Digits append in base 10 and are capped; e.g. value 12 and digit 5 give 125, or rangeMax
        // if that is lower.
        this.currentValue = Math.min(this.rangeMax, this.currentValue * 10L + (long)digit);
        return true;
      }

      // While repeatCount is positive, accepts are skipped but taps and navigation still go
      // through.
      if(this.repeatCount > 0) {
        --this.repeatCount;
      } else if(this.selectedIndex >= 0 && (event == 8 || this.params[2] > 0 && event == -6)) {
        this.applyValue(this.itemValues[this.selectedIndex]);
        this.repeatCount = (byte)this.params[4];
        return true;
      }

      if(event == -100) {
        this.repeatCount = 0;
        this.repeatDelay = 0;
        // A tap outside the list closes it
        if(this.hasItems && ((this.flags & 1) != 0?!PokerTable.inRect(pointerX, pointerY, this.params[0], this.params[1], this.params[7], this.params[8]):(this.flags == 32?!PokerTable.inRect(pointerX, pointerY, this.params[0] - this.params[7] * this.itemValues.length, this.params[1] - this.params[8] * this.itemValues.length, this.params[7] * (this.itemValues.length - 1) + this.itemWidth, this.params[8] * (this.itemValues.length - 1) + this.params[6]):false))) {
          this.hide();
          return true;
        }

        for(byte i = 0; i < this.itemValues.length; ++i) {
          // itemBounds, when present, gives position from entries 0 and 1 and size from 4 and 5;
          // otherwise the box layout from drawAt is recomputed with params[7], params[8] as steps
          // and params[6] as height.
          if(PokerTable.inRect(pointerX, pointerY, this.itemBounds != null?this.itemBounds[i][0]:this.params[0] + this.params[7] * (i - this.itemValues.length), this.itemBounds != null?this.itemBounds[i][1]:this.params[1] + this.params[8] * (i - this.itemValues.length), this.itemBounds != null?this.itemBounds[i][4]:this.itemWidth, this.itemBounds != null?this.itemBounds[i][5]:this.params[6])) {
            // A tap on a new item in numeric mode, or on the -1 item, only selects it so that it
            // is drawn before it takes effect; other taps apply at once.
            if(i != this.selectedIndex && ((this.flags & 64) != 0 || this.itemValues[i] == -1L)) {
              this.selectedIndex = i;
              this.pendingConfirm = true;
            } else {
              this.selectedIndex = i;
              this.applyValue(this.itemValues[i]);
            }

            return true;
          }
        }
      }

      // After each move, the next params[3] calls only count down, so navigation moves once per
      // params[3] + 1 calls.
      if(this.repeatDelay > 0) {
        --this.repeatDelay;
        return false;
      } else if((event == 6 || event == 1) && (this.flags & 64) != 0 && this.navigable) {
        // Move between groups, keeping the position inside the group
        this.repeatCount = 0;
        int subIndex = 0;
        int group = 0;
        int groupStart = 0;

        // Finds the group holding selectedIndex and the position inside it.
        for(; group < this.groupSizes.length; ++group) {
          if(this.selectedIndex < groupStart + this.groupSizes[group]) {
            subIndex = this.selectedIndex - groupStart;
            break;
          }

          groupStart += this.groupSizes[group];
        }

        if(this.groupSizes[group] == 1) {
          subIndex = this.lastSubIndex;
        }

        // Example: groups {3, 1, 3} with item 2 selected: event 6 saves position 2 and moves to 3
        // + min(2, 0) = 3; a second event 6 restores position 2 and moves to 4 + min(2, 2) = 6, in
        // the same column.
        if(event == 6 && group < this.groupSizes.length - 1) {
          if(this.groupSizes[group + 1] == 1 && this.groupSizes[group] > 1) {
            this.lastSubIndex = (byte)subIndex;
          }

          this.selectedIndex = (byte)(groupStart + this.groupSizes[group] + Math.min(subIndex, this.groupSizes[group + 1] - 1));
          this.repeatDelay = (byte)this.params[3];
          return true;
        } else if(event == 1 && group > 0) {
          if(this.groupSizes[group - 1] == 1 && this.groupSizes[group] > 1) {
            this.lastSubIndex = (byte)subIndex;
          }

          // Moving back lands on the same position in the previous group, clamped to that group's
          // last item.
          this.selectedIndex = (byte)(groupStart - this.groupSizes[group - 1] + Math.min(subIndex, this.groupSizes[group - 1] - 1));
          this.repeatDelay = (byte)this.params[3];
          return true;
        } else {
          return false;
        }
      } else {
        // Forward is event 5, event 6 when not reversed, or event 1 when reversed; backward is
        // event 2 or the other of 1 and 6. Forward stops at the last item and backward at 0, and
        // any other event returns false.
        if((event != 6 || this.reversed) && (event != 1 || !this.reversed) && event != 5) {
          if((event != 1 || this.reversed) && (event != 6 || !this.reversed) && event != 2 || this.selectedIndex <= 0) {
            return false;
          }

          --this.selectedIndex;
          this.repeatCount = 0;
          this.repeatDelay = (byte)this.params[3];
          return true;
        }

        if(this.selectedIndex < this.itemValues.length - 1) {
          ++this.selectedIndex;
          this.repeatCount = 0;
          this.repeatDelay = (byte)this.params[3];
          return true;
        }
      }
    } else if(this.kind == 7 && scrolling) {
      // Move each slot a step toward its target position
      boolean moved = false;

      for(int i = 0; i < slotWidgets.size(); ++i) {
        Widget slot = (Widget)slotWidgets.elementAt(i);
        // A slot moves at most scrollStep toward slotX(i) and stops exactly on the target; e.g. x
        // 90, target 50, step 7 go 83, 76 and so on to 55, then 50.
        short targetX = this.slotX(i);
        if(slot.element != null && !slot.element.vacant) {
          if(slot.params[0] > targetX) {
            slot.params[0] = (short)Math.max((int)targetX, slot.params[0] - scrollStep);
            moved = true;
            if(slot.params[0] == targetX) {
              slot.elementIndex = PokerTable.instance.getSeatPosition(slot.element);
            }
          } else if(slot.params[0] < targetX) {
            slot.params[0] = (short)Math.min((int)targetX, slot.params[0] + scrollStep);
            moved = true;
            if(slot.params[0] == targetX) {
              slot.elementIndex = PokerTable.instance.getSeatPosition(slot.element);
            }
          }
        } else {
          // Empty or vacant slots snap to their target without counting as movement.
          slot.params[0] = targetX;
        }
      }

      // Keeps a spare slot beyond the edge being exposed: once the first slot reaches leftEdgeX
      // the last is recycled, otherwise once the last reaches lastSlotX the first is, with
      // removeSlot choosing the end it goes to.
      if(((Widget)slotWidgets.elementAt(0)).params[0] >= leftEdgeX) {
        this.removeSlot(slotWidgets.size() - 1);
      } else if(((Widget)slotWidgets.elementAt(slotWidgets.size() - 1)).params[0] <= lastSlotX) {
        this.removeSlot(0);
      }

      int previousDirection = scrollDirection;
      scrolling = moved;
      if(!moved) {
        scrollStarted = false;
        scrollStep = 0;
        scrollDirection = 0;
      }

      // Also returns true on the call where a scroll with a direction stops, because the arrow
      // state that drawAt reads has just changed.
      return moved || previousDirection != scrollDirection;
    }

    return false;
  }

  /**
   * In numeric mode -1 confirms, -2 clears and any other value is added; plain lists pass the
   * value to the table canvas.
   */
  public void applyValue(long value) {
    if((this.flags & 64) != 0) {
      if(value == -1L) {
        // Example: rangeMin 20 and value 5: the first -1 raises the value to 20, and a second -1
        // hides the list and passes 20 to applyBetAmount.
        if(this.currentValue >= this.rangeMin) {
          this.hide();
          Holdem.tableCanvas.applyBetAmount(this.currentValue, this.persistent);
        } else {
          this.currentValue = this.rangeMin;
        }
      } else if(value == -2L) {
        this.currentValue = 0L;
      } else {
        // e.g. 90 plus 25 with rangeMax 100 gives 100.
        this.currentValue = Math.min(this.rangeMax, this.currentValue + value);
      }
    } else if(Holdem.tableCanvas.handleWidgetClick(this, value)) {
      this.hide();
    }

  }

  /**
   * Stops any scroll, points every non-null fixed widget at the human player, clamps
   * firstVisibleSlot and snaps every slot to its target with its player.
   */
  public void resetScroll() {
    scrollStarted = false;
    scrolling = false;
    scrollStep = 0;
    scrollDirection = 0;

    for(int i = 0; i < fixedWidgets.length; ++i) {
      if(fixedWidgets[i] != null) {
        fixedWidgets[i].element = PokerTable.instance.human;
      }
    }

    // Player index 0 never gets a slot. Example: 8 players leave 7 to show and 5 slot widgets show
    // 3, so firstVisibleSlot is clamped to 1 through 5.
    int playerSlots = PokerTable.instance.players.size() - 1;
    int visibleSlots = slotWidgets.size() - 2;
    if(playerSlots < visibleSlots) {
      // scrollOffset 1 puts slot 1 at leftEdgeX and leaves slot 0 as the spare on the left.
      scrollOffset = 1;
      firstVisibleSlot = 1;
    } else {
      scrollOffset = 1;
      firstVisibleSlot = Math.min(playerSlots - visibleSlots + 1, Math.max(1, firstVisibleSlot));
    }

    for(int i = 0; i < slotWidgets.size(); ++i) {
      this.placeSlot(i, false);
    }

  }

  /**
   * firstVisibleSlot and scrollOffset change together, so each slot keeps its player while every
   * target moves one spacing.
   */
  public boolean scrollBy(boolean left) {
    // The direction is recorded even when the scroll is refused.
    scrollDirection = left?-1:1;
    Vector players = PokerTable.instance.players;
    if(scrollStarted) {
      return false;
    } else if(left && firstVisibleSlot > 1) {
      --firstVisibleSlot;
      --scrollOffset;
      return this.startScroll(false);
    } else if(!left && firstVisibleSlot < players.size() - 1 - (slotWidgets.size() - 2) + 1) {
      ++firstVisibleSlot;
      ++scrollOffset;
      return this.startScroll(false);
    } else {
      return false;
    }
  }

  /**
   * Uses the same window as the kind 6 draw test; a player with no slot counts as not visible.
   */
  public static boolean isSlotVisible(PokerPlayer player) {
    for(int i = 0; i < slotWidgets.size(); ++i) {
      Widget slot = (Widget)slotWidgets.elementAt(i);
      if(slot.element == player) {
        return slot.params[0] > leftEdgeX - slotSpacing && slot.params[0] < lastSlotX + slotSpacing;
      }
    }

    return false;
  }

  /**
   * Jumps just far enough to bring the player into view; returns false for index 0, an absent
   * player (indexOf gives -1) or one already visible.
   */
  public boolean scrollToElement(PokerPlayer player) {
    scrollDirection = 0;
    short index = (short)PokerTable.instance.players.indexOf(player);
    if(index < 1) {
      return false;
    } else {
      int relative = index - firstVisibleSlot;
      if(relative < 0) {
        scrollOffset += relative;
        firstVisibleSlot = index;
        return this.startScroll(true);
      } else if(relative >= slotWidgets.size() - 2) {
        scrollOffset += relative - (slotWidgets.size() - 3);
        firstVisibleSlot = index - (slotWidgets.size() - 3);
        return this.startScroll(true);
      } else {
        return false;
      }
    }
  }

  public boolean removeElement(PokerPlayer player) {
    Vector players = PokerTable.instance.players;
    int index = players.indexOf(player);
    if(index < 1) {
      return false;
    } else {
      // Slot holding the player, found by inverting the placeSlot mapping; it may fall outside the
      // slot list.
      int slotIndex = scrollOffset + (index - firstVisibleSlot);
      // Removing an earlier player shifts later indices down, so firstVisibleSlot follows to keep
      // the same players in view.
      if(index < firstVisibleSlot) {
        --firstVisibleSlot;
      }

      players.removeElementAt(index);
      if(slotIndex >= 0 && slotIndex < slotWidgets.size()) {
        this.removeSlot(slotIndex);
        // Pulls firstVisibleSlot back if it now passes the largest valid value, but only while
        // enough players remain to fill the view.
        int overflow = firstVisibleSlot - (players.size() - 1 - (slotWidgets.size() - 2) + 1);
        if(overflow > 0 && players.size() - 1 >= slotWidgets.size() - 2) {
          scrollOffset -= overflow;
          firstVisibleSlot -= overflow;
        }

        // When the first or last player was removed, the slot now showing the player at that end
        // gets its seat position refreshed if it is resting on its target.
        if(index == 1 || index == players.size()) {
          if(index == players.size()) {
            --index;
          }

          int neighborSlot = scrollOffset + index - firstVisibleSlot;
          if(neighborSlot >= 0 && neighborSlot < slotWidgets.size()) {
            short targetX = this.slotX(neighborSlot);
            Widget neighbor = (Widget)slotWidgets.elementAt(neighborSlot);
            if(neighbor.params[0] == targetX && neighbor.element != null) {
              neighbor.elementIndex = PokerTable.instance.getSeatPosition(neighbor.element);
            }
          }
        }

        // A scroll starts only if the removed slot was a visible one and players still holds more
        // than one entry.
        return slotIndex >= 1 && slotIndex <= slotWidgets.size() - 2 && players.size() > 1?this.startScroll(false):false;
      } else {
        return false;
      }
    }
  }

  /**
   * Reinserts the slot at the front when the first remaining slot is at or right of leftEdgeX,
   * otherwise at the end, then places it beside its neighbour with the player for its new index.
   */
  private void removeSlot(int index) {
    Widget removed = (Widget)slotWidgets.elementAt(index);
    slotWidgets.removeElementAt(index);
    // Keeps the slot-to-player mapping when indices before scrollOffset shift down.
    if(index < scrollOffset) {
      --scrollOffset;
    }

    Widget last = (Widget)slotWidgets.elementAt(slotWidgets.size() - 1);
    if(((Widget)slotWidgets.elementAt(0)).params[0] >= leftEdgeX) {
      slotWidgets.insertElementAt(removed, 0);
      ++scrollOffset;
      this.placeSlot(0, true);
    } else {
      slotWidgets.addElement(removed);
      this.placeSlot(slotWidgets.size() - 1, true);
    }

  }

  private void placeSlot(int index, boolean relative) {
    Vector players = PokerTable.instance.players;
    Widget slot = (Widget)slotWidgets.elementAt(index);
    if(relative) {
      // Relative placement puts a recycled slot one spacing from its neighbour's current x, so it
      // joins a row already in motion; index 1 goes to leftEdgeX.
      slot.params[0] = (short)(index == 0?((Widget)slotWidgets.elementAt(1)).params[0] - slotSpacing:(index == 1?leftEdgeX:((Widget)slotWidgets.elementAt(index - 1)).params[0] + slotSpacing));
    } else {
      slot.params[0] = this.slotX(index);
    }

    // e.g. scrollOffset 1 and firstVisibleSlot 4 give slot 0 player 3 and slot 1 player 4; index 0
    // and indices past the end leave the slot empty.
    int playerIndex = index - scrollOffset + firstVisibleSlot;
    if(playerIndex >= 1 && playerIndex < players.size()) {
      slot.element = (PokerPlayer)players.elementAt(playerIndex);
      slot.elementIndex = PokerTable.instance.getSeatPosition(slot.element);
    } else {
      slot.element = null;
      slot.elementIndex = -1;
    }

  }

  /**
   * Resting x for a slot index under the current scrollOffset.
   */
  private short slotX(int index) {
    Vector players = PokerTable.instance.players;
    // With exactly 3 other players the middle one is centred; e.g. 7 slots, leftEdgeX 10, spacing
    // 40 give 10 + 4 * 40 / 2 = 90 instead of 50.
    if(players.size() - 1 == 3 && index == scrollOffset + 1) {
      return (short)(leftEdgeX + (slotWidgets.size() - 3) * slotSpacing / 2);
    } else if(players.size() - 1 == 1 && index == scrollOffset) {
      return (short)(leftEdgeX + (slotWidgets.size() - 3) * slotSpacing / 2);
    } else if(players.size() - 1 < slotWidgets.size() - 2 && index == scrollOffset + players.size() - 2) {
      return (short)(leftEdgeX + (slotWidgets.size() - 3) * slotSpacing);
    } else {
      // e.g. scrollOffset 1, leftEdgeX 10, spacing 40 put slot 3 at 90 and slot 0 at -30.
      short x = (short)(leftEdgeX + (index - scrollOffset) * slotSpacing);
      return x;
    }
  }

  private boolean startScroll(boolean jump) {
    // A jump sets scrollStarted, while a plain scroll leaves it as it was.
    scrollStarted = scrollStarted || jump;
    scrolling = true;
    // Speed setting 4 uses step 10, or 30 when human.canBet is false and reduceOnFold is set;
    // other settings use 10 only in that second case and otherwise keep the current step, which is
    // 0 after a finished scroll.
    if(PokerTable.speedSetting == 4) {
      if(!PokerTable.instance.human.canBet && PokerTable.reduceOnFold) {
        scrollStep = 30;
      } else {
        scrollStep = 10;
      }
    } else if(!PokerTable.instance.human.canBet && PokerTable.reduceOnFold) {
      scrollStep = 10;
    }

    // Larger jumps scroll faster
    int distance = Math.abs(this.findSelectedSlot() - scrollOffset);
    // Distance runs from the selected slot to scrollOffset; the minimums only raise a slower step,
    // e.g. distance 3 with step 0 gives 7.
    if(distance >= 3) {
      scrollStep = (short)Math.max(scrollStep, 7);
    } else if(distance == 2) {
      scrollStep = (short)Math.max(scrollStep, 5);
    } else {
      scrollStep = (short)Math.max(scrollStep, 3);
    }

    // Runs the first step at once; event 0 moves slots only through the kind 7 branch, so this
    // acts only on the reel widget.
    return this.handleInput(0, 0, 0, 0);
  }

  /**
   * Occupied slot at or right of leftEdgeX that lies closest to it; 0 when none qualifies.
   */
  private byte findSelectedSlot() {
    Widget best = null;
    byte bestIndex = 0;

    for(byte i = 0; i < slotWidgets.size(); ++i) {
      Widget slot = (Widget)slotWidgets.elementAt(i);
      if(slot.element != null && slot.params[0] >= leftEdgeX && (best == null || slot.params[0] - leftEdgeX < best.params[0] - leftEdgeX)) {
        best = slot;
        bestIndex = i;
      }
    }

    return bestIndex;
  }

  /**
   * Simple class name after the last '.' (char 46) and the kind, e.g. Widget:11.
   */
  public String toString() {
    String name = this.getClass().getName();
    return name.substring(name.lastIndexOf(46) + 1) + ":" + this.kind;
  }

  /**
   * Draws the width by height region at srcX, srcY of image with its top-left at x, y, by
   * narrowing the clip, drawing the whole image offset and then restoring the previous clip.
   */
  public static void drawClipped(Graphics g, int x, int y, int srcX, int srcY, int width, int height, Image image) {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    // Negative x or y trims the region and shifts the source; e.g. x -5, width 20, srcX 40 become
    // x 0, width 15, srcX 45.
    if(x < 0) {
      width += x;
      srcX -= x;
      x = 0;
    }

    if(y < 0) {
      height += y;
      srcY -= y;
      y = 0;
    }

    // Right and bottom trimming compare x + width and y + height with the clip's width and height.
    if(x + width > clipWidth) {
      width -= x + width - clipWidth;
    }

    if(y + height > clipHeight) {
      height -= y + height - clipHeight;
    }

    // When trimming leaves no area nothing is drawn and the clip is left untouched.
    if(width > 0 && height > 0) {
      g.clipRect(x, y, width, height);
      g.drawImage(image, x - srcX, y - srcY, 20);
      g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

  }
}
