/*
 * Packs triangle index triples into a direct short buffer and draws them from a GL11 element array
 * buffer object, either as filled triangles or as line pairs that trace each triangle's edges. The
 * constructor fills the CPU-side buffer according to the mode. The first draw call creates the GPU
 * buffer, copies the indices into it and drops the CPU copy, and later draws only rebind it. An
 * instance keeps the GL11 it first saw, so it belongs to that one context.
 */
package com.talbeza.android.scotto.opengl.model;

import com.talbeza.android.scotto.opengl.Drawable2;
import com.talbeza.android.scotto.opengl.SwingAngleCalculator;

import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

//////////////////////////////////////////
// Class name : IndexBuffer
// Description: インデックさばっふぁ。
//////////////////////////////////////////
public class IndexBuffer implements Drawable2
{
	/**
	 * Zero until the first upload, then the GL buffer name from glGenBuffers.
	 */
	private int bufferId = 0;
	/**
	 * Count of shorts handed to glDrawElements: three per triangle in POLYGON mode and six per
	 * triangle in WIRE_FRAME mode.
	 */
	private int indexCount = 0;
	private DrawMode mode = DrawMode.POLYGON;
	/**
	 * Non-null once upload has run; it is the flag that makes the upload happen a single time.
	 */
	private GL11 gl = null;
	
	/**
	 * Holds the indices only between construction and the first upload, after which it is set to
	 * null.
	 */
	private ShortBuffer indexData = null;
	
	//////////////////////////////////////////////
	// Method      : IndexBuffer
	// Description : コンストラクタ
	//
	// Argument    : indexes インデックス配列
	//             : mode 描画モード
	// Returns     : none
	//////////////////////////////////////////////
	public IndexBuffer(ArrayList indexes, DrawMode mode)
	{
		this.mode = mode;
		
		// The mode picked here also decides the primitive in getPrimitiveMode, so the index layout
		// and the GL primitive match.
		switch(this.mode)
		{
		case POLYGON:
			fillTriangles(indexes);
			break;
			
		case WIRE_FRAME:
			fillWireFrame(indexes);
			break;
		}
	}
	
	//////////////////////////////////////////////
	// Method      : getPrimitiveMode
	// Description : ドローモードの定数を返す。
	//
	// Argument    : none
	// Returns     : モードのfinal型定数値
	//////////////////////////////////////////////
	private int getPrimitiveMode() {
		// Triangles are the default, so POLYGON needs no case of its own.
		int ret = GL10.GL_TRIANGLES;
		switch(mode)
		{
		case WIRE_FRAME:
			ret = GL10.GL_LINES;
			break;
		}
		return ret;
	}
	
	//////////////////////////////////////////////
	// Method      : fillTriangles
	// Description : 面構成のインデックスを設定する。
	//
	// Argument    : indexes インデックス列
	// Returns     : void
	//////////////////////////////////////////////
	void fillTriangles(ArrayList indexes)
	{
		// 三角形なのでindexes.size() * 3と言う大きさの最終配列を取得
		short[] array = new short[indexes.size() * 3];
		for (int i = 0; i < indexes.size(); ++i)
		{
			short[] fragment = (short[]) indexes.get(i);
			// Each list element must be a short array with at least three entries; only the first
			// three are copied, and a shorter array throws.
			System.arraycopy(fragment, 0, array, i * 3, 3);
		}
		
		indexData = SwingAngleCalculator.toShortBuffer(array);
		indexCount = array.length;
	}
	
	//////////////////////////////////////////////
	// Method      : draw
	// Description : 描画する。
	//
	// Argument    : gl GL11Context
	// Returns     : void
	//////////////////////////////////////////////
	@Override
	public void draw(GL10 gl) {
		// Create and Fill; or BindBuffer;
		GL11 _gl = (GL11)gl;
		upload(_gl);
		
		// Draw Geometry
		_gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, bufferId);
		// Culling is turned off so both windings are drawn, and it stays off after this call
		// returns.
		_gl.glDisable(GL10.GL_CULL_FACE);
		// The last argument is a byte offset into the bound element buffer rather than a client
		// pointer; unsigned shorts limit vertex indices to 0..65535.
		_gl.glDrawElements(getPrimitiveMode(), indexCount, GL10.GL_UNSIGNED_SHORT, 0);
		// Unbinding afterwards keeps later glDrawElements calls in other code from having their
		// index pointers read as offsets into this buffer.
		_gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		
		release(_gl);
	}
	
	//////////////////////////////////////////////
	// Method      : fillWireFrame
	// Description : ワイヤーフレーム構成のインデックスを設定する。
	//
	// Argument    : indexes インデックス列
	// Returns     : void
	//////////////////////////////////////////////
	void fillWireFrame(ArrayList indexes)
	{
		// 三角形の3辺をそれぞれ2頂点の線分にするので、indexes.size() * 3 * 2と言う大きさの最終配列を取得
		short[] array = new short[indexes.size() * 6];
		for (int i = 0; i < indexes.size(); ++i)
		{
			short[] fragment = (short[]) indexes.get(i);
			
			// Example: triangle {4, 7, 9} becomes 4,7, 7,9, 9,4, three GL_LINES segments covering
			// its edges.
			array[i * 6 + 0] = fragment[0];
			array[i * 6 + 1] = array[i * 6 + 2] = fragment[1];
			array[i * 6 + 3] = array[i * 6 + 4] = fragment[2];
			array[i * 6 + 5] = fragment[0];
		}
		
		indexData = SwingAngleCalculator.toShortBuffer(array);
		indexCount = array.length;
	}
	
	//////////////////////////////////////////////
	// Method      : upload
	// Description : GPUに接続と同時にマッピングをアップロードする。
	//
	// Argument    : gl GL11Context
	// Returns     : void
	//////////////////////////////////////////////
	public void upload(GL10 gl) {
		GL11 _gl = (GL11)gl;
		if(this.gl == null) {
			this.gl = _gl;
			
			int[] buffers = new int[1];
			_gl.glGenBuffers(1, buffers, 0);			
			bufferId = buffers[0];		
			
			_gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, bufferId);
			// Size is in bytes, two per short: 12 indices give 24 bytes.
			_gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indexData.capacity() * 2, indexData, GL11.GL_STATIC_DRAW);
			_gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
			
			// Once this.gl is set the block is skipped, so the dropped CPU data is never needed
			// again.
			indexData = null;
		}
	}
	
	//////////////////////////////////////////////
	// Method      : release
	// Description : 何もしない。バッファは最初のupload時に一度だけ生成され、ここでは解放しない。
	//
	// Argument    : gl GL10Context
	// Returns     : void
	//////////////////////////////////////////////
	public void release(GL10 gl)
	{
	}
}
