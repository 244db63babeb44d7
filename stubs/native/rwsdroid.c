/*
 * Stand-in for the native VPN engine "rwsdroid" (outside code, not available here), the library
 * behind de.eldavik.vpn.rwsga. It does no IKE or IPsec and opens no socket: it contacts nothing.
 * It keeps the engine's state and counters from the calls it gets (connect, disconnect, mib reads
 * and updates, trace set and get) and the log lines it wrote, and it calls back into rwsga's
 * PrepareVpnApi, StartVirtualAdapter and StopVirtualAdapter with the values ncpmonlib handed it.
 *
 * It stands in for the gateway too: in IKE config mode it assigns the tunnel address (see
 * tunnel_address).
 *
 * Connect runs on the engine thread: PrepareVpnApi(gateway, 0, 0) (0 = the consent screen was
 * launched: wait up to 60 s for another connect, which retries, or a disconnect), then
 * StartVirtualAdapter(gateway, virtual IP, dns[], domain, nets[], prefixes[], reroute); Java
 * establishes the tunnel and hands its fd to CreateReadThreadJni, whose thread counts the bytes it
 * reads from the tunnel (sent nowhere). Disconnect calls StopVirtualAdapter. A failed connect
 * reports error 2501.
 *
 * mib buffers (ints are 32 bit big-endian, as java.nio.ByteBuffer writes them):
 * - updMib(1, conn, buf, len): the connection data for the next connect:
 *     0 the profile's address assignment (addrAssignment), 4 dns count (0..2), 8 dns 1,
 *     12 dns 2, 16 route count (0..5), 20 five pairs (network, prefix length), 60 flags
 *     (bit 0: reroute local networks),
 *     64 three NUL-terminated UTF-8 strings: profile name, gateway, search domain.
 *   delMib(1, ...) forgets it.
 * - getMib(2, conn, buf, len >= 40): the state: 0 state (0 disconnected, 1 pending, 2 connected),
 *     4 pending phase (1 prepare, 2 waiting for VPN permission, 3 virtual adapter),
 *     8 last error, 12 seconds online, 16 bytes sent (64 bit), 24 bytes received (64 bit),
 *     32 virtual IP, 36 number of connects. Returns 40.
 * - updMib(13, 0, buf, 8): a monitor message: 0 type (1 licence service error, 2 read the
 *     licence database again), 4 argument. Logged.
 * Any other mib id answers 0 on get and -1 on update.
 * setTrace(part, cmd, value): cmd 1 start, 0 stop, 2 clear, 3 set the debug level of part
 * (1 driver, 2 ppp, 3 capi; default 1; mib reads are traced from level 2), 4 return that level.
 * getTrace appends the trace text collected while started and empties the buffer. getLogMon hands
 * out the engine's own log lines once.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <ifaddrs.h>
#include <net/if.h>
#include <netinet/in.h>
#include <arpa/inet.h>
#include <poll.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define ERR_ADAPTER 2501
#define PERMISSION_WAIT_SECS 60
#define TRACE_MAX (64 * 1024)
#define LOG_MAX (16 * 1024)

struct conn_data {
	int vip;
	int ndns;
	int dns[2];
	int nroutes;
	int net[5];
	int prefix[5];
	int flags;
	char name[256];
	char gateway[256];
	char domain[256];
};

static JavaVM *g_vm;
static jobject g_ga;
static jmethodID m_prepare, m_start, m_stop;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t g_cond = PTHREAD_COND_INITIALIZER;
static pthread_cond_t g_rcond = PTHREAD_COND_INITIALIZER;

static struct conn_data g_next;
static int g_have_next;
static int g_state, g_phase, g_error, g_vip, g_connects;
static struct timespec g_since;
static long long g_tx, g_rx;
static int g_cmd_connect, g_cmd_disconnect, g_cmd_quit;
static pthread_t g_worker;
static int g_worker_up;
static pthread_t g_reader;
static int g_reader_up, g_reader_stop, g_tun_fd = -1;

static int g_tracing;
static int g_levels[4] = { 1, 1, 1, 1 };
static char g_trace[TRACE_MAX];
static size_t g_trace_len;
static char g_log[LOG_MAX];
static size_t g_log_len;

/* appends text to a bounded buffer, dropping the oldest half when full; g_lock held */
static void buf_add(char *buf, size_t *len, size_t max, const char *text)
{
	size_t n = strlen(text);
	if (n >= max / 2)
		n = max / 2 - 1;
	if (*len + n >= max) {
		size_t drop = *len / 2;
		memmove(buf, buf + drop, *len - drop);
		*len -= drop;
	}
	memcpy(buf + *len, text, n);
	*len += n;
}

