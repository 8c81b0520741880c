/*
 * Draws a recorded club head path in 3D on top of the base trajectory view. Each frame, drawExtras
 * moves the camera with the swing and draws the ball, trace line and shadow. It then draws a list
 * of SwingTrajectoryRenderer objects and textured silhouette planes, chosen by the camera preset
 * and the view direction. Renderers and plane textures are built lazily inside the draw call,
 * where a GL context exists, and are cached in fields. onSwingsChanged releases and drops every
 * cached object so the next draw rebuilds them for the new swing data; onPause drops only the
 * renderers, and resetCamera places the camera only while the view direction is still undecided.
 */
package com.talbeza.android.scotto.opengl;

import android.content.Context;
import android.util.AttributeSet;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.setting.ParameterActivity;
import com.talbeza.android.scotto.storedata.ViewDirection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ClubHeadTrajectoryView extends AnalyzeSwingTrajectoryView {
    /**
     * Set through setCameraMode; it decides which silhouette planes drawFacePlanes shows and
     * whether the rotation mark is drawn.
     */
    private ViewPreset     cameraMode = ViewPreset.BACK;
    /**
     * Raw list whose entries drawExtras casts to SwingTrajectoryRenderer; drawExtras fills it only
     * while it is empty, so a list handed in through setShaftPlaneList is drawn as it is.
     */
    private List           shaftPlanes = new ArrayList();

    private TextureSprite  rotatableMarker;
    /**
     * Silhouette quads for the own swing and, in the Compare fields, for the compare swing; each
     * stays null until drawFacePlanes first needs it, and onSwingsChanged resets it to null.
     */
    private TextureQuad    backPlane = null;
    private TextureQuad    frontPlane = null;
    private TextureQuad    groundPlane = null;
    private TextureQuad    groundUpPlane = null;
    private TextureQuad    backPlaneCompare = null;
    private TextureQuad    frontPlaneCompare = null;
    private TextureQuad    groundPlaneCompare = null;
    private TextureQuad    groundUpPlaneCompare = null;
    /**
     * The stance widths choose the silhouette texture size; only planes built after a change use
     * the new value.
     */
    private double         stanceWidth = 0.2d;             // デフォルト値
    private double         stanceWidthCompare = 0.2d;      // デフォルト値

    public ClubHeadTrajectoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In ball tracing mode the camera Y and Z are pinned to zero. Otherwise the eye and the center
     * both take half the scaled roll as Y and half the scaled yaw as Z, so the camera pans with
     * the club without changing the way it looks.
     */
    private void followSwingPosition(SwingRecord[] record, int anim) {
        if (isTraceBall()) {
            cameraEyeY    = 0.f;
            cameraEyeZ    = 0.f;
            cameraCenterY = 0.f;
            cameraCenterZ = 0.f;
        } else {
            // Frames past the end reuse the last record: with 120 records and anim 150, index is
            // 119.
            int index = record.length <= anim ? record.length - 1 : anim;
            double angleY  = (record[index].roll * getScale()) / 2.d;
            double offsetZ = (record[index].yaw * getScale()) / 2.d;

            cameraEyeY    = (float)angleY;
            cameraEyeZ    = (float)offsetZ;
            cameraCenterY = (float)angleY;
            cameraCenterZ = (float)offsetZ;
        }
    }

    /**
     * Draws the planes for the own swing, or for the compare swing when compare is true. Each
     * texture is created on first use and stored back in the matching field, so later frames only
     * draw it.
     */
    private void drawFacePlanes(GL10 gl, boolean compare) {
        double    planeLength;
        ViewDirection   viewDirection = getDirection();
        TextureQuad     backPlane;
        TextureQuad     frontPlane;
        TextureQuad     groundPlane;
        TextureQuad     groundUpPlane;
        int             opColor;

        // 平面の大きさはstanceWidth依存。
        planeLength = compare ? stanceWidthCompare : stanceWidth;

        // With a compare swing present, compare planes are tinted 0xff0000ff and own planes
        // 0xffff0000 so the two differ; a single swing uses 0xff000000.
        if (hasCompareSwing()) {
            opColor = compare ? 0xff0000ff : 0xffff0000;
        } else {
            opColor = 0xff000000;
        }
        if (!compare) {
            frontPlane    = this.frontPlane;
            backPlane     = this.backPlane;
            groundPlane   = this.groundPlane;
            groundUpPlane = this.groundUpPlane;
        } else {
            frontPlane    = this.frontPlaneCompare;
            backPlane     = this.backPlaneCompare;
            groundPlane   = this.groundPlaneCompare;
            groundUpPlane = this.groundUpPlaneCompare;
        }
        // Ground planes appear only in the TOP and LANDSCAPE presets: the four directions tested
        // first show the GROUND texture, and the other four show the GROUND_UP texture.
        if (ViewPreset.TOP   == cameraMode || ViewPreset.LANDSCAPE  == cameraMode) {
            if (viewDirection == ViewDirection.VIEW_DIRECTION_YNEGAT || viewDirection == ViewDirection.VIEW_DIRECTION_LEFT_POSITION_DOWN || viewDirection == ViewDirection.VIEW_DIRECTION_BACK_POSITION_UP || viewDirection == ViewDirection.VIEW_DIRECTION_RIGHT_POSITION_UP) {
                if (null == groundPlane) {
                    groundPlane = new TextureQuad(0.5f, 0.5f, getScale(), FaceDirection.GROUND);
                    // The stance width times 100, truncated to int, picks the silhouette drawable,
                    // so the default 0.2 gives 20.
                    groundPlane.loadTintedTexture(gl, getContext().getResources(), getSilhouetteDrawableId((int)(planeLength * 100.0), CameraView.TOP), opColor);
                    groundPlane.setOffset(0.f, 0.f, 0.f);
                    // Writing the new quad back to the field keeps the texture from being loaded
                    // again on the next frame.
                    if (!compare) {
                        this.groundPlane = groundPlane;
                    } else {
                        this.groundPlaneCompare = groundPlane;
                    }
                }
                groundPlane.draw(gl);
            }
            if (viewDirection == ViewDirection.VIEW_DIRECTION_YPOSIT || viewDirection == ViewDirection.VIEW_DIRECTION_LEFT_POSITION_UP || viewDirection == ViewDirection.VIEW_DIRECTION_BACK_POSITION_DOWN || viewDirection == ViewDirection.VIEW_DIRECTION_RIGHT_POSITION_DOWN) {
                if (null == groundUpPlane) {
                    groundUpPlane = new TextureQuad(0.5f, 0.5f, getScale(), FaceDirection.GROUND_UP);
                    groundUpPlane.loadTintedTexture(gl, getContext().getResources(), getSilhouetteDrawableId((int)(planeLength * 100.0), CameraView.UP), opColor);
                    groundUpPlane.setOffset(0.f, 0.f, 0.f);
                    if (!compare) {
                        this.groundUpPlane = groundUpPlane;
                    } else {
                        this.groundUpPlaneCompare = groundUpPlane;
                    }
                }
                groundUpPlane.draw(gl);
            }
        }

        // The back plane shows in BACK and LANDSCAPE, but the front plane shows only in LANDSCAPE.
        // Each is drawn only for its own Z direction, and both sit at offset (-0.3, 0, 0.5).
        if ((ViewPreset.BACK  == cameraMode || ViewPreset.LANDSCAPE == cameraMode) && viewDirection == ViewDirection.VIEW_DIRECTION_ZPOSIT) {
            if (null == backPlane) {
                backPlane = new TextureQuad(0.5f, 0.5f, getScale(), FaceDirection.BACK);
                backPlane.loadTintedTexture(gl, getContext().getResources(), getSilhouetteDrawableId((int)(planeLength * 100.0), CameraView.BACK), opColor);
                backPlane.setOffset(-0.3f, 0.f, 0.5f);
                if (!compare) {
                    this.backPlane = backPlane;
                } else {
                    this.backPlaneCompare = backPlane;
                }
            }
            backPlane.draw(gl);
        }
        if ((ViewPreset.LANDSCAPE == cameraMode) && viewDirection == ViewDirection.VIEW_DIRECTION_ZNEGAT) {
            if (null == frontPlane) {
                frontPlane = new TextureQuad(0.5f, 0.5f, getScale(), FaceDirection.FRONT);
                frontPlane.loadTintedTexture(gl, getContext().getResources(), getSilhouetteDrawableId((int)(planeLength * 100.0), CameraView.FRONT), opColor);
                frontPlane.setOffset(-0.3f, 0.f, 0.5f);
                if (!compare) {
                    this.frontPlane = frontPlane;
                } else {
                    this.frontPlaneCompare = frontPlane;
                }
            }
            frontPlane.draw(gl);
        }
    }

    /**
     * Runs in a set order: depth testing with depth writes on, then the camera follow, then the
     * ball in untranslated coordinates. Only then comes the shift to the model center, before the
     * trace line, shadow, club renderers, silhouette planes and rotation mark.
     */
    @Override
    protected void drawExtras(GL10 gl) {
        // OpenGL ES ステート設定
        SwingRecord[]   record;
        SwingRecord[]   compareRecord;
        Iterator        iterator;

        getMySwing();
        int anim = getAnimeContoller().getCurrentFrame();
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthMask(true);
        // カメラ位置を現在フレームに合わせる
        record = getMySwingMotions();
        // Runs before anything is drawn, so the camera fields already match this frame.
        followSwingPosition(record, anim);
        // ボールの描画.
        drawBall(gl, record, anim, getScale(), swingRighty);
        // モデル中心へ移動
        gl.glTranslatef(-modelCenterX, -modelCenterY, -modelCenterZ);
        // 飛球線描画.
        drawTraceLine(gl, 0.1d, 29);
        // 影の描画.
        drawShadow(gl, swingRighty);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        int selection = getSilhouetteMode();
        // Renderers are built once and then reused. With a compare swing, the compare renderer is
        // added first with its flag true and colour 56, then the own swing with flag false and
        // colour 55. Every selection value adds this same pair; a single swing gets colour 54.
        if (this.shaftPlanes.size() == 0) {
            int color = ParameterActivity.getColorValue(54);
            if (hasCompareSwing()) {
                compareRecord = getCompareSwing().shots;
                int color2 = ParameterActivity.getColorValue(55);
                int color3 = ParameterActivity.getColorValue(56);
                if (1 == selection) {
                    this.shaftPlanes.add(new SwingTrajectoryRenderer(compareRecord, getScale(), getContext().getResources(), true, compareRighty, getContext().getAssets(), "club.obj" ,color3));
                    this.shaftPlanes.add(new SwingTrajectoryRenderer(record, getScale(), getContext().getResources(), false, swingRighty, getContext().getAssets(), "club.obj" ,color2));
                } else if (2 == selection) {
                    this.shaftPlanes.add(new SwingTrajectoryRenderer(compareRecord, getScale(), getContext().getResources(), true, compareRighty, getContext().getAssets(), "club.obj" , color3));
                    this.shaftPlanes.add(new SwingTrajectoryRenderer(record, getScale(), getContext().getResources(), false, swingRighty, getContext().getAssets(), "club.obj" ,color2));
                } else {
                    this.shaftPlanes.add(new SwingTrajectoryRenderer(compareRecord, getScale(), getContext().getResources(), true, compareRighty, getContext().getAssets(), "club.obj" ,color3));
                    this.shaftPlanes.add(new SwingTrajectoryRenderer(record, getScale(), getContext().getResources(), false, swingRighty, getContext().getAssets(), "club.obj" ,color2));
                }
            } else {
                this.shaftPlanes.add(new SwingTrajectoryRenderer(record, getScale(), getContext().getResources(), false, swingRighty, getContext().getAssets(), "club.obj" ,color));
            }
        }
        // クラブの軌跡の描画.
        iterator = this.shaftPlanes.iterator();
        // With a compare swing, selection 1 enables only renderers whose dark flag is false (the
        // own swing) and selection 2 only those whose flag is true (the compare swing). Any other
        // value leaves all enabled. Disabled renderers are still drawn, with enable false.
        while (iterator.hasNext() == true) {
            SwingTrajectoryRenderer nextRenderer = (SwingTrajectoryRenderer)iterator.next();
            boolean enable = true;
            if (hasCompareSwing()) {
                if (1 == selection) {
                    enable = !nextRenderer.getDarkMode();
                } else if (2 == selection) {
                    enable = nextRenderer.getDarkMode();
                } else if (nextRenderer.getDarkMode()) {} else {
                    enable = true;
                }
            }
            nextRenderer.draw(gl, anim, seekMode, enable, hasCompareSwing());
        }
        // Here selection acts as a bit mask: bit 1 draws the own planes and bit 2 the compare
        // planes, so 3 draws both and 0 draws neither.
        if ((selection & 1) != 0) {
            if (hasMySwing()) {
                // スイング外形矩形面の描画.
                drawFacePlanes(gl, false);
            }
        }
        if ((selection & 2) != 0) {
            if (hasCompareSwing() == true) {
                // スイング外形矩形面の描画.
                drawFacePlanes(gl, true);
            }
        }
        // 回転案内マークの描画
        if (ViewPreset.LANDSCAPE == cameraMode) {
            // Built lazily at one thirteenth of the view width, and drawn only in LANDSCAPE.
            if (null == this.rotatableMarker) {
                rotatableMarker = new TextureSprite();
                rotatableMarker.loadTexture(gl, getContext().getResources(), R.drawable.rotatable_mark, getViewSizeW() / 13);
            }
            rotatableMarker.draw(gl);
        }
    }

    /**
     * Z軸まわりに回転した後、その角度に応じた軸まわりに傾けて３Ｄモデルを表示する。
     */
    @Override
    protected void rotateModel(GL10 gl, float axis_x, float axis_y) {
        int index;

        // axis_x divided by 90 and passed through wrapAngle picks the tilt axis and sign. 1 tilts
        // about X by axis_y, -1 about X by -axis_y, 2 about Y by -axis_y, and any other value
        // about Y by axis_y.
        gl.glRotatef(axis_x, 0.0f, 0.0f, 1.0f);
        index = wrapAngle(axis_x / 90.0d);
        if (index == 1) {
            gl.glRotatef(axis_y, 1.0f, 0.0f, 0.0f);
        } else if (index == -1) {
            gl.glRotatef(-axis_y, 1.0f, 0.0f, 0.0f);
        } else if (index == 2) {
            gl.glRotatef(-axis_y, 0.0f, 1.0f, 0.0f);
        } else {
            gl.glRotatef(axis_y, 0.0f, 1.0f, 0.0f);
        }
    }

    @Override
    public void onSwingsChanged() {
        super.onSwingsChanged();

        // Each renderer is released before the list is cleared. Then the ball mesh, shadow, marker
        // and all eight planes are dropped, so the next drawExtras rebuilds them for the new
        // swings.
        Iterator iterator = this.shaftPlanes.iterator();
        while (iterator.hasNext()) {
            ((SwingTrajectoryRenderer)iterator.next()).release();
        }
        this.shaftPlanes.clear();
        this.releaseBallMesh();
        releaseShadowSprite();
        this.rotatableMarker    = null;
        this.backPlane          = null;
        this.frontPlane         = null;
        this.groundPlane        = null;
        this.groundUpPlane      = null;
        this.backPlaneCompare   = null;
        this.frontPlaneCompare  = null;
        this.groundPlaneCompare = null;
        this.groundUpPlaneCompare = null;
    }

    @Override
    protected void resetCamera() {
        ViewDirection direction;

        direction = getDirection();
        // Acts only while the direction is undecided; once a direction is set here, later calls
        // leave the camera unchanged.
        if (direction == ViewDirection.VIEW_DIRECTION_UNDECIDED) {
            if (ViewPreset.TOP == cameraMode) {
                placeTopViewCamera();
                // TOP places the top camera, applies rotation (0, -90) and records YNEGAT; every
                // other preset uses the default placement and records ZPOSIT.
                applyRotation(0.f, -90.f);
                setDirection(ViewDirection.VIEW_DIRECTION_YNEGAT);
            } else {
                placeDefaultCamera();
                setDirection(ViewDirection.VIEW_DIRECTION_ZPOSIT);
            }
        }
    }

    @Override
    protected double[] computeBounds() {
        // Bounds are zero in X and Y, with getObjectZGap (0.1) as the Z value.
        return new double[] { 0.0d, 0.0d, getObjectZGap() };
    }

    /**
     * フレームへオブジェクトをぴったり詰めたときと、オブジェクトの座標をズラさずにフレーム端にあわせたいときの、オブジェクトのz距離差
     */
    @Override
    protected double getObjectZGap() {
        return 0.1d;
    }

    /**
     * Returns the field itself, so changes through the returned list reach drawExtras.
     */
    public List getShaftPlaneList() {
        return this.shaftPlanes;
    }

    /**
     * The eye sits on the -X side with Z up, and the center shares its Y and Z, so the view runs
     * along X. Orthographic mode uses a farther eye at -10 and a projection height of 1. The
     * values match placeDefaultCamera.
     */
    protected void placeTopViewCamera() {
        if (isPerspective()) {
            cameraEyeX    = -0.15f;
            cameraEyeY    = 0.f;
            cameraEyeZ    = 0.02f;
            cameraCenterX = 0.f;
            cameraCenterY = cameraEyeY;
            cameraCenterZ = cameraEyeZ;
            cameraUpX     = 0.f;
            cameraUpY     = 0.f;
            cameraUpZ     = 1.f;
        } else {
            cameraEyeX    = -10.0f;
            cameraEyeY    = 0.f;
            cameraEyeZ    = 0.1f;
            cameraCenterX = 0.f;
            cameraCenterY = cameraEyeY;
            cameraCenterZ = cameraEyeZ;
            cameraUpX     = 0.f;
            cameraUpY     = 0.f;
            cameraUpZ     = 1.f;

            setOrthogonalProjectionHeight(1.0f);
        }
    }

    /**
     * Same camera placement as placeTopViewCamera; resetCamera uses it for every preset except TOP.
     */
    protected void placeDefaultCamera() {
        if (isPerspective()) {
            cameraEyeX    = -0.15f;
            cameraEyeY    = 0.f;
            cameraEyeZ    = 0.02f;
            cameraCenterX = 0.f;
            cameraCenterY = cameraEyeY;
            cameraCenterZ = cameraEyeZ;
            cameraUpX     = 0.f;
            cameraUpY     = 0.f;
            cameraUpZ     = 1.f;
        } else {
            cameraEyeX    = -10.0f;
            cameraEyeY    = 0.f;
            cameraEyeZ    = 0.1f;
            cameraCenterX = 0.f;
            cameraCenterY = cameraEyeY;
            cameraCenterZ = cameraEyeZ;
            cameraUpX     = 0.f;
            cameraUpY     = 0.f;
            cameraUpZ     = 1.f;

            setOrthogonalProjectionHeight(1.0f);
        }
    }

    @Override
    public void onPause() {
        // Renderers are released and dropped so they are rebuilt on the next draw; plane textures
        // and the marker are kept.
        super.onPause();
        Iterator iterator = this.shaftPlanes.iterator();
        while (iterator.hasNext()) {
            ((SwingTrajectoryRenderer)iterator.next()).release();
        }
        this.shaftPlanes.clear();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
    }

    public void setCameraMode(ViewPreset mode) {
        this.cameraMode = mode;
    }

    /**
     * Replaces the list outright; every entry must be a SwingTrajectoryRenderer, and new renderers
     * are added only if the list is empty.
     */
    public void setShaftPlaneList(List list) {
        this.shaftPlanes = list;
    }

    @Override
    public void setStanceWidth(double width) {
        // Only stores the width; planes already cached keep their texture until onSwingsChanged
        // clears them.
        this.stanceWidth = width;
    }

    @Override
    public void setStanceWidthCompare(double width) {
        this.stanceWidthCompare = width;
    }
}
