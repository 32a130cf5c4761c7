#!/bin/bash
# Makes R and the resource apk with Debian's aapt. Maven copies the AARs into target/aar; each one's
# classes go onto the class path (target/classes), and each one with resources is linked beside
# the app's, with an R of its own package.
set -e
cd "$(dirname "$0")/target"
rm -rf aar-x
mkdir -p aar-x classes generated-sources/r
res=()
pkgs=()
for aar in aar/*.aar; do
    dir=aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes
    if [ -s "$dir/R.txt" ]; then
        if [ -d "$dir/res" ]; then
            # Debian's aapt knows <item type="id"> but not the short <id name="..."/>
            find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
            res+=(-S "$dir/res")
        fi
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F app.apk
