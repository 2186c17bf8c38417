/*
 * Stand-in for the native renderer library libValentine_Heart_Live_Wallpaper.so,
 * used when the app runs on the Robolectric host.
 *
 * It draws nothing. It keeps the values of its five settings elements, declares
 * them to Java on a renderer's first call, and logs each call through
 * android.util.Log.i with the tag "renderer".
 */

#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>

#define ELEMENT_COUNT 5
#define CONFIGURE_FLAGS 6 /* 0x2 accelerometer, 0x4 gyroscope; 0x1 clear: the free version */

typedef struct {
    jint values[ELEMENT_COUNT + 1]; /* indexed by element id 1..5; slot 0 is unused */
    jint width;
    jint height;
} State;

typedef struct {
    jint type;
    int nameCount;
    const char *names[4];
    jint id, value, min, max;
    jboolean paid;
} Element;

static const Element elements[ELEMENT_COUNT] = {
    { 1, 1, { "renderer_sparkles" }, 1, 1, 0, 1, JNI_FALSE },
    { 2, 1, { "renderer_speed" }, 2, 30, 10, 50, JNI_FALSE },
    { 3, 4, { "renderer_shape", "renderer_shape_heart", "renderer_shape_star", "renderer_shape_circle" },
      3, 0, 0, 2, JNI_FALSE },
    { 4, 1, { "renderer_colour" }, 4, (jint)0xFFE0115Fu, 0, 0, JNI_FALSE },
    { 0, 1, { "renderer_reset" }, 5, 0, 0, 0, JNI_TRUE },
};

/* Calls come from both the main thread and the GL render thread. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void log_msg(JNIEnv *env, const char *msg)
{
    if ((*env)->ExceptionCheck(env))
        return;
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL)
        return;
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = info != NULL ? (*env)->NewStringUTF(env, "renderer") : NULL;
    jstring text = tag != NULL ? (*env)->NewStringUTF(env, msg) : NULL;
    if (text != NULL)
        (*env)->CallStaticIntMethod(env, log, info, tag, text);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

static jfieldID app_field(JNIEnv *env, jobject obj)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID field = (*env)->GetFieldID(env, cls, "mnApp", "J");
    (*env)->DeleteLocalRef(env, cls);
    return field;
}

/* Applies the values from fnConfigure, then declares the elements. Returns 0 on a Java exception. */
static int configure(JNIEnv *env, jobject obj, jclass cls, State *state)
{
    char msg[64];
    jmethodID fnConfigure = (*env)->GetMethodID(env, cls, "fnConfigure", "(I)[I");
    if (fnConfigure == NULL)
        return 0;
    jintArray pairs = (*env)->CallObjectMethod(env, obj, fnConfigure, (jint)CONFIGURE_FLAGS);
    if ((*env)->ExceptionCheck(env))
        return 0;
    if (pairs != NULL) {
        jsize length = (*env)->GetArrayLength(env, pairs);
        jint *v = (*env)->GetIntArrayElements(env, pairs, NULL);
        for (jsize i = 0; v != NULL && i + 1 < length; i += 2) {
            if (v[i] < 1 || v[i] > ELEMENT_COUNT)
                continue;
            state->values[v[i]] = v[i + 1];
            snprintf(msg, sizeof msg, "apply %d %d", (int)v[i], (int)v[i + 1]);
            log_msg(env, msg);
        }
        if (v != NULL)
            (*env)->ReleaseIntArrayElements(env, pairs, v, JNI_ABORT);
        (*env)->DeleteLocalRef(env, pairs);
        if ((*env)->ExceptionCheck(env))
            return 0;
    }

    jmethodID fnCount = (*env)->GetStaticMethodID(env, cls, "fnSetUiElementsCount", "(I)V");
    if (fnCount == NULL)
        return 0;
    (*env)->CallStaticVoidMethod(env, cls, fnCount, (jint)ELEMENT_COUNT);
    if ((*env)->ExceptionCheck(env))
        return 0;
    jmethodID fnAdd = (*env)->GetMethodID(env, cls, "fnAddUiElement", "(I[Ljava/lang/String;IIIIZ)V");
    jclass string = fnAdd != NULL ? (*env)->FindClass(env, "java/lang/String") : NULL;
    for (int e = 0; e < ELEMENT_COUNT && !(*env)->ExceptionCheck(env); e++) {
        const Element *el = &elements[e];
        jobjectArray names = (*env)->NewObjectArray(env, el->nameCount, string, NULL);
        for (int n = 0; names != NULL && n < el->nameCount; n++) {
            jstring name = (*env)->NewStringUTF(env, el->names[n]);
            if (name == NULL)
                break;
            (*env)->SetObjectArrayElement(env, names, n, name);
            (*env)->DeleteLocalRef(env, name);
        }
        if (!(*env)->ExceptionCheck(env))
            (*env)->CallVoidMethod(env, obj, fnAdd, el->type, names, el->id,
                                   state->values[el->id], el->min, el->max, el->paid);
        (*env)->DeleteLocalRef(env, names);
    }
    (*env)->DeleteLocalRef(env, string);
    return !(*env)->ExceptionCheck(env);
}

