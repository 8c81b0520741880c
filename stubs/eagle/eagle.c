/*
 * Stand-in for the native library "Eagle" (libEagle.so) that base/Key, base/SwingMotionAnalyzer,
 * base/RollingDistance and opengl/SwingTrajectoryRenderer load. The real library is not available;
 * this one is written here from its Java callers. Its keys and user ids are made up here. Its
 * analysis is a plain one: angles integrated from the gyro rates, speeds from the angular rate
 * and the club radius, the sensor's own speed from integrated acceleration; its rolling distance
 * is a plain skid-then-roll formula of its arguments.
 */
#include <jni.h>
#include <math.h>
#include <string.h>

#define DT 0.002                 /* seconds per sample (500 Hz) */
#define ACC_PER_G 4096.0         /* accelerometer LSB per g */
#define G 9.80665
#define DEG (180.0 / M_PI)

static const double gyroScale[] = { 0.00875, 0.0175, 0.07 }; /* dps per LSB by range index */

static struct {
    double radius, lie, loft;     /* sensor-to-head distance (m), lie and loft at address (deg) */
    double x0, y0, z0;            /* head position at address */
    double gravity[3];            /* accel at address, in g */
    double swing, face, tilt;     /* angles since address (deg) */
    double vel[3];                /* sensor velocity (m/s) */
    double pos[3];                /* head position (m) */
    int range;
} s;

static jstring str(JNIEnv *env, const char *value) { return (*env)->NewStringUTF(env, value); }

#define KEY_FN(name, value) \
    JNIEXPORT jstring JNICALL Java_com_talbeza_android_scotto_base_Key_##name(JNIEnv *env, jclass c) { return str(env, value); }
KEY_FN(getOldKey, "standin-old-key0")
KEY_FN(getOldIv, "standin-old-iv00")
KEY_FN(getKey, "standin-key-0001")
KEY_FN(getIv, "standin-iv-00001")
KEY_FN(getSampleUserUuid, "00000000-sample-user-standin")
KEY_FN(getProUserUuid, "00000000-pro-user-standin")
KEY_FN(getDebugUserId, "debuguser")
KEY_FN(getDebugUserPassword, "debugpass1")

JNIEXPORT jint JNICALL Java_com_talbeza_android_scotto_base_SwingMotionAnalyzer_Eagle_1GetVersion(JNIEnv *env, jclass c) {
    return 100;
}

JNIEXPORT jint JNICALL Java_com_talbeza_android_scotto_base_SwingMotionAnalyzer_Eagle_1Init(JNIEnv *env, jobject o) {
    memset(&s, 0, sizeof s);
    return 0;
}

JNIEXPORT void JNICALL Java_com_talbeza_android_scotto_base_SwingMotionAnalyzer_Eagle_1Fin(JNIEnv *env, jobject o) {
}

JNIEXPORT void JNICALL Java_com_talbeza_android_scotto_base_SwingMotionAnalyzer_Eagle_1SetSensitivity(JNIEnv *env, jobject o,
        jint loftIndex, jint lieIndex, jint faceIndex) {
    s.range = (lieIndex >= 0 && lieIndex < 3) ? lieIndex : 0;
}

/* ints: accel x, y, z; gyro x, y, z; mag x, y, z; sequence. floats: radius, 90 - lie, loft, X0, Y0, Z0, start, end. */
JNIEXPORT jint JNICALL Java_com_talbeza_android_scotto_base_SwingMotionAnalyzer_Eagle_1MoveToFirstSwingMotion(JNIEnv *env, jobject o,
        jintArray data, jfloatArray measure) {
    jint d[10];
    jfloat m[8];
    (*env)->GetIntArrayRegion(env, data, 0, 10, d);
    (*env)->GetFloatArrayRegion(env, measure, 0, 8, m);
    s.radius = m[0] > 0 ? m[0] : 0.8;
    s.lie = 90.0 - m[1];
    s.loft = m[2];
    s.x0 = m[3]; s.y0 = m[4]; s.z0 = m[5];
    for (int i = 0; i < 3; i++) {
        s.gravity[i] = d[i] / ACC_PER_G;
        s.vel[i] = 0;
    }
    s.swing = s.face = s.tilt = 0;
    s.pos[0] = s.x0; s.pos[1] = s.y0; s.pos[2] = s.z0;
    return 0;
}

