#!/usr/bin/env bash
# Android steps that Maven has no plug-in for (GUIDE §1): unpack the AARs that the dependency
# plug-in copied to target/aars, put their classes on the class path, and let Debian's aapt make R
# (for the app and every library) and target/resources.ap_ for Robolectric.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t="${1:-$root/target}"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar"
res_args=()
packages=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
    # Some classes.jar hold no classes; their unzip fails quietly.
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -x META-INF/MANIFEST.MF -d "$t/classes" 2>/dev/null || true; }
    if [ -d "$dir/res" ]; then
      # This framework-res does not know android:lStar, and aapt wants ids as items.
      grep -rl 'android:lStar' "$dir/res" | xargs -r sed -i '/android:lStar/d' || true
      grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' || true
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# Nor does it know the foreground service type "specialUse" (API 34): aapt reads a copy without it.
mkdir -p "$t/aapt"
sed 's/ *android:foregroundServiceType="[^"]*"//' "$root/src/main/AndroidManifest.xml" > "$t/aapt/AndroidManifest.xml"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --min-sdk-version 26 --target-sdk-version 34 \
  -M "$t/aapt/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra" \
  -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.norlatro.shadetype
EOF
