/*
 * Stand-in for the native side of the VM channel (the native host's libvmchannel_jvm), which
 * can't be had here. It implements the natives of com.oracle.vm.channel.Linux_JVM.VMChannelJNI
 * and plays the other end of every channel:
 *
 * - each channel has two queues: type 17 holds the messages for Java, type 34 is what Java sends;
 * - a message Java sends (type 34) is received at once: a create (0x22), start listening (0x44),
 *   stop listening (0x66) or delete (0x88) request about channel c is answered on channel 0's
 *   queue for Java with its confirmation for c (0x33, 0x55, 0x77, 0x99); before confirming a
 *   create it starts listening on c (0x44), as the native side listens on every channel it
 *   creates; confirmations it receives are consumed; any other message is handed back unchanged
 *   on the queue for Java of the channel it came on;
 * - addMessageToChannel(id, 17, msg) delivers msg to Java, as the native side would.
 *
 * Stored messages are held as global references; one lock guards every channel.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>

#define TO_JAVA 17
#define FROM_JAVA 34

typedef struct Node {
    jobject msg;
    struct Node *next;
} Node;

typedef struct Queue {
    Node *head, *tail;
    int size;
    int shutdown;
} Queue;

typedef struct Channel {
    int id;
    Queue queues[2];
    struct Channel *next;
} Channel;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t changed = PTHREAD_COND_INITIALIZER;
static Channel *channels = NULL;
static int nextMessageID = 1;

static jclass messageClass;
static jmethodID messageInit, getHeader, getType, getChannelID;

/* Looks up the message class and methods once; called with the lock held. */
static void initIDs(JNIEnv *env) {
    if (messageClass == NULL) {
        jclass cls = (*env)->FindClass(env, "com/oracle/vm/channel/impl/VMMessageImpl");
        jclass header = (*env)->FindClass(env, "com/oracle/vm/channel/VMMessageHeader");
        messageInit = (*env)->GetMethodID(env, cls, "<init>", "(IIIII[B)V");
        getHeader = (*env)->GetMethodID(env, cls, "getHeader", "()Lcom/oracle/vm/channel/VMMessageHeader;");
        getType = (*env)->GetMethodID(env, header, "getType", "()I");
        getChannelID = (*env)->GetMethodID(env, header, "getChannelID", "()I");
        messageClass = (*env)->NewGlobalRef(env, cls);
    }
}

/* Finds the channel, making its queues when it has none yet; called with the lock held. */
static Channel *channel(int id) {
    Channel *c;
    for (c = channels; c != NULL; c = c->next) {
        if (c->id == id) {
            return c;
        }
    }
    c = calloc(1, sizeof(Channel));
    c->id = id;
    c->next = channels;
    channels = c;
    return c;
}

static Queue *queue(int id, int type) {
    return &channel(id)->queues[type == FROM_JAVA ? 1 : 0];
}

static void put(JNIEnv *env, Queue *q, jobject msg) {
    Node *n = malloc(sizeof(Node));
    n->msg = (*env)->NewGlobalRef(env, msg);
    n->next = NULL;
    if (q->tail == NULL) {
        q->head = n;
    } else {
        q->tail->next = n;
    }
    q->tail = n;
    q->size++;
    pthread_cond_broadcast(&changed);
}

/* Takes the first message off the queue as a local reference. */
static jobject take(JNIEnv *env, Queue *q) {
    Node *n = q->head;
    jobject msg = (*env)->NewLocalRef(env, n->msg);
    q->head = n->next;
    if (q->head == NULL) {
        q->tail = NULL;
    }
    q->size--;
    (*env)->DeleteGlobalRef(env, n->msg);
    free(n);
    return msg;
}

static void clear(JNIEnv *env, Queue *q) {
    while (q->head != NULL) {
        (*env)->DeleteLocalRef(env, take(env, q));
    }
}

/* Sends a control message without data about channel c to Java on channel 0. */
static void confirm(JNIEnv *env, int type, int c) {
    jobject msg = (*env)->NewObject(env, messageClass, messageInit, type, 1, c, nextMessageID++, 0, NULL);
    put(env, queue(0, TO_JAVA), msg);
    (*env)->DeleteLocalRef(env, msg);
}

