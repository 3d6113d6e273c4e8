package com.fensalor.corba;

import java.util.Properties;

import org.omg.CORBA.ORB;

/**
 * Holds the one ORB of the process, made on the first call to getORB.
 */
public final class ORBManager {
    private static ORB orb;

    /**
     * Synchronized so two first calls cannot each make an ORB.
     */
    public static synchronized ORB getORB() {
        if (orb == null)
            orb = ORB.init(new String[0], new Properties());

        return orb;
    }
}
