/*
 * Downloads the version manifest from the "manifest_url" setting or its default, finds the entry
 * whose id equals settings.version and downloads that version's JSON. It writes the JSON as
 * client.json in the version folder, which VersionResources later reads back. A version missing
 * from the manifest throws IOException.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class VersionPreparer {

    /**
     * Finds the version in the manifest and saves its JSON as client.json in the version folder.
     */
    public static void prepare(LaunchSettings settings) throws IOException {
        String manifestUrl = LauncherWindow.settings.getOrDefault("manifest_url", LauncherConstants.MANIFEST_URL);
        JsonObject manifest = readJson(manifestUrl);

        for(JsonElement element : manifest.getAsJsonArray("versions")) {
            JsonObject version = element.getAsJsonObject();
            // Ids are compared exactly, and the first match returns.
            if(!version.get("id").getAsString().equals(settings.version)) continue;

            JsonObject client = readJson(version.get("url").getAsString());
            File clientJson = new File(settings.versionDir, LauncherConstants.CLIENT_JSON.resolve(settings.version));
            // The file holds the JSON re-serialised by the shared GSON, not the server's original
            // bytes. commons-io creates the parent folders.
            FileUtils.writeStringToFile(clientJson, LauncherConstants.GSON.toJson(client), StandardCharsets.UTF_8);
            return;
        }

        throw new IOException("Version " + settings.version + " is not in " + manifestUrl);
    }

    public static JsonObject readJson(String url) throws IOException {
        // This accepts any URL that java.net.URL can open; VersionResources passes file: URIs to
        // read local JSON.
        return LauncherConstants.GSON.fromJson(IOUtils.toString(new URL(url), StandardCharsets.UTF_8), JsonObject.class);
    }
}
