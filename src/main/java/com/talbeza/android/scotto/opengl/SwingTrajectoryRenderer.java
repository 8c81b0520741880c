/*
 * Holds one trajectory segment and one club face node per swing record. For a frame index, it
 * draws the face at that frame plus all segments up to a goal frame. The constructor reads theme
 * colors and interval settings and scans for the address, impact and finish indices. It then calls
 * addNode for every record in order, chaining rotation angles so each face's angle is predicted
 * from the two before it. Each draw recolors the segments, draws the lit face, and then draws the
 * blended segments with depth writes off.
 */
package com.talbeza.android.scotto.opengl;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;

import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.opengl.model.ColorMode;
import com.talbeza.android.scotto.opengl.model.Lighting;
import com.talbeza.android.scotto.setting.ParameterActivity;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class SwingTrajectoryRenderer {
	private boolean rightHanded = true;
	private boolean darkMode = false;
	/**
	 * lastAngle and previousAngle hold the two most recent face angles and feed the next
	 * SwingPlaneNode. Both start at 0.
	 */
	private double lastAngle = 0;
	private double previousAngle = 0;
	private Lighting effect = null;

	private TextNode textNode;
	private List<SwingPlaneNode> nodes;
	private int count;
	private double stepSize = 0.01, shaftWidth = 0.035;

	/**
	 * Set by the constructor's scan: each holds the last record with swingType 0, 2 or 4, or 0
	 * when none matches.
	 */
	private int addressIndex = 0;
	private int finishIndex = 0;
	private int impactIndex = 0;
	private List<CubeRenderer>frames;
	private int afterImageLength = 10;
	private int afterImageInterval;
	private int dotInterval;

	 private float impactRed;
	 private float impactGreen;
	 private float impactBlue;
	 private float impactAlpha;

	 private float addressRed;
	 private float addressGreen;
	 private float addressBlue;
	 private float addressAlpha;

	 /**
	  * Holds four floats per record, RGBA in 0..1, rewritten by updateColors before each draw.
	  * Record i uses colors[i*4] through colors[i*4+3].
	  */
	 private float[] colors;

	 public SwingTrajectoryRenderer(SwingRecord[] drawMotions, double scale,
			 Resources resources, boolean darkMode, boolean rightHanded, AssetManager am, String fileName, int rotation) {
		 super();


		 this.count = drawMotions.length;
		 this.rightHanded = rightHanded;
		 this.darkMode = darkMode;
		 int color;
		 
		 if (this.darkMode) {
			 color = ParameterActivity.getColorValue(17);
		 } else {
			 color = ParameterActivity.getColorValue(8);
		 }
		 // Channel values of 0..255 become 0..1 floats for OpenGL.
		 impactRed = Color.red(color) / 255.f;
		 impactGreen = Color.green(color) / 255.f;
		 impactBlue = Color.blue(color) / 255.f;
		 impactAlpha = Color.alpha(color) / 255.f;

		 if (this.darkMode) {
			 color = ParameterActivity.getColorValue(18);

		 } else {
			 color = ParameterActivity.getColorValue(9);
		 }
		 addressRed = Color.red(color) / 255.f;
		 addressGreen = Color.green(color) / 255.f;
		 addressBlue = Color.blue(color) / 255.f;
		 addressAlpha = Color.alpha(color) / 255.f;

		 this.colors = new float[this.count * 4];

		 // 各スイングフェーズのインデックスを探す
		 for (int i = 0; i < this.count; i++) {
			 if (drawMotions[i].swingType == 2) {
				 finishIndex = i;
			 } else if (drawMotions[i].swingType == 4) {
				 impactIndex = i;
			 } else if (drawMotions[i].swingType == 0) {
				 addressIndex = i;
			 }
		 }


		 this.afterImageInterval = ParameterActivity.getIntValue(27);
		 // Each setting is forced to at least 1, which also keeps the modulo checks in addNode
		 // from dividing by zero.
		 this.afterImageInterval = this.afterImageInterval > 0 ? this.afterImageInterval: 1;
		 this.dotInterval = ParameterActivity.getIntValue(28);
		 this.dotInterval = this.dotInterval > 0 ? this.dotInterval: 1;
		 this.afterImageLength = ParameterActivity.getIntValue(29);
		 this.afterImageLength = this.afterImageLength > 0 ? this.afterImageLength : 1;




		 // A single TextNode is loaded here and shared as the child of every face node.
		 textNode = new TextNode(am, fileName);


		 this.frames = new ArrayList<CubeRenderer>(this.count);
		 this.nodes = new ArrayList<SwingPlaneNode>(this.count);
		 // Records must be added in order, because each addNode call advances the angle history.
		 // The second argument is the record 50 ahead, or the record itself within the last 50.
		 for (int i = 0; i < this.count; i++) {
			 this.addNode(
					 drawMotions[i],
					 this.count > i+50 ? drawMotions[i+50] : drawMotions[i],
					 i, scale);
		 }

	 }
	 /**
	  * Builds one segment at the record's scaled position. p1 is shifted by half the shaft width
	  * in x, p2 and p3 sit one unit away along z and y, and the three record angles orient the
	  * result.
	  */
	 private CubeRenderer buildSegment (SwingRecord p0, double scale) {
		 SwingPhysics physics = null;

		 double[] p1, p2, p3;
		 physics = new SwingPhysics();

		 p1 = new double[3];

		 p2 = new double[3];

		 p3 = new double[3];

		 p2[0] = p0.pitch * scale;
		 p2[1] = p0.roll * scale;
		 p2[2] = p0.yaw * scale + 1.0;

		 p1[0] = p0.pitch * scale - shaftWidth/2;
		 p1[1] = p0.roll * scale;
		 p1[2] = p0.yaw * scale;

		 p3[0] = p0.pitch * scale;
		 p3[1] = p0.roll * scale + 1.0;
		 p3[2] = p0.yaw * scale;

		 physics.setLengthScale(stepSize);
		 physics.setHeightScale(0.003);
		 physics.setWidthScale(shaftWidth);
		 // The Z angle's sign is flipped when rightHanded is false.
		 physics.setZAngle((true == this.rightHanded) ? p0.accelX  : -p0.accelX); 


		 physics.setXAngle(
				 p0.accelY);
		 physics.setYAngle(
				 p0.gyroZ2);
		 CubeRenderer cr = new CubeRenderer(
				 physics.trajectory(p1, p2, p3));
		 return cr;
	 }

	 /**
	  * Walks from goalIndex down to 0. Impact and address segments get their fixed colors,
	  * after-image segments fade with distance from goalIndex, and the rest follow the trail
	  * gradient. For the trail, i counts segments from the newest and stops at afterImageLength.
	  * Channels are divided by 256, and alpha is halved unless opaque.
	  */
	 private void updateColors(
			 int goalIndex,
			 boolean fromAddress,
			 boolean smallView,
			 boolean opaque) {
		 float alpha = (opaque) ? 1f : .5f;

		 float[] afterImageColor;
		 // 通常の軌跡の色の段階 (afterImageLength まで)
		 int i = 0;
		 for (int j = goalIndex; j >= 0 && this.frames != null; j--) {

			 if(this.frames.get(j) == null) {
				 continue;
			 }
			 if (this.frames.get(j).getPhase() == SwingPhase.IMPACT) { 
				 this.colors[j*4+0] = this.impactRed;
				 this.colors[j*4+1] = this.impactGreen;
				 this.colors[j*4+2] = this.impactBlue;
				 this.colors[j*4+3] = alpha;
			 } else if (this.frames.get(j).getPhase() == SwingPhase.ADDRESS) {
				 this.colors[j*4+0] = this.addressRed;
				 this.colors[j*4+1] = this.addressGreen;
				 this.colors[j*4+2] = this.addressBlue;
				 this.colors[j*4+3] = alpha;
			 } else if (this.frames.get(j).getPhase() == SwingPhase.AFTER_IMAGE) {

				 afterImageColor = this.getAfterImageColor(goalIndex - j, smallView);
				 this.colors[j*4+0] = afterImageColor[0] / 256;
				 this.colors[j*4+1] = afterImageColor[1] / 256;
				 this.colors[j*4+2] = afterImageColor[2] / 256;
				 this.colors[j*4+3] = afterImageColor[3] / 256 * alpha;
			 } else {
				 afterImageColor = this.getTrailColor(i, fromAddress, smallView);
				 this.colors[j*4+0] = afterImageColor[0] / 256;
				 this.colors[j*4+1] = afterImageColor[1] / 256;
				 this.colors[j*4+2] = afterImageColor[2] / 256;
				 this.colors[j*4+3] = afterImageColor[3] / 256 * alpha;
				 if (i < this.afterImageLength) {
					 i++;
				 }
			 }
		 }
	 }


	 private void addNode(SwingRecord b, SwingRecord foretell,
			 int index, double scale) {

		 // Only index 0 counts as address. A trail row is type 1 off the afterImageInterval grid,
		 // or type 3 or 5 off the dotInterval grid aligned to impactIndex and not the last row.
		 // With dotInterval 3 and impactIndex 10, rows 13 and 16 stay solid while 14 and 15 become
		 // after-images.
		 boolean impactRow = (b.swingType == 4) ? true : false;
		 boolean addressRow = (index == 0) ? true : false;
		 boolean trail = (b.swingType == 1 && index % this.afterImageInterval != 0) 
				 ||
				 ((b.swingType == 3 || b.swingType == 5) 
						 && index % this.dotInterval != this.impactIndex % this.dotInterval 
						 && index != this.count - 1) ? true : false;


		 CubeRenderer cube = this.buildSegment(b, scale);

		 // Impact is checked first, so an impact at index 0 is not marked as address. Segments
		 // that match none of these keep the phase CubeRenderer starts with.
		 if (impactRow) {
			 cube.setPhase(SwingPhase.IMPACT);
		 } else if (addressRow) {
			 cube.setPhase(SwingPhase.ADDRESS);
		 } else if (trail) {
			 cube.setPhase(SwingPhase.AFTER_IMAGE);
		 }
		 this.frames.add(cube);
		 // rightHanded is passed as cullBack, so a left-handed swing draws the face mirrored.
		 this.nodes.add(new SwingPlaneNode(this.textNode, b, true, this.rightHanded,scale, this.lastAngle, this.previousAngle));

		 // The history shifts before the new angle is read: previousAngle takes the old last
		 // angle, then lastAngle takes the angle of the node just added.
		 this.previousAngle = this.lastAngle;
		 this.lastAngle = this.nodes.get(this.nodes.size() - 1).getRotationAngle();
	 }

	 /**
	  * Alpha falls linearly with distance from the goal frame and reaches zero at 50. For example,
	  * position 10 keeps 40/50 of the base alpha.
	  */
	 private float[] getAfterImageColor(int position, boolean smallView) {
		 float max = 50;
		 float position_ = Math.max(max - position, 0) / max;
		 float[] color = new float[4];
		 int rgb = 0;
		 if (smallView) {
			 rgb = 0x150000ff;//blue
		 } else {
			 rgb = 0x15ff0000;//red
		 }
		 color[0] = Color.red(rgb);
		 color[1] = Color.green(rgb);
		 color[2] = Color.blue(rgb);
		 color[3] = Color.alpha(rgb) * position_;
		 return color;
	 }
	 /**
	  * Blends each channel linearly from start to end by index/afterImageLength. With
	  * afterImageLength 10, index 0 gives start, index 5 the midpoint, and index 10 end.
	  */
	 private float[] getTrailColor(int index, boolean fromAddress,
			 boolean smallView) {
		 float[] color = new float[4];
		 int start = 0,
				 end = 0;
		 int tempColor;
		 double rate = (float)index / (float)this.afterImageLength;

		 if (smallView) {
			 start = 0xff0070a0;
		 } else {
			 start = 0xffff0000; 
		 }

		 if (fromAddress == true) {
			 end = 0x00000000;
		 } else {
			 end = 0x8f6f6f6f;
		 }
		 tempColor = start;
		 color[0] = (float)(
				 Color.red(tempColor)
				 + rate * (float)(Color.red(end) - Color.red(tempColor)));
		 color[1] = (float)(
				 Color.green(tempColor)
				 + rate * (float)(Color.green(end) - Color.green(tempColor)));
		 color[2] = (float)(
				 Color.blue(tempColor) 
				 + rate * (float)(Color.blue(end) - Color.blue(tempColor)));
		 color[3] = (float)(
				 Color.alpha(tempColor)
				 + rate *(float)( Color.alpha(end) - Color.alpha(tempColor)));
		 return color;
	 }

	 /**
	  * Releases only the shared text model; the segments and nodes are left as they are.
	  */
	 public void release() {
		 this.textNode.release(); 
	 }

	 public void draw(GL10 gl, int index,
			 boolean fromAddress, boolean opaque, boolean enableLighting) {

		 index =
				 index >= this.count ? this.count -1 :
					 index < 0       ? 0              :
						 index;

		 // 軌跡を描画する最後のインデックス
		 int goalIndex = index;
		 // At frame 0 without fromAddress, the whole trajectory through the last record is drawn.
		 if (index == 0 && fromAddress == false) {
			 goalIndex = this.count - 1;
		 }

		 this.updateColors(goalIndex, fromAddress, this.darkMode, opaque);

		 gl.glEnable(GL10.GL_BLEND);
		 gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		 gl.glDepthMask(true);

		 // Lighting is created on the first draw, when a GL instance is available, and reused
		 // afterwards.
		 if (null == this.effect) {
			 this.effect = new Lighting(gl);
		 }
		 if (this.effect != null) {
			 // Gray is used when lighting is off; otherwise blue in dark mode and red in light
			 // mode.
			 ColorMode mode = ColorMode.MODE_GRAY;
			 if (enableLighting) {
				 if (this.darkMode) {
					 mode = ColorMode.MODE_BLUE;
				 } else {
					 mode = ColorMode.MODE_RED;
				 }
			 }
			 this.effect.setupLights(gl, mode);
		 }

		 this.nodes.get(index).draw(gl);
		 if (this.effect != null) {
			 this.effect.disableLights(gl);
		 }


		 // With depth writes off, overlapping translucent segments blend instead of hiding one
		 // another. Depth writes are turned back on after the loop.
		 gl.glDepthMask(false);
		 gl.glMatrixMode(GL10.GL_MODELVIEW);
		 for (int i=0; i <= goalIndex; i++) {
			 if(this.frames.get(i) == null) {
				 continue;
			 }

			 this.frames.get(i).drawFaces(gl,
					 this.colors[i*4+0],
					 this.colors[i*4+1],
					 this.colors[i*4+2],
					 this.colors[i*4+3],
					 this.frames.get(i).getPhase() == SwingPhase.AFTER_IMAGE
					 );
		 }
		 gl.glDepthMask(true);
		 gl.glDisable(GL10.GL_BLEND);
	 }

	 public boolean getDarkMode() {
		 return this.darkMode;
	 }

	 static {
		 // The native library is loaded once, when the class is initialized; if it cannot be
		 // found, initialization fails with UnsatisfiedLinkError.
		 System.loadLibrary("Eagle");
	 }


}
