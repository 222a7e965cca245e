#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied into target/aar and runs Debian's aapt:
# R classes for the app's packages and for every AAR's package, plus the resource apk that
# Robolectric reads (through com/android/tools/test_config.properties).
# Usage: resources.sh BASEDIR TARGETDIR JAVA_HOME FRAMEWORK_RES APP_R_PACKAGES
set -e
base=$1; target=$2; jar="$3/bin/jar"; framework=$4; packages=$5
cd "$target/aar"
for a in *.aar; do
    d=${a%.aar}
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && "$jar" xf "../$a" classes.jar res AndroidManifest.xml)
    # Debian's aapt (Android 10) does not know the <id> tag of newer AARs
    [ -d "$d/res/values" ] && sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' "$d"/res/values/*.xml
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -d "$d/res" ] && { res="$res -S $target/aar/$d/res"; packages="$packages:$p"; }
done
cd "$target"
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
    -I "$framework" -J generated-sources/r --extra-packages "$packages" -F resources.ap_
