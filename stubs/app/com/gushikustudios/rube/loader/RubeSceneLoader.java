/*
 * STAND-IN for the RUBE scene loader library (see RubeScene): reads a scene in RUBE's JSON format
 * and builds its Box2D world (gravity), bodies (name, type, position, angle), polygon and circle
 * fixtures (density, friction, restitution, sensor, filter), images and custom properties.
 * A vector is written {"x":..,"y":..}, or 0 for the zero vector.
 */
package com.gushikustudios.rube.loader;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

public class RubeSceneLoader {

	private static final BodyDef.BodyType[] BODY_TYPES = { BodyDef.BodyType.StaticBody,
			BodyDef.BodyType.KinematicBody, BodyDef.BodyType.DynamicBody };

	public RubeScene loadScene(FileHandle file) {
		JsonValue json = new JsonReader().parse(file);
		RubeScene scene = new RubeScene(new World(vector(json.get("gravity")),
				json.getBoolean("allowSleep", true)));
		Array<Body> bodies = new Array<Body>();
		for (JsonValue b = child(json, "body"); b != null; b = b.next) {
			BodyDef def = new BodyDef();
			def.type = BODY_TYPES[b.getInt("type", 0)];
			def.position.set(vector(b.get("position")));
			def.angle = b.getFloat("angle", 0);
			Body body = scene.getWorld().createBody(def);
			bodies.add(body);
			scene.add(body, b.getString("name", null), custom(b));
			for (JsonValue f = child(b, "fixture"); f != null; f = f.next) {
				Fixture fixture = createFixture(body, f);
				if (fixture != null)
					scene.add(fixture, f.getString("name", null), custom(f));
			}
		}
		// Only bodies, fixtures and images are read; joints in the file are ignored in this stub,
		// while the RUBE loader library creates them in the world.
		for (JsonValue i = child(json, "image"); i != null; i = i.next) {
			RubeImage image = new RubeImage();
			image.file = i.getString("file");
			int body = i.getInt("body", -1);
			image.body = body >= 0 ? bodies.get(body) : null;
			image.center.set(vector(i.get("center")));
			image.angleInRads = i.getFloat("angle", 0);
			image.height = i.getFloat("scale", 1);
			image.width = image.height * i.getFloat("aspectScale", 1);
			image.flip = i.getBoolean("flip", false);
			JsonValue tint = i.get("colorTint");
			if (tint != null)
				image.color.set(tint.getInt(0) / 255f, tint.getInt(1) / 255f, tint.getInt(2) / 255f,
						tint.getInt(3) / 255f);
			scene.add(image, i.getString("name", null), custom(i));
		}
		return scene;
	}

	private Fixture createFixture(Body body, JsonValue f) {
		FixtureDef def = new FixtureDef();
		def.density = f.getFloat("density", 0);
		def.friction = f.getFloat("friction", 0);
		def.restitution = f.getFloat("restitution", 0);
		def.isSensor = f.getBoolean("sensor", false);
		def.filter.categoryBits = (short) f.getInt("filter-categoryBits", 1);
		def.filter.maskBits = (short) f.getInt("filter-maskBits", 65535);
		def.filter.groupIndex = (short) f.getInt("filter-groupIndex", 0);
		if (f.has("circle")) {
			CircleShape circle = new CircleShape();
			circle.setPosition(vector(f.get("circle").get("center")));
			circle.setRadius(f.get("circle").getFloat("radius"));
			def.shape = circle;
		} else if (f.has("polygon")) {
			JsonValue vertices = f.get("polygon").get("vertices");
			float[] xs = vertices.get("x").asFloatArray(), ys = vertices.get("y").asFloatArray();
			float[] points = new float[xs.length * 2];
			for (int k = 0; k < xs.length; k++) {
				points[k * 2] = xs[k];
				points[k * 2 + 1] = ys[k];
			}
			PolygonShape polygon = new PolygonShape();
			polygon.set(points);
			def.shape = polygon;
		} else {
			// A fixture with neither a circle nor a polygon, such as a RUBE chain, gets null in
			// this stub and never reaches the scene, unlike the RUBE loader library, which builds
			// chain shapes too.
			return null;
		}
		Fixture fixture = body.createFixture(def);
		def.shape.dispose();
		return fixture;
	}

	private static JsonValue child(JsonValue parent, String name) {
		JsonValue array = parent.get(name);
		return array == null ? null : array.child;
	}

	private static Vector2 vector(JsonValue value) {
		if (value == null || !value.isObject())
			return new Vector2();
		return new Vector2(value.getFloat("x", 0), value.getFloat("y", 0));
	}

	/** customProperties: [{"name": key, "string"|"int"|"float"|"bool": value}, ...] */
	private static Map<String, Object> custom(JsonValue item) {
		Map<String, Object> custom = new HashMap<String, Object>();
		for (JsonValue p = child(item, "customProperties"); p != null; p = p.next) {
			for (JsonValue v = p.child; v != null; v = v.next) {
				if (v.name.equals("name"))
					continue;
				custom.put(p.getString("name"), v.isString() ? v.asString()
						: v.isBoolean() ? (Object) v.asBoolean()
						: v.isLong() ? (Object) v.asInt() : (Object) v.asFloat());
			}
		}
		return custom;
	}
}
