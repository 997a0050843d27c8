// Stand-in for the handset's Nokia UI API, which only the phone itself provides.
package com.nokia.mid.sound;

public interface SoundListener
{
    void soundStateChanged(Sound sound, int event);
}
