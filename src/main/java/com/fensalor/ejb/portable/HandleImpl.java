/*
 * Serializable handle around an EJBObject reference. The reference is transient, so default
 * serialization skips it; the custom writeObject and readObject look up a HandleDelegate in JNDI
 * on every call and let it write and read the reference. A JNDI context must therefore be
 * reachable wherever the handle is serialized or deserialized.
 */
package com.fensalor.ejb.portable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.spi.HandleDelegate;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public final class HandleImpl implements Handle, Serializable {
    /**
     * Transient, so after readObject this holds only what the delegate returned.
     */
    private transient EJBObject ejbObject;

    public HandleImpl(EJBObject ejbObject) {
        this.ejbObject = ejbObject;
    }

    public EJBObject getEJBObject() {
        return ejbObject;
    }

    /**
     * No defaultWriteObject call, so the stream holds only the delegate's output, which readObject
     * reads back in the same order.
     */
    private void writeObject(ObjectOutputStream ostream)
            throws IOException {
        HandleDelegate delegate;
        try {
            InitialContext ctx = new InitialContext();
            delegate = (HandleDelegate)ctx.lookup("java:comp/HandleDelegate");
        } catch (NamingException ex) {
            // Lookup failure becomes an unchecked exception, dropping the NamingException cause.
            throw new RuntimeException("Cannot lookup HandleDelegate");
        }

        delegate.writeEJBObject(ejbObject, ostream);
    }

    private void readObject(ObjectInputStream istream)
            throws IOException, ClassNotFoundException {
        HandleDelegate delegate;
        try {
            InitialContext ctx = new InitialContext();
            delegate = (HandleDelegate)ctx.lookup("java:comp/HandleDelegate");
        } catch (NamingException ex) {
            throw new RuntimeException("Cannot lookup HandleDelegate");
        }

        // Fills the transient field, which is otherwise null after deserialization.
        ejbObject = delegate.readEJBObject(istream);
    }

    private static final long serialVersionUID = -534949669645181812L;
}
