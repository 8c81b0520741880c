/*
 * Draws a putter path in 3D on top of the base trajectory view, with a fixed scale of 7. Each
 * frame, drawExtras draws the ball, trace line and shadow, then three renderer lists: reverse path
 * meshes, path tubes and ShaftPlaneSet segments. After them come front or back silhouette planes,
 * a stance marker in debuggable builds, and a rotation mark. The lists and textures are built
 * lazily while drawing and then reused; onSwingsChanged empties them for new swing data, and
 * setSilhouetteMode empties only the meshes, whose visibility flag is fixed when they are built.
 */
package com.talbeza.android.scotto.opengl;

import android.content.Context;
import android.util.AttributeSet;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.storedata.ViewDirection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class PutterShaftTrajectoryView extends AnalyzeSwingTrajectoryView {
    /**
     * Each list holds the own swing's object first and, when there is a compare swing, the compare
     * swing's object second.
     */
    private List            shaftMeshes = new ArrayList();
    private List            shaftPlaneSets = new ArrayList();
    private List            shaftTubes = new ArrayList();
    private TextureSprite   rotatableMarker;
    /**
     * Created by setStanceWidth, and drawn only in debuggable builds.
     */
    private ImpactEffect    stanceMarker;
    private double          stanceWidth = 0.2d;         // デフォルト値
    private double          stanceWidthCompare = 0.2d;      // デフォルト値

    private TextureQuad     frontPlane = null;
    private TextureQuad     backPlane = null;
    private TextureQuad     frontPlaneCompare = null;
    private TextureQuad     backPlaneCompare = null;

    public PutterShaftTrajectoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Outside the layout editor, a build that is not debuggable restricts the view.
        if (!isInEditMode() && !Utility.isDebuggable(context)) {
            setRestricted(true);
        }
    }

    private void drawFacePlanes(GL10 gl, boolean isCompare) {
        double faceLength;
        int opColor;
        ViewDirection direction = getDirection();
        TextureQuad backPlane;
        TextureQuad frontPlane;

        faceLength = !isCompare ? stanceWidth : stanceWidthCompare;

        // Compare planes are tinted 0xff0000ff and own planes 0xffff0000 when two swings are
        // shown; a single swing uses 0xFF000000.
        if (hasCompareSwing()) {
            opColor = isCompare ? 0xff0000ff : 0xffff0000;
        } else {
            opColor = 0xFF000000;
        }
        if (!isCompare) {
            backPlane = this.backPlane;
            frontPlane = this.frontPlane;
        } else {
            backPlane = this.backPlaneCompare;
            frontPlane = this.frontPlaneCompare;
        }
        // ZPOSIT shows the front silhouette and ZNEGAT the back one; both sit at (-0.3, 0, 0.5).
        // The stance width times 100, truncated, picks the texture, so 0.2 gives 20.
        if (direction == ViewDirection.VIEW_DIRECTION_ZPOSIT) {
            if (frontPlane == null) {
                frontPlane = new TextureQuad(0.5f, 0.5f, getScale(), FaceDirection.FRONT);
                frontPlane.loadTintedTexture(gl, getContext().getResources(), getSilhouetteDrawableId((int)(faceLength * 100.0d), CameraView.FRONT), opColor);
                frontPlane.setOffset(-0.3f, 0.f, 0.5f);
                if (!isCompare) {
                    this.frontPlane = frontPlane;
                } else {
                    this.frontPlaneCompare = frontPlane;
                }
            }
            frontPlane.draw(gl);
        }
        if (direction == ViewDirection.VIEW_DIRECTION_ZNEGAT) {
            if (backPlane == null) {
                backPlane = new TextureQuad(0.5f, 0.5f, getScale(), FaceDirection.BACK);
                backPlane.loadTintedTexture(gl, getContext().getResources(), getSilhouetteDrawableId((int)(faceLength * 100.0d), CameraView.BACK), opColor);
                backPlane.setOffset(-0.3f, 0.f, 0.5f);
                if (!isCompare) {
                    this.backPlane = backPlane;
                } else {
                    this.backPlaneCompare = backPlane;
                }
            }
            backPlane.draw(gl);
        }
    }

    @Override
    protected void drawExtras(GL10 gl) {
        // OpenGL ES ステート設定
        SwingRecord[]   record;
        int anim = getAnimeContoller().getCurrentFrame();
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthMask(true);
        // アニメーション時の軌道座標値取得
        record = getMySwingMotions();
        // ボールの描画.
        drawBall(gl, record, anim, getScale(), swingRighty);
        // モデル中心へ移動
        gl.glTranslatef(-modelCenterX, -modelCenterY, -modelCenterZ);
        // 飛球線描画.
        drawTraceLine(gl, 0.5d, 9);
        // 影の描画.
        drawShadow(gl, swingRighty);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        int selection = getSilhouetteMode();
        int opMode = GL10.GL_ONE_MINUS_SRC_ALPHA;
        // For selection 1 or 2 with a compare swing, source alpha blending is turned on and depth
        // writes off so the two paths overlay; both are restored after the three lists are drawn.
        if (hasCompareSwing()) {
            if (1 == selection || 2 == selection) {
                gl.glEnable(GL10.GL_BLEND);
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, opMode);
                gl.glDepthMask(false);
            }
        }
        // The last constructor argument is false for the own mesh when selection is 2, and false
        // for the compare mesh when selection is 1. setSilhouetteMode clears this list so the
        // meshes are rebuilt with the new values.
        if (this.shaftMeshes.size() == 0) {
            if (hasMySwing()) {
                this.shaftMeshes.clear();
                this.shaftMeshes.add(new ReversePathRenderer(record, getScale(), getContext().getResources(), false, 2 != selection));
                if (hasCompareSwing()) {
                    SwingRecord[] compareRecord = getCompareSwingMotions();
                    this.shaftMeshes.add(new ReversePathRenderer(compareRecord, getScale(), getContext().getResources(), true, 1 != selection));
                }
            }
        }
        // Tubes and plane sets are rebuilt together if either list is empty, which keeps the own
        // and compare entries at matching indexes.
        if (this.shaftTubes.size() == 0 || this.shaftPlaneSets.size() == 0) {
            if (hasMySwing()) {
                this.shaftTubes.clear();
                this.shaftPlaneSets.clear();
                this.shaftTubes.add(new PathRenderer(record, getScale(), getContext().getResources(), false));
                this.shaftPlaneSets.add(new ShaftPlaneSet(record, this.getScale(), getContext().getResources(), false));
                if (hasCompareSwing()) {
                    SwingRecord[] compareRecord = getCompareSwingMotions();
                    this.shaftTubes.add(new PathRenderer(compareRecord, getScale(), getContext().getResources(), true));
                    this.shaftPlaneSets.add(new ShaftPlaneSet(compareRecord, this.getScale(), getContext().getResources(), true));
                }
            }
        }
        // With a compare swing, selection 1 enables entries whose flag is false and selection 2
        // those whose flag is true; any other value enables all. The same rule repeats below for
        // tubes and plane sets.
        Iterator iterator = this.shaftMeshes.iterator();
        while (iterator.hasNext() == true) {
            ReversePathRenderer nextShaftMesh = (ReversePathRenderer)iterator.next();
            boolean enable = true;
            if (hasCompareSwing()) {
                if (1 == selection) {
                    enable = !nextShaftMesh.getReverse();
                } else if (2 == selection) {
                    enable = nextShaftMesh.getReverse();
                } else if (nextShaftMesh.getReverse()) {} else {
                    enable = true;
                }
            }
            nextShaftMesh.draw(gl, anim, enable);
        }
        iterator = this.shaftTubes.iterator();
        while (iterator.hasNext() == true) {
            PathRenderer nextPathRenderer = (PathRenderer)iterator.next();
            boolean enable = true;
            if (hasCompareSwing()) {
                if (1 == selection) {
                    enable = !nextPathRenderer.isClosed();
                } else if (2 == selection) {
                    enable = nextPathRenderer.isClosed();
                } else if (nextPathRenderer.isClosed()) {} else {
                    enable = true;
                }
            }
            nextPathRenderer.draw(gl, anim, enable);
        }
        iterator = this.shaftPlaneSets.iterator();
        while (iterator.hasNext() == true) {
            ShaftPlaneSet plane = (ShaftPlaneSet)iterator.next();
            boolean enable = true;
            if (hasCompareSwing()) {
                if (1 == selection) {
                    enable = !plane.isVisible();
                } else if (2 == selection) {
                    enable = plane.isVisible();
                } else if (plane.isVisible()) {} else {
                    enable = true;
                }
            }
            plane.drawSegments(gl, anim, enable);
        }
        if (hasCompareSwing()) {
            if (1 == selection || 2 == selection) {
                gl.glDepthMask(true);
                gl.glDisable(GL10.GL_BLEND);    // 有効化停止.
            }
        }
        // スタンスマークの描画
        if (Utility.isDebuggable(getContext())) {
            // The marker exists only after setStanceWidth has run.
            if (stanceMarker != null)
                stanceMarker.draw(gl);
        }
        // ２次元平面の描画
        if ((selection & 1) != 0) {
            // selection is read as a bit mask: bit 1 draws the own planes and bit 2 the compare
            // planes.
            if (hasMySwing() == true) {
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
        if (rotatableMarker == null) {
            // Built lazily at one eighth of the view width, and drawn in every camera direction.
            rotatableMarker = new TextureSprite();
            rotatableMarker.loadTexture(gl, this.getContext().getResources(), R.drawable.rotatable_mark, getViewSizeW() / 8);
        }
        rotatableMarker.draw(gl);

    }

    @Override
    public void onSwingsChanged() {
        super.onSwingsChanged();

        // The lists are cleared without release calls. Then the ball mesh, shadow, marker and
        // planes are dropped so the next draw rebuilds them.
        this.shaftTubes.clear();
        this.shaftPlaneSets.clear();
        this.shaftMeshes.clear();
        this.releaseBallMesh();
        this.releaseShadowSprite();
        this.rotatableMarker     = null;
        this.frontPlane        = null;
        this.backPlane         = null;
        this.frontPlaneCompare = null;
        this.backPlaneCompare  = null;
    }

    @Override
    protected void resetCamera() {
        // Only while the direction is undecided: the eye goes to +8.5 on X and 3.5 on Z, with Z
        // up. The center shares Y and Z, so the view runs along -X, and the direction becomes
        // ZPOSIT.
        if (getDirection() == ViewDirection.VIEW_DIRECTION_UNDECIDED) {
            cameraEyeX    = 8.5f;
            cameraEyeY    = 0.f;
            cameraEyeZ    = 3.5f;
            cameraCenterX = 0.f;
            cameraCenterY = cameraEyeY;
            cameraCenterZ = cameraEyeZ;
            cameraUpX     = 0.f;
            cameraUpY     = 0.f;
            cameraUpZ     = 1.f;
            setDirection(ViewDirection.VIEW_DIRECTION_ZPOSIT);
        }

    }

    @Override
    public double[] computeBounds() {
        // Bounds are zero in X and Y, with the Z gap of -0.15 from getObjectZGap.
        return new double[] { 0.0d, 0.0d, getObjectZGap() };
    }

    /**
     * フレームへオブジェクトをぴったり詰めたときと、オブジェクトの座標をズラさずにフレーム端にあわせたいときの、オブジェクトのz距離差
     */
    @Override
    protected double getObjectZGap() {
        return -0.15d;
    }

    @Override
    public double getScale() {
        // Fixed at 7 whatever the base class would return; every renderer, plane and the stance
        // marker built here use it.
        return 7.0d;
    }

    @Override
    public void setSilhouetteMode(int mode) {
        // Clearing before the base call makes the next draw rebuild the meshes with the flags for
        // the new mode.
        this.shaftMeshes.clear();
        super.setSilhouetteMode(mode);
    }

    @Override
    public void setStanceWidth(double width) {
        this.stanceWidth = width;
        // The marker is rebuilt at each width change from the impact coordinates, and invalidate
        // schedules a redraw; cached silhouette planes keep their old texture.
        this.stanceMarker = new ImpactEffect(getResources().getColor(R.color.stance_marker), width, getScale(), getImpactCoordinates());
        invalidate();
    }

    @Override
    public void setStanceWidthCompare(double width) {
        // Only stores the width; it takes effect when the compare planes are next built.
        this.stanceWidthCompare = width;
    }
}
