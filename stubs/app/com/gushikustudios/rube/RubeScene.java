/*
 * STAND-IN for the RUBE scene loader library, which no registry serves here: a small working
 * replacement with only the members the game calls. A scene holds the Box2D world built from a
 * RUBE JSON file, its bodies and images, and the names and custom properties of its items.
 */
package com.gushikustudios.rube;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

public class RubeScene {

	private final World world;
	private final Array<Body> bodies = new Array<Body>();
	private final Array<RubeImage> images = new Array<RubeImage>();
	private final Map<Object, String> names = new LinkedHashMap<Object, String>();
	private final Map<Object, Map<String, Object>> customs = new HashMap<Object, Map<String, Object>>();

	public RubeScene(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}

	public Array<Body> getBodies() {
		return bodies;
	}

	public Array<RubeImage> getImages() {
		return images;
	}

	/** The items of the given type with that name, in the file's order. */
	public <T> Array<T> getNamed(Class<T> type, String name) {
		Array<T> named = new Array<T>();
		for (Map.Entry<Object, String> entry : names.entrySet()) {
			if (type.isInstance(entry.getKey()) && entry.getValue().equals(name))
				named.add(type.cast(entry.getKey()));
		}
		return named;
	}

	public Object getCustom(Object item, String key, Object defaultValue) {
		Map<String, Object> custom = customs.get(item);
		if (custom == null || !custom.containsKey(key))
			return defaultValue;
		return custom.get(key);
	}

	/** Called by the loader for each body, fixture and image it builds. */
	public void add(Object item, String name, Map<String, Object> custom) {
		if (item instanceof Body)
			bodies.add((Body) item);
		else if (item instanceof RubeImage)
			images.add((RubeImage) item);
		if (name != null)
			names.put(item, name);
		if (!custom.isEmpty())
			customs.put(item, custom);
	}

	/** Forgets every item; the world itself is disposed by its owner. */
	public void clear() {
		bodies.clear();
		images.clear();
		names.clear();
		customs.clear();
	}
}
