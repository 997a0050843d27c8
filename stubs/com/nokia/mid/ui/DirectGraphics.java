// Stand-in for the handset's Nokia UI API, which only the phone itself provides: the drawing calls
// beyond MIDP Graphics that the game makes.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
    void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor);

    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
