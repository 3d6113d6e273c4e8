/*
 * Checks that handles, home handles and bean metadata come back intact after Java serialization
 * and the ORB's streams. It also checks that writing fails when the delegate is missing or the
 * reference is not a CORBA stub. The ORB, references and JNDI binding are made once in bind and
 * shared by every test. Any test that changes the binding must restore it before it ends.
 */
package com.fensalor.ejb.portable;

import static com.fensalor.ejb.portable.example.HandleExample.*;
import static org.junit.Assert.*;

import com.fensalor.corba.ORBManager;

import java.lang.reflect.Proxy;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;

/**
 * Handles and metadata sent through Java serialization and the ORB's streams, as a container
 * joins them: the delegate bound at java:comp/HandleDelegate, references on the RootPOA.
 */
public class PortableTest {
    /**
     * Set once in bind and read by every test; no test replaces them.
     */
    private static ORB orb;

    private static EJBObject bean;

    private static EJBHome home;

    @BeforeClass
    public static void bind() throws Exception {
        orb = ORBManager.getORB();
        // rebind, not bind, so setup still works if the name is already bound in this context.
        new InitialContext().rebind("java:comp/HandleDelegate", new HandleDelegateImpl());
        bean = (EJBObject)reference(orb, "bean", OBJECT_ID, EJBObject.class);
        home = (EJBHome)reference(orb, "home", HOME_ID, EJBHome.class);
    }

    @Test
    public void handleReadsBackItsObject() throws Exception {
        HandleImpl handle = new HandleImpl(bean);
        assertTrue(equivalent(bean, ((HandleImpl)javaCopy(handle)).getEJBObject()));
        assertTrue(equivalent(bean, ((HandleImpl)orbCopy(orb, handle)).getEJBObject()));
    }

    @Test
    public void homeHandleReadsBackItsHome() throws Exception {
        HomeHandleImpl handle = new HomeHandleImpl(home);
        assertTrue(equivalent(home, ((HomeHandleImpl)javaCopy(handle)).getEJBHome()));
        assertTrue(equivalent(home, ((HomeHandleImpl)orbCopy(orb, handle)).getEJBHome()));
    }

    @Test
    public void metaDataKeepsHomeKindAndKey() throws Exception {
        EJBMetaDataImpl entity = (EJBMetaDataImpl)orbCopy(orb,
                new EJBMetaDataImpl(home, EJBHome.class, EJBObject.class, String.class, false, false));
        assertTrue(equivalent(home, entity.getEJBHome()));
        assertSame(EJBHome.class, entity.getHomeInterfaceClass());
        assertSame(EJBObject.class, entity.getRemoteInterfaceClass());
        assertSame(String.class, entity.getPrimaryKeyClass());
        assertFalse(entity.isSession() || entity.isStatelessSession());

        // A primary key class is passed in, yet the session copy must still refuse to return it.
        EJBMetaDataImpl session = (EJBMetaDataImpl)orbCopy(orb,
                new EJBMetaDataImpl(home, EJBHome.class, EJBObject.class, String.class, true, true));
        assertTrue(session.isSession() && session.isStatelessSession());
        assertEquals("A session bean does not have a primary key class",
                assertThrows(RuntimeException.class, session::getPrimaryKeyClass).getMessage());
    }

    @Test
    public void writesFailWithoutDelegateOrStub() throws Exception {
        InitialContext ctx = new InitialContext();
        // Removing the binding breaks handle writing; the finally block restores it so later tests
        // can run.
        ctx.unbind("java:comp/HandleDelegate");
        try {
            assertEquals("Cannot lookup HandleDelegate", assertThrows(RuntimeException.class,
                    () -> javaCopy(new HandleImpl(bean))).getMessage());
            // The home handle's failure is checked to be an EJBException, which is narrower than
            // the bean handle's RuntimeException.
            assertEquals("Cannot lookup HandleDelegate", assertThrows(EJBException.class,
                    () -> javaCopy(new HomeHandleImpl(home))).getMessage());
        } finally {
            ctx.rebind("java:comp/HandleDelegate", new HandleDelegateImpl());
        }
        // The proxy implements EJBObject but is not a CORBA stub. The delegate fails with
        // ClassCastException even though the stream is null, so the cast comes before any use of
        // the stream.
        EJBObject plain = (EJBObject)Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { EJBObject.class }, (proxy, method, args) -> null);
        assertThrows(ClassCastException.class, () -> new HandleDelegateImpl().writeEJBObject(plain, null));
    }
}
