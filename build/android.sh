#!/usr/bin/env bash
# Build step run by Maven in generate-sources. Maven puts no AAR on a class path, so this unpacks
# the AARs that the dependency plugin copied: their classes go into target/classes (test-only
# AARs into target/test-classes), and their resources are linked with the app's by Debian's aapt
# into target/resources.ap_ and the R classes, which Robolectric reads through test_config.properties.
set -euo pipefail
base=$PWD
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
resources=()
packages=()

# unpack AAR CLASSES_DIR: unpacks the AAR and its jars; prints the unpacked folder
unpack() {
    local dir=$target/aar/unpacked/$(basename "$1" .aar)
    rm -rf "$dir"
    mkdir -p "$dir" "$2"
    (cd "$dir" && jar xf "$1")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$2" && jar xf "$jar" && rm -rf META-INF)
    done
    echo "$dir"
}

for aar in "$target"/aar/main/*.aar; do
    dir=$(unpack "$aar" "$target/classes")
    if [ -d "$dir/res" ]; then
        # aapt 1 refuses <id name="x"/> in values; it takes the older form.
        grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' || true
        resources+=(-S "$dir/res")
    fi
    # A library whose R.txt lists resources has code that reads its own R class.
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes" > /dev/null
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resources[@]}" \
    -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=br.com.vallatro.streamplayer
PROPERTIES
