/*
 * Collects the meshes and materials that ObjLoader produces. draw renders the meshes in insertion
 * order. release releases every material and then every mesh.
 */
package com.talbeza.android.scotto.opengl.model;

import com.talbeza.android.scotto.opengl.Drawable2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class Model implements Drawable2 {
    private HashMap materials = new HashMap();
    private ArrayList meshes = new ArrayList();

    public void release() {
        Iterator itr = materials.values().iterator();
        while (itr.hasNext()) {
            Material mat = (Material) itr.next();
            mat.release();
        }
        itr = meshes.iterator();
        while (itr.hasNext()) {
            Mesh m = (Mesh) itr.next();
            m.release();
        }
    }

    /**
     * Repeated calls append, so meshes accumulate.
     */
    public void addMeshes(Collection list) {
        meshes.addAll(list);
    }

    /**
     * Entries with an existing key replace the earlier material.
     */
    public void addMaterials(Map map) {
        materials.putAll(map);
    }

    @Override
    public void draw(GL10 g) {
        Iterator itr = meshes.iterator();
        while (itr.hasNext()) {
            Mesh m = (Mesh) itr.next();
            m.draw(g);
        }
    }
}
