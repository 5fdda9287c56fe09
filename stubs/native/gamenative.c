/*
 * Stand-in for the game engine's native library (the engine is not rebuilt): the native side of the
 * project's native methods (com.melbetor.PayBridge, com.belvezo.NativeBridge, com.belviren.NativeLib,
 * com.app.bridge.AnalyticsBridge, com.txfldd.NativeBridge, com.config.PropertyReader). It keeps each call
 * it receives as one line of text, answers config lookups from the properties the game set, and sends the
 * game's response back through NativeBridge.dispatchResponse. gamenative.GameNative is the game's own view of it.
 * Built by the Maven build with gcc into target/native/libgamenative.so.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char **calls;
static int ncalls, capcalls;
static char **names, **values;
static int nprops, capprops;

static char *copy(const char *s) {
    char *c = malloc(strlen(s) + 1);
    strcpy(c, s);
    return c;
}

/* a Java string as UTF-8 text ("null" for null); the caller frees it */
static char *text(JNIEnv *env, jstring s) {
    if (s == NULL) {
        return copy("null");
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *c = copy(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return c;
}

/* any object as its toString() */
static char *object(JNIEnv *env, jobject o) {
    if (o == NULL) {
        return copy("null");
    }
    jclass type = (*env)->GetObjectClass(env, o);
    jmethodID toString = (*env)->GetMethodID(env, type, "toString", "()Ljava/lang/String;");
    jstring s = (jstring) (*env)->CallObjectMethod(env, o, toString);
    return text(env, s);
}

static void keep(const char *line) {
    pthread_mutex_lock(&lock);
    if (ncalls == capcalls) {
        capcalls = capcalls ? capcalls * 2 : 16;
        calls = realloc(calls, capcalls * sizeof(char *));
    }
    calls[ncalls++] = copy(line);
    pthread_mutex_unlock(&lock);
}

/* keeps "name(a, b, ...)" made of already formatted arguments */
static void record(const char *name, int n, char **args) {
    size_t size = strlen(name) + 3;
    for (int i = 0; i < n; i++) {
        size += strlen(args[i]) + 2;
    }
    char *line = malloc(size);
    strcpy(line, name);
    strcat(line, "(");
    for (int i = 0; i < n; i++) {
        if (i > 0) {
            strcat(line, ", ");
        }
        strcat(line, args[i]);
        free(args[i]);
    }
    strcat(line, ")");
    keep(line);
    free(line);
}

static char *number(long v) {
    char buf[32];
    snprintf(buf, sizeof buf, "%ld", v);
    return copy(buf);
}

static char *real(double v) {
    char buf[64];
    snprintf(buf, sizeof buf, "%g", v);
    return copy(buf);
}

#define RECORD(name, ...) do { char *a[] = {__VA_ARGS__}; record(name, sizeof a / sizeof a[0], a); } while (0)

/* com.melbetor.PayBridge: the shell tells the game of pays and fee infos */
JNIEXPORT void JNICALL Java_com_melbetor_PayBridge_PQYKIX(JNIEnv *env, jclass c, jstring errMsg) {
    RECORD("PQYKIX", text(env, errMsg));
}

JNIEXPORT void JNICALL Java_com_melbetor_PayBridge_vuWHBY(JNIEnv *env, jclass c, jobject map) {
    RECORD("vuWHBY", object(env, map));
}

JNIEXPORT void JNICALL Java_com_melbetor_PayBridge_SlQBdPsICJZ(JNIEnv *env, jclass c, jint simCardSerial,
        jint payType, jint payMode, jstring extData, jstring sdkPayParams) {
    RECORD("SlQBdPsICJZ", number(simCardSerial), number(payType), number(payMode), text(env, extData),
           text(env, sdkPayParams));
}

JNIEXPORT void JNICALL Java_com_melbetor_PayBridge_ZPQpjPDvZQndCE(JNIEnv *env, jclass c, jstring jsonPayInfo) {
    RECORD("ZPQpjPDvZQndCE", text(env, jsonPayInfo));
}

JNIEXPORT void JNICALL Java_com_melbetor_PayBridge_LDoEAyMLPQcj(JNIEnv *env, jclass c, jobject map) {
    RECORD("LDoEAyMLPQcj", object(env, map));
}

JNIEXPORT void JNICALL Java_com_melbetor_PayBridge_otwuunTh(JNIEnv *env, jclass c, jint payType, jstring feeInfo) {
    RECORD("otwuunTh", number(payType), text(env, feeInfo));
}

JNIEXPORT void JNICALL Java_com_melbetor_PayBridge_kmEf(JNIEnv *env, jclass c) {
    keep("kmEf()");
}

/* com.belvezo.NativeBridge: the shell's event notifications to the game */
JNIEXPORT void JNICALL Java_com_belvezo_NativeBridge_SnBtgsdBYJ(JNIEnv *env, jclass c) {
    keep("SnBtgsdBYJ()");
}

JNIEXPORT void JNICALL Java_com_belvezo_NativeBridge_BNxYbPjoZUnT(JNIEnv *env, jclass c, jint v) {
    RECORD("BNxYbPjoZUnT", number(v));
}

JNIEXPORT void JNICALL Java_com_belvezo_NativeBridge_OJhjNMHEie(JNIEnv *env, jclass c) {
    keep("OJhjNMHEie()");
}

JNIEXPORT void JNICALL Java_com_belvezo_NativeBridge_CJMtdTmyQuwuhcUPkteP(JNIEnv *env, jclass c) {
    keep("CJMtdTmyQuwuhcUPkteP()");
}

JNIEXPORT void JNICALL Java_com_belvezo_NativeBridge_rFnWXhQkHOxkMPsx(JNIEnv *env, jclass c, jint v, jint m) {
    RECORD("rFnWXhQkHOxkMPsx", number(v), number(m));
}

JNIEXPORT void JNICALL Java_com_belvezo_NativeBridge_XJNbgdvBiH(JNIEnv *env, jclass c, jint l, jfloat k) {
    RECORD("XJNbgdvBiH", number(l), real(k));
}

JNIEXPORT void JNICALL Java_com_belvezo_NativeBridge_HNFKYHGLnACJWqcusQD(JNIEnv *env, jclass c, jstring a1,
        jstring ts, jstring type, jstring a2) {
    RECORD("HNFKYHGLnACJWqcusQD", text(env, a1), text(env, ts), text(env, type), text(env, a2));
}

JNIEXPORT void JNICALL Java_com_belvezo_NativeBridge_bSxjkF(JNIEnv *env, jclass c) {
    keep("bSxjkF()");
}

JNIEXPORT void JNICALL Java_com_belvezo_NativeBridge_gWlQ(JNIEnv *env, jclass c, jint op, jint triggered) {
    RECORD("gWlQ", number(op), number(triggered));
}

JNIEXPORT void JNICALL Java_com_belvezo_NativeBridge_tHQQzgcqdmLg(JNIEnv *env, jclass c, jint mode) {
    RECORD("tHQQzgcqdmLg", number(mode));
}

JNIEXPORT void JNICALL Java_com_belvezo_NativeBridge_SgoQjQAE(JNIEnv *env, jclass c) {
    keep("SgoQjQAE()");
}

/* com.app.bridge.AnalyticsBridge (the analytics area's): the shell's analytics call to the game */
JNIEXPORT void JNICALL Java_com_app_bridge_AnalyticsBridge_LgRiUbuQVPELi(JNIEnv *env, jclass c) {
    keep("LgRiUbuQVPELi()");
}

/* com.txfldd.NativeBridge: the game's bridge starts */
JNIEXPORT void JNICALL Java_com_txfldd_NativeBridge_initNative(JNIEnv *env, jclass c) {
    keep("initNative()");
}

/* the value the game set for a property, or NULL */
static jstring property(JNIEnv *env, const char *name) {
    jstring result = NULL;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < nprops; i++) {
        if (strcmp(names[i], name) == 0) {
            result = (*env)->NewStringUTF(env, values[i]);
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    return result;
}

/* com.config.PropertyReader: a config lookup by name */
JNIEXPORT jstring JNICALL Java_com_config_PropertyReader_kAQNRosV(JNIEnv *env, jclass c, jstring name) {
    char *n = text(env, name);
    jstring result = property(env, n);
    RECORD("kAQNRosV", n);
    return result;
}

/* com.belviren.NativeLib: the game's string, the property the game set under the method's name */
JNIEXPORT jstring JNICALL Java_com_belviren_NativeLib_EqeEqYohFiWQ(JNIEnv *env, jclass c) {
    keep("EqeEqYohFiWQ()");
    return property(env, "EqeEqYohFiWQ");
}

/* gamenative.GameNative: the game's side */
JNIEXPORT jobjectArray JNICALL Java_gamenative_GameNative_received(JNIEnv *env, jclass c) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    pthread_mutex_lock(&lock);
    jobjectArray result = (*env)->NewObjectArray(env, ncalls, string, NULL);
    for (int i = 0; i < ncalls; i++) {
        (*env)->SetObjectArrayElement(env, result, i, (*env)->NewStringUTF(env, calls[i]));
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT void JNICALL Java_gamenative_GameNative_clear(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < ncalls; i++) {
        free(calls[i]);
    }
    ncalls = 0;
    for (int i = 0; i < nprops; i++) {
        free(names[i]);
        free(values[i]);
    }
    nprops = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_gamenative_GameNative_setProperty(JNIEnv *env, jclass c, jstring name, jstring value) {
    char *n = text(env, name);
    char *v = text(env, value);
    pthread_mutex_lock(&lock);
    for (int i = 0; i < nprops; i++) {
        if (strcmp(names[i], n) == 0) {
            free(values[i]);
            values[i] = v;
            free(n);
            pthread_mutex_unlock(&lock);
            return;
        }
    }
    if (nprops == capprops) {
        capprops = capprops ? capprops * 2 : 8;
        names = realloc(names, capprops * sizeof(char *));
        values = realloc(values, capprops * sizeof(char *));
    }
    names[nprops] = n;
    values[nprops++] = v;
    pthread_mutex_unlock(&lock);
}

/* the game answers a request: com.belvezo.NativeBridge.dispatchResponse(code, response, extra) */
JNIEXPORT void JNICALL Java_gamenative_GameNative_respond(JNIEnv *env, jclass c, jint code, jstring response,
        jstring extra) {
    jclass bridge = (*env)->FindClass(env, "com/belvezo/NativeBridge");
    if (bridge == NULL) {
        return;
    }
    jmethodID dispatch = (*env)->GetStaticMethodID(env, bridge, "dispatchResponse",
            "(ILjava/lang/String;Ljava/lang/String;)V");
    if (dispatch == NULL) {
        return;
    }
    (*env)->CallStaticVoidMethod(env, bridge, dispatch, code, response, extra);
}
