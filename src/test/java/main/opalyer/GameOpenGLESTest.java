package main.opalyer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** No GL runs here: the renderer is driven with a GL that records its calls. */
public class GameOpenGLESTest {

	@Test
	public void theTriangleIsDrawnFromAnEnabledVertexArray() throws Exception {
		final List<String> calls = new ArrayList<String>();
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					// Records the method name and first argument, enough to tell the calls apart
					// and check their order.
					calls.add(method.getName() + (args != null && args.length > 0 ? " " + args[0] : ""));
					return null;
				});
		Class<?> type = Class.forName("main.opalyer.GameOpenGLES$GLRenderer");
		Constructor<?> make = type.getDeclaredConstructor(GameOpenGLES.class);
		make.setAccessible(true);
		// The (Object) cast passes one null enclosing instance, not a null varargs array. This
		// works only while these two calls never use that instance.
		Object renderer = make.newInstance((Object) null);
		type.getMethod("onSurfaceCreated", GL10.class, javax.microedition.khronos.egl.EGLConfig.class).invoke(renderer, gl, null);
		type.getMethod("onDrawFrame", GL10.class).invoke(renderer, gl);
		int enabled = calls.indexOf("glEnableClientState " + GL10.GL_VERTEX_ARRAY);
		int pointer = calls.indexOf("glVertexPointer 3");
		int draw = calls.indexOf("glDrawElements " + GL10.GL_TRIANGLES);
		// The client state must be enabled and the pointer set (3 coordinates per vertex) before
		// the draw call.
		assertTrue(calls.toString(), enabled >= 0 && enabled < draw && pointer < draw && pointer >= 0);
		// the triangle lies at the same depth every frame: the depth buffer is cleared with the colour
		assertTrue(calls.toString(), calls.indexOf("glClear " + (GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT)) >= 0);
	}
}
