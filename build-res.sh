#!/bin/bash
# Unpacks the served aars and the viewpagerindicator apklib (copied by maven-dependency-plugin into
# target/aars), puts their classes in target/classes, and makes R.java and target/resources.ap_ with
# Debian's aapt; then tells Robolectric where the resources, manifest and assets are.
set -e
cd "$(dirname "$0")"
T=$PWD/target
A=$T/aars
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/generated-sources/vpi/com/viewpagerindicator" "$T/test-classes/com/android/tools"
RES=()
for aar in "$A"/*.aar; do
	d=${aar%.aar}
	rm -rf "$d" && unzip -qo "$aar" -d "$d"
	[ "$(basename "$d")" = monitor ] && continue   # test classpath only (surefire)
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
	[ -d "$d/res" ] && RES+=(-S "$d/res")
done
v=$A/viewpagerindicator
rm -rf "$v" && unzip -qo "$A/viewpagerindicator.apklib" -d "$v"
cp "$v"/src/com/viewpagerindicator/{PageIndicator,TitlePageIndicator}.java "$T/generated-sources/vpi/com/viewpagerindicator/"
RES+=(-S "$v/res")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
	-S src/main/res "${RES[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	-F "$T/resources.ap_" --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.mediacompat:android.support.transition:com.viewpagerindicator
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
EOT
