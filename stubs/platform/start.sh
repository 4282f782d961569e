#!/usr/bin/env bash
# Starts the platform stand-in (PlatformServer.java) in the background on 127.0.0.1:80 and :443,
# unless something already answers there. Makes its key pair (one SAN per host in stubs/platform/hosts)
# and the trust store for the SDK's JVM outside the tracked tree, in DIR.
# Usage: stubs/platform/start.sh [DIR (target/platform)] [LOGIN_KEY (stand-in-login-key)]
set -euo pipefail
cd "$(dirname "$0")/../.."
dir=${1:-target/platform}
key=${2:-stand-in-login-key}
pass=changeit

answers() { (exec 3<>/dev/tcp/127.0.0.1/80 && exec 4<>/dev/tcp/127.0.0.1/443) 2>/dev/null; }

mkdir -p "$dir"
if [ ! -f "$dir/trust.p12" ]; then
    if answers; then
        echo "start.sh: a stand-in made with another key store runs already; it stops after 10 idle minutes" >&2
        exit 1
    fi
    rm -f "$dir/server.p12" "$dir/server.cer"
    san=$(awk '!/^#/ && NF { printf "%sdns:%s", sep, $2; sep = "," }' stubs/platform/hosts)
    keytool -genkeypair -keystore "$dir/server.p12" -storepass "$pass" -alias platform -keyalg RSA \
        -keysize 2048 -validity 3650 -dname "CN=platform stand-in" -ext "SAN=$san"
    keytool -exportcert -keystore "$dir/server.p12" -storepass "$pass" -alias platform -file "$dir/server.cer"
    keytool -importcert -noprompt -keystore "$dir/trust.p12" -storepass "$pass" -alias platform \
        -file "$dir/server.cer"
fi
answers && exit 0
setsid nohup java stubs/platform/PlatformServer.java "$key" "$dir/server.p12" "$pass" \
    </dev/null >"$dir/server.log" 2>&1 &
for _ in $(seq 150); do
    answers && exit 0
    sleep 0.2
done
cat "$dir/server.log" >&2
exit 1
