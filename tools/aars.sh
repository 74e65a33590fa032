#!/usr/bin/env bash
# Build step: unpacks the support-library and other AARs Maven copied to target/aars,
# puts their classes on the class path (target/classes) and makes R with aapt.
# Usage: tools/aars.sh [out-dir]   (default target; a dev check can name another folder)
set -eu
cd "$(dirname "$0")/.."
out=${1:-target}
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"
pkgs=() ; res=()
for a in target/aars/*.aar; do
  n=$(basename "$a" .aar); d=target/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$a" -d "$d"
  fi
  if [ "$out" = target ]; then
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d target/classes -x 'META-INF/*'; done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    res+=(-S "$d/res")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
