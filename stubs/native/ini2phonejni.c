/*
 * STAND-IN for the outside native converter "ini2phonejni" behind de.eldavik.vpn.ini2phone (the
 * vendor's .ini profile importer is not available here). It does the real conversion for the plain
 * .ini layout below and merges the chosen profiles into a copy of the phonebook, in the phonebook
 * format the monitor (ncpmonlib) reads and writes ([PROFILE] sections whose keys are the field
 * names of ncpmonlibProfileSettings).
 *
 * .ini profile file layout
 *   One section per profile: a line "[profile name]" (1..39 characters), then "key=value" lines.
 *   Lines starting with ';' or '#' are comments, blank lines are ignored, spaces around keys and
 *   values are dropped. Every key is optional; an unknown key, a malformed value or a line that
 *   is neither a section, a comment nor key=value makes the file unreadable.
 *     gateway=<host or IPv4>          -> gateway
 *     presharedKey=<text>             -> presharedKey
 *     useXAuth=0|1                    -> useXAuth
 *     xauthId=<text>                  -> userName  (XAuth user id)
 *     xauthPwd=<text>                 -> password  (XAuth password)
 *     exchangeMode=<int>              -> exchangeMode (2 main, 4 aggressive, 34 IKEv2)
 *     ikeIdType=<int>, ikeId=<text>   -> ikeIdType, ikeId
 *     pfsGroup=<int>                  -> pfsGroup
 *     connectionMode=<int>            -> connectionMode
 *     timeout=<int>                   -> timeout
 *     compression=0|1, enableDpd=0|1, usePathFinder=0|1 -> the fields of the same name
 *     route1..route5=<a.b.c.d>/<bits> -> vpnNetwork1..5 and vpnNetwork1Mask..5Mask
 *     dns=<a.b.c.d>, domain=<text>    -> the phonebook keys dns, domain
 *   Example:
 *     [Office]
 *     gateway=vpn.example.com
 *     presharedKey=secret
 *     useXAuth=1
 *     route1=10.1.0.0/16
 *
 * Calls (see ini2phone.java)
 *   InitJni / ExitJni            make / free a handle.
 *   CompareProfilesJni           parses the file and adds one ini2phone$ProfileComparisonResult per
 *                                profile to the list (alreadyExists: the name is in the phonebook
 *                                bytes given; XAuth id/password as the file has them).
 *   IntegrateJni                 reads the TLV list ini2phone.buildProfileBuffer writes (little
 *                                endian u16 tag, u16 length, value; 0xFFFF ends a profile and the
 *                                list) and merges those profiles into the phonebook copy: a
 *                                profile of the same name is replaced, others are appended. The
 *                                XAuth id/password of the list become userName/password.
 *   GetConfigurationJni          returns the phonebook (merged after IntegrateJni). The Integer
 *                                argument is not written (Java can't get a value back through it).
 *   Progress and errors go to the Java method int Logfunc(int level, String msg)
 *   (0 debug, 1 info, 100 notice, 1000 error).
 * Return codes: 0 ok, -1 file cannot be read, -2 no profile, -3 malformed file or list,
 *   -4 the list names a profile the file did not hold, -5 no handle or out of memory.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define ERR_READ    -1
#define ERR_EMPTY   -2
#define ERR_SYNTAX  -3
#define ERR_UNKNOWN -4
#define ERR_MEM     -5

enum { T_STR, T_INT, T_BOOL, T_ROUTE, T_IP, T_XID, T_XPWD };

static const struct { const char *ini; const char *field; int type; } KEYS[] = {
	{ "gateway", "gateway", T_STR },
	{ "presharedKey", "presharedKey", T_STR },
	{ "useXAuth", "useXAuth", T_BOOL },
	{ "xauthId", "userName", T_XID },
	{ "xauthPwd", "password", T_XPWD },
	{ "exchangeMode", "exchangeMode", T_INT },
	{ "ikeIdType", "ikeIdType", T_INT },
	{ "ikeId", "ikeId", T_STR },
	{ "pfsGroup", "pfsGroup", T_INT },
	{ "connectionMode", "connectionMode", T_INT },
	{ "timeout", "timeout", T_INT },
	{ "compression", "compression", T_BOOL },
	{ "enableDpd", "enableDpd", T_BOOL },
	{ "usePathFinder", "usePathFinder", T_BOOL },
	{ "route1", "vpnNetwork1", T_ROUTE },
	{ "route2", "vpnNetwork2", T_ROUTE },
	{ "route3", "vpnNetwork3", T_ROUTE },
	{ "route4", "vpnNetwork4", T_ROUTE },
	{ "route5", "vpnNetwork5", T_ROUTE },
	{ "dns", "dns", T_IP },
	{ "domain", "domain", T_STR },
};
#define NKEYS ((int)(sizeof(KEYS) / sizeof(KEYS[0])))

/* growable text buffer */
typedef struct { char *p; size_t n, cap; int failed; } sbuf;

