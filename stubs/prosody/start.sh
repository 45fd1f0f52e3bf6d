#!/bin/bash
# Starts the XMPP server replacement (Debian's prosody with stubs/prosody/prosody.cfg.lua) unless it is running,
# then waits until 127.0.0.1:5222 accepts. Data, pid and log: target/prosody.
cd "$(dirname "$0")/../.." || exit 1
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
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
