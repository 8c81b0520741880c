/*
 * Parses a Wavefront OBJ file and its MTL libraries from the app's assets under model/ into a
 * Model. load reads positions, texture coordinates and normals, and turns each face into triangles
 * over a per-mesh list of deduplicated packed vertices. A mesh is closed whenever a non-face entry
 * follows faces. Materials come from loadMaterials on mtllib entries and are attached through
 * usemtl to the meshes that follow.
 */
package com.talbeza.android.scotto.opengl.model;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ObjLoader {
    /**
     * 頂点情報の検索。見つからなければ追加する
     *
     * @param vertices 保存先の頂点リスト
     * @param position 頂点座標
     * @param texcoord 頂点のUV座標
     * @param normal 頂点の法線方向
     * @return 頂点インデックス
     */
    private static int findOrAddVertex(ArrayList vertices, float[] position, float[] texcoord,
                    float[] normal) {
        // Each lookup scans the whole list; a vertex seen again returns its first index, which is
        // what the face's short indices store.
        float[] packedVertex = packVertex(position, texcoord, normal);
        int vertexIndex = indexOfEqual(vertices, packedVertex, new FloatArrayComparator());
        if (vertexIndex < 0) {
            vertices.add(packedVertex);
            vertexIndex = vertices.size() - 1;
        }
        return vertexIndex;
    }

    /**
     * 与えられたリストから一致するインデックスを返す
     */
    private static int indexOfEqual(List list, Object object, Comparator comparator) {
        int index = 0;
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            Object l = itr.next();
            if (comparator.compare(l, object) == 0) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * OBJファイルのロード。
     *
     * @param am Context#getAssets() の戻り値
     * @param filename model/ 以下の.objファイルへのパス
     */
    public static Model load(AssetManager am, String filename) throws IOException {
        // Paths are resolved under model/, so filename must not include that prefix.
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(am.open("model/" + filename)));

        ArrayList positions = new ArrayList();
        ArrayList normals = new ArrayList();
        ArrayList texcoords = new ArrayList();
        ArrayList vertices = new ArrayList();
        ArrayList faces = new ArrayList();
        ArrayList meshes = new ArrayList();

        // currentMaterial carries across meshes until the next usemtl. mesh is true while faces
        // exist that are not yet in a closed mesh.
        Material currentMaterial = null;
        HashMap materials = new HashMap();
        boolean mesh = false;

        try {
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }

            // Testing for the empty string first keeps charAt(0) from throwing on blank lines.
            if ("".equals(line) || '#' == line.charAt(0)) {
                continue;
            }

            // Splitting on single spaces with limit 0 drops trailing empty tokens. Consecutive
            // spaces produce empty tokens, which parseFloat rejects with NumberFormatException.
            String[] tokens = line.split(" ", 0);

            if ("mtllib".equals(tokens[0])) {
                // Only tokens[1] is loaded, and later libraries overwrite materials of the same
                // name.
                Map mats = loadMaterials(am, tokens[1]);
                materials.putAll(mats);

            } else if ("v".equals(tokens[0])) {
                // Y and Z are swapped and the new Y negated, so v 1 2 3 is stored as (1, -3, 2).
                positions.add(new float[] { Float.parseFloat(tokens[1]),
                        -Float.parseFloat(tokens[3]), Float.parseFloat(tokens[2]) });

            } else if ("vt".equals(tokens[0])) {
                // V is flipped, so vt 0.25 0.8 becomes (0.25, 0.2).
                texcoords.add(new float[] { Float.parseFloat(tokens[1]),
                        1.0f - Float.parseFloat(tokens[2]) });

            } else if ("vn".equals(tokens[0])) {
                // Normals get the same axis swap as positions so that the two stay consistent.
                normals.add(new float[] { Float.parseFloat(tokens[1]),
                        -Float.parseFloat(tokens[3]), Float.parseFloat(tokens[2]) });

            } else if ("f".equals(tokens[0])) {
                // tokens[0] は"f"で、その後が頂点情報
                // 頂点情報は v/vt/vn の形式で "/" で区切られている
                // まず少なくとも３点の頂点情報が必要
                if (tokens.length < 4) {
                    throw new ModelFormatException("token is too few. line:" + line);
                }

                // face is a sliding triangle fan over the first vertex. For f a b c d, the steps
                // give (a, b, c) at i = 3 and (a, c, d) at i = 4. The -1 entries are overwritten
                // before the first triangle is added.
                short[] face = { -1, -1, -1 };
                for (int i = 1; i < tokens.length; i++) {
                    // 面の構成要素については OBJファイルの f の説明を参照
                    String[] componentStrings = tokens[i].split("/", 0);
                    int vertexIndex = -1;
                    // OBJ indices are 1-based, hence the -1; an index beyond the list throws
                    // IndexOutOfBoundsException.
                    float[] position = (float[]) positions.get(Integer.parseInt(componentStrings[0]) - 1);
                    float[] texcoord = null;
                    float[] normal = null;

                    // The form v//vn leaves an empty second component, so texcoord stays null;
                    // v/vt has only two components and no normal.
                    if (2 <= componentStrings.length && !componentStrings[1].isEmpty()) {
                        texcoord = (float[]) texcoords.get(Integer.parseInt(componentStrings[1]) - 1);
                    }

                    if (3 <= componentStrings.length) {
                        normal = (float[]) normals.get(Integer.parseInt(componentStrings[2]) - 1);
                    }

                    vertexIndex = findOrAddVertex(vertices, position, texcoord, normal);

                    // 最初の頂点を共有する三角形の扇として並べる
                    face[1] = face[2];
                    // The cast limits a mesh to 32767 distinct vertices before indices wrap
                    // negative.
                    face[i == 1 ? 0 : 2] = (short) vertexIndex;

                    // 3点目以降は三角形を追加する
                    if (3 <= i) {
                        // clone is needed because face is reused; without it every stored triangle
                        // would share one array.
                        faces.add(face.clone());
                    }
                }
                mesh = true;
            } else {
                // Any non-face entry after faces closes the mesh with the material active while
                // its faces were read, including unknown keywords such as g or o. New lists then
                // start, so vertex indices restart at 0 in each mesh.
                if (mesh) {
                    mesh = false;
                    meshes.add(new Mesh(new VertexBuffer(vertices), new IndexBuffer(faces,
                            DrawMode.POLYGON), currentMaterial));
                    vertices = new ArrayList();
                    faces = new ArrayList();
                }
                // usemtl is such a line: earlier faces keep the material they were read with.
                if ("usemtl".equals(tokens[0])) {
                    // An unknown material name yields null, and the following meshes then draw
                    // without applying a material.
                    currentMaterial = (Material) materials.get(tokens[1]);
                }
            }
        }

        // Faces still open at the end of the file form the final mesh.
        if (mesh) {
            meshes.add(new Mesh(new VertexBuffer(vertices), new IndexBuffer(faces, DrawMode.POLYGON),
                    currentMaterial));
        }

        } finally {
            // The reader is closed even when parsing throws.
            reader.close();
        }

        // Every loaded material is handed to the model, including ones no mesh uses, so release
        // reaches all of them.
        Model model = new Model();
        model.addMaterials(materials);
        model.addMeshes(meshes);

        return model;
    }

    /**
     * 頂点データを作成する。法線や UV座標は存在しない場合もあるので、
     * そうした場合はUV座標に (1, 1)、法線に頂点座標を入れる。
     *
     * @param position XYZ座標
     * @param texcoord UV座標
     * @param normal 法線
     * @return 頂点配列
     */
    static float[] packVertex(float[] position, float[] texcoord, float[] normal) {
        // The layout is 3 position, 2 texcoord and 3 normal floats; position (1, -3, 2) with no
        // extras packs to [1, -3, 2, 1, 1, 1, -3, 2].
        float[] vertices = new float[3 + 2 + 3];

        if (texcoord == null) {
            texcoord = (new float[] { 1f, 1f });
        }
        if (normal == null) {
            normal = position;
        }

        vertices[0] = position[0];
        vertices[1] = position[1];
        vertices[2] = position[2];
        vertices[3] = texcoord[0];
        vertices[4] = texcoord[1];
        vertices[5] = normal[0];
        vertices[6] = normal[1];
        vertices[7] = normal[2];

        return vertices;
    }

    /**
     * MATERIALファイルのロード。
     *
     * @param am Context#getAssets() の戻り値
     * @param filename model/ 以下の.mtlファイルへのパス
     */
    public static Map loadMaterials(AssetManager am, String filename) throws IOException {

        BufferedReader reader =
                new BufferedReader(new InputStreamReader(am.open("model/" + filename)));

        // Properties that appear before the first newmtl are ignored, because currentMaterialGroup
        // is still null.
        Material currentMaterialGroup = null;
        Map materials = new HashMap();

        try {
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }

            if ("".equals(line) || '#' == line.charAt(0)) {
                continue;
            }

            // Keywords other than newmtl, Ka, Kd, Ks and Ns, including map_Kd, leave the materials
            // unchanged.
            String[] tokens = line.split(" ", 0);

            // newmtl
            if ("newmtl".equals(tokens[0])) {
                // A repeated newmtl name replaces the earlier entry in the map.
                currentMaterialGroup = new Material(tokens[1]);
                materials.put(tokens[1], currentMaterialGroup);
            }
            // ka
            else if ("Ka".equals(tokens[0]) && currentMaterialGroup != null) {
                // Ka, Kd and Ks need three numbers after the keyword; fewer throw
                // ArrayIndexOutOfBoundsException.
                currentMaterialGroup.setAmbient(Float.parseFloat(tokens[1]),
                        Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]));
            }
            // kd
            else if ("Kd".equals(tokens[0]) && currentMaterialGroup != null) {
                currentMaterialGroup.setDiffuse(Float.parseFloat(tokens[1]),
                        Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]));
            }
            // ks
            else if ("Ks".equals(tokens[0]) && currentMaterialGroup != null) {
                currentMaterialGroup.setSpecular(Float.parseFloat(tokens[1]),
                        Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]));
            }
            // ns
            else if ("Ns".equals(tokens[0]) && currentMaterialGroup != null) {
                currentMaterialGroup.setShininess(Float.parseFloat(tokens[1]));
            }
            // map_Kd
            else if ("map_Kd".equals(tokens[0])) {
            }
        }

        } finally {
            reader.close();
        }

        // Keys are the names exactly as written after newmtl, and the usemtl lookups in load must
        // match them exactly.
        return materials;
    }
}
