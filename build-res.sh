#!/bin/bash
# Makes R (com.iflytek.huatai and the pull-to-refresh library's) and resources.ap_ with
# Debian's aapt, and tells Robolectric where they are. Run by Maven in generate-sources.
set -e
cd "$(dirname "$0")"
T=$(realpath -m "${1:-target}")
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
(cd $T/monitor && unzip -qo monitor.aar classes.jar)
(cd $T/pulltorefresh && unzip -qo pulltorefresh.apklib 'src/*' 'res/*')
aapt package -f -m --auto-add-overlay --custom-package com.iflytek.huatai \
    --extra-packages com.handmark.pulltorefresh.library \
    -M src/main/AndroidManifest.xml -S src/main/res -S $T/pulltorefresh/res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.iflytek.huatai\n' \
    "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" \
    > $T/test-classes/com/android/tools/test_config.properties
