/*
 * Interleaves per-vertex records of eight floats into one direct float buffer and serves them from
 * a GL11 vertex buffer object. bind creates and fills the GPU buffer on its first call, then on
 * each call enables the vertex, texture coordinate and normal arrays and points them into that
 * buffer; unbind disables those arrays and clears the binding. release deletes the GPU buffer and
 * forgets the context.
 */
package com.talbeza.android.scotto.opengl.model;

import com.talbeza.android.scotto.opengl.SwingAngleCalculator;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

//////////////////////////////////////////
// Class name : VertexBuffer
// Description: 頂点さばっふぁ。頂点インデックスさばっふぁとはまた別の
//              もんです。
//////////////////////////////////////////
public class VertexBuffer
{
	private FloatBuffer vertexData;
	private int bufferId;
	
	// リソース保持用のGL11
	private GL11 gl = null;
	
	//////////////////////////////////////////////
	// Method      : VertexBuffer
	// Description : コンストラクタ
	//
	// Argument    : points 頂点リスト（1頂点につき8要素）
	// Returns     : none
	//////////////////////////////////////////////
	public VertexBuffer(ArrayList points)
	{
		// Each element must hold at least eight floats: position (3), texture coordinate (2) and
		// normal (3).
		float[] data = new float[points.size() * 8];
		for (int i = 0; i < points.size(); ++i)
		{
			float[] elem = (float[]) points.get(i);
			System.arraycopy(elem, 0, data, i * 8, 8);
		}
		
		vertexData = SwingAngleCalculator.toFloatBuffer(data);
	}
	
	//////////////////////////////////////////////
	// Method      : release
	// Description : 内部で確保したGPUのメモリを解除する。
	//
	// Argument    : none
	// Returns     : void
	//////////////////////////////////////////////
	public void release() {
		// Does nothing before the first bind or after an earlier release.
		if(gl != null && bufferId != 0) {
			GL11 _gl = gl;
			
			// 使わなくなったらdeleteBufferしてお片付けする。
			int[] buffers = new int[1];
			buffers[0] = bufferId;
			_gl.glDeleteBuffers(1, buffers, 0);
			
			gl = null;
			bufferId = 0;
		}
	}
	
	//////////////////////////////////////////////
	// Method      : bind
	// Description : GPUメモリに配置し紐づける。
	// Argument    : gl gl10
	// Returns     : void
	//////////////////////////////////////////////
	public void bind(GL10 gl) {
		GL11 _gl = (GL11)gl;
		
		if(this.gl == null) {
			this.gl = _gl;

			int[] buffers = new int[1];
			_gl.glGenBuffers(1, buffers, 0);
			bufferId = buffers[0];

			_gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
			// Size in bytes is floats times four: 100 vertices give 100 × 8 × 4 = 3200 bytes.
			_gl.glBufferData(GL11.GL_ARRAY_BUFFER, vertexData.capacity() * 4, vertexData, GL11.GL_STATIC_DRAW);
			_gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

			// ヒープ枯渇防止
			vertexData = null;
		}
		
		_gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		_gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		_gl.glEnableClientState(GL11.GL_NORMAL_ARRAY);
		
		_gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
		// Stride 32 is eight floats of four bytes; texture coordinates start at byte 12 after
		// three position floats, normals at byte 20 after three plus two floats.
		_gl.glVertexPointer(3, GL11.GL_FLOAT, 32, 0);
		_gl.glTexCoordPointer(2, GL11.GL_FLOAT, 32, 12);
		_gl.glNormalPointer(GL11.GL_FLOAT, 32, 20);
	}
	
	//////////////////////////////////////////////
	// Method      : unbind
	// Description : GPUメモリの紐づけ解除
	// Argument    : gl gl10
	// Returns     : void
	//////////////////////////////////////////////
	public void unbind(GL10 gl) {
		GL11 _gl = (GL11)gl;
		
		_gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		_gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		_gl.glDisableClientState(GL11.GL_NORMAL_ARRAY);
		// Clearing the binding makes later pointer calls in other code refer to client memory
		// again.
		_gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}
}