/* Returns loft, lie and face angles (deg), approach angles up-down and left-right (deg), swing angle (deg),
 * head speed, sensor speed (m/s), angular speed (deg/s), head position sideways, along the stroke and height (m),
 * sensor velocity x, y, z: the order in which SwingMotionAnalyzer reads them. */
JNIEXPORT jdoubleArray JNICALL Java_com_talbeza_android_scotto_base_SwingMotionAnalyzer_Eagle_1MoveToNextSwingMotion(JNIEnv *env, jobject o,
        jintArray data) {
    jint d[10];
    double r[15];
    (*env)->GetIntArrayRegion(env, data, 0, 10, d);
    double scale = gyroScale[s.range];
    double wx = d[3] * scale, wy = d[4] * scale, wz = d[5] * scale;  /* deg/s */
    s.tilt += wx * DT;
    s.face += wy * DT;
    s.swing += wz * DT;
    double omega = sqrt(wx * wx + wy * wy + wz * wz) / DEG;          /* rad/s */
    for (int i = 0; i < 3; i++) {
        s.vel[i] += (d[i] / ACC_PER_G - s.gravity[i]) * G * DT;
    }
    double sensorSpeed = sqrt(s.vel[0] * s.vel[0] + s.vel[1] * s.vel[1] + s.vel[2] * s.vel[2]);
    double a = s.swing / DEG, t = s.tilt / DEG;
    double px = s.x0 + s.radius * sin(a), py = s.y0 + s.radius * (1 - cos(a)), pz = s.z0 + s.radius * sin(t);
    /* approach angles: direction of the head's move over this step */
    double dx = px - s.pos[0], dy = py - s.pos[1], dz = pz - s.pos[2];
    double horizontal = fabs(dx) > 1e-12 ? fabs(dx) : 1e-12;
    s.pos[0] = px; s.pos[1] = py; s.pos[2] = pz;
    r[0] = s.loft + s.tilt;
    r[1] = s.lie + s.tilt * 0.5;
    r[2] = s.face;
    r[3] = atan2(dy, horizontal) * DEG;
    r[4] = atan2(dz, horizontal) * DEG;
    r[5] = s.swing;
    r[6] = omega * s.radius;
    r[7] = sensorSpeed;
    r[8] = omega * DEG;
    r[9] = pz; r[10] = px; r[11] = py;
    r[12] = s.vel[0]; r[13] = s.vel[1]; r[14] = s.vel[2];
    jdoubleArray result = (*env)->NewDoubleArray(env, 15);
    (*env)->SetDoubleArrayRegion(env, result, 0, 15, r);
    return result;
}

/* miu: skid friction; l: green speed (stimp, feet); r: head speed (m/s); s, r_main: approach angles (deg);
 * body: loft (deg); tilt: face angle (deg). A stimpmeter releases the ball at 1.83 m/s. */
JNIEXPORT jdouble JNICALL Java_com_talbeza_android_scotto_base_RollingDistance_calculate(JNIEnv *env, jclass c,
        jdouble miu, jdouble l, jdouble r, jdouble sAngle, jdouble r_main, jdouble body, jdouble tilt) {
    double v0 = 1.6 * fabs(r) * cos(sAngle / DEG) * cos(r_main / DEG) * cos(body / DEG) * cos(tilt / DEG);
    double skid = 12.0 / 49.0 * v0 * v0 / (miu * G);
    double rolling = 5.0 / 7.0 * v0 / 1.83;
    return skid + l * 0.3048 * rolling * rolling;
}
