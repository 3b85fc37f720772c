#!/usr/bin/env bash
# Run by Maven before compile: puts the AARs' classes in target/classes, and has aapt compile all the
# resources into the apk that Robolectric reads.
set -euo pipefail
cap=node_modules/@capacitor/android/capacitor/src/main
mkdir -p target/aar target/classes target/assets target/generated-sources/r
res=(-S src/main/res -S "$cap/res")
pkgs=com.getcapacitor.android
for a in target/dependency/*.aar; do
  d=target/aar/${a##*/}
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d target/classes
  [ -d "$d/res" ] || continue
  # aapt 1 reads no <id name=".."/> and no android:lStar (API 31)
  find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/; /android:lStar/d' {} +
  res+=(-S "$d/res")
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
cp -r src/main/assets/. "$cap/assets/." target/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A target/assets --extra-packages $pkgs \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/app.apk
rm -r target/generated-sources/r/br # the app's R is the one in src/main/java