/* The native side receiving a message that Java sent on channel id. */
static void receive(JNIEnv *env, int id, jobject msg) {
    jobject header = (*env)->CallObjectMethod(env, msg, getHeader);
    int type = (*env)->CallIntMethod(env, header, getType);
    int c = (*env)->CallIntMethod(env, header, getChannelID);
    (*env)->DeleteLocalRef(env, header);
    switch (type) {
    case 0x22:
        channel(c);
        confirm(env, 0x44, c);
        confirm(env, 0x33, c);
        break;
    case 0x44:
    case 0x66:
    case 0x88:
        confirm(env, type + 0x11, c);
        break;
    case 0x33:
    case 0x55:
    case 0x77:
    case 0x99:
        break;
    default:
        put(env, queue(id, TO_JAVA), msg);
    }
}

JNIEXPORT void JNICALL Java_com_oracle_vm_channel_Linux_1JVM_VMChannelJNI_createChannel(JNIEnv *env, jclass cls, jint id) {
    pthread_mutex_lock(&lock);
    Channel *c = channel(id);
    c->queues[0].shutdown = c->queues[1].shutdown = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_oracle_vm_channel_Linux_1JVM_VMChannelJNI_deleteChannel(JNIEnv *env, jclass cls, jint id) {
    pthread_mutex_lock(&lock);
    Channel *c = channel(id);
    for (int i = 0; i < 2; i++) {
        clear(env, &c->queues[i]);
        c->queues[i].shutdown = 1;
    }
    pthread_cond_broadcast(&changed);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_oracle_vm_channel_Linux_1JVM_VMChannelJNI_addMessageToChannel(JNIEnv *env, jclass cls, jint id, jint type, jobject msg) {
    pthread_mutex_lock(&lock);
    initIDs(env);
    if (type == FROM_JAVA) {
        receive(env, id, msg);
    } else {
        put(env, queue(id, type), msg);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jobject JNICALL Java_com_oracle_vm_channel_Linux_1JVM_VMChannelJNI_removeMessageFromChannel(JNIEnv *env, jclass cls, jint id, jint type) {
    jobject msg = NULL;
    pthread_mutex_lock(&lock);
    Queue *q = queue(id, type);
    while (q->size == 0 && !q->shutdown) {
        pthread_cond_wait(&changed, &lock);
    }
    if (!q->shutdown) {
        msg = take(env, q);
    }
    pthread_mutex_unlock(&lock);
    return msg;
}

JNIEXPORT jobject JNICALL Java_com_oracle_vm_channel_Linux_1JVM_VMChannelJNI_peekMessageFromChannel(JNIEnv *env, jclass cls, jint id, jint type) {
    jobject msg = NULL;
    pthread_mutex_lock(&lock);
    Queue *q = queue(id, type);
    if (q->head != NULL) {
        msg = (*env)->NewLocalRef(env, q->head->msg);
    }
    pthread_mutex_unlock(&lock);
    return msg;
}

JNIEXPORT jint JNICALL Java_com_oracle_vm_channel_Linux_1JVM_VMChannelJNI_sizeOfChannel(JNIEnv *env, jclass cls, jint id, jint type) {
    pthread_mutex_lock(&lock);
    int size = queue(id, type)->size;
    pthread_mutex_unlock(&lock);
    return size;
}

JNIEXPORT void JNICALL Java_com_oracle_vm_channel_Linux_1JVM_VMChannelJNI_clearChannel(JNIEnv *env, jclass cls, jint id, jint type) {
    pthread_mutex_lock(&lock);
    clear(env, queue(id, type));
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_oracle_vm_channel_Linux_1JVM_VMChannelJNI_shutdown(JNIEnv *env, jclass cls, jint id, jint type) {
    pthread_mutex_lock(&lock);
    queue(id, type)->shutdown = 1;
    pthread_cond_broadcast(&changed);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_oracle_vm_channel_Linux_1JVM_VMChannelJNI_startup(JNIEnv *env, jclass cls, jint id, jint type) {
    pthread_mutex_lock(&lock);
    queue(id, type)->shutdown = 0;
    pthread_mutex_unlock(&lock);
}
