#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin): unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aars, puts their classes on the class path
# (target/classes) and runs Debian's aapt for the app's R, each library's R and the resource APK.
set -euo pipefail
T=target
G=$T/generated-sources/r
rm -rf $T/aar $G $T/public
mkdir -p $G $T/aar $T/classes $T/public/values
res=()
pkgs=()
for f in $T/aars/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes -x 'META-INF/*'; fi
    done
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# The hand-kept androidx/appcompat R$dimen and R$drawable fix their ids: public.xml makes aapt
# give those names the same ids.
{
    echo '<resources>'
    for t in dimen drawable; do
        sed -n 's/.*int \([A-Za-z0-9_]*\) = \([0-9]*\);.*/\1 \2/p' "src/main/java/androidx/appcompat/R\$$t.java" |
            while read -r n v; do printf '<public type="%s" name="%s" id="0x%x"/>\n' $t "$n" "$v"; done
    done
    echo '</resources>'
} > $T/public/values/public.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -S $T/public -J $G \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F $T/resources.ap_
# Those two hand-kept classes are appcompat's only R$dimen and R$drawable.
perl -0pi -e 's/\n    public static final class (dimen|drawable) \{.*?\n    \}//gs' $G/androidx/appcompat/R.java