/*
 * Locks, then returns the renderer's state, creating and configuring it on the
 * first call. On failure it unlocks and returns NULL, leaving the Java exception
 * pending; otherwise the caller finishes with done().
 */
static State *begin(JNIEnv *env, jobject obj)
{
    pthread_mutex_lock(&lock);
    jfieldID field = app_field(env, obj);
    State *state = field != NULL ? (State *)(size_t)(*env)->GetLongField(env, obj, field) : NULL;
    if (field != NULL && state == NULL) {
        state = calloc(1, sizeof *state);
        if (state != NULL) {
            for (int e = 0; e < ELEMENT_COUNT; e++)
                state->values[elements[e].id] = elements[e].value;
            jclass cls = (*env)->GetObjectClass(env, obj);
            if (configure(env, obj, cls, state)) {
                (*env)->SetLongField(env, obj, field, (jlong)(size_t)state);
            } else {
                free(state); /* the next call tries again */
                state = NULL;
            }
            (*env)->DeleteLocalRef(env, cls);
        } else {
            jclass oom = (*env)->FindClass(env, "java/lang/OutOfMemoryError");
            if (oom != NULL)
                (*env)->ThrowNew(env, oom, "renderer state");
            (*env)->DeleteLocalRef(env, oom);
        }
    }
    if (state == NULL)
        pthread_mutex_unlock(&lock);
    return state;
}

/* Logs the call's line and unlocks. */
static void done(JNIEnv *env, const char *msg)
{
    log_msg(env, msg);
    pthread_mutex_unlock(&lock);
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_pelsanix_gl_NativeGlRenderer_##name

NATIVE(nParameter)(JNIEnv *env, jobject obj, jint id, jint value)
{
    char msg[64];
    State *state = begin(env, obj);
    if (state == NULL)
        return;
    if (id >= 1 && id <= ELEMENT_COUNT)
        state->values[id] = value;
    snprintf(msg, sizeof msg, "nParameter %d %d", (int)id, (int)value);
    done(env, msg);
}

NATIVE(nTouch)(JNIEnv *env, jobject obj, jfloat x, jfloat y, jfloat pressure, jint pId, jint action)
{
    char msg[128];
    snprintf(msg, sizeof msg, "nTouch %.2f %.2f %d", x, y, (int)action);
    if (begin(env, obj) != NULL)
        done(env, msg);
}

NATIVE(nResume)(JNIEnv *env, jobject obj)
{
    if (begin(env, obj) != NULL)
        done(env, "nResume");
}

NATIVE(nPause)(JNIEnv *env, jobject obj)
{
    if (begin(env, obj) != NULL)
        done(env, "nPause");
}

/* Never creates state: a renderer that never started just logs. */
NATIVE(nStop)(JNIEnv *env, jobject obj)
{
    pthread_mutex_lock(&lock);
    jfieldID field = app_field(env, obj);
    if (field != NULL) {
        free((State *)(size_t)(*env)->GetLongField(env, obj, field));
        (*env)->SetLongField(env, obj, field, (jlong)0);
        log_msg(env, "nStop");
    }
    pthread_mutex_unlock(&lock);
}

NATIVE(nSetScreenSize)(JNIEnv *env, jobject obj, jint width, jint height, jfloat dpiScaler)
{
    char msg[64];
    State *state = begin(env, obj);
    if (state == NULL)
        return;
    state->width = width;
    state->height = height;
    snprintf(msg, sizeof msg, "nSetScreenSize %d %d", (int)width, (int)height);
    done(env, msg);
}

JNIEXPORT jboolean JNICALL Java_com_pelsanix_gl_NativeGlRenderer_nRender(JNIEnv *env, jobject obj)
{
    if (begin(env, obj) != NULL)
        done(env, "nRender");
    return JNI_FALSE; /* a still picture: nothing changes between frames */
}

NATIVE(nAccelerometer)(JNIEnv *env, jobject obj, jfloat x, jfloat y, jfloat z)
{
    char msg[160];
    snprintf(msg, sizeof msg, "nAccelerometer %.2f %.2f %.2f", x, y, z);
    if (begin(env, obj) != NULL)
        done(env, msg);
}

NATIVE(nGyroscope)(JNIEnv *env, jobject obj, jfloat x, jfloat y, jfloat z)
{
    char msg[160];
    snprintf(msg, sizeof msg, "nGyroscope %.2f %.2f %.2f", x, y, z);
    if (begin(env, obj) != NULL)
        done(env, msg);
}
