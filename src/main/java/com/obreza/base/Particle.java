package com.obreza.base;

/**
 * A point the screens tween (through TweenParticle) and read back, as a position or a scale.
 */
public class Particle {

	private float x, y;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
