#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.  $1 = project basedir, $2 = build dir (target)
# 1) unzips every AAR listed in target/aars.txt (written by dependency:build-classpath) into target/aars/NAME/
# 2) explodes each AAR's classes.jar and libs/*.jar into target/classes (=> compile + test classpath);
#    test-only AARs (target/aars-test.txt minus aars.txt, e.g. androidx.test:monitor) into target/test-classes
# 3) runs Debian's aapt over the app's res/ + every AAR's res/ -> R.java for every package + resources.ap_
set -euo pipefail
BASE="$1"; OUT="$2"
AAPT="${AAPT:-aapt}"
JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"; command -v "$JAR" >/dev/null || JAR=jar
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
GEN="$OUT/generated-sources/r"
APK="$OUT/resources.ap_"
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

# unpack AAR $1 into dir $2, explode its jars into $3 (only when the AAR changed)
unpack() {
  local aar="$1" dir="$2" classes="$3" j
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir" "$classes"
    (cd "$dir" && "$JAR" xf "$aar")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$classes" && "$JAR" xf "$j")
    done
    rm -rf "$classes/META-INF"
    touch "$dir/.unpacked"
  fi
}

list() { tr ':' '\n' < "$1"; echo; }   # build-classpath output, one path per line

# R is generated in the app's code package; the manifest keeps the installed package name
args=(package -f -m --auto-add-overlay --custom-package com.bratelor.saeedisoft.alquranadvance
      -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK"
      -J "$GEN" -F "$APK" -S "$BASE/src/main/res")
[ -d "$BASE/src/main/assets" ] && args+=(-A "$BASE/src/main/assets")

pkgs=()
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  dir="$OUT/aars/$(basename "$aar" .aar)"
  unpack "$aar" "$dir" "$OUT/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done < <(list "$OUT/aars.txt")

if [ -f "$OUT/aars-test.txt" ]; then
  while IFS= read -r aar; do
    [ -n "$aar" ] || continue
    list "$OUT/aars.txt" | grep -qxF "$aar" && continue
    unpack "$aar" "$OUT/aars-test/$(basename "$aar" .aar)" "$OUT/test-classes"
  done < <(list "$OUT/aars-test.txt")
fi

[ ${#pkgs[@]} -gt 0 ] && args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")

# skip aapt when nothing changed (keeps R.java timestamps => no forced recompile)
if [ -f "$APK" ] && [ -d "$GEN" ] && [ "$(cat "$OUT/aapt-command.txt" 2>/dev/null)" = "$AAPT ${args[*]}" ] \
   && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" "$OUT/aars.txt" \
              $( [ -d "$BASE/src/main/assets" ] && echo "$BASE/src/main/assets") -newer "$APK" -print -quit)" ]; then
  echo "aapt: up to date"; exit 0
fi
rm -rf "$GEN"; mkdir -p "$GEN"
echo "$AAPT ${args[*]}" > "$OUT/aapt-command.txt"
"$AAPT" "${args[@]}"
echo "aapt: generated $(find "$GEN" -name R.java | wc -l) R.java files, $APK"
