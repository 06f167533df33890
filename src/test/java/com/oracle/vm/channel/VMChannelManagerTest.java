/*
 * Runs the channel manager and its channels end to end. Before each test, init passes the one
 * shared Recorder twice and gets channel 0 back. Tests open numbered channels, send on them or
 * inject control messages onto channel 0's Java pipe, then check states, queues and what was
 * recorded. The static control Recorder keeps its records and gate across tests. Tests that swap
 * process-wide state restore it in finally.
 */
package com.oracle.vm.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.oracle.vm.channel.Linux_JVM.VMChannelJNI;
import com.oracle.vm.channel.impl.VMChannelManagerBase;
import com.oracle.vm.channel.impl.VMMessageImpl;
import com.oracle.vm.channel.impl.VMMessageQueue;
import com.oracle.vm.channel.impl.VMMessageTypes;

import org.junit.Before;
import org.junit.Test;

/**
 * The channel manager and its channels, run through the Linux_JVM classes on the native stand-in of stubs/.
 */
public class VMChannelManagerTest {

    /** Keeps what it is given, for the test thread to take. */
    static class Recorder implements VMMessageHandler, VMControlHandler {
        /**
         * Filled by listener threads and drained by the test thread, hence a blocking queue.
         */
        final BlockingQueue<Object> seen = new LinkedBlockingQueue<Object>();
        /** While closed, channelCreated keeps the listener of channel 0 busy. */
        volatile CountDownLatch gate = new CountDownLatch(0);

        /**
         * The body is turned into a String on arrival, so later changes to its bytes do not alter
         * what was recorded.
         */
        public void handle(VMMessage msg) {
            seen.add(new String(msg.getBody().getData()));
        }

        public void channelCreated(VMChannel channel) {
            seen.add("created " + channel.getID());
            // A latch of count 0 lets await return at once; an interruption is ignored and the
            // call simply returns.
            try {
                gate.await();
            } catch (InterruptedException e) {
            }
        }

        public void channelDeleted(VMChannel channel) {
            seen.add("deleted " + channel.getID());
        }

        /**
         * Gives null after five seconds with nothing recorded, so an expected message that never
         * comes fails the assertion instead of hanging.
         */
        Object next() throws InterruptedException {
            return seen.poll(5, TimeUnit.SECONDS);
        }
    }

    /** A manager whose native libraries fail to load. */
    public static class Unloadable extends VMChannelManagerBase {
        public void loadNativeLibraries(String path) {
            throw new IllegalStateException("no library in " + path);
        }

        public void createChannelImpl(int id) {
        }

        public void deleteChannelImpl(int id) {
        }
    }

    private static final Recorder control = new Recorder();
    private VMChannelManagerBase manager;
    private VMChannel channel0;

    @Before
    public void init() throws Exception {
        manager = (VMChannelManagerBase) VMChannelManagerFactory.getChannelManager(null);
        channel0 = manager.init(control, control);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks every 10 ms, up to 500 times (about five seconds), then asserts once more so that
        // a condition that never holds fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void initOpensListeningChannelZero() {
        assertEquals(0, channel0.getID());
        assertEquals(VMChannelState.CREATED, channel0.getState());
        assertTrue(channel0.isAbleToSendMessage());
        assertTrue(manager.channelExists(0));
    }

    @Test
    public void messagesComeBackToTheHandlerAndPrivateOnesAreZeroed() throws Exception {
        VMChannel channel = manager.getChannel(5);
        assertEquals(VMChannelState.CREATED, channel.getState());
        Recorder handler = new Recorder();
        channel.startListening(handler);

        channel.sendMessage("one".getBytes());
        final byte[] secret = "secret".getBytes();
        // Sent with the PRIVATE_MESSAGE flag, after which the test expects the array it passed in
        // to be zeroed.
        channel.sendMessage(new VMMessageImpl(VMMessageTypes.PLAIN_MESSAGE, 0, 5, 99,
                                              VMMessageHeader.PRIVATE_MESSAGE, secret));

        assertEquals("one", handler.next());
        assertEquals("secret", handler.next());
        // Checks the first and last of the six bytes; await is needed because the zeroing may come
        // after the handler has run.
        await(() -> secret[0] == 0 && secret[5] == 0);
    }

