// Stand-in for AndEngine's VertexBufferObjectManager (the engine is not served here): no renderer, nothing to manage.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
