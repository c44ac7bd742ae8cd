// Stand-in for AndEngine's Sound (the engine is not served here): no device, so it plays nothing.
package org.andengine.audio.sound;

public class Sound {
	public void play() {
	}
}
