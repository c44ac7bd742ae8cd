// Stand-in for AndEngine's MusicManager (the engine is not served here): no device, nothing to manage.
package org.andengine.audio.music;

public class MusicManager {
}
