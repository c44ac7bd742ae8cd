// Stand-in for AndEngine's Music (the engine is not served here): no device, so it keeps its
// state (playing, volume, looping) and plays nothing.
package org.andengine.audio.music;

public class Music {
	private boolean mPlaying;
	private boolean mLooping;
	private float mVolume = 1;

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setVolume(float pVolume) {
		mVolume = pVolume;
	}

	public void setLooping(boolean pLooping) {
		mLooping = pLooping;
	}
}
