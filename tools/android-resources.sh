#!/usr/bin/env bash
# Runs in Maven's `initialize` phase (after dependency:copy-dependencies put every AAR in $TARGET/aar).
#  1. explodes each AAR into $TARGET/aar-exploded/<name>/
#  2. unpacks its classes.jar (and libs/*.jar) into $TARGET/classes, so javac and surefire see the classes
#  3. runs aapt (v1) over src/main/res + every AAR's res/ -> R.java for the app package and every
#     library package (--extra-packages), plus a resource apk for Robolectric
#  4. writes com/android/tools/test_config.properties (Robolectric "build system API") onto the test class path
# usage: android-resources.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK
set -euo pipefail
BASE=$1; TARGET=$2; FRAMEWORK=$3
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

MANIFEST=$BASE/src/main/AndroidManifest.xml
EXPLODED=$TARGET/aar-exploded
CLASSES=$TARGET/classes
GEN=$TARGET/generated-sources/r
ASSETS=$TARGET/merged-assets
APK=$TARGET/app-resources.apk
TESTCFG=$TARGET/generated-test-resources/aapt/com/android/tools
rm -rf "$EXPLODED" "$GEN" "$ASSETS" "$APK"
mkdir -p "$EXPLODED" "$CLASSES" "$GEN" "$ASSETS" "$TESTCFG"

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }

# Library resource precedence (aapt v1: the first -S wins): higher-level libraries first, then the rest.
ordered=()
for first in com.google.android.material appcompat; do
  for f in "$TARGET"/aar/*"$first"*.aar; do [ -f "$f" ] && ordered+=("$f"); done
done
for f in "$TARGET"/aar/*.aar; do
  case " ${ordered[*]-} " in *" $f "*) ;; *) ordered+=("$f");; esac
done

res_args=(-S "$BASE/src/main/res")
pkgs=()
for aar in "${ordered[@]}"; do
  name=$(basename "$aar" .aar)
  d=$EXPLODED/$name
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$CLASSES"; fi
  if [ -d "$d/libs" ]; then
    for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$CLASSES"; fi; done
  fi
  # the old support library (com.android.support, android.arch) is here only for the classes Glide 3 names:
  # its resources repeat androidx's and nothing shows them, so they stay out of aapt
  case "$name" in com.android.support.*|android.arch.*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not know the <id name="x"/> shorthand that aapt2-built AARs ship (lifecycle, savedstate...)
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  # an R class for every library that has resources or a non-empty R.txt (its code may use its own R)
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
    pkgs+=("$(manifest_package "$d/AndroidManifest.xml")")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$ASSETS/"; fi
done
rm -f "$CLASSES/META-INF/MANIFEST.MF"
if [ -d "$BASE/src/main/assets" ]; then cp -r "$BASE/src/main/assets/." "$ASSETS/"; fi

APP_PKG=$(manifest_package "$MANIFEST")
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v "^$APP_PKG\$" | sort -u | paste -sd: -)
asset_args=()
[ -n "$(ls -A "$ASSETS")" ] && asset_args=(-A "$ASSETS")

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" -F "$APK"
{ set +x; } 2>/dev/null

cat > "$TESTCFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
echo "aapt: R.java for $APP_PKG + $(echo "$extra" | tr ':' '\n' | wc -l) library packages, apk $APK"
