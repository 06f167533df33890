package oracle.maf.impl.dc.ws.rest;

import oracle.maf.api.dc.ws.rest.RestServiceAdapter;
import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

/**
 * The factory that RestServiceAdapterFactory.newFactory() loads by name. Each call hands out a
 * new RestServiceAdapterImpl.
 */
public class RestServiceAdapterFactoryImpl extends RestServiceAdapterFactory {

    @Override
    public RestServiceAdapter createRestServiceAdapter() {
        // Adapters keep the request settings and the last answer in fields, so a new one per call
        // keeps callers apart.
        return new RestServiceAdapterImpl();
    }

    /**
     * MobileServices calls go through the same adapter as any other REST call.
     */
    @Override
    public RestServiceAdapter createMcsRestServiceAdapter() {
        return new RestServiceAdapterImpl();
    }
}
