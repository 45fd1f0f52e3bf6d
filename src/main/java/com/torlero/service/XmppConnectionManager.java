package com.torlero.service;

import org.jivesoftware.a.c.ag;
import org.jivesoftware.a.c.aj;
import org.jivesoftware.a.c.an;
import org.jivesoftware.a.c.d;
import org.jivesoftware.a.c.p;
import org.jivesoftware.a.d.e;
import org.jivesoftware.a.d.g;
import org.jivesoftware.a.d.j;
import org.jivesoftware.a.d.k;
import org.jivesoftware.a.d.l;
import org.jivesoftware.a.d.m;
import org.jivesoftware.a.d.n;
import org.jivesoftware.a.d.o;
import org.jivesoftware.a.d.r;
import org.jivesoftware.a.d.s;
import org.jivesoftware.a.d.t;
import org.jivesoftware.a.d.v;
import org.jivesoftware.a.e.c;
import org.jivesoftware.a.f;
import org.jivesoftware.a.h;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Presence.Type;
import org.jivesoftware.smack.provider.PrivacyProvider;
import org.jivesoftware.smack.provider.ProviderManager;

public class XmppConnectionManager {
    public static int serverPort = 5222;
    public static String serverHost = "203.0.113.10";
    public static String serviceName = "openfireserver";
    private static XMPPConnection connection = null;

    static {
        try {
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static XMPPConnection getConnection() {
        if (connection == null) {
            connect();
        }

        return connection;
    }

    private static void registerProviders(ProviderManager pm) {
        pm.addIQProvider("query", "jabber:iq:private", new h());
        try {
            pm.addIQProvider("query", "jabber:iq:time",
                    Class.forName("org.jivesoftware.a.c.ar"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        pm.addExtensionProvider("x", "jabber:x:roster", new r());
        pm.addExtensionProvider("x", "jabber:x:event", new o());
        pm.addExtensionProvider("active",
                "http://jabber.org/protocol/chatstates", new d());
        pm.addExtensionProvider("composing",
                "http://jabber.org/protocol/chatstates", new d());
        pm.addExtensionProvider("paused",
                "http://jabber.org/protocol/chatstates", new d());
        pm.addExtensionProvider("inactive",
                "http://jabber.org/protocol/chatstates", new d());
        pm.addExtensionProvider("gone",
                "http://jabber.org/protocol/chatstates", new d());
        pm.addExtensionProvider("html",
                "http://jabber.org/protocol/xhtml-im", new v());
        pm.addExtensionProvider("x", "jabber:x:conference", new f());
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#items",
                new k());
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#info",
                new j());
        pm.addExtensionProvider("x", "jabber:x:data", new g());
        pm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user",
                new n());
        pm.addIQProvider("query", "http://jabber.org/protocol/muc#admin",
                new l());
        pm.addIQProvider("query", "http://jabber.org/protocol/muc#owner",
                new m());
        pm.addExtensionProvider("x", "jabber:x:delay",
                new org.jivesoftware.a.d.h());
        try {
            pm.addIQProvider("query", "jabber:iq:version",
                    Class.forName("org.jivesoftware.a.c.bc"));
        } catch (ClassNotFoundException e) {
        }
        pm.addIQProvider("vCard", "vcard-temp", new t());
        pm.addIQProvider("offline", "http://jabber.org/protocol/offline",
                new aj());
        pm.addExtensionProvider("offline",
                "http://jabber.org/protocol/offline", new ag());
        pm.addIQProvider("query", "jabber:iq:last", new p());
        pm.addIQProvider("query", "jabber:iq:search", new c());
        pm.addIQProvider("sharedgroup",
                "http://www.jivesoftware.org/protocol/sharedgroup",
                new an());
        pm.addExtensionProvider("addresses",
                "http://jabber.org/protocol/address",
                new org.jivesoftware.a.d.p());
        pm.addIQProvider("si", "http://jabber.org/protocol/si", new s());
        pm.addIQProvider("query", "http://jabber.org/protocol/bytestreams",
                new org.jivesoftware.a.a.a.b.a_2());
        pm.addIQProvider("query", "jabber:iq:privacy", new PrivacyProvider());
        pm.addIQProvider("command", "http://jabber.org/protocol/commands",
                new org.jivesoftware.a.d.a_2());
        pm.addExtensionProvider("malformed-action",
                "http://jabber.org/protocol/commands", new e());
        pm.addExtensionProvider("bad-locale",
                "http://jabber.org/protocol/commands",
                new org.jivesoftware.a.d.b());
        pm.addExtensionProvider("bad-payload",
                "http://jabber.org/protocol/commands",
                new org.jivesoftware.a.d.c());
        pm.addExtensionProvider("bad-sessionid",
                "http://jabber.org/protocol/commands",
                new org.jivesoftware.a.d.d());
        pm.addExtensionProvider("session-expired",
                "http://jabber.org/protocol/commands",
                new org.jivesoftware.a.d.f());
    }

    public static void disconnect() {
        try {
            connection.disconnect();
            connection = null;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public static boolean isConnected() {
        return connection.isConnected();
    }

    public static boolean logout() {
        try {
            Presence presence = new Presence(Type.unavailable);
            connection.sendPacket(presence);
            connection.disconnect();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void connect() {
        try {
            XMPPConnection.DEBUG_ENABLED = true;
            ConnectionConfiguration configuration = new ConnectionConfiguration(serverHost,
                    serverPort, serviceName);
            configuration.setSendPresence(false);
            configuration.setReconnectionAllowed(true);
            configuration.setSecurityMode(SecurityMode.disabled);
            configuration.setSecurityMode(SecurityMode.required);
            configuration.setSASLAuthenticationEnabled(true);
            configuration.setCompressionEnabled(false);
            configuration.setSASLAuthenticationEnabled(false);
            configuration.setSecurityMode(SecurityMode.disabled);
            connection = new XMPPConnection(configuration);
            connection.connect();
            registerProviders(ProviderManager.getInstance());
        } catch (XMPPException e) {
            e.printStackTrace();
            return;
        }
    }
}
