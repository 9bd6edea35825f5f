/* Stand-in for AutoNavi's native TBT engine library libtbt, which TbtNaviManager loads. The engine itself is the
 * Java stand-in com.autonavi.tbt.TBT, which declares no native methods, so this library only has to load. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
