#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the class paths,
# makes R for the app and for each AAR that has resources with Debian's aapt, and writes the
# resource apk and the test config that Robolectric loads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
# unpack AAR_DIR CLASSES_DIR: each AAR into a folder of its own, its classes into CLASSES_DIR.
unpack() {
  for aar in "$1"/*.aar; do
    rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
    if [ -f "${aar%.aar}/classes.jar" ]; then
      unzip -qo "${aar%.aar}/classes.jar" -d "$2"
    fi
  done
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

res_args=() packages=()
for dir in "$target"/aar/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.apk" \
  ${extra:+--extra-packages "$extra"}

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.gardalia.thermomeater
EOF
