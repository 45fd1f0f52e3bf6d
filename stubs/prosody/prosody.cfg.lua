-- Configuration of Debian's prosody as a replacement for the app's XMPP chat server (service/XmppConnectionManager:
-- host "openfireserver", port 5222, TLS required, SASL; the customers' app in the tests: no TLS, non-SASL jabber:iq:auth).
-- Relative paths are taken from the project root, where stubs/prosody/start.sh and the backend replacement
-- (stubs/server, prosodyctl register) run it; the certificate's, from this folder.

-- sessions and CI run as root
run_as_root = true
data_path = "target/prosody"
-- relative to data_path
pidfile = "prosody.pid"
-- start.sh sends the console to target/prosody/prosody.log
log = { info = "*console" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
-- the certificate stubs/prosody/start.sh makes for the host (the JDK trusts it, as a device trusts its server's)
certificates = "."
ssl = { key = "../../target/prosody/openfireserver.key", certificate = "../../target/prosody/openfireserver.crt" }

-- offline storage (mod_offline) is loaded by default; no motd, welcome or announce: every message must carry the app's JSON body
modules_enabled = { "roster", "tls", "saslauth", "legacyauth", "disco", "ping" }
modules_disabled = { "s2s", "s2s_auth_certs" }

VirtualHost "openfireserver"
