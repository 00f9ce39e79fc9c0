/*
 * STAND-IN for the RUBE scene loader library (see RubeScene): one image of a scene, as the
 * loader read it. Sizes and center are in world units, center in the frame of body (or the world).
 */
package com.gushikustudios.rube.loader.serializers.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class RubeImage {
	public String file;
	public Body body;
	public Vector2 center = new Vector2();
	public float angleInRads;
	public float width, height;
	public boolean flip;
	public Color color = new Color(Color.WHITE);
}
