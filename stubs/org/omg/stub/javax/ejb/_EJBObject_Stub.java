// Stand-in for the RMI-IIOP stub that a container's deployment generates for javax.ejb.EJBObject.
// The ORB finds it by this name for the type id below; it answers only _ids(), and the remote
// methods, which nothing here calls, throw UnsupportedOperationException.
package org.omg.stub.javax.ejb;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.rmi.CORBA.Stub;

/**
 * Client stub of javax.ejb.EJBObject.
 */
public class _EJBObject_Stub extends Stub implements EJBObject {
    private static final String[] IDS = { "RMI:javax.ejb.EJBObject:0000000000000000" };

    public String[] _ids() {
        return IDS.clone();
    }

    public EJBHome getEJBHome() {
        // Throws here, unlike a generated stub, which would invoke the remote object.
        throw new UnsupportedOperationException();
    }

    public Object getPrimaryKey() {
        throw new UnsupportedOperationException();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    public Handle getHandle() {
        throw new UnsupportedOperationException();
    }

    public boolean isIdentical(EJBObject obj) {
        throw new UnsupportedOperationException();
    }
}
