/*
 * Stand-in for the game's native engine (libAndroidLoader). The real engine is not rebuilt:
 * this library only gives the natives that N3vAndroidLoader and N3vMainActivity declare,
 * keeping what the Java side hands it in stubs.Engine, so that the project's Java code can run.
 */
#include <jni.h>

static jboolean loaded;

/* The Java class that keeps what the engine is handed. */
static jclass engine(JNIEnv *env)
{
    return (*env)->FindClass(env, "stubs/Engine");
}

JNIEXPORT void JNICALL Java_com_talvitia_android_jnilib_N3vAndroidLoader_SetLoadType(JNIEnv *env, jobject self, jint type)
{
    jclass cls = engine(env);
    (*env)->SetStaticIntField(env, cls, (*env)->GetStaticFieldID(env, cls, "loadType", "I"), type);
}

/* Builds the inner LoadStatus with its outer instance; the engine "loads" whatever it is named. */
JNIEXPORT jobject JNICALL Java_com_talvitia_android_jnilib_N3vAndroidLoader_reloadSONative(JNIEnv *env, jobject self, jstring path, jboolean allowReload)
{
    jclass cls = (*env)->FindClass(env, "com/talvitia/android/jnilib/N3vAndroidLoader$LoadStatus");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Lcom/talvitia/android/jnilib/N3vAndroidLoader;)V");
    jobject status = (*env)->NewObject(env, cls, init, self);
    jboolean ok = path != NULL && (allowReload || !loaded);
    (*env)->SetBooleanField(env, status, (*env)->GetFieldID(env, cls, "status", "Z"), ok);
    if (!ok) {
        jstring reason = (*env)->NewStringUTF(env, path == NULL ? "no library named" : "already loaded");
        (*env)->SetObjectField(env, status, (*env)->GetFieldID(env, cls, "reason", "Ljava/lang/String;"), reason);
    }
    if (ok) {
        jclass record = engine(env);
        (*env)->SetStaticObjectField(env, record, (*env)->GetStaticFieldID(env, record, "library", "Ljava/lang/String;"), path);
    }
    loaded = loaded || ok;
    return status;
}

JNIEXPORT void JNICALL Java_com_talvitia_android_jnilib_N3vAndroidLoader_unloadSO(JNIEnv *env, jobject self)
{
    jclass cls = engine(env);
    (*env)->SetStaticObjectField(env, cls, (*env)->GetStaticFieldID(env, cls, "library", "Ljava/lang/String;"), NULL);
    loaded = JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_talvitia_android_jnilib_N3vMainActivity_NativeSetValidLicence(JNIEnv *env, jobject self, jboolean valid)
{
    jclass cls = engine(env);
    (*env)->SetStaticBooleanField(env, cls, (*env)->GetStaticFieldID(env, cls, "validLicence", "Z"), valid);
}

JNIEXPORT void JNICALL Java_com_talvitia_android_jnilib_N3vMainActivity_NativeOrientationChanged(JNIEnv *env, jobject self, jint angle)
{
    jclass cls = engine(env);
    (*env)->SetStaticIntField(env, cls, (*env)->GetStaticFieldID(env, cls, "orientation", "I"), angle);
}
