/*
 * STAND-IN for the RUBE scene loader library (see RubeScene): draws an image of the scene as a
 * sprite that follows its body.
 */
package com.gushikustudios.rube;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class SimpleSpatial {

	private final Sprite sprite;
	private final Body body;
	private final Vector2 center;
	private final float rotation;
	private final Vector2 position = new Vector2();

	/** size and center are in world units, center in the body's frame; rotation in degrees. */
	public SimpleSpatial(Texture texture, boolean flip, Body body, Color color, Vector2 size,
			Vector2 center, float rotation) {
		sprite = new Sprite(texture);
		sprite.flip(flip, false);
		sprite.setColor(color);
		sprite.setSize(size.x, size.y);
		sprite.setOrigin(size.x / 2, size.y / 2);
		this.body = body;
		this.center = new Vector2(center);
		this.rotation = rotation;
	}

	public void render(SpriteBatch batch, float time) {
		float angle = rotation;
		position.set(center);
		if (body != null) {
			position.rotateRad(body.getAngle()).add(body.getPosition());
			angle += body.getAngle() * MathUtils.radiansToDegrees;
		}
		sprite.setPosition(position.x - sprite.getWidth() / 2, position.y - sprite.getHeight() / 2);
		sprite.setRotation(angle);
		sprite.draw(batch);
	}
}