    @Test
    public void messagesWaitOnAChannelThatDoesNotListen() throws Exception {
        final VMChannel channel = manager.getChannel(6);
        channel.sendMessage(channel.newMessage(100, "a".getBytes()));
        // The body is the two bytes from index 1 of "xbcx", which the checks below expect as "bc",
        // with priority 3.
        channel.sendMessage(channel.newMessage(0, 3, "xbcx".getBytes(), 1, 2));
        // No handler reads this channel, so both messages wait in its queue; await allows for
        // delivery that is not immediate.
        await(() -> channel.size() == 2);

        assertEquals(100, channel.peekMessage().getHeader().getType());
        VMMessage first = channel.readMessage();
        assertEquals(100, first.getHeader().getType());
        assertEquals(6, first.getHeader().getChannelID());
        assertArrayEquals("a".getBytes(), first.getBody().getData());
        assertEquals(3, channel.peekMessage().getHeader().getPriority());
        assertArrayEquals("bc".getBytes(), channel.peekMessage().getBody().getData());
        channel.clear();
        assertEquals(0, channel.size());
        assertNull(channel.peekMessage());
    }

    @Test
    public void channelsTheNativeSideCreatesAndDeletesReachTheControlHandler() throws Exception {
        // Puts a create-channel control message on channel 0's Java pipe, as the native side
        // would, and the control handler is expected to report it.
        VMChannelJNI.addMessageToChannel(0, VMMessageQueue.JAVA_PIPE, new VMMessageImpl(VMMessageTypes.CONTROL_MESSAGE_CREATE_CHANNEL,
                                                                  1, 7, 1, 0, null));
        assertEquals("created 7", control.next());
        VMChannel channel = manager.lookupChannel(7);
        assertEquals(VMChannelState.CREATED, channel.getState());
        // Its create does not stand for the create of another channel, which can send at once.
        manager.getChannel(37).sendMessage("x".getBytes());

        VMChannelJNI.addMessageToChannel(0, VMMessageQueue.JAVA_PIPE, new VMMessageImpl(VMMessageTypes.CONTROL_MESSAGE_DELETE_CHANNEL,
                                                                  1, 7, 2, 0, null));
        assertEquals("deleted 7", control.next());
        assertFalse(manager.channelExists(7));
        assertEquals(VMChannelState.CLOSED, channel.getState());
    }

    @Test
    public void stopDeleteAndTerminateAreConfirmed() throws Exception {
        VMChannel channel = manager.getChannel(8);
        channel.startListening(new Recorder());
        // The channel is checked right after this call with no await, so the stop must have taken
        // effect by the time the call returns.
        channel.stopListening(true);
        assertFalse(channel.isAbleToSendMessage());

        manager.deleteChannel(channel);
        assertEquals(VMChannelState.CLOSED, channel.getState());
        assertFalse(manager.channelExists(8));

        manager.getChannel(9);
        // terminate removes every channel, channel 0 included, so the count is 0 even though
        // channel 9 was just opened.
        manager.terminate();
        assertEquals(0, manager.getChannelsCount());
        assertFalse(manager.channelExists(0));
    }

    @Test
    public void aChannelWhoseDeleteTimesOutIsCreatedAnew() throws Exception {
        VMChannel channel = manager.getChannel(14);
        // A closed gate makes the control handler block in channelCreated, holding channel 0's
        // listener.
        control.gate = new CountDownLatch(1);
        try {
            // The control handler holds channel 0, so the delete confirmation is not read in time.
            VMChannelJNI.addMessageToChannel(0, VMMessageQueue.JAVA_PIPE, new VMMessageImpl(VMMessageTypes.CONTROL_MESSAGE_CREATE_CHANNEL,
                                                                      1, 15, 1, 0, null));
            assertEquals("created 15", control.next());
            // Expected to throw VMChannelException; fail() raises an AssertionError, which this
            // catch does not take.
            manager.deleteChannel(channel);
            fail();
        } catch (VMChannelException e) {
            assertTrue(e.getMessage().contains("time out"));
        } finally {
            // Reopens the gate so the blocked listener resumes and later tests, which share this
            // Recorder, are not held up.
            control.gate.countDown();
        }
        // After the timed-out delete, asking for channel 14 again yields a new channel object
        // rather than the old one.
        VMChannel again = manager.getChannel(14);
        assertNotSame(channel, again);
        assertEquals(VMChannelState.CREATED, again.getState());
    }

