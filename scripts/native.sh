#!/usr/bin/env bash
# Builds the app's JNI library libPrintSmashUtility.so (src/main/c) for this machine into
# target/native, or into the directory given as the first argument.
set -euo pipefail
cd "$(dirname "$0")/.."
out=${1:-target/native}
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
inc=$jdk/include
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$inc" -I"$inc/linux" -o "$out/libPrintSmashUtility.so" src/main/c/PrintSmashUtility.c
