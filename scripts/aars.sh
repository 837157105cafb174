#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (or target/test-aars with "test"):
# their classes go to target/classes (test: target/test-classes); their res, rewritten where
# aapt v1 can't read aapt2's forms, go with src/main/res and src/main/assets to aapt, which
# writes R (for the app and each AAR package) and the resources apk target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
if [ "${1:-}" = test ]; then
  mkdir -p $T/test-aar-x $T/test-classes
  for a in $T/test-aars/*.aar; do
    [ -f "$a" ] && [ ! -f "$T/aars/$(basename "$a")" ] || continue
    d=$T/test-aar-x/$(basename "$a" .aar); rm -rf "$d"; unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/test-classes
  done
  exit 0
fi
rm -rf $T/aar-x; mkdir -p $T/aar-x $T/classes $T/generated-sources/r
res=() pkgs=()
for a in $T/aars/*.aar; do
  d=$T/aar-x/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  -J $T/generated-sources/r ${extra:+--extra-packages "$extra"} -F $T/resources.ap_
# android:lStar (API 31) is missing from the API-29 framework-res that aapt links against, so it was
# dropped above; put it back into each generated R so that core's ColorStateListItem reads it.
python3 scripts/lstar.py $T/generated-sources/r
