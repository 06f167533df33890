/*
 * Runs one request through the framework the way the host would. The channel manager is
 * initialized first, because the feature's channel is opened from the factory's manager on first
 * use. The application information must be handed over next, since feature contexts exist only
 * after that. The feature is then activated, and the task is queued and invoked on this thread.
 * Last, the reply is read from the feature's channel.
 */
import java.nio.charset.StandardCharsets;

import com.oracle.vm.channel.VMChannel;
import com.oracle.vm.channel.VMChannelManager;
import com.oracle.vm.channel.VMChannelManagerFactory;
import com.oracle.vm.channel.VMControlHandler;
import com.oracle.vm.channel.VMMessage;

import oracle.adfmf.framework.ApplicationInformation;
import oracle.adfmf.framework.FeatureContext;
import oracle.adfmf.framework.FeatureContextManager;
import oracle.adfmf.framework.FeatureContextManagerFactory;
import oracle.adfmf.framework.message.adf.AdfRequest;
import oracle.adfmf.framework.queue.Task;
import oracle.adfmf.framework.queue.WorkQueue;

/**
 * Plays the native host's part for one feature: opens the VM channel manager (on the native
 * stand-in of stubs/), hands over the application information, runs a task through a work queue
 * and prints the response that comes back on the feature's VM channel.
 */
public class HostExample {

    /** What the task returns. */
    public static class Greeting {
        private final String text;

        Greeting(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public static void main(String[] args) throws Exception {
        VMChannelManager manager = VMChannelManagerFactory.getChannelManager(null);
        // The control handler ignores channel creation and deletion, and the message handler
        // prints whatever arrives.
        manager.init(new VMControlHandler() {
            public void channelCreated(VMChannel channel) { }
            public void channelDeleted(VMChannel channel) { }
        }, message -> System.out.println(message));

        FeatureContextManager features = FeatureContextManagerFactory.getInstance();
        // Each feature's index is its position in the array, so "hello" gets index 0.
        features.setApplicationInformation(new ApplicationInformation("com.example.hello", new String[] { "hello" },
                                                                      new String[] { "Hello" }));
        final FeatureContext feature = features.getFeatureContext("hello");
        // Entering ACTIVATED is allowed from any state; only RESTARTED requires RESTARTING first.
        feature.transition(FeatureContext.ACTIVATED);

        WorkQueue queue = new WorkQueue("example");
        Task task = new Task(Task.JAVA_TASK, feature.getId()) {
            public Object invokeTask() {
                return new Greeting("Hello from the " + feature.getName() + " feature");
            }
        };
        task.setRequest(new AdfRequest());
        // The feature is the accessor that gives the task access to its AdfChannel.
        task.setContextAccessor(feature);
        queue.enqueue(task);
        queue.dequeue().invoke();

        // Index 0 plus 1 gives channel 1, the same id that FeatureContext.getAdfChannel opens.
        VMMessage response = manager.getChannel(feature.getIndex() + 1).readMessage();
        System.out.println("type: " + response.getHeader().getType());
        // The body is the UTF-8 JSON text that AdfChannel.send wrote.
        System.out.println(new String(response.getBody().getData(), StandardCharsets.UTF_8));
        manager.terminate();
    }
}
