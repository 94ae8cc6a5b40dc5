#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs onto the class paths, compiles the resources
# with Debian's aapt into R classes and the resource apk, and tells Robolectric where they are.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
S=''; P=''
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for a in $T/aar-$scope/*.aar; do
    [ -e "$a" ] || continue
    d=$T/aar/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d $out; fi
    done
    if [ $scope = main ] && [ -d "$d/res" ]; then
      # Debian's aapt rejects <id name="x"/> in values files.
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's#<id name=\("[^"]*"\)/>#<item type="id" name=\1/>#g' {} +
      S="$S -S $d/res"
      P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $S \
  --extra-packages "${P#:}" -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.talbeto.wzreceiver\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
