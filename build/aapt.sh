#!/usr/bin/env bash
# Unpacks the aar dependencies that Maven copied to target/aars: their classes go to
# target/classes, their resources and the app's go through aapt, which writes R for every
# package and the resource apk that Robolectric reads (see test_config.properties).
set -euo pipefail
out=target/aar
rm -rf "$out" && mkdir -p "$out" target/classes target/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in target/aars/*.aar; do
  dir=$out/$(basename "$aar" .aar)
  mkdir -p "$dir" && (cd "$dir" && jar xf "$(realpath -- "../../../$aar")")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd target/classes && jar xf "$(realpath -- "../../$jar")")
  done
  rm -rf target/classes/META-INF
  if [ -d "$dir/res" ]; then
    # aapt v1 does not know aapt2's <id name="..."/> shorthand
    find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
