// Stand-in for the handset's Nokia UI API, which only the phone itself provides: wraps a MIDP
// Graphics as a DirectGraphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils
{
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor) {
                g.setColor(argbColor & 0xFFFFFF);
                g.fillTriangle(x1, y1, x2, y2, x3, y3);
            }

            // Manipulation 0 draws the image as it is; 90 (ROTATE_90) turns it a quarter turn
            // counter-clockwise.
            public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
                int transform = manipulation == 90 ? Sprite.TRANS_ROT270 : Sprite.TRANS_NONE;
                g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
            }
        };
    }
}
