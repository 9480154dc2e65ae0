# sh aapt.sh <aar>... : unpack AARs (classes.jar -> target/classes), aapt -> R.java + target/resources.ap_
set -e
T=target G=target/generated-sources/r S= P=
mkdir -p $G $T/aar
for a; do
  d=$T/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $T/classes
  [ ! -d $d/res ] || { S="$S -S $d/res"; P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-); }
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J $G -F $T/resources.ap_
