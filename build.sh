set -e
mkdir -p target/gen
cd target
tar xzf $(npm pack -s @capacitor/android@6.2.1)
C=package/capacitor/src/main
java -jar /usr/share/java/ivy.jar -ivy ../ivy.xml -cachepath cp -warn
CP=classes:../src/test/resources
for f in $(tr : ' ' <cp); do
  case $f in *.aar)
    d=$(basename $f .aar); unzip -qo $f -d $d; f=$d/classes.jar
    P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
    if [ -d $d/res ]; then R="$R -S $d/res"; find $d/res -name values.xml -exec sed -i 's/<id name/<item type="id" name/' {} +; fi;;
  esac
  CP=$CP:$f
done
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -I $(grep -o '[^:]*android-all[^:]*' cp) \
  -S $C/res $R -A ../src/main/assets -A $C/assets -F app.apk -m -J gen \
  --custom-package com.getcapacitor.android --extra-packages ${P#:}
javac -d classes -cp $CP $(find ../src $C/java gen -name '*.java')
java -cp $CP org.junit.runner.JUnitCore id.melretro.gposluwak.MainActivityTest
