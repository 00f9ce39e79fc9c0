package com.obreza.base;

/**
 * One screen of the game. Game renders and updates the current one each frame and disposes it
 * when setScreen replaces it.
 */
public abstract class Screen {

	protected final Game game;

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void render(float deltaTime);

	public abstract void dispose();
}
