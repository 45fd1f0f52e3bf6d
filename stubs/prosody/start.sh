#!/bin/bash
# Starts the XMPP server replacement (Debian's prosody with stubs/prosody/prosody.cfg.lua) unless it is running,
# then waits until 127.0.0.1:5222 accepts. Data, pid, log and TLS certificate: target/prosody.
cd "$(dirname "$0")/../.." || exit 1
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
# TLS: a certificate for the host "openfireserver" (made once), added to the JDK's trusted certificates, where the
# app's chat library looks for its server's, as a device has its server's certificate authority
crt=target/prosody/openfireserver.crt
if [ ! -f "$crt" ]; then
	mkdir -p target/prosody
	openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=openfireserver -addext subjectAltName=DNS:openfireserver \
		-keyout target/prosody/openfireserver.key -out "$crt" 2>/dev/null || exit 1
fi
fp=$(openssl x509 -noout -fingerprint -sha256 -in "$crt" | cut -d= -f2)
if ! keytool -list -cacerts -storepass changeit -alias torlero-openfireserver 2>/dev/null | grep -q "$fp"; then
	keytool -delete -cacerts -storepass changeit -alias torlero-openfireserver >/dev/null 2>&1
	keytool -importcert -cacerts -storepass changeit -noprompt -alias torlero-openfireserver -file "$crt" >/dev/null || exit 1
fi
if ! up; then
	mkdir -p target/prosody
	setsid prosody --config "$PWD/stubs/prosody/prosody.cfg.lua" -F >> target/prosody/prosody.log 2>&1 < /dev/null &
fi
for i in $(seq 50); do
	up && exit 0
	sleep 0.2
done
echo "prosody did not open 127.0.0.1:5222; see target/prosody/prosody.log" >&2
exit 1
