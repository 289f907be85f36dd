/*
 * Draws an amount as stacked tiles cut from one image strip. The amount comes from the source's
 * total, or else from a player's totalBet or stack. It is split greedily over the pattern
 * denominations in array order, and each unit is drawn with the strip slice at its denomination's
 * index. Tiles stack upward by rowStepY and move to a new column at x + columnStepX after wrapRow
 * tiles. copyAt rebuilds the widget at another position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledSprite extends Widget {
    private Image tileImage;
    private short tileWidth;
    private short tileHeight;
    private short columnStepX;
    private short rowStepY;
    private short[] pattern;
    private byte patternLength;
    private byte wrapColumn;
    private byte wrapRow;
    private boolean useAltValue;

    /**
     * tileHeight is taken from the image height. Slices are read at offsets up to patternLength *
     * tileWidth, the last of which is the overflow slice.
     */
    public TiledSprite(int variant, int x, int y, int tileWidth, int columnStepX, int rowStepY, int wrapColumn, int wrapRow, boolean useAltValue, Image tileImage, short[] pattern) {
        super((byte) 12, variant, new short[]{(short) x, (short) y, 0, 0, 0, 0}, null, null);
        this.tileWidth = (short) tileWidth;
        this.columnStepX = (short) columnStepX;
        this.rowStepY = (short) rowStepY;
        this.wrapColumn = (byte) wrapColumn;
        this.wrapRow = (byte) wrapRow;
        this.useAltValue = useAltValue;
        this.tileImage = tileImage;
        this.tileHeight = (short) tileImage.getHeight();
        this.pattern = pattern;
        this.patternLength = (byte) pattern.length;
    }

    public void drawAt(Graphics graphics, byte drawVariant, int x, int y, PokerPlayer player) {
        if (this.variant == drawVariant && this.visible) {
            if (this.source != null || player != null) {
                long remaining = this.source != null ? this.source.getTotal() : (this.useAltValue ? (long) player.totalBet : player.stack);
                int column = 1;
                int row = 1;
                int drawY = y - this.tileHeight;
                int baseY = drawY;

                // Example: pattern {100,25,5} with 260 draws two tiles of each, six in all. Any
                // remainder below the last denomination is not drawn.
                for (int index = 0; remaining > 0L && index < this.pattern.length; ++index) {
                    short denomination = this.pattern[index];

                    for (long count = remaining / (long) denomination; count > 0L; --count) {
                        remaining -= (long) denomination;
                        // The overflow slice replaces the last slot only when value remains after
                        // it. An amount that ends exactly on the last slot draws that slot
                        // normally.
                        if (remaining > 0L && column == this.wrapColumn && row == this.wrapRow) {
                            // last slot is full: draw the overflow tile and stop
                            drawClipped(graphics, x, drawY, 0 + this.patternLength * this.tileWidth, 0, this.tileWidth, this.tileHeight, this.tileImage);
                            count = 0L;
                            remaining = 0L;
                        } else {
                            drawClipped(graphics, x, drawY, 0 + index * this.tileWidth, 0, this.tileWidth, this.tileHeight, this.tileImage);
                            if (row == this.wrapRow) {
                                drawY = baseY;
                                x += this.columnStepX;
                                row = 1;
                                ++column;
                            } else {
                                drawY -= this.rowStepY;
                                ++row;
                            }
                        }
                    }
                }

            }
        }
    }

    public Widget copyAt(int x, int y) {
        // The copy shares the same image and pattern array as the original.
        return new TiledSprite(this.variant, x, y, this.tileWidth, this.columnStepX, this.rowStepY, this.wrapColumn, this.wrapRow, this.useAltValue, this.tileImage, this.pattern);
    }
}
