#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources).
#   usage: android-prepare.sh BASEDIR BUILD_DIR APK_NAME
# 1. unpacks each AAR that maven-dependency-plugin copied to BUILD_DIR/aar-files
#    into BUILD_DIR/aar/<artifactId>/ and unzips its classes.jar (+ libs/*.jar)
#    into BUILD_DIR/classes, so javac and surefire see the classes;
#    test-scope AARs (BUILD_DIR/test-aar-files) go to BUILD_DIR/test-classes;
# 2. runs aapt: R.java for the app and for every library package with resources
#    into BUILD_DIR/generated-sources/r, and the resources .ap_ BUILD_DIR/APK_NAME
#    that Robolectric loads.
set -euo pipefail
base=$1
build=$2
apk=$build/$3
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

extract() { # extract ZIP DIR [ENTRY...]
  local zip=$1 dir=$2; shift 2
  mkdir -p "$dir"
  if command -v unzip >/dev/null; then
    unzip -q -o "$zip" "$@" -d "$dir" || [ $? -eq 11 ]   # 11 = no matching entry
  else
    (cd "$dir" && jar xf "$zip" "$@")
  fi
}

shopt -s nullglob
rm -rf "$build/aar"
for f in "$build"/aar-files/*.aar; do
  d=$build/aar/$(basename "$f" .aar)
  extract "$f" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do extract "$j" "$build/classes"; done
done
for f in "$build"/test-aar-files/*.aar; do
  d=$build/test-aar/$(basename "$f" .aar)
  rm -rf "$d"
  extract "$f" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do extract "$j" "$build/test-classes"; done
done
rm -f "$build/classes/META-INF/MANIFEST.MF" "$build/test-classes/META-INF/MANIFEST.MF"

gen=$build/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$base/src/main/AndroidManifest.xml"
      -I "$framework"
      -J "$gen"
      -F "$apk"
      -S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
extra=()
for d in "$build"/aar/*/; do
  d=${d%/}
  has_res=
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    has_res=1
  fi
  if [ -n "$has_res" ] || [ -s "$d/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
done
[ ${#extra[@]} -gt 0 ] && args+=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
echo "aapt ${args[*]}"
aapt "${args[@]}"
