#!/usr/bin/env bash
# Build step called by pom.xml: unpacks the AARs that Maven copied into target/aar/$1 and their
# classes into $2. For main it then makes R (the app's and each library's) and the resources apk
# with Debian's aapt; for test it writes the file through which Robolectric finds the app.
set -euo pipefail
scope=$1 classes=$2 root=$PWD
res=() packages=
for aar in target/aar/"$scope"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    fi
done
if [ "$scope" = main ]; then
    mkdir -p target/generated-sources/r
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
        -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
        --extra-packages "$packages" -J target/generated-sources/r -F target/resources.ap_
else
    mkdir -p "$classes/com/android/tools"
    cat > "$classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/resources.ap_
android_custom_package=com.landaria
EOF
fi
