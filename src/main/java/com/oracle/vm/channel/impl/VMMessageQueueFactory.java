package com.oracle.vm.channel.impl;

import com.oracle.vm.channel.VMChannelException;

public class VMMessageQueueFactory {

    // The implementation class is taken from a property or
    // derived from the os and vm names
    public synchronized static VMMessageQueue getQueue(int queueType)
                                    throws VMChannelException {

        Class javaImplClass = null;
        // If this property is set, it names the queue class directly and the OS and VM names are
        // not used.
        String defaultImpl = System.getProperty("oracle.vm.channel.messagequeue.impl");

        // Using reflection, if the defaultImpl is null
        if (defaultImpl == null) {

            // Generate the default implementation based on the os and vm typenames
            String os = System.getProperty("os.name");
            String vmName = System.getProperty("java.vm.name");

            if (os == null) {
                throw new VMChannelException("os.name property is not available");
            }
            if (vmName == null) {
                throw new VMChannelException("java.vm.name property is not available");
            }

            // Any VM name starting with "java" or "openjdk", ignoring case, becomes "JVM".
            if (vmName.toLowerCase().startsWith("java") || vmName.toLowerCase().startsWith("openjdk")) {
                vmName = "JVM";
            }

            os = os.replace(' ', '_');
            os = os.replace('.', '_');
            // Android reuses the Linux queue, and any Windows variant uses the winmobile queue.
            if (os.equals("Android")) {
                os = "Linux";
            }
            if (os.contains("Windows")) {
                os = "winmobile";
            }
            vmName = vmName.replace(' ', '_');
            vmName = vmName.replace('.', '_');

            // For example, "Linux" with a VM name starting with "Java" gives
            // com.oracle.vm.channel.Linux_JVM.VMMessageQueueImpl.
            defaultImpl = "com.oracle.vm.channel." + os + "_" + vmName + ".VMMessageQueueImpl";
        }

        // Fail, if the implementation class can't be loaded
        try {
            javaImplClass = Class.forName(defaultImpl);
        }
        catch (ClassNotFoundException e) {
            // The exception message is the class name that could not be loaded.
            throw new VMChannelException(defaultImpl);
        }

        try {
            // The class needs a public constructor that takes an int queue type. Any reflective or
            // constructor failure is wrapped in a VMChannelException.
            return (VMMessageQueue)javaImplClass.getConstructor(
                    new Class[]{Integer.TYPE}).newInstance(
                    new Object[]{new Integer(queueType)}
            );
        }
        catch (Exception ile) {
            throw new VMChannelException(ile);
        }


    }

}
