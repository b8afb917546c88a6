#!/bin/bash
# Called by Maven in generate-sources (see pom.xml). Needs target/aar-files/*.aar (dependency:copy-dependencies),
# target/jetifier/*.jar (dependency:copy), target/dep-tree.txt (dependency:tree -Dverbose).
# Env: AAPT2 = Debian's aapt2, FW = framework-res.apk (API 29), LOCAL_REPO, PINS_ALLOWED.
#  0. tools/CheckPins.java: fail if a pin is below what some POM asks for
#  1. jetify the two support-library AARs (caldroid, tokenautocomplete)
#  2. unzip every AAR's classes.jar + libs/*.jar into target/classes (META-INF/*.kotlin_module kept)
#  3. aapt2 compile each AAR's res/ and src/main/res
#  4. aapt2 link everything against framework-res.apk -> target/resources.ap_, the app's R.java, R.txt
#  5. tools/GenR.java: an R.java per library package with the symbols of its R.txt (as AGP does)
#  6. write com/android/tools/test_config.properties for Robolectric
set -euo pipefail
cd "$(dirname "$0")"
T=target; AAPT2=${AAPT2:-/usr/bin/aapt2}; FW=${FW:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
[ -x "$AAPT2" ] || { echo "no aapt2 at $AAPT2 (Debian package: aapt)"; exit 1; }
[ -f "$FW" ] || { echo "no framework-res.apk at $FW (Debian package: android-framework-res)"; exit 1; }
rm -rf $T/res-flat $T/generated-sources/r $T/aar; mkdir -p $T/res-flat $T/generated-sources/r $T/classes

# no pin may hold a library below what another library's POM asks for (keeps androidx.core < 1.7 honest)
if [ -f $T/dep-tree.txt ] && [ "${SKIP_CHECK_PINS:-0}" != 1 ]; then
  java tools/CheckPins.java $T/dep-tree.txt pom.xml "${LOCAL_REPO:-$HOME/.m2/repository}" "${PINS_ALLOWED:-}"
fi

J=()
for f in $T/aar-files/caldroid-*.aar $T/aar-files/tokenautocomplete-*.aar; do [ -f "$f" ] && J+=("$f" "$f.jet"); done
if [ ${#J[@]} -gt 0 ]; then
  java -cp "$T/jetifier/*" tools/Jetify.java "${J[@]}" >/dev/null
  for ((i = 0; i < ${#J[@]}; i += 2)); do mv "${J[i+1]}" "${J[i]}"; done
fi

Rs=(); LIBR=()
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $T/classes
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    "$AAPT2" compile --dir "$d/res" -o $T/res-flat/$n.zip; Rs+=(-R $T/res-flat/$n.zip)
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  # src/main/java holds these packages' R.java itself
  case "$p" in androidx.cardview|androidx.lifecycle.ktx|androidx.lifecycle.viewmodel.ktx|androidx.lifecycle.reactivestreams|androidx.lifecycle.reactivestreams.ktx) p= ;; esac
  [ -n "$p" ] && [ -s "$d/R.txt" ] && LIBR+=("$p=$d/R.txt")
done
rm -f $T/classes/META-INF/MANIFEST.MF $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA
"$AAPT2" compile --dir src/main/res -o $T/res-flat/app.zip
EXTRA=()   # R_EXTRA_PACKAGES=1: let aapt2 write every library R (all ~40k symbols each: ~150 MB of source, +25 s javac)
[ "${R_EXTRA_PACKAGES:-0}" = 1 ] && EXTRA=(--extra-packages "$(printf '%s\n' "${LIBR[@]%%=*}" | sort -u | paste -sd:)")
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
"$AAPT2" link -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay "${ASSETS[@]}" \
  "${Rs[@]}" -R $T/res-flat/app.zip \
  --min-sdk-version 21 --target-sdk-version 34 \
  -o $T/resources.ap_ --java $T/generated-sources/r --output-text-symbols $T/R.txt "${EXTRA[@]}"
[ ${#EXTRA[@]} -eq 0 ] && java tools/GenR.java $T/R.txt $T/generated-sources/r "${LIBR[@]}"
echo "aapt2: linked $((${#Rs[@]} / 2)) library res sets + app -> $T/resources.ap_"

mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$APP_PKG" > $T/test-classes/com/android/tools/test_config.properties
