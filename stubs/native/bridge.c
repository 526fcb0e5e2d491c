/* Stand-in for the native library "bridge" (libbridge.so), which no registry serves: the request
 * signature of com.caldalor.sales.jni.JNIUtils, the MD5 of arg1 + arg2 + arg3 (each as UTF-8; null
 * counts as empty), as 32 hex chars: lowercase from getSign, uppercase from getSign1. */
#include <jni.h>
#include <stdint.h>
#include <string.h>

typedef struct { uint32_t h[4]; uint64_t len; unsigned char buf[64]; } md5_ctx;

static const uint32_t K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391};
static const unsigned char S[16] = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};

static void md5_block(md5_ctx *c, const unsigned char *p) {
    uint32_t w[16], a = c->h[0], b = c->h[1], d = c->h[3], cc = c->h[2], f, t;
    int i, g;
    for (i = 0; i < 16; i++)
        w[i] = p[4 * i] | p[4 * i + 1] << 8 | p[4 * i + 2] << 16 | (uint32_t) p[4 * i + 3] << 24;
    for (i = 0; i < 64; i++) {
        if (i < 16) { f = (b & cc) | (~b & d); g = i; }
        else if (i < 32) { f = (d & b) | (~d & cc); g = (5 * i + 1) & 15; }
        else if (i < 48) { f = b ^ cc ^ d; g = (3 * i + 5) & 15; }
        else { f = cc ^ (b | ~d); g = (7 * i) & 15; }
        t = a + f + K[i] + w[g];
        a = d; d = cc; cc = b;
        b += t << S[(i >> 4) * 4 + (i & 3)] | t >> (32 - S[(i >> 4) * 4 + (i & 3)]);
    }
    c->h[0] += a; c->h[1] += b; c->h[2] += cc; c->h[3] += d;
}

static void md5_update(md5_ctx *c, const unsigned char *p, size_t n) {
    while (n--) {
        c->buf[c->len++ & 63] = *p++;
        if (!(c->len & 63)) md5_block(c, c->buf);
    }
}

/* Feeds one Java string as UTF-8 bytes (String.getBytes("UTF-8")). */
static void md5_string(JNIEnv *env, md5_ctx *c, jstring s) {
    if (s == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, s);
    jmethodID get = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray bytes = (*env)->CallObjectMethod(env, s, get, (*env)->NewStringUTF(env, "UTF-8"));
    jsize n = (*env)->GetArrayLength(env, bytes);
    jbyte *p = (*env)->GetByteArrayElements(env, bytes, NULL);
    md5_update(c, (const unsigned char *) p, (size_t) n);
    (*env)->ReleaseByteArrayElements(env, bytes, p, JNI_ABORT);
}

static jstring sign(JNIEnv *env, jstring a, jstring b, jstring s, const char *hex) {
    md5_ctx c = {{0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476}, 0, {0}};
    unsigned char pad = 0x80, zero = 0, bits[8];
    char out[33];
    int i;
    md5_string(env, &c, a);
    md5_string(env, &c, b);
    md5_string(env, &c, s);
    uint64_t len = c.len * 8;
    for (i = 0; i < 8; i++) bits[i] = (unsigned char) (len >> (8 * i));
    md5_update(&c, &pad, 1);
    while ((c.len & 63) != 56) md5_update(&c, &zero, 1);
    md5_update(&c, bits, 8);
    for (i = 0; i < 16; i++) {
        unsigned char v = (unsigned char) (c.h[i / 4] >> (8 * (i % 4)));
        out[2 * i] = hex[v >> 4];
        out[2 * i + 1] = hex[v & 15];
    }
    out[32] = 0;
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_com_caldalor_sales_jni_JNIUtils_getSign(JNIEnv *env, jclass cls, jstring a, jstring b, jstring s) {
    return sign(env, a, b, s, "0123456789abcdef");
}

JNIEXPORT jstring JNICALL Java_com_caldalor_sales_jni_JNIUtils_getSign1(JNIEnv *env, jclass cls, jstring a, jstring b, jstring s) {
    return sign(env, a, b, s, "0123456789ABCDEF");
}
