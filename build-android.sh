#!/usr/bin/env bash
# Android resources and AARs for a plain Maven build. Run by exec-maven-plugin at
# generate-sources, after maven-dependency-plugin:build-classpath listed the AAR files
# (target/aars-main.txt, target/aars-test.txt). It
#  1. unpacks the AARs; main AARs' classes go to target/classes (on javac's and surefire's
#     class path), test AARs' classes to target/aar-test-classes (surefire only, see pom);
#  2. writes target/aapt/public-res/values/public.xml: the committed R.java ids of the
#     resources that exist (real names taken from a first aapt pass);
#  3. links app + AAR resources with Debian's aapt v1 into target/resources.ap_, and writes the
#     AARs' R classes to target/generated-sources/aapt (no com.syvalor R: R.java is committed);
#  4. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$PWD/src/main/AndroidManifest.xml
R_JAVA=src/main/java/com/syvalor/R.java

# Classes extracted by the previous run are removed first (versions may have changed).
if [ -f "$B/aar-classes.lst" ]; then (cd "$B/classes" && xargs -r rm -f < "$B/aar-classes.lst"); fi
rm -rf "$B/aar" "$B/aar-test-classes" "$B/aapt" "$B/generated-sources/aapt" "$B/aar-classes.lst"
mkdir -p "$B/aar" "$B/aar-test-classes" "$B/classes" "$B/aapt/public-res/values" \
         "$B/generated-sources/aapt" "$B/test-classes/com/android/tools"

unjar() {  # unjar JAR DIR [LIST]
  unzip -qo "$1" -d "$2"
  rm -rf "$2/module-info.class" "$2/META-INF/versions" "$2/META-INF/MANIFEST.MF"
  if [ -n "${3:-}" ]; then unzip -Z1 "$1" | grep -v '/$' >> "$3"; fi
}

res=() pkgs=() i=0
for f in $(tr ':' ' ' < "$B/aars-main.txt"); do
  i=$((i + 1)); d=$B/aar/$i-$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unjar "$j" "$B/classes" "$B/aar-classes.lst"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 does not know aapt2's <id name="x"/> shorthand
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then  # the library's code uses an R class only if its R.txt lists fields
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
for f in $(tr ':' ' ' < "$B/aars-test.txt"); do
  d=$B/aar/test-$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unjar "$d/classes.jar" "$B/aar-test-classes"; fi
done

link() {  # link OUT_APK [more aapt options]: app res first (wins), then the AARs' res
  local out=$1; shift
  aapt package -f --auto-add-overlay -M "$MANIFEST" "$@" -S src/main/res "${res[@]}" \
    -I "$FRAMEWORK" -F "$out"
}

# Pass 1: which resources exist, under their real names (style Theme.SyvaLor for Theme_SyvaLor).
link "$B/aapt/pass1.ap_"
aapt dump resources "$B/aapt/pass1.ap_" \
  | sed -n 's/^ *spec resource 0x[0-9a-f]* [^:]*:\([^/]*\)\/\(.*\): flags=.*/\1 \2/p' > "$B/aapt/defined.txt"
awk '
  FNR == NR { key = $1 "/" $2; gsub(/[.-]/, "_", key); real[key] = $2; next }
  match($0, /static final class [A-Za-z_]+/) { split(substr($0, RSTART, RLENGTH), w, " "); type = w[4] }
  match($0, /int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+/) {
    split(substr($0, RSTART + 4, RLENGTH - 4), kv, / *= */); key = type "/" kv[1]
    if (type == "id") {  # an id made by @+id in a layout is too late for public.xml: define it here
      print "  <item type=\"id\" name=\"" kv[1] "\"/>"; real[key] = kv[1]
    }
    if (key in real) { print "  <public type=\"" type "\" name=\"" real[key] "\" id=\"" kv[2] "\"/>"; n++ }
    else { missing = missing " " key; m++ }
  }
  END { printf "public.xml: %d R.java ids declared; %d not in res/:%s\n", n, m, substr(missing, 1, 400) > "/dev/stderr" }
' "$B/aapt/defined.txt" "$R_JAVA" > "$B/aapt/public.body"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$B/aapt/public.body"; echo '</resources>'; } \
  > "$B/aapt/public-res/values/public.xml"

# Pass 2: the real table. R classes for the AAR packages only: the first one through
# --custom-package, so that aapt writes no com/syvalor/R.java.
extra=$(IFS=:; echo "${pkgs[*]:1}")
link "$B/resources.ap_" -S "$B/aapt/public-res" -m -J "$B/generated-sources/aapt" \
  --custom-package "${pkgs[0]}" --extra-packages "$extra"

cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$B/resources.ap_
android_custom_package=com.syvalor
EOF
