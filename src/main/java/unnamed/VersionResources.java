/*
 * Installs what client.json lists, in order. First, libraries allowed for this OS: their artifacts
 * go into the libs folder, and native classifier jars are downloaded and unpacked into the natives
 * folder minus excluded prefixes. Then the asset index goes to indexes/<id>.json under the
 * launcher's assets folder. Finally, each asset object listed by that index is fetched by hash.
 * Everything runs on the caller's thread, and the first IOException stops the rest.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class VersionResources {

    /**
     * Installs what client.json lists: the libraries allowed on this OS, their natives, the asset
     * index and the asset objects. A file already there with the right size is kept unless force.
     */
    public static void install(LaunchSettings settings, boolean force) throws IOException {
        String version = settings.version;
        // client.json must already be written by VersionPreparer.prepare.
        JsonObject client = VersionPreparer.readJson(new File(settings.versionDir, LauncherConstants.CLIENT_JSON.resolve(version)).toURI().toString());
        File libs = new File(settings.versionDir, LauncherConstants.LIBS_DIR.resolve(version));
        File natives = new File(settings.versionDir, LauncherConstants.NATIVES_DIR.resolve(version));
        // These names match the OS keys used in client.json's rules and natives maps.
        String os = OperatingSystem.isWindows() ? "windows" : OperatingSystem.isMac() ? "osx" : "linux";

        for(JsonElement element : client.getAsJsonArray("libraries")) {
            JsonObject library = element.getAsJsonObject();
            JsonObject downloads = library.getAsJsonObject("downloads");
            // A library without a downloads block, or disallowed here, is skipped entirely.
            if(downloads == null || !isAllowed(library.getAsJsonArray("rules"), os)) continue;

            if(downloads.has("artifact"))
                download(downloads.getAsJsonObject("artifact"), libs, force);

            if(library.has("natives") && library.getAsJsonObject("natives").has(os)) {
                // For example, "natives-windows-${arch}" on a 64-bit JVM becomes
                // "natives-windows-64".
                String classifier = library.getAsJsonObject("natives").get(os).getAsString().replace("${arch}", GameUpdater.getJavaBitness() + "");
                File jar = download(downloads.getAsJsonObject("classifiers").getAsJsonObject(classifier), libs, force);
                JsonArray exclude = library.has("extract") ? library.getAsJsonObject("extract").getAsJsonArray("exclude") : new JsonArray();
                // Extraction runs every time, even when the jar was kept, and overwrites existing
                // files.
                extract(jar, natives, exclude);
            }
        }

        File assets = new File(settings.launcherDir, LauncherConstants.ASSETS_DIR.resolve(version));
        JsonObject assetIndex = client.getAsJsonObject("assetIndex");
        File indexFile = new File(assets, "indexes/" + assetIndex.get("id").getAsString() + ".json");
        // The index is fetched before it is read below, so force also refreshes it.
        fetch(assetIndex.get("url").getAsString(), indexFile, size(assetIndex), force);

        String assetsUrl = LauncherWindow.settings.getOrDefault("assets_url", LauncherConstants.ASSETS_URL);
        JsonObject objects = VersionPreparer.readJson(indexFile.toURI().toString()).getAsJsonObject("objects");
        for(Map.Entry<String, JsonElement> object : objects.entrySet()) {
            String hash = object.getValue().getAsJsonObject().get("hash").getAsString();
            // Objects live under the first two characters of their hash: "ab12..." becomes
            // "ab/ab12...". The same path is used for the URL and the local file.
            String path = hash.substring(0, 2) + "/" + hash;
            fetch(assetsUrl + "/" + path, new File(assets, "objects/" + path), size(object.getValue().getAsJsonObject()), force);
        }
    }

    /**
     * No rules allow everywhere; otherwise the last rule that matches this OS decides.
     */
    private static boolean isAllowed(JsonArray rules, String os) {
        // Without rules a library is allowed; with rules, nothing is allowed until a matching rule
        // says so. For example, [allow, disallow os osx] gives false on osx and true on linux,
        // while only [allow os osx] gives false on windows.
        if(rules == null) return true;

        boolean allowed = false;
        for(JsonElement element : rules) {
            JsonObject rule = element.getAsJsonObject();
            // A rule without an os name matches every OS.
            if(rule.has("os") && rule.getAsJsonObject("os").has("name") && !rule.getAsJsonObject("os").get("name").getAsString().equals(os)) continue;

            allowed = rule.get("action").getAsString().equals("allow");
        }
        return allowed;
    }

    private static File download(JsonObject artifact, File dir, boolean force) throws IOException {
        File file = new File(dir, artifact.get("path").getAsString());
        fetch(artifact.get("url").getAsString(), file, size(artifact), force);
        return file;
    }

    private static void fetch(String url, File file, long size, boolean force) throws IOException {
        // A missing size (-1) keeps any existing file. force always downloads.
        if(!force && file.isFile() && (size < 0 || file.length() == size)) return;

        // commons-io applies 15 s connect and 45 s read timeouts, creates parent folders and
        // overwrites the file.
        FileUtils.copyURLToFile(new URL(url), file, 15000, 45000);
    }

    private static long size(JsonObject object) {
        return object.has("size") ? object.get("size").getAsLong() : -1;
    }

    private static void extract(File jar, File dir, JsonArray exclude) throws IOException {
        try(ZipInputStream zip = new ZipInputStream(new FileInputStream(jar))) {
            ZipEntry entry;
            entries:
            while((entry = zip.getNextEntry()) != null) {
                // Directory entries are skipped because copyToFile creates the parent folders
                // itself.
                if(entry.isDirectory()) continue;
                for(JsonElement prefix : exclude) {
                    // Prefix matching: "META-INF/" excludes every entry under it.
                    if(entry.getName().startsWith(prefix.getAsString())) continue entries;
                }

                // copyToFile leaves the zip stream open, so the loop can go on to the next entry.
                FileUtils.copyToFile(zip, new File(dir, entry.getName()));
            }
        }
    }
}
