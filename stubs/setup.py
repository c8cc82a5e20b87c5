#!/usr/bin/env python3
"""Sets up the stand-ins for the launcher's servers and the game, then serves them.

Builds the stand-in game (stubs/game), packs it with stubs/Packer.java as files/versions/n_slw.jar,
files/versions/slw.jar (the one versions before 1.15 launch) and files/versions/<v>/<v>.jar, adds
files/extras.zip, writes for <v> a small version manifest, version JSON, one library, a native for
this OS, an asset index and one asset object, and sample news and changelogs where there are none. It writes files_url, manifest_url and assets_url into
the launcher settings under HOME (the launcher's user.home; the Linux layout, HOME/.Corvane), then
starts stubs/files_server.py on 127.0.0.1:PORT.
Usage: python3 stubs/setup.py HOME [PORT] [VERSION]     (defaults: 8765, 1.16.5)"""
import hashlib
import json
import os
import platform
import shutil
import subprocess
import sys
import tempfile
import time
import zipfile

import files_server

STUBS = os.path.dirname(os.path.abspath(__file__))


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)
    return data


def make_zip(path, entries):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with zipfile.ZipFile(path, "w") as z:
        for name, data in entries.items():
            z.writestr(name, data)
    with open(path, "rb") as f:
        return f.read()


def build_game(data):
    build = tempfile.mkdtemp()
    subprocess.run(["javac", "-d", build, os.path.join(STUBS, "game", "Main.java")], check=True)
    jar = os.path.join(build, "game.jar")
    with zipfile.ZipFile(jar, "w") as z:
        for folder, _, names in os.walk(build):
            for name in names:
                if name.endswith(".class"):
                    path = os.path.join(folder, name)
                    z.write(path, os.path.relpath(path, build))
    shutil.copy(jar, os.path.join(data, "stub-game.jar"))
    return jar


def pack(jar, out):
    os.makedirs(os.path.dirname(out), exist_ok=True)
    subprocess.run(["java", os.path.join(STUBS, "Packer.java"), jar, out], check=True)


def artifact(data, base, path, content):
    write(os.path.join(data, "libraries", path), content)
    return {"path": path, "url": f"{base}libraries/{path}", "size": len(content), "sha1": hashlib.sha1(content).hexdigest()}


def setup(home, port, version):
    base = f"http://127.0.0.1:{port}/"
    data = os.path.join(home, "stub-data")
    os.makedirs(data, exist_ok=True)

    jar = build_game(data)
    pack(jar, os.path.join(data, "files", "versions", "n_slw.jar"))
    pack(jar, os.path.join(data, "files", "versions", "slw.jar"))
    pack(jar, os.path.join(data, "files", "versions", version, version + ".jar"))
    make_zip(os.path.join(data, "files", "extras.zip"), {"extras/readme.txt": "Unpacked from temp/extras.zip\n"})

    os_name = {"Windows": "windows", "Darwin": "osx"}.get(platform.system(), "linux")
    lib = artifact(data, base, "stub/lib/1.0/lib-1.0.jar", make_zip(os.path.join(tempfile.mkdtemp(), "l.jar"), {"stub/lib.txt": "library\n"}))
    native = artifact(data, base, f"stub/native/1.0/native-1.0-natives-{os_name}.jar",
                      make_zip(os.path.join(tempfile.mkdtemp(), "n.jar"), {"libstub.so": "native\n", "META-INF/MANIFEST.MF": "Manifest-Version: 1.0\n"}))

    obj = b"stand-in asset\n"
    obj_hash = hashlib.sha1(obj).hexdigest()
    write(os.path.join(data, "assets", "objects", obj_hash[:2], obj_hash), obj)
    index_id = ".".join(version.split(".")[:2])
    index = write(os.path.join(data, "assets", "indexes", index_id + ".json"),
                  json.dumps({"objects": {"stub/asset.txt": {"hash": obj_hash, "size": len(obj)}}}).encode())

    client = {
        "id": version,
        "mainClass": "net.minecraft.client.main.Main",
        "assetIndex": {"id": index_id, "url": f"{base}assets/indexes/{index_id}.json", "size": len(index)},
        "libraries": [
            {"name": "stub:lib:1.0", "downloads": {"artifact": lib}},
            {"name": "stub:native:1.0", "downloads": {"classifiers": {f"natives-{os_name}": native}},
             "natives": {os_name: f"natives-{os_name}"}, "extract": {"exclude": ["META-INF/"]}},
        ],
    }
    write(os.path.join(data, "versions", version + ".json"), json.dumps(client, indent=2).encode())
    write(os.path.join(data, "manifest.json"),
          json.dumps({"versions": [{"id": version, "type": "release", "url": f"{base}versions/{version}.json"}]}, indent=2).encode())

    now = int(time.time() * 1000)
    for name, text in (("news.txt", f"{now}:Welcome to the **stand-in** files server :smile::nn:https://example.org/news\n"),
                       ("changelogs.txt", f"{now}:Stand-in changelog: version {version} is served\n")):
        if not os.path.exists(os.path.join(data, name)):
            write(os.path.join(data, name), text.encode())

    settings = os.path.join(home, ".Corvane", "launcher", "launcher.properties")
    values = {"files_url": base, "manifest_url": base + "manifest.json", "assets_url": base + "assets/objects"}
    lines = []
    if os.path.exists(settings):
        with open(settings, encoding="utf-8") as f:
            lines = [l for l in f.read().splitlines() if l.split("=", 1)[0] not in values]
    lines += [f"{key}={value}" for key, value in values.items()]
    write(settings, ("\n".join(lines) + "\n").encode("utf-8"))
    return data


if __name__ == "__main__":
    home = os.path.abspath(sys.argv[1])
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 8765
    files_server.serve(setup(home, port, sys.argv[3] if len(sys.argv) > 3 else "1.16.5"), port)
