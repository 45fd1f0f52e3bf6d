/*
 * Keeps one static Smack XMPPConnection for the whole app. getConnection creates and connects it
 * on first use, and connect registers the IQ and extension parsers after connecting. disconnect
 * and logout close it. All state is static, so every caller shares the same connection, and
 * XmppLogin builds on it to log in and announce presence.
 */
package com.torlero.service;

import org.jivesoftware.smackx.packet.OfflineMessageInfo;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.packet.SharedGroupsInfo;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.LastActivity;
import org.jivesoftware.smackx.provider.AdHocCommandDataProvider;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;
import org.jivesoftware.smackx.provider.MessageEventProvider;
import org.jivesoftware.smackx.provider.MultipleAddressesProvider;
import org.jivesoftware.smackx.provider.RosterExchangeProvider;
import org.jivesoftware.smackx.provider.StreamInitiationProvider;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.provider.XHTMLExtensionProvider;
import org.jivesoftware.smackx.search.UserSearch;
import org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider;
import org.jivesoftware.smackx.GroupChatInvitation;
import org.jivesoftware.smackx.PrivateDataManager;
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
    /**
     * Read once when the class initialises; setting the system property server.host beforehand
     * overrides the default address.
     */
    public static String serverHost = System.getProperty("server.host", "203.0.113.10");
    /**
     * Used both as the XMPP service name in the configuration and as the domain part of JIDs built
     * by XmppLogin.toJid.
     */
    public static String serviceName = "openfireserver";
    /**
     * Null until the first getConnection; only a successful disconnect sets it back to null.
     */
    private static XMPPConnection connection = null;

    static {
        try {
            // Loading the class by name runs its static initialiser, which in Smack enables
            // automatic reconnection for connections created afterwards; a failure is only logged.
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a null field triggers connect. A connection that failed to connect or was logged out is
     * returned as it is, and callers can check isConnected.
     */
    public static XMPPConnection getConnection() {
        if (connection == null) {
            connect();
        }

        return connection;
    }

    /**
     * ProviderManager maps each element name and namespace pair to a parser, so matching incoming
     * IQs and packet extensions are parsed into typed objects. It is a global singleton, so every
     * connection sees these registrations.
     */
    private static void registerProviders(ProviderManager pm) {
        pm.addIQProvider("query", "jabber:iq:private", new PrivateDataManager.PrivateDataIQProvider());
        try {
            // Registered by class name; if the class is absent the error is logged and the
            // remaining providers are still registered.
            pm.addIQProvider("query", "jabber:iq:time",
                    Class.forName("org.jivesoftware.smackx.packet.Time"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        pm.addExtensionProvider("x", "jabber:x:roster", new RosterExchangeProvider());
        pm.addExtensionProvider("x", "jabber:x:event", new MessageEventProvider());
        // The chat-state elements share one namespace, so each element name needs its own
        // registration.
        pm.addExtensionProvider("active",
                "http://jabber.org/protocol/chatstates", new ChatStateExtension.Provider());
        pm.addExtensionProvider("composing",
                "http://jabber.org/protocol/chatstates", new ChatStateExtension.Provider());
        pm.addExtensionProvider("paused",
                "http://jabber.org/protocol/chatstates", new ChatStateExtension.Provider());
        pm.addExtensionProvider("inactive",
                "http://jabber.org/protocol/chatstates", new ChatStateExtension.Provider());
        pm.addExtensionProvider("gone",
                "http://jabber.org/protocol/chatstates", new ChatStateExtension.Provider());
        pm.addExtensionProvider("html",
                "http://jabber.org/protocol/xhtml-im", new XHTMLExtensionProvider());
        pm.addExtensionProvider("x", "jabber:x:conference", new GroupChatInvitation.Provider());
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#items",
                new DiscoverItemsProvider());
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#info",
                new DiscoverInfoProvider());
        pm.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());
        pm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user",
                new MUCUserProvider());
        pm.addIQProvider("query", "http://jabber.org/protocol/muc#admin",
                new MUCAdminProvider());
        pm.addIQProvider("query", "http://jabber.org/protocol/muc#owner",
                new MUCOwnerProvider());
        pm.addExtensionProvider("x", "jabber:x:delay",
                new DelayInformationProvider());
        try {
            // Same lookup by name as the Time provider, but a missing class is ignored without
            // logging.
            pm.addIQProvider("query", "jabber:iq:version",
                    Class.forName("org.jivesoftware.smackx.packet.Version"));
        } catch (ClassNotFoundException e) {
        }
        pm.addIQProvider("vCard", "vcard-temp", new VCardProvider());
        pm.addIQProvider("offline", "http://jabber.org/protocol/offline",
                new OfflineMessageRequest.Provider());
        pm.addExtensionProvider("offline",
                "http://jabber.org/protocol/offline", new OfflineMessageInfo.Provider());
        pm.addIQProvider("query", "jabber:iq:last", new LastActivity.Provider());
        pm.addIQProvider("query", "jabber:iq:search", new UserSearch.Provider());
        pm.addIQProvider("sharedgroup",
                "http://www.jivesoftware.org/protocol/sharedgroup",
                new SharedGroupsInfo.Provider());
        pm.addExtensionProvider("addresses",
                "http://jabber.org/protocol/address",
                new MultipleAddressesProvider());
        pm.addIQProvider("si", "http://jabber.org/protocol/si", new StreamInitiationProvider());
        pm.addIQProvider("query", "http://jabber.org/protocol/bytestreams",
                new BytestreamsProvider());
        pm.addIQProvider("query", "jabber:iq:privacy", new PrivacyProvider());
        pm.addIQProvider("command", "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider());
        // Each ad-hoc command error condition is its own element under the commands namespace, so
        // each one is registered separately.
        pm.addExtensionProvider("malformed-action",
                "http://jabber.org/protocol/commands", new AdHocCommandDataProvider.MalformedActionError());
        pm.addExtensionProvider("bad-locale",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider.BadLocaleError());
        pm.addExtensionProvider("bad-payload",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider.BadPayloadError());
        pm.addExtensionProvider("bad-sessionid",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider.BadSessionIDError());
        pm.addExtensionProvider("session-expired",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider.SessionExpiredError());
    }

    /**
     * On success the field is cleared, so the next getConnection builds a new connection. With a
     * null field the resulting exception is caught and logged; if disconnect throws, the old
     * object stays.
     */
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
        return connection != null && connection.isConnected();
    }

    /**
     * Sends unavailable presence before disconnecting so contacts see the user go offline. Unlike
     * disconnect, it keeps the field, so getConnection afterwards returns this same closed
     * connection. It returns false when the field is null or sending fails.
     */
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
            // A static Smack flag that enables the debugger for connections created after it is
            // set, so it is set before the connection is built.
            XMPPConnection.DEBUG_ENABLED = true;
            ConnectionConfiguration configuration = new ConnectionConfiguration(serverHost,
                    serverPort, serviceName);
            // Login will not announce availability by itself; XmppLogin.login sends the available
            // presence explicitly.
            configuration.setSendPresence(false);
            configuration.setReconnectionAllowed(true);
            configuration.setSecurityMode(SecurityMode.disabled);
            configuration.setSecurityMode(SecurityMode.required);
            configuration.setSASLAuthenticationEnabled(true);
            configuration.setCompressionEnabled(false);
            // The field is assigned before connect(). If connect throws, it keeps an unconnected
            // object, providers are not registered, and later getConnection calls return that
            // object without retrying.
            connection = new XMPPConnection(configuration);
            connection.connect();
            registerProviders(ProviderManager.getInstance());
        } catch (XMPPException e) {
            e.printStackTrace();
            return;
        }
    }
}
