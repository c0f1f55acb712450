#!/bin/sh
# Unzips the AARs that copy-dependencies put in target/aar, puts their classes in
# target/classes, and makes R and target/resources.ap_ with Debian's aapt.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes generated-sources/r
res="" packages=""
for aar in aar/*.aar; do
	dir=${aar%.aar}
	rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
	[ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
	[ -z "$(ls -A "$dir/res" 2>/dev/null)" ] || res="$res -S $dir/res"
	[ ! -s "$dir/R.txt" ] || packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
	-I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
	--extra-packages "${packages#:}"
