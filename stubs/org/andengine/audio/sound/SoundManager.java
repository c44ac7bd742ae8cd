// Stand-in for AndEngine's SoundManager (the engine is not served here): no device, nothing to manage.
package org.andengine.audio.sound;

public class SoundManager {
}
