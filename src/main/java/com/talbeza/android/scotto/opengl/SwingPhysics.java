package com.talbeza.android.scotto.opengl;

import java.util.ArrayList;

/**
 * スイング時にボールが移動する軌道を計算するクラス。
 *
 */
public class SwingPhysics {
  /* z軸を回転させる角度 */
  private static double zAngle = 0;
  /* x軸を回転させる角度 */
  private static double xAngle = 0;
  /* y軸を回転させる角度 */
  private static double yAngle = 0;
  /* ボールの飛距離比率 */
  private double lengthScale = 1.5;
  /* ボールの高さ */
  private double heightScale = 0.2;
  /* ボールの太さ */
  private double widthScale = 0.2;

  /**
   * ベクトルの長さを返す。
   *
   * @param vec ベクトル
   * @return ベクトルの長さ
   */
  public static double length(double[] vec) {
    // Only the first three components are used. Longer arrays are accepted and the extra values
    // are ignored.
    double sum = 0;
    for (int i = 0; i < 3; i++) {
      sum = sum + Math.pow(vec[i], 2);
    }

    return Math.sqrt(sum);
  }

  /**
   * ベクトルを定数倍する。
   *
   * @param c 定数
   * @param vec ベクトル
   * @return 定数倍されたベクトル
   */
  public static double[] scale(double c, double[] vec) {
    double[] c_vec = {0.0,0.0,0.0};
    for (int i = 0; i < 3; i++) {
      c_vec[i] = vec[i] * c;
    }

    return c_vec;
  }

  /**
   * ベクトルを数vで割る。
   *
   * @param vec ベクトル
   * @param v 数
   * @return 数vで割られたベクトル
   */
  public static double[] divide(double[] vec, double v) {
    // Double division never throws: v of 0 gives infinite or NaN components.
    return scale(1.0 / v,vec);
  }

  /**
   *ベクトルの外積を返す。
   *
   * @param vec1 ベクトル1
   * @param vec2 ベクトル2
   * @return 外積をとったベクトル
   */
  public static double[] cross(double[] vec1, double[] vec2) {
    double[] retVec = {0.0, 0.0, 0.0};
    retVec[0] = vec1[1] * vec2[2] - vec1[2] * vec2[1];
    retVec[1] = vec1[2] * vec2[0] - vec1[0] * vec2[2];
    retVec[2] = vec1[0] * vec2[1] - vec1[1] * vec2[0];
    return retVec;
  }

  /**
   * ベクトルをx軸、y軸、z軸回転させる。
   *
   * @param vec ベクトル1
   * @return 回転させたベクトル
   */
  public static double[] rotate(double[] vec) {
    double[] r_vec = {0.0, 0.0, 0.0};
    double[] x_vec = {0.0, 0.0, 0.0};
    double[] y_vec = {0.0, 0.0, 0.0};
    // Order is X, then Y, then Z. Rotations do not commute, so reordering changes the result.
    x_vec = rotateX(vec);
    y_vec = rotateY(x_vec);
    r_vec = rotateZ(y_vec);
    return r_vec;
  }

  /**
   * ベクトルの和を返す。
   *
   * @param vec1 ベクトル1
   * @param vec2 ベクトル2
   * @return 2つのベクトルの和
   */
  public static double[] add(double[] vec1, double[] vec2) {
    double[] av = {0.0,0.0,0.0};
    for (int i = 0; i < 3; i++) {
      av[i] = vec1[i] + vec2[i];
    }

    return av;
  }

  /**
   * ベクトルをx軸回転させる。
   *
   * @param vec ベクトル
   * @return 回転させたベクトル
   */
  public static double[] rotateX(double[] vec) {
    double[] r_vec = {0.0, 0.0, 0.0};
    r_vec[0] = vec[0];
    r_vec[1] = vec[1] * Math.cos(xAngle) + vec[2] * ((-1)*Math.sin(xAngle));
    r_vec[2] = vec[1] * Math.sin(xAngle) + vec[2] * Math.cos(xAngle);
    return r_vec;
  }

  /**
   * ベクトルの差を返す。
   *
   * @param vec1 ベクトル1
   * @param vec2 ベクトル2
   * @return 2つのベクトルの差
   */
  public static double[] subtract(double[] vec1, double[] vec2) {
    double[] retVec = {0.0,0.0,0.0};
    for (int i = 0; i < 3; i++) {
      retVec[i] = vec1[i] - vec2[i];
    }
    return retVec;
  }

  /**
   * ベクトルをy軸回転させる。
   *
   * @param vec ベクトル
   * @return 回転させたベクトル
   */
  public static double[] rotateY(double[] vec) {
    double[] r_vec = {0.0, 0.0, 0.0};
    // Signs here are arranged differently from rotateX and rotateZ. With yAngle at 90°, (1,0,0)
    // maps to (0,0,1).
    r_vec[0] = vec[0] * Math.cos(yAngle) + vec[2] * ((-1)*Math.sin(yAngle));
    r_vec[1] = vec[1];
    r_vec[2] = vec[0] * Math.sin(yAngle) + vec[2] * Math.cos(yAngle);
    return r_vec;
  }

  /**
   * ベクトルをz軸回転させる。
   *
   * @param vec ベクトル
   * @return 回転させたベクトル
   */
  public static double[] rotateZ(double[] vec) {
    double[] r_vec = {0.0, 0.0, 0.0};
    r_vec[0] = vec[0] * Math.cos(zAngle) + vec[1] * ((-1)*Math.sin(zAngle));
    r_vec[1] = vec[0] * Math.sin(zAngle) + vec[1] * Math.cos(zAngle);
    r_vec[2] = vec[2];
    return r_vec;
  }

