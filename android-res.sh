#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AAR dependencies into the class folders and has Debian's aapt make
# R.java for the app and every library package, and the resources apk that Robolectric reads.
set -euo pipefail
T=target
rm -rf "$T/aar-x"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=()
pkgs=()
for kind in main test; do
    for aar in "$T/aar/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        d="$T/aar-x/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$d"
        out="$T/classes"
        [ "$kind" = test ] && out="$T/test-classes"
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -e "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
        done
        if [ "$kind" = main ] && { [ -d "$d/res" ] || [ -s "$d/R.txt" ]; }; then
            [ -d "$d/res" ] && res+=(-S "$d/res")
            pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