/* an engine event: always into the log, into the trace while it runs at this level; g_lock held */
static void event(int part, int level, const char *fmt, ...)
{
	char line[600];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(line, sizeof(line) - 1, fmt, ap);
	va_end(ap);
	strcat(line, "\n");
	if (level <= 1)
		buf_add(g_log, &g_log_len, LOG_MAX, line);
	if (g_tracing && part >= 1 && part <= 3 && level <= g_levels[part])
		buf_add(g_trace, &g_trace_len, TRACE_MAX, line);
}

static int get_int(const jbyte *b)
{
	return (int)(((unsigned)(unsigned char)b[0] << 24) | ((unsigned)(unsigned char)b[1] << 16)
			| ((unsigned)(unsigned char)b[2] << 8) | (unsigned)(unsigned char)b[3]);
}

static void put_int(jbyte *b, int v)
{
	b[0] = (jbyte)((unsigned)v >> 24);
	b[1] = (jbyte)((unsigned)v >> 16);
	b[2] = (jbyte)((unsigned)v >> 8);
	b[3] = (jbyte)v;
}

static void ip_text(int ip, char *out)
{
	sprintf(out, "%u.%u.%u.%u", ((unsigned)ip >> 24) & 255, ((unsigned)ip >> 16) & 255,
			((unsigned)ip >> 8) & 255, (unsigned)ip & 255);
}

/* copies the next NUL-terminated string from b[*pos..len) */
static int get_str(const jbyte *b, int len, int *pos, char *out, size_t max)
{
	size_t n = 0;
	while (*pos < len && b[*pos] != 0) {
		if (n + 1 < max)
			out[n++] = (char)b[*pos];
		(*pos)++;
	}
	out[n] = 0;
	if (*pos >= len)
		return -1;
	(*pos)++;
	return 0;
}

static int call_failed(JNIEnv *env)
{
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
		return 1;
	}
	return 0;
}

static int call_prepare(JNIEnv *env, const char *gateway)
{
	jstring s = (*env)->NewStringUTF(env, gateway);
	jint r = (*env)->CallIntMethod(env, g_ga, m_prepare, s, 0, 0);
	if (call_failed(env))
		r = -1;
	(*env)->DeleteLocalRef(env, s);
	return r;
}

static jintArray int_array(JNIEnv *env, const int *v, int n)
{
	jintArray a = (*env)->NewIntArray(env, n);
	if (a != NULL && n > 0)
		(*env)->SetIntArrayRegion(env, a, 0, n, (const jint *)v);
	return a;
}

static int call_start(JNIEnv *env, const struct conn_data *c)
{
	jstring descr = (*env)->NewStringUTF(env, c->gateway);
	jstring domain = (*env)->NewStringUTF(env, c->domain);
	jintArray dns = int_array(env, c->dns, c->ndns);
	jintArray nets = int_array(env, c->net, c->nroutes);
	jintArray prefixes = int_array(env, c->prefix, c->nroutes);
	jint r = (*env)->CallIntMethod(env, g_ga, m_start, descr, c->vip, dns, domain, nets, prefixes,
			(jboolean)((c->flags & 1) != 0));
	if (call_failed(env))
		r = -1;
	(*env)->DeleteLocalRef(env, descr);
	(*env)->DeleteLocalRef(env, domain);
	(*env)->DeleteLocalRef(env, dns);
	(*env)->DeleteLocalRef(env, nets);
	(*env)->DeleteLocalRef(env, prefixes);
	return r;
}

static void call_stop(JNIEnv *env)
{
	(*env)->CallIntMethod(env, g_ga, m_stop);
	call_failed(env);
}