static void sb_add(sbuf *b, const char *s, size_t len) {
	if (b->failed) return;
	if (b->n + len + 1 > b->cap) {
		size_t cap = (b->cap ? b->cap * 2 : 256);
		while (cap < b->n + len + 1) cap *= 2;
		char *p = realloc(b->p, cap);
		if (!p) { b->failed = 1; return; }
		b->p = p;
		b->cap = cap;
	}
	memcpy(b->p + b->n, s, len);
	b->n += len;
	b->p[b->n] = 0;
}

static void sb_printf(sbuf *b, const char *fmt, ...) {
	char tmp[1024];
	va_list ap;
	va_start(ap, fmt);
	int len = vsnprintf(tmp, sizeof(tmp), fmt, ap);
	va_end(ap);
	if (len >= (int)sizeof(tmp)) {
		char *big = malloc(len + 1);
		if (!big) { b->failed = 1; return; }
		va_start(ap, fmt);
		vsnprintf(big, len + 1, fmt, ap);
		va_end(ap);
		sb_add(b, big, len);
		free(big);
	} else if (len > 0) {
		sb_add(b, tmp, len);
	}
}

typedef struct {
	char *name;
	sbuf lines;        /* "field=value\n" lines of the profile, without userName/password */
	int useXauth;
	char *xauthId;     /* NULL when the file has none */
	char *xauthPwd;
} profile_t;

typedef struct {
	profile_t *profiles;
	int count;
	char *conf;        /* phonebook copy, 0-terminated */
	size_t confLen;
} ctx_t;

static void logmsg(JNIEnv *env, jobject thiz, int level, const char *fmt, ...) {
	char buf[1024];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(buf, sizeof(buf), fmt, ap);
	va_end(ap);
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID m = (*env)->GetMethodID(env, cls, "Logfunc", "(ILjava/lang/String;)I");
	if (m) {
		jstring s = (*env)->NewStringUTF(env, buf);
		(*env)->CallIntMethod(env, thiz, m, level, s);
		(*env)->DeleteLocalRef(env, s);
	}
	(*env)->DeleteLocalRef(env, cls);
}

static void free_profiles(ctx_t *c) {
	for (int i = 0; i < c->count; i++) {
		free(c->profiles[i].name);
		free(c->profiles[i].lines.p);
		free(c->profiles[i].xauthId);
		free(c->profiles[i].xauthPwd);
	}
	free(c->profiles);
	c->profiles = NULL;
	c->count = 0;
}

static char *trim(char *s) {
	while (*s == ' ' || *s == '\t') s++;
	size_t n = strlen(s);
	while (n > 0 && (s[n - 1] == ' ' || s[n - 1] == '\t' || s[n - 1] == '\r')) s[--n] = 0;
	return s;
}

