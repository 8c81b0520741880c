package com.talbeza.android.scotto.opengl.model;

//////////////////////////////////////////
// Enum name   : DrawMode
// Description: モードリスト。
//////////////////////////////////////////
public enum DrawMode
{
	/**
	 * In IndexBuffer, POLYGON draws GL_TRIANGLES and WIRE_FRAME draws GL_LINES.
	 */
	POLYGON,
	WIRE_FRAME,
}