  /**
   * スイングのトラジェクトリを生成する。
   *
   * @param o 原点
   * @param vec1 ベクトル1
   * @param vec2 ベクトル2
   * @return トラジェクトリ
   */
  public ArrayList trajectory(double[] o, double[] vec1, double[] vec2) {
    // Builds the eight corners of a box from o. a runs to vec1. v2 is the unit normal of the a–b
    // plane, and v4 is the unit vector in that plane at right angles to a. If a and b are parallel
    // or zero, v1 has length 0 and every derived point becomes NaN.
    double[] a = subtract(vec1,o);
    double[] b = subtract(vec2,o);

    double[] v1 = cross(a, b);
    double[] v2 = divide(v1,length(v1));
    double[] v3 = cross(v2, a);
    double[] v4 = divide(v3,length(v3));
    ArrayList points = new ArrayList();

    // Only the a-direction and v2-width offsets are rotated. The heightScale offsets along v4 (q3,
    // q4) are not.
    double[] q2 = add(o, rotate(scale(lengthScale, a)));
    double[] q3 = add(o, scale(heightScale, v4));
    double[] q4 = add(q2, scale(heightScale, v4));
    double[] q5 = subtract(o, rotate(scale(widthScale, v2)));
    double[] q6 = subtract(q2, rotate(scale(widthScale, v2)));
    double[] q7 = subtract(q3, rotate(scale(widthScale, v2)));
    double[] q8 = subtract(q4, rotate(scale(widthScale, v2)));

    // Index order 0–7 is read back by SolidCube and CubeRenderer, which take 6 and 7 swapped.
    // Reordering here changes the faces they build.
    points.add(o);
    points.add(q2);
    points.add(q3);
    points.add(q4);
    points.add(q5);
    points.add(q6);
    points.add(q7);
    points.add(q8);

    return points;
  }

  /**
   * スイングのトラジェクトリに跳ね返りを加える。
   *
   * @param o 原点
   * @param vec1 ベクトル1
   * @param vec2 ベクトル2
   * @param bounce 跳ね返るか
   * @return バウンスの加えられたトラジェクトリ
   */
  public ArrayList trajectoryBounce(double[] o, double[] vec1, double[] vec2, int bounce) {
    // Same box as trajectory but without rotation. bounce 1 or 2 may mirror the width side; any
    // other value leaves the box as built.
    double[] a = subtract(vec1,o);
    double[] b = subtract(vec2,o);

    double[] v1 = cross(a,b);
    double[] v2 = divide(v1, length(v1));
    double[] v3 = cross(v2, a);
    double[] v4 = divide(v3, length(v3));
    ArrayList<double[]> points = new ArrayList<double[]>();

    double[] q2 = add(o, scale(lengthScale, a));
    double[] q3 = add(o, scale(heightScale, v4));
    double[] q4 = add(q2, scale(heightScale, v4));
    double[] q5 = subtract(o, scale(widthScale, v2));
    double[] q6 = subtract(q2, scale(widthScale, v2));
    double[] q7 = subtract(q3, scale(widthScale, v2));
    double[] q8 = subtract(q4, scale(widthScale, v2));

    // q2[1] - o[1] equals lengthScale × a[1], so this tests whether the length edge rises in y.
    if ((q2[1] - o[1]) > 0.0 && bounce == 1) {
      for (int i = 0; i < 3; i++) {
        // 2p - q reflects q through p, moving the width offset to the other side. With o=(0,0,0)
        // and q5=(0,0,-0.2), q5 becomes (0,0,0.2).
        q5[i] = (2 * o[i]) - q5[i];
        q6[i] = (2 * q2[i]) - q6[i];
        q7[i] = (2 * q3[i]) - q7[i];
        q8[i] = (2 * q4[i]) - q8[i];
      }
    }

    if ((q2[1] - o[1]) <= 0.0 && bounce == 2) {
      for (int i = 0; i < o.length; i++) {
        q5[i] = (2 * o[i]) - q5[i];
        q6[i] = (2 * q2[i]) - q6[i];
        q7[i] = (2 * q3[i]) - q7[i];
        q8[i] = (2 * q4[i]) - q8[i];
      }
    }

    points.add(o);
    points.add(q2);
    points.add(q3);
    points.add(q4);
    points.add(q5);
    points.add(q6);
    points.add(q7);
    points.add(q8);

    return points;
  }

  /**
   * ボールの高さを設定する。
   *
   * @param height ボールの高さ
   */
  public void setHeightScale(double height) {
    // The offset is heightScale × a unit vector, so the value is the distance itself.
    heightScale = height;
  }

  /**
   * ボールの太さを設定する。
   *
   * @param width ボールの太さ
   */
  public void setWidthScale(double width) {
    widthScale = width;
  }

  /**
   * ボールの長さを設定する。
   *
   * @param length ボールの長さ
   */
  public void setLengthScale(double length) {
    lengthScale = length;
  }

  /**
   * z軸の回転角を設定する。
   *
   * @param zAng z軸の回転角
   */
  public void setZAngle(double zAng) {
    // Takes degrees and stores radians. The angle fields are static, so this affects every
    // instance and every rotate call.
    zAngle = Math.toRadians(zAng);
  }

  /**
   * x軸の回転角を設定する。
   *
   * @param xAng x軸の回転角
   */
  public void setXAngle(double xAng) {
    xAngle = Math.toRadians(xAng);
  }

  /**
   * y軸の回転角を設定する。
   *
   * @param yAng y軸の回転角
   */
  public void setYAngle(double yAng) {
    yAngle = Math.toRadians(yAng);
  }
}
