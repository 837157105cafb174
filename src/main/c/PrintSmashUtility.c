/*
 * libPrintSmashUtility: the native checks behind FileAnalysisProcessing.
 * Both return 0 when the file passes and PROCESS_ERROR (-1) when it can't be read or is broken;
 * callers treat any negative value as a rejection.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define PROCESS_OK 0
#define PROCESS_ERROR (-1)
/* "%%EOF" is looked for in this many bytes at the end of the file. */
#define PDF_TAIL_SIZE 1024

/* Reads the JPEG markers up to the first SOFn frame header. */
static int readJpegFrame(FILE *fp, int *width, int *height, int *components)
{
	unsigned char b[6];
	int marker;
	long length;

	if (fread(b, 1, 2, fp) != 2 || b[0] != 0xFF || b[1] != 0xD8) {
		return PROCESS_ERROR; /* no SOI */
	}
	for (;;) {
		if ((marker = fgetc(fp)) != 0xFF) {
			return PROCESS_ERROR;
		}
		while ((marker = fgetc(fp)) == 0xFF) {
			/* fill bytes */
		}
		if (marker == EOF || marker == 0xD9 || marker == 0xDA) {
			return PROCESS_ERROR; /* EOI or scan data before any frame header */
		}
		if (marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7)) {
			continue; /* TEM and RSTn carry no length */
		}
		if (fread(b, 1, 2, fp) != 2 || (length = (b[0] << 8) | b[1]) < 2) {
			return PROCESS_ERROR;
		}
		/* SOF0-SOF15, except DHT (C4), JPG (C8) and DAC (CC) */
		if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
			if (length < 8 || fread(b, 1, 6, fp) != 6) {
				return PROCESS_ERROR;
			}
			*height = (b[1] << 8) | b[2];
			*width = (b[3] << 8) | b[4];
			*components = b[5];
			return PROCESS_OK;
		}
		if (fseek(fp, length - 2, SEEK_CUR) != 0) {
			return PROCESS_ERROR;
		}
	}
}

JNIEXPORT jint JNICALL
Java_jp_co_welrirel_printsystem_fileAnalysisProcess_FileAnalysisProcessing_nativeGetJpegInfo(
		JNIEnv *env, jobject thiz, jobject jpegInfo)
{
	jclass cls = (*env)->GetObjectClass(env, jpegInfo);
	jfieldID pathId = (*env)->GetFieldID(env, cls, "path", "Ljava/lang/String;");
	jfieldID widthId = (*env)->GetFieldID(env, cls, "width", "I");
	jfieldID heightId = (*env)->GetFieldID(env, cls, "height", "I");
	jfieldID colorModeId = (*env)->GetFieldID(env, cls, "colorMode", "I");
	jstring jpath;
	const char *path;
	FILE *fp;
	int width = 0, height = 0, components = 0;
	int ret;

	if (pathId == NULL || widthId == NULL || heightId == NULL || colorModeId == NULL) {
		return PROCESS_ERROR; /* NoSuchFieldError is pending */
	}
	jpath = (jstring) (*env)->GetObjectField(env, jpegInfo, pathId);
	if (jpath == NULL || (path = (*env)->GetStringUTFChars(env, jpath, NULL)) == NULL) {
		return PROCESS_ERROR;
	}
	fp = fopen(path, "rb");
	(*env)->ReleaseStringUTFChars(env, jpath, path);
	if (fp == NULL) {
		return PROCESS_ERROR;
	}
	ret = readJpegFrame(fp, &width, &height, &components);
	fclose(fp);
	if (ret == PROCESS_OK) {
		(*env)->SetIntField(env, jpegInfo, widthId, width);
		(*env)->SetIntField(env, jpegInfo, heightId, height);
		(*env)->SetIntField(env, jpegInfo, colorModeId, components);
	}
	return ret;
}

JNIEXPORT jint JNICALL
Java_jp_co_welrirel_printsystem_fileAnalysisProcess_FileAnalysisProcessing_nativeCheckPDF(
		JNIEnv *env, jobject thiz, jstring pdfPath)
{
	const char *path = (*env)->GetStringUTFChars(env, pdfPath, NULL);
	FILE *fp;
	char buf[PDF_TAIL_SIZE];
	long size;
	size_t n, i;
	int ret = PROCESS_ERROR;

	if (path == NULL) {
		return PROCESS_ERROR;
	}
	fp = fopen(path, "rb");
	(*env)->ReleaseStringUTFChars(env, pdfPath, path);
	if (fp == NULL) {
		return PROCESS_ERROR;
	}
	/* header "%PDF-" at the start, and "%%EOF" near the end (a truncated file has none) */
	if (fread(buf, 1, 5, fp) == 5 && memcmp(buf, "%PDF-", 5) == 0
			&& fseek(fp, 0, SEEK_END) == 0 && (size = ftell(fp)) >= 0) {
		fseek(fp, size > PDF_TAIL_SIZE ? size - PDF_TAIL_SIZE : 0, SEEK_SET);
		n = fread(buf, 1, sizeof(buf), fp);
		for (i = 0; i + 5 <= n; i++) {
			if (memcmp(buf + i, "%%EOF", 5) == 0) {
				ret = PROCESS_OK;
				break;
			}
		}
	}
	fclose(fp);
	return ret;
}
