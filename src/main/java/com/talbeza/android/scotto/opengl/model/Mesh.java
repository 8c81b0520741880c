/*
 * Pairs a vertex buffer, an index buffer and an optional Material into one drawable. draw applies
 * the material and binds the vertices, lets the index buffer issue the draw, then unbinds. A null
 * vertex or index buffer is rejected at construction.
 */
package com.talbeza.android.scotto.opengl.model;

import com.talbeza.android.scotto.opengl.Drawable2;

import javax.microedition.khronos.opengles.GL10;

public class Mesh implements Drawable2 {
    // 頂点データ
    private VertexBuffer vertices;

    // 頂点インデックス
    private IndexBuffer indices;

    // マテリアル
    private Material material;

    public Mesh(VertexBuffer vertex, IndexBuffer indices, Material material) {
        if (vertex == null) {
            throw new NullPointerException("vertex is null");
        }
        if (indices == null) {
            throw new NullPointerException("index is null");
        }

        this.vertices = vertex;
        this.indices = indices;
        this.material = material;
    }

    /**
     * Only the vertex buffer is released and its field cleared, so draw must not be called after
     * release.
     */
    public void release() {
        vertices.release();
        vertices = null;
    }

    /**
     * 描画する
     *
     * @param g GL10
     */
    @Override
    public void draw(GL10 g) {
        applyMaterial(g);
        indices.draw(g);
        restoreMaterial(g);
    }

    /**
     * applyMaterial and restoreMaterial must be called as a pair around index drawing, in this
     * order, as draw does.
     */
    public void applyMaterial(GL10 g) {
        if (material != null) {
            material.apply(g);
        }

        vertices.bind(g);
    }

    public void restoreMaterial(GL10 g) {
        vertices.unbind(g);
        if (material != null) {
            material.bindTexture(g);
        }
    }
}
