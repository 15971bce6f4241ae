#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into <build>/aars and runs Debian's aapt (v1) over the app's and
# the AARs' resources: R.java for every package, and <build>/resources.ap_ that Robolectric loads.
# AARs the app uses go onto the main class path (<build>/classes), Robolectric's test AARs onto the
# test class path (<build>/test-classes).
set -euo pipefail
T="$1"
cd "$(dirname "$0")/.."
rm -rf "$T/aar" "$T/generated-sources/aapt" "$T/ids-res"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt" "$T/ids-res/values"

# group:artifact:aar:version:scope lines -> artifact-version, as copy-dependencies names the files
main_aars=$(sed -n -E 's/^ *[^:]+:([^:]+):aar:([^:]+):.*/\1-\2/p' "$T/main-aars.txt")
res_dirs=()
packages=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    # Is it one the app uses (runtime scope), or only the tests'?
    if grep -qx "$name" <<< "$main_aars"; then out="$T/classes"; else out="$T/test-classes"; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    done
    [ "$out" = "$T/classes" ] || continue
    if [ -d "$dir/res" ]; then
        # What aapt v1 rejects: <id name=".."/> in values, and format= on android: attrs in declare-styleable
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
        res_dirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# Every @+id name, declared once, so an @id used before its @+id (material) resolves
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$T"/aar/*/res 2>/dev/null | sed 's#@+id/##' | sort -u |
        sed -E 's#(.*)#    <item type="id" name="\1"/>#'
    echo '</resources>'
} > "$T/ids-res/values/ids.xml"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_dirs[@]}" -S "$T/ids-res" "${assets[@]}" \
    --extra-packages "$extra" \
    -J "$T/generated-sources/aapt" -F "$T/resources.ap_"
