#!/usr/bin/env bash
# Starts the app on Robolectric as the host, with the local server of stubs/, and prints the screens.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
java -Drobolectric.usePreinstrumentedJars=false -Dfile.encoding=UTF-8 -cp "target/test-classes:target/classes:target/aar/classes.jar:$(cat target/cp.txt)" com.zenvero.host.Start