    @Test
    public void aManagerWhoseLibrariesFailToLoadIsNotKept() {
        // The factory's cached manager is saved and cleared, so the factory must create one from
        // the system property below.
        VMChannelManager loaded = VMChannelManagerFactory.channelManager;
        VMChannelManagerFactory.channelManager = null;
        System.setProperty("oracle.vm.channel.manager.impl", Unloadable.class.getName());
        try {
            // Two calls show the failed manager is not kept: the second call again tries to load
            // the libraries and fails the same way.
            for (int i = 0; i < 2; i++) {
                try {
                    VMChannelManagerFactory.getChannelManager("/nowhere");
                    fail();
                } catch (VMChannelException e) {
                    assertTrue(e.getCause() instanceof IllegalStateException);
                }
            }
        } finally {
            System.clearProperty("oracle.vm.channel.manager.impl");
            VMChannelManagerFactory.channelManager = loaded;
        }
    }

    @Test
    public void printsAMessage() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer so the output of main can be checked, and it is
        // restored in finally even if main throws.
        System.setOut(new PrintStream(printed));
        try {
            VMMessageImpl.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The printed text is the assertion's message, so a failure shows what was printed.
        assertTrue(printed.toString(), printed.toString().contains("type: Plain[0x00]"));
        assertTrue(printed.toString(), printed.toString().contains("channelID: 10"));
        assertTrue(printed.toString(), printed.toString().contains("data: 0x01 0x02"));
    }

    @Test
    public void getChannelNeedsInitAndIsNotForChannelZero() throws Exception {
        try {
            manager.getChannel(0);
            fail();
        } catch (VMChannelException e) {
            assertTrue(e.getMessage().contains("Channel-0"));
        }
        // After terminate the manager is no longer initialized, so getChannel fails with a
        // not-initialized error.
        manager.terminate();
        try {
            manager.getChannel(3);
            fail();
        } catch (VMChannelException e) {
            assertTrue(e.getMessage().contains("not initialized"));
        }
    }

    @Test
    public void aChannelThatStoppedListeningCannotSend() throws Exception {
        VMChannel channel = manager.getChannel(10);
        channel.startListening(new Recorder());
        channel.stopListening(false);
        try {
            channel.sendMessage("x".getBytes());
            fail();
        } catch (NoListenerException e) {
            assertFalse(channel.isAbleToSendMessage());
        }
    }

    @Test(expected = ChannelNotAvailableException.class)
    public void aDeletedChannelCannotListen() throws Exception {
        VMChannel channel = manager.getChannel(11);
        manager.deleteChannel(channel);
        channel.startListening(new Recorder());
    }

    @Test
    public void channelZeroStaysWhileOtherChannelsAreOpen() throws Exception {
        manager.getChannel(12);
        try {
            manager.deleteChannel(channel0);
            fail();
        } catch (VMChannelException e) {
            assertTrue(e.getMessage().contains("control channel"));
        }
        try {
            // With true, the refusal instead names the other open channels, here channel 12.
            manager.deleteChannel(channel0, true);
            fail();
        } catch (VMChannelException e) {
            assertTrue(e.getMessage().contains("other channels still exist"));
        }
        // A second init returns the very same channel 0, still CREATED, instead of opening
        // another.
        assertSame(channel0, manager.init(control, control));
        assertEquals(VMChannelState.CREATED, channel0.getState());
    }
}
