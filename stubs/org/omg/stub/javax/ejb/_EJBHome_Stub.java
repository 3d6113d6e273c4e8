// Stand-in for the RMI-IIOP stub that a container's deployment generates for javax.ejb.EJBHome.
// The ORB finds it by this name for the type id below; it answers only _ids(), and the remote
// methods, which nothing here calls, throw UnsupportedOperationException.
package org.omg.stub.javax.ejb;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.rmi.CORBA.Stub;

/**
 * Client stub of javax.ejb.EJBHome.
 */
public class _EJBHome_Stub extends Stub implements EJBHome {
    private static final String[] IDS = { "RMI:javax.ejb.EJBHome:0000000000000000" };

    public String[] _ids() {
        return IDS.clone();
    }

    public void remove(Handle handle) {
        // Throws here, unlike a generated stub, which would invoke the remote home.
        throw new UnsupportedOperationException();
    }

    public void remove(Object primaryKey) {
        throw new UnsupportedOperationException();
    }

    public EJBMetaData getEJBMetaData() {
        throw new UnsupportedOperationException();
    }

    public HomeHandle getHomeHandle() {
        throw new UnsupportedOperationException();
    }
}
