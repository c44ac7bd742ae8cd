// Stand-in for AndEngine's Sound (the engine is not served here): no device, so it plays nothing
// and counts its plays.
package org.andengine.audio.sound;

public class Sound {
	private int mPlayCount;

	public void play() {
		mPlayCount++;
	}

	public int getPlayCount() {
		return mPlayCount;
	}
}
