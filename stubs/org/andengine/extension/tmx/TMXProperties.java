// Stand-in for AndEngine's TMX extension (not served here): a list of properties.
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXProperties<T> extends ArrayList<T> {
}
