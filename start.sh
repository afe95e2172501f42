#!/usr/bin/env bash
# Starts the EXAM modeller: builds the plug-in, assembles the Eclipse 2023-12 runtime from Maven Central under
# target/runtime (once), and opens the workbench in the modeller perspective. Extra arguments go to Eclipse.
# Environment: EXAM_WORKSPACE (default target/workspace), EXAM_SERVER (default local:<repo>/stubs/model.txt),
# EXAM_MODEL (default Demo).
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
runtime=$root/target/runtime
plugin=$root/target/de.vw.exam.client.design.modeler-1.0.0-SNAPSHOT.jar

# Prints the manifest of a jar, with its continuation lines joined.
manifest() {
	local tmp
	tmp=$(mktemp -d)
	(cd "$tmp" && jar xf "$1" META-INF/MANIFEST.MF)
	if [ -f "$tmp/META-INF/MANIFEST.MF" ]; then
		tr -d '\r' < "$tmp/META-INF/MANIFEST.MF" | sed -e ':a;N;$!ba;s/\n //g'
	fi
	rm -rf "$tmp"
}

# Wraps the manifest headers on stdin into lines of at most 72 bytes.
wrap() {
	local line
	while IFS= read -r line; do
		printf '%s\n' "$line" | fold -w 70 | sed '1!s/^/ /'
	done
}

# 1. Build the plug-in bundle.
mvn -q -B -f "$root/pom.xml" -DskipTests package

# 2. Assemble the runtime once, in a scratch directory that becomes target/runtime when it is complete.
if [ ! -f "$runtime/configuration/config.ini" ]; then
	work=$root/target/runtime.part
	plugins=$work/plugins
	rm -rf "$work" "$runtime"
	mvn -q -B -f "$root/runtime/pom.xml" dependency:copy-dependencies -DoutputDirectory="$plugins"

	# Batik's CSS engine and the jars it needs are no bundles on Central: one directory bundle holds them all.
	batik=$plugins/org.apache.batik.css_1.17.0
	mkdir -p "$batik/META-INF"
	mv "$plugins"/{batik-*,xmlgraphics-commons-*,commons-io-*,commons-logging-*,xml-apis-ext-*}.jar "$batik"
	exports=$(for jar in "$batik"/*.jar; do jar tf "$jar"; done | sed -n 's|/[^/]*\.class$||p' | grep -v '^META-INF' \
		| sort -u | tr / . | sed '/^org\.w3c\.css\.sac/s/$/;version="1.3.0"/' | paste -sd,)
	wrap > "$batik/META-INF/MANIFEST.MF" <<-EOF
		Manifest-Version: 1.0
		Bundle-ManifestVersion: 2
		Bundle-SymbolicName: org.apache.batik.css
		Bundle-Version: 1.17.0
		Bundle-ClassPath: $(cd "$batik" && ls *.jar | paste -sd,)
		Export-Package: $exports
	EOF

	# commons-jxpath imports the servlet API, JDOM and BeanUtils, which it only uses when they are there.
	jxpath=$(echo "$plugins"/commons-jxpath-*.jar)
	manifest "$jxpath" | sed -n 's/^Import-Package: //p' | tr , '\n' \
		| sed -E '/^(javax\.servlet|org\.jdom|org\.apache\.commons\.beanutils)/s/$/;resolution:=optional/' \
		| paste -sd, | sed 's/^/Import-Package: /' | wrap > "$work/jxpath.mf"
	jar ufm "$jxpath" "$work/jxpath.mf"
	rm "$work/jxpath.mf"

	# config.ini: every bundle but the framework and plain jars, at the start levels the platform needs;
	# 3. and this plug-in, by reference to the jar the build leaves, so that a rebuild is what starts.
	bundles=()
	for file in "$plugins"/*; do
		name=${file##*/}
		case $name in org.eclipse.osgi-*) continue ;; esac
		[ -d "$file" ] || manifest "$file" | grep '^Bundle-SymbolicName:' > /dev/null || continue
		case $name in
			org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) start=@2:start ;;
			org.eclipse.core.runtime-*) start=@start ;;
			*) start= ;;
		esac
		bundles+=("reference:file:$runtime/plugins/$name$start")
	done
	bundles+=("reference:file:$plugin")
	mkdir -p "$work/configuration"
	{
		echo 'osgi.bundles=\'
		printf '  %s,\\\n' "${bundles[@]}" | sed '$s/,\\$//'
		echo 'osgi.bundles.defaultStartLevel=4'
		echo 'eclipse.application=org.eclipse.ui.ide.workbench'
	} > "$work/configuration/config.ini"
	mv "$work" "$runtime"
fi

# 4. Open the workbench through Eclipse's launcher, which stops the framework when the workbench ends and exits with
# the workbench's exit code; -clean drops the bundle cache, so that a rebuilt plug-in is read anew.
command=(java "-Dosgi.framework=file:$(echo "$runtime"/plugins/org.eclipse.osgi-*.jar)"
	"-Dexam.server=${EXAM_SERVER:-local:$root/stubs/model.txt}" "-Dexam.model=${EXAM_MODEL:-Demo}"
	-jar "$(echo "$runtime"/plugins/org.eclipse.equinox.launcher-*.jar)" -configuration "$runtime/configuration"
	-data "${EXAM_WORKSPACE:-$root/target/workspace}" -consoleLog -clean -perspective perspective.modeler.nonRestricted "$@")

# 5. Without a display, run on a virtual one.
if [ -z "${DISPLAY:-}" ]; then
	command=(xvfb-run -a -s "-screen 0 1600x1000x24" "${command[@]}")
fi
exec "${command[@]}"