static int parse_int(const char *s, long *out) {
	char *end;
	if (!*s) return 0;
	*out = strtol(s, &end, 10);
	return *end == 0;
}

/* dotted IPv4 -> int with the first octet in the high byte (as ncpmonlib keeps them) */
static int parse_ip(const char *s, uint32_t *out) {
	unsigned a, b, c, d;
	char extra;
	if (sscanf(s, "%u.%u.%u.%u%c", &a, &b, &c, &d, &extra) != 4) return 0;
	if (a > 255 || b > 255 || c > 255 || d > 255) return 0;
	*out = (a << 24) | (b << 16) | (c << 8) | d;
	return 1;
}

/* Checks and stores one key=value of a profile; 0 when the key or value is not accepted. */
static int add_value(profile_t *p, const char *key, const char *val) {
	for (int k = 0; k < NKEYS; k++) {
		if (strcmp(KEYS[k].ini, key) != 0) continue;
		long n;
		uint32_t ip;
		switch (KEYS[k].type) {
		case T_STR:
			sb_printf(&p->lines, "%s=%s\n", KEYS[k].field, val);
			return 1;
		case T_INT:
			if (!parse_int(val, &n)) return 0;
			sb_printf(&p->lines, "%s=%ld\n", KEYS[k].field, n);
			return 1;
		case T_BOOL:
			if (strcmp(val, "0") != 0 && strcmp(val, "1") != 0) return 0;
			if (strcmp(key, "useXAuth") == 0) p->useXauth = (val[0] == '1');
			sb_printf(&p->lines, "%s=%s\n", KEYS[k].field, val);
			return 1;
		case T_IP:
			if (!parse_ip(val, &ip)) return 0;
			sb_printf(&p->lines, "%s=%s\n", KEYS[k].field, val);
			return 1;
		case T_ROUTE: {
			char addr[64];
			const char *slash = strchr(val, '/');
			if (!slash || slash - val >= (long)sizeof(addr)) return 0;
			memcpy(addr, val, slash - val);
			addr[slash - val] = 0;
			if (!parse_ip(addr, &ip) || !parse_int(slash + 1, &n) || n < 0 || n > 32) return 0;
			uint32_t mask = n ? (uint32_t)(0xFFFFFFFFu << (32 - n)) : 0;
			sb_printf(&p->lines, "%s=%d\n%sMask=%d\n", KEYS[k].field, (int32_t)(ip & mask),
					KEYS[k].field, (int32_t)mask);
			return 1;
		}
		case T_XID:
			free(p->xauthId);
			p->xauthId = strdup(val);
			return 1;
		case T_XPWD:
			free(p->xauthPwd);
			p->xauthPwd = strdup(val);
			return 1;
		}
	}
	return 0;
}

