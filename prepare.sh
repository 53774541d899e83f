#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the .aar libraries that
# maven-dependency-plugin copied to target/aar, so kotlinc and surefire see their classes, and
# makes R and the resource package (target/resources.ap_) with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/target"
res=() pkgs=me.draribex.watchface.stoicyear.companion
for kind in main test; do
  out=classes; [ $kind = test ] && out=test-classes
  for aar in aar/$kind/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d $out; fi
    done
    if [ $kind = main ] && [ -d "$d/res" ]; then
      # aapt 1 reads neither aapt2's <id name=".."/> nor API 31's android:lStar.
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i \
        -e 's/<id name=/<item type="id" name=/g' -e '/<attr name="android:lStar"/d' {} +
      res+=(-S "$d/res")
      pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
  done
done
rm -rf r; mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -J r -F resources.ap_ --extra-packages "$pkgs"
# androidx.core reads ColorStateListItem_android_lStar; point it at the lStar index.
find r -name R.java -exec sed -i \
  's/^\( *public static final int ColorStateListItem_\)lStar=\(.*\);/&\n\1android_lStar=\2;/' {} +
