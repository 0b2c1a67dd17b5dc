#!/usr/bin/env bash
# Build step run by Maven before compile: unpacks every AAR, puts its classes on the class path
# and compiles the app's resources with every AAR's res/ through Debian's aapt, generating R.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aar
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p target/classes target/generated-sources/r
res_args=(-S src/main/res)
packages=com.daimajia.easing
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}/
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        [ -f "$jar" ] && { unzip -qo "$jar" -d target/classes -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    if [ -d "$dir"res ] && [ -n "$(ls -A "$dir"res)" ]; then
        res_args+=(-S "$dir"res)
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"AndroidManifest.xml | head -n 1)
        packages="$packages:$package"
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I "$framework" -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$packages"
