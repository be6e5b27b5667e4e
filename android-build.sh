#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that target/aars holds, puts their classes on the
# class path (target/classes), makes R and target/resources.ap_ with aapt, and makes the stand-in
# server's key (target/stub-server.p12).
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/aar $t/classes $t/generated-sources/r
res=() packages=()
for aar in $t/aars/*.aar; do
  dir=$t/aar/$(basename "$aar" .aar)
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d $t/classes
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -F $t/resources.ap_ \
  -J $t/generated-sources/r --extra-packages "$extra"
[ -f $t/stub-server.p12 ] || keytool -genkeypair -keystore $t/stub-server.p12 -storetype PKCS12 \
  -storepass changeit -keypass changeit -alias server -keyalg RSA -validity 3650 -dname CN=radio-server.example \
  -ext SAN=dns:radio-server.example,dns:stations.example >/dev/null 2>&1
