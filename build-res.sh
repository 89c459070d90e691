#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put every AAR in target/aars/.
# 1) each AAR's classes.jar (+ libs/*.jar) -> target/classes (so they are on compile and test class paths)
# 2) aapt v1: R.java (final ids) for the app package and every AAR package -> target/generated-sources/r,
#    and the resource APK (resources + compiled manifest + src/main/assets) -> target/resources.ap_
# 3) com/android/tools/test_config.properties, read by Robolectric's DefaultManifestFactory
set -euo pipefail
cd "$(dirname "$0")"
T=target; GEN=$T/generated-sources/r; FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
rm -rf $T/aar $GEN; mkdir -p $T/classes $GEN $T/test-classes/com/android/tools
res=(-S src/main/res); pkgs=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)/; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  # old com.android.support AARs: classes and R only, their res clash with androidx.core's (attr formats)
  case "$a" in *aars/com.android.support.*) ;; *) [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ] && res+=(-S "${d}res");; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" -I $FW \
  -J $GEN --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" "$APP_PKG" > $T/test-classes/com/android/tools/test_config.properties
