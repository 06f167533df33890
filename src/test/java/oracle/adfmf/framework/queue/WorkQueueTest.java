/*
 * Starts a VM channel manager and registers a two-feature application once for the whole class. It
 * then builds tasks bound to a feature context, passes them through a WorkQueue and reads the
 * response that each invoke writes. Order is written out through its getters. OrderTask returns or
 * throws a fixed result, so both the success path and the exception path of Task.invoke can be
 * checked. Both tests use feature f.two and read each response in the order the invokes produced
 * it.
 */
package oracle.adfmf.framework.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import com.oracle.vm.channel.VMChannel;
import com.oracle.vm.channel.VMChannelManager;
import com.oracle.vm.channel.VMChannelManagerFactory;
import com.oracle.vm.channel.VMControlHandler;
import com.oracle.vm.channel.VMMessage;

import oracle.adfmf.framework.ApplicationInformation;
import oracle.adfmf.framework.FeatureContext;
import oracle.adfmf.framework.FeatureContextManagerFactory;
import oracle.adfmf.framework.message.adf.AdfRequest;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tasks run through the work queue and their responses come back from the native stand-in on
 * their feature's VM channel.
 */
public class WorkQueueTest {

    /**
     * Serialized through its public getters, so the result object carries item from the
     * constructor and a quantity that is always 2.
     */
    public static class Order {
        private final String item;

        Order(String item) {
            this.item = item;
        }

        public String getItem() {
            return item;
        }

        public int getQuantity() {
            return 2;
        }
    }

    /**
     * A Throwable result is thrown, so invoke reports it as an exception; anything else, null
     * included, is returned as the task's result.
     */
    static class OrderTask extends Task {
        private final Object result;

        OrderTask(String featureId, Object result) {
            super(JAVA_TASK, featureId);
            this.result = result;
        }

        public Object invokeTask() throws Throwable {
            if (result instanceof Throwable) {
                throw (Throwable) result;
            }
            return result;
        }
    }

    private static VMChannelManager manager;

    @BeforeClass
    public static void startHost() throws Exception {
        // init gets a control handler and a message handler that both ignore what they receive;
        // the tests read responses straight from the channel instead.
        manager = VMChannelManagerFactory.getChannelManager(null);
        manager.init(new VMControlHandler() {
            public void channelCreated(VMChannel channel) { }
            public void channelDeleted(VMChannel channel) { }
        }, msg -> { });
        // The two features take indexes in array order, f.one at 0 and f.two at 1, with display
        // names One and Two.
        FeatureContextManagerFactory.getInstance().setApplicationInformation(
            new ApplicationInformation("com.example.app", new String[] { "f.one", "f.two" }, new String[] { "One", "Two" }));
    }

    @AfterClass
    public static void stopHost() {
        manager.terminate();
    }

    /**
     * Each task gets an empty AdfRequest and the FeatureContext of its feature; its response is
     * then read from that feature's channel.
     */
    private static Task task(String featureId, Object result) {
        Task task = new OrderTask(featureId, result);
        task.setRequest(new AdfRequest());
        task.setContextAccessor(FeatureContextManagerFactory.getInstance().getFeatureContext(featureId));
        return task;
    }

    /** The feature at index 1 has VM channel 2. */
    private static JSONObject response() throws Exception {
        VMMessage message = manager.getChannel(2).readMessage();
        // Each response message is checked for header type 100 before its body is decoded as UTF-8
        // and parsed.
        assertEquals(100, message.getHeader().getType());
        return new JSONObject(new String(message.getBody().getData(), StandardCharsets.UTF_8));
    }

    @Test
    public void tasksRunInOrderAndTheirResultsComeBackOnTheFeatureChannel() throws Exception {
        WorkQueue queue = new WorkQueue("work");
        Task first = task("f.two", new Order("tea"));
        Task second = task("f.two", null);
        queue.enqueue(first);
        queue.enqueue(second);

        // dequeue hands back tasks in the order they were enqueued.
        Task next = queue.dequeue();
        assertSame(first, next);
        assertEquals("f.two", next.getFeatureId());
        // The task id begins with T, the feature id and an underscore.
        assertTrue(next.getTaskId().startsWith("Tf.two_"));
        next.invoke();
        JSONObject response = response();
        assertTrue(response.getBoolean("responseReady"));
        // On success responseReady is true, exception is JSON null, and the task's return value
        // sits under body.result.
        assertTrue(response.isNull("exception"));
        JSONObject order = response.getJSONObject("body").getJSONObject("result");
        assertEquals("tea", order.getString("item"));
        assertEquals(2, order.getInt("quantity"));

        assertSame(second, queue.dequeue());
        second.invoke();
        // A null result comes back as an empty string, not as JSON null.
        assertEquals("", response().getJSONObject("body").getString("result"));
        // An empty queue returns null from dequeue rather than waiting.
        assertNull(queue.dequeue());
    }

    @Test
    public void aFailingTaskSendsItsException() throws Exception {
        FeatureContext feature = FeatureContextManagerFactory.getInstance().getFeatureContext("f.two");
        // A task can be invoked directly, without going through a queue.
        task("f.two", new IllegalStateException("out of stock")).invoke();
        JSONObject response = response();
        // On failure body is JSON null, and the exception object's message contains the text of
        // the thrown exception.
        assertTrue(response.isNull("body"));
        assertTrue(response.getJSONObject("exception").getString("message").contains("out of stock"));
        // Repeated calls to getAdfChannel return the same object.
        assertSame(feature.getAdfChannel(), feature.getAdfChannel());
    }
}