/* Parses the .ini text into c->profiles; logs the offending line on error. */
static int parse_ini(JNIEnv *env, jobject thiz, ctx_t *c, char *text) {
	int lineNo = 0;
	profile_t *cur = NULL;
	char seen[NKEYS];

	for (char *line = text, *next; line; line = next) {
		next = strchr(line, '\n');
		if (next) *next++ = 0;
		lineNo++;
		char *s = trim(line);
		if (*s == 0 || *s == ';' || *s == '#') continue;
		if (*s == '[') {
			size_t len = strlen(s);
			if (s[len - 1] != ']') {
				logmsg(env, thiz, 1000, "Line %d: section not closed\n", lineNo);
				return ERR_SYNTAX;
			}
			s[len - 1] = 0;
			char *name = trim(s + 1);
			if (*name == 0 || strlen(name) > 39) {
				logmsg(env, thiz, 1000, "Line %d: profile name must have 1 to 39 characters\n", lineNo);
				return ERR_SYNTAX;
			}
			for (int i = 0; i < c->count; i++) {
				if (strcmp(c->profiles[i].name, name) == 0) {
					logmsg(env, thiz, 1000, "Line %d: profile \"%s\" given twice\n", lineNo, name);
					return ERR_SYNTAX;
				}
			}
			profile_t *ps = realloc(c->profiles, (c->count + 1) * sizeof(profile_t));
			if (!ps) return ERR_MEM;
			c->profiles = ps;
			cur = &c->profiles[c->count++];
			memset(cur, 0, sizeof(*cur));
			cur->name = strdup(name);
			memset(seen, 0, sizeof(seen));
			continue;
		}
		char *eq = strchr(s, '=');
		if (!cur || !eq) {
			logmsg(env, thiz, 1000, "Line %d: expected [profile name] or key=value\n", lineNo);
			return ERR_SYNTAX;
		}
		*eq = 0;
		char *key = trim(s), *val = trim(eq + 1);
		for (int k = 0; k < NKEYS; k++) {
			if (strcmp(KEYS[k].ini, key) == 0) {
				if (seen[k]) {
					logmsg(env, thiz, 1000, "Line %d: key \"%s\" given twice\n", lineNo, key);
					return ERR_SYNTAX;
				}
				seen[k] = 1;
			}
		}
		if (!add_value(cur, key, val)) {
			logmsg(env, thiz, 1000, "Line %d: unknown key or bad value \"%s=%s\"\n", lineNo, key, val);
			return ERR_SYNTAX;
		}
		if (cur->lines.failed) return ERR_MEM;
	}
	return 0;
}

/* Calls fn for each [PROFILE] section of the phonebook: start/end offsets and its profileName. */
typedef void (*section_fn)(void *arg, size_t start, size_t end, const char *name);

static void walk_profiles(const char *conf, size_t len, section_fn fn, void *arg) {
	size_t pos = 0, secStart = 0;
	int inProfile = 0;
	char name[256] = "";

	while (pos <= len) {
		size_t eol = pos;
		while (eol < len && conf[eol] != '\n') eol++;
		int header = (pos < len && conf[pos] == '[');
		if (header || pos >= len) {
			if (inProfile) fn(arg, secStart, pos, name);
			inProfile = header && strncmp(conf + pos, "[PROFILE]", 9) == 0;
			secStart = pos;
			name[0] = 0;
		} else if (inProfile && strncmp(conf + pos, "profileName=", 12) == 0) {
			size_t n = eol - pos - 12;
			if (n > 0 && conf[pos + 12 + n - 1] == '\r') n--;
			if (n >= sizeof(name)) n = sizeof(name) - 1;
			memcpy(name, conf + pos + 12, n);
			name[n] = 0;
		}
		if (pos >= len) break;
		pos = (eol < len) ? eol + 1 : len;
	}
}

typedef struct { const char *name; int found; } find_arg;

static void find_name(void *arg, size_t start, size_t end, const char *name) {
	find_arg *f = arg;
	if (strcmp(f->name, name) == 0) f->found = 1;
}

JNIEXPORT jlong JNICALL Java_de_eldavik_vpn_ini2phone_InitJni(JNIEnv *env, jobject thiz) {
	return (jlong)(intptr_t)calloc(1, sizeof(ctx_t));
}

JNIEXPORT void JNICALL Java_de_eldavik_vpn_ini2phone_ExitJni(JNIEnv *env, jobject thiz, jlong handle) {
	ctx_t *c = (ctx_t *)(intptr_t)handle;
	if (!c) return;
	free_profiles(c);
	free(c->conf);
	free(c);
}

static jstring jstr(JNIEnv *env, const char *s) {
	return s ? (*env)->NewStringUTF(env, s) : NULL;
}