/*
 * The tunnel address for the profile's address assignment: a manual address as it is;
 * 0.0.0.0 (IKE config mode) the one the gateway assigns, here .2 of a pool 10.x.y.0/24 hashed
 * from the gateway's name; 255.255.255.255 the local IP, the first IPv4 address of an interface
 * that is up and not loopback (0 when there is none).
 */
static int tunnel_address(const struct conn_data *c)
{
	struct ifaddrs *list, *i;
	const char *s;
	unsigned h = 0;
	int ip = 0;
	if (c->vip == 0) {
		for (s = c->gateway; *s; s++)
			h = h * 31 + (unsigned char)*s;
		return (int)(0x0A000002u | ((h & 0xFFFFu) << 8));
	}
	if (c->vip != -1)
		return c->vip;
	if (getifaddrs(&list) != 0)
		return 0;
	for (i = list; i != NULL && ip == 0; i = i->ifa_next)
		if (i->ifa_addr != NULL && i->ifa_addr->sa_family == AF_INET && (i->ifa_flags & IFF_UP)
				&& !(i->ifa_flags & IFF_LOOPBACK))
			ip = (int)ntohl(((struct sockaddr_in *)i->ifa_addr)->sin_addr.s_addr);
	freeifaddrs(list);
	return ip;
}

static void do_connect(JNIEnv *env)
{
	struct conn_data c;
	struct timespec deadline;
	int r;

	pthread_mutex_lock(&g_lock);
	if (!g_have_next) {
		g_error = ERR_ADAPTER;
		event(1, 1, "connect: no connection data");
		pthread_mutex_unlock(&g_lock);
		return;
	}
	c = g_next;
	c.vip = tunnel_address(&c);
	if (c.vip == 0) {
		g_error = ERR_ADAPTER;
		event(1, 1, "connect: no local IP address");
		pthread_mutex_unlock(&g_lock);
		return;
	}
	g_state = 1;
	g_phase = 1;
	g_error = 0;
	g_tx = g_rx = 0;
	g_vip = c.vip;
	g_connects++;
	event(1, 1, "connect: profile %s, gateway %s", c.name, c.gateway);
	pthread_mutex_unlock(&g_lock);

	for (;;) {
		r = call_prepare(env, c.gateway);
		pthread_mutex_lock(&g_lock);
		if (g_cmd_disconnect || g_cmd_quit) {
			pthread_mutex_unlock(&g_lock);
			return;
		}
		if (r == 1) {
			g_cmd_connect = 0;
			break;
		}
		if (r != 0) {
			g_state = 0;
			g_phase = 0;
			g_error = ERR_ADAPTER;
			event(1, 1, "connect: VPN preparation failed");
			pthread_mutex_unlock(&g_lock);
			return;
		}
		g_phase = 2;
		event(1, 1, "connect: waiting for VPN permission");
		clock_gettime(CLOCK_REALTIME, &deadline);
		deadline.tv_sec += PERMISSION_WAIT_SECS;
		while (!g_cmd_connect && !g_cmd_disconnect && !g_cmd_quit) {
			if (pthread_cond_timedwait(&g_cond, &g_lock, &deadline) == ETIMEDOUT)
				break;
		}
		if (g_cmd_disconnect || g_cmd_quit) {
			pthread_mutex_unlock(&g_lock);
			return;
		}
		if (!g_cmd_connect) {
			g_state = 0;
			g_phase = 0;
			g_error = ERR_ADAPTER;
			event(1, 1, "connect: no VPN permission");
			pthread_mutex_unlock(&g_lock);
			return;
		}
		g_cmd_connect = 0;
		g_phase = 1;
		event(1, 1, "connect: retry VPN preparation");
		pthread_mutex_unlock(&g_lock);
	}
	g_phase = 3;
	pthread_mutex_unlock(&g_lock);

	r = call_start(env, &c);

	pthread_mutex_lock(&g_lock);
	if (r == 1 && !g_cmd_disconnect && !g_cmd_quit) {
		char ip[16];
		ip_text(c.vip, ip);
		g_state = 2;
		g_phase = 0;
		clock_gettime(CLOCK_MONOTONIC, &g_since);
		event(1, 1, "connected: virtual adapter %s, %d route(s)", ip, c.nroutes);
	} else if (r != 1) {
		g_state = 0;
		g_phase = 0;
		g_error = ERR_ADAPTER;
		event(1, 1, "connect: virtual adapter failed");
	}
	pthread_mutex_unlock(&g_lock);
}

