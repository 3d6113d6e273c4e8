/*
 * Sets up the pieces a container would normally supply, then round-trips handles and metadata to
 * check they survive being written and read. main first gets the ORB and binds the HandleDelegate.
 * It then makes home and bean references with reference(). Each handle is copied through javaCopy
 * and orbCopy, and equivalent() compares the reference read back with the one written. print sends
 * metadata through the ORB stream only and reports the fields that come back.
 */
package com.fensalor.ejb.portable.example;

import com.fensalor.corba.ORBManager;
import com.fensalor.ejb.portable.EJBMetaDataImpl;
import com.fensalor.ejb.portable.HandleDelegateImpl;
import com.fensalor.ejb.portable.HandleImpl;
import com.fensalor.ejb.portable.HomeHandleImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Plays the container: binds the HandleDelegate, makes bean references on the ORB, and sends
 * handles and metadata through a plain Java stream and through the ORB's own streams.
 */
public final class HandleExample {
    /**
     * Repository id given to bean references; narrowing to EJBObject needs the ORB to map this id
     * to a stub class.
     */
    public static final String OBJECT_ID = "RMI:javax.ejb.EJBObject:0000000000000000";

    public static final String HOME_ID = "RMI:javax.ejb.EJBHome:0000000000000000";

    public static void main(String[] args) throws Exception {
        ORB orb = ORBManager.getORB();
        // This must run before any handle is copied; without it the copy fails with "Cannot lookup
        // HandleDelegate". bind, unlike rebind, throws if the name is already bound.
        new InitialContext().bind("java:comp/HandleDelegate", new HandleDelegateImpl());

        EJBHome home = (EJBHome)reference(orb, "home", HOME_ID, EJBHome.class);
        // With no arguments, two references are made, with object ids "bean-1" and "bean-2";
        // otherwise each argument becomes one bean.
        String[] ids = args.length > 0 ? args : new String[] { "bean-1", "bean-2" };
        for (String id : ids) {
            EJBObject bean = (EJBObject)reference(orb, id, OBJECT_ID, EJBObject.class);
            Handle handle = new HandleImpl(bean);
            // Prints true for a path only if the reference read back is equivalent to the
            // original.
            System.out.println("handle " + id + ": java stream "
                    + equivalent(bean, ((Handle)javaCopy(handle)).getEJBObject())
                    + ", ORB stream " + equivalent(bean, ((Handle)orbCopy(orb, handle)).getEJBObject()));
        }
        HomeHandle homeHandle = new HomeHandleImpl(home);
        System.out.println("home handle: java stream "
                + equivalent(home, ((HomeHandle)javaCopy(homeHandle)).getEJBHome())
                + ", ORB stream " + equivalent(home, ((HomeHandle)orbCopy(orb, homeHandle)).getEJBHome()));

        // Entity metadata: String primary key and both session flags false.
        print(orb, "entity", new EJBMetaDataImpl(home, EJBHome.class, EJBObject.class, String.class, false, false));
        // For the stateless case print gets an exception from getPrimaryKeyClass and prints its
        // message as the key.
        print(orb, "stateless", new EJBMetaDataImpl(home, EJBHome.class, EJBObject.class, null, true, true));
    }

    /** Makes a reference on the RootPOA with the given type id and narrows it to its stub. */
    public static Object reference(ORB orb, String id, String typeId, Class type) throws Exception {
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        // The id's UTF-8 bytes become the object id, so different ids give different references on
        // the same POA.
        return PortableRemoteObject.narrow(root.create_reference_with_id(id.getBytes("UTF-8"), typeId), type);
    }

    /** Tells whether two stubs refer to the same CORBA object. */
    public static boolean equivalent(Object written, Object read) {
        // Both arguments must be CORBA object references, or the cast throws ClassCastException.
        return ((org.omg.CORBA.Object)written)._is_equivalent((org.omg.CORBA.Object)read);
    }

    /** Writes the value with Java serialization and reads it back. */
    public static Object javaCopy(Serializable value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes it, so toByteArray below sees the complete serialized form.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    /** Writes the value on the ORB's stream and reads it back, through its IIOP streams. */
    public static Object orbCopy(ORB orb, Serializable value) {
        // The cast to the CORBA 2.3 stream is needed because write_value and read_value exist only
        // on those stream types.
        org.omg.CORBA_2_3.portable.OutputStream out =
                (org.omg.CORBA_2_3.portable.OutputStream)orb.create_output_stream();
        out.write_value(value);
        // Reads from the same buffer just written, so the round trip crosses no network.
        return ((org.omg.CORBA_2_3.portable.InputStream)out.create_input_stream()).read_value();
    }

    private static void print(ORB orb, String name, EJBMetaDataImpl sent) {
        EJBMetaDataImpl data = (EJBMetaDataImpl)orbCopy(orb, sent);
        String key;
        try {
            key = data.getPrimaryKeyClass().getName();
        } catch (RuntimeException ex) {
            // A session bean's metadata has no key class; the exception message stands in its
            // place.
            key = ex.getMessage();
        }
        System.out.println(name + " metadata: session " + data.isSession() + ", stateless "
                + data.isStatelessSession() + ", home " + data.getHomeInterfaceClass().getName()
                + ", remote " + data.getRemoteInterfaceClass().getName() + ", primary key " + key);
    }
}
