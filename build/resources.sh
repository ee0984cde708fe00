#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes,
# and has Debian's aapt make the R classes and the compiled resources (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
aar=target/aar/main
mkdir -p target/classes target/generated-sources/r
res_args=(-S src/main/res)
packages=com.bramevan.evaluationsystem:com.module.huaxiang:com.melrilor.simple:com.oblevex.mediapicker:com.zt.baseapp
for f in "$aar"/*.aar; do
  d=${f%.aar}
  if [[ ! -d $d ]]; then
    mkdir -p "$d"
    (cd "$d" && jar xf "../$(basename "$f")" AndroidManifest.xml classes.jar R.txt res 2>/dev/null || true)
    if [[ -f $d/classes.jar ]]; then (cd target/classes && jar xf "../../$d/classes.jar" && rm -rf META-INF); fi
  fi
  [[ -d $d/res ]] && res_args+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [[ -n $pkg ]] && packages+=":$pkg"
done
# the test AARs (androidx.test) only bring classes
mkdir -p target/test-classes
for f in target/aar/test/*.aar; do
  [[ -e $f ]] || continue
  d=${f%.aar}
  if [[ ! -d $d ]]; then
    mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$f")" classes.jar)
    (cd target/test-classes && jar xf "../../$d/classes.jar" && rm -rf META-INF)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$packages" -F target/resources.ap_
