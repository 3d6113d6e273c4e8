/*
 * Serializable handle around an EJBHome reference, built the same way as the object handle. The
 * transient home is written and read by a HandleDelegate looked up in JNDI on each serialization
 * call. A lookup failure becomes an EJBException, which is unchecked, so the private serialization
 * methods need not declare it.
 */
package com.fensalor.ejb.portable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.HomeHandle;
import javax.ejb.spi.HandleDelegate;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public final class HomeHandleImpl implements HomeHandle, Serializable {
    /**
     * Transient, so default serialization never writes this and readObject must restore it.
     */
    private transient EJBHome ejbHome;

    public HomeHandleImpl(EJBHome ejbHome) {
        this.ejbHome = ejbHome;
    }

    public EJBHome getEJBHome() {
        return ejbHome;
    }

    /**
     * The delegate writes the whole handle. Nothing else goes into the stream, so readObject must
     * read exactly what writeEJBHome wrote.
     */
    private void writeObject(ObjectOutputStream ostream)
            throws IOException {
        HandleDelegate delegate;
        try {
            InitialContext ctx = new InitialContext();
            delegate = (HandleDelegate)ctx.lookup("java:comp/HandleDelegate");
        } catch (NamingException ex) {
            throw new EJBException("Cannot lookup HandleDelegate");
        }

        delegate.writeEJBHome(ejbHome, ostream);
    }

    private void readObject(ObjectInputStream istream)
            throws IOException, ClassNotFoundException {
        HandleDelegate delegate;
        try {
            InitialContext ctx = new InitialContext();
            delegate = (HandleDelegate)ctx.lookup("java:comp/HandleDelegate");
        } catch (NamingException ex) {
            throw new EJBException("Cannot lookup HandleDelegate");
        }

        // Without this assignment a deserialized handle would return null from getEJBHome.
        ejbHome = delegate.readEJBHome(istream);
    }

    private static final long serialVersionUID = -7632031061952589168L;
}
