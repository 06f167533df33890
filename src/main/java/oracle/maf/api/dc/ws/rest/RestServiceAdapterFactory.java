/*
 * Gives access to a REST adapter factory whose implementation is loaded by class name at runtime;
 * newFactory builds a new instance on every call.
 */
package oracle.maf.api.dc.ws.rest;

public abstract class RestServiceAdapterFactory {
    private static final String IMPL_CLASS = 
      "oracle.maf.impl.dc.ws.rest.RestServiceAdapterFactoryImpl";

    protected RestServiceAdapterFactory() {
    }

    public abstract RestServiceAdapter createRestServiceAdapter();

    /**
     * Creates a REST service adapter for MobileServices
     */
    public abstract RestServiceAdapter createMcsRestServiceAdapter();

    public static RestServiceAdapterFactory newFactory() {
        // Reflective failures are rethrown wrapped in RuntimeException; asSubclass throws
        // ClassCastException if the loaded class is not a RestServiceAdapterFactory.
        try {
            return Thread.currentThread().getContextClassLoader().
            loadClass(IMPL_CLASS).asSubclass(RestServiceAdapterFactory.class).newInstance();
        } catch (final IllegalAccessException iae) {
            throw new RuntimeException(iae);
        } catch (final InstantiationException ie) {
            throw new RuntimeException(ie);
        } catch (final ClassNotFoundException cnf) {
            throw new RuntimeException(cnf);
        }
    }
}
