#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after every AAR was copied to target/aar/*.aar.
#  - copies src/main/java and stubs/, less each path that excluded-sources.txt lists, to target/selected-sources
#    and target/selected-stubs (the build's source roots)
#  - unzips each AAR to target/aar/<group.artifact-version>/ and adapts its res/ to aapt 1 (see fix_res)
#  - aapt: app res + every AAR's res -> target/generated-sources/r/**/R.java (app R + each library's R)
#                                       target/aapt/resources.ap_ (binary resources, for Robolectric)
#  - every AAR's classes.jar (and libs/*.jar) -> target/classes (Maven never puts an AAR on a class path)
#  - target/test-classes/com/android/tools/test_config.properties, read by Robolectric
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD; T=$B/target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$B/src/main/AndroidManifest.xml
ASSETS=$B/src/main/assets
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

mkdir -p "$T/classes" "$T/aapt"

# the sources that compile: src/main/java and stubs/, less the paths (files or folders) listed in
# excluded-sources.txt (relative to src/main/java; a line starting with stubs/ is relative to the project)
pick_sources() { # $1 source root, $2 target, $3 prefix that the list's lines carry for this root
  local excl
  excl=$(grep -v '^\s*\(#\|$\)' "$B/excluded-sources.txt" | { if [ -n "$3" ]; then sed -n "s#^$3##p"; else grep -v '^stubs/'; fi; } \
         | sed 's#/*\s*$##; s#[.[\*^$]#\\&#g; s#^#^\\./#; s#$#(/|$)#' || true)
  rm -rf "$2"; mkdir -p "$2"
  [ -d "$1" ] || return 0
  (cd "$1" && find . -type f | { if [ -n "$excl" ]; then grep -Ev -f <(echo "$excl"); else cat; fi; } \
    | tar -cf - -T - | tar -xf - -C "$2")
}
pick_sources "$B/src/main/java" "$T/selected-sources" ""
pick_sources "$B/stubs" "$T/selected-stubs" "stubs/"
# attrs the framework apk defines (Debian's framework-res is Android 10, API 29)
aapt dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' \
  | sort -u > "$T/aapt/framework-attrs.txt"

# aapt 1 vs AARs built by aapt 2:
#  <id name="x"/>                    -> <item type="id" name="x"/>
#  <attr name="android:NEW"/> in a declare-styleable, NEW newer than the framework (e.g. lStar, API 31)
#    -> a local attr android_NEW: same R.styleable field name, so the library bytecode links; never set
fix_res() {
  [ -d "$1/res" ] || return 0
  # res dirs for API 30+ name framework resources that Debian's framework-res (API 29) lacks
  find "$1/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  # forward @id/x references (aapt 2 resolves them; aapt 1 needs @+id/x)
  find "$1/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  local vals=("$1"/res/values*/*.xml) missing
  [ -e "${vals[0]}" ] || return 0
  sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
         -e 's#<id name="\([^"]*\)"\s*>\s*</id>#<item type="id" name="\1"/>#g' "${vals[@]}"
  # <dimen name="d">30%</dimen> (aapt 2) -> an item of format fraction
  sed -i -E 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' "${vals[@]}"
  # <attr format="x" name="android:y"/> in a declare-styleable: aapt 1 takes no format on a framework attr
  sed -i -E 's#<attr format="[^"]*" name="(android:[A-Za-z0-9_]+)"#<attr name="\1"#g' "${vals[@]}"
  # <macro name="m">v</macro> (aapt 2): inline each @macro/m as v, then drop the macros
  local macros; macros=$(sed -n -E 's#^\s*<macro name="([^"]+)">([^<]*)</macro>.*#s|@macro/\1([<"])|\2\\1|g#p' "${vals[@]}")
  if [ -n "$macros" ]; then
    find "$1/res" -name '*.xml' -exec sed -i -E -e "$macros" {} +
    sed -i -E '/^\s*<macro name=/d' "${vals[@]}"
  fi
  for missing in $(grep -ohE '<attr name="android:[A-Za-z0-9_]+"' "${vals[@]}" | sed 's/.*android://;s/"//' \
                   | sort -u | comm -23 - "$T/aapt/framework-attrs.txt"); do
    sed -i "s#<attr name=\"android:$missing\"\s*/>#<attr name=\"android_$missing\" format=\"reference\"/>#g" "${vals[@]}"
  done
}

RES=(-S "$B/src/main/res"); PKGS=()
# the code imports the app's R under these packages too
APP_R_ALSO=net.lannevio.copymaster:chat:com.ixvevio.charting:com.yanzhenjie.permission
for a in "$T"/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; unzip -qo "$a" -d "$d"; fix_res "$d"; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qn "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); PKGS+=("$(pkg "$d/AndroidManifest.xml")"); fi
done

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
[ -d "$ASSETS" ] && RES+=(-A "$ASSETS")
AAPT=(aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" "${RES[@]}"
      --extra-packages "$(IFS=:; echo "${PKGS[*]}:$APP_R_ALSO")" -J "$T/generated-sources/r" -F "$T/aapt/resources.ap_")
echo "${AAPT[@]}" > "$T/aapt/command.txt"
"${AAPT[@]}"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/aapt/resources.ap_
android_merged_manifest=$MANIFEST
android_merged_assets=$ASSETS
android_custom_package=$(pkg "$MANIFEST")
PROPS