JNIEXPORT jint JNICALL Java_de_eldavik_vpn_ini2phone_CompareProfilesJni(JNIEnv *env, jobject thiz,
		jlong handle, jstring fileName, jbyteArray confBytes, jobject list) {
	ctx_t *c = (ctx_t *)(intptr_t)handle;
	if (!c || !fileName || !list) return ERR_MEM;
	free_profiles(c);
	free(c->conf);
	c->conf = NULL;

	/* phonebook copy */
	jsize confLen = confBytes ? (*env)->GetArrayLength(env, confBytes) : 0;
	c->conf = malloc(confLen + 1);
	if (!c->conf) return ERR_MEM;
	if (confLen) (*env)->GetByteArrayRegion(env, confBytes, 0, confLen, (jbyte *)c->conf);
	c->conf[confLen] = 0;
	c->confLen = confLen;

	/* profile file */
	const char *path = (*env)->GetStringUTFChars(env, fileName, NULL);
	FILE *f = fopen(path, "rb");
	sbuf text = { 0 };
	if (f) {
		char buf[4096];
		size_t n;
		while ((n = fread(buf, 1, sizeof(buf), f)) > 0) sb_add(&text, buf, n);
		if (ferror(f)) text.failed = 1;
		fclose(f);
	}
	if (!f || text.failed) {
		logmsg(env, thiz, 1000, "Cannot read \"%s\"\n", path);
		(*env)->ReleaseStringUTFChars(env, fileName, path);
		free(text.p);
		return ERR_READ;
	}
	logmsg(env, thiz, 0, "Reading \"%s\"\n", path);
	(*env)->ReleaseStringUTFChars(env, fileName, path);

	int rc = text.p ? parse_ini(env, thiz, c, text.p) : 0;
	free(text.p);
	if (rc == 0 && c->count == 0) {
		logmsg(env, thiz, 1000, "The file holds no profile\n");
		rc = ERR_EMPTY;
	}
	if (rc != 0) {
		free_profiles(c);
		return rc;
	}

	jclass rcls = (*env)->FindClass(env, "de/eldavik/vpn/ini2phone$ProfileComparisonResult");
	jclass lcls = (*env)->FindClass(env, "java/util/List");
	if (!rcls || !lcls) return ERR_MEM;
	jmethodID ctor = (*env)->GetMethodID(env, rcls, "<init>", "()V");
	jmethodID add = (*env)->GetMethodID(env, lcls, "add", "(Ljava/lang/Object;)Z");
	jfieldID fName = (*env)->GetFieldID(env, rcls, "name", "Ljava/lang/String;");
	jfieldID fExists = (*env)->GetFieldID(env, rcls, "alreadyExists", "Z");
	jfieldID fUseX = (*env)->GetFieldID(env, rcls, "useXauth", "Z");
	jfieldID fXId = (*env)->GetFieldID(env, rcls, "xauthId", "Ljava/lang/String;");
	jfieldID fXPwd = (*env)->GetFieldID(env, rcls, "xauthPwd", "Ljava/lang/String;");
	jfieldID fXIdIni = (*env)->GetFieldID(env, rcls, "xauthIdFromIni", "Z");
	jfieldID fXPwIni = (*env)->GetFieldID(env, rcls, "xauthPwFromIni", "Z");
	jfieldID fImport = (*env)->GetFieldID(env, rcls, "importProfile", "Z");

	for (int i = 0; i < c->count; i++) {
		profile_t *p = &c->profiles[i];
		find_arg fa = { p->name, 0 };
		walk_profiles(c->conf, c->confLen, find_name, &fa);

		jobject r = (*env)->NewObject(env, rcls, ctor);
		jstring s;
		(*env)->SetObjectField(env, r, fName, s = jstr(env, p->name));
		(*env)->DeleteLocalRef(env, s);
		(*env)->SetBooleanField(env, r, fExists, fa.found ? JNI_TRUE : JNI_FALSE);
		(*env)->SetBooleanField(env, r, fUseX, p->useXauth ? JNI_TRUE : JNI_FALSE);
		(*env)->SetObjectField(env, r, fXId, s = jstr(env, p->xauthId));
		if (s) (*env)->DeleteLocalRef(env, s);
		(*env)->SetObjectField(env, r, fXPwd, s = jstr(env, p->xauthPwd));
		if (s) (*env)->DeleteLocalRef(env, s);
		(*env)->SetBooleanField(env, r, fXIdIni, p->xauthId && *p->xauthId ? JNI_TRUE : JNI_FALSE);
		(*env)->SetBooleanField(env, r, fXPwIni, p->xauthPwd && *p->xauthPwd ? JNI_TRUE : JNI_FALSE);
		(*env)->SetBooleanField(env, r, fImport, JNI_TRUE);
		(*env)->CallBooleanMethod(env, list, add, r);
		(*env)->DeleteLocalRef(env, r);
		logmsg(env, thiz, 0, "Profile \"%s\"%s\n", p->name, fa.found ? " (already in the phonebook)" : "");
	}
	return 0;
}

