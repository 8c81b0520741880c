/*
 * Draws a golf swing record set on an OpenGL ES surface that acts as its own renderer, redrawing
 * only on request over a transparent surface layered on top of other views. The swing list holds
 * the user's swing at index 0 and an optional compared swing at index 1. When the surface size
 * changes, the view fits the camera to the data: it finds a model center from the sample bounds
 * and bisects for the largest scale that keeps every sample inside the visible sphere. Each frame
 * sets up the projection, rotates the model by the touch listener's yaw and pitch around the
 * camera center, calls the overridable drawExtras hook, and posts the frame index to a handler.
 * Address, impact and finish frames are found by scanning swingType codes 2, 4 and 5.
 */
package com.talbeza.android.scotto.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.talbeza.android.scotto.LoftAngle;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.misc.FitTextView;
import com.talbeza.android.scotto.storedata.AnimationController;
import com.talbeza.android.scotto.storedata.FaceAngleView;
import com.talbeza.android.scotto.storedata.RenderRequestListener;
import com.talbeza.android.scotto.storedata.SwingRecord;
import com.talbeza.android.scotto.storedata.SwingTrajectoryTouchListener;
import com.talbeza.android.scotto.storedata.ViewDirection;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AnalyzeSwingTrajectoryView extends GLSurfaceView implements GLSurfaceView.Renderer, RenderRequestListener {
	private static final String TAG = AnalyzeSwingTrajectoryView.class.getSimpleName();

	private BiCylinder ballMesh;
	FaceAngleView faceAngleView;
	private int swingMotionCount = 0;
	/**
	 * Raw list whose entries are cast to SwingRecord; getMySwing reads entry 0 and getCompareSwing
	 * reads entry 1.
	 */
	private List/*<SwingRecord>*/ swingList = null;
	Resources resources;
	private boolean traceBallEnabled = false;
	private GridLines traceLine;
	private int viewWidth;
	private int viewHeight;
	protected float cameraEyeX, cameraEyeY, cameraEyeZ;
	protected float cameraCenterX, cameraCenterY, cameraCenterZ;
	/**
	 * Set from computeBounds in unscaled data units, used that way while bisecting, then
	 * multiplied by the chosen scale at the end of onSurfaceChanged.
	 */
	protected float modelCenterX, modelCenterY, modelCenterZ;
	protected float cameraUpX, cameraUpY, cameraUpZ;

	/**
	 * rotateModel passes yaw divided by 90 here, so a yaw of 90 gives a quotient of 1.0 before
	 * roundToInt.
	 */
	protected static int wrapAngle( double r ) {
		return SwingTrajectoryTouchListener.roundToInt( r );
	}

	AnimationController animeController = null;

	private int viewMode = 0;/* 0:Address 1:Impact 2:Finish 3:None */

	private double scale = 1.5d;

	/**
	 * Installed as the touch listener in init; owns the yaw and pitch that onDrawFrame reads every
	 * frame.
	 */
	private final SwingTrajectoryTouchListener rotationController = new SwingTrajectoryTouchListener();

	/** my swingが右打ちか 左打かのフラグ */
	protected boolean swingRighty = true;
	protected boolean compareRighty = true;
	protected boolean seekMode = false;/* シークモード */

	private TextureQuad shadowSprite;

	/**
	 * Receives the frame index sent by postFrameMessage as the message's what value.
	 */
	private SwingTrajectoryHandler redrawHandler = new SwingTrajectoryHandler(this);

	/**
	 * Read only by the orthographic branch of setupCamera, as the full visible height.
	 */
	private float orthogonalHeight = 9;
	private int silhouetteMode = 1;

	/**
	 * A value equal to the motion count means no shot of that type was found; getImpactCoordinates
	 * returns null in that case.
	 */
	private int addressIndex;
	private int impactIndex;
	private int finishIndex;

	TextView timerView;

	private int compareAddressIndex;
	private	int compareImpactIndex;
	private int compareFinishIndex;

	public AnalyzeSwingTrajectoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * setEGLConfigChooser must come before setRenderer, and setRenderMode after it, or
	 * GLSurfaceView throws. The config asks for 8-bit RGBA with a 16-bit depth buffer and no
	 * stencil, and the transparent format lets views behind the surface show through cleared
	 * pixels.
	 */
	private void init(Context context) {
		resources = getContext().getResources();
		setOnTouchListener(rotationController);
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		setRenderer(this);

        setRenderMode(RENDERMODE_WHEN_DIRTY); //デフォルトはCONTINUOUS
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		if(!isInEditMode()) {
			//Preview時にこの処理を行うとエラーが発生するのでこの処理を行わない
			setZOrderOnTop(true);
		}
	}



	/**
	 * @return Whether or not the rotation limit intersects the bounding sphere of the entire
	 * swing. The camera is assumed to be aligned with the X axis. The origin is the center of
	 * the swing data volume.
	 */
	private boolean isOutsideBoundingSphere(double scale, double rRotationLimit) {
		// Returns true on the first sample whose squared distance from the camera center exceeds
		// rRotationLimit, which is itself a squared radius, so no square root is needed. Each shot
		// is tested at its raw pitch, roll and yaw and at its extrapolated point. swingList must
		// be non-null; onSurfaceChanged checks this before calling.
		for (int i = 0; i < swingList.size(); ++i) {
			SwingRecord swingRecord = (SwingRecord)swingList.get(i);
			for (int j = 0; j < swingRecord.shots.length; ++j) {
				com.talbeza.android.scotto.base.SwingRecord shot = swingRecord.shots[j];
				{
					// for the swing angle.
					double x = (shot.pitch - modelCenterX) * scale - cameraCenterX;
					double y = (shot.roll - modelCenterY) * scale - cameraCenterY;
					double z = (shot.yaw - modelCenterZ) * scale - cameraCenterZ;
					double rSample = x * x + y * y + z * z;
					if (rSample > rRotationLimit) {
						return true;
					}
				}
				{
					// for the projective angle.
					double x = (SwingAngleCalculator.extrapolate(shot.velocityX, shot.pitch) - modelCenterX) * scale - cameraCenterX;
					double y = (SwingAngleCalculator.extrapolate(shot.velocityY, shot.roll) - modelCenterY) * scale - cameraCenterY;
					double z = (SwingAngleCalculator.extrapolate(shot.velocityZ, shot.yaw) - modelCenterZ) * scale - cameraCenterZ;
					double rSample = x * x + y * y + z * z;
					if (rSample > rRotationLimit) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The matrix mode is left at GL_PROJECTION, so gluLookAt here and the translate and rotate
	 * calls in onDrawFrame all compose onto this same matrix. The perspective far plane is 0.01 ×
	 * 2000 = 20; the orthographic far plane is fixed at 40. For example, an orthogonal height of 9
	 * at aspect 2 gives h = 4.5 and w = 9.
	 */
	private void setupCamera(GL10 gl) {
		gl.glViewport(0, 0, viewWidth, viewHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		final float cameraZoomNear = 0.01f;
		final float cameraZoomFar = cameraZoomNear * 2000f;
		if (isPerspective()) {
			final float fovY = 45;
			float aspectRatio = (float)getAspectRatio();
			GLU.gluPerspective(gl, fovY, aspectRatio, cameraZoomNear, cameraZoomFar);
		} else {
			float h = (float)(0.5 * orthogonalHeight);
			float w = (float)(h * getAspectRatio());
			gl.glOrthof(-w, w, -h, h, cameraZoomNear, 40f);
		}
		GLU.gluLookAt(gl, cameraEyeX, cameraEyeY, cameraEyeZ, cameraCenterX, cameraCenterY, cameraCenterZ, cameraUpX, cameraUpY, cameraUpZ);
	}

	/**
	 * Refreshes only the count; the frame indices are left as they were.
	 */
	private void updateSwingCount() {
		if (hasMySwingMotions()) {
			swingMotionCount = getMySwingMotions().length;
		}
	}

	/**
	 * Scans in ascending order, so the "greater than i" tests keep the first occurrence of each
	 * type. For types [2, 2, 4, 5] this gives address 0, impact 2 and finish 3. Null shots are
	 * skipped, and a missing type keeps the count as its index. With no swing data, all fields
	 * keep their previous values.
	 */
	private void updateSwingIndices() {
		if (hasMySwingMotions()) {
			swingMotionCount = getMySwingMotions().length;
			addressIndex = swingMotionCount;
			impactIndex = swingMotionCount;
			finishIndex = swingMotionCount;
			com.talbeza.android.scotto.base.SwingRecord[] shots = getMySwingMotions();
			for (int i = 0 ; i < swingMotionCount ; i++) {
				if (shots[i] != null) {
					switch(shots[i].swingType) {
					case 2: /* Address */
						if (addressIndex > i) {
							addressIndex = i;
						}
						break;

					case 4: /* Impact */
						if (impactIndex > i) {
							impactIndex = i;
						}
						break;

					case 5: /* Finish */
						if (finishIndex > i) {
							finishIndex = i;
						}
						break;
					}
				}
			}
		}
	}

	private double getAspectRatio() {
		// Both sizes are 0 until onSurfaceChanged runs, and 0.0 / 0.0 yields NaN.
		return (double)viewWidth / (double)viewHeight;
	}


	/**
	 * メインスレッドへ再描画依頼メッセージを送信する
	 */
	private void postFrameMessage() {
		// animeController must already be set, since this runs for every frame that has data. When
		// the controller state is 0 and it sits on the first or last frame, the impact index is
		// posted instead of the current frame.
		final int CURRENT_FRAME = animeController.getCurrentFrame();
		final int DRAW_FRAME;
		if( (animeController.getState() == 0) &&
				(CURRENT_FRAME == 0 || CURRENT_FRAME == animeController.getLastFrame()) ){
			DRAW_FRAME = impactIndex;
		}else{
			DRAW_FRAME = CURRENT_FRAME;
		}

		redrawHandler.sendMessage(Message.obtain(redrawHandler, DRAW_FRAME));
	}


	/**
	 * The loft type picks a drawable family, and the view picks the member: FRONT, BACK, UP, and
	 * shoes for any other view. Loft types not matched by the tests fall to the 40over set.
	 */
	protected int getSilhouetteDrawableId(int loftTypeId, CameraView view) {
		LoftAngle loftType = Utility.toLoftType(loftTypeId);
		if (loftType == LoftAngle.TYPE_0) {
			return (view == CameraView.FRONT) ? R.drawable.front_0
					: (view == CameraView.BACK) ? R.drawable.back_0
							: (view == CameraView.UP) ? R.drawable.sole_0
									: R.drawable.shoes_0;
		} else if (loftType == LoftAngle.TYPE_5) {
			return (view == CameraView.FRONT) ? R.drawable.front_5_10
					: (view == CameraView.BACK) ? R.drawable.back_5_10
							: (view == CameraView.UP) ? R.drawable.sole_5_10
									: R.drawable.shoes_5_10;
		} else if (loftType == LoftAngle.TYPE_10) {
			return (view == CameraView.FRONT) ? R.drawable.front_10_20
					: (view == CameraView.BACK) ? R.drawable.back_10_20
							: (view == CameraView.UP) ? R.drawable.sole_10_20
									: R.drawable.shoes_10_20;
		} else if (loftType == LoftAngle.TYPE_20) {
			return (view == CameraView.FRONT) ? R.drawable.front_20_30
					: (view == CameraView.BACK) ? R.drawable.back_20_30
							: (view == CameraView.UP) ? R.drawable.sole_20_30
									: R.drawable.shoes_20_30;
		} else if (loftType == LoftAngle.TYPE_30) {
			return (view == CameraView.FRONT) ? R.drawable.front_30_40
					: (view == CameraView.BACK) ? R.drawable.back_30_40
							: (view == CameraView.UP) ? R.drawable.sole_30_40
									: R.drawable.shoes_30_40;
		} else {
			return (view == CameraView.FRONT) ? R.drawable.front_40over
					: (view == CameraView.BACK) ? R.drawable.back_40over
							: (view == CameraView.UP) ? R.drawable.sole_40over
									: R.drawable.shoes_40over;
		}
	}


	/**
	 * The Z rotation is stored as yaw and the Y rotation as pitch; onDrawFrame reads them back in
	 * that pairing.
	 */
	protected void applyRotation( float rotateZ, float rotateY ) {
		rotationController.setYaw( rotateZ );
		rotationController.setPitch( rotateY );
	}

	FitTextView mySwingTopTextView;
	FitTextView mySwingBottomTextView;

	public void setMySwingTextViews( FitTextView top, FitTextView bottom ) {
		mySwingTopTextView = top;
		mySwingBottomTextView = bottom;
	}

	/**
	 * Only swaps the list and calls the hook. Indices and scale are recomputed later, in
	 * setViewModeFromId and the surface callbacks.
	 */
	public void setSwings( List/*<SwingRecord>*/ swingList ) {
		this.swingList = swingList;
		onSwingsChanged();
	}

	protected void drawExtras( GL10 gl ) {}

	/**
	 * @param swingShotCount パス線の終端インデックス
	 */
	protected void drawTraceLine( GL10 gl, double rRotationLimit, int swingShotCount ) {
		if ( traceLine == null ) {
			float half = (float)(rRotationLimit * getScale());
			final int color = 0x3FFFFFFF;
			float red = Color.red( color ) / 255f;
			float green = Color.green( color ) / 255f;
			float blue = Color.blue( color ) / 255f;
			float alpha = Color.alpha( color ) / 255f;
			traceLine = new GridLines( Float.valueOf( 0 ), Float.valueOf( 0 ), 0, swingShotCount, half, red, green, blue, alpha, scale, resources );
		}
		traceLine.draw( gl );

	}

	/**
	 * After the yaw about Z, the axis for pitch depends on the quadrant value. A value of 1 (yaw
	 * near 90) tilts about X by -pitch, -1 about X by +pitch, 2 about Y by +pitch, and any other
	 * value about Y by -pitch.
	 */
	protected void rotateModel( GL10 gl, float rotateZ, float rotateY ) {
		gl.glRotatef( rotateZ, 0, 0, 1 );
		int rotateZi = wrapAngle( rotateZ / 90.0 );
		if ( rotateZi == 1 ) {
			gl.glRotatef( -rotateY, 1, 0, 0 );
		} else if ( rotateZi == -1 ) {
			gl.glRotatef( rotateY, 1, 0, 0 );
		} else if ( rotateZi == 2 ) {
			gl.glRotatef( rotateY, 0, 1, 0 );
		} else {
			gl.glRotatef( -rotateY, 0, 1, 0 );
		}
	}

	/**
	 * The sprite and its texture are created once. The handed Y offset of ±0.025 is fixed at
	 * creation time, and after releaseShadowSprite the next call rebuilds it with the handedness
	 * passed then.
	 */
	public void drawShadow(GL10 gl, boolean rightHanded) {
		if (shadowSprite == null) {
			float r = 0.0375f;
			shadowSprite = new TextureQuad( r, r, getScale(), FaceDirection.GROUND );
			shadowSprite.loadTexture( gl, getContext().getResources(), R.drawable.ball_shadow_texture );
			float z = rightHanded ? 0.025f : -0.025f;
			shadowSprite.setOffset( 0, z, 0 );
		}
		shadowSprite.draw( gl );
	}

	/** インパクト位置に球を描画する */
	public void drawBall(GL10 gl, com.talbeza.android.scotto.base.SwingRecord[] shots, int frameIndex, double ballScale, boolean rightHanded) {
		float[] impactPos = getImpactCoordinates();
		if (impactPos == null) {
			Log.w(TAG, "drawBall() impactCoordinate is NULL.");
		} else {
			float radius = (float)(0.02500000037252903 * ballScale);
			float offsetY = (rightHanded ? radius : -radius) + impactPos[0];
			float offsetZ = (float)(radius - getObjectZGap() * getScale());
			Resources res = getResources();
			int defaultColor = res.getColor(R.color.teeing_marker);
			int impactColor = res.getColor(R.color.yellow);
			int finishColor = res.getColor(R.color.gray);
			ballMesh = new BiCylinder(radius, 32, 8);
			if (shots.length <= frameIndex) {
				frameIndex = shots.length - 1;
			}
			if (shots[frameIndex].swingType == 4) {
				ballMesh.setColor(Color.red(impactColor) / 255f, Color.green(impactColor) / 255f, Color.blue(impactColor) / 255f,
						Color.alpha(impactColor) / 255f);
			} else if (shots[frameIndex].swingType == 5) {
				ballMesh.setColor(Color.red(finishColor) / 255f, Color.green(finishColor) / 255f, Color.blue(finishColor) / 255f,
						Color.alpha(finishColor) / 255f);
			} else {
				ballMesh.setColor(Color.red(defaultColor) / 255f, Color.green(defaultColor) / 255f, Color.blue(defaultColor) / 255f,
						Color.alpha(defaultColor) / 255f);
			}
			gl.glPushMatrix();
			gl.glTranslatef(0, offsetY, offsetZ);
			ballMesh.draw(gl);
			gl.glPopMatrix();
		}
	}

	/**
	 * swingList must be non-null here.
	 */
	protected boolean hasMySwing() {
		return swingList.size() > 0;
	}

	FitTextView compareTopTextView, compareBottomTextView;

	public void setCompareTextViews( FitTextView top, FitTextView bottom ) {
		compareTopTextView = top;
		compareBottomTextView = bottom;
	}

	/**
	 * True only when a compared swing exists at index 1.
	 */
	protected boolean hasCompareSwing() {
		return swingList.size() > 1;
	}

	/**
	 * リストにデータが変更された事を通知する
	 */
	public void onSwingsChanged() {}

	/**
	 * Places the eye 10 units along +X at height 2.4, looking straight down -X with Z up.
	 * onSurfaceChanged uses this 10-unit distance to size the visible sphere.
	 */
	protected void resetCamera() {
		cameraEyeX = 10.0f;
		cameraEyeY = 0.0f;
		cameraEyeZ = 2.4f;
		cameraCenterX = 0.0f;
		cameraCenterY = cameraEyeY;
		cameraCenterZ = cameraEyeZ;
		cameraUpX = 0.0f;
		cameraUpY = 0.0f;
		cameraUpZ = 1.0f;
	}

	/**
	 * スイングをカバーするバウンディングスフィアの中心座標を算出します。
	 */
	protected double[] computeBounds() {
		double rMaxX = -Double.MAX_VALUE;
		double rMaxY = -Double.MAX_VALUE;
		double rMinX = Double.MAX_VALUE;
		double rMinY = Double.MAX_VALUE;
		// Find the bounds of the rSwing data.
		if (swingList != null) {
			for (int i = 0; i < swingList.size(); ++i) {
				SwingRecord swingRecord = (SwingRecord) swingList.get(i);
				for (int j = 0; j < swingRecord.shots.length; ++j) {
					com.talbeza.android.scotto.base.SwingRecord shot = swingRecord.shots[j];
					/* スイングの揺れ幅 */
					rMaxX = Math.max(shot.pitch, rMaxX);
					rMaxX = Math.max(SwingAngleCalculator.extrapolate(shot.velocityX, shot.pitch), rMaxX);
					rMinX = Math.min(shot.pitch, rMinX);
					rMinX = Math.min(SwingAngleCalculator.extrapolate(shot.velocityX, shot.pitch), rMinX);
					rMaxY = Math.max(shot.roll, rMaxY);
					rMaxY = Math.max(SwingAngleCalculator.extrapolate(shot.velocityY, shot.roll), rMaxY);
					rMinY = Math.min(shot.roll, rMinY);
					rMinY = Math.min(SwingAngleCalculator.extrapolate(shot.velocityY, shot.roll), rMinY);
				}
			}
		}
		double[] a = new double[3];
		a[0] = (rMinX + rMaxX) * 0.5;
		a[1] = (rMinY + rMaxY) * 0.5;
		a[2] = 0;
		return a;
	}

	protected boolean hasMySwingMotions() {
		// The left-to-right short-circuit stops at a null list before hasMySwing or getMySwing
		// would dereference it.
		return swingList != null && hasMySwing() && getMySwingMotions().length > 0;
	}

	/**
	 * Mirrors updateSwingIndices for the compared swing, using that swing's length as the
	 * not-found value. It does nothing unless both swings are present.
	 */
	public void updateCompareIndices() {
		if (hasMySwingMotions() && hasCompareSwing()) {
			com.talbeza.android.scotto.base.SwingRecord[] shots = getCompareSwingMotions();
			int count = shots.length;
			compareAddressIndex = count;
			compareImpactIndex = count;
			compareFinishIndex = count;
			for (int i = 0; i < count; i++) {
				if (shots[i] != null) {
					switch (shots[i].swingType) {
					case 2: /* Address */
						if (compareAddressIndex > i)
							compareAddressIndex = i;
						break;
					case 4: /* Impact */
						if (compareImpactIndex > i)
							compareImpactIndex = i;
						break;
					case 5: /* Finish */
						if (compareFinishIndex > i)
							compareFinishIndex = i;
						break;
					}
				}
			}
		}
	}

	protected AnimationController getAnimeContoller() {
		return animeController;
	}

	protected SwingRecord getCompareSwing() {
		return (SwingRecord) swingList.get(1);
	}

	protected com.talbeza.android.scotto.base.SwingRecord[] getCompareSwingMotions() {
		return getCompareSwing().shots;
	}

	public ViewDirection getDirection() {
		return rotationController.getViewDirection();
	}

	/** @return Impactピック座標[X][Y][Z] */
	protected float[] getImpactCoordinates() {
		com.talbeza.android.scotto.base.SwingRecord[] shots = getMySwingMotions();
		int count = shots.length;
		float[] pos = new float[3];

		if (impactIndex < count) {
			com.talbeza.android.scotto.base.SwingRecord impactShot = shots[impactIndex];
			pos[0] = (float)impactShot.pitch;
			pos[1] = (float)impactShot.roll;
			pos[2] = (float)impactShot.yaw;
		}else{
			return null;
		}

		return pos;
	}

	protected SwingRecord getMySwing() {
		return (SwingRecord) swingList.get(0);
	}

	protected com.talbeza.android.scotto.base.SwingRecord[] getMySwingMotions() {
		return getMySwing().shots;
	}

	/**
	 * drawBall subtracts this gap times the scale from the ball height; the base value of 0 keeps
	 * the ball one radius above the ground.
	 */
	protected double getObjectZGap() {
		return 0;
	}

	public double getScale() {
		return scale;
	}

	public int getSilhouetteMode() {
		return silhouetteMode;
	}

	public int getViewMode() {
		return viewMode;
	}

	/** メッシュ計算用の処理情報：View横幅 */
	protected int getViewSizeW() {
		return viewWidth;
	}

	/**
	 * Returning false switches setupCamera to the orthographic projection sized by
	 * orthogonalHeight.
	 */
	protected boolean isPerspective() {
		return true;
	}


	/** 回転量/縮尺率を初期化する */
	public void resetRotation() {
		applyRotation( 0, 0 );
	}

	public void releaseBallMesh() {
		if (ballMesh != null) {
			ballMesh = null;
		}
	}

	public void releaseShadowSprite() {
		if (shadowSprite != null) {
			shadowSprite = null;
		}
	}

	public boolean isTraceBall() {
		return traceBallEnabled;
	}

	public void setIsTraceBall( boolean displayed ) {
		traceBallEnabled = displayed;
	}

	public void setOrthogonalProjectionHeight(float heightMeters) {
		orthogonalHeight = heightMeters;
	}

	public void setRestricted(boolean restricted) {
		rotationController.setLocked(restricted);
	}

	public void setRotatable(boolean rotatable) {
		rotationController.setRotationEnabled(rotatable);
	}

	public void setScale(float scale) {
		// Changes only the camera eye, not the scale field. For example, 2 gives an eye X of -0.6,
		// and the next onSurfaceChanged overwrites it through resetCamera.
		cameraEyeX = -0.3f * scale;
	}

	/**
	 * An explicit request is needed because the render mode is RENDERMODE_WHEN_DIRTY.
	 */
	public void setSilhouetteMode(int mode) {
		silhouetteMode = mode;
		requestRender();
	}

	public void setStanceWidth( double width ){}

	public void setStanceWidthCompare( double width) {}

	public void setTimerView( TextView viewTimer ) {
		this.timerView = viewTimer;
	}

	/**
	 * Each mode maps from four button ids, and any other id gives mode 3. Indices are then
	 * rescanned only when data exists.
	 */
	public void setViewModeFromId(int resourceId) {
		switch (resourceId) {
		case R.id.button_address:
		case R.id.button_address_alt:
		case R.id.button_address_alt_c:
		case R.id.button_address_alt_dlg:
			viewMode = 0;
			break;

		case R.id.button_impact:
		case R.id.button_impact_alt:
		case R.id.button_impact_alt_c:
		case R.id.button_impact_alt_dlg:
			viewMode = 1;
			break;

		case R.id.button_finish:
		case R.id.button_finish_alt:
		case R.id.button_finish_alt_c:
		case R.id.button_finish_alt_dlg:
			viewMode = 2;
			break;

		default:
			viewMode = 3;
			break;
		}
		if (swingList != null) {
			updateSwingIndices();
			updateCompareIndices();
		}
	}


	//－－－－－－－－－－－－－－－－－－－－－－
	// Rendering
	//------------------------------------------

	@Override
	public void onDrawFrame(GL10 gl) {
		// Without swing data the buffer is not even cleared, and no frame message is posted.
		if (hasMySwingMotions()) {
			updateSwingCount();
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			// First, handle the orientation of the player's view.
			float rotateZ = rotationController.getYaw();
			float rotateY = rotationController.getPitch();
			setupCamera(gl);
			// Rotate the model around the camera center.
			gl.glTranslatef(cameraCenterX, cameraCenterY, cameraCenterZ);
			rotateModel(gl, rotateZ, rotateY);
			gl.glTranslatef(-cameraCenterX, -cameraCenterY, -cameraCenterZ);
			// Enable GL_CULL_FACE to cull backs.
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glCullFace(GL10.GL_BACK);
			// Has to come after the model transformation.
			drawExtras(gl);
			{
				gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
				postFrameMessage();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		onSwingsChanged();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		viewWidth = w;
		viewHeight = h;
		resetCamera();
		double[] bounds = computeBounds();
		modelCenterX = (float)bounds[0];
		modelCenterY = (float)bounds[1];
		modelCenterZ = (float)bounds[2];

		// The maximum allowed distance between the camera center and the bounding sphere origin is defined by the view's fovY.
		double hVisionAngle = Math.toRadians(45.0);
		// When the aspect ratio is < 1.0, the horizontal FOV is less.
		if (getAspectRatio() < 1.0) {
			double hFrustumAngle = (Math.PI - hVisionAngle) * 0.5;
			double vBase = Math.sin(hFrustumAngle) / Math.sin(hVisionAngle);
			double vMargin = vBase * vBase - 0.25;
			double vHalfFrontal = Math.sqrt(vMargin);
			double vRatio = getAspectRatio() * 0.5 / vHalfFrontal;
			hVisionAngle = Math.atan(vRatio) * 2.0;
		}
		double halfVisionAngle = hVisionAngle * 0.5;
		double distance = cameraEyeX - cameraCenterX;
		double rLimit = Math.sin(halfVisionAngle) * distance;
		double rRotationLimit = rLimit * rLimit;
		double a = 100.0;
		double b = 0.3;
		if (swingList != null) {
			// Bisect for the largest scale that keeps the swing inside the rotation limit.
			while (a - b > 0.0000001D) {
				scale = (a + b) * 0.5;
				if (isOutsideBoundingSphere(scale, rRotationLimit)) {
					a = scale;
				} else {
					b = scale;
				}
			}
		} else {
			scale = 1.0;
		}
		modelCenterX = (float)(modelCenterX * getScale());
		modelCenterY = (float)(modelCenterY * getScale());
		modelCenterZ = (float)(modelCenterZ * getScale());
		// The touch listener gets the new size after the camera and scale are settled.
		rotationController.setViewSize(viewWidth, viewHeight);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Indices are computed when the GL surface is created, so the first frames have valid
		// address, impact and finish positions.
		updateSwingIndices();
		updateCompareIndices();
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		final int color = resources.getColor(R.color.clear_color);
		float red = Color.red(color) / 255f;
		float green = Color.green(color) / 255f;
		float blue = Color.blue(color) / 255f;
		float alpha = Color.alpha(color) / 255f;
		gl.glClearColor(red, green, blue, alpha);  /* ClearColor 背景色 */
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glEnable(GL10.GL_CULL_FACE);
	}


	/**
	 * This must be set before any frame with data is drawn, because postFrameMessage dereferences
	 * it.
	 */
	public void setAnimeContoller( AnimationController ac ){
		this.animeController = ac;
	}

	public void setDirection(ViewDirection direction) {
		rotationController.setViewDirection(direction);
	}

	FaceAngleView compareFaceAngleView;

	public void setDrawCompareFaceAngle( FaceAngleView view ) {
		compareFaceAngleView =	view;
	}

	FitTextView compareLieAngleView;

	public void setDrawCompareLieAngle( FitTextView view ) {
		compareLieAngleView = view;
	}

	FitTextView compareLoftAngleView;

	public void setDrawCompareLoftAngle( FitTextView view ) {
		compareLoftAngleView = view;
	}

	public void setDrawFaceAngle( FaceAngleView view ) {
		faceAngleView = view;
	}

	FitTextView lieAngleView;

	public void setDrawLieAngle(FitTextView view) {
		lieAngleView = view;
	}
	FitTextView loftAngleView;

	public void setDrawLoftAngle(FitTextView view) {
		loftAngleView = view;
	}


	public void setIsCompareDataRighty( boolean righty ) {
		this.compareRighty = righty;
	}


	public void setIsSeek( boolean seekMode ) {
		this.seekMode = seekMode;
	}

	/**
	 * Sets whether or not the member swing data is right-handed.
	 */
	public void setIsSwingDataRighty( boolean righty ) {
		this.swingRighty = righty;
	}


}
