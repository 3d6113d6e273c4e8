/*
 * Writes and reads EJB object and home references for handle serialization. Each write casts the
 * reference to a CORBA Stub, and writeStub picks a format from the stream's class name: a listed
 * IIOP stream gets the stub itself through writeObject, and any other stream gets the stub's IOR
 * string through writeUTF. readStub makes the same choice from the input stream's class name,
 * rebuilds the reference from the IOR with the ORB from ORBManager, and narrows it to EJBObject or
 * EJBHome. The writing and reading streams must fall on the same side of this test, or the two
 * formats will not match.
 */
package com.fensalor.ejb.portable;

import com.fensalor.corba.ORBManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.spi.HandleDelegate;
import javax.rmi.CORBA.Stub;
import javax.rmi.PortableRemoteObject;

public final class HandleDelegateImpl implements HandleDelegate {
    public void writeEJBObject(EJBObject ejbObject, ObjectOutputStream ostream)
        throws IOException
    {
        // The cast throws ClassCastException if the reference is not a Stub.
        Stub stub = (Stub)ejbObject;
        writeStub(ostream, stub);
    }

    public EJBObject readEJBObject(ObjectInputStream istream)
        throws IOException, ClassNotFoundException
    {
        return (EJBObject)readStub(istream, EJBObject.class);
    }

    public void writeEJBHome(EJBHome ejbHome, ObjectOutputStream ostream)
        throws IOException
    {
        Stub stub = (Stub)ejbHome;
        writeStub(ostream, stub);
    }

    public EJBHome readEJBHome(ObjectInputStream istream)
        throws IOException, ClassNotFoundException
    {
        return (EJBHome)readStub(istream, EJBHome.class);
    }

    private void writeStub(ObjectOutputStream ostream, Stub stub)
        throws IOException
    {
        boolean iiop = false;
        // The match is on exact class names, so a subclass of a listed stream takes the IOR string
        // path.
        String className = ostream.getClass().getName();
        if (className.equals("com.sun.corba.se.internal.io.IIOPOutputStream") ||
            className.equals("com.sun.corba.se.impl.io.IIOPOutputStream") ||
            className.equals("com.fensalor.corba.ee.impl.io.IIOPOutputStream"))
            iiop = true;

        if (iiop) {
            ostream.writeObject(stub);
        } else {
            // The IOR is produced by the ORB the stub is connected to.
            String ior = stub._orb().object_to_string(stub);
            ostream.writeUTF(ior);
        }
    }

    private Object readStub(ObjectInputStream istream, Class type)
        throws IOException, ClassNotFoundException
    {
        Object obj;

        boolean iiop = false;
        String className = istream.getClass().getName();
        if (className.equals("com.sun.corba.se.internal.io.IIOPInputStream") ||
            className.equals("com.sun.corba.se.impl.io.IIOPInputStream") ||
            className.equals("com.fensalor.corba.ee.impl.io.IIOPInputStream"))
            iiop = true;

        if (iiop) {
            obj = istream.readObject();
        } else {
            String ior = istream.readUTF();
            // The string is resolved with the local ORB from ORBManager, not the ORB that wrote
            // it.
            org.omg.CORBA.ORB orb = ORBManager.getORB();
            obj = orb.string_to_object(ior);
        }

        // narrow throws ClassCastException if the object cannot be used as the requested
        // interface.
        return PortableRemoteObject.narrow(obj, type);
    }
}
