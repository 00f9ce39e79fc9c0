/*
 * STAND-IN for the RUBE scene loader library (see RubeScene): draws a textured fixture outline,
 * fixed in the world or following its body. The region's vertices come in at 32 per world unit.
 */
package com.gushikustudios.rube;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;

public class PolySpatial {

	private static final float UNITS_PER_VERTEX_UNIT = 1 / 32f;
	private final PolygonSprite sprite;
	private final Body body;

	public PolySpatial(PolygonRegion region, Color color) {
		this(region, null, color);
	}

	public PolySpatial(PolygonRegion region, Body body, Color color) {
		sprite = new PolygonSprite(region);
		sprite.setColor(color);
		sprite.setOrigin(0, 0);
		sprite.setScale(UNITS_PER_VERTEX_UNIT);
		this.body = body;
	}

	public void render(PolygonSpriteBatch batch, float time) {
		if (body != null) {
			sprite.setPosition(body.getPosition().x, body.getPosition().y);
			sprite.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
		}
		sprite.draw(batch);
	}
}
