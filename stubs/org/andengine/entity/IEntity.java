// Stand-in for AndEngine's entity type (the engine is not served here): what modifiers and the
// game's listeners call on an entity.
package org.andengine.entity;

public interface IEntity {
	void setVisible(boolean pVisible);

	void setPosition(float pX, float pY);

	void setX(float pX);

	void setY(float pY);

	void setScale(float pScale);

	void setRotation(float pRotation);

	void setRotationCenter(float pRotationCenterX, float pRotationCenterY);
}
