package com.oracle.vm.channel;

import com.oracle.vm.channel.impl.VMChannelManagerBase;

import java.util.logging.Logger;

/**
 * This is the factory for VMChannelManager implementation. <p>
 * Unless the implementation class is given by the <tt>oracle.vm.channel.manager.impl</tt> property,
 * it is derived from the OS name and the VM name.
 *
 */
public class VMChannelManagerFactory {


    private static Logger logger;
    static VMChannelManager channelManager = null;
    
    private VMChannelManagerFactory() {}

    public static synchronized VMChannelManager getChannelManager(String libraryPath) throws VMChannelException {
    	
    	// Only the first successful call builds a manager; later calls return it and ignore their
    	// libraryPath.
    	if (channelManager != null) {
    		return channelManager;
    	}
    	
    	String managerClassName = System.getProperty("oracle.vm.channel.manager.impl");

    	if (managerClassName == null) {
    		String os = System.getProperty("os.name");
    		String vm = System.getProperty("java.vm.name");
    		if(os == null) {
    			throw new VMChannelException("os.name property is not available");
    		}
    		if(vm == null) { 
    			throw new VMChannelException("java.vm.name property is not available");
    		}    		

    		// A VM name starting with "java" or "openjdk" in any case maps to "JVM", so on Linux the
    		// derived class is com.oracle.vm.channel.Linux_JVM.VMChannelManagerImpl.
    		if(vm.toLowerCase().startsWith("java") || vm.toLowerCase().startsWith("openjdk"))
    			vm = "JVM";

    		os = os.replace(' ', '_');
    		os = os.replace('.', '_');

    		// Android shares the Linux implementation; any OS name containing "Windows" maps to
    		// the winmobile package.
    		if(os.equals("Android")) os = "Linux";

    		if (os.contains("Windows")) {
    		    os = "winmobile";
    		}
    		
    		vm = vm.replace(' ', '_');
    		vm = vm.replace('.', '_');
    		managerClassName = "com.oracle.vm.channel." + os + "_" + vm +  ".VMChannelManagerImpl";
    	}

    	Class managerClass;
    	try {
    		managerClass = Class.forName(managerClassName);
    	} catch (ClassNotFoundException e) {
    		throw new VMChannelException(e.getMessage());
    	}
     
        try {
        	// The manager is stored only once its libraries have loaded, so if loading throws, the
        	// next call tries again.
        	VMChannelManager manager = ((VMChannelManager) managerClass.newInstance());
        	((VMChannelManagerBase) manager).loadNativeLibraries(libraryPath);
        	channelManager = manager;
        } catch (Exception e) {
        	throw new VMChannelException(e);
        }

    	return channelManager;
    }

}
