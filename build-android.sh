#!/usr/bin/env bash
# Maven runs this before compile: the AARs' classes go to target/classes, and aapt compiles the
# app's, Capacitor's ($1: its src/main) and the AARs' resources into the apk that Robolectric reads.
set -euo pipefail
rm -rf target/aar target/assets target/generated-sources/r
mkdir -p target/aar target/classes target/assets target/generated-sources/r
res=(-S src/main/res -S "$1/res")
pkgs=com.getcapacitor.android
for a in target/aars/*.aar; do
  d=target/aar/$(basename "$a")
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d target/classes; done
  [ -d "$d/res" ] || continue
  # aapt 1 reads no <id name=".."/> and no android:lStar (API 31).
  find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' {} +
  res+=(-S "$d/res")
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
cp -r src/main/assets/. "$1/assets/." target/assets/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A target/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/app.apk --extra-packages $pkgs
rm -r target/generated-sources/r/br # the app's R is src/main/java's
