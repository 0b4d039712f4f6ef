#!/usr/bin/env bash
# Unpacks the AARs that build/pom.xml fetched, rewrites two things in their res that Debian's aapt 1
# can't read, makes R and target/resources.ap_ with aapt, merges their classes into one jar, and
# copies the sources that compile (src/main/java less build/not-compiled.txt, and stubs/) to
# target/included. Run from the project root by build/pom.xml.
set -euo pipefail
shopt -s nullglob
aars=target/aars
res=() packages=()
mkdir -p $aars/classes
for aar in $aars/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g' {} +
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $aars/classes
    done
    rm -f $aars/classes.jar
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
[ -f $aars/classes.jar ] || (cd $aars/classes && zip -qr ../classes.jar .)

# the packages whose R the app's code imports besides com.jlwx.student's own
packages+=(com.brasavia.lib_schoolmessage com.brasavia.homework com.brasavia.word com.brasavia.common com.drabelia.mkbase
  com.brasavia.lib_wrongbook com.drabelia.mkwebview com.brasavia.browser app.school.message com.brasavia.login com.brasavia.lib_mutral_correct
  com.brasavia.lib_camera com.drabelia.paperpen com.brasavia.camera app.homework.core lib.edu.homework com.brasavia.lib_auth
  app.ui app.student.homework app.resource app.modules.schoolmessage app.modules.homework app
  com.renmenex.mango com.drabelia.cropimage com.brasavia.imageselector com.drabelia.cameraview com.brasavia.video)
rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_

rm -rf target/included && mkdir -p target/included
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' \
  | { grep -vxF -f ../../../build/not-compiled.txt || true; } | tar -cf - -T - | tar -xf - -C ../../../target/included)
for stub in stubs/*/; do
  [ "$stub" = stubs/server/ ] || cp -r "$stub". target/included/
done
