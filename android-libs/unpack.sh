#!/usr/bin/env bash
# Unpacks every AAR named in the class path file $1 (written by dependency:build-classpath):
# its classes.jar and libs/*.jar into $2 (this module's classes), the rest (res/, the manifest)
# into $3/<aar>. Lists the resource folders in $3/res-dirs.txt and the packages in $3/packages.txt
# for aapt.
set -euo pipefail
list=$1 classes=$2 aars=$3
mkdir -p "$classes" "$aars"
: > "$aars/res-dirs.txt"
: > "$aars/packages.txt"
[ -f "$list" ] || exit 0
tr ':' '\n' < "$list" | while IFS= read -r aar || [ -n "$aar" ]; do
  [ -n "$aar" ] || continue
  dir="$aars/$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$classes" && jar xf "$j"); fi
  done
  if [ -d "$dir/res" ]; then echo "$dir/res" >> "$aars/res-dirs.txt"; fi
  grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2 >> "$aars/packages.txt"
done
rm -rf "$classes/META-INF/MANIFEST.MF"
