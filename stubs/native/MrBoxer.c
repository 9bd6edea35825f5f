/* Stand-in for the app's native library libMrBoxer (com.selnoren.taxi.driver.actions.BoxAction), the "behaviour
 * collection" the login and order requests send: action() gives the calling app's package name, time() the current
 * time in seconds since the epoch, zone() the local offset from UTC in seconds. */
#include <jni.h>
#include <time.h>

JNIEXPORT jstring JNICALL Java_com_selnoren_taxi_driver_actions_BoxAction_action(JNIEnv *env, jobject self, jobject context) {
    if (context == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    jclass contextClass = (*env)->GetObjectClass(env, context);
    jmethodID getPackageName = (*env)->GetMethodID(env, contextClass, "getPackageName", "()Ljava/lang/String;");
    if (getPackageName == NULL) {
        return NULL;
    }
    return (jstring) (*env)->CallObjectMethod(env, context, getPackageName);
}

JNIEXPORT jlong JNICALL Java_com_selnoren_taxi_driver_actions_BoxAction_time(JNIEnv *env, jobject self) {
    return (jlong) time(NULL);
}

JNIEXPORT jlong JNICALL Java_com_selnoren_taxi_driver_actions_BoxAction_zone(JNIEnv *env, jobject self) {
    time_t now = time(NULL);
    struct tm local;
    localtime_r(&now, &local);
    return (jlong) local.tm_gmtoff;
}
