/*
 * Draws one fixed triangle with the OpenGL ES 1.x fixed pipeline. onSurfaceCreated sets GL state
 * and copies the vertex and index arrays into direct buffers, onSurfaceChanged sets the viewport,
 * and onDrawFrame clears the screen and draws the triangle.
 */
package main.opalyer;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameOpenGLES extends GLSurfaceView{
	private class GLRenderer implements Renderer
	{

		/**
		 * With no projection set, these coordinates map straight to the viewport. The
		 * counter-clockwise order faces front under the default winding, so culling keeps the
		 * triangle.
		 */
		float[] vertexes=new float[]
				{-1f,-1f,0f,
				1f,-1f,0f,
				0f,1f,0f};
		
		short[] indexes=new short[]
				{0,1,2};
		ShortBuffer indexBuffer;
		FloatBuffer vertexBuffer;
		@Override
		public void onDrawFrame(GL10 gl) {
			gl.glClearColor(0f, 0f, 0f, 1f);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			
			gl.glColor4f(.5f, .0f, .0f, .5f);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glDrawElements(GL10.GL_TRIANGLES, indexes.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) 
		{
			gl.glViewport(0, 0, width, height);
		}

		private void initTriangle()
		{
			// Four bytes per float: 9 floats need 36 bytes. Direct native-order memory is needed
			// because GL reads the buffer itself.
			ByteBuffer bb=ByteBuffer.allocateDirect(vertexes.length*4);
			bb.order(ByteOrder.nativeOrder());
			vertexBuffer=bb.asFloatBuffer();
			vertexBuffer.put(vertexes);
			// Rewinds to the start so GL reads from the first element.
			vertexBuffer.position(0);
			ByteBuffer bb2=ByteBuffer.allocateDirect(indexes.length*2);
			bb2.order(ByteOrder.nativeOrder());
			indexBuffer=bb2.asShortBuffer();
			indexBuffer.put(indexes);
			indexBuffer.position(0);
		}
		
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) 
		{
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			initTriangle();
		}
		
	}
	public GameOpenGLES(Context context) {
		
		super(context);
		this.setRenderer(new GLRenderer());
	}

}
