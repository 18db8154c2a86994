#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes onto the class path), generates
# com.star.tv.R with Debian's aapt from src/main/res, and packs the resources apk that Robolectric loads.
set -euo pipefail
target=$1
framework=$2
work=$target/aar-unpacked
gen=$target/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$work/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    dest=$target/classes
    case "$name" in monitor|espresso-idling-resource) dest=$target/test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$dest" = "$target/classes" ]; then
        # aapt1 reads neither <id name=".."/> nor attributes newer than the API 29 framework
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

extra=()
if [ ${#packages[@]} -gt 0 ]; then
    extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --auto-add-overlay "${extra[@]}" "${assets[@]}" -I "$framework" -F "$target/resources.ap_"
test -f "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.star.tv
PROPS
