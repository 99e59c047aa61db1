/*
 * Stand-in for the game engine's native library "game" (cocos2d-x), which is not rebuilt here.
 * It implements every native method of com.beldator.lib.Pen: each prints one line with the
 * arguments it got, and appends that line to the system property "engine.calls", so that a run
 * or a test can read what the engine was handed.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <stdlib.h>

static void record(JNIEnv *env, const char *line)
{
	printf("engine: %s\n", line);
	fflush(stdout);
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jmethodID set = (*env)->GetStaticMethodID(env, sys, "setProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jstring key = (*env)->NewStringUTF(env, "engine.calls");
	jstring old = (*env)->CallStaticObjectMethod(env, sys, get, key, (*env)->NewStringUTF(env, ""));
	const char *oldText = (*env)->GetStringUTFChars(env, old, NULL);
	char *all = malloc(strlen(oldText) + strlen(line) + 2);
	sprintf(all, "%s%s\n", oldText, line);
	(*env)->ReleaseStringUTFChars(env, old, oldText);
	(*env)->CallStaticObjectMethod(env, sys, set, key, (*env)->NewStringUTF(env, all));
	free(all);
}

#define PEN(name) JNIEXPORT void JNICALL Java_com_beldator_lib_Pen_##name

PEN(onPenEvent)(JNIEnv *env, jclass cls, jint state, jfloat x, jfloat y, jint pressure)
{
	char line[128];
	snprintf(line, sizeof line, "onPenEvent %d %.1f %.1f %d", state, x, y, pressure);
	record(env, line);
}

PEN(setIsMenuKey)(JNIEnv *env, jclass cls, jint isMenuKey)
{
	char line[64];
	snprintf(line, sizeof line, "setIsMenuKey %d", isMenuKey);
	record(env, line);
}

PEN(receiveSendImageResult)(JNIEnv *env, jclass cls, jint result)
{
	char line[64];
	snprintf(line, sizeof line, "receiveSendImageResult %d", result);
	record(env, line);
}

PEN(passPhotoPath)(JNIEnv *env, jclass cls, jstring path)
{
	const char *text = (*env)->GetStringUTFChars(env, path, NULL);
	char line[1024];
	snprintf(line, sizeof line, "passPhotoPath %s", text);
	(*env)->ReleaseStringUTFChars(env, path, text);
	record(env, line);
}

PEN(colorPickerResult)(JNIEnv *env, jclass cls, jfloat r, jfloat g, jfloat b)
{
	char line[128];
	snprintf(line, sizeof line, "colorPickerResult %.3f %.3f %.3f", r, g, b);
	record(env, line);
}

PEN(manualCalibrationResult)(JNIEnv *env, jclass cls, jint success, jfloat lx, jfloat ly, jfloat rx, jfloat ry,
		jfloat cx, jfloat cy, jfloat ux, jfloat uy, jint width, jint height)
{
	char line[256];
	snprintf(line, sizeof line, "manualCalibrationResult %d %.1f %.1f %.1f %.1f %.1f %.1f %.1f %.1f %d %d",
			success, lx, ly, rx, ry, cx, cy, ux, uy, width, height);
	record(env, line);
}

PEN(devicePostionResult)(JNIEnv *env, jclass cls, jint position, jfloat dotx, jfloat doty, jfloat lx, jfloat ly,
		jfloat rx, jfloat ry, jfloat ux, jfloat uy)
{
	char line[256];
	snprintf(line, sizeof line, "devicePostionResult %d %.1f %.1f %.1f %.1f %.1f %.1f %.1f %.1f",
			position, dotx, doty, lx, ly, rx, ry, ux, uy);
	record(env, line);
}

PEN(closeSetting)(JNIEnv *env, jclass cls, jint hovering, jint autolock, jint alwaysShowCali, jint alwaysShowPenCali)
{
	char line[128];
	snprintf(line, sizeof line, "closeSetting %d %d %d %d", hovering, autolock, alwaysShowCali, alwaysShowPenCali);
	record(env, line);
}
