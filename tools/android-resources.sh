#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).
#
# Maven resolves the AARs but can neither unpack them (plexus-archiver has no 'aar'
# unarchiver) nor put them on a class path, so this script:
#   1. unpacks each AAR listed by dependency:build-classpath into target/android/aars/NNN-name/
#   2. copies the AAR's classes.jar (and libs/*.jar) into target/classes (test-scope AARs:
#      into target/test-classes), where javac and surefire find them
#   3. rewrites the few aapt2-only constructs in the AAR resources that aapt1 rejects
#   4. runs Debian's aapt (AAPT1) once: R.java for the app package and for every library
#      package whose code reads its own R class, plus the resource APK for Robolectric
#   5. writes com/android/tools/test_config.properties, which Robolectric reads
set -euo pipefail

: "${BASEDIR:?}" "${BUILD_DIR:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}" "${APP_PACKAGE:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml

OUT=$BUILD_DIR/android
AARS=$OUT/aars
APK=$OUT/resources.ap_
GEN=$BUILD_DIR/generated-sources/aapt
TEST_CONFIG_DIR=$BUILD_DIR/generated-test-resources/android/com/android/tools

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-resources: needs Debian's aapt and android-framework-res: see .ci/run" >&2
  exit 1
fi

unzip_to() { # archive destination
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && "${JAVA_HOME:?}/bin/jar" xf "$1")
  fi
}

# aapt1 (Android 10) rejects some things that aapt2-era AARs contain; rewrite them equivalently.
sanitize_res() { # res-dir
  local res=$1
  # Resource sets for API 31+ reference framework resources that API 29's framework-res lacks
  # (material: @android:color/system_neutral1_1000...). They never apply below API 31.
  find "$res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
       -regex '.*-v(3[1-9]|[4-9][0-9])' -exec rm -rf {} +
  # values: <id name="x"/> is aapt2 shorthand (savedstate, lifecycle-viewmodel);
  #         format= on an android: attr inside a styleable (constraintlayout) is refused by aapt1;
  #         <dimen>30%</dimen> (material) must be spelt as a fraction item for aapt1.
  find "$res" -path "$res/values*" -name '*.xml' -exec sed -i -E \
       -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
       -e '/<attr [^>]*name="android:/ s/ format="[^"]*"//' \
       -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item type="dimen" name="\1" format="fraction">\2</item>#g' \
       {} +
  # layouts: aapt2 accepts forward references @id/x to ids declared later; aapt1 wants @+id/x.
  find "$res" -path "$res/layout*" -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

rm -rf "$AARS" "$GEN" "$TEST_CONFIG_DIR" "$APK"
mkdir -p "$AARS" "$GEN" "$TEST_CONFIG_DIR" "$CLASSES_DIR" "$TEST_CLASSES_DIR"

res_args=()
packages=()
n=0
# dependency:build-classpath writes one line, entries separated by ':' (Linux)
for aar in $(tr ':' '\n' < "$OUT/aars-main.txt"); do
  n=$((n + 1))
  dir=$AARS/$(printf '%03d' "$n")-$(basename "$aar" .aar)
  unzip_to "$aar" "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip_to "$dir/classes.jar" "$CLASSES_DIR"; fi
  for lib in "$dir"/libs/*.jar; do
    if [ -f "$lib" ]; then unzip_to "$lib" "$CLASSES_DIR"; fi
  done
  if [ -d "$dir/res" ]; then
    sanitize_res "$dir/res"
    res_args+=(-S "$dir/res")   # Maven's resolution order; on a clash aapt1 keeps the first -S (none here)
  fi
  # A library whose R.txt is not empty has an R class its code may read: generate it.
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
  fi
done

for aar in $(tr ':' '\n' < "$OUT/aars-test.txt"); do
  dir=$AARS/test-$(basename "$aar" .aar)
  unzip_to "$aar" "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip_to "$dir/classes.jar" "$TEST_CLASSES_DIR"; fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v -x "$APP_PACKAGE" | paste -sd: -)

aapt_args=(package -f -m --auto-add-overlay
  -M "$MANIFEST"
  -I "$FRAMEWORK_RES"
  -S "$BASEDIR/src/main/res" "${res_args[@]}"
  -J "$GEN"
  -F "$APK")
if [ -d "$BASEDIR/src/main/assets" ]; then aapt_args+=(-A "$BASEDIR/src/main/assets"); fi
if [ -n "$extra" ]; then aapt_args+=(--extra-packages "$extra"); fi

if [ -n "${ANDROID_RES_VERBOSE:-}" ]; then echo "android-resources: $n AARs:" "$AAPT" "${aapt_args[@]}"; fi
"$AAPT" "${aapt_args[@]}"

cat > "$TEST_CONFIG_DIR/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
EOF
