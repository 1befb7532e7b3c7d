#!/bin/bash
# Run by Maven (generate-sources) after dependency:build-classpath wrote target/cp.txt.
# 1. unzips every AAR on the class path into target/aar/NAME and its classes.jar into target/classes
# 2. jetifies Glide 3 (android.support.v4.app.* -> androidx.fragment.app.*) into target/classes
# 3. one aapt call: app res and assets + every AAR's res -> R.java for the app and each AAR package, plus target/app.ap_
# 4. points Robolectric at those binary resources (com/android/tools/test_config.properties)
set -euo pipefail
T=target; S=(); P=
pkg() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
CP=$(tr ':' '\n' < $T/cp.txt)
while IFS= read -r aar; do
  d=$T/aar/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi; done
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi
  P+=:$(pkg "$d/AndroidManifest.xml")
done < <(grep '\.aar$' <<< "$CP")
java -cp "$(grep -E '/asm(-commons|-tree)?-[0-9.]+\.jar$' <<< "$CP" | paste -sd:)" tools/Jetify.java \
  "$(grep '/glide-3\.7\.0\.jar$' <<< "$CP")" $T/classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}" \
  -J $T/generated-sources/r -F $T/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/app.ap_" "$(pkg src/main/AndroidManifest.xml)" \
  > $T/test-classes/com/android/tools/test_config.properties
