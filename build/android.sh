#!/usr/bin/env bash
# Android build steps Maven has no plugin for: puts the AARs' classes on the class path, compiles
# the app's and the libraries' resources with Debian's aapt into the resource APK Robolectric reads,
# writes each library's R class, and checks that the committed R.java matches the compiled ids.
#   usage: android.sh BASEDIR TARGETDIR
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/android
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work/aar" "$work/res" "$work/gen" "$target/classes" "$target/test-classes/com/android/tools" \
  "$target/generated-sources/r"

# 1. Each AAR: unpacked; its classes.jar and libs/*.jar into target/classes (test-only AARs into
#    target/test-classes).
for aar in "$target"/aar-test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/aar/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  out=$target/classes
  [ -f "$target/aar/$name.aar" ] || out=$target/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
done

# 2. Resources, staged for aapt v1: aapt2-only syntax is rewritten, the navigation graph goes to
#    res/xml with a values reference of type navigation.
stage() { # $1 = source res dir, $2 = staged res dir
  cp -r "$1" "$2"
  find "$2" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -0pi -e '
    s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g;
    s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g;
    s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;'
  find "$2" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
  if [ -d "$2/navigation" ]; then
    mkdir -p "$2/xml" "$2/values"
    for nav in "$2"/navigation/*.xml; do
      n=$(basename "$nav" .xml)
      mv "$nav" "$2/xml/navigation__$n.xml"
      printf '<resources>\n  <item type="navigation" name="%s">@xml/navigation__%s</item>\n</resources>\n' \
        "$n" "$n" > "$2/values/navigation__$n.xml"
    done
    rmdir "$2/navigation"
  fi
}
stage "$base/src/main/res" "$work/res/app"
resargs=(-S "$work/res/app")
libs=()
for dir in "$work"/aar/*; do
  name=$(basename "$dir")
  [ -f "$target/aar/$name.aar" ] || continue
  libs+=("$name")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    stage "$dir/res" "$work/res/$name"
    resargs+=(-S "$work/res/$name")
  fi
done

# 3. The resource APK, with the merged R.txt of every symbol. API 29's aapt knows no microphone
#    service type; Robolectric reads the manifest's text, which keeps it.
sed 's/"microphone|/"/' "$base/src/main/AndroidManifest.xml" > "$work/AndroidManifest.xml"
aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$work/AndroidManifest.xml" -I "$framework" "${resargs[@]}" \
  -F "$work/resources.apk" -J "$work/gen" --output-text-symbols "$work"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$work/resources.apk
android_custom_package=com.oblafen.ledtrip
EOF

# 4. Each library's R class: the names of its own R.txt, the values of the merged one.
for name in "${libs[@]}"; do
  dir=$work/aar/$name
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  python3 "$base/build/rclass.py" "$pkg" "$dir/R.txt" "$work/R.txt" "$target/generated-sources/r"
done

# 5. The committed R.java must give each resource the app defines the id aapt gave it.
python3 "$base/build/rclass.py" --check "$base/src/main/java/com/oblafen/ledtrip/R.java" "$work/R.txt"
