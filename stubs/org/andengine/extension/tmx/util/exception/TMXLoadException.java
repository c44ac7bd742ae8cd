// Stand-in for AndEngine's TMX extension (not served here): a map that is missing or unreadable.
package org.andengine.extension.tmx.util.exception;

public class TMXLoadException extends Exception {
	public TMXLoadException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}
}
