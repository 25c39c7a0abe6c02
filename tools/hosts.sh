#!/usr/bin/env bash
# Writes one copy of stubs/hosts per test JVM (target/hosts-1 ... hosts-4), each pointing the backend's host
# names at its own loopback address 127.0.NET.FORK, so that test JVMs running side by side each reach the
# backend replacement they started.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}; NET=${2:-0}
mkdir -p "$T"
for fork in 1 2 3 4; do
  sed "s/^127\.0\.0\.1 /127.0.$NET.$fork /" stubs/hosts > "$T/hosts-$fork"
done