static void do_disconnect(JNIEnv *env)
{
	pthread_mutex_lock(&g_lock);
	if (g_state == 0 && !g_reader_up) {
		event(1, 1, "disconnect: not connected");
		pthread_mutex_unlock(&g_lock);
		return;
	}
	pthread_mutex_unlock(&g_lock);

	call_stop(env);

	pthread_mutex_lock(&g_lock);
	g_state = 0;
	g_phase = 0;
	event(1, 1, "disconnected: %lld bytes sent, %lld received", g_tx, g_rx);
	pthread_mutex_unlock(&g_lock);
}

static void *engine_thread(void *arg)
{
	JNIEnv *env = NULL;
	(void)arg;
	if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **)&env, NULL) != JNI_OK)
		return NULL;
	pthread_mutex_lock(&g_lock);
	for (;;) {
		while (!g_cmd_connect && !g_cmd_disconnect && !g_cmd_quit)
			pthread_cond_wait(&g_cond, &g_lock);
		if (g_cmd_quit)
			break;
		if (g_cmd_disconnect) {
			/* a connect asked for after this disconnect stays pending */
			g_cmd_disconnect = 0;
			pthread_mutex_unlock(&g_lock);
			do_disconnect(env);
		} else {
			g_cmd_connect = 0;
			pthread_mutex_unlock(&g_lock);
			do_connect(env);
		}
		pthread_mutex_lock(&g_lock);
	}
	pthread_mutex_unlock(&g_lock);
	(*g_vm)->DetachCurrentThread(g_vm);
	return NULL;
}

static void *reader_thread(void *arg)
{
	char buf[4096];
	int fd = (int)(long)arg;
	int readable = 1;

	pthread_mutex_lock(&g_lock);
	while (!g_reader_stop) {
		if (readable) {
			struct pollfd p = { fd, POLLIN, 0 };
			int r;
			pthread_mutex_unlock(&g_lock);
			r = poll(&p, 1, 100);
			if (r > 0 && (p.revents & POLLIN)) {
				ssize_t n = read(fd, buf, sizeof(buf));
				if (n > 0) {
					pthread_mutex_lock(&g_lock);
					g_tx += n;
					continue;
				}
				readable = 0;
			} else if (r < 0 || (r > 0 && (p.revents & (POLLHUP | POLLERR | POLLNVAL)))) {
				readable = 0;
			}
			pthread_mutex_lock(&g_lock);
		} else {
			pthread_cond_wait(&g_rcond, &g_lock);
		}
	}
	pthread_mutex_unlock(&g_lock);
	return NULL;
}

static void stop_reader(void)
{
	pthread_t t;
	pthread_mutex_lock(&g_lock);
	if (!g_reader_up) {
		pthread_mutex_unlock(&g_lock);
		return;
	}
	g_reader_stop = 1;
	pthread_cond_broadcast(&g_rcond);
	t = g_reader;
	pthread_mutex_unlock(&g_lock);
	pthread_join(t, NULL);
	pthread_mutex_lock(&g_lock);
	g_reader_up = 0;
	g_tun_fd = -1;
	event(1, 1, "read thread stopped");
	pthread_mutex_unlock(&g_lock);
}

