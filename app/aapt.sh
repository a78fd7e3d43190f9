#!/usr/bin/env bash
# Makes R.java for the app and every AAR package, and the resource package Robolectric loads,
# from the app's resources ($1/res, first so that they win) and the AARs' ones listed in $2.
set -euo pipefail
main=$1 aars=$2 out=$3 min=$4 target=$5
args=(-S "$main/res")
while IFS= read -r res || [ -n "$res" ]; do args+=(-S "$res"); done < "$aars/res-dirs.txt"
packages=$(grep -v '^com.valraro.qdance$' "$aars/packages.txt" | sort -u | paste -sd: -)
mkdir -p "$out/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${args[@]}" --min-sdk-version "$min" --target-sdk-version "$target" \
  ${packages:+--extra-packages "$packages"} \
  -J "$out/generated-sources/aapt" -F "$out/resources.ap_"
