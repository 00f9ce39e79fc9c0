/*
 * DEVICE STAND-IN (not the game's code): Robolectric has no EGL, so this shadow of libGDX's
 * AndroidGraphics skips the EGL checks and, when the surface is created, only installs the GL
 * binding, whose GLES20 calls ShadowGLES20Driver answers.
 */
package com.moob.obreza.device;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Gdx.gl = Gdx.gl20 = new AndroidGL20();
	}
}