/* one profile of the TLV list */
typedef struct { char *name; int exists, useXauth; char *xauthId, *xauthPwd; } entry_t;

typedef struct { ctx_t *c; entry_t *e; int n; sbuf *out; size_t copied; int *done; } merge_arg;

static void section_text(sbuf *out, const profile_t *p, const entry_t *e) {
	sb_printf(out, "[PROFILE]\nprofileName=%s\n", p->name);
	sb_add(out, p->lines.p ? p->lines.p : "", p->lines.n);
	if (e->xauthId) sb_printf(out, "userName=%s\n", e->xauthId);
	if (e->xauthPwd) sb_printf(out, "password=%s\n", e->xauthPwd);
}

static const profile_t *profile_by_name(ctx_t *c, const char *name) {
	for (int i = 0; i < c->count; i++)
		if (strcmp(c->profiles[i].name, name) == 0) return &c->profiles[i];
	return NULL;
}

static void replace_section(void *arg, size_t start, size_t end, const char *name) {
	merge_arg *m = arg;
	for (int i = 0; i < m->n; i++) {
		if (m->done[i] || strcmp(m->e[i].name, name) != 0) continue;
		sb_add(m->out, m->c->conf + m->copied, start - m->copied);
		section_text(m->out, profile_by_name(m->c, name), &m->e[i]);
		sb_add(m->out, "\n", 1);
		m->copied = end;
		m->done[i] = 1;
		return;
	}
}

static char *tlv_string(const uint8_t *v, int len) {
	char *s = malloc(len + 1);
	if (s) { memcpy(s, v, len); s[len] = 0; }
	return s;
}

static uint16_t u16(const uint8_t *p) { return (uint16_t)(p[0] | (p[1] << 8)); }

