#!/bin/sh
# Run by Maven (generate-sources) after it copied the AARs to target/aar: unpacks their classes
# into target/classes (androidx.test, which Robolectric brings, into target/test-classes) and
# compiles their resources with the app's own into R (target/generated-sources/r) and
# target/resources.ap_, which Robolectric reads.
set -e
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/tmp
res="-S src/main/res"
packages=""
for aar in $t/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    case $aar in */androidx.*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
    -J $t/generated-sources/r -F $t/resources.ap_
# The app's own Manifest class is in src/main/java.
rm -f $t/generated-sources/r/com/dralelia/radios/south/africa/online/Manifest.java
