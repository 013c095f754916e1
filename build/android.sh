#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars and runs aapt:
# each AAR's classes.jar and libs/*.jar go into target/classes (test AARs into target/test-classes),
# its res joins the resource tables, and R is generated for the project's packages and every AAR's.
set -euo pipefail
T=target
GEN=$T/generated-sources/r
mkdir -p $T/classes $T/test-classes $GEN $T/aar
res_args=(-S src/main/res)
pkgs="com.elterel.elterel:com.elterel.modules:com.elterel.utils:com.elterel.bschautho"
unpack() { # $1 aar, $2 class folder
  local name dir
  name=$(basename "$1" .aar); dir=$T/aar/$name
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qqo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
  done
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  local p
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  return 0
}
for a in $T/aars/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aars/test/*.aar; do [ -f "$T/aars/main/$(basename "$a")" ] || unpack "$a" $T/test-classes; done
if ! out=$(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $GEN --extra-packages "$pkgs" \
    -F $T/resources.ap_ 2>&1); then
  echo "$out" >&2; echo "aapt failed" >&2; exit 1
fi
# the project writes its own com.elterel.elterel.Manifest
find $GEN -name Manifest.java -delete
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.elterel.hy.wsl.txedu
P
