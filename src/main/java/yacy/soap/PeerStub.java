package yacy.soap;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.apache.axis.utils.JavaUtils;

/**
 * Makes the RPC calls of the service stubs. Every call carries the SOAP headers, properties,
 * timeout and attachments that were set on the stub at that moment.
 */
public abstract class PeerStub extends Stub {

    /**
     * The namespace of the operation elements, one per service.
     */
    private final String namespace;

    protected PeerStub(URL endpoint, Service service, String path) {
        this.cachedEndpoint = endpoint;
        this.service = service;
        // Path "admin" gives namespace "urn:admin", which the operation names are qualified with.
        this.namespace = "urn:" + path;
    }

    /**
     * Calls the operation on the peer and converts its result to the given type.
     *
     * @return the result, <code>null</code> for a void operation
     */
    protected <T> T invoke(Class<T> type, String operation, Object... args) throws RemoteException {
        Call call;
        try {
            call = _createCall();
        } catch (ServiceException e) {
            // This wraps the failure in an AxisFault, a RemoteException, so callers only have to
            // handle one exception type.
            throw AxisFault.makeFault(e);
        }
        // The endpoint is set per call from the stub, so each stub keeps the address it was
        // created with.
        call.setTargetEndpointAddress(cachedEndpoint);
        // With no timeout set on the stub, the Call keeps its own default.
        if (cachedTimeout != null) {
            call.setTimeout(cachedTimeout);
        }
        // Properties set on the stub are copied onto every call.
        for (Iterator<?> it = _getPropertyNames(); it.hasNext();) {
            String name = (String) it.next();
            call.setProperty(name, _getProperty(name));
        }
        setRequestHeaders(call);
        setAttachments(call);
        call.setOperationName(new QName(namespace, operation));
        // Class.cast lets null through, which is what a void operation yields for Void.class.
        return type.cast(JavaUtils.convert(call.invoke(args), type));
    }
}
