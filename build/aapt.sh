#!/usr/bin/env bash
# Run by the Maven build in target/: unpacks the AARs that target/aar holds, puts their classes
# on the main and test class paths, and has Debian's aapt make R and the resource apk.
set -euo pipefail
base=$1
main=$base/src/main
rm -rf aar-x generated-sources/r && mkdir -p aar-x generated-sources/r classes test-classes/com/android/tools
res=()
for aar in $(find aar -name '*.aar' | sort); do
  dir=aar-x/$(echo "${aar%.aar}" | tr / _)
  unzip -qo "$aar" -d "$dir"
  case $aar in aar/test/*) out=test-classes ;; *) out=classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  [ -d "$dir/res" ] && [ $out = classes ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -0 jpg -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" \
  -A "$main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat \
  -J generated-sources/r -F resources.apk
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$PWD/resources.apk
android_custom_package=com.mivorio.dev674155.app807223
PROPS
