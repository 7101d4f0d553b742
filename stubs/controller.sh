#!/usr/bin/env bash
# Sets up, idempotently, the two network namespaces of ../shared/controller.md (the app's "phone",
# 10.77.0.1, and "controller", 10.77.0.2, joined by one veth pair with MTU 65535) and (re)starts
# the controller stand-in (stubs/controller/Controller.java) in "controller", with fresh state.
# Needs root. Argument: a jar holding org.json (Maven passes android-all's).
set -eu
here=$(cd "$(dirname "$0")" && pwd)
json_jar=$1
for ns in phone controller; do
	ip netns list | grep -qw "$ns" || ip netns add "$ns"
	ip -n "$ns" link set lo up
done
if ! ip -n phone link show veth-phone >/dev/null 2>&1; then
	ip link del veth-phone 2>/dev/null || true
	ip -n controller link del veth-ctl 2>/dev/null || true
	ip link add veth-phone mtu 65535 type veth peer name veth-ctl mtu 65535
	ip link set veth-phone netns phone
	ip link set veth-ctl netns controller
fi
ip -n phone addr replace 10.77.0.1/24 dev veth-phone
ip -n controller addr replace 10.77.0.2/24 dev veth-ctl
ip -n phone link set veth-phone mtu 65535 up
ip -n controller link set veth-ctl mtu 65535 up
ip -n phone route replace default dev veth-phone

pids=$(ip netns pids controller)
[ -z "$pids" ] || kill $pids 2>/dev/null || true
sleep 0.5
log=${TMPDIR:-/tmp}/controller-stand-in.log
setsid ip netns exec controller java -cp "$json_jar" "$here/controller/Controller.java" \
	10.77.0.2,10.77.0.1,255.255.255.0,10.77.0.1:1987 admin:admin88 guest:guest88 \
	</dev/null >"$log" 2>&1 &
for i in $(seq 1 60); do
	if ip netns exec phone bash -c 'exec 3<>/dev/tcp/10.77.0.2/1988' 2>/dev/null; then
		echo "controller stand-in up at 10.77.0.2:1988 (log: $log)"
		exit 0
	fi
	sleep 0.5
done
echo "controller stand-in did not start; see $log" >&2
cat "$log" >&2
exit 1