static void stop_engine(void)
{
	struct timespec deadline;
	pthread_mutex_lock(&g_lock);
	if (!g_worker_up) {
		pthread_mutex_unlock(&g_lock);
		return;
	}
	g_cmd_quit = 1;
	pthread_cond_broadcast(&g_cond);
	pthread_mutex_unlock(&g_lock);
	clock_gettime(CLOCK_REALTIME, &deadline);
	deadline.tv_sec += 5;
	if (pthread_timedjoin_np(g_worker, NULL, &deadline) != 0)
		pthread_detach(g_worker);
	pthread_mutex_lock(&g_lock);
	g_worker_up = 0;
	g_cmd_quit = 0;
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	(void)reserved;
	g_vm = vm;
	return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL Java_de_eldavik_vpn_rwsga_SetWorkingDirJni(JNIEnv *env, jobject thiz, jstring dir)
{
	const char *s = dir != NULL ? (*env)->GetStringUTFChars(env, dir, NULL) : NULL;
	(void)thiz;
	pthread_mutex_lock(&g_lock);
	event(1, 1, "working directory %s", s != NULL ? s : "");
	pthread_mutex_unlock(&g_lock);
	if (s != NULL)
		(*env)->ReleaseStringUTFChars(env, dir, s);
}

JNIEXPORT void JNICALL Java_de_eldavik_vpn_rwsga_CreateNcpDbJni(JNIEnv *env, jobject thiz,
		jboolean valid, jboolean standard, jboolean restricted, jint version)
{
	(void)env;
	(void)thiz;
	pthread_mutex_lock(&g_lock);
	event(1, 1, "licence database: valid %d, standard %d, restricted %d, version %d",
			valid, standard, restricted, version);
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL Java_de_eldavik_vpn_rwsga_InitJni(JNIEnv *env, jobject thiz)
{
	jclass cls;
	int r;

	stop_engine();
	stop_reader();
	if (g_ga != NULL)
		(*env)->DeleteGlobalRef(env, g_ga);
	g_ga = (*env)->NewGlobalRef(env, thiz);
	cls = (*env)->GetObjectClass(env, thiz);
	m_prepare = (*env)->GetMethodID(env, cls, "PrepareVpnApi", "(Ljava/lang/String;II)I");
	m_start = (*env)->GetMethodID(env, cls, "StartVirtualAdapter", "(Ljava/lang/String;I[ILjava/lang/String;[I[IZ)I");
	m_stop = (*env)->GetMethodID(env, cls, "StopVirtualAdapter", "()I");
	if (m_prepare == NULL || m_start == NULL || m_stop == NULL) {
		(*env)->ExceptionClear(env);
		return -1;
	}

	pthread_mutex_lock(&g_lock);
	g_have_next = 0;
	g_state = g_phase = g_error = g_vip = g_connects = 0;
	g_tx = g_rx = 0;
	g_cmd_connect = g_cmd_disconnect = g_cmd_quit = 0;
	g_reader_stop = 0;
	g_tracing = 0;
	g_levels[1] = g_levels[2] = g_levels[3] = 1;
	g_trace_len = 0;
	g_log_len = 0;
	r = pthread_create(&g_worker, NULL, engine_thread, NULL);
	g_worker_up = (r == 0);
	event(1, 1, "engine started");
	pthread_mutex_unlock(&g_lock);
	return r == 0 ? 0 : -1;
}

JNIEXPORT void JNICALL Java_de_eldavik_vpn_rwsga_CloseJni(JNIEnv *env, jobject thiz)
{
	(void)thiz;
	stop_engine();
	stop_reader();
	if (g_ga != NULL) {
		(*env)->DeleteGlobalRef(env, g_ga);
		g_ga = NULL;
	}
}

JNIEXPORT void JNICALL Java_de_eldavik_vpn_rwsga_CreateReadThreadJni(JNIEnv *env, jobject thiz, jint fd)
{
	(void)env;
	(void)thiz;
	stop_reader();
	pthread_mutex_lock(&g_lock);
	g_reader_stop = 0;
	g_tun_fd = fd;
	g_reader_up = (pthread_create(&g_reader, NULL, reader_thread, (void *)(long)fd) == 0);
	event(1, 1, "read thread %s (fd %d)", g_reader_up ? "started" : "failed", fd);
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_de_eldavik_vpn_rwsga_CloseReadThreadJni(JNIEnv *env, jobject thiz)
{
	(void)env;
	(void)thiz;
	stop_reader();
}

JNIEXPORT void JNICALL Java_de_eldavik_vpn_rwsga_mif32ConnectJni(JNIEnv *env, jobject thiz, jint conn)
{
	(void)env;
	(void)thiz;
	pthread_mutex_lock(&g_lock);
	/* while the VPN permission is being asked for, a connect retries */
	if (g_state == 0 || (g_state == 1 && g_phase <= 2) || g_cmd_disconnect) {
		g_cmd_connect = 1;
		pthread_cond_broadcast(&g_cond);
	} else {
		event(1, 1, "connect %d: already %s", conn, g_state == 2 ? "connected" : "connecting");
	}
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_de_eldavik_vpn_rwsga_mif32DisconnectJni(JNIEnv *env, jobject thiz, jint conn)
{
	(void)env;
	(void)thiz;
	pthread_mutex_lock(&g_lock);
	event(1, 1, "disconnect %d", conn);
	g_cmd_connect = 0;
	g_cmd_disconnect = 1;
	pthread_cond_broadcast(&g_cond);
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL Java_de_eldavik_vpn_rwsga_mif32GetMibJni(JNIEnv *env, jobject thiz,
		jint id, jint idx, jbyteArray buf, jint len)
{
	jbyte b[40];
	struct timespec now;
	(void)thiz;
	if (buf == NULL || len < 0 || len > (*env)->GetArrayLength(env, buf))
		return -1;
	pthread_mutex_lock(&g_lock);
	event(1, 2, "get mib %d/%d", id, idx);
	if (id != 2 || len < 40) {
		pthread_mutex_unlock(&g_lock);
		return id == 2 ? -1 : 0;
	}
	clock_gettime(CLOCK_MONOTONIC, &now);
	put_int(b, g_state);
	put_int(b + 4, g_phase);
	put_int(b + 8, g_error);
	put_int(b + 12, g_state == 2 ? (int)(now.tv_sec - g_since.tv_sec) : 0);
	put_int(b + 16, (int)(g_tx >> 32));
	put_int(b + 20, (int)g_tx);
	put_int(b + 24, (int)(g_rx >> 32));
	put_int(b + 28, (int)g_rx);
	put_int(b + 32, g_state == 2 ? g_vip : 0);
	put_int(b + 36, g_connects);
	pthread_mutex_unlock(&g_lock);
	(*env)->SetByteArrayRegion(env, buf, 0, 40, b);
	return 40;
}

JNIEXPORT jint JNICALL Java_de_eldavik_vpn_rwsga_mif32UpdMibJni(JNIEnv *env, jobject thiz,
		jint id, jint idx, jbyteArray buf, jint len)
{
	jbyte *b;
	int r = -1;
	(void)thiz;
	if (buf == NULL || len < 0 || len > (*env)->GetArrayLength(env, buf))
		return -1;
	b = malloc(len > 0 ? len : 1);
	if (b == NULL)
		return -1;
	(*env)->GetByteArrayRegion(env, buf, 0, len, b);
	pthread_mutex_lock(&g_lock);
	if (id == 1 && len >= 64) {
		struct conn_data c;
		int i, pos = 64;
		memset(&c, 0, sizeof(c));
		c.vip = get_int(b);
		c.ndns = get_int(b + 4);
		c.dns[0] = get_int(b + 8);
		c.dns[1] = get_int(b + 12);
		c.nroutes = get_int(b + 16);
		for (i = 0; i < 5; i++) {
			c.net[i] = get_int(b + 20 + 8 * i);
			c.prefix[i] = get_int(b + 24 + 8 * i);
		}
		c.flags = get_int(b + 60);
		if (c.ndns >= 0 && c.ndns <= 2 && c.nroutes >= 0 && c.nroutes <= 5
				&& get_str(b, len, &pos, c.name, sizeof(c.name)) == 0
				&& get_str(b, len, &pos, c.gateway, sizeof(c.gateway)) == 0
				&& get_str(b, len, &pos, c.domain, sizeof(c.domain)) == 0) {
			g_next = c;
			g_have_next = 1;
			r = 0;
			event(1, 1, "update mib 1/%d: profile %s, gateway %s, %d dns, %d route(s)",
					idx, c.name, c.gateway, c.ndns, c.nroutes);
		} else {
			event(1, 1, "update mib 1/%d: invalid connection data", idx);
		}
	} else if (id == 13 && len >= 8) {
		int type = get_int(b), arg = get_int(b + 4);
		if (type == 1)
			event(1, 1, "licence service error (mode %d)", arg);
		else
			event(1, 1, "read licence database (%d/%d)", type, arg);
		r = 0;
	} else {
		event(1, 1, "update mib %d/%d: unknown", id, idx);
	}
	pthread_mutex_unlock(&g_lock);
	free(b);
	return r;
}

JNIEXPORT jint JNICALL Java_de_eldavik_vpn_rwsga_mif32DelMibJni(JNIEnv *env, jobject thiz,
		jint id, jint idx, jbyteArray buf, jint len)
{
	(void)env;
	(void)thiz;
	(void)buf;
	(void)len;
	pthread_mutex_lock(&g_lock);
	event(1, 1, "delete mib %d/%d", id, idx);
	if (id == 1)
		g_have_next = 0;
	pthread_mutex_unlock(&g_lock);
	return id == 1 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_de_eldavik_vpn_rwsga_mif32GetTraceJni(JNIEnv *env, jobject thiz, jobject sb)
{
	char *text;
	size_t n;
	jclass cls;
	jmethodID append;
	jstring s;
	(void)thiz;
	if (sb == NULL)
		return -1;
	pthread_mutex_lock(&g_lock);
	n = g_trace_len;
	text = malloc(n + 1);
	if (text == NULL) {
		pthread_mutex_unlock(&g_lock);
		return -1;
	}
	memcpy(text, g_trace, n);
	text[n] = 0;
	g_trace_len = 0;
	pthread_mutex_unlock(&g_lock);
	cls = (*env)->GetObjectClass(env, sb);
	append = (*env)->GetMethodID(env, cls, "append", "(Ljava/lang/String;)Ljava/lang/StringBuffer;");
	s = (*env)->NewStringUTF(env, text);
	free(text);
	if (append == NULL || s == NULL) {
		(*env)->ExceptionClear(env);
		return -1;
	}
	(*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, sb, append, s));
	(*env)->DeleteLocalRef(env, s);
	return call_failed(env) ? -1 : (jint)n;
}

JNIEXPORT jint JNICALL Java_de_eldavik_vpn_rwsga_mif32SetTraceJni(JNIEnv *env, jobject thiz,
		jint part, jint cmd, jint value)
{
	int r = 0;
	(void)env;
	(void)thiz;
	pthread_mutex_lock(&g_lock);
	switch (cmd) {
	case 0:
		event(part, 0, "trace stopped");
		g_tracing = 0;
		break;
	case 1:
		g_tracing = 1;
		event(part, 0, "trace started");
		break;
	case 2:
		g_trace_len = 0;
		break;
	case 3:
		if (part >= 1 && part <= 3) {
			g_levels[part] = value < 0 ? 0 : value;
			event(part, 0, "debug level of part %d set to %d", part, g_levels[part]);
		} else {
			r = -1;
		}
		break;
	case 4:
		r = (part >= 1 && part <= 3) ? g_levels[part] : -1;
		break;
	default:
		r = -1;
	}
	pthread_mutex_unlock(&g_lock);
	return r;
}

JNIEXPORT jint JNICALL Java_de_eldavik_vpn_rwsga_mif32GetLogMonJni(JNIEnv *env, jobject thiz, jbyteArray buf, jint len)
{
	size_t n;
	(void)thiz;
	if (buf == NULL || len < 0 || len > (*env)->GetArrayLength(env, buf))
		return -1;
	pthread_mutex_lock(&g_lock);
	n = g_log_len <= (size_t)len ? g_log_len : (size_t)len;
	/* whole lines only, unless a single line does not fit */
	if (n < g_log_len) {
		size_t cut = n;
		while (cut > 0 && g_log[cut - 1] != '\n')
			cut--;
		if (cut > 0)
			n = cut;
	}
	(*env)->SetByteArrayRegion(env, buf, 0, (jsize)n, (const jbyte *)g_log);
	memmove(g_log, g_log + n, g_log_len - n);
	g_log_len -= n;
	pthread_mutex_unlock(&g_lock);
	return (jint)n;
}
