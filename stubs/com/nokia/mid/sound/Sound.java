// Stand-in for the handset's Nokia UI API, which only the phone itself provides. There is no
// speaker here: play prints one line saying that the tone plays.
package com.nokia.mid.sound;

public class Sound
{
    private final byte[] data;
    private int gain;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void play(int loops) {
        System.out.println("Sound: a tone of " + data.length + " bytes plays (gain " + gain + ", loops " + loops + ")");
    }
}
