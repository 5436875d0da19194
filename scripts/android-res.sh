#!/usr/bin/env bash
# Unpacks the aars that Maven copied to target/aar, puts their classes into target/classes,
# and runs aapt over the app's and the aars' resources to make every R class and the resource apk
# that Robolectric loads (see shared recipe in README "Build").
set -euo pipefail
cd "$(dirname "$0")/.."
T="$(realpath -m "${1:-target}")"
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=()
pkgs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then
    (cd "$T/classes" && jar xf "$dir/classes.jar")
  fi
  for lib in "$dir"/libs/*.jar; do
    [ -f "$lib" ] && (cd "$T/classes" && jar xf "$lib")
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # the project ships its own pl.droidsonroids.gif.R
    [ -n "$pkg" ] && [ "$pkg" != pl.droidsonroids.gif ] && pkgs+=("$pkg")
  fi
done
rm -rf "$T/classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_custom_package=cn.zallavia.android.ehh.fishery
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
PROPS
