#!/usr/bin/env bash
# Puts every unpacked AAR's classes on the class path (target/classes), links the app's resources with the
# AARs' against Debian's framework-res.apk (aapt), generates the R classes and Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=com.lorsarix.rapiddeveloplibrary
for a in $t/aars/*.aar; do
  d=${a%.aar}/
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $t/classes
  done
  if [ -d "${d}res" ]; then
    # aapt 10 reads a format on an android: attribute as a redefinition
    find "${d}res" -name '*.xml' -path '*values*' -exec sed -i -E 's/<attr format="[a-z|]+" name="android:/<attr name="android:/g' {} +
    res+=(-S "${d}res")
  fi
  if [ -s "${d}R.txt" ]; then
    pkgs+=":$(sed -nE 's/.*package="([^"]+)".*/\1/p' "${d}AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$pkgs" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.jalvonor
PROPS
