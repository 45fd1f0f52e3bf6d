/*
 * Builds JIDs from user names and logs in over the shared connection from XmppConnectionManager.
 * It announces availability itself, because that connection is configured not to send presence on
 * login.
 */
package com.torlero.service;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Presence.Type;

public class XmppLogin {
    /**
     * For example user1 becomes user1@openfireserver.
     */
    public static String toJid(String userName) {
        return userName + "@" + XmppConnectionManager.serviceName;
    }

    public static boolean login(String username, String password) {
        boolean isLogin = false;

        try {
            // Only XMPPException is caught, and it leaves the result false; any other exception
            // reaches the caller.
            XmppConnectionManager.getConnection().login(username, password);
            isLogin = true;
            Presence presence = new Presence(Type.available);
            XmppConnectionManager.getConnection().sendPacket(presence);
        } catch (XMPPException e) {
            e.printStackTrace();
        }

        return isLogin;
    }
}
