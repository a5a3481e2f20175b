#!/bin/bash
# Runs at generate-sources (exec-maven-plugin). Inputs come from maven-dependency-plugin:copy at initialize:
#   target/aar-files/*.aar|*.jar   libraries (AARs, plus jars that need Jetifier)
#   target/tools/jetifier/*.jar    jetifier-processor 1.0.0-beta10 and its deps
#   $3 = android-all jar (sdk 35)   only read by fwstub.py: R constants of API 30-35 public framework resources
# Steps: 1) Jetifier on the files named in build/jetify.txt  2) unzip AARs into target/aar/<g.a-v>/ and all
# classes.jar / libs/*.jar / jars into target/classes (so javac, kotlinc and surefire see them without any
# Maven dependency)  3) fwstub.py + fixres.py  4) aapt2 compile/link -> R.java for the app package, every AAR
# package and build/extra-packages.txt, plus target/resources.ap_  5) test_config.properties for Robolectric.
set -euo pipefail
base=$1; out=$2; ijar=$3
classes=$out/classes
mkdir -p "$classes" "$out/aar" "$out/jetified"
# Jetifier (com.android.tools.build.jetifier:jetifier-processor) rewrites android.support.* to androidx.*
# in the artifacts listed in build/jetify.txt, as the Android Gradle plugin does with enableJetifier.
jargs=()
while read -r f; do
  case "$f" in ''|'#'*) continue;; esac
  src=$out/aar-files/$f; dst=$out/jetified/$f
  [ -f "$src" ] && { [ -f "$dst" ] && [ "$dst" -nt "$src" ] || jargs+=("$src" "$dst"); }
done < "$base/build/jetify.txt"
[ ${#jargs[@]} -gt 0 ] && java -cp "$out/tools/jetifier/*" "$base/build/Jetify.java" "${jargs[@]}"
for f in "$out"/aar-files/*.aar "$out"/aar-files/*.jar; do
  [ -f "$f" ] || continue
  b=$(basename "$f"); [ -f "$out/jetified/$b" ] && f=$out/jetified/$b
  case "$b" in
    *.jar)
      if [ ! -f "$out/aar/$b.done" ] || [ "$f" -nt "$out/aar/$b.done" ]; then
        unzip -q -o "$f" -d "$classes"; touch "$out/aar/$b.done"
      fi;;
    *.aar)
      n=${b%.aar}; d=$out/aar/$n
      if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
        rm -rf "$d" "$out/aar/.fixed"; mkdir -p "$d"; (cd "$d" && unzip -q -o "$f")
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
          if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes"; fi
        done
        touch "$d/.done"
      fi;;
  esac
done
rm -f "$classes"/META-INF/MANIFEST.MF "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA
gen=$out/generated-sources/r
fwres=/usr/share/android-framework-res/framework-res.apk   # Debian package android-framework-res (API 29)
[ -f "$out/fwstub/stub.apk" ] || python3 "$base/build/fwstub.py" "$ijar" "$fwres" "$out/fwstub"
comp=$out/aapt2
rm -rf "$gen" "$comp"; mkdir -p "$gen" "$comp"
# priority: app > everything else > com.android.support / android.arch (oldest, lowest)
libs=()
for d in "$out"/aar/*/; do
  n=$(basename "$d")
  case "$n" in com.android.support.*|android.arch.*) ;; *) libs+=("$n");; esac
done
for d in "$out"/aar/*/; do
  n=$(basename "$d")
  case "$n" in com.android.support.*|android.arch.*) libs+=("$n");; esac
done
fixdirs=("$base/src/main/res")
for n in "${libs[@]}"; do fixdirs+=("$out/aar/$n/res"); done
if [ ! -f "$out/aar/.fixed" ]; then python3 "$base/build/fixres.py" "${fixdirs[@]}"; touch "$out/aar/.fixed"; fi
ovl=()
# overlays: lowest priority first, the app last
for (( i=${#libs[@]}-1; i>=0; i-- )); do
  n=${libs[$i]}; d=$out/aar/$n
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$comp/$n.zip"
    ovl+=(-R "$comp/$n.zip")
  fi
done
aapt2 compile --dir "$base/src/main/res" -o "$comp/app.zip"
# the app's R, with its symbol table; build/r.py then writes the R of every own package (build/extra-packages.txt,
# the whole table) and of every library package (only the symbols of that library's R.txt)
aapt2 link -o "$out/resources.ap_" $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) -I "$fwres" -I "$out/fwstub/stub.apk" --manifest "$base/src/main/AndroidManifest.xml" \
  --auto-add-overlay --no-version-vectors --java "$gen" --output-text-symbols "$out/R.txt" \
  "${ovl[@]}" -R "$comp/app.zip"
python3 "$base/build/r.py" "$gen" "$out/R.txt" "$base/build/extra-packages.txt" "$out/aar"
echo "aapt: $(find "$gen" -name R.java | wc -l) R.java files"
cfg=$out/test-classes/com/android/tools
mkdir -p "$cfg"
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
