#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies has put
# the runtime AARs in target/aar/main and all AARs (incl. test-only ones) in target/aar/test.
# AAR classes -> target/classes or target/test-classes; aapt -> R.java (compiled) + target/app.ap_.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p classes test-classes r x
res=(); pkgs=()
for aar in aar/test/*.aar; do
  n=$(basename "$aar" .aar); out=test-classes
  mkdir -p x/$n && (cd x/$n && jar xf ../../$aar)
  if [ -f aar/main/$n.aar ]; then
    out=classes
    if [ -d x/$n/res ]; then
      res+=(-S x/$n/res)
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' x/$n/AndroidManifest.xml | head -1)")
    fi
  fi
  if [ -f x/$n/classes.jar ]; then (cd $out && jar xf ../x/$n/classes.jar); fi
done
# aapt 1 does not know aapt2's <id name="x"/> shorthand (lifecycle/savedstate 2.3.x use it)
find x -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
javac -nowarn -d classes $(find r -name R.java)
