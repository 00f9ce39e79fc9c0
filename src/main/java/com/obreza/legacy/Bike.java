/*
 * Builds a Box2D bike from a triangular chassis body carrying two tilted axle-container fixtures,
 * plus two circular wheel bodies pinned to the chassis by motorised revolute joints. The
 * constructor creates everything in the given world around bikePos. render then turns touches in
 * the right and left areas into one motor speed, which it applies to both wheel joints.
 */
package com.obreza.legacy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class Bike {
	
	PrismaticJoint leftAxlePrismaticJoint;
	PrismaticJoint rightAxlePrismaticJoint;
	
	float motorSpeed = 0.0f;
	public float radius =0.5f; 
	/**
	 * Distances are in Box2D world units; axleAngle is in degrees and is converted to radians
	 * where used.
	 */
	float axleContainerDistance = 0.9f;
	float axleContainerWidth = 0.2f;
	float axleContainerHeight = 0.5f;
	float axleContainerDepth = 0.7f;
	float axleAngle = 20;
	public Body bike;
	public Body leftWheel;
	public Body rightWheel;
	public RevoluteJoint leftWheelRevoluteJoint;
	public RevoluteJoint rightWheelRevoluteJoint;
	Vector2 bikeSize;
	Vector2 bikePos;
	World world;

	public Bike(World world,Vector2 bikePos) {
		this.world = world;
		this.bikePos = bikePos;
		this.bikeSize = new Vector2(1f,.7f);
		PolygonShape shape = new PolygonShape();

		shape.set(new float[] { -1.0f, -1.0f, 0.0f, 0.8f, 1.0f, -1.0f });

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 0.3f;
		fixtureDef.friction = 3f;
		// Every bike fixture uses the same negative group index, so the chassis and wheels never
		// collide with each other while still colliding with the rest of the world.
		fixtureDef.filter.groupIndex = -1;
		fixtureDef.shape = shape;

		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(bikePos);
		bodyDef.type = BodyDef.BodyType.DynamicBody;

		PolygonShape leftAxleShape = new PolygonShape();
		// setAsBox takes half extents, so each container is 0.4 by 1.0, centred 0.9 to the side
		// and 0.7 below the body origin, and tilted 20 degrees, the left one clockwise and the
		// right one counter-clockwise.
		leftAxleShape.setAsBox(axleContainerWidth, axleContainerHeight,
				new Vector2(-axleContainerDistance, -axleContainerDepth),
				-axleAngle * MathUtils.degreesToRadians);

		FixtureDef leftAxleFixtureDef = new FixtureDef();
		leftAxleFixtureDef.density = 0.5f;
		leftAxleFixtureDef.friction = 3;
		leftAxleFixtureDef.filter.groupIndex = -1;
		leftAxleFixtureDef.shape = leftAxleShape;

		PolygonShape rightAxleShape = new PolygonShape();
		rightAxleShape.setAsBox(axleContainerWidth, axleContainerHeight,
				new Vector2(axleContainerDistance, -axleContainerDepth),
				axleAngle * MathUtils.degreesToRadians);

		FixtureDef rightAxleFixtureDef = new FixtureDef();
		rightAxleFixtureDef.density = 0.5f;
		rightAxleFixtureDef.friction = 3;
		rightAxleFixtureDef.filter.groupIndex = -1;
		rightAxleFixtureDef.shape = rightAxleShape;

		bike = world.createBody(bodyDef);
		bike.setUserData("player");
		bike.createFixture(fixtureDef);
		bike.createFixture(leftAxleFixtureDef);
		bike.createFixture(rightAxleFixtureDef);
		// The fixtures have already been created from these shapes, so the shapes' native memory
		// can be released now.
		shape.dispose();
		leftAxleShape.dispose();
		rightAxleShape.dispose();

		CircleShape wheelShape = new CircleShape();
		wheelShape.setRadius(radius);

		FixtureDef rightWheelFixtureDef = new FixtureDef();
		rightWheelFixtureDef.density = 1.5f;
		rightWheelFixtureDef.friction = 3f;
		rightWheelFixtureDef.restitution = 0.05f;
		rightWheelFixtureDef.filter.groupIndex = -1;
		rightWheelFixtureDef.shape = wheelShape;

		BodyDef rightWheelBodyDef = new BodyDef();
		rightWheelBodyDef.type = BodyDef.BodyType.DynamicBody;

		//left wheel
		FixtureDef leftWheelFixtureDef = new FixtureDef();
		leftWheelFixtureDef.density = 1.5f;
		leftWheelFixtureDef.friction = 3f;
		leftWheelFixtureDef.restitution = 0.05f;
		leftWheelFixtureDef.filter.groupIndex = -1;
		leftWheelFixtureDef.shape = wheelShape;

		BodyDef leftWheelBodyDef = new BodyDef();
		leftWheelBodyDef.type = BodyDef.BodyType.DynamicBody;
		// Worked example: cos(110°) ≈ -0.342 and sin(110°) ≈ 0.940, so the left wheel sits at
		// bikePos.x - 0.9 - 0.2 + 0.171 ≈ bikePos.x - 0.929 and at bikePos.y - 0.7 - 0.470 =
		// bikePos.y - 1.170; the right wheel mirrors this at +0.929.
		leftWheelBodyDef
				.position
				.set(
						bikePos.x
								- axleContainerDistance
								- axleContainerWidth
								- axleContainerHeight
								* (float) Math
										.cos((90f + axleAngle)
												* MathUtils.degreesToRadians),
						(float) (bikePos.y
								- axleContainerDepth - axleContainerHeight
								* Math
										.sin((90f + axleAngle)
												* MathUtils.degreesToRadians)));
		leftWheel = world.createBody(leftWheelBodyDef);
		leftWheel.createFixture(leftWheelFixtureDef);

		rightWheelBodyDef
			.position
			.set(
					bikePos.x
							+ axleContainerDistance
							+ axleContainerWidth
							+ axleContainerHeight
							* (float) Math
									.cos((90f + axleAngle)
											* MathUtils.degreesToRadians),
					(float) (bikePos.y
							- axleContainerDepth - axleContainerHeight
							* Math
									.sin((90f + axleAngle)
											* MathUtils.degreesToRadians)));
		rightWheel = world.createBody(rightWheelBodyDef);
		rightWheel.createFixture(rightWheelFixtureDef);
		// One CircleShape serves both wheel fixtures, so it is disposed only after both have been
		// created.
		wheelShape.dispose();
		

		RevoluteJointDef leftJointDef = new RevoluteJointDef();
		// Anchoring the joint at the wheel centre makes the wheel spin about its own axis relative
		// to the chassis.
		leftJointDef.initialize(leftWheel, bike, leftWheel.getWorldCenter());

		leftWheelRevoluteJoint = (RevoluteJoint) world.createJoint(leftJointDef);
		leftWheelRevoluteJoint.setMaxMotorTorque(10f);

		RevoluteJointDef rightJointDef = new RevoluteJointDef();
		rightJointDef.initialize(rightWheel, bike, rightWheel.getWorldCenter());
		
		rightWheelRevoluteJoint = (RevoluteJoint) world.createJoint(rightJointDef);
		rightWheelRevoluteJoint.setMaxMotorTorque(10f);
		
		
	}

	/**
	 * The touch must already be in the same coordinates as the two areas. Nothing happens while
	 * the screen is untouched, so the motors keep their last speed.
	 */
	public void render(Vector3 touch,Rectangle leftArea,Rectangle rightArea) {
		if (Gdx.input.isTouched()) {
			
			if(rightArea.contains(touch.x, touch.y)){
				motorSpeed = (float) (motorSpeed + .5);
			}
			if(leftArea.contains(touch.x, touch.y)){
				motorSpeed = 0f;
			}
			// The 1% decay applies to any touch, even one outside both areas. With the right area
			// held, speed goes from 0 to (0 + 0.5) × 0.99 = 0.495 on the first frame and settles
			// toward 49.5, where (s + 0.5) × 0.99 = s.
			motorSpeed = (float) (motorSpeed * .99);
			if(motorSpeed>50f)
				motorSpeed=50f;
			System.out.println(motorSpeed);
			// A joint motor drives only once enabled; until then the set speed has no effect.
			leftWheelRevoluteJoint.enableMotor(true);
			rightWheelRevoluteJoint.enableMotor(true);
			leftWheelRevoluteJoint.setMotorSpeed(motorSpeed);
			rightWheelRevoluteJoint.setMotorSpeed(motorSpeed);

			world.clearForces();
			

		}
	}
	

}
