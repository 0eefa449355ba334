#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin at generate-sources):
# gathers the app's sources less the excluded ones, unpacks the AARs onto the class path,
# compiles and links the resources with Debian's aapt2 (R.java for the app and every library),
# and writes Robolectric's test_config.properties.
set -euo pipefail
FRAMEWORK="$1"; EXCLUDED="$2"; T="$3"
cd "$(dirname "$0")/.."

# 1. Sources: src/main/java less the excluded globs.
rm -rf "$T/app-sources"; mkdir -p "$T/app-sources"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | sort > "$T/all-sources.txt"
: > "$T/excluded-sources.txt"
set -f
for pattern in $EXCLUDED; do
  while read -r f; do
    # shellcheck disable=SC2254
    case "$f" in $pattern) echo "$f" >> "$T/excluded-sources.txt";; esac
  done < "$T/all-sources.txt"
done
set +f
sort -u -o "$T/excluded-sources.txt" "$T/excluded-sources.txt"
comm -23 "$T/all-sources.txt" "$T/excluded-sources.txt" > "$T/included-sources.txt"
(cd src/main/java && tar -cf - -T "$T/included-sources.txt") | tar -xf - -C "$T/app-sources"

# 2. AARs: classes onto the class path, resources and manifests kept for aapt2.
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/aapt-flat"
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir" && unzip -qq -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$T/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$T/classes"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$T/aapt-flat/$name.zip"
    fi
    touch "$dir/.unpacked"
  fi
done

# 3. App resources.
rm -f "$T/aapt-flat/zz-app.zip"
aapt2 compile --dir src/main/res -o "$T/aapt-flat/zz-app.zip"
packages=$(for m in "$T"/aar-unpacked/*/AndroidManifest.xml; do
  grep -o 'package="[^"]*"' "$m" | head -1 | sed 's/package="\(.*\)"/\1/'; done | sort -u | paste -sd: -)
overlays=(); for z in "$T"/aapt-flat/*.zip; do overlays+=(-R "$z"); done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/generated-sources/aapt"; mkdir -p "$T/generated-sources/aapt"
aapt2 link --auto-add-overlay -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  "${overlays[@]}" "${assets[@]}" --extra-packages "$packages" \
  --java "$T/generated-sources/aapt" --output-text-symbols "$T/R.txt" -o "$T/resources.ap_"

# 4. Robolectric reads the linked resources from here.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=dk.kvittering
EOF