JNIEXPORT jint JNICALL Java_de_eldavik_vpn_ini2phone_IntegrateJni(JNIEnv *env, jobject thiz,
		jlong handle, jobject buffer) {
	ctx_t *c = (ctx_t *)(intptr_t)handle;
	if (!c || !c->conf || !buffer) return ERR_MEM;
	const uint8_t *b = (*env)->GetDirectBufferAddress(env, buffer);
	jlong cap = (*env)->GetDirectBufferCapacity(env, buffer);
	if (!b || cap < 2) return ERR_SYNTAX;

	/* read the TLV list */
	entry_t *e = NULL;
	int n = 0, rc = 0;
	jlong pos = 0;
	while (rc == 0) {
		if (pos + 2 > cap) { rc = ERR_SYNTAX; break; }
		uint16_t tag = u16(b + pos);
		pos += 2;
		if (tag == 0xFFFF) break;
		if (tag != 1 || pos + 2 > cap) { rc = ERR_SYNTAX; break; }
		jlong end = pos + 2 + u16(b + pos);
		pos += 2;
		if (end > cap) { rc = ERR_SYNTAX; break; }
		entry_t *ne = realloc(e, (n + 1) * sizeof(entry_t));
		if (!ne) { rc = ERR_MEM; break; }
		e = ne;
		entry_t *cur = &e[n++];
		memset(cur, 0, sizeof(*cur));
		while (pos + 2 <= end) {
			uint16_t t = u16(b + pos);
			pos += 2;
			if (t == 0xFFFF) break;
			if (pos + 2 > end) { rc = ERR_SYNTAX; break; }
			int len = u16(b + pos);
			pos += 2;
			if (pos + len > end) { rc = ERR_SYNTAX; break; }
			const uint8_t *v = b + pos;
			int iv = len == 4 ? (int)(v[0] | (v[1] << 8) | (v[2] << 16) | ((uint32_t)v[3] << 24)) : 0;
			switch (t) {
			case 1: free(cur->name); cur->name = tlv_string(v, len); break;
			case 2: cur->exists = iv; break;
			case 10: cur->useXauth = iv; break;
			case 11: free(cur->xauthId); cur->xauthId = tlv_string(v, len); break;
			case 12: free(cur->xauthPwd); cur->xauthPwd = tlv_string(v, len); break;
			default: break;
			}
			pos += len;
		}
		pos = end;
		if (rc == 0 && !cur->name) rc = ERR_SYNTAX;
	}
	if (rc == ERR_SYNTAX) logmsg(env, thiz, 1000, "The profile list is malformed\n");
	if (rc == 0 && n == 0) {
		logmsg(env, thiz, 1000, "No profile selected\n");
		rc = ERR_EMPTY;
	}
	for (int i = 0; rc == 0 && i < n; i++) {
		if (!profile_by_name(c, e[i].name)) {
			logmsg(env, thiz, 1000, "Profile \"%s\" is not in the file\n", e[i].name);
			rc = ERR_UNKNOWN;
		}
	}

	/* merge: replace sections of the same name, append the others */
	if (rc == 0) {
		sbuf out = { 0 };
		int *done = calloc(n, sizeof(int));
		merge_arg m = { c, e, n, &out, 0, done };
		if (!done) rc = ERR_MEM;
		else {
			walk_profiles(c->conf, c->confLen, replace_section, &m);
			sb_add(&out, c->conf + m.copied, c->confLen - m.copied);
			for (int i = 0; i < n; i++) {
				logmsg(env, thiz, 0, "Importing profile \"%s\"\n", e[i].name);
				if (!done[i]) {
					if (out.n > 0 && out.p[out.n - 1] != '\n') sb_add(&out, "\n", 1);
					if (out.n > 1 && out.p[out.n - 2] != '\n') sb_add(&out, "\n", 1);
					section_text(&out, profile_by_name(c, e[i].name), &e[i]);
				}
				logmsg(env, thiz, 1, "Profile \"%s\" %s\n", e[i].name, done[i] ? "replaced" : "added");
			}
			free(done);
			if (out.failed) rc = ERR_MEM;
		}
		if (rc == 0) {
			free(c->conf);
			c->conf = out.p ? out.p : strdup("");
			c->confLen = out.n;
			logmsg(env, thiz, 1, "%d profile(s) imported\n", n);
		} else {
			free(out.p);
		}
	}
	for (int i = 0; i < n; i++) {
		free(e[i].name);
		free(e[i].xauthId);
		free(e[i].xauthPwd);
	}
	free(e);
	return rc;
}

JNIEXPORT jbyteArray JNICALL Java_de_eldavik_vpn_ini2phone_GetConfigurationJni(JNIEnv *env, jobject thiz,
		jlong handle, jobject length) {
	ctx_t *c = (ctx_t *)(intptr_t)handle;
	if (!c || !c->conf) return NULL;
	jbyteArray arr = (*env)->NewByteArray(env, (jsize)c->confLen);
	if (arr) (*env)->SetByteArrayRegion(env, arr, 0, (jsize)c->confLen, (const jbyte *)c->conf);
	return arr;
}
