#!/usr/bin/env bash
# Build step: unpacks the AARs that Maven listed (their classes into target/classes, test-only ones into
# target/test-classes), runs aapt on the app's resources and theirs, and writes Robolectric's test_config.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar"
tr ':' '\n' < "$t/aar-runtime.txt" | sed '/^$/d' | sort -u > "$t/aar-main.lst"
tr ':' '\n' < "$t/aar-test.txt" | sed '/^$/d' | sort -u | comm -23 - "$t/aar-main.lst" > "$t/aar-testonly.lst"
res=() pkgs=()
unpack() { # aar, classes dir
  local d="$t/aar/$(basename "$1" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$1" -d "$d"
    # aapt v1 rejects <id name="x"/> in values files
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)" ?/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
  if [ "$2" = "$t/classes" ] && [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
while read -r a; do unpack "$a" "$t/classes"; done < "$t/aar-main.lst"
while read -r a; do unpack "$a" "$t/test-classes"; done < "$t/aar-testonly.lst"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${res[@]}" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.melmebex
P
