// Stand-in for the handset's Nokia UI API, which only the phone itself provides: a Canvas that
// takes the whole screen. In full-screen mode the emulator hands the soft keys to keyPressed as
// -6 (left) and -7 (right).
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
