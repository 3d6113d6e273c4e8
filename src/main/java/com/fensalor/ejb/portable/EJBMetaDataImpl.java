/*
 * Holds the metadata a client can ask of an enterprise bean: its home reference, home and remote
 * interface classes, primary key class and session and stateless flags. All values are fixed by
 * the constructor and returned unchanged by the getters, apart from the primary key check for
 * session beans.
 */
package com.fensalor.ejb.portable;

import java.io.Serializable;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;

public final class EJBMetaDataImpl implements EJBMetaData, Serializable {
    private EJBHome ejbHome;

    private Class homeClass;

    private Class remoteClass;

    private Class primKeyClass;

    private boolean isSession;

    private boolean isStatelessSession;

    /**
     * The two flags are stored as given, with no check that isStateless is false when isSession is
     * false.
     */
    public EJBMetaDataImpl(EJBHome home, Class homeClass, Class remoteClass,
            Class primKeyClass, boolean isSession, boolean isStateless) {
        this.ejbHome = home;
        this.homeClass = homeClass;
        this.remoteClass = remoteClass;
        this.primKeyClass = primKeyClass;
        this.isSession = isSession;
        this.isStatelessSession = isStateless;
    }

    public EJBHome getEJBHome() {
        return ejbHome;
    }

    public Class getHomeInterfaceClass() {
        return homeClass;
    }

    public Class getRemoteInterfaceClass() {
        return remoteClass;
    }

    public Class getPrimaryKeyClass() {
        // For a session bean this throws instead of returning the stored class, so primKeyClass
        // can be read only when isSession is false.
        if (isSession)
            throw new RuntimeException(
                    "A session bean does not have a primary key class");

        return primKeyClass;
    }

    public boolean isSession() {
        return isSession;
    }

    public boolean isStatelessSession() {
        return isStatelessSession;
    }

    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable after recompiling, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = -7281513622427646501L;
}
